/*
 * Opens the app's stu.db SQLite database at version 1. The first time the database is built, it
 * creates account_table for login accounts and chats_table for chat records. An upgrade logs a
 * message and runs the same creation code again.
 */
package com.student.chatmodule.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class StuDBHelper extends SQLiteOpenHelper {

    private static final String name ="stu.db";//数据库名称
    private static final int version = 1;//数据库的版本

    public StuDBHelper(Context context) {
        // A null cursor factory means default cursors are used; raising version is what makes
        // SQLiteOpenHelper call onUpgrade.
        super(context, name, null, version);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        Log.i("sqlite","初始化创建数据库");
        //登录账号
        String accountMobile = "CREATE TABLE account_table (mobile VARCHAR(20),password VARCHAR(20),date VARCHAR(20));";
        //聊天记录
        String chatLog = "CREATE TABLE chats_table (id integer primary key autoincrement,user VARCHAR(20) ,teacher VARCHAR(20),content VARCHAR(6000),type VARCHAR(10),originate VARCHAR(10),date VARCHAR(20));";
        // chats_table's autoincrement id is what ChatHistoryDB orders by and what sqlite_sequence
        // tracks.
        sqLiteDatabase.execSQL(accountMobile);
        sqLiteDatabase.execSQL(chatLog);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int i, int i1) {
        Log.i("sqlite","更新数据库");
        onCreate(sqLiteDatabase);
    }


}
