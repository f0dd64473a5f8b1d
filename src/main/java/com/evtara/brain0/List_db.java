package com.evtara.brain0;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

/**
 * Wraps one SQLite table of title, url and date rows. Callers must call openWritable or
 * openReadable first, because these create the helper and set mDb, which every query, insert and
 * delete uses. close releases the helper.
 */
public class List_db {

	public static final String TABLE_NAME = "Bell_Table";

	/**
	 * The database file shares its name with its one table.
	 */
	public static final String DATABASE_NAME = TABLE_NAME;

	private static final int DATABASE_VERSION = 1 ;

	private ContentValues insertInitialValues;

	private final Context context;

	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {

			super(context, DATABASE_NAME, null, DATABASE_VERSION);

		}

		/**
		 * Runs only when the database file is first created, making the table from
		 * DATABASE_CREATE.
		 */
		@Override
		public void onCreate(SQLiteDatabase db) {

			db.execSQL(DATABASE_CREATE);

		}

		@Override

		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

		}

	}

	private DatabaseHelper mDbHelper;

	private SQLiteDatabase mDb;

	private static final String DATABASE_CREATE =

	"CREATE TABLE " + TABLE_NAME + "(_id INTEGER PRIMARY KEY AUTOINCREMENT, "

	+ "title TEXT, url TEXT, date TEXT" + ");";

	public List_db(Context context) {

		this.context = context;

		new DatabaseHelper(context);

	}

	/**
	 * Replaces any previous helper without closing it; the returned this allows chaining, such as
	 * new List_db(ctx).openWritable().
	 */
	public List_db openWritable() throws SQLException {

		mDbHelper = new DatabaseHelper(context);

		mDb = mDbHelper.getWritableDatabase();

		return this;

	}

	public List_db openReadable() throws SQLException {

		mDbHelper = new DatabaseHelper(context);

		mDb = mDbHelper.getReadableDatabase();

		return this;

	}

	public void close() {

		mDbHelper.close();

	}

	/*
	 * Inserts the row unless a row with the same title already exists;
	 * in that case the helper is closed and 0 is returned.
	 */
	public long insertTitle(String title, String url, String date)

	throws SQLiteConstraintException {
		// The cursor starts before the first row, so each pass moves forward then compares column
		// 0, which is title because of fetchData's column order; the isLast check stops after the
		// final row is compared.
		Cursor cur = fetchData();
		boolean check = true;

		if (cur.getCount() != 0) {
			do {
				if (cur.isLast()) {
					break;
				}
				cur.moveToNext();
				if (cur.getString(0).equals(title)) {
					check = false;
					break;
				}
			} while (true);
		}
		cur.close();

		if (check) {
			insertInitialValues = new ContentValues();
			insertInitialValues.put("title", title);
			insertInitialValues.put("url", url);
			insertInitialValues.put("date", date);
			// Returns the new row id; a database error is thrown rather than returned.
			return mDb.insertOrThrow(TABLE_NAME, null, insertInitialValues);
		} else {
			close();
			return 0;
		}
	}

	/**
	 * Returns every row with columns in the order title, url, date; the caller must close the
	 * cursor.
	 */
	public Cursor fetchData() {

		return mDb.query(TABLE_NAME, new String[] { "title", "url", "date" },
				null, null, null, null, null);

	}

	/**
	 * Removes every row whose title matches exactly, not only the first.
	 */
	public void delTitle(String title) {

		mDb.delete(TABLE_NAME, "title = ?", new String[] { title });

	};
	
	/**
	 * Reuses mDbHelper, so an open call must have come first; any failure is reported with a short
	 * toast instead of being thrown.
	 */
	public void delContents(){
        try{
      	  mDb = mDbHelper.getWritableDatabase();
      	  mDb.execSQL("delete from "+TABLE_NAME+";");
     }catch (Exception e) {
      	   Toast.makeText(context, "\uc0ad\uc81c\uc911 \uc624\ub958\uac00 \ubc1c\uc0dd\ud558\uc600\uc2b5\ub2c8\ub2e4", Toast.LENGTH_SHORT).show();
     }
			
	}

}
