/*
 * Exercises List_db on Robolectric's SQLite. rows reads every row from fetchData as name;url;date
 * strings and closes the cursor. The test checks insert ids, a rejected duplicate name, deletion
 * by name, and clearing the table.
 */
package com.evtara.brain0;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.database.Cursor;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sound list store on Robolectric's SQLite. */
@RunWith(RobolectricTestRunner.class)
public class ListDbTest {

	private static List<String> rows(List_db db) {
		List<String> rows = new ArrayList<>();
		Cursor cur = db.fetchData();
		while (cur.moveToNext())
			rows.add(cur.getString(0) + ";" + cur.getString(1) + ";" + cur.getString(2));
		cur.close();
		return rows;
	}

	@Test
	public void insertFetchAndDelete() {
		List_db db = new List_db(RuntimeEnvironment.getApplication()).openWritable();
		// Ids are non-zero and grow by one per insert, so the second id is the first plus 1.
		long first = db.insertTitle("비 오는 날", "http://a.example/1.ogg", "20261201");
		long second = db.insertTitle("초인종", "http://a.example/2.mp3", "20261202");
		assertNotEquals(0, first);
		assertEquals(first + 1, second);
		assertEquals(List.of("비 오는 날;http://a.example/1.ogg;20261201", "초인종;http://a.example/2.mp3;20261202"), rows(db));

		// Inserting a name that already exists returns 0 and adds no row. After the store is
		// opened again, it still holds 2 rows.
		assertEquals(0, db.insertTitle("초인종", "http://a.example/other.ogg", "20261203"));
		db.openWritable();
		assertEquals(2, rows(db).size());

		// delTitle removes only the row with that name; delContents then leaves the table empty.
		db.delTitle("비 오는 날");
		assertEquals(List.of("초인종;http://a.example/2.mp3;20261202"), rows(db));
		db.delContents();
		assertEquals(List.of(), rows(db));
		db.close();
	}
}
