/*
 * Shows the splash layout for three seconds, then opens TalveZoMainActivity and finishes, so back
 * does not return to the splash.
 */
package com.video.myvideojoiner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

public class TalveZoSplashActivity extends Activity {

    /**
     * Kept as a field so onDestroy can clear its pending runnable.
     */
    private Handler splashHandler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.talvezo_activity_splash);

        // Leaving with back during the delay cancels the runnable in onDestroy.
        splashHandler = new Handler();
        splashHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(TalveZoSplashActivity.this, TalveZoMainActivity.class);
                startActivity(intent);
                finish();
            }
        }, 3000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback and message on this handler, including the
        // delayed launch.
        splashHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
