package com.evtara.brain0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabWidget;
import android.widget.TextView;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The launcher screen reads the server's values and opens main_Tab. */
public class SplashTest extends ServerTest {

	/** Also the app's start command: prints what main_Tab shows once the splash has opened it. */
	@Test
	public void opensMainTabWithServerValues() throws InterruptedException {
		splash s = Robolectric.buildActivity(splash.class).setup().get();
		Thread.sleep(1000); // the loaders all finish before the main thread handles their messages
		// Returns once the splash has queued a start intent, which happens after its background
		// loads post back to the main thread.
		idleUntil(() -> shadowOf(s).peekNextStartedActivity() != null);
		Intent intent = shadowOf(s).getNextStartedActivity();
		assertEquals(main_Tab.class.getName(), intent.getComponent().getClassName());
		assertEquals("true", intent.getStringExtra("event_"));
		assertEquals("market://details?id=com.evtara.brain0", intent.getStringExtra("market"));
		assertEquals("7.0.7", intent.getStringExtra("last_ver"));
		assertNotNull(intent.getByteArrayExtra("bm"));
		assertTrue(s.isFinishing());
		// Moves the looper clock three seconds ahead so that any delayed post runs now; a second
		// start would leave another intent to read below.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertNull("main_Tab opened twice", shadowOf(s).getNextStartedActivity());

		// Built from the captured intent so that main_Tab gets the same extras. The tag1 child
		// comes from the LocalActivityManager, which works here only because of the shadows in
		// this test tree.
		main_Tab tab = Robolectric.buildActivity(main_Tab.class, intent).setup().get();
		ListView list = tab.getLocalActivityManager().getActivity("tag1").findViewById(R.id.list);
		idleUntil(() -> list.getAdapter() != null);
		System.out.println("main_Tab: " + ((TextView) tab.findViewById(R.id.title)).getText()
				+ " / " + ((TextView) tab.findViewById(R.id.sub_title)).getText());
		TabWidget tabs = tab.findViewById(android.R.id.tabs);
		for (int i = 0; i < tabs.getTabCount(); i++)
			System.out.println("tab " + i + ": " + ((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
		// Footer rows are left out of the printout, but getCount in the assertion below still
		// counts them.
		for (int i = 0; i < list.getCount() - list.getFooterViewsCount(); i++) {
			TextView row = list.getAdapter().getView(i, null, list).findViewById(R.id.top_row_text);
			System.out.println("row " + i + ": " + row.getText());
		}
		assertEquals(31, list.getCount());
	}

	@Test
	public void unknownHostShowsConnectionFailedToast() {
		// With no proxy host, the default selector gives a direct connection to the app's real
		// hosts, and the test expects that connection to fail.
		System.clearProperty("http.proxyHost");
		splash s = Robolectric.buildActivity(splash.class).setup().get();
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("벨소리 천국과 연결에 실패하였습니다.\n다시 재접속 바랍니다", ShadowToast.getTextOfLatestToast());
		idleUntil(s::isFinishing);
		assertNull(shadowOf(s).getNextStartedActivity());
	}

	@Test
	public void missingEventImageStillOpensMainTab() {
		// assertTrue confirms that the file was present in this test's copy before the delete.
		assertTrue(served("ringtone-server.example/bellplayer0/event.png").delete());
		splash s = Robolectric.buildActivity(splash.class).setup().get();
		idleUntil(() -> shadowOf(s).peekNextStartedActivity() != null);
		assertEquals("true", shadowOf(s).getNextStartedActivity().getStringExtra("event_"));
	}

	@Test
	public void noEventFileClosesSplash() {
		assertTrue(served("ringtone-server.example/bellplayer0/event.txt").delete());
		splash s = Robolectric.buildActivity(splash.class).setup().get();
		idleUntil(s::isFinishing);
		// Same three-second advance, so that a delayed start of main_Tab would be caught.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
		assertNull(shadowOf(s).getNextStartedActivity());
	}
}
