/*
 * Owns the single open helper for tvkit.db, built lazily. On first open it asks each table in
 * tables to create itself. On a version change it asks each table to migrate.
 */
package com.mj.tv.appstore.tvkit.dao;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mj.tv.appstore.tvkit.KitApplication;

/**
 * 数据库管理: the tvkit database, which creates its tables when it is first opened.
 */
public class DataBaseManager extends SQLiteOpenHelper {

	/**
	 * Raising this makes the next open call onUpgrade, which migrates every table.
	 */
	private static final int VERSION = 1;

	private static DataBaseManager instance;

	/**
	 * Tables are created and migrated in this array's order.
	 */
	private final DatabaseTable[] tables = { ApplicationTable.getInstance(), KeyValueTable.getInstance() };

	/**
	 * Synchronized so two threads cannot build two helpers; the constructor reads KitApplication's
	 * instance, so the application's onCreate must already have run.
	 */
	public static synchronized DataBaseManager getInstance() {
		if (instance == null) {
			instance = new DataBaseManager();
		}
		return instance;
	}

	private DataBaseManager() {
		super(KitApplication.getInstance(), "tvkit.db", null, VERSION);
	}

	public static void execSQL(SQLiteDatabase db, String sql) {
		db.execSQL(sql);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (DatabaseTable table : tables) {
			table.create(db);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		for (DatabaseTable table : tables) {
			table.migrate(db, oldVersion);
		}
	}
}
