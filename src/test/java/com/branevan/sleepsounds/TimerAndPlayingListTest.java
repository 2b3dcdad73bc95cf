/*
 * Robolectric tests of the sleep timer and the playing-list dialog. The timer is set from a dialog
 * of preset times or a custom hours-and-minutes picker, counts down on screen and in the
 * notification, and stops every sound when it reaches zero. The playing list shows each playing
 * sound with its volume bar and a stop button, plus a master bar tied to the music stream. Time is
 * moved by stepping the main looper's clock.
 */
package com.branevan.sleepsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.sleepsounds.utils.Pref;
import com.shawnlin.numberpicker.NumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class TimerAndPlayingListTest {

    private static void pass(int seconds) {
        // Steps the clock one second at a time, running whatever falls due at each step.
        for (int i = 0; i < seconds; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static String timer(Phone phone) {
        return ((TextView) phone.main.findViewById(R.id.tv_timer)).getText().toString();
    }

    /**
     * Starts the first two rain sounds straight through the activity, skipping the rows.
     */
    private static Phone playingTwo() {
        Phone phone = new Phone();
        phone.main.play(NoiseListCreator.createRainList().get(0));
        phone.main.play(NoiseListCreator.createRainList().get(1));
        return phone;
    }

    @Test
    public void presetTimerIsRememberedCountsDownAndStopsEverySound() {
        Phone phone = playingTwo();
        phone.click(R.id.layout_timer);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no timer chosen yet, the off option is checked.
        assertEquals(R.id.rad_off, ((RadioGroup) dialog.findViewById(R.id.rad_group_time)).getCheckedRadioButtonId());
        Phone.click(dialog.findViewById(R.id.min_5));
        assertFalse(dialog.isShowing());
        // Choosing a time closes the dialog and stores the chosen option's view id, not a number
        // of minutes.
        assertEquals(R.id.min_5, Pref.getInt(phone.app, "PREF_TIME_PICKER_POS", 0));

        pass(1);
        assertEquals(View.VISIBLE, phone.main.findViewById(R.id.tv_timer).getVisibility());
        // Five minutes less one second is 299 seconds: 0 hours, 4 minutes, 59 seconds.
        assertEquals("00:04:59", timer(phone));
        Notification notification = shadowOf(phone.service).getLastForegroundNotification();
        // The foreground notification shows the same countdown.
        assertEquals("Playing 00:04:59", notification.extras.getString(Notification.EXTRA_TEXT));

        pass(298);
        // Sounds keep playing through the last second.
        assertEquals("00:00:01", timer(phone));
        assertEquals(2, phone.service.getPlayingCount());
        pass(1);
        // At zero every sound stops, the countdown and badge hide, and the timer icon returns.
        assertEquals(0, phone.service.getPlayingCount());
        assertEquals(View.GONE, phone.main.findViewById(R.id.tv_timer).getVisibility());
        assertEquals(View.VISIBLE, phone.main.findViewById(R.id.imv_timer).getVisibility());
        assertEquals(View.GONE, phone.main.findViewById(R.id.tv_playing_count).getVisibility());

        phone.click(R.id.layout_timer);
        dialog = ShadowDialog.getLatestDialog();
        // Reopening checks the stored option again.
        assertEquals(R.id.min_5, ((RadioGroup) dialog.findViewById(R.id.rad_group_time)).getCheckedRadioButtonId());
        Phone.click(dialog.findViewById(R.id.tv_cancel));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void offStopsARunningTimer() {
        Phone phone = playingTwo();
        phone.click(R.id.layout_timer);
        Phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.min_10));
        pass(2);
        phone.click(R.id.layout_timer);
        // Choosing off after two seconds cancels the countdown, so sounds still play well past ten
        // minutes.
        Phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.rad_off));

        assertEquals(View.GONE, phone.main.findViewById(R.id.tv_timer).getVisibility());
        pass(11 * 60);
        assertEquals(2, phone.service.getPlayingCount());
    }

    @Test
    public void customTimerSetsHoursAndMinutes() {
        Phone phone = playingTwo();
        phone.click(R.id.layout_timer);
        Phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_timer));
        Dialog custom = ShadowDialog.getLatestDialog();
        ((NumberPicker) custom.findViewById(R.id.hour_picker)).setValue(1);
        ((NumberPicker) custom.findViewById(R.id.min_picker)).setValue(30);
        Phone.click(custom.findViewById(R.id.imv_ok));

        assertFalse(custom.isShowing());
        pass(1);
        // One hour thirty is 5400 seconds; one second later, 5399 reads as 1 hour, 29 minutes, 59
        // seconds.
        assertEquals("01:29:59", timer(phone));

        phone.click(R.id.layout_timer);
        Phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_custom_timer));
        custom = ShadowDialog.getLatestDialog();
        // Cancelling the custom picker closes it.
        Phone.click(custom.findViewById(R.id.imv_cancel));
        assertFalse(custom.isShowing());
    }

    @Test
    public void playingListShowsEachSoundWithItsVolumeAndStopsThem() throws Exception {
        Phone phone = playingTwo();
        phone.click(R.id.imv_playing_list);
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView list = dialog.findViewById(R.id.rec_playing);
        assertEquals(2, list.getChildCount());
        View first = list.getChildAt(0);
        // Rows follow start order, so the first is morning rain at its default 50.
        assertEquals(R.drawable.icon_rain_morning, Phone.shown(first.findViewById(R.id.imv_icon)));
        SeekBar bar = first.findViewById(R.id.seek_volume);
        assertEquals(50, bar.getProgress());
        assertEquals(0.5f, Phone.volumeOf(phone.player(R.raw.rain_morning_rain)), 0.001f);

        // Moving a sound's bar stores the percent under that sound's key and sets its player to
        // percent/100, here 0.8.
        bar.setProgress(80);
        assertEquals(80, Pref.getInt(phone.app, "volume_" + R.raw.rain_morning_rain, 0));
        assertEquals(0.8f, Phone.volumeOf(phone.player(R.raw.rain_morning_rain)), 0.001f);

        // Stopping removes the row and the sound; the empty message shows only once no row is
        // left.
        Phone.click(list.getChildAt(1).findViewById(R.id.imv_stop));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, phone.service.getPlayingCount());
        assertEquals(View.GONE, dialog.findViewById(R.id.tv_no_sounds_selected).getVisibility());
        Phone.click(list.getChildAt(0).findViewById(R.id.imv_stop));
        assertEquals(0, phone.service.getPlayingCount());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_no_sounds_selected).getVisibility());
    }

    @Test
    public void rowsStillWorkAfterTheTimerStopsEverySoundUnderTheOpenList() {
        Phone phone = playingTwo();
        phone.click(R.id.layout_timer);
        Phone.click(ShadowDialog.getLatestDialog().findViewById(R.id.min_5));
        phone.click(R.id.imv_playing_list);
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.rec_playing);
        // The five-minute timer runs out with the list still open.
        pass(300);
        assertEquals(0, phone.service.getPlayingCount());

        // Its sound was stopped under it, so the first tap plays it again and the second stops it.
        View stop = list.getChildAt(1).findViewById(R.id.imv_stop);
        Phone.click(stop);
        assertEquals(1, phone.service.getPlayingCount());
        Phone.click(stop);
        assertEquals(0, phone.service.getPlayingCount());
        // The second stop tap removed that row, leaving the other one in place.
        assertEquals(1, list.getChildCount());
    }

    @Test
    public void masterBarFollowsTheMusicStream() {
        Phone phone = new Phone();
        AudioManager audio = (AudioManager) phone.app.getSystemService(Context.AUDIO_SERVICE);
        // The master bar starts at the music stream's volume and range.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 4, 0);
        phone.click(R.id.imv_playing_list);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With nothing playing, the dialog shows its empty message.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.tv_no_sounds_selected).getVisibility());
        SeekBar master = dialog.findViewById(R.id.seek_volume);
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), master.getMax());
        assertEquals(4, master.getProgress());

        // Moving the master bar sets the stream volume.
        master.setProgress(7);
        assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        // A volume change made elsewhere reaches the bar through the volume-changed broadcast.
        phone.app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION"));
        Phone.idle();
        assertEquals(2, master.getProgress());
    }
}
