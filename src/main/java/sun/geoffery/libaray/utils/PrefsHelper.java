package sun.geoffery.libaray.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * prefs is static, so every instance reads and writes whichever file was loaded last.
 */
public class PrefsHelper {
	private static String prefsName;
	private final String encryptionKey = "android";
	private static SharedPreferences prefs = null;

	/**
	 * This method will initialise a default preference file.
	 * 
	 * @param context
	 *            the context in which you would like to load these preferences,
	 *            e.g. CurrentActivity.this
	 */
	public static PrefsHelper getDefault(Context context) {
		// Loads only when nothing is loaded yet. After an open(), the helper keeps using that
		// named file.
		if (prefs==null) {
			prefs=PreferenceManager.getDefaultSharedPreferences(context);
		}
		return new PrefsHelper();
	}

	/**
	 * This method will open a preferences file for editing, or
	 * create a new one if it does not already exist.
	 * 
	 * @param context
	 *            the context in which you would like to load these preferences,
	 *            e.g. CurrentActivity.this
	 * @param name
	 *            filename of your preferences file
	 */
	public static PrefsHelper open(Context context, String name) {
		// Reloads only when the name differs from the file already loaded.
		if (prefsName == null || !prefsName.trim().equals(name)) {
			prefsName = name;
			prefs = context.getSharedPreferences(prefsName, Activity.MODE_PRIVATE);
		}
		return new PrefsHelper();
	}

	public static boolean contains(String key){
		return prefs.contains(key);
	}

	public static boolean clear() {
		Editor editor = prefs.edit();
		editor.clear();
		return editor.commit();
	}

	public boolean remove(String key) {
		Editor editor = prefs.edit();
		editor.remove(key);
		return editor.commit();
	}

	public Map getAll() {
		return prefs.getAll();
	}

	public boolean putList(String key, List value) {
		boolean isSucc = false;
		int mSize = value.size();
		// An empty list writes nothing and returns false.
		if (mSize >= 1) {
			Editor editor = prefs.edit();

			// The first element decides the type. A later element of another type throws
			// ClassCastException, and an unlisted type commits no changes.
			if (value.get(0) instanceof String) {
				for (int i = 0; i < mSize; i++) {
					// Each item gets key plus its index, e.g. "ids" with 3 items gives "ids0",
					// "ids1", "ids2".
					editor.putString(key + i, (String) value.get(i));
				}
			} else if (value.get(0) instanceof Long) {
				for (int i = 0; i < mSize; i++) {
					editor.putLong(key + i, (Long) value.get(i));
				}
			} else if (value.get(0) instanceof Float) {
				for (int i = 0; i < mSize; i++) {
					editor.putFloat(key + i, (Float) value.get(i));
				}
			} else if (value.get(0) instanceof Integer) {
				for (int i = 0; i < mSize; i++) {
					// Integers are stored as longs, so read them back with getLong.
					editor.putLong(key + i, (Integer) value.get(i));
				}
			} else if (value.get(0) instanceof Boolean) {
				for (int i = 0; i < mSize; i++) {
					editor.putBoolean(key + i, (Boolean) value.get(i));
				}
			}
			isSucc = editor.commit();
		}
		return isSucc;
	}

	public void putString2(String key, String value) {
		// The "2" setters discard the commit result.
		prefs.edit().putString(key,value).commit();
	}

	public boolean putString(String key, String value) {
		return prefs.edit().putString(key, value).commit();
	}

	public String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}

	public boolean put(String key, String value) {
		return putString(key, value);
	}

	public String get(String key, String defValue) {
		return getString(key, defValue);
	}

	public boolean putEncryptedString(String key, String value) {
		Editor editor = prefs.edit();
		try {
			editor.putString(key, StringCipher.encrypt(encryptionKey, value));
		} catch (Exception e) {
			// When encryption fails, the value is stored as plain text under the same key.
			editor.putString(key, value);
			e.printStackTrace();
		}
		return editor.commit();
	}

	public String getDecryptedString(String key) {
		String strValue = null;
		try {
			strValue = prefs.getString(key, null);
			if (strValue != null && !"".equals(strValue)) {
				// If decryption throws, the raw stored string is returned; an absent key returns
				// null.
				strValue = StringCipher.decrypt(encryptionKey, strValue);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strValue;
	}

	public void putBoolean2(String key, boolean value) {
		prefs.edit().putBoolean(key,value).commit();
	}

	public boolean putBoolean(String key, boolean value) {
		return prefs.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean value) {
		return prefs.getBoolean(key, value);
	}

	public void putInt2(String key, int value) {
		prefs.edit().putInt(key, value).commit();
	}

	public boolean putInt(String key, int value) {
		return prefs.edit().putInt(key, value).commit();
	}

	/**
	 * This method will read an Int from the preferences file.
	 * 
	 * @param key
	 *            the key stored in preferences
	 * @param value
	 *            default Int value to be returned
	 * @return the Int stored in the preferences file, or the default value if
	 *         the key is not found
	 */
	public int getInt(String key, int value) {
		return prefs.getInt(key, value);
	}

	public void putFloat2(String key, float value) {
		prefs.edit().putFloat(key, value).commit();
	}

	public float getFloat(String key, float value) {
		return prefs.getFloat(key, value);
	}

	public void putLong2(String key, long value) {
		prefs.edit().putLong(key, value).commit();
	}

	public long getLong(String key, long value) {
		return prefs.getLong(key, value);
	}

	@SuppressLint("NewApi")
	public Set getStringSet(String key, Set values) {
		return prefs.getStringSet(key, values);
	}

	@SuppressLint("NewApi")
	public void putStringSet2(String key, Set values) {
		prefs.edit().putStringSet(key, values).commit();
	}

}
