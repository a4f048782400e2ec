/*
 * Wraps a SQLite database that holds two tables. One lists downloaded items by text id, name and
 * reciter name. The other holds favourites keyed by text id plus a category string such as 'Audio'
 * or 'Video'. open() must run before any other method, since every query goes through the db field
 * it sets, and close() ends that handle. The nested helper creates both tables and rebuilds them
 * when DATABASE_VERSION changes.
 */
package islam.naats.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class DBHandler {

	public static final String KEY_ID = "_id";
	public static final String KEY_NAME = "name";
	public static final String KEY_QARINAME = "qariname";

	public static final String KEY_ID_FAV = "_id_fav";
	public static final String KEY_NAME_FAV = "name_fav";
	public static final String KEY_URL_FAV = "url_fav";
	public static final String KEY_IMAGE_FAV = "image_fav";
	public static final String KEY_ISMP_FAV = "ismp_fav";
	public static final String KEY_QARINAME_FAV= "qariname_fav";
	public static final String KEY_CAT_FAV= "cat_fav";

	public static final String TAG ="DBHandler";
	private static final String DATABASE_NAME = "NaatApp";
	Context cont;
	private static final String DATABASE_TABLE ="NaatAppRecords";
	private static final String DATABASE_TABLE_FAV ="NaatFavRecords";
	/**
	 * Raising this number makes the helper run onUpgrade, which drops both tables, so every stored
	 * download record and favourite is lost.
	 */
	private static final int DATABASE_VERSION =6;
	private SQLiteDatabase db;

	private DatabaseHelper dbhelper;

	public DBHandler(Context cont)
	{this.cont=cont;
	dbhelper = new DatabaseHelper(cont);
	}
	public DBHandler open() throws SQLException 
	{
		db =dbhelper.getWritableDatabase();
		return this;
	}
	public void close()
	{
		db.close();
	}
	/**
	 * Adds a new row on every call, even for an id and category that are already stored;
	 * isFavAvalaible is the check for that. Returns the new row id, or -1 if SQLite rejects the
	 * insert.
	 */
	public long insertFavouriteRecords(String _id_fav,String name_fav, String url_fav, String image_fav, String ismp_fav, String qari_name, String cat_fav)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_ID_FAV , _id_fav);
		values.put(KEY_NAME_FAV, name_fav);
		values.put(KEY_URL_FAV, url_fav);
		values.put(KEY_IMAGE_FAV, image_fav);
		values.put(KEY_ISMP_FAV, ismp_fav);
		values.put(KEY_QARINAME_FAV, qari_name);
		values.put(KEY_CAT_FAV, cat_fav);
		return db.insert(DATABASE_TABLE_FAV, null, values);
	}
	public long insertRecords(String _id,String name,String qariname)
	{
		ContentValues values = new ContentValues();
		values.put(KEY_ID , _id);
		values.put(KEY_NAME, name);
		values.put(KEY_QARINAME,qariname);

		return db.insert(DATABASE_TABLE, null, values);
	}

	/**
	 * Removes only rows that match both id and category, so the same id saved under 'Audio' and
	 * under 'Video' is deleted separately.
	 */
	public void deleteFavRecords(String _id_fav, String cat_fav)
	{
		String sql="delete from "+DATABASE_TABLE_FAV+" where "+KEY_ID_FAV+"=?"+" and "+KEY_CAT_FAV+"=?";
		db.execSQL(sql, new Object[]{String.valueOf(_id_fav), String.valueOf(cat_fav)});
	}
	public void deleteDownloadRecords(String _id)
	{
		String sql="delete from "+DATABASE_TABLE+" where "+KEY_ID+"=?";
		db.execSQL(sql, new Object[]{_id});
	}
	/**
	 * Each returned cursor stays open and the caller must close it; the Audio and Video variants
	 * filter on the exact category text.
	 */
	public Cursor getFavoruritesRecords() {
		return db.rawQuery("select * from "+DATABASE_TABLE_FAV, null);
	}	
	public Cursor getFavoruritesRecordsAudio() {
		return db.rawQuery("select * from "+DATABASE_TABLE_FAV+" where "+KEY_CAT_FAV+"='Audio'", null);
	}	
	public Cursor getFavoruritesRecordsVideo() {
		return db.rawQuery("select * from "+DATABASE_TABLE_FAV+" where "+KEY_CAT_FAV+"='Video'", null);
	}
	public Cursor getDownloadRecords() {
		return db.rawQuery("select * from "+DATABASE_TABLE, null);
	}
	/**
	 * Counts matching rows and closes the cursor before returning, so any count above zero,
	 * including duplicates, gives true.
	 */
	public boolean isFavAvalaible(String _id_fav, String cat_fav) {
		Cursor c =db.rawQuery("select * from "+DATABASE_TABLE_FAV+" where "+KEY_ID_FAV+"=?"+" and "+KEY_CAT_FAV+"=?",
				new String[]{String.valueOf(_id_fav), String.valueOf(cat_fav)});
		int i =c.getCount();
		c.close();
		if(i>0)
			return true;
		else
			return false;
	}	
	public boolean isAvailable(String _id) {
		Cursor c =db.rawQuery("select * from "+DATABASE_TABLE+" where "+KEY_ID+"=?", new String[]{String.valueOf(_id)});
		int i =c.getCount();
		c.close();
		if(i>0)
			return true;
		else
			return false;
	}

	class DatabaseHelper extends SQLiteOpenHelper
	{
		public DatabaseHelper(Context context) {
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
			super(context, name, factory, version);

		}

		/**
		 * The integer id column is SQLite's own autoincrement key; the text _id column stores the
		 * caller's id and is not unique.
		 */
		private static final String DATABASE_CREATE = 
				"create table "+DATABASE_TABLE +" ("
						+"id integer primary key autoincrement, "
						+KEY_ID+" text, "
						+KEY_NAME +" text, "
						+KEY_QARINAME+" text)";
		private static final String DATABASE_CREATE_FAV = 
				"create table "+DATABASE_TABLE_FAV +" ("
						+"id integer primary key autoincrement, "
						+KEY_ID_FAV+" text, "
						+KEY_NAME_FAV +" text, "
						+KEY_URL_FAV+" text, "
						+KEY_IMAGE_FAV+" text, "
						+KEY_ISMP_FAV+" text, "
						+KEY_QARINAME_FAV+" text, "
						+KEY_CAT_FAV+" text)";

		/**
		 * Both statements share one try, so if the first create fails the second is skipped and
		 * the error is only printed.
		 */
		@Override
		public void onCreate(SQLiteDatabase database) {
			try {

				database.execSQL(DATABASE_CREATE);
				database.execSQL(DATABASE_CREATE_FAV);

			} catch (SQLException e) {

				e.printStackTrace();

			}

		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

			Log.w(TAG, "Upgrading database from version oldVersion to "
					+ " newVersion" + " " + ", which will destroy all old data");

			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
			db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE_FAV);
			onCreate(db);
		}

	}

}
