/*
 * Builds a vertical list of the .mp4 files found directly in the app's output folder on external
 * storage and hands them, in path order, to VideoListAdapter.
 */
package com.video.myvideojoiner;

import android.os.Bundle;
import android.os.Environment;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.talvezo.ui.VideoListAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Lists the joined videos, the .mp4 files of the output folder.
 */
public class TalveZoVideo_list extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talvezo_activity_video_list);
        RecyclerView videoList = findViewById(R.id.video_list);
        videoList.setLayoutManager(new LinearLayoutManager(this));

        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + getString(R.string.folder_name));
        ArrayList<File> videos = new ArrayList<>();
        // listFiles gives null when the folder is missing or can't be read; the list then stays
        // empty and the adapter is still set.
        File[] files = folder.listFiles();
        if (files != null) {
            // File order compares path names, and all entries share one folder, so this is file
            // name order.
            Arrays.sort(files);
            for (File file : files) {
                // The suffix test is case-sensitive, so a file named clip.MP4 is left out, and
                // subfolders are not searched.
                if (file.getName().endsWith(".mp4")) {
                    videos.add(file);
                }
            }
        }
        videoList.setAdapter(new VideoListAdapter(this, videos));
    }
}
