package com.video.myvideojoiner;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Connects TalveZoProcess to the local service and keeps the start intent for stopping it later.
 */
public class ProcessServiceConnection implements ServiceConnection {

    public final TalveZoProcess process;
    public final Intent intent;

    public ProcessServiceConnection(TalveZoProcess process, Intent intent) {
        this.process = process;
        this.intent = intent;
    }

    @Override
    public void onServiceConnected(ComponentName className,
                                   IBinder service) {
        // Cast the IBinder and get the service instance
        TalveZoFFMpegService.LocalBinder binder = (TalveZoFFMpegService.LocalBinder) service;
        process.service = binder.getService();
        // With the activity as lifecycle owner, updates arrive only while it is started, and the
        // observer is removed on destroy.
        process.service.progress.observe(process, new ProgressListener(this));
    }

    @Override
    public void onServiceDisconnected(ComponentName arg0) {
    }

}
