/*
 * Stores string key/value pairs in a SQLite table through a lazily created singleton. writeItem
 * and writeItemInt upsert: hasItem finds the row id for the key, and the method updates that row
 * or inserts a new one. The readers fetch a value by key and fall back to the caller's default.
 * Integers are stored as decimal text and parsed back on read.
 */
package com.mj.tv.appstore.tvkit.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import com.mj.tv.appstore.tvkit.Config;
import com.student.chatmodule.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class KeyValueTable extends AbstractTable {

	/**
	 * Set by the first getInstance call and reused after that; no lock is taken.
	 */
	private static KeyValueTable instance;

	static int getId(Cursor cursor) {
		return cursor.getInt(cursor.getColumnIndex(Fields._ID));
	}

	static String getKey(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.DATA_KEY));
	}

	static String getBody(Cursor cursor) {
		return cursor.getString(cursor.getColumnIndex(Fields.DATA_BODY));
	}

	public static KeyValueTable getInstance() {
		if (instance == null) {
			instance = new KeyValueTable();
		}
		return instance;
	}

	/**
	 * 字段参数
	 * 
	 */
	public static final class Fields implements BaseColumns {

		public static final String TAB_NAME = "KeyValueTable";

		public static final String DATA_KEY = "_DATA_KEY";

		public static final String DATA_BODY = "_DATA_BODY";

		public static final String[] COLUMNS = { _ID, DATA_KEY, DATA_BODY };
	}

	private KeyValueTable() {
	}

	@Override
	public void create(SQLiteDatabase db) {

		// There is no unique constraint on the key column; one row per key depends on the write
		// methods calling hasItem first.
		String sql = "CREATE TABLE " + Fields.TAB_NAME + " (" + Fields._ID
				+ " INTEGER PRIMARY KEY," + Fields.DATA_KEY + " TEXT," + Fields.DATA_BODY
				+ " TEXT);";
		DataBaseManager.execSQL(db, sql);
	}

	/**
	 * The int is stored as text, so 42 becomes "42". Returns 1 when an existing row is updated, or
	 * the new row id on insert.
	 */
	public int writeItemInt(String key, int body) {
		LogUtils.i(Config.APP_LOG_TAG, "KeyValueTable-->writeItem-->key=" + key + " ,body=" + body);
		ContentValues cv = new ContentValues();
		cv.put(Fields.DATA_KEY, key);
		cv.put(Fields.DATA_BODY, String.valueOf(body));
		SQLiteDatabase db = DataBaseManager.getInstance().getWritableDatabase();
		int rowId = hasItem(key);
		if (rowId > -1) {
			return db.update(getTableName(), cv, BaseColumns._ID + "=?",
					new String[] { String.valueOf(rowId) });
		} else {
			long id = db.insert(getTableName(), null, cv);
			return (int) id;
		}
	}

	/**
	 * A null body is stored as NULL, and readItem then returns null for that key instead of its
	 * default.
	 */
	public int writeItem(String key, String body) {
		LogUtils.i(Config.APP_LOG_TAG, "KeyValueTable-->writeItem-->key=" + key + " ,body=" + body);
		ContentValues cv = new ContentValues();
		cv.put(Fields.DATA_KEY, key);
		cv.put(Fields.DATA_BODY, body);
		SQLiteDatabase db = DataBaseManager.getInstance().getWritableDatabase();
		int rowId = hasItem(key);
		if (rowId > -1) {
			return db.update(getTableName(), cv, BaseColumns._ID + "=?",
					new String[] { String.valueOf(rowId) });
		} else {
			long id = db.insert(getTableName(), null, cv);
			return (int) id;
		}
	}

	/**
	 * Deletes every row with the key and returns how many rows were removed; the result is 0 when
	 * the key is absent.
	 */
	public int deleteItem(String key) {
		LogUtils.i(Config.APP_LOG_TAG, "KeyValueTable-->deleteItem-->key=" + key);
		SQLiteDatabase db = DataBaseManager.getInstance().getWritableDatabase();
		return db.delete(getTableName(), Fields.DATA_KEY + "=?", new String[] { key });
	}

	/**
	 * Returns the id of the first matching row, or -1 when the key has no row.
	 */
	public int hasItem(String key) {
		int id = -1;
		SQLiteDatabase db = DataBaseManager.getInstance().getReadableDatabase();
		Cursor c = db.query(getTableName(), getProjection(), Fields.DATA_KEY + "=?",
				new String[] { key }, null, null, null);
		if (hasData(c)) {
			c.moveToFirst();
			id = c.getInt(c.getColumnIndex(BaseColumns._ID));
			closeCurosr(c);
		} else {
			closeCurosr(c);
		}
		return id;
	}

	/**
	 * Runs the same lookup as hasItem but only reports whether a row exists.
	 */
	public boolean hasKeyValue(String key) {
		boolean hasKeyValue = false;
		SQLiteDatabase db = DataBaseManager.getInstance().getReadableDatabase();
		Cursor c = db.query(getTableName(), getProjection(), Fields.DATA_KEY + "=?",
				new String[] { key }, null, null, null);
		if (hasData(c)) {
			c.moveToFirst();
			closeCurosr(c);
			hasKeyValue = Boolean.TRUE;
		} else {
			closeCurosr(c);
			hasKeyValue = Boolean.FALSE;
		}
		return hasKeyValue;
	}

	public Map<String, String> readMap() {
		Map<String, String> map = new HashMap<String, String>();
		Cursor c = list();
		// HashMap.put overwrites, so if several rows share a key, the row read last supplies its
		// value.
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			map.put(getKey(c), getBody(c));
		}
		closeCurosr(c);
		return map;
	}

	public String readItem(String _key, String _defalut) {
		// The default is used only when no row matches; a matching row with a NULL body yields
		// null.
		String _result = _defalut;
		Cursor c = list(Fields.DATA_KEY + "=?", new String[] { _key });
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			_result = getBody(c);
		}
		closeCurosr(c);
		return _result;
	}

	/**
	 * A body that is missing or not an integer, such as "abc", is printed as an exception and the
	 * default is returned; "42" yields 42.
	 */
	public int readItemInt(String _key, int _defalut) {
		int _result = _defalut;
		Cursor c = list(Fields.DATA_KEY + "=?", new String[] { _key });
		if (c != null && c.getCount() > 0) {
			c.moveToFirst();
			String body = getBody(c);
			try {
				_result = Integer.parseInt(body);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		closeCurosr(c);
		return _result;
	}

	@Override
	protected String getTableName() {
		return Fields.TAB_NAME;
	}

	@Override
	protected String[] getProjection() {
		return Fields.COLUMNS;
	}

}
