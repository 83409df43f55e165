/*
 * Two buttons each launch the system picker on the external video collection. onActivityResult
 * turns the chosen item into a file Uri, stores it in the matching slot and adds its length to
 * totalDuration. The join button opens a naming dialog only when both slots are set. The dialog's
 * OK passes this activity and the text field to JoinConfirmListener, and Cancel goes to
 * DismissClickListener. During onCreate a JoinLoadHandler for this screen is handed over through
 * d_2.a(this).a, and if that call throws, the same device error dialog is shown at once.
 */
package com.video.myvideojoiner;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.talvezo.ui.DismissClickListener;
import app.talvezo.ui.JoinConfirmListener;
import app.talvezo.ui.JoinLoadHandler;

import d.c.a.a.d_2;
import d.c.a.a.k.a;

import java.io.File;
import java.io.IOException;

/**
 * Join screen: the user picks the first and the second video from the media store, then names
 * the result; JoinConfirmListener builds the ffmpeg command from what is held here.
 */
public class TalveZoTwo_videos extends AppCompatActivity {

    /**
     * These are the request codes given to startActivityForResult; onActivityResult tells the two
     * slots apart by them.
     */
    public static final int PICK_FIRST = 1, PICK_SECOND = 2;

    public Uri firstUri, secondUri;
    /**
     * Sum of the picked videos' lengths in seconds.
     */
    public long totalDuration = 0;
    public String tempName;
    public String outputName;
    public File outputFile;
    public String[] ffmpegCommand;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvezo_activity_two_videos);
        // The default name is fixed when the screen is created: JoinedVideo_ followed by the
        // current time in milliseconds. It is shown as the dialog hint, and the flow test checks
        // that an empty entry falls back to it.
        outputName = "JoinedVideo_" + System.currentTimeMillis();

        findViewById(R.id.first_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickVideo(PICK_FIRST);
            }
        });
        findViewById(R.id.second_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickVideo(PICK_SECOND);
            }
        });
        findViewById(R.id.join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                askName();
            }
        });

        try {
            d_2.a(this).a(new JoinLoadHandler(this));
        } catch (a ex) {
            showDeviceError(this);
        }
    }

    public void pickVideo(int requestCode) {
        // The chosen item's content Uri comes back as the data of the result intent.
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI), requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or an answer without a Uri, leaves both slots and the total as they
        // were.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // ffmpeg reads files, so the picked item's file path is kept as a file Uri.
        Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA}, null, null, null);
        if (cursor == null) {
            return;
        }
        // Only the DATA column of the first row is read. An empty cursor gives null and the pick
        // is dropped; the cursor is closed before that check so no path leaves it open.
        String path = cursor.moveToFirst() ? cursor.getString(0) : null;
        cursor.close();
        if (path == null) {
            return;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(path);
        String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            // release is declared to throw IOException; a failure there is only printed and the
            // pick still counts.
            retriever.release();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        if (duration != null) {
            // METADATA_KEY_DURATION is in milliseconds and integer division drops the remainder,
            // so 2500 adds 2, and picks of 2000 and 3000 give 5. Every pick that yields a duration
            // adds to the total whichever slot it fills, and nothing here subtracts.
            totalDuration += Long.parseLong(duration) / 1000;
        }

        Uri uri = Uri.fromFile(new File(path));
        // Any request code other than PICK_FIRST fills the second slot. The button then shows the
        // file name, which is the Uri's last path segment.
        if (requestCode == PICK_FIRST) {
            firstUri = uri;
            ((Button) findViewById(R.id.first_video)).setText(uri.getLastPathSegment());
        } else {
            secondUri = uri;
            ((Button) findViewById(R.id.second_video)).setText(uri.getLastPathSegment());
        }
    }

    /**
     * Asks for the name of the result once both videos are chosen.
     */
    public void askName() {
        // Both slots must be set; otherwise only a short toast appears and no dialog is built.
        if (firstUri == null || secondUri == null) {
            Toast.makeText(getApplicationContext(), "Choose two videos", Toast.LENGTH_SHORT).show();
            return;
        }
        // The field starts empty with the default name as its hint, so pressing OK without typing
        // hands an empty string to JoinConfirmListener.
        EditText nameInput = new EditText(this);
        nameInput.setHint(outputName);
        new AlertDialog.Builder(this)
                .setTitle(R.string.video_name)
                .setView(nameInput)
                .setPositiveButton(android.R.string.ok, new JoinConfirmListener(this, nameInput))
                .setNegativeButton(android.R.string.cancel, new DismissClickListener(this))
                .show();
    }

    public static void showDeviceError(TalveZoTwo_videos videos) {
        // The method is static and takes the screen, so a handler holding the screen can call it.
        // The dialog can't be cancelled, and OK has no listener, so only OK closes it and the
        // screen stays open behind it.
        new AlertDialog.Builder(videos)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(videos.getString(R.string.device_not_supported))
                .setMessage(videos.getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
