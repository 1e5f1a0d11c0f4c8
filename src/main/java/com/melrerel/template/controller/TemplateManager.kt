/*
 * Holds the template being edited in one shared instance and moves template sets between memory,
 * the SQLite DAO and side files on disk. Callers must run init() first so the DAO exists. After
 * that they use the suspend read, save and delete methods, which switch to the IO dispatcher. Sets
 * with more than MAX_DB_STORE_ELEMENT_COUNT elements are saved with their data in a separate file,
 * and the read methods reload the templates from that file. Saves and deletes lock on the DAO
 * object and post a LocalTemplateChangeEvent on the default EventBus so listeners can refresh.
 */
package com.melrerel.template.controller

import android.content.Context
import android.database.sqlite.SQLiteBlobTooBigException
import android.text.TextUtils
import com.melrerel.base.AppConfig
import com.melrerel.base.R
import com.melrerel.base.db.DBManager
import com.melrerel.base.db.TemplateSetDao
import com.melrerel.base.db.entity.TemplateSetEntity
import com.melrerel.base.event.LocalTemplateChangeEvent
import com.melrerel.base.model.TemplateModel
import com.melrerel.base.model.TemplateSet
import com.melrerel.base.utils.FileUtils
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.SerializeUtils
import com.melrerel.template.controller.model.template.TemplateNetType
import com.melrerel.template.utils.TemplateUtil
import com.melrerel.template.view.DragScaleView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import java.io.File

class TemplateManager {

    private val mTag = TemplateManager::class.simpleName

    /**
     * Category tabs with hard-coded labels and codes 0 to 8; setTemplateNetTypeModels later swaps
     * in localized labels but keeps the same codes.
     */
    private var mTemplateNetTypeModels: ArrayList<TemplateNetType> = arrayListOf(
        TemplateNetType("最新", "0", null),
        TemplateNetType("物流运单", "1", null),
        TemplateNetType("餐饮小票", "2", null),
        TemplateNetType("银联收据", "3", null),
        TemplateNetType("仓储固资", "4", null),
        TemplateNetType("超商价签", "5", null),
        TemplateNetType("服饰鞋包", "6", null),
        TemplateNetType("珠宝首饰", "7", null),
        TemplateNetType("生鲜食品", "8", null),
    )

    /**
     * Personal category with code 99, kept outside the tab list, so templateNetTypeModels never
     * includes it.
     */
    var mineCloudList = TemplateNetType("个人", "99", null)

    private var mTemplateNetTestModels: ArrayList<TemplateNetType> = arrayListOf(
        TemplateNetType("最新", "0", null),
        TemplateNetType("物流运单", "1", null),
        TemplateNetType("餐饮小票", "2", null),
        TemplateNetType("银联收据", "3", null),
        TemplateNetType("仓储固资", "4", null),
        TemplateNetType("超商价签", "5", null),
        TemplateNetType("服饰鞋包", "6", null),
        TemplateNetType("珠宝首饰", "7", null),
        TemplateNetType("生鲜食品", "8", null),
        TemplateNetType("test", "100", null),
    )

    var backgroundImgView: DragScaleView? = null

    val templateNetTypeModels get() = mTemplateNetTypeModels

    /**
     * Replaces the whole list rather than editing it in place, so a list reference taken earlier
     * from templateNetTypeModels still holds the old labels.
     */
    fun setTemplateNetTypeModels(content: Context) {
        mTemplateNetTypeModels = arrayListOf(
            TemplateNetType(content.getString(R.string.template_net_new), "0", null),
            TemplateNetType(content.getString(R.string.template_net_logistics), "1", null), //物流运单
            TemplateNetType(content.getString(R.string.template_net_catering), "2", null), //餐饮小票
            TemplateNetType(content.getString(R.string.template_net_receipt), "3", null), //银联收据
            TemplateNetType(content.getString(R.string.template_net_storage), "4", null), //仓储固资
            TemplateNetType(content.getString(R.string.template_net_price_tag), "5", null), //超商价签
            TemplateNetType(content.getString(R.string.template_net_costume), "6", null), //服饰鞋包
            TemplateNetType(content.getString(R.string.template_net_jewelry), "7", null), //珠宝首饰
            TemplateNetType(content.getString(R.string.template_net_fresh_food), "8", null), //生鲜食品
        )
    }

    /**
     * Assigned only in init(); any DB method called before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mTemplateDao: TemplateSetDao

    /**
     * Current editing state, shared by every user of the companion's single instance.
     */
    private var mTemplateSet: TemplateSet? = null
    private var mTemplateModel: TemplateModel? = null

