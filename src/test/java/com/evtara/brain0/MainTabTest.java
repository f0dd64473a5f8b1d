/*
 * Starts main_Tab with the event_, market and last_ver extras and checks what it shows. A last_ver
 * other than 7.0.7 brings an update prompt. An event popup can be muted for a day through a stored
 * timestamp. A missing market extra gives a server error alert. The five top buttons switch tabs,
 * subtitle and top bar.
 */
package com.evtara.brain0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import com.ringdroid.RingdroidSelectActivity;
import java.util.Collections;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** main_Tab's version and event dialogs, and its top bar. */
public class MainTabTest extends ServerTest {

	private static main_Tab start(String event, String market, String lastVer) {
		Intent intent = new Intent().putExtra("event_", event).putExtra("market", market).putExtra("last_ver", lastVer);
		// setup() runs create, start and resume, so any dialog opened during startup is already
		// showing when this returns.
		return Robolectric.buildActivity(main_Tab.class, intent).setup().get();
	}

	@Test
	public void otherVersionShowsUpdateDialog() {
		// With 7.0.8 the update alert appears. Its positive button opens the market URL and
		// finishes main_Tab; on a fresh start, its negative button only shows a toast.
		main_Tab tab = start("true", "market://details?id=com.evtara.brain0", "7.0.8");
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("업데이트 하셔야 최신버젼을 사용하실수 있습니다.", shadowOf(update).getTitle());
		click(update.getButton(DialogInterface.BUTTON_POSITIVE));
		Intent market = shadowOf((android.app.Activity) tab).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals("market://details?id=com.evtara.brain0", market.getDataString());
		assertTrue(tab.isFinishing());

		start("true", "market://details?id=com.evtara.brain0", "7.0.8");
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals("업데이트 해야 최신 소리를 받을 수 있어요", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eventPopupStaysAwayForADayAfterToday() {
		// With event_ true and version 7.0.7 the event popup appears, and its image loads in the
		// background into an 80-pixel-wide bitmap.
		start("true", "market", "7.0.7");
		Dialog popup = ShadowDialog.getLatestDialog();
		assertTrue(popup.isShowing());
		ImageView image = popup.findViewById(R.id.event_img);
		idleUntil(() -> image.getDrawable() != null);
		assertEquals(Collections.emptyList(), mainThreadFetches);
		assertEquals(80, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		// close only hides the popup, so the next start shows it again.
		popup.findViewById(R.id.close).performClick();
		assertFalse(popup.isShowing());

		start("true", "market", "7.0.7");
		popup = ShadowDialog.getLatestDialog();
		// today hides the popup and stores a time under KEY_MY_PREFERENCE, so the next start shows
		// no dialog.
		popup.findViewById(R.id.today).performClick();
		assertFalse(popup.isShowing());

		// Clearing Robolectric's dialog record lets a null latest dialog prove that this start
		// showed none.
		ShadowDialog.reset();
		start("true", "market", "7.0.7");
		assertNull(ShadowDialog.getLatestDialog());

		// a day and an hour later
		android.content.SharedPreferences prefs = org.robolectric.RuntimeEnvironment.getApplication()
				.getSharedPreferences("com.evtara.brain0", Context.MODE_PRIVATE);
		// Moves the stored time back 25 hours: 25 × 3,600,000 ms = 90,000,000 ms, more than a day,
		// so the popup shows again.
		prefs.edit().putLong(main_Tab.KEY_MY_PREFERENCE, prefs.getLong(main_Tab.KEY_MY_PREFERENCE, 0) - 25 * 3600_000L).commit();
		start("true", "market", "7.0.7");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void missingExtrasShowServerErrorDialog() {
		// A null market extra brings the server error alert; its positive button finishes
		// main_Tab.
		main_Tab tab = start("true", null, "7.0.7");
		AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("서버접속이 원활하지 않으니 잠시후 다시 접속하세요 ㅠㅠ", shadowOf(error).getTitle());
		click(error.getButton(DialogInterface.BUTTON_POSITIVE));
		assertTrue(tab.isFinishing());
	}

	@Test
	public void topButtonsSwitchTabs() {
		main_Tab tab = start("false", "market", "7.0.7");
		TabHost tabs = tab.findViewById(R.id.tabhost);
		// Parallel arrays: index i pairs each top button with tab i, the top bar drawable, the
		// subtitle and the activity class hosted under tag i+1.
		int[] buttons = {R.id.top_btt_01, R.id.top_btt_02, R.id.top_btt_03, R.id.top_btt_04, R.id.top_btt_05};
		int[] bars = {R.drawable.tab1, R.drawable.tab2, R.drawable.w3, R.drawable.tab3, R.drawable.tab4};
		String[] subtitles = {"배경음", "효과음", "명대사", "벨만들기", "마이벨"};
		Class<?>[] screens = {bell_list.class, bell_list.class, bell_list.class, RingdroidSelectActivity.class, save_Tab.class};
		// Walks from the last tab to the first so that every click moves away from the tab before
		// it.
		for (int i = 4; i >= 0; i--) {
			tab.findViewById(buttons[i]).performClick();
			assertEquals(i, tabs.getCurrentTab());
			assertEquals(screens[i], tab.getLocalActivityManager().getActivity("tag" + (i + 1)).getClass());
			assertEquals(subtitles[i], ((TextView) tab.findViewById(R.id.sub_title)).getText().toString());
			assertEquals(bars[i], shadowOf(tab.findViewById(R.id.topbar).getBackground()).getCreatedFromResId());
		}
		// The third tab is a bell_list given the fashion category.
		assertEquals("fashion", tab.getLocalActivityManager().getActivity("tag3").getIntent().getStringExtra("category"));
	}
}
