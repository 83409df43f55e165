/*
 * Runs a caller-supplied argument list as a background job, turns the job's progress lines into a
 * percentage published through a LiveData, and posts a notification when the job finishes. A start
 * intent carries the duration, the argument array, the video name and the destination path.
 * onStartCommand stores these in fields and then calls joinVideo, so joinVideo and the handler it
 * creates read whatever those fields hold when they run. joinVideo puts a path in front of the
 * arguments and starts an object on AsyncTask's thread pool executor. The handler's b(String)
 * updates progress; its b() may call showReadyNotification, which builds the notification by hand
 * for each API level and posts it on the "MergeVideo" channel.
 */
package com.video.myvideojoiner;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.widget.Toast;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.lifecycle.MutableLiveData;

import app.talvezo.ui.MediaScanListener;
import app.talvezo.ui.ServiceLoadHandler;

import d.c.a.a.c_2;
import d.c.a.a.d_2;
import d.c.a.a.e;
import d.c.a.a.k.a;

import java.util.ArrayList;
import java.util.List;

/**
 * One shared set of fields describes the current job, so each start command overwrites the state
 * of the one before it.
 */
public class TalveZoFFMpegService extends Service {

    /**
     * The same binder instance is handed to every client that binds.
     */
    public IBinder binder = new LocalBinder();

    /**
     * Set from the "command" extra. joinVideo needs it non-null, and an empty array makes it throw
     * IllegalArgumentException.
     */
    public String[] ffmpegCommand;

    /**
     * Read as seconds, because the handler divides parsed seconds by it. It is 0 when the
     * "duration" extra is absent.
     */
    public long videoDuration;

    /**
     * Holds a percentage from 0 to 100. This object is replaced on every start command and in the
     * finish handler's catch, so an observer attached to an older instance stops getting updates.
     */
    public MutableLiveData<Integer> progress;

    /**
     * Used only for the notification text, with ".mp4" appended.
     */
    public String videoName;

    /**
     * Handed to the media scanner once the job is done.
     */
    public String destinationPath;

    public d_2 ffmpeg;

    /**
     * Assigned only in onStartCommand when the intent is non-null, and showReadyNotification
     * relies on it.
     */
    public NotificationManagerCompat notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        ffmpeg = d_2.a(getApplicationContext());
        try {
            ffmpeg.a(new ServiceLoadHandler(this));
        } catch (a ex) {
            showDeviceNotSupported();
        }

        // Creating progress here means a client that binds before any start command gets a
        // non-null LiveData, although it holds no value yet.
        progress = new MutableLiveData<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Every start command resets progress to 0 on a fresh object, even when the intent is null
        // and no job runs.
        progress = new MutableLiveData<>();
        progress.setValue(0);