    val currentTemplateSet get() = mTemplateSet
    val currentTemplateModel get() = mTemplateModel

    fun init() {
        mTemplateDao = DBManager.templateSetDao()
    }

    /**
     * Stores the copy rather than the argument, so currentTemplateSet and the caller's object can
     * change independently.
     */
    fun setTemplateSet(set: TemplateSet) {
        MLog.d(mTag, "创建新模板" + set.name + ":" + set.width + " x " + set.height)
        // 通过序列化得到一份深拷贝
        val json = SerializeUtils.getSerializeToString(set)
        mTemplateSet = SerializeUtils.getSerializeToObject(json) as TemplateSet
    }

    fun setTemplateModel(temModel: TemplateModel) {
        MLog.d(
            mTag,
            "导入云模板${temModel.name}:${temModel.actualWidth}*${temModel.actualHeight}"
        )
        // Unlike setTemplateSet(TemplateSet), the model is kept by reference, so later changes by
        // the caller show through currentTemplateModel.
        mTemplateModel = temModel // 暂存
    }

    /**
     * Builds a fresh set with the current time in milliseconds as its first argument and sets the
     * new-template flag; the copying overload above leaves that flag unchanged.
     */
    fun setTemplateSet(name: String, width: Int, height: Int, paperType: Int) {
        val nowTime = System.currentTimeMillis()
        mTemplateSet = TemplateUtil.createTemplateSet(nowTime, name, width, height, paperType)
        MLog.d(mTag, "创建新模板" + name + ":" + width + " x " + height)
        AppConfig.IS_NEW_TEMPLATE = true
    }

    suspend fun getLocalDBTemplates(startId: Long, count: Int): List<TemplateSet> {
        // The DAO reads rows with id >= startId: 0 gives the first page, and a later page starts
        // after the last id already shown (startId), so that row is not read twice.
        val id = if (startId == 0L) 0L else startId + 1
        val datas = ArrayList<TemplateSet>()
        return withContext(Dispatchers.IO) {
            // A count of zero or less skips the query and returns an empty list.
            if (count > 0) { // 加载数据
                val dbs = mTemplateDao.getAllSets(id, count)
                if (dbs != null && dbs.isNotEmpty()) {
                    for (item in dbs) {
                        val model = item.toModel()
                        // Rows flagged saveLocal keep their full templates in a side file; if that
                        // file yields null, the templates from the row are kept.
                        if (item.saveLocal) {
                            val templateSet = TemplateUtil.readLargeTemplateSet4Db(model.localPath)
                            if (null != templateSet) {
                                model.templates.clear()
                                model.templates.addAll(templateSet.templates)
                            }
                        }
                        datas.add(model)
                    }
                }
            }
            return@withContext datas
        }
    }

    suspend fun getAllLocalDBTemplates(): List<TemplateSet> {
        return withContext(Dispatchers.IO) {
            // Asks for every row in one request sized by the total count; the helper splits the
            // request only when SQLite rejects an oversized BLOB.
            val count = mTemplateDao.getTotalCount()
            val caches = ArrayList<TemplateSetEntity>()
            getLocalDBTemplateEntities(caches, count, 0)
            val datas = ArrayList<TemplateSet>()
            for (item in caches) {
                val model = item.toModel()
                if (item.saveLocal) {
                    val templateSet = TemplateUtil.readLargeTemplateSet4Db(model.localPath)
                    if (null != templateSet) {
                        model.templates.clear()
                        model.templates.addAll(templateSet.templates)
                    }
                }
                datas.add(model)
            }
            return@withContext datas
        }
    }

    /**
     * 模板数据过大时 SQLite 读取 BLOB 会出错,
     * 出错时把当前区间二分后分别读取, 直到单条仍无法读取为止
     */
    private fun getLocalDBTemplateEntities(
        templates: ArrayList<TemplateSetEntity>,
        count: Int, offset: Int
    ) {
        MLog.d(mTag, "select db from $offset until ${offset + count}")
        try {
            // This overload takes the row count first and then the offset.
            val result = mTemplateDao.getAllSets(count, offset)
            if (result.isNotEmpty()) {
                templates.addAll(result)
            }
        } catch (e: SQLiteBlobTooBigException) {
            e.printStackTrace()

            // A single row that still fails is logged and dropped, so the list can end up shorter
            // than count.
            if (count <= 1) {
                MLog.e(mTag, "模板数据过大，数据库无法读取")
                return
            }
            // Rounds up: count 5 gives half 3, so rows offset to offset+2 are read first and then
            // the last 2; each half splits again if it also fails, which keeps the rows in order.
            val half = (count + 1) / 2
            getLocalDBTemplateEntities(templates, half, offset)
            getLocalDBTemplateEntities(templates, count - half, offset + half)
        }
    }

