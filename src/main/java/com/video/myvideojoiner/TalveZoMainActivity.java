/*
 * Home screen with a navigation drawer. It asks for permissions through Dexter at start and again
 * before opening another screen, and it creates the app's folder on external storage. The two
 * buttons and the drawer items lead to video selection, the saved-video list, sharing, rating, a
 * privacy page and an exit dialog. One permissionsGranted flag, set by the storage permission
 * callback in checkPermissions, gates every route to the selection and list screens. The back key
 * and the exit drawer item show the same dialog.
 */
package com.video.myvideojoiner;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.util.List;

public class TalveZoMainActivity  extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public Button startButton, myVideoButton;
    /**
     * Set to true only when Dexter reports that all three internet and storage permissions are
     * granted; nothing resets it to false.
     */
    public boolean permissionsGranted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.talvezo_activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);

        // The toggle links the drawer to the toolbar's home icon, and syncState matches that icon
        // to the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);

            // This first request asks for calendar, boot and alarm permissions; its callback runs
            // checkPermissions, so the storage request follows once Dexter reports on these.
            Dexter.withActivity(this)
                    .withPermissions(Manifest.permission.READ_CALENDAR,
                            Manifest.permission.RECEIVE_BOOT_COMPLETED,
                            "com.android.alarm.permission.SET_ALARM")
                    .withListener(new MultiplePermissionsListener() {

                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report) {
                            checkPermissions();
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                            // Continuing the token lets the system prompt go ahead without showing
                            // an explanation first.
                            permissionToken.continuePermissionRequest();
                        }
                    }).onSameThread()
                    .check();

        startButton = findViewById(R.id.img_start);
        myVideoButton = findViewById(R.id.img_myvideo);

        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the flag reads false, the tap only sends another request and opens nothing;
                // a later tap goes through once the callback has set the flag.
                checkPermissions();
                if (!permissionsGranted) {
                    checkPermissions();
                } else {
                    Intent startActivity = new Intent(getApplicationContext(), TalveZoSelect_Videos.class);
                    startActivity(startActivity);
                }
            }
        });

        myVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same gate as the start button, but it leads to the saved-video list.
                checkPermissions();
                if (!permissionsGranted) {
                    checkPermissions();
                } else {
                    Intent startActivity1 = new Intent(getApplicationContext(), TalveZoVideo_list.class);
                    startActivity(startActivity1);
                }
            }
        });


        // One more request at the end of setup, on top of the one chained from the first Dexter
        // listener.
        checkPermissions();

        // The path is the external storage root plus the folder_name string; mkdir creates only
        // that last level, and its boolean result is ignored.
        String path = Environment.getExternalStorageDirectory()
                + File.separator + getString(R.string.folder_name);


        File folder = new File(path);
        if (!folder.exists()) {
            folder.mkdir();
        }

        // Fullscreen is applied only on API 21 and above; older versions keep the status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The drawer's my-audio item opens the saved-video list behind the same permission
            // gate as the buttons.
            case R.id.nav_my_audio:
                checkPermissions();
                if (!permissionsGranted) {
                    checkPermissions();
                } else {
                    Intent startActivity1 = new Intent(getApplicationContext(), TalveZoVideo_list.class);
                    startActivity(startActivity1);
                }
                break;

            case R.id.nav_share:
                // Shares plain text made of the app name and a store address built from the
                // package name; any exception is caught and ignored, so a failure shows no
                // message.
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
                    String shareMessage = getString(R.string.app_name) + "app from   - https://play.google.com/store/apps/details?id=" + getPackageName();
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareMessage);
                    startActivity(Intent.createChooser(shareIntent, "Share Application"));
                } catch (Exception e) {
                }
                break;
            case R.id.nav_rate:
                // The market: scheme is handled by an installed store app rather than a browser;
                // without one, the tap does nothing.
                Intent rateintent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
                try {
                    startActivity(rateintent);
                } catch (ActivityNotFoundException e) {
                }
                break;
            case R.id.nav_privacy:
                // Opens the privacy page address in any activity that can view browsable links.
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_VIEW);
                sendIntent.addCategory(Intent.CATEGORY_BROWSABLE);
                sendIntent.setData(Uri.parse("https://privacy.example/"));
                startActivity(sendIntent);
                break;
            case R.id.nav_exit:
                showExitDialog();
                break;
        }


        // Every item, exit included, closes the drawer and reports the selection as handled by
        // returning true.
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);

        return true;
    }

    /**
     * Builds a new untitled dialog on each call; because it is cancelable, the back key dismisses
     * it.
     */
    public void showExitDialog() {

        final Dialog dialog = new Dialog(TalveZoMainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.talvezo_layout_exit_app);
        Button ButtonExit = dialog.findViewById(R.id.exit);
        Button ButtonRate = dialog.findViewById(R.id.rate);

        ButtonRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Opens the app's store web page; if the launch fails, a retry toast appears,
                    // and the dialog closes either way.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
                } catch (Exception e) {
                    Toast.makeText(getApplicationContext(), "Try Again...", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        });

        ButtonExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exit sends the user to the home screen instead of finishing, so this activity
                // stays in the back stack.
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Requests internet and external storage read and write permissions; only a report in which
     * all are granted changes state, by setting permissionsGranted.
     */
    public void checkPermissions() {
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.INTERNET,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {

                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // check if all permissions are granted
                        if (report.areAllPermissionsGranted()) {

                            permissionsGranted = true;
                        }

                        // check for permanent denial of any permission
                        if (report.isAnyPermissionPermanentlyDenied()) {

                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        permissionToken.continuePermissionRequest();
                    }
                }).onSameThread()
                .check();

    }

    @Override
    public void onBackPressed() {

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        // Back first closes an open drawer; only when the drawer is closed does it show the exit
        // dialog instead of leaving.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            showExitDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
