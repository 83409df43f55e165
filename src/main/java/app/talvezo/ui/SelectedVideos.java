package app.talvezo.ui;

import java.io.File;
import java.util.ArrayList;

/**
 * Holds the list of video files handed to the video player
 */

public class SelectedVideos {
    /**
     * List of video files
     */
    public static ArrayList<File> files= new ArrayList<>();
}
