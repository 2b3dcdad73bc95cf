/*
 * Robolectric tests of the main screen as the app starts: the playback service is started and
 * bound, ten category tabs show, and the chosen page is restored and saved. Each page lays out its
 * sounds in a three-column grid, the collections button opens the store listing, both ads are
 * requested, and text inflation and fragment adding work.
 */
package com.branevan.sleepsounds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.viewpager.widget.ViewPager;

import com.branevan.sleepsounds.model.Noise;
import com.branevan.sleepsounds.services.MediaPlayerService;
import com.branevan.sleepsounds.utils.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void startRunsTheServiceShowsTenTabsAndRemembersThePage() {
        // Stored before the activity starts, so it opens on page 3.
        Pref.setInt(RuntimeEnvironment.getApplication(), "PREF_PAGE_SELECTED", 3);
        Phone phone = new Phone();

        // The first service the app started is the playback service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MediaPlayerService.class.getName(), started.getComponent().getClassName());
        // Binding made the main activity the service's listener.
        assertSame(phone.main, phone.service.listener);
        assertEquals(Arrays.asList("Rain", "Ocean", "Wind & fire", "Countryside", "Oriental", "Night",
                "City", "Home", "Relaxing", "River"), phone.tabs());

        ViewPager pager = phone.main.findViewById(R.id.pager_category);
        assertEquals(3, pager.getCurrentItem());
        // Changing page writes the new index back at once.
        pager.setCurrentItem(6);
        assertEquals(6, Pref.getInt(phone.app, "PREF_PAGE_SELECTED", 0));
    }

    @Test
    public void categoryPageShowsItsSoundsInAStaggeredThreeColumnGrid() {
        Phone phone = new Phone();
        List<Noise> ocean = NoiseListCreator.createOceanList();

        assertEquals(3, ((GridLayoutManager) phone.page(1).recNoises.getLayoutManager()).getSpanCount());
        // Every ocean sound is laid out as a child, in the list creator's order, with its name and
        // icon.
        assertEquals(ocean.size(), phone.page(1).recNoises.getChildCount());
        for (int i = 0; i < ocean.size(); i++) {
            View row = phone.row(1, i);
            assertEquals(ocean.get(i).name, ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
            assertEquals(ocean.get(i).iconResId, Phone.shown(row.findViewById(R.id.imv_icon)));
        }
        // An even page lowers its middle column, an odd page its outer ones.
        assertEquals(View.VISIBLE, phone.row(0, 0).findViewById(R.id.topSpace1).getVisibility());
        assertEquals(View.VISIBLE, phone.row(0, 0).findViewById(R.id.bottomSpace).getVisibility());
        assertEquals(View.VISIBLE, phone.row(0, 1).findViewById(R.id.topSpace2).getVisibility());
        assertEquals(View.GONE, phone.row(0, 6).findViewById(R.id.bottomSpace).getVisibility());
        assertEquals(View.VISIBLE, phone.row(1, 0).findViewById(R.id.topSpace2).getVisibility());
        assertEquals(View.VISIBLE, phone.row(1, 1).findViewById(R.id.topSpace1).getVisibility());
    }

    @Test
    public void collectionsButtonOpensTheStorePage() {
        Phone phone = new Phone();
        phone.click(R.id.imv_collections);

        // The collections button opens the app's store listing through a view intent.
        Intent intent = shadowOf(phone.main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.branevan.sleepsounds",
                intent.getDataString());
    }

    @Test
    public void bannerAndInterstitialAreRequested() {
        new Phone();
        // Both ad kinds log a request line under this tag; the whole log is used as the failure
        // message.
        String logs = ShadowLog.getLogsForTag("AdsStandIn").toString();
        assertTrue(logs, logs.contains("banner requested"));
        assertTrue(logs, logs.contains("interstitial requested"));
    }

    @Test
    public void textIsInflatedThroughCalligraphyAndFragmentsAreAddedByClass() {
        Phone phone = new Phone();
        // The activity's base context is wrapped by Calligraphy, so inflated text gets its fonts.
        assertTrue(phone.main.getBaseContext() instanceof CalligraphyContextWrapper);

        phone.main.addFragment(android.R.id.content, Fragment.class);
        // Idling commits the pending fragment transaction before the lookup.
        Phone.idle();
        assertNotNull(phone.main.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }
}
