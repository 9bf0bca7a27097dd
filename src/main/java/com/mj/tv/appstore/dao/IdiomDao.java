package com.mj.tv.appstore.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.mj.tv.appstore.pojo.IdiomBean;

import java.util.List;

/**
 * The idiom table of the look-up screen.
 */
@Dao
public interface IdiomDao {

    /**
     * All rows go in one transaction; a conflict aborts it and no row of the batch is kept.
     */
    @Insert
    void insertAll(List<IdiomBean> idioms);

    /** The first row, or null while the table is empty. */
    @Query("SELECT * FROM idiom LIMIT 1")
    IdiomBean queryFirst();
}
