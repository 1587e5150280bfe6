/*
 * Reads and writes two seeding markers in the app-private "PREFS" file; each setter commits at
 * once, so a later read in the same process sees the new value.
 */
package tornevio.email;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The seeding flags in the "PREFS" preferences: whether the built-in objects are inserted, and the
 * version of the object table they were inserted for.
 */
public class SharedPrefs {

	private SharedPreferences prefs;

	public SharedPrefs(Context context) {
		prefs = context.getSharedPreferences("PREFS", Context.MODE_PRIVATE);
	}

	public boolean isInsert() {
		return prefs.getBoolean("is_default_objects_insert", false);
	}

	public void setIsInsert(boolean insert) {
		// commit writes synchronously. With both defaults, false and 0, a fresh install reads as
		// not yet seeded.
		prefs.edit().putBoolean("is_default_objects_insert", insert).commit();
	}

	public int getDBVersion() {
		return prefs.getInt("db_version", 0);
	}

	public void setDBVersion(int version) {
		prefs.edit().putInt("db_version", version).commit();
	}
}
