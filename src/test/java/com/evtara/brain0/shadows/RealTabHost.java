package com.evtara.brain0.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's built-in ShadowTabHost fakes addTab/setCurrentTab/getCurrentView and never starts
 * Intent content through the LocalActivityManager. Registering this empty shadow for TabHost
 * replaces it, so the real android.widget.TabHost code runs.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {
}
