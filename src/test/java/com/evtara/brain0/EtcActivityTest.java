/*
 * Tests Etc_activity and the two post screens under Robolectric. start returns only once both
 * promoted app icons have drawables, since they load asynchronously. Tests then check icon choice
 * by install state, button targets, the kakaolink contents and the exit dialog. post drives either
 * post screen with the same text and checks the share URL it opens.
 */
package com.evtara.brain0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import com.evtara.brain0.facebookapp.f_MainActivity;
import com.evtara.brain0.twitterapp.t_MainActivity;
import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The more screen and the post screens. */
public class EtcActivityTest extends ServerTest {

	private static int iconWidth(ImageView view) {
		// Reads the decoded bitmap's width, which differs between the installed and not-installed
		// icon images compared below.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	private Etc_activity start() {
		Etc_activity etc = Robolectric.buildActivity(Etc_activity.class).setup().get();
		ImageView app1 = etc.findViewById(R.id.app1), app2 = etc.findViewById(R.id.app2);
		// Both icons are set asynchronously; waiting for both keeps the width checks from reading
		// an unset drawable.
		idleUntil(() -> app1.getDrawable() != null && app2.getDrawable() != null);
		return etc;
	}

	@Test
	public void promotedAppsShowAndOpenTheAppOrItsMarketPage() {
		// Registers com.evtara.memo as installed and gives it a launcher activity. The screen sees
		// it as installed, and clicking it can resolve its launch intent.
		PackageInfo memo = new PackageInfo();
		memo.packageName = "com.evtara.memo";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(memo);
		ComponentName launcher = new ComponentName("com.evtara.memo", "com.evtara.memo.Main");
		IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_LAUNCHER);
		install(launcher, filter);

		Etc_activity etc = start();
		assertEquals("알람 시계", ((TextView) etc.findViewById(R.id.app1_name)).getText().toString());
		assertEquals("메모장", ((TextView) etc.findViewById(R.id.app2_name)).getText().toString());
		assertEquals(40, iconWidth(etc.findViewById(R.id.app1))); // not installed: app1_down.png
		assertEquals(36, iconWidth(etc.findViewById(R.id.app2))); // installed: app2.png
		// Only two promoted apps are filled in: the later slots are hidden, and clicking app3
		// starts nothing.
		assertEquals(View.GONE, etc.findViewById(R.id.app3).getVisibility());
		assertEquals(View.GONE, etc.findViewById(R.id.app4_name).getVisibility());

		etc.findViewById(R.id.app2).performClick();
		// The installed app opens its launcher component; the missing one opens its market details
		// page instead.
		assertEquals(launcher, shadowOf(etc).getNextStartedActivity().getComponent());
		etc.findViewById(R.id.app1).performClick();
		assertEquals(Uri.parse("market://details?id=com.evtara.alarm"), shadowOf(etc).getNextStartedActivity().getData());
		etc.findViewById(R.id.app3).performClick();
		assertNull(shadowOf(etc).getNextStartedActivity());
	}

	@Test
	public void buttonsOpenMySoundsKakaoFacebookAndTwitter() throws Exception {
		Etc_activity etc = start();
		etc.findViewById(R.id.btn).performClick();
		assertEquals(save_Tab.class.getName(), shadowOf(etc).getNextStartedActivity().getComponent().getClassName());
		etc.findViewById(R.id.btn2).performClick();
		// Before installKakaoTalk, btn2 starts nothing. After it, btn2 starts a sendurl link
		// carrying the message, the store URL and the metadata.
		assertNull(shadowOf(etc).getNextStartedActivity());
		installKakaoTalk();
		etc.findViewById(R.id.btn2).performClick();
		Uri link = shadowOf(etc).getNextStartedActivity().getData();
		assertEquals("sendurl", link.getHost());
		assertEquals("벨소리천국으로 멋진 벨소리를 가져보세요!", link.getQueryParameter("message"));
		assertEquals("https://play.google.com/store/apps/details?id=com.evtara.brain0", link.getQueryParameter("url"));
		assertEquals("bell://com.evtara.brain0", new JSONArray(link.getQueryParameter("metainfo")).getJSONObject(0).getString("executeurl"));
		etc.findViewById(R.id.btn3).performClick();
		assertEquals(f_MainActivity.class.getName(), shadowOf(etc).getNextStartedActivity().getComponent().getClassName());
		etc.findViewById(R.id.btn4).performClick();
		assertEquals(t_MainActivity.class.getName(), shadowOf(etc).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backAsksBeforeLeaving() {
		Etc_activity etc = start();
		back(etc);
		// Back opens an exit dialog and leaves the activity running. btn3 only closes the dialog,
		// while btn2 finishes the activity.
		Dialog exit = ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertFalse(etc.isFinishing());
		click(exit.findViewById(R.id.btn3)); // 아니오
		assertFalse(exit.isShowing());
		assertFalse(etc.isFinishing());
		back(etc);
		click(ShadowDialog.getLatestDialog().findViewById(R.id.btn2)); // 예
		assertTrue(etc.isFinishing());
	}

	private static void post(Class<? extends f_MainActivity> screen, int button, String host) {
		f_MainActivity activity = Robolectric.buildActivity(screen).setup().get();
		((EditText) activity.findViewById(R.id.comment)).setText("좋은 벨소리 & 추천");
		activity.findViewById(button).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, share.getAction());
		assertEquals(host, share.getData().getHost());
		assertTrue(share.getDataString().contains(Uri.encode("좋은 벨소리 & 추천")));
		// The store URL also appears encoded, because it is a query value of the share page.
		assertTrue(share.getDataString().contains(Uri.encode("https://play.google.com/store/apps/details?id=com.evtara.brain0")));
	}

	@Test
	public void postScreensOpenTheShareePageWithTheText() {
		post(f_MainActivity.class, R.id.post, "www.facebook.com");
		post(t_MainActivity.class, R.id.tweet, "twitter.com");
	}
}
