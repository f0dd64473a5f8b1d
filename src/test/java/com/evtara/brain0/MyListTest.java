/*
 * Tests my_list as it appears inside save_Tab, which main_Tab hosts as its fifth tab. Before each
 * test, each of three media/audio folders gets two .ogg files, one .mp3 and a readme.txt. The
 * fifth top button is then pressed and tag1's list is taken; show switches list and listView to
 * another inner tab. Tests cover inner tab switching, playback, deletion, the ringtone picker
 * result and back handling.
 */
package com.evtara.brain0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/** My sounds, as main_Tab's tab 4 shows them. */
public class MyListTest extends ServerTest {
	/**
	 * Index i is the folder behind inner tab i+1, matching the order of the button, category and
	 * ringtone type arrays below.
	 */
	private static final String[] FOLDERS = {"ringtones", "notifications", "alarms"};

	private save_Tab saveTab;
	private my_list list;
	private ListView listView;

	private static File folder(String name) {
		return new File(Environment.getExternalStorageDirectory(), "media/audio/" + name);
	}

	@Before
	public void placeSounds() throws IOException {
		for (String name : FOLDERS) {
			// mkdirs returns false when the folder already exists, so setup fails unless each
			// folder starts absent.
			assertTrue(folder(name).mkdirs());
			// readme.txt checks that only sound files are listed: each folder's list shows 3 rows,
			// not 4.
			for (String file : new String[] {name + "1.ogg", name + "2.mp3", name + "3.ogg", "readme.txt"})
				assertTrue(new File(folder(name), file).createNewFile());
		}
		main_Tab tab = Robolectric.buildActivity(main_Tab.class, new Intent().putExtra("event_", "false")
				.putExtra("market", "market").putExtra("last_ver", "7.0.7")).setup().get();
		// Pressing the fifth top button creates save_Tab inside main_Tab; save_Tab's own inner
		// tabs hold the my_list activities.
		tab.findViewById(R.id.top_btt_05).performClick();
		saveTab = (save_Tab) tab.getLocalActivityManager().getActivity("tag5");
		show("tag1");
	}

	private void show(String tag) {
		// Each inner tag has its own my_list instance, looked up through save_Tab's
		// LocalActivityManager.
		list = (my_list) saveTab.getLocalActivityManager().getActivity(tag);
		listView = list.findViewById(R.id.my_list);
	}

	private String name(int position) {
		return ((TextView) listView.getAdapter().getView(position, null, listView).findViewById(R.id.my_list_text)).getText().toString();
	}

	private void clickRowButton(int position, int id) {
		click(listView.getAdapter().getView(position, null, listView).findViewById(id));
	}

	@Test
	public void buttonsSwitchInnerTabsAndTurnRed() {
		int[] buttons = {R.id.my_list_btt_01, R.id.my_list_btt_02, R.id.my_list_btt_03};
		String[] categories = {"bell", "notification", "alarm"};
		// Iterates backwards so every click changes the inner tab. Only the chosen button turns
		// red; the other two turn white.
		for (int i = 2; i >= 0; i--) {
			saveTab.findViewById(buttons[i]).performClick();
			assertEquals(i, ((TabHost) saveTab.findViewById(R.id.tabhost1)).getCurrentTab());
			show("tag" + (i + 1));
			assertEquals(categories[i], list.getIntent().getStringExtra("category_"));
			// Row order is not fixed, so the three names go into a set, and the one ending in
			// 1.ogg must be this folder's first file.
			assertEquals(FOLDERS[i] + "1.ogg", new HashSet<>(Arrays.asList(name(0), name(1), name(2))).stream()
					.filter(n -> n.endsWith("1.ogg")).findFirst().get());
			for (int b = 0; b < 3; b++)
				assertEquals(b == i ? Color.RED : Color.WHITE, ((Button) saveTab.findViewById(buttons[b])).getCurrentTextColor());
		}
	}

