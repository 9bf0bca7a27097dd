/*
 * Gives each table of the database its shared behaviour. Subclasses name the table and its
 * columns, and migrate, clear and list are built on those two. Migration drops the table and
 * recreates it through create, so an upgrade loses the old rows. Reads go through the manager's
 * readable database and return a cursor that the caller must close, with closeCurosr for that.
 */
package com.mj.tv.appstore.tvkit.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据库表基类: a table of the tvkit database, with the reads its tables share.
 */
public abstract class AbstractTable implements DatabaseTable {

	protected abstract String getTableName();

	protected abstract String[] getProjection();

	@Override
	public void migrate(SQLiteDatabase db, int oldVersion) {
		// Dropping first means create never meets an existing table; oldVersion is not consulted,
		// so every upgrade path rebuilds the table.
		DataBaseManager.execSQL(db, "DROP TABLE IF EXISTS " + getTableName());
		create(db);
	}

	@Override
	public void clear() {
		// A null where clause deletes every row but keeps the table.
		DataBaseManager.getInstance().getWritableDatabase().delete(getTableName(), null, null);
	}

	/** Every row. */
	protected Cursor list() {
		return list(null, null);
	}

	protected Cursor list(String selection, String[] selectionArgs) {
		return DataBaseManager.getInstance().getReadableDatabase()
				.query(getTableName(), getProjection(), selection, selectionArgs, null, null, null);
	}

	/**
	 * False for both a null and an empty cursor, so one check covers both.
	 */
	protected boolean hasData(Cursor c) {
		return c != null && c.getCount() > 0;
	}

	protected void closeCurosr(Cursor c) {
		if (c != null && !c.isClosed()) {
			c.close();
		}
	}
}