    suspend fun getLocalDBTemplateById(ids: LongArray): List<TemplateSet> {
        return withContext(Dispatchers.IO) {
            // Rows come back in the DAO's order, and each is expanded from its side file in the
            // same way as in the other read methods.
            val datas = mTemplateDao.getSetsById(ids)
            val res = ArrayList<TemplateSet>()
            for (item in datas) {
                val model = item.toModel()
                if (item.saveLocal) {
                    val templateSet = TemplateUtil.readLargeTemplateSet4Db(model.localPath)
                    if (null != templateSet) {
                        model.templates.clear()
                        model.templates.addAll(templateSet.templates)
                    }
                }
                res.add(model)
            }
            return@withContext res
        }
    }

    suspend fun saveTemplate2DB(context: Context, set: TemplateSet): Boolean {
        // Empty sets are refused before any IO work, so no row changes and no event is posted.
        if (set.templates.isEmpty()) {
            MLog.e(mTag, "空模板无法保存")
            return false
        }

        return withContext(Dispatchers.IO) {
            var isUpdate = false
            // Locking on the DAO object keeps this delete-then-insert from interleaving with
            // deleteDBTemplateById or another save.
            synchronized(mTemplateDao) {
                val oldSet = mTemplateDao.querySetById(set.id)
                if (null != oldSet) {
                    isUpdate = true
                    // An update is done as delete plus insert; the old side file is removed first,
                    // so a set that now fits in the row leaves no stale file behind.
                    mTemplateDao.deleteSetById(set.id)
                    if (oldSet.saveLocal) {
                        val lp = File(oldSet.toModel().localPath)
                        if (lp.exists()) {
                            lp.delete()
                        }
                    }
                }
                var cnt = 0
                for (item in set.templates) {
                    cnt += item.elements.size
                }
                // Counts elements across all templates: templates with 30 and 25 elements give 55,
                // above 50, so the data goes to a side file; at 50 or fewer it stays in the row
                // with localPath cleared.
                if (cnt <= MAX_DB_STORE_ELEMENT_COUNT) {
                    set.localPath = null
                    val entity = set.toEntity(false)
                    mTemplateDao.saveSet(entity)
                } else {
                    // 元素过多时模板数据另存为文件
                    set.localPath = TemplateUtil.saveLargeTemplateSet4DB(context, set) ?: return@withContext false
                    val entity = set.toEntity(true)
                    mTemplateDao.saveSet(entity)
                }
            }
            // Posted after the lock is released, carrying only the saved set's id.
            if (isUpdate) {
                // 2: 更新
                val e = LocalTemplateChangeEvent(
                    2,
                    longArrayOf(set.id)
                )
                EventBus.getDefault().post(e)
            } else {
                // 0: 新增
                val e = LocalTemplateChangeEvent(
                    0,
                    longArrayOf(set.id)
                )
                EventBus.getDefault().post(e)
            }
            return@withContext true
        }
    }

    /**
     * 删除已经保存的模板
     */
    suspend fun deleteDBTemplateById(context: Context, temSet: TemplateSet) {
        withContext(Dispatchers.IO) {
            synchronized(mTemplateDao) {
                mTemplateDao.deleteSetById(temSet.id)
                // Uses the caller's localPath, not the one in the stored row; TextUtils.isEmpty
                // also treats null as empty.
                if (!TextUtils.isEmpty(temSet.localPath)) {
                    val file = File(temSet.localPath)
                    if (file.exists()) file.delete()
                }
                // Removes the folder named by the set's name followed by its id, for example name
                // "label" and id 12 give "label12" under the template directory.
                FileUtils.DeleteFolder(FileUtils.getTemplateDir(context) + File.separator + temSet.name + temSet.id)
                // 1: 删除
                val e = LocalTemplateChangeEvent(
                    1,
                    longArrayOf(temSet.id)
                )
                // Unlike the save path, the delete event is posted while the lock is still held.
                EventBus.getDefault().post(e)
            }
        }
    }

    companion object {
        /**
         * Created eagerly when the companion is first loaded; all callers share this one manager
         * and its editing state.
         */
        val instance = TemplateManager()

        const val INDEX_X = 0
        const val INDEX_Y = 1
        const val INDEX_WIDTH = 2
        const val INDEX_HEIGHT = 3

        /**
         * 保存数据库的最大元素个数
         */
        const val MAX_DB_STORE_ELEMENT_COUNT = 50
    }
}