        if (intent != null) {

            notificationManager = NotificationManagerCompat.from(this);
            // Each extra falls back to its default when missing: 0 for the duration and null for
            // the others.
            videoDuration = intent.getLongExtra("duration", 0);
            ffmpegCommand = intent.getStringArrayExtra("command");
            videoName = intent.getStringExtra("video_name");
            destinationPath = intent.getStringExtra("destination");

            // The loader is fetched and loaded again for each start command, not only in onCreate.
            ffmpeg = d_2.a(getApplicationContext());

            try {
                ffmpeg.a(new ServiceLoadHandler(this));
            } catch (a ex) {
                showDeviceNotSupported();
            }

            // This line runs even when loading threw and the toast was shown.
            joinVideo();
        }


        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Must run after onStartCommand has filled ffmpegCommand and the other fields. It builds the
     * handler, checks the arguments, puts the path in front of them and starts the task.
     */
    public final void joinVideo() {
        c_2 handler = new c_2() {

            @Override
            public void a(String arg0) {
            }

            @Override
            public void a() {

            }

            // Called with one line of output at a time, and only lines carrying a known "time="
            // position change progress.
            @Override
            public void b(String message) {

                // ffmpeg reports the processed position as "time=hh:mm:ss.xx", or "time=N/A"
                // before it knows one, which is skipped.
                if (message.contains("time=") && !message.contains("time=N/A")) {
                    // Splitting on "time=" and taking index 1 keeps the text after the first
                    // marker. Splitting that on ':' gives hours, minutes and "ss.xx bitrate=..."
                    // as fields 0 to 2.
                    String[] timeFields = message.split("time=")[1].split(":");

                    // Cutting at the first space drops what follows the seconds, so "30.50
                    // bitrate=..." becomes "30.50".
                    String seconds = timeFields[2].split(" ")[0];

                    // Example: "time=00:01:30.50 bitrate=..." gives 0*3600 + 1*60 + 30.5 = 90.5,
                    // and with videoDuration 181 the value passed on is (int)(90.5 / 181 * 100) =
                    // 50. Float division by a zero duration does not throw; the cast turns
                    // Infinity into Integer.MAX_VALUE and NaN into 0. ffmpeg's last line reaches
                    // the whole duration, so a line gives at most 99: 100 (done) comes from the
                    // finish alone.
                    float time = Integer.parseInt(timeFields[0]) * 3600 + Integer.parseInt(timeFields[1]) * 60 + Float.valueOf(seconds);

                    progress.setValue(Math.min(99, (int)(time / videoDuration * 100f)));

                    System.out.println("percentage = " + videoDuration + "...time sec = " + time);
                }

            }

            // Handles the finish: it may post the notification, and then it moves progress to 100.
            @Override
            public void b() {

                try {
                    // The notification is shown only when the run reached at least 3 percent. A
                    // null progress value throws while unboxing and ends up in the catch below.
                    if (progress.getValue() >= 3)
                        showReadyNotification();

                    // 100 is set after the notification, so observers see completion last.
                    progress.setValue(100);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // On any exception, a new LiveData set to 100 replaces progress. Observers
                    // still attached to the old object do not see this value.
                    progress = new MutableLiveData<>();
                    progress.setValue(100);
                }

            }

            @Override
            public void c(String message) {


            }
        };

        if (ffmpegCommand.length == 0) {
            throw new IllegalArgumentException("shell command cannot be empty");
        }

        // prepend the ffmpeg binary path to the command
        Context context = ffmpeg.a_4;
        // The new array is one slot longer: index 0 holds the path and the caller's arguments move
        // to 1..n, so {"-i", "a.mp4"} becomes {path, "-i", "a.mp4"}.
        String[] fullCommand = new String[ffmpegCommand.length + 1];
        fullCommand[0] = b.a.a.b.a.a(context);
        System.arraycopy(ffmpegCommand, 0, fullCommand, 1, ffmpegCommand.length);

        (ffmpeg.b = new e(fullCommand, ffmpeg.d_4, handler)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void showReadyNotification() {
        // Passing null MIME types lets the scanner infer the type from the file. The listener
        // receives this service.
        MediaScannerConnection.scanFile(this, new String[]{destinationPath}, null, new MediaScanListener(this));
        // The media scan above uses the destination path, while the notification text uses the
        // video name, so "clip" shows as "clip.mp4".
        String videoFileName = videoName + ".mp4";

        Intent notificationIntent = new Intent(this, TalveZoVideo_list.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Tapping the notification or its "Show" action opens TalveZoVideo_list in a new task. The
        // request code is 0 and no flags are given.
        PendingIntent intent = PendingIntent.getActivity(this, 0, notificationIntent, 0);

        Intent senderIntent = new Intent(this, BroadcastReceiver.class);
        senderIntent.putExtra("msg", videoFileName);
        PendingIntent.getBroadcast(this, 0, senderIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        ArrayList<NotificationCompat.Action> actions = new ArrayList<>();
        ArrayList<NotificationCompat.Action> invisibleActions = new ArrayList<>();
        // This Notification object only holds field values that are copied into the builder below.
        // Only when, icon, the sound stream and two flags are set on it.
        Notification notification = new Notification();
        notification.when = System.currentTimeMillis();
        notification.audioStreamType = Notification.STREAM_DEFAULT;
        ArrayList<String> people = new ArrayList<>();
        notification.icon = R.drawable.notification_icon;

        // downscale the large icon to the compat maximum size on older platforms
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.drawable.main_icon);
        if (largeIcon != null && Build.VERSION.SDK_INT < 27) {
            Resources resources = getResources();
            int maxWidth = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_width);
            int maxHeight = resources.getDimensionPixelSize(androidx.core.R.dimen.compat_notification_large_icon_max_height);
            // The icon is only shrunk, never enlarged, and only when one of its sides is over the
            // limit.
            if (largeIcon.getWidth() > maxWidth || largeIcon.getHeight() > maxHeight) {
                // Dividing by at least 1 avoids a zero width or height. Example: a 512x256 icon
                // with a 256x256 limit gives scale min(0.5, 1.0) = 0.5, so it becomes 256x128.
                double scale = Math.min((double) maxWidth / Math.max(1, largeIcon.getWidth()),
                        (double) maxHeight / Math.max(1, largeIcon.getHeight()));
                int scaledWidth = (int) Math.ceil(largeIcon.getWidth() * scale);
                largeIcon = Bitmap.createScaledBitmap(largeIcon, scaledWidth, (int) Math.ceil(largeIcon.getHeight() * scale), true);
            }
        }

        CharSequence title = "Video is ready to watch";
        CharSequence text = videoFileName;
        actions.add(new NotificationCompat.Action(R.mipmap.ic_launcher, "Show", intent));
        // FLAG_AUTO_CANCEL and FLAG_ONLY_ALERT_ONCE are read back out of notification.flags in the
        // builder chain below.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        int color = getResources().getColor(R.color.colorPrimary);
        notification.flags |= Notification.FLAG_ONLY_ALERT_ONCE;
        ArrayList<Bundle> actionExtrasList = new ArrayList<>();
        Bundle extras = new Bundle();

        Notification.Builder builder;
        // From API 26 the builder needs a channel id. The "MergeVideo" channel is created just
        // before notify.
        if (Build.VERSION.SDK_INT >= 26) {
            builder = new Notification.Builder(this, "MergeVideo");
        } else {
            builder = new Notification.Builder(this);
        }
        builder.setWhen(notification.when).setSmallIcon(notification.icon, notification.iconLevel)
                .setContent(notification.contentView).setTicker(notification.tickerText, null)
                .setVibrate(notification.vibrate)
                .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
                .setOngoing((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0)
                .setOnlyAlertOnce((notification.flags & Notification.FLAG_ONLY_ALERT_ONCE) != 0)
                .setAutoCancel((notification.flags & Notification.FLAG_AUTO_CANCEL) != 0)
                .setDefaults(notification.defaults)
                .setContentTitle(title).setContentText(text).setContentInfo(null).setContentIntent(intent)
                .setDeleteIntent(notification.deleteIntent)
                .setFullScreenIntent(null, (notification.flags & Notification.FLAG_HIGH_PRIORITY) != 0)
                .setLargeIcon(largeIcon).setNumber(0).setProgress(0, 0, false);
        // Below API 21 the sound goes by stream type. From 21 it goes by audio attributes in the
        // category block.
        if (Build.VERSION.SDK_INT < 21) {
            builder.setSound(notification.sound, notification.audioStreamType);
        }
        builder.setSubText(null).setUsesChronometer(false).setPriority(Notification.PRIORITY_HIGH);

        // convert the compat actions to platform actions
        for (NotificationCompat.Action action : actions) {
            // From API 20 each compat action becomes a platform Action. Below that, only icon,
            // title and intent are passed on, and the action's extras are collected by position
            // for later.
            if (Build.VERSION.SDK_INT >= 20) {
                Notification.Action.Builder actionBuilder = new Notification.Action.Builder(action.icon, action.title, action.actionIntent);
                androidx.core.app.RemoteInput[] compatRemoteInputs = action.getRemoteInputs();
                if (compatRemoteInputs != null) {
                    int length = compatRemoteInputs.length;
                    RemoteInput[] remoteInputs = new RemoteInput[length];
                    if (compatRemoteInputs.length > 0) {
                        throw null;
                    }
                    for (int index = 0; index < length; index++) {
                        actionBuilder.addRemoteInput(remoteInputs[index]);
                    }
                }
                Bundle actionExtras;
                if (action.getExtras() != null) {
                    actionExtras = new Bundle(action.getExtras());
                } else {
                    actionExtras = new Bundle();
                }
                // Each flag is saved in extras under the support-library key, and it is also set
                // on the builder from the level where the setter exists: 24 for generated replies
                // and 28 for semantic action.
                actionExtras.putBoolean("android.support.allowGeneratedReplies", action.getAllowGeneratedReplies());
                if (Build.VERSION.SDK_INT >= 24) {
                    actionBuilder.setAllowGeneratedReplies(action.getAllowGeneratedReplies());
                }
                actionExtras.putInt("android.support.action.semanticAction", action.getSemanticAction());
                if (Build.VERSION.SDK_INT >= 28) {
                    actionBuilder.setSemanticAction(action.getSemanticAction());
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface", action.getShowsUserInterface());
                actionBuilder.addExtras(actionExtras);
                builder.addAction(actionBuilder.build());
            } else {
                builder.addAction(action.icon, action.title, action.actionIntent);
                actionExtrasList.add(new Bundle(action.getExtras()));
            }
        }

        if (Build.VERSION.SDK_INT >= 19) {
            builder.setShowWhen(true);
            if (Build.VERSION.SDK_INT < 21 && !people.isEmpty()) {
                extras.putStringArray("android.people", people.toArray(new String[people.size()]));
            }
        }
        if (Build.VERSION.SDK_INT >= 20) {
            builder.setLocalOnly(false).setGroup(null).setGroupSummary(false).setSortKey(null);
        }

        Bundle builderExtras;
        if (Build.VERSION.SDK_INT >= 21) {
            builder.setCategory(Notification.CATEGORY_MESSAGE).setColor(color)
                    .setVisibility(Notification.VISIBILITY_PRIVATE).setPublicVersion(null)
                    .setSound(notification.sound, notification.audioAttributes);
            for (String person : people) {
                builder.addPerson(person);
            }
            if (invisibleActions.size() > 0) {
                builderExtras = new Bundle();
                Bundle carExtensions = builderExtras.getBundle("android.car.EXTENSIONS");
                if (carExtensions == null) {
                    carExtensions = new Bundle();
                }
                Bundle invisibleActionsBundle = new Bundle();
                for (int index = 0; index < invisibleActions.size(); index++) {
                    invisibleActionsBundle.putBundle(Integer.toString(index), actionBundle(invisibleActions.get(index)));
                }
                carExtensions.putBundle("invisible_actions", invisibleActionsBundle);
                builderExtras.putBundle("android.car.EXTENSIONS", carExtensions);
                extras.putBundle("android.car.EXTENSIONS", carExtensions);
            } else {
                builderExtras = null;
            }
        } else {
            builderExtras = null;
        }
        // From API 24, builderExtras replaces the builder's extras, and it is null when there is
        // no car bundle. The local extras bundle is applied only in the branches for 19 to 23.
        if (Build.VERSION.SDK_INT >= 24) {
            builder.setExtras(builderExtras).setRemoteInputHistory((CharSequence[]) null);
        }
        if (Build.VERSION.SDK_INT >= 26) {
            builder.setBadgeIconType(Notification.BADGE_ICON_NONE).setShortcutId(null).setTimeoutAfter(0L).setGroupAlertBehavior(Notification.GROUP_ALERT_ALL);
            // On API 26 and later the channel controls sound, lights and vibration, so these are
            // cleared on the builder. The literal id is never empty, so this branch always runs
            // there.
            if (!TextUtils.isEmpty("MergeVideo")) {
                builder.setSound(null).setDefaults(0).setLights(0, 0, 0).setVibrate(null);
            }
        }

        int sdkVersion = Build.VERSION.SDK_INT;
        Notification readyNotification;
        // Extras reach the result in a different way per level. On 24+ they are already on the
        // builder, on 20 to 23 they are set before build, on 19 they also carry the SparseArray of
        // action extras, and below 19 they are merged into the built notification's own extras.
        if (sdkVersion >= 24) {
            readyNotification = builder.build();
        } else if (sdkVersion >= 20) {
            builder.setExtras(extras);
            readyNotification = builder.build();
        } else if (sdkVersion >= 19) {
            SparseArray<Bundle> actionExtras = actionExtrasMap(actionExtrasList);
            if (actionExtras != null) {
                extras.putSparseParcelableArray("android.support.actionExtras", actionExtras);
            }
            builder.setExtras(extras);
            readyNotification = builder.build();
        } else {
            readyNotification = builder.build();
            Bundle notificationExtras = NotificationCompat.getExtras(readyNotification);
            // Only keys missing from the built notification are copied, so values the builder
            // already wrote are kept.
            Bundle missingExtras = new Bundle(extras);
            for (String key : extras.keySet()) {
                if (notificationExtras.containsKey(key)) {
                    missingExtras.remove(key);
                }
            }
            notificationExtras.putAll(missingExtras);
            SparseArray<Bundle> actionExtras = actionExtrasMap(actionExtrasList);
            if (actionExtras != null) {
                NotificationCompat.getExtras(readyNotification).putSparseParcelableArray("android.support.actionExtras", actionExtras);
            }
        }

        // The channel is created again on every call, which is fine for an id that already exists.
        // Below API 26 the compat call does nothing.
        notificationManager.createNotificationChannel(new NotificationChannelCompat.Builder("MergeVideo",
                NotificationManagerCompat.IMPORTANCE_HIGH).setName(getString(R.string.app_name)).build());
        // The id is fixed at 1, so each ready notification replaces the one before it.
        notificationManager.notify(1, readyNotification);
    }

    /** An action as a bundle, the way NotificationCompat keeps it in the car extensions. */
    private static Bundle actionBundle(NotificationCompat.Action action) {
        Bundle bundle = new Bundle();
        bundle.putInt("icon", action.icon);
        bundle.putCharSequence("title", action.title);
        bundle.putParcelable("actionIntent", action.actionIntent);
        bundle.putBundle("extras", action.getExtras());
        return bundle;
    }

    /** The non-null bundles of the list by index, or null when there are none. */
    private static SparseArray<Bundle> actionExtrasMap(List<Bundle> actionExtrasList) {
        SparseArray<Bundle> actionExtras = null;
        // Positions are kept. For example, [b0, null, b2] maps keys 0 and 2 and leaves 1 absent.
        for (int index = 0; index < actionExtrasList.size(); index++) {
            if (actionExtrasList.get(index) != null) {
                if (actionExtras == null) {
                    actionExtras = new SparseArray<>();
                }
                actionExtras.put(index, actionExtrasList.get(index));
            }
        }
        return actionExtras;
    }

    /**
     * A static entry that forwards to the instance method on the given service.
     */
    public static void showDeviceNotSupportedFor(TalveZoFFMpegService service) {
        service.showDeviceNotSupported();
    }

    /**
     * Both calls in this class come from onCreate and onStartCommand, which run on the main
     * thread, where a Toast has the Looper it needs.
     */
    public final void showDeviceNotSupported() {

        // A service has no window for a dialog, so the notice is a toast.
        Toast.makeText(this, getString(R.string.device_not_supported_message), Toast.LENGTH_LONG).show();

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

    /**
     * A client in the same process casts the IBinder from onBind to this type and calls getService
     * to reach this running instance and its progress field.
     */
    public class LocalBinder extends Binder {
        public TalveZoFFMpegService getService() {
            return TalveZoFFMpegService.this;
        }
    }

    public interface JoinCallback {

    }
}
