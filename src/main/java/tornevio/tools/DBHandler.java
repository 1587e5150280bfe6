/*
 * Wraps one SQLite file with two tables: one for built-in objects, which hold drawable ids and a
 * display position, and one for user-added objects, which hold an image path and its crop. open
 * must be called before any other method, because every query goes through the db field it sets,
 * and close releases the connection through the helper. Reads return raw cursors whose column
 * order is fixed by DEFAULT_COLUMNS and OBJECT_COLUMNS; getObject is the one method that turns a
 * row into an ObjectData.
 */
package tornevio.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The object tables: built-in objects (drawable resources) and user-added ones (image files).
 * Ids are plain rowids, so emptying a table starts its ids again at 1.
 */
public class DBHandler {

	private static final String DB_NAME = "objects.db";
	private static final String TABLE_DEFAULT = "default_objects";
	private static final String TABLE_OBJECTS = "objects";
	/**
	 * The column order here sets the cursor indexes that getAllDefaultObjects and getObject rely
	 * on, so reordering it shifts them.
	 */
	private static final String DEFAULT_COLUMNS = "_id, name, icon, image, scale, shadow";
	private static final String OBJECT_COLUMNS = "_id, name, path, crop_path, crop_template, scale, shadow";

	private SQLiteOpenHelper helper;
	private SQLiteDatabase db;

	public DBHandler(Context context) {
		// The schema version is fixed at 1, so onCreate runs only on a fresh file and onUpgrade
		// never runs.
		helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("CREATE TABLE " + TABLE_DEFAULT + " (_id INTEGER PRIMARY KEY, name TEXT, "
						+ "icon INTEGER, image INTEGER, scale REAL, shadow INTEGER, position INTEGER)");
				db.execSQL("CREATE TABLE " + TABLE_OBJECTS + " (_id INTEGER PRIMARY KEY, name TEXT, "
						+ "path TEXT, crop_path TEXT, crop_template INTEGER, scale REAL, shadow INTEGER)");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	public void open() {
		// Opens the file and creates the tables on first use. It must run before any insert,
		// query, update or delete.
		db = helper.getWritableDatabase();
	}

	public void close() {
		helper.close();
	}

	public long insertDefaultObject(int icon, int position, String name, int image, int shadow) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("icon", icon);
		values.put("image", image);
		values.put("scale", 1f);
		values.put("shadow", shadow);
		values.put("position", position);
		// The new rowid is returned, or -1 if SQLite could not insert the row.
		return db.insert(TABLE_DEFAULT, null, values);
	}

	/** Columns: 0 id, 1 name, 2 icon resource, 3 image resource, 4 scale, 5 shadow. */
	public Cursor getAllDefaultObjects() {
		return db.rawQuery("SELECT " + DEFAULT_COLUMNS + " FROM " + TABLE_DEFAULT + " ORDER BY position", null);
	}

	public void deleteObjectDefault(long id) {
		db.delete(TABLE_DEFAULT, "_id = ?", new String[] { String.valueOf(id) });
	}

	public long insertObject(String name, String path) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("path", path);
		// "nofile" and -1 mark an object with no crop yet; ObjectSelectionAdapter.decode treats
		// "nofile" as no picture.
		values.put("crop_path", "nofile");
		values.put("crop_template", -1);
		values.put("scale", 1f);
		values.put("shadow", 1);
		return db.insert(TABLE_OBJECTS, null, values);
	}

	/**
	 * Columns: 0 id, 1 name, 2 image path, 3 crop path, 4 crop template, 5 scale, 6 shadow.
	 */
	public Cursor getAllObjects() {
		return db.rawQuery("SELECT " + OBJECT_COLUMNS + " FROM " + TABLE_OBJECTS + " ORDER BY _id", null);
	}

	public void updateObjectImagePath(long id, String path) {
		ContentValues values = new ContentValues();
		values.put("path", path);
		db.update(TABLE_OBJECTS, values, "_id = ?", new String[] { String.valueOf(id) });
	}

	public void updateCropObjectImageDetails(long id, String cropPath, int cropTemplate) {
		ContentValues values = new ContentValues();
		values.put("crop_path", cropPath);
		values.put("crop_template", cropTemplate);
		db.update(TABLE_OBJECTS, values, "_id = ?", new String[] { String.valueOf(id) });
	}

	public void deleteObject(long id) {
		db.delete(TABLE_OBJECTS, "_id = ?", new String[] { String.valueOf(id) });
	}

	/**
	 * Both tables are emptied; the files the rows point to are not touched.
	 */
	public void deleteAllData() {
		db.delete(TABLE_DEFAULT, null, null);
		db.delete(TABLE_OBJECTS, null, null);
	}

	/**
	 * The object with this id in the built-in table (type 1) or the user-added one (type 2), or
	 * null when there is none.
	 */
	public ObjectData getObject(long id, int type) {
		String[] args = { String.valueOf(id) };
		// The id is bound as an argument; only the table name comes from the type, and any type
		// other than 1 reads the user-added table.
		Cursor c = db.rawQuery("SELECT " + (type == 1 ? DEFAULT_COLUMNS + " FROM " + TABLE_DEFAULT
				: OBJECT_COLUMNS + " FROM " + TABLE_OBJECTS) + " WHERE _id = ?", args);
		ObjectData object = null;
		if (c.moveToFirst()) {
			object = new ObjectData();
			object.setType(type);
			if (type == 1) {
				// Index 3 is image in DEFAULT_COLUMNS and crop_path in OBJECT_COLUMNS. Only these
				// and the type are filled in, which is all LaunchTrick reads.
				object.set_resourceId(c.getInt(3));
			} else {
				object.setCrop_path(c.getString(3));
			}
		}
		c.close();
		return object;
	}
}
