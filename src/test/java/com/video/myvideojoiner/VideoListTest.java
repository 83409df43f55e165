/*
 * Exercises the video list flow under Robolectric. setUp writes three .mp4 files and one .txt into
 * the app's folder on external storage. The tests check that the main screen opens the list only
 * after Dexter permissions are granted and that rows show names and formatted sizes and open the
 * player. They also check that sharing wraps a content URI in a chooser and that the player's lock
 * blocks back. list and row force a layout so row holders exist. SelectedVideos.files is static
 * state that the list fills and the player reads.
 */
package com.video.myvideojoiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.talvezo.ui.SelectedVideos;
import app.talvezo.ui.VideoListAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {

    private File folder;

    @Before
    public void setUp() throws Exception {
        // The folder name comes from the app's string resource, so the test writes exactly where
        // the app looks.
        folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.folder_name));
        folder.mkdirs();
        // Sizes pick each formatting case: 1023 bytes stays under 1024 and shows in bytes, and
        // 1536 is 1.5 × 1024, giving "1.5 KB". Zero bytes shows "0". notes.txt must be left out,
        // so the count is 3.
        Files.write(new File(folder, "a.mp4").toPath(), new byte[1023]);
        Files.write(new File(folder, "b.mp4").toPath(), new byte[1536]);
        Files.write(new File(folder, "c.mp4").toPath(), new byte[0]);
        Files.write(new File(folder, "notes.txt").toPath(), new byte[10]);
    }

    private RecyclerView list(TalveZoVideo_list screen) {
        RecyclerView list = screen.findViewById(R.id.video_list);
        // Without measure and layout the RecyclerView binds no rows, and
        // findViewHolderForAdapterPosition would return null. A 480×800 bounds is tall enough for
        // all three rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list;
    }

    private VideoListAdapter.VideoViewHolder row(RecyclerView list, int position) {
        // Gives null for any position that is not laid out.
        return (VideoListAdapter.VideoViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    @Test
    public void myVideosOpensListOnlyWithPermissions() {
        TalveZoMainActivity denied = Robolectric.buildActivity(TalveZoMainActivity.class).setup().get();
        // The first answer clears the request Dexter makes at startup.
        Permissions.answer(denied, false);
        denied.myVideoButton.performClick();
        // The second answer also denies any request the click raised. It then checks that the list
        // screen was not among the activities started.
        assertFalse(Permissions.answer(denied, false).contains(TalveZoVideo_list.class.getName()));

        TalveZoMainActivity main = Robolectric.buildActivity(TalveZoMainActivity.class).setup().get();
        // Once permissions are granted, the click starts the list directly, so the test reads that
        // intent itself rather than through Permissions.
        Permissions.answer(main, true);
        main.myVideoButton.performClick();
        assertEquals(TalveZoVideo_list.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The navigation drawer's nav_my_audio item must open the same video list screen.
        main.<com.google.android.material.navigation.NavigationView>findViewById(R.id.nav_view)
                .getMenu().performIdentifierAction(R.id.nav_my_audio, 0);
        assertEquals(TalveZoVideo_list.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void listShowsEachVideoWithReadableSizeAndOpensPlayer() {
        TalveZoVideo_list screen = Robolectric.buildActivity(TalveZoVideo_list.class).setup().get();
        RecyclerView list = list(screen);
        assertEquals(3, list.getAdapter().getItemCount());
        // Rows are expected in a, b, c order.
        assertEquals("a.mp4", row(list, 0).nameView.getText().toString());
        assertEquals("1,023 Byte", row(list, 0).sizeView.getText().toString());
        assertEquals("1.5 KB", row(list, 1).sizeView.getText().toString());
        assertEquals("0", row(list, 2).sizeView.getText().toString());

        row(list, 1).itemLayout.performClick();
        Intent player = shadowOf(screen).getNextStartedActivity();
        assertEquals(TalveZoVideo_player.class.getName(), player.getComponent().getClassName());
        // The clicked row's index travels as the "position" extra. The click also fills
        // SelectedVideos.files, so index 1 is b.mp4.
        assertEquals(1, player.getIntExtra("position", -1));
        assertEquals(new File(folder, "b.mp4"), SelectedVideos.files.get(1));
    }

    @Test
    public void shareSendsVideoThroughFileProvider() {
        TalveZoVideo_list screen = Robolectric.buildActivity(TalveZoVideo_list.class).setup().get();
        row(list(screen), 1).shareButton.performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The read-grant flag lets the receiving app open the content URI.
        assertTrue((share.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri video = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", video.getScheme());
        assertEquals("com.video.myvideojoiner.provider", video.getAuthority());
        // Only the URI's tail is checked; the prefix depends on the provider's path configuration.
        assertTrue(video.getPath().endsWith("/" + folder.getName() + "/b.mp4"));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(screen.getString(R.string.share_app_text)));
    }

    @Test
    public void playerBackStaysWhileLockedAndLeavesUnlocked() {
        // The static list is set directly because the player reads its video from it, without a
        // list screen.
        SelectedVideos.files = new ArrayList<>(Arrays.asList(new File(folder, "a.mp4"), new File(folder, "b.mp4")));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TalveZoVideo_player.class).putExtra("position", 1);
        TalveZoVideo_player player = Robolectric.buildActivity(TalveZoVideo_player.class, intent).setup().get();
        // Position 1 selects the second entry, b.mp4.
        assertEquals(Uri.fromFile(new File(folder, "b.mp4")).toString(), shadowOf(player.videoView).getVideoURIString());

        TextView lock = player.dialog.findViewById(R.id.lock);
        lock.performClick();
        assertTrue(player.locked);
        // While locked, back must neither dismiss the dialog nor finish the player.
        player.dialog.onBackPressed();
        // Runs posted work before the state is asserted.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(player.dialog.isShowing());
        assertFalse(player.isFinishing());

        lock.performClick();
        assertFalse(player.locked);
        // Once unlocked, back dismisses the dialog and finishes the activity.
        player.dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.dialog.isShowing());
        assertTrue(player.isFinishing());
    }
}
