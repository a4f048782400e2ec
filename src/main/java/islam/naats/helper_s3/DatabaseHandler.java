/*
 * Stores two lists of videos, recently viewed and favorites, as two SQLite tables with the same
 * six columns, and converts rows to and from Contact objects. Callers pick the table with a type
 * string: "favorite" selects FAVORITE and any other value selects RECENTLYVIEWS, while several
 * methods are tied to one table. Each read builds Contacts from column positions 0 to 5 in the
 * order id, video_id, title, image, url, date_view, which matches the create statements, so that
 * column order must be kept.
 */
package islam.naats.helper_s3;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler  extends SQLiteOpenHelper{
	 

	/**
	 * Raising this number runs onUpgrade, which drops and recreates both tables and wipes history
	 * and favorites.
	 */
	private static final int DATABASE_VERSION = 1;

	// Database Name
	private static final String DATABASE_NAME = "MAAZQRAAT";

	// Contacts table name
	private static final String TABLE_CONTACTS = "RECENTLYVIEWS";

	private static final String TABLE_CONTACTS_FAVORITE = "FAVORITE";

	private static final String KEY_ID = "id";
	private static final String KEY_Vid_id_NO = "video_id";
	private static final String KEY_TITLE = "title";
	private static final String KEY_IMAGE = "image";
	private static final String KEY_URL = "url";
	private static final String KEY_DATE = "date_view";

	public DatabaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);	
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// id is INTEGER PRIMARY KEY, so SQLite assigns it on insert when addContact leaves it out.
		// video_id is not unique, so the same video can appear in several rows.
		String CREATE_CONTACTS_TABLE = "CREATE TABLE " + TABLE_CONTACTS + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_Vid_id_NO + " TEXT,"	
				+ KEY_TITLE	+ " TEXT," + KEY_IMAGE	+ " TEXT," + KEY_URL + " TEXT,"
				+ KEY_DATE + " TEXT" + ")";
		
		String CREATE_CONTACTS_FAVORITE_TABLE = "CREATE TABLE " + TABLE_CONTACTS_FAVORITE + "("
				+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_Vid_id_NO + " TEXT,"	
				+ KEY_TITLE	+ " TEXT," + KEY_IMAGE	+ " TEXT," + KEY_URL + " TEXT,"
				+ KEY_DATE + " TEXT" + ")";
		
		
		
		
		
		
		db.execSQL(CREATE_CONTACTS_TABLE);
		db.execSQL(CREATE_CONTACTS_FAVORITE_TABLE);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older table if existed
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS_FAVORITE);

		// Create tables again
		onCreate(db);
	}



	// Adding new contact
	public void addContact(Contact contact,String type) {
		 
		
		
		// type must not be null, since it is compared with equals. Any value other than "favorite"
		// goes to the recently-viewed table.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		// The Contact's id is not written; the table assigns a new one, so the passed object's id
		// is ignored.
		values.put(KEY_Vid_id_NO, contact.get_vidid()); 
		values.put(KEY_TITLE, contact.get_Title()); 
		values.put(KEY_IMAGE, contact.get_vidimage());	 
		values.put(KEY_URL, contact.get_vidurl());
		values.put(KEY_DATE, contact.get_date_view());

		// Inserting Row
		
		
		if (type.equals("favorite")){
		
			db.insert(TABLE_CONTACTS_FAVORITE, null, values);
		
		}
		else {
			db.insert(TABLE_CONTACTS, null, values);
		}
		db.close(); // Closing database connection
	}

	// Getting single contact
	Contact getContact(int id) {
		SQLiteDatabase db = this.getReadableDatabase();

		Cursor cursor = db.query(TABLE_CONTACTS, new String[] { KEY_ID,KEY_Vid_id_NO,
				KEY_TITLE, KEY_IMAGE,KEY_URL,KEY_DATE }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		// An empty result closes the cursor and returns null, so callers must handle null when the
		// id is absent.
		if (cursor != null && !cursor.moveToFirst()) {
			cursor.close();
			return null;
		}

		// The id column is read as a string and parsed back to int. The other five columns map to
		// the constructor in table order.
		Contact contact = new Contact(Integer.parseInt(cursor.getString(0)),
				cursor.getString(1), cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5));
		cursor.close();
		// return contact
		return contact;
	}
	
	
	
	
	// Getting favorite single contact
		public   Contact getFavoriteContact(String id) {
			SQLiteDatabase db = this.getReadableDatabase();

			Cursor cursor = null;
			 
				// Matches on video_id, not the row id. If there are duplicates, only the first row
				// returned is used.
				cursor= db.query(TABLE_CONTACTS_FAVORITE, new String[] { KEY_ID,KEY_Vid_id_NO,
						KEY_TITLE, KEY_IMAGE,KEY_URL,KEY_DATE }, KEY_Vid_id_NO + "=?",
						new String[] { String.valueOf(id) }, null, null, null, null);
			
			if  (cursor != null && !cursor.moveToFirst()) {
				cursor.close();
				return null;
			}

			Contact contact = new Contact(Integer.parseInt(cursor.getString(0)),
					cursor.getString(1), cursor.getString(2),cursor.getString(3),cursor.getString(4),cursor.getString(5));
			cursor.close();
			// return contact
			return contact;
		}

	// Getting All Contacts, newest row first
	public  List<Contact> getAllContacts(String type) {
		List<Contact> contactList = new ArrayList<Contact>();
		// Select All Query
		String selectQuery = "" ;
		//if the activity is favorite , show favorites
		if (type.equals("favorite")){
		 selectQuery = "SELECT  * FROM " + TABLE_CONTACTS_FAVORITE;

		}
		
		else { //otherwise show recently viewed
			
			
			 selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;
		}

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToLast()) {
			// Walks from the last row back to the first, so the list holds the rows in reverse of
			// the cursor's order. An empty table skips the loop and returns an empty list.
			do {
				Contact contact = new Contact();
				contact.setID(Integer.parseInt(cursor.getString(0)));
				contact.set_vidid(cursor.getString(1));
				contact.set_vidtitle(cursor.getString(2));
				contact.set_vidimage(cursor.getString(3));
				contact.set_vidurl(cursor.getString(4));
				contact.set_date_view(cursor.getString(5));
				
				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToPrevious());
		}
		cursor.close();
		
		
		
		
		
		
		
		
		
		
		

		// return contact list
		return contactList;
	}

	// Updating single contact
	public int updateContact(Contact contact) {
		// Only the recently-viewed table is updated, keyed by the Contact's id, so the contact
		// must carry an id set by a read. Returns the count of rows changed.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_Vid_id_NO, contact.get_vidid()); 
		values.put(KEY_TITLE, contact.get_Title());
		values.put(KEY_IMAGE, contact.get_vidimage());	
		values.put(KEY_URL, contact.get_vidurl());	
		values.put(KEY_DATE, contact.get_date_view());

		// updating row
		return db.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
				new String[] { String.valueOf(contact.getID()) });
	}

	// Deleting single contact
	 
	public void deleteContact(String vid_id) {
		SQLiteDatabase db = this.getWritableDatabase();
	 
		 
		// Removes every recently-viewed row with that video id, not just one.
		db.delete(TABLE_CONTACTS,  KEY_Vid_id_NO+ "=?",
				new String[] { String.valueOf(vid_id) });
		db.close();
	}
	
	
	
	
	 
	public void deleteFavoriteContact(String vid_id) {
		SQLiteDatabase db = this.getWritableDatabase();
		
	 
		 
		// Removes every favorite with that video id, whatever its url.
		db.delete(TABLE_CONTACTS_FAVORITE,  KEY_Vid_id_NO+ "=?",
				new String[] { String.valueOf(vid_id) });
		db.close();
	}
	
	
	
	

	// Deleting a favorite by video id and url
	public void deleteContactBy(String vid_id,String url) {
		SQLiteDatabase  db = this.getWritableDatabase();

		db.execSQL("DELETE FROM " + TABLE_CONTACTS_FAVORITE + " WHERE " + KEY_Vid_id_NO
				+ "= ? AND " + KEY_URL +"=?",
				new Object[] { String.valueOf(vid_id), String.valueOf(url) });

		db.close();

	}
	
	public void deleteRecentlyViewContactBy(String vid_id, String url) {
		SQLiteDatabase  db = this.getWritableDatabase();

		// Both video id and url must match, so a recently-viewed row with the same video but
		// another url stays.
		db.execSQL("DELETE FROM " + TABLE_CONTACTS + " WHERE " + KEY_Vid_id_NO
				+ "= ? AND " + KEY_URL +"=?",
				new Object[] { String.valueOf(vid_id), String.valueOf(url) });

		db.close();
		
	}

	// Getting contacts Count
	public int getContactsCount() {
		// Counts by loading every row and reading the cursor's row count.
		String countQuery = "SELECT  * FROM " + TABLE_CONTACTS;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.rawQuery(countQuery, null);

		// return count
		int count = cursor.getCount();
		cursor.close();
		return count;
	}
	public String Last_Contact(int pos) {
		
		String video="";
		List<Contact> contactList = new ArrayList<Contact>();
		String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS;

		SQLiteDatabase db = this.getWritableDatabase();
		Cursor cursor = db.rawQuery(selectQuery, null);

		// looping through all rows and adding to list
		if (cursor.moveToFirst()) {
		 
			do {
				Contact contact = new Contact();
				contact.setID(Integer.parseInt(cursor.getString(0)));
				contact.set_vidid(cursor.getString(1));
				contact.set_vidtitle(cursor.getString(2));
				contact.set_vidimage(cursor.getString(3));
				contact.set_vidurl(cursor.getString(4));
				contact.set_date_view(cursor.getString(5));
				 
				// Adding contact to list
				contactList.add(contact);
			} while (cursor.moveToNext());
			// pos is a zero-based index into the rows in cursor order. With 3 rows, pos 2 gives
			// the third row's video id and pos 3 throws IndexOutOfBoundsException. An empty table
			// skips this and returns an empty string.
			Contact last_contact = contactList.get(pos);
			video = last_contact.get_vidid();
		}
		cursor.close();
		
		return video;
	}
	//delete all recently view in database
	public void delete_allRecentlyviews(){
		
		SQLiteDatabase db = this.getWritableDatabase();
		 
		  
		// A null where clause deletes every row; the table itself stays.
		db.delete(TABLE_CONTACTS, null, null);
 
		
	}
	
	//delete all favorites in database
	public void delete_allFavorite(){
		
		SQLiteDatabase db = this.getWritableDatabase();
		 
		  
		// Same as delete_allRecentlyviews, but for favorites.
		db.delete(TABLE_CONTACTS_FAVORITE, null, null);
 
		
	}
}
