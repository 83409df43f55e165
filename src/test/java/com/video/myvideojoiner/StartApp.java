/*
 * Launches the app the way a launcher would. It resolves the manifest's launcher intent and builds
 * that activity, then advances the fake clock three seconds. It then builds whatever activity the
 * first one started and prints that screen's class, title and visible buttons. open needs an
 * explicit intent, and printButtons walks the view tree depth-first.
 */
package com.video.myvideojoiner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app on its host, Robolectric: the manifest's launcher activity, the splash's 3 s,
 * then prints the screen it reaches. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        // idleFor runs the delayed posts due within 3000 ms. If the first screen has started
        // nothing by then, the next line passes null to open, which then fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        screen = open(shadowOf(screen).getNextStartedActivity());
        System.out.println("Screen: " + screen.getClass().getSimpleName() + " (" + screen.getTitle() + ")");
        printButtons(screen.getWindow().getDecorView());
    }

    private static Activity open(Intent intent) throws ClassNotFoundException {
        // Needs an explicit intent, because getComponent is dereferenced here and again below.
        System.out.println("Starting " + intent.getComponent().getShortClassName());
        // asSubclass throws ClassCastException if the named class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    private static void printButtons(View view) {
        // isShown is false when the button or any ancestor is not visible, so hidden buttons are
        // not printed.
        if (view instanceof Button && view.isShown()) {
            System.out.println("  [" + ((Button) view).getText() + "]");
        }
        // The instanceof test sits in the loop condition, so leaf views visit zero children;
        // buttons print in pre-order.
        for (int child = 0; view instanceof ViewGroup && child < ((ViewGroup) view).getChildCount(); child++) {
            printButtons(((ViewGroup) view).getChildAt(child));
        }
    }
}
