/*
 * Room DAO over TEMPLATE_SETS whose list queries sort newest createTime first and whose getAllSets
 * overloads page by starting id or by offset. The methods are blocking and the database is built
 * without main-thread queries, so call them off the main thread.
 */
package com.melrerel.base.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.melrerel.base.db.entity.TemplateSetEntity

@Dao
interface TemplateSetDao {
    @Query("SELECT * FROM TEMPLATE_SETS ORDER BY createTime DESC")
    fun getAllSets(): List<TemplateSetEntity>

    @Query("SELECT * FROM TEMPLATE_SETS WHERE id IN (:ids) ORDER BY createTime DESC")
    fun getSetsById(ids: LongArray): List<TemplateSetEntity>

    /**
     * Returns null when no row has this id.
     */
    @Query("SELECT * FROM TEMPLATE_SETS WHERE id=:id")
    fun querySetById(id: Long): TemplateSetEntity?

    @Query("SELECT * FROM TEMPLATE_SETS WHERE type & :typeMask=:typeMask ORDER BY createTime DESC")
    fun getSetsByType(typeMask:Int): List<TemplateSetEntity>

    @Query("SELECT * FROM TEMPLATE_SETS WHERE id>=:startId LIMIT :count")
    fun getAllSets(startId: Long, count: Int): List<TemplateSetEntity>

    @Query("SELECT * FROM TEMPLATE_SETS LIMIT :count OFFSET :offset")
    fun getAllSets(count: Int, offset: Int): List<TemplateSetEntity>

    @Query("SELECT COUNT(*) FROM TEMPLATE_SETS")
    fun getTotalCount(): Int

    /**
     * REPLACE overwrites the row with the same id; an id of 0 lets Room generate a new one.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveSet(setEntity: TemplateSetEntity)

    @Query("DELETE FROM TEMPLATE_SETS WHERE id=:id")
    fun deleteSetById(id: Long)
}
