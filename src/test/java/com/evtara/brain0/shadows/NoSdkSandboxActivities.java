/*
 * Robolectric shadow, active only from SDK 34, that reports every intent as an ordinary activity
 * so LocalActivityManager can launch the tab children.
 */
package com.evtara.brain0.shadows;

import android.content.Context;
import android.content.Intent;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ActivityThread.performLaunchActivity (reached from LocalActivityManager.startActivity) asks
 * SdkSandboxActivityAuthority whether the intent is an SDK-sandbox activity; under Robolectric that
 * hits ActivityThread.mSystemContext == null / an unimplemented IPackageManager method. Answer "no".
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
    isInAndroidSdk = false, minSdk = 34)
public class NoSdkSandboxActivities {
    @Implementation
    protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
        return false;
    }
}
