/*
 * Keeps a size-capped SQLite cache of web-service responses, one row per stored result with its
 * url and an integer time. open() must run first, because every query method goes through the db
 * field it assigns, and close() releases it. Inserts evict the row with the lowest id once the row
 * count reaches Max. Lookups return raw cursors that the caller must close.
 */
package islam.naats.helper_s3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBCache {
	 

	public static final String KEY_URL = "url";
	public static final String KEY_RESULT = "result";
	public static final String KEY_TIME = "time";

	/**
	 * Row limit checked by insertRecords before each insert. With 200 rows present, one row is
	 * deleted and one is added, so a table filled only through insertRecords stays at 200.
	 */
	public static final int Max = 200;

	public static final String TAG = "CacheDB";

	private static final String DATABASE_NAME = "WebServices";
	private static final String DATABASE_TABLE = "Services";
	private static final int DATABASE_VERSION = 1;

	/**
	 * The id column is autoincrement, so ids only grow and the smallest id belongs to the oldest
	 * surviving row.
	 */
	private static final String DATABASE_CREATE = "create table Services (id integer primary key autoincrement, url "
			+ "text, result text, time integer)";

	private DatabaseHelper dbhelper;
	private SQLiteDatabase db;
	Context cont;

	public DBCache(Context cont) {
		this.cont = cont;
		dbhelper = new DatabaseHelper(cont);
	}

	class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		public DatabaseHelper(Context context, String name,
				SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			try {
				db.execSQL(DATABASE_CREATE);
			} catch (SQLException e) {
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			Log.w(TAG, "Upgrading database from version " + "oldVersion" + " to "
					+ " newVersion" + " , which will destroy all old data");

			// Any version change drops the Services table and recreates it empty, so all cached
			// rows are lost.
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			onCreate(db);
		}
	}

	// ---opens the database---
	public DBCache open() throws SQLException {
		db = dbhelper.getWritableDatabase();
		return this;
	}

	// ---closes the database---
	public void close() {
		db.close();
	}


	// ---insert records into the database, dropping the oldest one when full---
	public long insertRecords(String url, String result, Integer time) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_URL, url);
		initialValues.put(KEY_RESULT, result);
		initialValues.put(KEY_TIME, time);
		// The count is checked before the insert: at 200 rows, getMinId picks the oldest row, it
		// is removed, and then the new row is added.
		if (isMax(Max)) {
			deleteRecords(getMinId());
		}
		return db.insert(DATABASE_TABLE, null, initialValues);
	}

	// ---updates records---
	public long updateRecords(String url, String result, Integer time, int id) {
		ContentValues initialValues = new ContentValues();
		initialValues.put(KEY_URL, url);
		initialValues.put(KEY_RESULT, result);
		initialValues.put(KEY_TIME, time);
		// Returns the number of rows changed by the id match, widened to long; 0 means no row had
		// that id.
		return db.update(DATABASE_TABLE, initialValues, "id =" + id, null);
	}

	// ---deletes records---
	public void deleteRecords(int key) {
		String strSQL = "delete from " + DATABASE_TABLE + " where id=" + key;
		db.execSQL(strSQL);
	}

	// ---deletes records by url---
	public void deleteRecordsByUrl(String url) {
		String strSQL = "delete from " + DATABASE_TABLE + " where url=?";
		db.execSQL(strSQL, new Object[] { String.valueOf(url) });
	}

	// ---retrieves all the records---
	public Cursor getRecords() {
		return db.rawQuery("select * from " + DATABASE_TABLE, null);
	}

	// ---gets min id---
	public int getMinId() {
		Cursor c = db
				.rawQuery("select min(id) from " + DATABASE_TABLE, null);
		c.moveToFirst();
		int min = c.getInt(0);
		c.close();
		return min;

	}

	// ---if database is max---

	public boolean isMax(int max) {
		Cursor c = db.rawQuery("select count(*) from " + DATABASE_TABLE, null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		// True when the table holds max rows or more, e.g. 200 rows with max 200.
		return count >= max;
	}

	// ---retrieves a particular records by url---
	public Cursor getRecordsByUrl(String url) {
		// Several rows can share a url; ordering by id descending puts the most recently inserted
		// one first.
		return db.rawQuery("select * from " + DATABASE_TABLE
				+ " where url=? order by id desc", new String[] { String.valueOf(url) });

	}

	// ---retrieves a particular records by time---
	public Cursor getRecordsByTime(String url, Integer time) {
		// Only rows whose time is strictly greater than the given value match, so a cutoff of 1000
		// excludes a row stored with time 1000.
		return db.rawQuery("select * from " + DATABASE_TABLE + " where url=?"
				+ " and time > " + time, new String[] { String.valueOf(url) });
	}

}
