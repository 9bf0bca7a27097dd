/*
 * Implements the idiom DAO on a RoomDatabase. insertAll binds every IdiomBean into a prepared
 * INSERT inside one transaction. queryFirst reads the first idiom row into a new IdiomBean. The
 * insertion adapter is built once in the constructor and reused for every insert; it binds fields
 * in the order the SQL lists the columns.
 */
package com.mj.tv.appstore.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.mj.tv.appstore.pojo.IdiomBean;

import java.util.List;

/**
 * IdiomDao on Room, in the form Room's annotation processor gives it (written here beside the
 * given IdiomDataBase_Impl).
 */
@SuppressWarnings("unchecked")
public final class IdiomDao_Impl implements IdiomDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<IdiomBean> __insertionAdapterOfIdiomBean;

  public IdiomDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfIdiomBean = new EntityInsertionAdapter<IdiomBean>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a bean whose id was never set goes in
        // without an explicit id. OR ABORT makes a constraint conflict fail the statement.
        return "INSERT OR ABORT INTO `idiom` (`id`,`derivation`,`example`,`explanation`,`pinyin`,`word`,`abbreviation`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, IdiomBean value) {
        stmt.bindLong(1, value.getId());
        bindText(stmt, 2, value.getDerivation());
        bindText(stmt, 3, value.getExample());
        bindText(stmt, 4, value.getExplanation());
        bindText(stmt, 5, value.getPinyin());
        bindText(stmt, 6, value.getWord());
        bindText(stmt, 7, value.getAbbreviation());
      }
    };
  }

  /**
   * Android's bindString does not accept null, so a null field is bound as SQL NULL instead.
   */
  private static void bindText(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insertAll(final List<IdiomBean> idioms) {
    __db.assertNotSuspendingTransaction();
    // All rows go in one transaction. If any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls back the rows already written, so the batch is stored whole or not
    // at all.
    __db.beginTransaction();
    try {
      __insertionAdapterOfIdiomBean.insert(idioms);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public IdiomBean queryFirst() {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM idiom LIMIT 1", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final IdiomBean _result;
      // On an empty table moveToFirst is false and the method returns null; only the first row is
      // ever read.
      if (_cursor.moveToFirst()) {
        _result = new IdiomBean();
        // getColumnIndexOrThrow throws if a column is missing from the result, rather than reading
        // a wrong index.
        _result.setId(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
        _result.setDerivation(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "derivation")));
        _result.setExample(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "example")));
        _result.setExplanation(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "explanation")));
        _result.setPinyin(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "pinyin")));
        _result.setWord(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "word")));
        _result.setAbbreviation(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "abbreviation")));
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement happen in finally, so they also run on the
      // null path and when an exception is thrown.
      _cursor.close();
      _statement.release();
    }
  }
}
