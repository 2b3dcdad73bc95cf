package com.branevan.sleepsounds;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branevan.sleepsounds.activities.MainActivity;
import com.branevan.sleepsounds.fragments.CategoryFragment;
import com.branevan.sleepsounds.services.MediaPlayerService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Does the phone's part under Robolectric: decodes every sound, runs MediaPlayerService when the
 * app starts and binds it, and launches MainActivity from the launcher. Also reads the screen.
 */
public class Phone {
    public final Context app = RuntimeEnvironment.getApplication();
    public final MediaPlayerService service;
    public final MainActivity main;

    public Phone() {
        // A day long, as Robolectric's simulated looping piles up events at each repeat.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(86_400_000, 0));
        service = Robolectric.buildService(MediaPlayerService.class).create().get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, MediaPlayerService.class), service.onBind(null));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(View view) {
        view.performClick();
        idle();
    }

    public void click(int id) {
        click(main.findViewById(id));
    }

    /** The titles the tab strip shows, in order. */
    public List<String> tabs() {
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabs)).getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    public CategoryFragment page(int position) {
        return (CategoryFragment) main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager_category + ":" + position);
    }

    public View row(int page, int index) {
        return page(page).recNoises.getChildAt(index);
    }

    /** The drawable resource an ImageView shows. */
    public static int shown(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    /** The box behind a sound's icon: box_selected_bg_new while it plays. */
    public static int boxOf(View row) {
        return shadowOf(row.findViewById(R.id.imv_icon).getBackground()).getCreatedFromResId();
    }

    /** The service's player for a sound, or null when none plays it. */
    public MediaPlayer player(int soundResId) throws Exception {
        Field controller = MediaPlayerService.class.getDeclaredField("mediaController");
        controller.setAccessible(true);
        Object mediaController = controller.get(service);
        Field players = mediaController.getClass().getDeclaredField("players");
        players.setAccessible(true);
        return ((Map<Integer, MediaPlayer>) players.get(mediaController)).get(soundResId);
    }

    public static float volumeOf(MediaPlayer player) {
        return shadowOf(player).getLeftVolume();
    }
}
