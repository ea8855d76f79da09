/*
 * Static helpers that read and write the app's private preference file "vcyber_ini", each write
 * committing at once. putMapList and getMapList keep a list of string maps as one JSON array
 * string in a second file, "finals". No instance is needed; every call takes the Context used to
 * open the file.
 */
package com.callatra.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SharedPrefs {

    /**
     * File opened by getPrefs for every method except the map list pair.
     */
    private static final String prefsName = "vcyber_ini";

    public static int getInt(String key, Context context, int defaultValue) {
        return getPrefs(context).getInt(key, defaultValue);

    }

    public static void putInt(String key, int value, Context context) {
        SharedPreferences.Editor pref = getPrefs(context).edit();
        pref.putInt(key, value);
        // commit writes synchronously on the calling thread and returns whether it succeeded; that
        // result is discarded here and in the other setters.
        pref.commit();
    }
    
	/**
	 * Each map becomes one JSON object of its entries, e.g. [{a=1},{b=2}] is stored as
	 * [{"a":"1"},{"b":"2"}]. A JSONException on one entry is swallowed, so only that entry is
	 * dropped.
	 */
	public static void putMapList(Context context, String key, List<Map<String, String>> mapList) {
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < mapList.size(); i++) {
			Iterator<Map.Entry<String, String>> iterator = mapList.get(i).entrySet().iterator();
			JSONObject jsonObject = new JSONObject();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				try {
					jsonObject.put(entry.getKey(), entry.getValue());
				} catch (JSONException e) {
				}
			}
			jsonArray.put(jsonObject);
		}
		// Written to "finals", not prefsName, so remove and clear never touch these lists.
		SharedPreferences.Editor pref = context.getSharedPreferences("finals", Context.MODE_PRIVATE).edit();
		pref.putString(key, jsonArray.toString());
		pref.commit();
	}

	public static List<Map<String, String>> getMapList(Context context, String key) {
		List<Map<String, String>> mapList = new ArrayList<Map<String, String>>();
		SharedPreferences p = context.getSharedPreferences("finals", Context.MODE_PRIVATE);
		// A missing key yields "", which makes new JSONArray throw, so the result is an empty
		// list; if parsing fails part way, the maps already read are kept.
		String result = p.getString(key, "");
		try {
			JSONArray jsonArray = new JSONArray(result);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				Map<String, String> map = new HashMap<String, String>();
				JSONArray names = jsonObject.names();
				if (names != null) {
					for (int j = 0; j < names.length(); j++) {
						String name = names.getString(j);
						// getString turns non-string JSON values into their text form, so every
						// map value comes back as a String.
						map.put(name, jsonObject.getString(name));
					}
				}
				mapList.add(map);
			}
		} catch (JSONException e) {
		}
		return mapList;
	}
	
    public static void putString(String key, String value, Context context) {
        SharedPreferences.Editor pref = getPrefs(context).edit();
        pref.putString(key, value);
        pref.commit();
    }

	public static void putBoolean(String key, boolean value, Context context) {
		SharedPreferences.Editor pref = getPrefs(context).edit();
		pref.putBoolean(key, value);
		pref.commit();
	}

    /**
     * defaultValue must be non-null: it is unboxed for getLong, and a null throws
     * NullPointerException.
     */
    public static Long getLong(String key, Context context, Long defaultValue) {
        return getPrefs(context).getLong(key, defaultValue);

    }

	/**
	 * value must be non-null for the same unboxing reason.
	 */
	public static void putLong(String key, Long value, Context context) {
		SharedPreferences.Editor pref = getPrefs(context).edit();
		pref.putLong(key, value);
		pref.commit();
	}

    public static String getString(String key, Context context, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);

    }
	
    /**
     * Returns "" for an absent key, which callers treat as not set.
     */
    public static String getString(String key, Context context) {
        return getPrefs(context).getString(key, "");

    }
	
     public static boolean getBoolean(String key, boolean defaultValue, Context context) {
        return getPrefs(context).getBoolean(key, defaultValue);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(prefsName,
                Context.MODE_PRIVATE);
    }

	public static void putFloat(String key, float value, Context context) {
		SharedPreferences.Editor pref = getPrefs(context).edit();
		pref.putFloat(key, value);
		pref.commit();
	}

	/**
	 * Without an explicit default, an absent key reads as 0.6.
	 */
	public static float getFloat(String key, Context context) {
		return getPrefs(context).getFloat(key, 0.6f);
	}

	public static float getFloat(String key, Context context, float f) {
		return getPrefs(context).getFloat(key, f);
	}

    public static void remove(String key, Context context) {
		SharedPreferences.Editor pref = getPrefs(context).edit();
		pref.remove(key);
		pref.commit();
	}

    /**
     * Clears only the prefsName file; lists saved in "finals" remain.
     */
    public static void clear(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.clear();
        editor.commit();
    }

}
