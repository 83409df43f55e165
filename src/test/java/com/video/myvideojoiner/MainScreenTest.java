/*
 * Checks the app's entry screens under Robolectric. It covers the splash delay, the main screen's
 * permission answer and output folder, and its start button. It also covers the drawer's share,
 * rate, privacy and exit items, the exit dialog with its rate and exit buttons, and the select
 * screen's buttons. startMain builds the main activity and answers its permission request through
 * Permissions. tapDrawerItem fires one navigation menu item and returns the activity it started,
 * or null.
 */
package com.video.myvideojoiner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.Gravity;
import android.widget.Button;

import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private TalveZoMainActivity startMain(boolean grant) {
        TalveZoMainActivity main = Robolectric.buildActivity(TalveZoMainActivity.class).setup().get();
        // The request is answered right after setup, granted or denied by the flag.
        Permissions.answer(main, grant);
        return main;
    }

    private Intent tapDrawerItem(TalveZoMainActivity main, int id) {
        // performIdentifierAction runs the item's action as a tap would, without opening the
        // drawer.
        main.<com.google.android.material.navigation.NavigationView>findViewById(R.id.nav_view)
                .getMenu().performIdentifierAction(id, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void splashOpensMainScreenAfterThreeSeconds() {
        // Started with the launcher intent, as a launch from the home screen would be.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        TalveZoSplashActivity splash = Robolectric.buildActivity(TalveZoSplashActivity.class, launch).setup().get();
        // At 2900 ms nothing has started; 100 ms more reaches 3000 ms, and the main screen starts
        // while the splash finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(TalveZoMainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenAsksPermissionsAndCreatesOutputFolder() {
        TalveZoMainActivity main = startMain(true);
        assertNotNull(main.getSupportActionBar());
        assertNotNull(main.findViewById(R.id.nav_view));
        // After a granted answer the activity records the grant, and the output folder exists
        // under external storage.
        assertTrue(main.permissionsGranted);
        assertTrue(new File(Environment.getExternalStorageDirectory(), main.getString(R.string.folder_name)).isDirectory());
    }

    @Test
    public void startButtonOpensSelectScreenOnlyWithPermissions() {
        TalveZoMainActivity denied = startMain(false);
        denied.startButton.performClick();
        // Answering the repeated request with a denial must not lead to the select screen, and the
        // flag stays false.
        assertFalse(Permissions.answer(denied, false).contains(TalveZoSelect_Videos.class.getName()));
        assertFalse(denied.permissionsGranted);

        TalveZoMainActivity granted = startMain(true);
        granted.startButton.performClick();
        // With permissions granted, the same click starts TalveZoSelect_Videos.
        assertEquals(TalveZoSelect_Videos.class.getName(), shadowOf(granted).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerShareSendsAppLink() {
        Intent chooser = tapDrawerItem(startMain(true), R.id.nav_share);
        // Share goes through a chooser that wraps a plain-text ACTION_SEND.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("My Video Joiner"));
        // The text begins with the app name and ends with this package's store details id.
        assertTrue(text.endsWith("details?id=com.video.myvideojoiner"));
    }

    @Test
    public void drawerRateOpensMarket() {
        Intent rate = tapDrawerItem(startMain(true), R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The market scheme asks a store app to open the app's page.
        assertEquals("market://details?id=com.video.myvideojoiner", rate.getDataString());

        // With no store app the tap does nothing.
        TalveZoMainActivity main = startMain(true);
        // From here a startActivity that no installed activity can handle throws
        // ActivityNotFoundException, as on a device without a store app.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertNull(tapDrawerItem(main, R.id.nav_rate));
    }

    @Test
    public void drawerPrivacyOpensBrowsablePage() {
        Intent privacy = tapDrawerItem(startMain(true), R.id.nav_privacy);
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        // The BROWSABLE category limits the handlers to apps that accept links opened from a
        // browser.
        assertTrue(privacy.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertEquals("https://privacy.example/", privacy.getDataString());
    }

    @Test
    public void exitDialogRatesOrGoesHome() {
        TalveZoMainActivity main = startMain(true);
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(Gravity.START, false);
        // With the drawer open, back closes it and shows no dialog.
        main.onBackPressed();
        // Waits up to 40 frames of 50 ms, two seconds in all, until the drawer is shut.
        for (int frame = 0; frame < 40 && drawer.isDrawerOpen(Gravity.START); frame++) {
            // Each drawn frame moves the closing drawer on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            drawer.computeScroll();
        }
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertNull(ShadowDialog.getLatestDialog());

        // With the drawer shut, back opens the exit dialog.
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.<Button>findViewById(R.id.exit).performClick();
        Intent home = shadowOf(main).getNextStartedActivity();
        // Exit starts the home screen and closes the dialog.
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(dialog.isShowing());

        // The drawer's exit item opens the same dialog.
        tapDrawerItem(main, R.id.nav_exit);
        dialog = ShadowDialog.getLatestDialog();
        dialog.<Button>findViewById(R.id.rate).performClick();
        // Rate opens the store's web page and closes the dialog.
        assertEquals("https://play.google.com/store/apps/details?id=com.video.myvideojoiner",
                shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(dialog.isShowing());

        // With no app to open the store link, the dialog says so and still closes.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // This time the dialog is shown by calling showExitDialog directly.
        main.showExitDialog();
        dialog = ShadowDialog.getLatestDialog();
        dialog.<Button>findViewById(R.id.rate).performClick();
        assertEquals("Try Again...", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void selectScreenGoesBackToMainOrOnToTwoVideos() {
        TalveZoSelect_Videos select = Robolectric.buildActivity(TalveZoSelect_Videos.class).setup().get();
        // Select opens the two-video screen and keeps this one.
        select.selectButton.performClick();
        assertEquals(TalveZoTwo_videos.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertFalse(select.isFinishing());
        // The back button returns to the main screen and finishes this one.
        select.backButton.performClick();
        assertEquals(TalveZoMainActivity.class.getName(), shadowOf(select).getNextStartedActivity().getComponent().getClassName());
        assertTrue(select.isFinishing());

        TalveZoSelect_Videos other = Robolectric.buildActivity(TalveZoSelect_Videos.class).setup().get();
        // System back acts like the back button.
        other.onBackPressed();
        assertEquals(TalveZoMainActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }
}
