/*
 * Base activity that wraps each activity's context with Calligraphy, so the library applies its
 * fonts to views inflated by the activity, and adds a helper that creates a fragment from its
 * class and adds it to a container.
 */
package com.branevan.sleepsounds.activities;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class BaseActivity extends AppCompatActivity {
  @Override
  public void attachBaseContext(Context newBase) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }


  public void addFragment(int container, Class<? extends Fragment> fragmentClass) {
    Fragment fragment = null;
    // newInstance needs a public no-argument constructor; any exception is printed and no fragment
    // is added.
    try {
      fragment = fragmentClass.newInstance();
      FragmentManager fragmentManager = getSupportFragmentManager();
      FragmentTransaction transaction = fragmentManager.beginTransaction();
      transaction.add(container, fragment);
      transaction.commit();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
