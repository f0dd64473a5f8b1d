/*
 * Drives bell_list under Robolectric against the served list and sound files. Each test starts the
 * activity for a category and waits until either the adapter or an error alert exists. It then
 * checks paging, new-item marks, playback, saving into storage folders, sharing and back handling.
 * Rows are read straight from the adapter. confirm and saveAs press dialog buttons in the order
 * the screen's dialogs appear.
 */
package com.evtara.brain0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.evtara.brain0.facebookapp.f_MainActivity;
import com.evtara.brain0.twitterapp.t_MainActivity;
import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The sound list tabs. */
public class BellListTest extends ServerTest {
	/**
	 * Path prefix of served files: a_background_sound.txt under it feeds the bell category, and
	 * sound/bgm.ogg holds the audio whose bytes the saved and played copies must equal.
	 */
	private static final String SOUNDS = "bell-sounds.example/bellplayer0/ringsound/";

	private bell_list activity;
	private ListView list;

	private void start(String category) {
		Intent intent = new Intent().putExtra("category", category).putExtra("event_", "true")
				.putExtra("market", "market").putExtra("last_ver", "7.0.7");
		activity = Robolectric.buildActivity(bell_list.class, intent).setup().get();
		list = activity.findViewById(R.id.list);
		// Loading finishes asynchronously, so the wait ends on either outcome: the adapter set
		// after a good load, or the connection alert after a failed one. Waiting for the adapter
		// alone would never be met in failedLoadShowsConnectionDialog.
		idleUntil(() -> list.getAdapter() != null || ShadowAlertDialog.getLatestAlertDialog() != null);
	}

	private View row(int position) {
		// Builds a fresh row with no recycled view, so the row always reflects the adapter's
		// current data.
		return list.getAdapter().getView(position, null, list);
	}

	private String name(int position) {
		return ((TextView) row(position).findViewById(R.id.top_row_text)).getText().toString();
	}

	private static File storage(String path) {
		// Resolves a path under Robolectric's external storage, where the screen writes both
		// hidden playback copies and saved sounds.
		return new File(Environment.getExternalStorageDirectory(), path);
	}

