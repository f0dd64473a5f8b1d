/*
 * Shadow for every Activity. getParent uses the value stored by ShadowActivity.setParent when
 * there is one and otherwise reads the platform's mParent field, so a tab child finds its
 * ActivityGroup.
 */
package com.evtara.brain0.shadows;

import android.app.Activity;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * ShadowActivity.getParent() returns a shadow field that only ShadowActivity.setParent() sets, so a child
 * started by LocalActivityManager (whose real Activity.mParent is the ActivityGroup) would see null.
 * This subclass keeps all ShadowActivity behaviour and falls back to the real mParent.
 */
@Implements(Activity.class)
public class RealParentActivity extends ShadowActivity {
    @Implementation
    @Override
    protected Activity getParent() {
        Activity p = super.getParent();
        return p != null ? p : (Activity) ReflectionHelpers.getField(realActivity, "mParent");
    }
}
