/*
 * Concrete IdiomDataBase that builds the SQLite open helper whose delegate creates, drops,
 * validates and opens the idiom table, registers that table with the invalidation tracker, and
 * lazily creates one IdiomDao_Impl per database. On open it stores the live connection and starts
 * invalidation tracking before user callbacks run.
 */
package com.mj.tv.appstore.dao;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * 将DBO和数据库关联
 */
@SuppressWarnings("unchecked")
public final class IdiomDataBase_Impl extends IdiomDataBase {
  /**
   * volatile so the unlocked read in getIdiomDao sees a DAO fully built by another thread.
   */
  private volatile IdiomDao _idiomDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    // Version 1 here must match the @Database version; the two strings after the delegate are the
    // identity hash and legacy hash Room checks against room_master_table on open.
    final RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Columns and types must agree with the map built in onValidateSchema, or opening an
        // existing file fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `idiom` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `derivation` TEXT, `example` TEXT, `explanation` TEXT, `pinyin` TEXT, `word` TEXT, `abbreviation` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row stores the same identity hash passed to the helper, so later opens
        // recognise this schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c407b7d8c8ab658deddab1b11cbea95a')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `idiom`");
        // Callbacks hear of the drop only after the idiom table and all its rows are gone.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The connection is recorded before tracking starts and before callbacks, which may query
        // through it.
        IdiomDataBase_Impl.this.mDatabase = _db;
        IdiomDataBase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Expected shape: id is NOT NULL with primary-key position 1; every other column is
        // nullable TEXT with position 0, meaning outside the key. No foreign keys or indices are
        // expected.
        final HashMap<String, TableInfo.Column> _columnsIdiom = new HashMap<String, TableInfo.Column>(7);
        _columnsIdiom.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsIdiom.put("derivation", new TableInfo.Column("derivation", "TEXT", false, 0, null, 1));
        _columnsIdiom.put("example", new TableInfo.Column("example", "TEXT", false, 0, null, 1));
        _columnsIdiom.put("explanation", new TableInfo.Column("explanation", "TEXT", false, 0, null, 1));
        _columnsIdiom.put("pinyin", new TableInfo.Column("pinyin", "TEXT", false, 0, null, 1));
        _columnsIdiom.put("word", new TableInfo.Column("word", "TEXT", false, 0, null, 1));
        _columnsIdiom.put("abbreviation", new TableInfo.Column("abbreviation", "TEXT", false, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysIdiom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesIdiom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoIdiom = new TableInfo("idiom", _columnsIdiom, _foreignKeysIdiom, _indicesIdiom);
        final TableInfo _existingIdiom = TableInfo.read(_db, "idiom");
        // Any mismatch, including a missing table, gives a failed result whose message lists the
        // expected and found layouts.
        if (! _infoIdiom.equals(_existingIdiom)) {
          return new RoomOpenHelper.ValidationResult(false, "idiom(com.mj.tv.appstore.pojo.IdiomBean).\n"
                  + " Expected:\n" + _infoIdiom + "\n"
                  + " Found:\n" + _existingIdiom);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }
    }, "c407b7d8c8ab658deddab1b11cbea95a", "ed8b1d9dcc21420b5f2a41fb17142ebe");
    // Room's configuration supplies the context, file name and factory; the RoomOpenHelper is the
    // callback the created helper invokes.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
    return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only idiom is watched, with no shadow or view tables, so observers refresh on writes to that
    // table alone.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "idiom");
  }

  @Override
  public void clearAllTables() {
    // Room refuses this call on the main thread unless main-thread queries were allowed.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `idiom`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even if the DELETE failed: a full WAL checkpoint, then VACUUM only
      // outside a transaction, since SQLite rejects VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public IdiomDao getIdiomDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the locked
    // re-check stops two threads from each building one.
    if (_idiomDao != null) {
      return _idiomDao;
    } else {
      synchronized(this) {
        if(_idiomDao == null) {
          _idiomDao = new IdiomDao_Impl(this);
        }
        return _idiomDao;
      }
    }
  }
}
