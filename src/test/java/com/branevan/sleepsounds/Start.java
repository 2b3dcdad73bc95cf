package com.branevan.sleepsounds;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command runs this (it is no part of the test run): it launches the app as the
 * phone does and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void launch() {
        Phone phone = new Phone();
        List<String> tabs = phone.tabs();
        System.out.println("Tabs: " + String.join(" | ", tabs));
        int current = ((ViewPager) phone.main.findViewById(R.id.pager_category)).getCurrentItem();
        System.out.println("Page " + tabs.get(current) + ":");
        RecyclerView sounds = phone.page(current).recNoises;
        for (int i = 0; i < sounds.getChildCount(); i++) {
            System.out.println("  " + ((TextView) sounds.getChildAt(i).findViewById(R.id.tv_name)).getText());
        }
    }
}
