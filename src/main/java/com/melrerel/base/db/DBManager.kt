/*
 * Keeps one DBManager, created through the nested Holder object, that owns the Room database. init
 * must be called before db or templateSetDao is used, because the lateinit fields throw otherwise.
 */
package com.melrerel.base.db

import android.content.Context
import androidx.room.Room

/**
 * 统一管理数据库的构建，内部采用单例模式进行访问。
 *  实现思路：
 *  1、内部类采用饿汉模式进行创建；
 *  2、增加context初始化；
 *  3、内部定义内部类，通过内部类进行实现
 */
class DBManager private constructor() {

    private lateinit var mDBName: String

    private object Holder {
        val instance: DBManager = DBManager()
    }

    companion object {
        val instance: DBManager = Holder.instance

        fun templateSetDao(): TemplateSetDao {
            return instance.db.templateSetDao()
        }
    }

    private lateinit var mContext: Context
    lateinit var db: AppDatabase

    fun init(context: Context) {
        mContext = context.applicationContext
        // A package a.b gives the database file name a.b.com.melrerel.label.base.db.
        mDBName = "${mContext.packageName}.com.melrerel.label.base.db"
        db = Room.databaseBuilder(mContext, AppDatabase::class.java, mDBName).build()
    }
}
