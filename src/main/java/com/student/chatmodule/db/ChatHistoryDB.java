/*
 * Stores and pages one user's chat records in chats_table of the SQLite database opened through
 * StuDBHelper. Each method opens its own helper and connection. A query maps rows to
 * ChatHistorydao objects, newest first. An insert copies the object's fields into ContentValues.
 * deleteAll removes the chats_table entry from sqlite_sequence.
 */
package com.student.chatmodule.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.student.chatmodule.model.ChatHistorydao;

import java.util.ArrayList;
import java.util.List;

public class ChatHistoryDB {
    //查询聊天记录
    public List<ChatHistorydao> chatsQuery(String user, Context context,int id,int sum){
        List<ChatHistorydao> list = new ArrayList<>();
        SQLiteDatabase db = new StuDBHelper(context).getReadableDatabase(); //得到读数据库
        // Rows are ordered by id descending and the limit string is "offset,count", so id is how
        // many rows to skip, not a row id; e.g. id=20, sum=10 returns the 21st to 30th newest
        // records for the user.
        Cursor cursor = db.query("chats_table",new String[]{"teacher","content","type","originate","date"},//要查询的列
                "user=?",new String[]{user},null,null,"id desc",id+","+sum);
        //循环光标
        while (cursor.moveToNext()){
            //读取每一行的数据
            ChatHistorydao historydao =new ChatHistorydao();
            historydao.setTeacher(cursor.getString(cursor.getColumnIndex("teacher")));
            historydao.setContent(cursor.getString(cursor.getColumnIndex("content")));
            // type and originate are declared VARCHAR in StuDBHelper, so their values come back as
            // text and getInt converts them to integers.
            historydao.setType(cursor.getInt(cursor.getColumnIndex("type")));
            historydao.setOriginate(cursor.getInt(cursor.getColumnIndex("originate")));
            historydao.setDate(cursor.getString(cursor.getColumnIndex("date")));
            //添加到集合中
            list.add(historydao);
        }
        // The list is fully built before the database is closed, so the returned objects no longer
        // need the cursor.
        db.close();
        return list;
    }

    //保存聊天记录
    public void chatsInsert(Context context,String user,String teacher,String content,int type,int originate,String date){
        ChatHistorydao chatHistorydao =new ChatHistorydao();
        chatHistorydao.setDate(date);
        chatHistorydao.setOriginate(originate);
        chatHistorydao.setContent(content);
        chatHistorydao.setType(type);
        chatHistorydao.setTeacher(teacher);
        chatHistorydao.setUser(user);
        // The fields are packed into a ChatHistorydao so that every insert goes through the single
        // overload below.
        ChatHistoryDB chatHistoryDB = new ChatHistoryDB();
        chatHistoryDB.chatsInsert(context,chatHistorydao);
    }
    //保存聊天记录
    public long chatsInsert(Context context,ChatHistorydao chatHistorydao){
        SQLiteDatabase db = new StuDBHelper(context).getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("content",chatHistorydao.getContent());
        contentValues.put("type",chatHistorydao.getType());
        contentValues.put("originate",chatHistorydao.getOriginate());
        contentValues.put("user",chatHistorydao.getUser());
        contentValues.put("teacher",chatHistorydao.getTeacher());
        contentValues.put("date",chatHistorydao.getDate());
        // SQLiteDatabase.insert returns the new row id, or -1 if the insert fails.
        long data = db.insert("chats_table",null,contentValues);
        db.close();
        return data;
    }

    //重置聊天记录表的自增序号
    public void deleteAll(Context context){
        SQLiteDatabase db = new StuDBHelper(context).getReadableDatabase(); //得到读数据库
        // With the sqlite_sequence row gone, SQLite numbers the next autoincrement id as the
        // largest id still in chats_table plus one, or 1 if the table is empty.
        db.delete("sqlite_sequence","name=?",new String[]{"chats_table"});
    }
}
