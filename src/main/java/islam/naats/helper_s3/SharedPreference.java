/*
 * Keeps a string list as a Gson JSON array under one key of the "AOP_PREFS" file, plus static
 * helpers that read and write single values in the default preferences. The list methods load the
 * whole list, change it and write it back with commit, so each call rewrites the full array. It
 * also formats the current date as text.
 */
package islam.naats.helper_s3;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class SharedPreference {

	public static final String PREFS_NAME = "AOP_PREFS";
	public static final String PREFS_KEY = "AOP_PREFS_String";
	Context context;

	/**
	 * Starts a new list when none is stored; duplicates are not checked, so adding the same string
	 * twice stores it twice.
	 */
	public void addFavorite(Context context, String result) {
		List<String> favorites = getFavorites(context);
		if (favorites == null)
			favorites = new ArrayList<String>();
		favorites.add(result);
		save(context, favorites);
	}

	public void save(Context context, List<String> favorites) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		editor = settings.edit();

		Gson gson = new Gson();
		String jsonFavorites = gson.toJson(favorites);


		editor.putString(PREFS_KEY, jsonFavorites);

		// commit writes synchronously and returns only once the data is saved, unlike apply.
		editor.commit();
	}

	public String getValue() {
		return context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE).getString(PREFS_KEY, null);
	}

	public void clearSharedPreference(Context context) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		editor = settings.edit();

		editor.clear();
		editor.commit();
	}

	

	/**
	 * Returns null, not an empty list, when the key is absent; otherwise the decoded array is
	 * copied into an ArrayList, because the list from Arrays.asList is fixed-size and would reject
	 * add and remove.
	 */
	public ArrayList<String> getFavorites(Context context) {
		SharedPreferences settings;
		List<String> favorites;
		settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);

		if (settings.contains(PREFS_KEY)) {
			String jsonFavorites = settings.getString(PREFS_KEY, null);
			Gson gson = new Gson();
			String[] favoriteItems = gson.fromJson(jsonFavorites,
					String[].class);
			favorites = Arrays.asList(favoriteItems);
			favorites = new ArrayList<String>(favorites);
			return (ArrayList<String>) favorites;
		} else
			return null;
	}

	/**
	 * remove(Object) drops only the first equal entry; nothing is written when no list is stored.
	 */
	public void removeFavorite(Context context, String result) {
		ArrayList<String> favorites = getFavorites(context);
		if (favorites != null) {
			favorites.remove(result);
			save(context, favorites);
		}

	}
	/**
	 * Deletes only the list key, whereas clearSharedPreference empties the whole AOP_PREFS file.
	 */
	public void removeValue(Context context) {
		SharedPreferences settings;
		SharedPreferences.Editor editor;

		settings = context.getSharedPreferences(PREFS_NAME,
				Context.MODE_PRIVATE);
		editor = settings.edit();

		editor.remove(PREFS_KEY);
		editor.commit();

	}

	public static void SaveInt(String key, int value, Context context){
		SharedPreferences.Editor prefsEditor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		prefsEditor.putInt(key, value);
		prefsEditor.commit();
	}
	public static void SaveString(String key, String value, Context context){
		SharedPreferences.Editor prefsEditor = PreferenceManager
				.getDefaultSharedPreferences(context).edit();
		prefsEditor.putString(key, value);
		prefsEditor.commit();
	}
	//======================Value get string in shared preference===============//

	public static int getIntValue(String name, Context context) {
		// A missing int reads as 0 and a missing string as "", so absent and stored-default values
		// look the same.
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(name, 0);
	}
	public static String getValue(String name, Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(name, "");
	}
	//================ for getting current date==========================
	public static String getCurrentDate(){
		Calendar c = Calendar.getInstance();
		// Gives a zero-padded day and month separated by " / ", followed by a trailing space.
		SimpleDateFormat df = new SimpleDateFormat("dd / MM / yyyy ");
		String strDate = df.format(c.getTime());
		return strDate ;
	}
}
