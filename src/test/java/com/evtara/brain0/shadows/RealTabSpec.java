package com.evtara.brain0.shadows;

import android.widget.TabHost;
import org.robolectric.annotation.Implements;

/** Replaces Robolectric's ShadowTabHost.ShadowTabSpec so the real TabSpec (indicator/content strategies) is used. */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
