/*
 * Room database over the single IdiomBean entity, version 1 with no exported schema, handed out as
 * one process-wide instance. Both static factories lock the class and build only while the
 * instance is still null, so whichever runs first fixes the build options for everyone: if
 * getDatabase wins, later getDatabaseAllowMainThread calls get a database without main-thread
 * queries, and the reverse.
 */
package com.mj.tv.appstore.dao;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.mj.tv.appstore.pojo.IdiomBean;

/**
 * 将DBO和数据库关联
 */
@Database(entities = {IdiomBean.class}, version = 1,exportSchema = false)
public abstract class IdiomDataBase extends RoomDatabase {

    public abstract IdiomDao getIdiomDao();


    private static volatile IdiomDataBase instance;
    // File name Room opens in the app's database directory; both builders use it.
    private static final String DATABASE_NAME = "IdiomDataBase.db";//数据库名称

    public static synchronized IdiomDataBase getDatabase(Context context) {
        if (instance == null) {
            instance = buildDatabase(context);
        }
        return instance;
    }

    public static synchronized IdiomDataBase getDatabaseAllowMainThread(Context context) {
        if (instance == null) {
            instance = buildDatabaseAllowMainThread(context);
        }
        return instance;
    }

    private static IdiomDataBase buildDatabaseAllowMainThread(final Context context) {
        return Room.databaseBuilder(context, IdiomDataBase.class, DATABASE_NAME)
                .allowMainThreadQueries()
                .build();
    }

    private static IdiomDataBase buildDatabase(final Context context) {
        return Room.databaseBuilder(context,
                IdiomDataBase.class,
                DATABASE_NAME)
                .build();
    }


}
