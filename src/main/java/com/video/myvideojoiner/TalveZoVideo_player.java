/*
 * Plays one entry of the shared SelectedVideos.files list inside a fullscreen dialog that this
 * activity owns and passes itself to. The dialog's lock button flips the public locked field.
 * Cancelling the dialog finishes the activity, and destroying the activity dismisses the dialog.
 * SelectedVideos.files must already hold the entry at the position extra before this screen
 * starts.
 */
package com.video.myvideojoiner;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;

import app.talvezo.ui.SelectedVideos;
import app.talvezo.ui.VideoPlayerDialog;

/**
 * Plays SelectedVideos.files at the "position" extra in a fullscreen dialog. While locked, back
 * does nothing; unlocked, back cancels the dialog, which leaves the player.
 */
public class TalveZoVideo_player extends AppCompatActivity {

    public boolean locked = false;
    public VideoPlayerDialog dialog;
    public VideoView videoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without the extra, position 0, the first file, is played.
        int position = getIntent().getIntExtra("position", 0);

        dialog = new VideoPlayerDialog(this, this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(R.layout.talvezo_layout_player);
        videoView = dialog.findViewById(R.id.video_view);
        final Button lockButton = dialog.findViewById(R.id.lock);
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                locked = !locked;
                // The label names the next action, so while locked the button reads unlock.
                lockButton.setText(locked ? R.string.unlock : R.string.lock);
            }
        });
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Only cancel ends the activity; the dismiss in onDestroy does not fire this
                // listener, so finish is not called a second time.
                finish();
            }
        });
        dialog.show();

        videoView.setVideoURI(Uri.fromFile(SelectedVideos.files.get(position)));
        videoView.start();
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed before the activity goes away so its window is not left attached
        // to a destroyed activity.
        dialog.dismiss();
        super.onDestroy();
    }
}
