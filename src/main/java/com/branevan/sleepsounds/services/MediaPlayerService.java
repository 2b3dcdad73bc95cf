/*
 * Bound background service that owns the MediaPlayerController, the list of sounds now playing, an
 * optional sleep countdown and the foreground notification. Activities reach it through
 * LocalBinder and call play, playFavorite, setVolume, pauseAll, resumeAll and stopAll, while the
 * notification's buttons come back as intents handled in onStartCommand. The playlist drives the
 * notification: the first sound started brings it up, and an empty list or stopAll takes it down.
 * A phone-state receiver pauses sound during calls, and a Handler ticks the countdown each second
 * until it reaches zero and stops everything. Changes are reported through CountdownListener and
 * the local broadcasts "stop_all" and "favorite_play".
 */
package com.branevan.sleepsounds.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.branevan.sleepsounds.R;
import com.branevan.sleepsounds.activities.MainActivity;
import com.branevan.sleepsounds.model.Noise;
import com.branevan.sleepsounds.utils.CommonUtils;
import com.branevan.sleepsounds.utils.Pref;
import com.branevan.sleepsounds.utils.mediaplayer.MediaPlayerController;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of App Background Player Service.
 * <br></br>
 * Handles user interactions with the player and its appearance in the notification area.
 * <br></br>
 */
public class MediaPlayerService extends Service {

    /**
     * Set when a notification is built and cleared whenever the service leaves foreground. The
     * countdown refreshes the notification only while it is set.
     */
    public boolean isForeground;

    /**
     * True after pauseAll and false after resumeAll, even when the playlist is empty. It picks the
     * play or pause button shown in the notification.
     */
    private boolean isPaused;
    public static final String ACTION_PLAY = "action_play";
    public static final String ACTION_PAUSE = "action_pause";
    public static final String ACTION_STOP = "action_stop";
    public static final String CHANNEL_ID = "soundMachine_channel";

    private static final int NOTIFY_MODE_NONE = 0;
    private static final int NOTIFY_MODE_FOREGROUND = 1;

    public boolean isPaused() {
        return isPaused;
    }

