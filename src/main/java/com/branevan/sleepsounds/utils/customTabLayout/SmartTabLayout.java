package com.branevan.sleepsounds.utils.customTabLayout;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's tab strip: the SmartTabLayout library's view, under the name the layouts use.
 */
public class SmartTabLayout extends com.ogaclejapan.smarttablayout.SmartTabLayout {
    public SmartTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