	@Test
	public void listShowsSoundFilesAndTapPlaysAndStops() {
		assertEquals(3, listView.getCount());
		assertEquals(new HashSet<>(Arrays.asList("ringtones1.ogg", "ringtones2.mp3", "ringtones3.ogg")),
				new HashSet<>(Arrays.asList(name(0), name(1), name(2))));
		// A 5000 ms duration keeps the sound playing through the taps that follow.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(5000, 0));
		listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
		Dialog playing = ShadowDialog.getLatestDialog();
		assertEquals(name(1), ((TextView) playing.findViewById(R.id.content)).getText().toString());
		// The playing dialog is built on save_Tab's context, not the embedded list's, as the
		// ContextThemeWrapper's base context shows.
		assertEquals(saveTab, ((android.view.ContextThemeWrapper) playing.getContext()).getBaseContext());
		MediaPlayer mp = ReflectionHelpers.getField(list, "mp");
		assertTrue(mp.isPlaying());
		playing.cancel(); // back, or a touch outside
		// Idling the main looper runs the cancel handling, which must stop the player.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(mp.isPlaying());
		// A new tap creates a new player, so mp is read again. Tapping the same row while it plays
		// stops it.
		listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
		mp = ReflectionHelpers.getField(list, "mp");
		assertTrue(mp.isPlaying());
		listView.performItemClick(listView.getAdapter().getView(1, null, listView), 1, 1);
		assertFalse(mp.isPlaying());

		// a file that can't be read: an error instead of the playing dialog
		ShadowMediaPlayer.addException(DataSource.toDataSource(folder("ringtones").getAbsolutePath() + "/" + name(0)),
				new IOException("unreadable"));
		listView.performItemClick(listView.getAdapter().getView(0, null, listView), 0, 0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("해당파일과 연결에 실패 혹은 파일이 손상되었습니다.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void deleteClosesTheGapAndLongPressDeletesAll() {
		String first = name(0), second = name(1), third = name(2);
		// Deleting the middle row removes its file, and the third row moves up to position 1.
		clickRowButton(1, R.id.my_list_del);
		assertFalse(new File(folder("ringtones"), second).exists());
		assertEquals(2, listView.getCount());
		assertEquals(first, name(0));
		assertEquals(third, name(1));

		// A long press opens an item list alert. Item 0 deletes every sound in the folder, here
		// the 2 left, leaving only readme.txt.
		listView.getOnItemLongClickListener().onItemLongClick(listView, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("총2개의 소리를 지웠습니다.", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("readme.txt"), Arrays.asList(folder("ringtones").list()));
		assertEquals(0, listView.getCount());
	}

	/** Delivers the picker's result as the platform does: to save_Tab, addressed to the child that asked for it. */
	private void deliver(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
		// Calls Activity.dispatchActivityResult on save_Tab with the child's mEmbeddedID, the id
		// the parent uses to route a result to an embedded activity. The reflective call finds the
		// method only if the parameter list matches its signature exactly.
		ReflectionHelpers.callInstanceMethod(Activity.class, saveTab, "dispatchActivityResult",
				from(String.class, ReflectionHelpers.getField(list, "mEmbeddedID")), from(int.class, request.requestCode),
				from(int.class, resultCode), from(Intent.class, data), from(android.app.ComponentCaller.class, null),
				from(String.class, "result"));
	}

	@Test
	public void settingPicksTheDefaultSoundOfTheFolderType() {
		int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
		int[] buttons = {R.id.my_list_btt_01, R.id.my_list_btt_02, R.id.my_list_btt_03};
		for (int i = 0; i < 3; i++) {
			saveTab.findViewById(buttons[i]).performClick();
			show("tag" + (i + 1));
			clickRowButton(0, R.id.my_list_setting);
			// The picker is started through save_Tab, the parent, so the request is read from
			// save_Tab's shadow.
			ShadowActivity.IntentForResult picker = shadowOf((Activity) saveTab).getNextStartedActivityForResult();
			assertEquals(RingtoneManager.ACTION_RINGTONE_PICKER, picker.intent.getAction());
			assertEquals(types[i], picker.intent.getIntExtra(RingtoneManager.EXTRA_RINGTONE_TYPE, -1));
			// A distinct URI per type (ending in 10, 11 and 12) shows that each default was set
			// for its own type.
			Uri picked = Uri.parse("content://media/external/audio/media/" + (i + 10));
			deliver(picker, Activity.RESULT_OK, new Intent().putExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI, picked));
			assertEquals(picked, RingtoneManager.getActualDefaultRingtoneUri(RuntimeEnvironment.getApplication(), types[i]));
		}
		// Still on the alarms tab, a cancelled result with no data only shows the cancel toast.
		clickRowButton(0, R.id.my_list_setting);
		deliver(shadowOf((Activity) saveTab).getNextStartedActivityForResult(), Activity.RESULT_CANCELED, null);
		assertEquals("설정이 취소되었습니다", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void backTwiceLeaves() {
		// Back on the embedded list: the first press shows the toast, and the second finishes the
		// list.
		back(list);
		assertEquals("종료하시려면 뒤로가기 버튼을  한번 더 누르세요.", ShadowToast.getTextOfLatestToast());
		assertFalse(list.isFinishing());
		back(list);
		assertTrue(list.isFinishing());
	}
}
