/*
 * Sits between the home screen and TalveZoTwo_videos. Its select button opens the two-video screen
 * and keeps this one on the stack. Both its back icon and the system back key start
 * TalveZoMainActivity again and finish this screen, rather than just popping it.
 */
package com.video.myvideojoiner;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class TalveZoSelect_Videos extends AppCompatActivity {

    public ImageView backButton;
    public Button selectButton;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on while this page is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.talvezo_activity_select__videos);
        backButton = findViewById(R.id.img_back);
        selectButton = findViewById(R.id.img_select);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent startActivity = new Intent(getApplicationContext(), TalveZoMainActivity.class);
                startActivity(startActivity);
                finish();
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No finish here, so pressing back on the next screen returns to this one.
                Intent startactivity = new Intent(getApplicationContext(), TalveZoTwo_videos.class);
                startActivity(startactivity);
            }
        });

        // Fullscreen is applied only on API 21 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour with the same route as the back icon.
        Intent startActivity = new Intent(getApplicationContext(), TalveZoMainActivity.class);
        startActivity(startActivity);
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
