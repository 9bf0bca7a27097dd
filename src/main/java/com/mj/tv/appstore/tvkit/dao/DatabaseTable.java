package com.mj.tv.appstore.tvkit.dao;

import android.database.sqlite.SQLiteDatabase;

/**
 * Contract each table implements for creating itself, migrating from an older schema version and
 * removing its data.
 */
public interface DatabaseTable {

	/**
	 * 创建数据库表
	 * @param db
	 */
	void create(SQLiteDatabase db);
	/**
	 * 更新数据库表
	 * @param db  操作数据库
	 * @param oldVersion 老版本号
	 */
	void migrate(SQLiteDatabase db, int oldVersion);
	/**
	 * 清空表数据
	 */
	void clear();

}
