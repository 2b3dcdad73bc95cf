/*
 * Robolectric tests of the favorites screen, opened as a user does through the main screen's more
 * button. Preset generation runs as an AsyncTask whose executor is swapped for a list, so each
 * test chooses when the presets get built and can check or rotate the screen first. The tests
 * cover the nine stored presets and their order, saving the unsaved mix, playing and stopping a
 * favorite, renaming, removing and leaving.
 */
package com.branevan.sleepsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.branevan.sleepsounds.activities.FavoritesActivity;
import com.branevan.sleepsounds.model.Favorite;
import com.branevan.sleepsounds.model.Noise;
import com.branevan.sleepsounds.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {
    private final List<Runnable> background = new ArrayList<>();
    private ActivityController<FavoritesActivity> screen;

    /** Opens Favorites from the main screen's more button, as the user does. */
    private FavoritesActivity open(Phone phone) {
        // Must come before the click, so the task started on create lands in the list instead of
        // running.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        phone.click(R.id.imv_more);
        Intent intent = shadowOf(phone.main).getNextStartedActivity();
        assertEquals(FavoritesActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume, so the activity is on screen when returned; the
        // controller is kept for recreate().
        screen = Robolectric.buildActivity(FavoritesActivity.class, intent).setup();
        return screen.get();
    }

    /** Lets the presets' background generation run and finish. */
    private void generate() {
        // Loops until the list is empty instead of over a copy, so a task that queues another one
        // is run too.
        while (!background.isEmpty()) {
            background.remove(0).run();
        }
        // AsyncTask delivers its result on the main looper, so idling it lets the list update.
        Phone.idle();
    }

    private static View row(FavoritesActivity favorites, String name) {
        RecyclerView list = favorites.recFavorite;
        // Only laid-out children are searched, so a row scrolled out of view is reported missing.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (name(list.getChildAt(i)).equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String name(View row) {
        return ((EditText) row.findViewById(R.id.tv_name)).getText().toString();
    }

    private static Favorite stored(String name) {
        // Returns the first favorite stored under that name, or null when none is.
        List<Favorite> found = Favorite.find(Favorite.class, "name = ?", name);
        return found.isEmpty() ? null : found.get(0);
    }

    @Test
    public void firstOpenGeneratesTheNinePresetsNewestFirst() {
        Phone phone = new Phone();
        FavoritesActivity favorites = open(phone);

        assertEquals(View.VISIBLE, favorites.progress.getVisibility());
        favorites.onBackPressed();
        assertFalse(favorites.isFinishing());
        generate();
        assertEquals(View.GONE, favorites.progress.getVisibility());
        // Nine presets are stored and a flag marks generation as done.
        assertEquals(9, Favorite.count(Favorite.class));
        assertTrue(Pref.getBoolean(phone.app, "PREF_IS_GENERATED_FAVORITE", false));
        // Newest first, so the preset built last heads the list.
        assertEquals("Relaxing rain", name(favorites.recFavorite.getChildAt(0)));
        assertEquals("Rainy day", name(favorites.recFavorite.getChildAt(1)));
        // A preset's sounds are found both by its unique id and by its database id.
        assertEquals(2, Noise.getFavoriteNoise(stored("Rainy day").uniqueId).size());
        assertEquals(2, Favorite.getNoisesByFavoritesId(stored("Rainy day").getId().intValue()).size());
    }

    @Test
    public void rotatingWhileThePresetsAreGeneratedStoresThemOnce() {
        FavoritesActivity first = open(new Phone());
        FavoritesActivity rotated = screen.recreate().get();
        generate();

        // Nine favorites and 22 sounds show the presets were stored only once, though two
        // activities existed.
        assertEquals(9, Favorite.count(Favorite.class));
        assertEquals(22, Noise.count(Noise.class));
        // Only the rebuilt activity receives the list; the old one never gets an adapter.
        assertNull(first.recFavorite.getAdapter());
        assertEquals(View.GONE, rotated.progress.getVisibility());
        assertEquals(9, rotated.recFavorite.getAdapter().getItemCount());
    }

    @Test
    public void theUnsavedMixIsNamedAfterItsSoundsAndSavedWithThem() {
        Phone phone = new Phone();
        // Starts a rain sound and the first sound on page 8 without saving them as a favorite.
        Phone.click(phone.row(0, 0));
        Phone.click(phone.row(8, 0));
        FavoritesActivity favorites = open(phone);
        generate();

        View first = favorites.recFavorite.getChildAt(0);
        // The unsaved mix heads the list, named by joining its sound names with commas, with the
        // name field focused for editing.
        assertEquals("Morning rain,Piano", name(first));
        assertTrue(first.findViewById(R.id.tv_name).hasFocus());
        // Tapping its status saves the mix and marks it as the favorite playing.
        Phone.click(first.findViewById(R.id.imv_status));

        Favorite saved = stored("Morning rain,Piano");
        List<Noise> sounds = Noise.getFavoriteNoise(saved.uniqueId);
        assertEquals(2, sounds.size());
        // A sound with no stored volume is saved at 50.
        assertEquals(50, sounds.get(0).volume);
        assertEquals(saved.uniqueId, phone.service.favoritePlaying);
    }

    @Test
    public void playingAFavoritePlaysItsSoundsAndTappingAgainStopsThem() throws Exception {
        Phone phone = new Phone();
        Phone.click(phone.row(0, 1));
        FavoritesActivity favorites = open(phone);
        generate();
        Phone.click(row(favorites, "Rainy day").findViewById(R.id.imv_status));

        assertEquals(2, phone.service.getPlayingCount());
        assertEquals(0.5f, Phone.volumeOf(phone.player(R.raw.rain_morning_rain)), 0.001f);
        assertEquals(0.5f, Phone.volumeOf(phone.player(R.raw.rain_thunders)), 0.001f);
        // Starting a favorite stops the sound played before it; only its own two sounds play, each
        // at half volume.
        assertNull(phone.player(R.raw.rain_umbrella));
        assertEquals(R.drawable.nav_stop, Phone.shown(row(favorites, "Rainy day").findViewById(R.id.imv_status)));
        assertEquals(R.drawable.nav_play, Phone.shown(row(favorites, "Relaxing rain").findViewById(R.id.imv_status)));
        assertEquals(R.drawable.box_selected_bg_new, Phone.boxOf(phone.row(0, 0)));
        assertEquals(R.drawable.box_selected_bg_new, Phone.boxOf(phone.row(0, 2)));
        assertEquals(R.drawable.box_bg_new, Phone.boxOf(phone.row(0, 1)));

        // A second tap on the same status stops every sound and clears the grid selection.
        Phone.click(row(favorites, "Rainy day").findViewById(R.id.imv_status));
        assertEquals(0, phone.service.getPlayingCount());
        assertEquals(R.drawable.box_bg_new, Phone.boxOf(phone.row(0, 0)));
    }

    @Test
    public void aFavoriteCanBeRenamedAndRemoved() {
        Phone phone = new Phone();
        FavoritesActivity favorites = open(phone);
        generate();
        View row = row(favorites, "Marine dream");
        EditText name = row.findViewById(R.id.tv_name);
        // The name is edited while focused and saved by tapping the row's status.
        name.requestFocus();
        name.setText("Sea night");
        Phone.click(row.findViewById(R.id.imv_status));
        favorites.finish();

        // A fresh activity with no intent reads the renamed favorite back from the database.
        favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        Phone.idle();
        row(favorites, "Sea night");
        String uniqueId = stored("Sea night").uniqueId;
        // Removing deletes the favorite, its sound rows and its list entry.
        Phone.click(row(favorites, "Sea night").findViewById(R.id.imv_remove));
        assertNull(stored("Sea night"));
        assertEquals(8, Favorite.count(Favorite.class));
        assertTrue(Noise.getFavoriteNoise(uniqueId).isEmpty());
        assertEquals(8, favorites.recFavorite.getAdapter().getItemCount());
    }

    @Test
    public void backClosesFavorites() {
        FavoritesActivity favorites = open(new Phone());
        generate();
        Phone.click(favorites.imvBack);
        assertTrue(favorites.isFinishing());
    }
}
