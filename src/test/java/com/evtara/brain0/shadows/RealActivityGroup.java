package com.evtara.brain0.shadows;

import android.app.ActivityGroup;
import org.robolectric.annotation.Implements;


/** Replaces ShadowActivityGroup, whose getCurrentActivity() returns a field instead of asking the LocalActivityManager. */
@Implements(ActivityGroup.class)
public class RealActivityGroup extends RealParentActivity {
}
