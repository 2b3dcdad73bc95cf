/*
 * Robolectric tests of playing sounds from the main screen's rows and from code: toggling a
 * looping sound with its stored or default volume, the limit of ten at once, pausing and resuming
 * the whole mix, the foreground notification's actions, and pausing for an incoming call. Each
 * test reads the service's players and the screen through Phone.
 */
package com.branevan.sleepsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.branevan.sleepsounds.activities.MainActivity;
import com.branevan.sleepsounds.model.Noise;
import com.branevan.sleepsounds.utils.Pref;
import com.branevan.sleepsounds.utils.mediaplayer.MediaPlayerController.PlayResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlaybackTest {

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void tappingASoundStartsItLoopingAndTappingAgainStopsIt() throws Exception {
        Phone phone = new Phone();
        // Stored volumes are percentages: 30 for this sound becomes 0.3, while a sound with none
        // stored plays at 0.5.
        Pref.setInt(phone.app, "volume_" + R.raw.rain_umbrella, 30);
        // Rows 0 and 1 of the rain page are the morning rain and umbrella sounds.
        Phone.click(phone.row(0, 0));
        Phone.click(phone.row(0, 1));

        assertTrue(phone.player(R.raw.rain_morning_rain).isPlaying());
        assertTrue(phone.player(R.raw.rain_morning_rain).isLooping());
        assertEquals(0.5f, Phone.volumeOf(phone.player(R.raw.rain_morning_rain)), 0.001f);
        assertEquals(0.3f, Phone.volumeOf(phone.player(R.raw.rain_umbrella)), 0.001f);
        assertEquals(R.drawable.box_selected_bg_new, Phone.boxOf(phone.row(0, 0)));
        // A playing row animates its icon text; stopping clears the animation.
        assertNotNull(phone.row(0, 0).findViewById(R.id.iconTextAnimated).getAnimation());
        // The play button shows pause while sounds play, and the badge counts them.
        assertEquals(R.drawable.nav_pause, Phone.shown(phone.main.findViewById(R.id.imv_play)));
        View badge = phone.main.findViewById(R.id.tv_playing_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", text(badge));

        // A second tap stops the sound and removes its player, so the lookup returns null.
        Phone.click(phone.row(0, 0));
        assertNull(phone.player(R.raw.rain_morning_rain));
        assertEquals(R.drawable.box_bg_new, Phone.boxOf(phone.row(0, 0)));
        assertNull(phone.row(0, 0).findViewById(R.id.iconTextAnimated).getAnimation());
        assertEquals("1", text(badge));

        // A sound started from another list (as a favorite does) is the same sound as its row.
        phone.main.play(NoiseListCreator.createRainList().get(2));
        // Tapping its row stops it, leaving only the umbrella; tapping that stops the last sound
        // and hides the badge.
        Phone.click(phone.row(0, 2));
        assertEquals(1, phone.service.getPlayingCount());
        Phone.click(phone.row(0, 1));
        assertEquals(0, phone.service.getPlayingCount());
        assertEquals(View.GONE, badge.getVisibility());
    }

    @Test
    public void aSoundBeyondTenIsRefused() throws Exception {
        Phone phone = new Phone();
        // Eleven sounds are needed, so the ocean list is appended to the rain list.
        List<Noise> sounds = new ArrayList<>(NoiseListCreator.createRainList());
        sounds.addAll(NoiseListCreator.createOceanList());
        for (int i = 0; i < 10; i++) {
            assertEquals(PlayResult.PLAY, phone.main.play(sounds.get(i)));
        }

        // The eleventh is refused with a toast, and no player is created for it.
        assertEquals(PlayResult.OUT_OF_POOL, phone.main.play(sounds.get(10)));
        assertEquals("10 sounds can be played at a time", ShadowToast.getTextOfLatestToast());
        assertEquals(10, phone.service.getPlayingCount());
        assertNull(phone.player(sounds.get(10).soundResId));
        // Stopping one makes room again.
        assertEquals(PlayResult.STOP, phone.main.play(sounds.get(0)));
        assertEquals(PlayResult.PLAY, phone.main.play(sounds.get(10)));
    }

    @Test
    public void playButtonPausesAndResumesTheMix() throws Exception {
        Phone phone = new Phone();
        // With nothing playing, the play button shows a toast.
        phone.click(R.id.imv_play);
        assertEquals("No sounds selected", ShadowToast.getTextOfLatestToast());

        Phone.click(phone.row(0, 0));
        phone.click(R.id.imv_play);
        // Pausing keeps the players but stops them, and the button switches to play.
        assertTrue(phone.service.isPaused());
        assertFalse(phone.player(R.raw.rain_morning_rain).isPlaying());
        assertEquals(R.drawable.nav_play, Phone.shown(phone.main.findViewById(R.id.imv_play)));

        // A second tap resumes the same player.
        phone.click(R.id.imv_play);
        assertFalse(phone.service.isPaused());
        assertTrue(phone.player(R.raw.rain_morning_rain).isPlaying());
        assertEquals(R.drawable.nav_pause, Phone.shown(phone.main.findViewById(R.id.imv_play)));

        // A sound started while paused resumes the whole mix.
        phone.click(R.id.imv_play);
        Phone.click(phone.row(0, 1));
        assertFalse(phone.service.isPaused());
        assertTrue(phone.player(R.raw.rain_morning_rain).isPlaying());
        assertEquals(R.drawable.nav_pause, Phone.shown(phone.main.findViewById(R.id.imv_play)));
    }

    /**
     * The intent wrapped by the action is handed straight to onStartCommand, and the looper is
     * idled so the screen catches up.
     */
    private static void send(Phone phone, Notification.Action action) {
        Intent intent = shadowOf(action.actionIntent).getSavedIntent();
        phone.service.onStartCommand(intent, 0, 1);
        Phone.idle();
    }

    @Test
    public void foregroundNotificationActionsPauseResumeAndStop() throws Exception {
        Phone phone = new Phone();
        Phone.click(phone.row(0, 0));

        // Playing a sound puts the service in the foreground; with no timer set, the text says it
        // never turns off.
        Notification notification = shadowOf(phone.service).getLastForegroundNotification();
        assertEquals("Sleep Sounds Machine", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Playing (Never auto off)", notification.extras.getString(Notification.EXTRA_TEXT));
        // Tapping the notification opens the main activity.
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // The first action toggles between pause and resume; the latest notification is fetched
        // again for the second tap.
        send(phone, notification.actions[0]);
        assertTrue(phone.service.isPaused());
        assertEquals(R.drawable.nav_play, Phone.shown(phone.main.findViewById(R.id.imv_play)));
        notification = shadowOf(phone.service).getLastForegroundNotification();
        send(phone, notification.actions[0]);
        assertFalse(phone.service.isPaused());
        assertTrue(phone.player(R.raw.rain_morning_rain).isPlaying());

        // The second action stops every sound, takes the service out of the foreground and
        // unselects the row.
        send(phone, notification.actions[1]);
        assertEquals(0, phone.service.getPlayingCount());
        assertNull(phone.player(R.raw.rain_morning_rain));
        assertTrue(shadowOf(phone.service).isForegroundStopped());
        assertEquals(R.drawable.box_bg_new, Phone.boxOf(phone.row(0, 0)));
    }

    @Test
    public void aPhoneCallPausesTheMixAndIdleResumesIt() throws Exception {
        Phone phone = new Phone();
        Phone.click(phone.row(0, 0));

        // A ringing phone-state broadcast pauses the mix and an idle one resumes it; each needs
        // the looper idled to be delivered.
        phone.app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra("state", TelephonyManager.EXTRA_STATE_RINGING));
        Phone.idle();
        assertTrue(phone.service.isPaused());
        assertFalse(phone.player(R.raw.rain_morning_rain).isPlaying());

        phone.app.sendBroadcast(new Intent("android.intent.action.PHONE_STATE")
                .putExtra("state", TelephonyManager.EXTRA_STATE_IDLE));
        Phone.idle();
        assertFalse(phone.service.isPaused());
        assertTrue(phone.player(R.raw.rain_morning_rain).isPlaying());
    }
}
