/*
 * Drains every intent a Robolectric activity has started, builds each DexterActivity among them so
 * it makes its permission request, and answers that request with one uniform grant or denial.
 * Other intents are returned by class name or action. Granting also records the permissions on the
 * shadow application, so later permission checks see them.
 */
package com.video.myvideojoiner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.karumi.dexter.DexterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Answers the app's Dexter permission requests the way the user and Android would. */
final class Permissions {

    private Permissions() {
    }

    /**
     * Opens each DexterActivity that the screen started and grants or denies what it asks; returns
     * the other screens that it started meanwhile.
     */
    static List<String> answer(Activity screen, boolean grant) {
        List<String> others = new ArrayList<>();
        Intent started;
        // getNextStartedActivity removes the intent it returns, so each one is handled once and
        // the loop ends when the queue is empty.
        while ((started = shadowOf(screen).getNextStartedActivity()) != null) {
            // Implicit intents such as a chooser have no component, so their action string is used
            // as the name instead.
            String name = started.getComponent() == null ? started.getAction() : started.getComponent().getClassName();
            if (!DexterActivity.class.getName().equals(name)) {
                others.add(name);
                continue;
            }
            DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, started).setup().get();
            ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
            if (request != null) {
                int[] results = new int[request.requestedPermissions.length];
                // Every requested permission gets the same result; a denied request for two
                // permissions gives two PERMISSION_DENIED entries.
                Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
                if (grant) {
                    // Granting on the application happens before the callback, so checks made
                    // while handling the result already pass.
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                }
                dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            // Runs what the result handling posted to the main looper, so any activity it starts
            // is queued before the next poll.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return others;
    }
}