    public static boolean isLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isJellyBeanMR1() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }

    public static boolean isOreo() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O;
    }

    public CountdownListener listener;


    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    public int getPlayingCount() {
        return playlist.size();
    }

    /**
     * Returns the service's own list rather than a copy, so callers see later changes.
     */
    public List<Noise> getPlaylist() {
        return playlist;
    }


    /**
     * Seconds left before auto-off; 0 or less means no auto-off.
     */
    int countdownTime;
    /**
     * Runs on handler once a second. Each run lowers countdownTime, reports it, and reschedules
     * itself until the value reaches 0, when it stops every sound and forgets the playing
     * favorite. With countdownTime 3, the runs at 1, 2 and 3 seconds report 2, 1 and 0, and the
     * third stops playback.
     */
    Runnable countDownRunable = new Runnable() {
        @Override
        public void run() {
            countdownTime--;
            Log.e("PANTAG : Countdown => ", countdownTime + "");
            if (listener != null) {
                listener.onTick(countdownTime);
            }

            if (countdownTime == 0) {
                stopCountdown();
                stopAll();
                favoritePlaying = null;

            } else {
                handler.postDelayed(countDownRunable, 1000);
            }

            if (isForeground) {
                updateTime();
            }
        }
    };


    public Handler handler;


    public void setCountDownTime(int time) {

        this.countdownTime = time;
        // Any pending tick is removed first, so setting a new time never leaves two tick chains
        // running.
        stopCountdown();
        if (time > 0) {
            handler.postDelayed(countDownRunable, 1000);
        } else if (isForeground) {
            updateTime();
        }
    }

    MediaPlayerController mediaController;
    List<Noise> playlist;

    /**
     * Id of the favorite last started by playFavorite. A single play or volume change clears it,
     * because the mix then no longer matches that favorite.
     */
    public String favoritePlaying = null;

    /**
     * The service's binder, which is the form that activities use to communicate with it.
     */
    private final IBinder mBinder = new LocalBinder();

    private NotificationManagerCompat mNotificationManager;

    /**
     * The service's current notification mode (either being used as a foreground service
     * notification or not).
     */
    private int mNotifyMode = NOTIFY_MODE_NONE;

    /**
     * Class for clients to access.
     */
    public class LocalBinder extends Binder {
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    /**
     * Reacts to phone-state broadcasts through their "state" extra. The idle state resumes all
     * sounds, and any other state, such as ringing or an active call, pauses them.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getExtras() != null) {
                String state = intent.getExtras().getString("state");

                if (state != null) {
                    if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        resumeAll(true);
                    } else {
                        pauseAll(true);
                    }
                }
            }

        }
    };


    /**
     * Matches by soundResId through Noise.equals, so a fresh Noise for the same sound counts as
     * playing.
     */
    public boolean isPlaying(Noise noise) {
        return playlist.contains(noise);
    }

    public boolean isPlaying() {
        return !playlist.isEmpty();
    }


    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        stopCountdown();
        mediaController.stopAll();
        super.onDestroy();
    }

    private void init() {
        // The receiver, playlist and handler are created here in onCreate, before any client can
        // bind and call play or setCountDownTime.
        registerReceiver(receiver, new IntentFilter("android.intent.action.PHONE_STATE"));
        playlist = new ArrayList<>();
        handler = new Handler();

        mNotificationManager = NotificationManagerCompat.from(this);
        createNotificationChannel();
        mediaController = new MediaPlayerController(this, 10);

    }

    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (MediaPlayerService.isOreo()) {
            CharSequence name = "SoundMachine";

            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);

            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }
    }

    public void stopAll() {


        mediaController.stopAll();

        // Cancels by hashCode(), the same id that updateNotification posts under.
        mNotificationManager.cancel(hashCode());
        mNotifyMode = NOTIFY_MODE_NONE;

        playlist.clear();
        stopForeground(true);
        isForeground = false;
        // CategoryFragment listens for this action and redraws its tiles.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("stop_all"));

        if (this.listener != null) {
            this.listener.onStopAll();
        }


    }

    /**
     * Builds a PendingIntent that delivers the given action back to this service, where
     * onStartCommand passes it to handleIntent. The play, pause and stop intents differ by action,
     * so each stays a separate PendingIntent.
     */
    private final PendingIntent retrievePlaybackAction(final String action) {

        ComponentName componentName = new ComponentName(this, MediaPlayerService.class);
        Intent intent = new Intent(action);
        intent.setComponent(componentName);
        return PendingIntent.getService(this, 0, intent, 0);
    }


    private Notification buildNotification() {
        // Shows play while paused and pause while playing, and each is wired to the matching
        // action.
        int playButtonResId = isPaused ? R.drawable.ic_play_arrow_white_24dp : R.drawable.ic_pause_white_24dp;
        PendingIntent intent = PendingIntent.getActivity(this, 1, new Intent(this, MainActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.apps_logo);

        // The text shows the remaining auto-off time through CommonUtils.secondsToTimeString, or
        // the never-auto-off label when countdownTime is 0 or less.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.mipmap.apps_logo)
                .setLargeIcon(largeIcon)
                .setContentIntent(intent)
                .setContentTitle("Sleep Sounds Machine")
                .setContentText("Playing "+(countdownTime>0?CommonUtils.secondsToTimeString(countdownTime):"(Never auto off)"))
                .addAction(playButtonResId, "", retrievePlaybackAction(isPaused ? ACTION_PLAY : ACTION_PAUSE))
                .addAction(R.drawable.ic_stop_white_24dp, "", retrievePlaybackAction(ACTION_STOP));


        if (isJellyBeanMR1()) {
            mBuilder.setShowWhen(false);
        }
        if (isLollipop()) {
            mBuilder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        if (largeIcon != null && isLollipop()) {
            mBuilder.setColor(Color.parseColor("#403f4d"));
        }

        if (isOreo()) {
            mBuilder.setColorized(true);
        }

        // Set here because the only caller hands the result to startForeground.
        isForeground = true;
        return mBuilder.build();

    }


    public void setVolume(Noise noise, int progress) {
        this.favoritePlaying = null;
        // Maps slider progress to a player volume, for example 75 to 0.75.
        float volume = (float) progress / 100;
        for (Noise item : playlist) {
            if (noise.equals(item)) {
                mediaController.setVolume(noise.soundResId, volume);
                // Saved under "volume_" plus the sound id, so the next play() of this sound
                // restores it. The change applies only if the sound is in the playlist.
                Pref.setInt(this, "volume_" + noise.soundResId, progress);
                item.volume = progress;
                break;
            }
        }
    }


    public void stopCountdown() {
        handler.removeCallbacks(countDownRunable);
    }


    public MediaPlayerController.PlayResult play(Noise noise) {
        this.favoritePlaying = null;
        // Uses the saved volume for this sound, or 50 (that is, 0.5) if none was saved.
        noise.volume = Pref.getInt(this, "volume_" + noise.soundResId, 50);
        try {
            MediaPlayerController.PlayResult playResult = mediaController.play(noise.soundResId, (float) noise.volume / 100);
            if (playResult == MediaPlayerController.PlayResult.PLAY) {
                Noise.addToList(playlist, noise);


                // Only the first sound brings up the notification; later sounds leave it as it is.
                if (playlist.size() == 1) {
                    updateNotification();
                }

                // Adding a sound while paused resumes all sounds, so the mix never ends up partly
                // paused.
                if (isPaused()) {
                    resumeAll(true);
                }
            } else if (playResult == MediaPlayerController.PlayResult.STOP) {
                Noise.removeFromList(playlist, noise);
                // When the last sound stops, the service leaves foreground and removes the
                // notification.
                if (playlist.isEmpty()) {
                    stopForeground(true);
                    isForeground = false;
                }
            }

            Log.e("TAG", "played sound Successfully");
            return playResult;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TAG", "Error in playing favorited sounds : " + e.toString());
            // Any exception from the controller gives null, which matches neither PLAY nor STOP.
            return null;
        }
    }


    public boolean playFavorite(String favId, List<Noise> list) {
        // stopAll leaves favoritePlaying unchanged, so the check below still sees the favorite
        // that was playing. Starting that same favorite again therefore only turns it off and
        // returns false.
        stopAll();
        if (favId.equals(this.favoritePlaying)) {
            this.favoritePlaying = null;
            return false;
        } else {
            for (Noise noise : list) {
                // Writing each saved volume to preferences first makes play() load it as the
                // sound's volume.
                Pref.setInt(this, "volume_" + noise.soundResId, noise.volume);
                play(noise);
            }
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("favorite_play"));
        // Set after the loop, because each play() call clears favoritePlaying.
        this.favoritePlaying = favId;
        if (listener != null) {
            listener.onPlayListChanged();
        }
        return true;
    }


    public boolean resumeAll(boolean listenerNeedsNotification) {
        // Cleared before the empty check, so a later play() does not see a stale pause.
        isPaused = false;


        if (playlist.isEmpty()) {
            return false;
        }

        mediaController.resumeAll();

        updateNotification();

        if (listenerNeedsNotification && listener != null) {
            listener.onResumeAll();
        }
        return true;
    }

    private void updateNotification() {
        // Posts only while something is playing. It uses hashCode() as the notification id, the
        // same id stopAll cancels.
        boolean buildNotification = isPlaying();
        int notificationHashCode = hashCode();


        if (buildNotification) {

            if (mNotifyMode != NOTIFY_MODE_NONE) {
                stopForeground(buildNotification);
            } else if (!buildNotification) {
                mNotificationManager.cancel(notificationHashCode);
            }
        }

        if (buildNotification) {
            // Calling startForeground again with the same id replaces the notification, so each
            // call refreshes its button and countdown text.
            startForeground(notificationHashCode, buildNotification());
        }

    }

    public boolean pauseAll(boolean listenerNeedsNotification) {
        isPaused = true;

        if (playlist.isEmpty()) {
            return false;
        }
        mediaController.pauseAll();
        updateNotification();

        if (listenerNeedsNotification && listener != null) {
            listener.onPauseAll();
        }
        return true;
    }


    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        init();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Handles actions sent by the notification buttons through retrievePlaybackAction.
        handleIntent(intent);

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }


    private void handleIntent(Intent intent) {
        // A restarted service can receive a null intent, and intents without an action are also
        // ignored.
        if (intent == null || intent.getAction() == null) {
            return;
        }

        String action = intent.getAction();

        if (action.equalsIgnoreCase(ACTION_PLAY)) {

            resumeAll(true);

        } else if (action.equalsIgnoreCase(ACTION_PAUSE)) {

            pauseAll(true);

        } else if (action.equalsIgnoreCase(ACTION_STOP)) {

            stopAll();
            // Clears the favorite, so choosing it again starts it instead of being treated as a
            // second tap that turns it off.
            favoritePlaying = null;

        }
    }


    /**
     * Called on each countdown tick while foreground, so the notification text follows the
     * remaining time.
     */
    public void updateTime() {
        if (countdownTime > 0) {
            updateNotification();
        } else {
            updateNotification();
        }
    }


    /**
     * Callbacks for a bound client. onTick receives the seconds left after each countdown step,
     * and the others report pause, resume, stop-all and a favorite replacing the playlist.
     */
    public interface CountdownListener {

        void onResumeAll();

        void onPauseAll();

        void onTick(int countdown);

        void onStopAll();

        void onPlayListChanged();
    }


}