	private static Dialog latest() {
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void listShowsThirtyRowsAndMoreButtonAddsTheRest() {
		start("bell");
		// The bell list holds 35 entries. The first page shows 30 rows and one footer view.
		assertEquals(30, list.getCount() - list.getFooterViewsCount());
		assertEquals(1, list.getFooterViewsCount());
		// The footer sits at adapter position 30, right after rows 0 to 29. Clicking it appends
		// the remaining 5 rows (35 in all) and removes the footer.
		click(((HeaderViewListAdapter) list.getAdapter()).getView(30, null, list));
		assertEquals(35, list.getCount() - list.getFooterViewsCount());
		assertEquals(0, list.getFooterViewsCount());
		// Position 34 is the last of the 35 rows, which shows that the rest were appended in file
		// order.
		assertEquals("[배경음]여름 바다 5", name(34));
	}

	@Test
	public void rowsOfTheLastTwoDaysAreNew() throws IOException {
		// List dates use yyyyMMdd, so today's date marks the first line as new, while the second
		// line carries an old date.
		String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
		// Replaces the served bell list with two name;url;date lines, encoded as EUC-KR so the
		// names read back intact.
		Files.write(served(SOUNDS + "a_background_sound.txt").toPath(),
				("[배경음]새 노래;http://x.example/a.ogg;" + today + "\n[배경음]옛 노래;http://x.example/b.ogg;20200101\n")
						.getBytes(Charset.forName("EUC-KR")));
		start("bell");
		// getCreatedFromResId reveals which drawable the row image background came from: item_new
		// for the row dated today, item for the old one.
		assertEquals(R.drawable.item_new, shadowOf(row(0).findViewById(R.id.top_row_img).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.item, shadowOf(row(1).findViewById(R.id.top_row_img).getBackground()).getCreatedFromResId());
		assertEquals("[배경음]옛 노래", name(1));
	}

	@Test
	public void failedLoadShowsConnectionDialog() {
		// Without the served list the load fails, and the screen must show the connection alert
		// instead of a list.
		assertTrue(served(SOUNDS + "a_background_sound.txt").delete());
		start("bell");
		assertEquals("접속상태가 좋지 않습니다. 다시 접속해주시기 바랍니다",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void eachCategoryListsItsOwnFile() {
		// Each category reads its own list. The second start replaces activity and list, so
		// name(4) reads the best category.
		start("fashion");
		assertEquals(3, list.getCount() - list.getFooterViewsCount());
		assertEquals("[명대사]너나 잘하세요", name(0));
		start("best");
		assertEquals("[효과음]휘파람", name(4));
	}

	@Test
	public void tapPlaysTheSoundAndClosingStopsAndDeletesIt() throws IOException {
		// Every data source reports a 500 ms duration with no preparation delay, so playback
		// starts at once and ends quickly on Robolectric's clock.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		start("bell");
		// Tapping row 1 first downloads its sound; the wait ends when the playing dialog, which
		// has a title_name view, appears.
		list.performItemClick(row(1), 1, 1);
		idleUntil(() -> latest() != null && latest().findViewById(R.id.title_name) != null);
		Dialog playing = latest();
		assertEquals("[배경음]기타 선율 1", ((TextView) playing.findViewById(R.id.content)).getText().toString());
		// The playback copy goes into the hidden .벨소리천국 folder, named after the full row name plus
		// .ogg, and must match the served bytes exactly.
		File hidden = storage(".벨소리천국/[배경음]기타 선율 1.ogg");
		assertArrayEquals(Files.readAllBytes(served(SOUNDS + "sound/bgm.ogg").toPath()), Files.readAllBytes(hidden.toPath()));
		// mp is a private field of bell_list, read by reflection to check the player state.
		MediaPlayer mp = ReflectionHelpers.getField(activity, "mp");
		assertTrue(mp.isPlaying());
		assertEquals(Collections.emptyList(), mainThreadFetches);

		playing.dismiss();
		// Idling the main looper runs the dismiss handling before the checks. That handling must
		// stop the player and delete the hidden copy.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(mp.isPlaying());
		assertFalse(hidden.exists());
	}

	@Test
	public void endOfTheSoundClosesTheDialog() {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(500, 0));
		start("bell");
		list.performItemClick(row(0), 0, 0);
		idleUntil(() -> latest() != null && latest().findViewById(R.id.title_name) != null);
		Dialog playing = latest();
		// Here the 500 ms sound is left to end on its own. Its end must close the dialog and
		// delete row 0's hidden copy.
		idleUntil(() -> !playing.isShowing());
		assertFalse(storage(".벨소리천국/[배경음]잔잔한 피아노 1.ogg").exists());
	}

	@Test
	public void ringtoneButtonSavesIntoRingtones() throws IOException {
		start("bell");
		// The bell button asks for confirmation with the row name; confirming downloads the sound
		// into media/audio/ringtones.
		click(row(0).findViewById(R.id.top_bell));
		assertEquals("[배경음]잔잔한 피아노 1을(를) 설정하시겠습니까?", text(latest(), R.id.content));
		confirm(latest());
		assertArrayEquals(Files.readAllBytes(served(SOUNDS + "sound/bgm.ogg").toPath()),
				Files.readAllBytes(storage("media/audio/ringtones/잔잔한 피아노 1.ogg").toPath()));
		assertEquals("저장 완료!\n벨소리 설정에서 지정하시면 됩니다", text(latest(), R.id.content));
		assertEquals(Collections.emptyList(), mainThreadFetches);

		// the sound is gone from the server: an error, and no saved dialog
		assertTrue(served(SOUNDS + "sound/bgm.ogg").delete());
		click(row(1).findViewById(R.id.top_bell));
		click(latest().findViewById(R.id.kakao));
		// The second save's download fails, so the test waits for the toast. The confirmation
		// dialog must be closed with no saved dialog after it.
		idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("현재기기는 SD카드를 사용할수 없는 상태입니다\nSD카드 사용여부를 확인해 주세요", ShadowToast.getTextOfLatestToast());
		assertFalse(latest().isShowing());
	}

	/** Presses the dialog's 설정/확인 button and waits for the dialog that follows the download. */
	private static void confirm(Dialog dialog) {
		click(dialog.findViewById(R.id.kakao));
		// The wait compares dialogs by identity, so any newer dialog ends it, and callers read the
		// result straight from latest().
		idleUntil(() -> latest() != dialog);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/**
	 * Runs the alarm save on row 2: the alarm button, its confirm, then the folder choice dialog.
	 * A radio of 0 presses confirm with nothing chosen; otherwise the radio is clicked and confirm
	 * waits for the download's result dialog.
	 */
	private void saveAs(int radio) {
		click(row(2).findViewById(R.id.top_alarm));
		click(latest().findViewById(R.id.kakao));
		Dialog select = latest();
		if (radio == 0) click(select.findViewById(R.id.kakao));
		else {
			click(select.findViewById(radio));
			confirm(select);
		}
	}

	@Test
	public void alarmButtonSavesIntoTheChosenFolder() {
		start("bell");
		saveAs(R.id.num1);
		// num1 saves into alarms and num2 into notifications. The same row is saved twice, and
		// each save shows its own completion text.
		assertTrue(storage("media/audio/alarms/봄날의 산책 1.ogg").isFile());
		assertEquals("저장 완료!\n알람 설정에서 지정하시면 됩니다", text(latest(), R.id.content));
		saveAs(R.id.num2);
		assertTrue(storage("media/audio/notifications/봄날의 산책 1.ogg").isFile());
		assertEquals("저장 완료!\n메시지 설정에서 지정하시면 됩니다", text(latest(), R.id.content));
	}

	@Test
	public void alarmButtonWantsAChoiceAndCancelForgetsIt() {
		start("bell");
		saveAs(0);
		// Confirming with no choice shows a toast and keeps the choice dialog open.
		assertEquals("하나를 선택하세요!", ShadowToast.getTextOfLatestToast());
		assertTrue(latest().isShowing());
		click(latest().findViewById(R.id.num1));
		// Choosing num1 and then pressing go cancels: a toast appears and no alarms folder is
		// created. A ringtone save right after still completes, so the cancelled choice leaves
		// nothing behind.
		click(latest().findViewById(R.id.go));
		assertEquals("작업이 취소되었습니다", ShadowToast.getTextOfLatestToast());
		assertFalse(storage("media/audio/alarms").exists());
		click(row(0).findViewById(R.id.top_bell));
		confirm(latest());
		assertEquals("저장 완료!\n벨소리 설정에서 지정하시면 됩니다", text(latest(), R.id.content));
	}

	@Test
	public void shareDialogOpensKakaoTwitterAndFacebook() {
		start("bell");
		click(row(0).findViewById(R.id.top_share));
		click(latest().findViewById(R.id.shareB1));
		// Before installKakaoTalk, the first share button starts no activity. After it, the button
		// starts a kakaolink URI whose message quotes the row name in 『』.
		assertNull(shadowOf(activity).getNextStartedActivity());

		installKakaoTalk();
		click(row(0).findViewById(R.id.top_share));
		click(latest().findViewById(R.id.shareB1));
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals("kakaolink", link.getData().getScheme());
		assertTrue(link.getData().getQueryParameter("message").contains("『[배경음]잔잔한 피아노 1』"));

		click(row(0).findViewById(R.id.top_share));
		click(latest().findViewById(R.id.shareB2));
		// The second and third share buttons open t_MainActivity and f_MainActivity respectively.
		assertEquals(t_MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		click(row(0).findViewById(R.id.top_share));
		click(latest().findViewById(R.id.shareB3));
		assertEquals(f_MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void backTwiceLeaves() {
		start("bell");
		back(activity);
		// The text must match exactly, including its double space. The first back only shows this
		// toast; the second finishes the activity.
		assertEquals("종료하시려면 뒤로가기 버튼을  한번 더 누르세요.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		back(activity);
		assertTrue(activity.isFinishing());
	}
}
