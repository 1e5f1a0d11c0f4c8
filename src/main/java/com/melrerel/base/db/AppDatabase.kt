package com.melrerel.base.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.melrerel.base.db.entity.TemplateSetEntity

/**
 * 对外统一暴露数据库的数据库类，这里面需要将所有要创建对应表的entity提供。
 */
@Database(entities = [TemplateSetEntity::class], version = 1, exportSchema = true)
abstract class AppDatabase : RoomDatabase() {
//    数据库的层与层之间使用条口进行服务
    abstract fun templateSetDao(): TemplateSetDao
}
