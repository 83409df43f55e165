/*
 * Runs a single conversion job. Its public fields are the state that ProcessServiceConnection and
 * ProgressListener share with it: the bound service, the two text views they update, and the
 * progress and shouldSave values they carry between updates.
 */
package com.video.myvideojoiner;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;

/**
 * Progress screen. It passes the job extras on to TalveZoFFMpegService, starts the service and
 * binds to it to watch progress.
 */
public class TalveZoProcess extends AppCompatActivity {

    public TalveZoFFMpegService service;
    public TextView percentageText, displayText;
    public ServiceConnection connection;
    /**
     * Starts at 1 and is overwritten by each progress update.
     */
    public int progressValue = 1;
    public String progressText = null;
    public boolean shouldSave = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.talvezo_activity_process);
        ImageView loadingGif = findViewById(R.id.loader);
        percentageText = findViewById(R.id.percentage);
        displayText = findViewById(R.id.display);
        Intent loadingIntent = getIntent();

        Glide.with(getApplicationContext())
                .load(R.drawable.loader)
                .into(loadingGif);

        // Without a launch intent no service is started or bound, and connection stays null.
        if (loadingIntent != null) {
            // Duration defaults to 1 when the extra is missing; all four extras are passed on
            // unchanged.
            long duration = loadingIntent.getLongExtra("duration", 1);

            String[] command = loadingIntent.getStringArrayExtra("command");

            String video_name = loadingIntent.getStringExtra("video_name");

            String destination = loadingIntent.getStringExtra("destination");

            Intent serviceIntent = new Intent(TalveZoProcess.this, TalveZoFFMpegService.class);
            serviceIntent.putExtra("duration", duration);
            serviceIntent.putExtra("command", command);
            serviceIntent.putExtra("video_name", video_name);
            serviceIntent.putExtra("destination", destination);

            // Starting the service before binding gives it a started state of its own, so it keeps
            // running until ProgressListener calls stopService, not only while bound.
            startService(serviceIntent);

            // Bind to the service
            connection = new ProcessServiceConnection(this, serviceIntent);
            bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);

        }
    }


    @Override
    public void onBackPressed() {
        // Back only shows a warning, so the back key cannot leave the screen during a run.
        Toast.makeText(getApplicationContext(), "Don't exit while process is running !", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the binding made in onCreate; the started service is stopped separately, by the
        // listener.
        unbindService(connection);
    }
}
