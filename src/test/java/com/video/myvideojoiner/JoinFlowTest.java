/*
 * Runs the whole join path under Robolectric. A fake media-store provider answers the picker, real
 * ffmpeg on the host makes short test clips, and the two-video screen, the progress screen and the
 * ffmpeg service are driven by hand. The helpers chain as video, pick, join and runProcess, each
 * feeding the next. The static MediaRows list and the ffmpeg.binary property are reset around
 * every test. The tests cover a good join with its notification, a progress line without a time, a
 * failing input, the name dialog, back during a run and the device error.
 */
package com.video.myvideojoiner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JoinFlowTest {

    /** MediaStore's video rows: the file of each picked item. */
    public static class MediaRows extends ContentProvider {
        /**
         * The list is static so the registered provider and the tests share it. The row id in a
         * queried Uri is the index into this list, so picks must be added in order.
         */
        static final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Video.Media.DATA});
            // Each query returns exactly one row, the path stored at the Uri's id, whatever
            // projection or selection is asked for.
            cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri))});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private TalveZoFFMpegService service;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    @Before
    public void setUp() {
        // The list is cleared first because the static list outlives each test; ids then restart
        // at 0.
        MediaRows.files.clear();
        // Registered under the MediaStore authority, so the screen's content resolver queries for
        // picked items land in MediaRows.
        Robolectric.buildContentProvider(MediaRows.class).create(MediaStore.AUTHORITY);
    }

    @After
    public void tearDown() {
        // Some tests point ffmpeg.binary at a wrapper script or a missing path; clearing it keeps
        // that setting from carrying into later tests.
        System.clearProperty("ffmpeg.binary");
    }

    /** A video of the given length made with ffmpeg, or a file that is no video. */
    private File video(String name, int seconds) throws Exception {
        File file = temp.newFile(name);
        // A positive length needs an ffmpeg program on the host PATH, and a non-zero exit fails
        // the test.
        if (seconds > 0) {
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-v", "error", "-y",
                    "-f", "lavfi", "-i", "testsrc=size=160x120:rate=25", "-f", "lavfi", "-i", "sine=frequency=440",
                    "-t", "" + seconds, "-c:v", "libx264", "-preset", "ultrafast", "-pix_fmt", "yuv420p", "-c:a", "aac",
                    file.getPath()).inheritIO().start();
            assertEquals(0, ffmpeg.waitFor());
        } else {
            // Zero seconds writes plain text, which a join can't read as video.
            Files.write(file.toPath(), "no video".getBytes());
        }
        // The shadow retriever answers durations from this table, in milliseconds, not from the
        // file. For example, 20 seconds registers "20000" and the text file registers "0".
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, (seconds * 1000) + "");
        return file;
    }

    /** Picks the file through the media store, as the gallery answers ACTION_PICK. */
    private void pick(TalveZoTwo_videos screen, int button, File file) {
        screen.findViewById(button).performClick();
        // The click must have started the picker intent; its request code travels back with
        // receiveResult.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());
        MediaRows.files.add(file.getPath());
        // The id is the index just added: 0 for the first pick and 1 for the second within one
        // test.
        Uri item = ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaRows.files.size() - 1);
        // Delivers RESULT_OK to onActivityResult with the request code of the intent that was
        // started.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(item));
    }

    private static EditText nameInput(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // Searches the view tree depth-first and returns the first EditText found, or null when
        // there is none.
        for (int child = 0; view instanceof ViewGroup && child < ((ViewGroup) view).getChildCount(); child++) {
            EditText found = nameInput(((ViewGroup) view).getChildAt(child));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks both videos, names the result and confirms; returns the progress screen's intent. */
    private Intent join(File first, File second, String name) {
        TalveZoTwo_videos screen = Robolectric.buildActivity(TalveZoTwo_videos.class).setup().get();
        pick(screen, R.id.first_video, first);
        pick(screen, R.id.second_video, second);
        screen.findViewById(R.id.join).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's text field is created in code, so it is found by walking the window's
        // views.
        nameInput(dialog.getWindow().getDecorView()).setText(name);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted to the main looper so the confirm listener's effects are visible
        // before the checks.
        shadowOf(Looper.getMainLooper()).idle();
        // A confirmed name finishes the screen and starts TalveZoProcess, whose intent carries the
        // join settings as extras.
        assertTrue(screen.isFinishing());
        Intent process = shadowOf(screen).getNextStartedActivity();
        assertEquals(TalveZoProcess.class.getName(), process.getComponent().getClassName());
        return process;
    }

    /** Runs the progress screen with its service, started and then bound as Android does. */
    private TalveZoProcess runProcess(Intent intent) throws InterruptedException {
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), TalveZoFFMpegService.class);
        // The binding is handed over below, once the service has taken its start.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(name);
        TalveZoProcess process = Robolectric.buildActivity(TalveZoProcess.class, intent).setup().get();
        Intent serviceIntent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Creates the service from the intent the activity started and runs onStartCommand with
        // flags 0 and start id 1 before any binding.
        service = Robolectric.buildService(TalveZoFFMpegService.class, serviceIntent).create().startCommand(0, 1).get();
        // Hands the service's binder to the activity's own connection, as the system would after
        // bindService.
        process.connection.onServiceConnected(name, service.onBind(serviceIntent));
        // Checked before any looper idling, while the screen still shows its first status text.
        assertEquals("Preparing...", process.displayText.getText().toString());
        // Polls up to 1200 times at 50 ms, about 60 seconds, idling the main looper each time so
        // work posted from the service reaches the screen; the loop stops early once the screen
        // finishes.
        for (int wait = 0; wait < 1200 && !process.isFinishing(); wait++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(process.isFinishing());
        return process;
    }

    private File outputFolder() {
        return new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.folder_name));
    }

    @Test
    public void joinsTwoVideosIntoTheOutputFolderAndNotifies() throws Exception {
        // Two 20-second clips are joined, and the name holiday becomes holiday.mp4 in the output
        // folder.
        TalveZoProcess process = runProcess(join(video("first.mp4", 20), video("second.mp4", 20), "holiday"));

        // After the run the screen still shows its last status line, and it has moved on to the
        // list screen.
        assertEquals("Scanning...", process.displayText.getText().toString());
        assertEquals("Video Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(TalveZoVideo_list.class.getName(), shadowOf(process).getNextStartedActivity().getComponent().getClassName());
        File output = new File(outputFolder(), "holiday.mp4");
        assertTrue(output.length() > 0);
        // The new file must have been passed to the media scanner by its absolute path.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(output.getAbsolutePath()));

        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification id 1 is on channel MergeVideo, which must also exist; it names the file,
        // offers a Show action and opens the list screen.
        Notification ready = shadowOf(notifications).getNotification(1);
        assertEquals("MergeVideo", ready.getChannelId());
        assertNotNull(notifications.getNotificationChannel("MergeVideo"));
        assertEquals("Video is ready to watch", ready.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("holiday.mp4", ready.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Show", ready.actions[0].title.toString());
        assertEquals(TalveZoVideo_list.class.getName(),
                shadowOf(ready.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void progressLineWithoutTimeIsSkipped() throws Exception {
        // ffmpeg prints "time=N/A" before it knows a position.
        File ffmpeg = temp.newFile("ffmpeg");
        // The wrapper prints one progress line with no time value and then replaces itself with
        // the real ffmpeg and the same arguments, so the join itself is unchanged.
        Files.write(ffmpeg.toPath(), "#!/bin/sh\necho 'frame=0 size=0kB time=N/A bitrate=N/A speed=N/A'\nexec ffmpeg \"$@\"\n".getBytes());
        System.setProperty("ffmpeg.binary", ffmpeg.getPath());
        runProcess(join(video("first.mp4", 1), video("second.mp4", 1), "skipped"));

        assertEquals("Video Saved", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedJoinAsksToTryAgainWithoutNotification() throws Exception {
        // The second input is the text file made by video with zero seconds, so the join can't
        // succeed.
        TalveZoProcess process = runProcess(join(video("first.mp4", 1), video("broken.mp4", 0), "broken"));

        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());
        // On failure the progress screen sends the user back to TalveZoSelect_Videos, and no
        // notification with id 1 is posted.
        assertEquals(TalveZoSelect_Videos.class.getName(), shadowOf(process).getNextStartedActivity().getComponent().getClassName());
        NotificationManager notifications = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
        assertNull(shadowOf(notifications).getNotification(1));
    }

    @Test
    public void nameDialogCancelsOrFallsBackToDefaultName() throws Exception {
        File first = video("first.mp4", 2);
        File second = video("second.mp4", 3);
        TalveZoTwo_videos screen = Robolectric.buildActivity(TalveZoTwo_videos.class).setup().get();
        // With no picks the join button only toasts, so no dialog exists yet.
        screen.findViewById(R.id.join).performClick();
        assertNull(ShadowDialog.getLatestDialog());

        pick(screen, R.id.first_video, first);
        pick(screen, R.id.second_video, second);
        screen.findViewById(R.id.join).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Cancel closes the dialog and starts nothing.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(screen).getNextStartedActivity());

        // A fresh screen is built and both files are picked again; the empty name falls back to
        // the default.
        Intent process = join(first, second, "");
        String name = process.getStringExtra("video_name");
        assertTrue(name.startsWith("JoinedVideo_"));
        assertEquals(new File(outputFolder(), name + ".mp4").getAbsolutePath(), process.getStringExtra("destination"));
        // Durations of 2000 and 3000 ms become 2 + 3 = 5 seconds.
        assertEquals(5, process.getLongExtra("duration", 0));
        String[] command = process.getStringArrayExtra("command");
        // Only the first five arguments are checked: -y, then the two inputs in pick order.
        assertArrayEquals(new String[]{"-y", "-i", first.getPath(), "-i", second.getPath()}, Arrays.copyOf(command, 5));
    }

    @Test
    public void progressScreenKeepsBackWhileRunning() {
        // The service never connects and the activity gets no intent, so back is pressed with
        // nothing started by the test.
        shadowOf(RuntimeEnvironment.getApplication()).declareComponentUnbindable(
                new ComponentName(RuntimeEnvironment.getApplication(), TalveZoFFMpegService.class));
        TalveZoProcess process = Robolectric.buildActivity(TalveZoProcess.class).setup().get();
        process.onBackPressed();
        assertEquals("Don't exit while process is running !", ShadowToast.getTextOfLatestToast());
        assertFalse(process.isFinishing());
    }

    @Test
    public void missingFfmpegShowsDeviceError() {
        // Points ffmpeg.binary at a path with nothing there.
        System.setProperty("ffmpeg.binary", "/nonexistent/ffmpeg");
        Robolectric.buildActivity(TalveZoTwo_videos.class).setup();
        // The two-video screen shows its device error dialog during setup.
        AlertDialog screenError = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("FFmpeg is not supported on your device",
                ((TextView) screenError.findViewById(android.R.id.message)).getText().toString());

        // Creating the service alone is enough to get its not-supported toast.
        Robolectric.buildService(TalveZoFFMpegService.class).create();
        assertEquals("FFmpeg is not supported on your device", ShadowToast.getTextOfLatestToast());
    }
}
