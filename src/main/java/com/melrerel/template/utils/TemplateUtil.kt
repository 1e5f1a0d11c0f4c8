/*
 * Saves, shares, downloads and renders label templates. Sharing runs as a chain of callbacks:
 * local image elements of the first template are uploaded one at a time and their contents
 * repointed to remote URLs. Then the thumbnail is uploaded, the set is written as JSON, and that
 * file is uploaded, with its remote URL going to OnUploadListener. Downloading runs the other way:
 * a .jtemplate is fetched, parsed and installed in TemplateManager, and each image is fetched and
 * its content repointed to the local file. The network helpers wrap TemplateRequest and check
 * codes through isUserResponse, which can clear the stored login; drawText wraps text with
 * autoSplitText and paints it onto a transparent bitmap.
 */
package com.melrerel.template.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.text.TextPaint
import android.view.View
import cn.aigestudio.downloader.bizs.DLManager
import cn.aigestudio.downloader.interfaces.SimpleDListener
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.melrerel.base.AppConfig
import com.melrerel.base.model.Content
import com.melrerel.base.model.Element
import com.melrerel.base.model.StyleParser
import com.melrerel.base.model.Template
import com.melrerel.base.model.TemplateModel
import com.melrerel.base.model.TemplateSet
import com.melrerel.base.model.data.Custom
import com.melrerel.base.network.BaseResponse
import com.melrerel.base.upload.UploadUtils
import com.melrerel.base.utils.FontUtil
import com.melrerel.base.utils.MLog
import com.melrerel.base.utils.SpUtils
import com.melrerel.base.widgets.MyCallback
import com.melrerel.template.controller.TemplateManager
import com.melrerel.template.controller.model.styleParser.BarStyleParser
import com.melrerel.template.controller.model.styleParser.DateStyleParser
import com.melrerel.template.controller.model.styleParser.ImageStyleParser
import com.melrerel.template.controller.model.styleParser.LineStyleParser
import com.melrerel.template.controller.model.styleParser.QRStyleParser
import com.melrerel.template.controller.model.styleParser.ShapeStyleParser
import com.melrerel.template.controller.model.styleParser.TextStyleParser
import com.melrerel.template.controller.model.template.TemplateNetType
import com.melrerel.template.controller.upgrade.TemplateRequest
import com.brirorex.printer.jxsdk.JXLog
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Response

/**
 * Holds no state besides the log tag, so every helper works only on the objects passed in and on
 * the shared AppConfig and TemplateManager.
 */
object TemplateUtil {
    private val mTag = TemplateUtil::class.java.simpleName

    /**
     * The set and its single template share the same id, width and height, and both get the
     * current time as creation and update time; paperType is stored only on the template.
     */
    fun createTemplateSet(id: Long, name: String, width: Int, height: Int, paperType: Int): TemplateSet {
        val now = System.currentTimeMillis()
        val temSet = TemplateSet(id, name, width, height, 0, now, now, "", 1)
        val temp = Template(id, width, height, now, now)
        temp.paperTypes = paperType
        temSet.templates.add(temp)
        return temSet
    }


    /**
     * onSuccess receives either a remote URL (from uploadLocalFileSync and uploadTemplate) or a
     * fixed message (from deleteTemplate); onFailed receives a readable reason.
     */
    interface OnUploadListener {
        fun onSuccess(msg: String)
        fun onFailed(msg: String)
    }

    /**
     * 保存模板到文件，同步上传
     */
    fun saveTemplate2File(mContext: Context, temSet: TemplateSet,uploadLocalImages: Boolean,listenter: OnUploadListener) {
        // Only the first template is scanned for local images, while the whole set is serialized
        // and uploaded later in the chain.
        if (temSet.templates.size > 0) {
            val temp = temSet.templates[0]
            uploadLocalImageSync(mContext, temp, temSet, listenter,uploadLocalImages)
        } else {
            listenter.onFailed("template in null")
        }
    }
    /**
     * Writes the set as JSON to <templateDir>/<name><id>/db/<id>_<name>.jtemplate and returns that
     * path, or null when writing fails; for id 42 and name "A" the file is
     * .../A42/db/42_A.jtemplate. readLargeTemplateSet4Db reads this format back.
     */
    fun saveLargeTemplateSet4DB(context: Context,temSet: TemplateSet): String?{
        val fileName = "${temSet.id}_${temSet.name}.jtemplate"
        val dirPath = com.melrerel.base.utils.FileUtils.getTemplateDir(context)  + File.separator + temSet.name + temSet.id + "/db"
        val dir = File(dirPath)
        if (!dir.exists()) {
            MLog.d("create template", dir.mkdirs().toString())
        }
        val filePath = dir.toString() + File.separator + fileName
        val jsonFile = File(filePath)

        // Any existing file is deleted first. If writing fails the exception is printed and null
        // is returned.
        if (jsonFile.exists()) {
            jsonFile.delete()
        }
        // fastjson serializes the whole set, nested templates and elements included, so the file
        // is self-contained.
        val jsonStr = JSON.toJSONString(temSet)
        try {
            val fw = FileWriter(jsonFile)
            fw.use { it.write(jsonStr) }
        } catch (e: IOException) {
            e.printStackTrace()
            return null
        }
        return filePath
    }
    /**
     * Returns null when the path is null, the file is missing, its name does not end in
     * .jtemplate, or reading throws IOException; otherwise the JSON is parsed into a TemplateSet.
     * openTemplate uses this for downloaded files.
     */
    fun readLargeTemplateSet4Db(path: String?): TemplateSet? {
        if (path != null) {
            val file = File(path)
            if (file.exists()) {
                val name = file.name
                if (name.endsWith(".jtemplate")) {
                    var jsonText: String? = null
                    try {
                        val fw = FileReader(file)
                        jsonText = fw.use { it.readText() }
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                    if (jsonText != null) {
                        return JSON.parseObject(jsonText, TemplateSet::class.java)
                    } else {
                        MLog.e(mTag, "文件解析错误")
                    }
                }
            }
        }
        return null
    }
    private fun uploadLocalFileSync(mContext: Context, path: String?, temSet: TemplateSet, listener: OnUploadListener,uploadLocalImages: Boolean) {
        // A null or empty path returns at once, without calling either listener method.
        if (path .isNullOrEmpty())  return

        val file = File(path)
        if (file.exists()) {
            // The remote name starts with the current milliseconds, so sharing the same set twice
            // gives two distinct files; the remote URL is derived from that name before the upload
            // and is the value onSuccess reports.
            val name = "${System.currentTimeMillis()}_${temSet.name}.jtemplate"
            val remoteUrl = UploadUtils.getFileRemoteUrlByName(name)
            UploadUtils.getInstance().uploadFile(path, name, object : UploadUtils.OnImageUploadListener {
                override fun onResult(isSucceed: Boolean, error: Throwable?) {
                    if (isSucceed) {
                        listener.onSuccess(remoteUrl)
                    }else{
                        MLog.d(mTag, "文件上传失败")
                        listener.onFailed("文件上传失败")
                    }
                }
            })
        }else{
            listener.onFailed("模板文件不存在")
        }
    }


    /**
     * The name is built only from the set name and updateTime, so the same set with the same
     * updateTime always maps to the same remote picture name.
     */
    fun createThumbnailRemoteFileName(temSet: TemplateSet) : String{
        val name = "thumbnail_${temSet.name}${temSet.updateTime}"
        return UploadUtils.createPicFileName(name)
    }
    /**
     * Expects thumbnailUrl to hold a local file path; after the thumbnail is uploaded it is
     * replaced with the remote URL. The set is then written to
     * <templateDir>/<name><id>/<id>_<name>.jtemplate (without the db folder used by
     * saveLargeTemplateSet4DB) and handed to uploadLocalFileSync.
     */
    private fun uploadLocalThumbnail(mContext: Context, temSet: TemplateSet, listener: OnUploadListener, uploadLocalImages: Boolean){
        val tPath = temSet.thumbnailUrl
        val bmpFile = File(tPath)
        if (bmpFile.exists()) {
            val remoteUrl = createThumbnailRemoteFileName(temSet)
            UploadUtils.getInstance().uploadFile(tPath, remoteUrl,object : UploadUtils.OnImageUploadListener {
                override  fun onResult(isSucceed: Boolean, error: Throwable?) {

                    if (isSucceed) {
                        MLog.d(mTag, "图片上传成功+1，url=" + tPath)
                        // This replacement has to happen before the JSON is built below, so the
                        // uploaded template file refers to the remote thumbnail rather than a path
                        // on this device.
                        temSet.thumbnailUrl = UploadUtils.getFileRemoteUrlByName(remoteUrl)
                        val fileName = "${temSet.id}_${temSet.name}.jtemplate"
                        val dirPath = com.melrerel.base.utils.FileUtils.getTemplateDir(mContext)  + File.separator + temSet.name + temSet.id
                        val dir = File(dirPath)
                        if (!dir.exists()) {
                            MLog.d("create template", dir.mkdirs().toString())
                        }
                        val filePath = dir.toString() + File.separator + fileName

                        val jsonStr = JSON.toJSONString(temSet)
                        // FileUtils is not imported, so this resolves to the FileUtils of this
                        // package, not the base one used above; a false result ends the chain with
                        // a failure.
                        if (FileUtils.saveFile(jsonStr.toByteArray(charset = Charsets.UTF_8), filePath)) {
                            uploadLocalFileSync(mContext, filePath, temSet, listener,uploadLocalImages)
                        }else{
                            listener.onFailed("模板分享失败")
                        }
                    } else {
                        listener.onFailed("缩略图分享失败")
                    }
                }
            })

        }else{
            listener.onFailed("模板缩略图不存在")
        }
    }

    /**
     * 同步上传
     */
    private fun uploadLocalImageSync(mContext: Context, temp: Template, temSet: TemplateSet, listenter: OnUploadListener,uploadLocalImages : Boolean) {
        // Picks image elements whose first content is a local path ending in the same suffix that
        // downloadImage gives downloaded pictures, so a downloaded template can be shared again.
        // With none found, the chain skips straight to the thumbnail.
        val list = ArrayList<Element>()
        // 类型0和8为图片元素
        temp.elements
                .filter { it.type == 0 || it.type == 8 }
                .forEach {
                    val content = it.getContentByIndex(0)
                    if (content != null) {
                        val path = content.displayContent ?: ""
                        //是否为本地图片路径
                        if (com.melrerel.base.utils.FileUtils.isLocalFilePath(path) && path.endsWith(".jancsinnpng")) {
                            list.add(it)
                        }
                    }
                }
        if (list.isNotEmpty()) {
            //上传所有本地图片
            upload(list, temSet, object : UploadUtils.OnImageUploadListener {
                override  fun onResult(isSucceed: Boolean, error: Throwable?) {
                    if (isSucceed) {
                        //上传模板、以及缩略图
                        uploadLocalThumbnail(mContext, temSet, listenter,uploadLocalImages)
                    } else {
                        // The error's own message is reported when it has one, for example the
                        // missing-file message built in upload; otherwise a generic text is used.
                        if (error != null && error.message?.isNotEmpty() == true) {
                            listenter.onFailed(error.message.toString())
                            MLog.e(mTag, "error=" + error.message)
                        } else {
                            listenter.onFailed("图片上传失败")
                        }
                    }
                }
            })

        } else {
            //上传模板、以及缩略图
            uploadLocalThumbnail(mContext, temSet, listenter,uploadLocalImages)
        }
    }

    /**
     * 递归上传图片
     */
    private fun upload(elements: ArrayList<Element>, temSet: TemplateSet, listener: UploadUtils.OnImageUploadListener) {
        // Works through the list recursively: it uploads the first element's image, and on success
        // removes that element, points its content at the remote URL and recurses. An empty list
        // reports success. For three elements that is three uploads, then onResult(true). The
        // first failure stops the chain, and elements already uploaded keep their remote URLs in
        // temSet.
        if (elements.isNotEmpty()) {
            val e = elements.iterator().next()
            val c = e.getContentByIndex(0)
            val path = c?.displayContent ?: ""
            val file = File(path)
            if (file.exists()) {
                // Each remote name starts with the current milliseconds, which keeps names apart
                // between successive uploads of the same set.
                val name = "${System.currentTimeMillis()}_${temSet.name}"
                val fileName = UploadUtils.createPicFileName(name)
                val remoteUrl = UploadUtils.getFileRemoteUrlByName(fileName)
                UploadUtils.getInstance().uploadFile(path, fileName, object : UploadUtils.OnImageUploadListener {
                    override fun onResult(isSucceed: Boolean, error: Throwable?) {
                        if (isSucceed) {
                            MLog.d(mTag, "图片上传成功+1，url=" + path)
                            elements.remove(e)
                            // A null content gives an empty path, and File("") does not exist, so
                            // that case takes the not-found branch; this branch is reached only
                            // with a content.
                            c!!.displayContent = remoteUrl

                            upload(elements, temSet, listener)
                        } else {
                            listener.onResult(false, error)
                        }
                    }
                })
            } else {
                val msg = "本地图片不存在,url=$path"
                listener.onResult(false, Throwable(msg))
            }
        } else {
            listener.onResult(true, null)
            MLog.d(mTag, "图片上传完成")
        }

    }

    /**
     * msg carries a readable status for either outcome; success is reported only after the
     * template and all its images are handled.
     */
    interface DownloadListener {
        fun onResult(isSucceed: Boolean, msg: String)
    }

    /**
     * 下载模板过程：
     * 1. 下载模板.jtemplate文件
     * 2. 解析并设置为当前模板
     * 3. 下载模板中的图片，并将对应元素的图片路径替换为本地路径
     */
    fun downloadTemplate(context: Context,downloadUrl: String,listenter: DownloadListener) {
        // The download runs from an IO coroutine, and the DLManager callbacks then drive the rest.
        // The timestamp now names the download folder and later becomes the set and template id:
        // with now = 1000, the file goes to <downloadDir>/1000 and the images to
        // <downloadDir>/1000//images.
        MainScope().launch {
            async(Dispatchers.IO) {
                MLog.d(mTag, "准备下载 ,url = $downloadUrl  ")
                val now = System.currentTimeMillis()
                val path = com.melrerel.base.utils.FileUtils.getDownloadTemplateDir(context) + "/" + now
                // This reads the clock a second time, so the file name can differ from the folder
                // name; it only has to match the value passed to dlStart, which it does because
                // both use fileName.
                val fileName = "D" + System.currentTimeMillis() + ".jtemplate"
                DLManager.getInstance(context).dlStart(downloadUrl, path, fileName, object : SimpleDListener() {
                    override fun onStart(fileName: String?, realUrl: String?, fileLength: Int) {
                        super.onStart(fileName, realUrl, fileLength)
                        MLog.d(mTag, "下载开始，url = $realUrl")
                    }

                    override fun onError(status: Int, error: String) {
                        super.onError(status, error)
                        MLog.d(mTag, "下载错误，错误原因" + error)
                        listenter.onResult(false, "无法下载文件")
                    }

                    override fun onFinish(file: File) {
                        super.onFinish(file)
                        MLog.d(mTag, "下载完成")
                        // The path is rebuilt from the same folder and name passed to dlStart,
                        // which is where the finished file is expected.
                        val temp = path + File.separator + fileName
                        openTemplate(context,temp, now,listenter)
                    }
                })
            }
        }

    }

    /**
     * The parsed set gets the download timestamp as its id and createTime, so it has its own local
     * identity. It is installed as the current set, then read back from TemplateManager, and the
     * image downloads then change the object the manager holds. The first template's id is set to
     * the same value, which keeps its images under the same folder as the template file.
     */
    private fun openTemplate(context: Context,result: String?, id: Long,listenter: DownloadListener) {
        val temSet = readLargeTemplateSet4Db(result)
        if (temSet != null) {
            temSet.id = id
            temSet.createTime = id
            TemplateManager.instance.setTemplateSet(temSet)
            val temSetChanged = TemplateManager.instance.currentTemplateSet!!
            if (temSetChanged.templates.size > 0) {
                val temp = temSetChanged.templates[0]
                temp.id = id
                //1、下载图片
                downImage(context,temp,listenter)
            } else {
                listenter.onResult(false,"下载文件缺失")
            }
        } else {
            listenter.onResult(false,"下载文件无法解析")
        }

    }

    /**
     * 下载图片，修改元素，替换元素
     */
    private fun downImage(mContext: Context,temp: Template,listenter: DownloadListener) {
        // Unlike the upload side, every image element of type 0 or 8 is collected whatever its
        // path, because the downloaded contents are expected to hold remote URLs.
        val list = ArrayList<Element>()
        // 类型0和8为图片元素
        temp.elements
                .filter { it.type == 0 || it.type == 8 }
                .forEach {
                    list.add(it)
        }
        if (list.isNotEmpty()) {
            downloadImage(mContext, temp.id, list, listenter)
        }else{
            listenter.onResult(true,"下载完成")
        }
    }
    /**
     * 下载模板文件图片的方法
     */
    fun downloadImage(mCon: Context, id: Long, elements: ArrayList<Element>, listenter: DownloadListener) {
        // Handles one element per call and recurses on the rest, so downloads are sequential and
        // success is reported once the list is empty.
        if (elements.isEmpty()) {
            MLog.d(mTag, "图片下载完成")
            MLog.d(mTag, "elements.size = 0,is not have image to down")
            listenter.onResult(true,"下载完成")
            return
        }
        val e = elements.iterator().next()
        val c = e.getContentByIndex(0)
        // Each image goes to <downloadDir>/<id>//images/T<elementId> plus the suffix that
        // uploadLocalImageSync looks for; element id 5 becomes T5 with that suffix.
        val path = com.melrerel.base.utils.FileUtils.getDownloadTemplateDir(mCon) + "/" + id + "//images"
        val fileName = "T" + e.id + ".jancsinnpng"
        // If the first element has no content, it is skipped and the next one is downloaded.
        if (c != null) {
            // The content's current displayContent is used as the download URL; after it succeeds,
            // that same field is overwritten with the local path.
            DLManager.getInstance(mCon).dlStart(c.displayContent, path, fileName, object : SimpleDListener() {

                override fun onError(status: Int, error: String?) {
                    super.onError(status, error)
                    MLog.d(mTag, "下载错误，错误原因" + error)
                    // A failed image stops the recursion, so later elements keep their remote
                    // URLs, and the template stays installed in TemplateManager.
                    listenter.onResult(false,"下载模板图片失败")

                }

                override fun onFinish(file: File) {
                    super.onFinish(file)
                    MLog.d(mTag, "下载完成")
                    val filePath = path + File.separator + fileName
                    c.displayContent = filePath
                    // The element is removed only after its content has been updated, so the next
                    // call starts with the following element.
                    elements.remove(e)
                    downloadImage(mCon, id, elements, listenter)
                }
            })
        } else {
            elements.remove(e)
            downloadImage(mCon, id, elements, listenter)
        }

    }

    /**
     * 导入Excel到模板中，
     * 模板为空或列数据为空时返回false，
     * 否则将列数据作为新元素的内容添加到第一个模板中
     */
    fun importExcel(temSet: TemplateSet, newElement: Element, colArray: ArrayList<String>):Boolean{
        // Any existing contents of newElement are replaced by one Content per column value, each
        // with a single Custom(0) holding the same text. For ["a","b"] the element gets two
        // contents, and it is appended to the first template only. An empty column list leaves the
        // element untouched and returns false.
        if (temSet.templates.isEmpty()){
            return false
        }else{
            if(colArray.isNotEmpty()) {
                //匹配列表 ，默认全匹配，位置按照顺序
                newElement.sourceType = 1//来自excel表
                newElement.contents.clear()
                colArray.forEach {
                    val custom = Custom(0)
                    custom.content = it
                    newElement.contents.add(Content(it, arrayListOf(custom)))
                }
                temSet.templates[0].elements.add(newElement)
                return true
            }
        }
        return false
    }
    /**
     * Types 0, 6 and 8 all share ImageStyleParser. An unknown type is logged and gets a parser
     * that does nothing: its read and save return false and createBitmap returns null, so callers
     * always get a parser object.
     */
    fun createStyleParserByType(elementType: Int): StyleParser {
        return when (elementType) {
            1 -> TextStyleParser()
            0 -> ImageStyleParser()
            3 -> BarStyleParser()
            4 -> QRStyleParser()
            5 -> DateStyleParser()
            2 -> LineStyleParser()
            7 -> ShapeStyleParser()
            8 -> ImageStyleParser()
            6 ->ImageStyleParser()

            else -> {
                MLog.e(mTag, "不支持的元素类型$elementType")
                object : StyleParser() {
                    override fun saveAttributes(dragView: View, element: Element): Boolean {
                        return false
                    }

                    override fun drawBitmap(mContext: Context, canvas: Canvas, element: Element, index: Int) {
                    }

                    override fun readAttributes(element: Element, dragView: View): Boolean {
                        return false
                    }

                    override fun createBitmap(element: Element, index: Int, isComposite: Boolean): Bitmap? {
                        return null
                    }

                    override fun toStyle(style: JSONObject) {

                    }

                    override fun parseStyle(style: JSONObject) {

                    }
                }
            }
        }
    }

    /**
     * The bitmap is exactly (end_x - start_x) by (end_y - start_y) pixels, so both differences
     * must be positive or Bitmap.createBitmap throws. Empty content returns null before any
     * drawing. contentRectSize, when present, is enlarged in place to report the size the text
     * needed.
     */
    fun drawText(textAttrWrapper: TextAttrWrapper): Bitmap?{
        val attr = textAttrWrapper
        if (attr.content.isEmpty()) {
            JXLog.e(mTag, "content is empty")
            return null
        }

        val width = attr.end_x - attr.start_x
        val height = attr.end_y - attr.start_y

        val textPaint = TextPaint(Paint.ANTI_ALIAS_FLAG)
        FontUtil.setFontFaceType(textPaint, attr.faceType)
        textPaint.textSize = attr.fontSize
        textPaint.isFakeBoldText = attr.bold
        textPaint.strokeWidth = 1f

        // In reverse mode the text is painted white, and this second paint fills a black rectangle
        // behind each line; otherwise the text is black and no fill paint exists.
        val textPaintEx: Paint? =
            if (attr.reverse) {
                textPaint.color = Color.WHITE
                Paint(Paint.ANTI_ALIAS_FLAG).apply {
                    style = Paint.Style.FILL
                    color = Color.BLACK
                }
            } else {
                textPaint.color = Color.BLACK
                null
            }

        if (attr.italy) {
            // A negative skew slants the glyphs to the right, which is how italic is produced
            // here.
            textPaint.textSkewX = -0.3f
        } else {
            textPaint.textSkewX = 0f
        }

        // Letter spacing is only applied from API 21 (LOLLIPOP), where Paint supports it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            textPaint.letterSpacing = attr.letterSpacing
        }

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.TRANSPARENT)

        var y: Float
        var x = 0f

        val fm = textPaint.fontMetrics
        val lineHeight = (fm.descent - fm.ascent).toInt()
        val lines = autoSplitText(textPaint, attr.content, width)
        val contentRect = attr.contentRectSize

        // Raises the reported height to the bitmap height; the width is raised per line below,
        // rounded to the nearest pixel, so a widest line of 120.3 against a stored 100 gives 120.
        if (contentRect != null && height > contentRect[1]) {
            contentRect[1] = height
        }

        // Places the first baseline at four fifths of the font size, so a font size of 20 draws
        // the first line at y = 16.
        y = attr.fontSize * 4/5
        for (line in lines) {
            if (contentRect != null && line.textWidth > contentRect[0]) {
                contentRect[0] = (line.textWidth + 0.5F).toInt()
            }
            // 对齐 1居中，2右对齐，其他左对齐
            when(attr.alignment) {
                1 -> x = ((width - line.textWidth) / 2) //居中
                2 -> x = ((width - line.textWidth))  //右对齐
                else -> x = 0f //左对齐
            }
            if (attr.reverse) {
                // The fill spans fm.top to fm.bottom around the baseline, so it covers the full
                // glyph box of the line.
                canvas.drawRect(x, y+fm.top, x+line.textWidth, y+fm.bottom, textPaintEx!!)
            }
            canvas.drawText(line.text, x, y, textPaint)
            //下划线
            if (attr.underline) {
                // The underline is drawn half a descent below the baseline, with the text paint
                // and its stroke width of 1.
                canvas.drawLine(x, y + fm.descent/2, x + line.textWidth.toInt(), y + fm.descent /2 , textPaint)
            }
            // In single-line mode only the first wrapped line is drawn; the rest is dropped.
            if (attr.singleLine) {
                break
            }
            // The next baseline moves down by ascent-to-descent height plus font leading plus the
            // extra line spacing; for a height of 23, leading 0 and spacing 4, y moves from 16 to
            // 43. Lines past the bitmap height are clipped by the canvas.
            y += lineHeight + fm.leading.toInt() + attr.lineSpacing
        }
        return bitmap
    }
    data class TextLineInfo(val text: String, val textWidth: Float)


    /**
     * 自动分割文本
     * @param textPaint ：：：：：：：：：：：：：：：：测量文字用的画笔
     * @param rawText ：：：：：：：：：：：：：：：：：：：文本内容
     * @param tvWidth ：：：：：：：：：：：：：：：：：：：控件的宽度
     * @return：：：：：：：：：：：：分割后的每一行文本及其宽度
     */
    private fun autoSplitText(textPaint: Paint, rawText: String, tvWidth: Int): ArrayList<TextLineInfo> {
        /**
         * Carriage returns are removed and the text is split on line feeds. A line narrower than
         * the width is kept whole, and a wider one is wrapped greedily one character at a time.
         * With a width of 100 and characters 30 wide, "abcd" becomes "abc" (90) and "d" (30). With
         * a width of 0 even an empty line fails the check and produces no output.
         */
        var text = rawText
        text = text.replace("\r".toRegex(), "")

        val rawTextLines = text.split("\n".toRegex()).toTypedArray()
        val sbNewText = ArrayList<TextLineInfo>()
        val width: Float = tvWidth.toFloat()

        for (textLine in rawTextLines) {
            val textWidth = textPaint.measureText(textLine)
            // The check is strictly less-than, so a line exactly as wide as the view is also
            // wrapped character by character.
            if (textWidth < width) {
                // 如果整行宽度在控件可用宽度之内，就不处理了
                sbNewText.add(TextLineInfo(textLine, textWidth))
                continue
            }

            var lineWidth = 0f
            val sb = StringBuilder()
            var i = 0
            while (i < textLine.length) {
                val c: Char = textLine[i]
                // Character widths are measured one at a time and added up, so a wrapped line's
                // stored width is a sum of single-character widths rather than a measurement of
                // the whole string.
                val charWidth: Float = textPaint.measureText(c.toString() + "")
                lineWidth += charWidth
                if (lineWidth < width) {
                    sb.append(c)
                } else if (sb.isEmpty()) {
                    // 单个字符已超出控件宽度
                    MLog.e("autoSplitText", "控件宽度异常")
                    // This happens only at the start of a fresh line, when one character is at
                    // least as wide as the view; the rest of that source line is dropped.
                    break
                } else {
                    sbNewText.add(TextLineInfo(sb.toString(), lineWidth - charWidth))
                    sb.setLength(0)
                    lineWidth = 0f
                    // 当前字符放到下一行重新计算
                    i--

                }
                i++
            }
            // Whatever is left after the last wrap becomes the final line of this source line.
            if (sb.isNotEmpty()) {
                sbNewText.add(TextLineInfo(sb.toString(), lineWidth))
            }

        }
        return sbNewText
    }

    interface NetTemplateListener {
        fun onResult(list: List<TemplateModel>?)
        fun onFailure(msg: String)
    }

    /**
     * The second request argument is "10" when the type's value is "0", otherwise "0". The
     * received list is also cached on the passed type before the listener gets it; a null body is
     * reported as a failure.
     */
    fun getNetTemplate(type: TemplateNetType, netListener: NetTemplateListener) {
        val pageIndex = if (type.value == "0") "10" else "0"
        TemplateRequest.instance.getUpgradeTemplate(type.value, pageIndex, object : MyCallback<BaseResponse<List<TemplateModel>>>() {
            override fun success(call: Call<BaseResponse<List<TemplateModel>>>, response: Response<BaseResponse<List<TemplateModel>>>) {
                val configs = response.body() as BaseResponse<List<TemplateModel>>?
                if (configs == null) {
                    MLog.e(mTag, response.code().toString() + response.message())
                    netListener.onFailure("没有模板数据")
                } else {
                    type.list = configs.data
                    netListener.onResult(type.list)
                }
            }

            override fun failed(errMsg: String) {
                MLog.e(mTag, errMsg)
                netListener.onFailure(errMsg)
            }
        })
    }

    /**
     * The context is only needed by isUserResponse, which may log the user out; on success the
     * list is cached on typeList the same way as in getNetTemplate.
     */
    fun getMineTemplate(mContext: Context,typeList: TemplateNetType, groupId: Int, pageSize: Int, netListener: NetTemplateListener) {
        TemplateRequest.instance.getMineTemplate(groupId, pageSize, object : MyCallback<BaseResponse<List<TemplateModel>>>() {
            override fun success(call: Call<BaseResponse<List<TemplateModel>>>, response: Response<BaseResponse<List<TemplateModel>>>) {
                val configs = response.body() as BaseResponse<List<TemplateModel>>?
                if (configs != null) {
                    if (isUserResponse(mContext, configs)) {
                        typeList.list = configs.data
                        netListener.onResult(typeList.list)
                    } else {

                            netListener.onFailure(configs.message.toString())

                    }
                } else {
                    netListener.onFailure("No return result ")
                }
            }

            override fun failed(errMsg: String) {
                MLog.e(mTag, errMsg)
                netListener.onFailure(errMsg)
            }
        })
    }

    /**
     * Registers an already uploaded template URL and thumbnail with the server; success returns
     * the same templateUrl, and a rejected request reports code and message.
     */
    fun uploadTemplate(mContext: Context,templateUrl: String, width: Int, height: Int,thumbnail:String,name: String,desc:String,netListener: OnUploadListener) {
        TemplateRequest.instance.uploadTemplate(templateUrl,width, height, thumbnail,name,desc, object : MyCallback<BaseResponse<List<TemplateModel>>>() {
            override fun success(call: Call<BaseResponse<List<TemplateModel>>>, response: Response<BaseResponse<List<TemplateModel>>>) {
                val configs = response.body() as BaseResponse<List<TemplateModel>>?
                if (configs != null) {
                    if (isUserResponse(mContext, configs)) {
                        netListener.onSuccess(templateUrl)
                    }else{
                        netListener.onFailed(configs.code.toString()+" "+configs.message)
                    }
                } else {
                    netListener.onFailed("No return result ")
                }
            }

            override fun failed(errMsg: String) {
                netListener.onFailed(errMsg)
            }
        })
    }
    /**
     * A server code of 0 reports a fixed deleted message; any other code reports code and message,
     * and the 999 case also clears the login.
     */
    fun deleteTemplate(mContext: Context,templateId: String, netListener: OnUploadListener) {
        TemplateRequest.instance.deleteTemplate(templateId, object : MyCallback<BaseResponse<List<TemplateModel>>>() {
            override fun success(call: Call<BaseResponse<List<TemplateModel>>>, response: Response<BaseResponse<List<TemplateModel>>>) {
                val configs = response.body() as BaseResponse<List<TemplateModel>>?
                if (configs != null) {
                    if (isUserResponse(mContext, configs)) {
                        netListener.onSuccess("已删除")
                    }else{
                        netListener.onFailed(configs.code.toString()+" "+configs.message)
                    }
                } else {
                    netListener.onFailed("No return result ")
                }
            }

            override fun failed(errMsg: String) {
                netListener.onFailed(errMsg)
            }
        })
    }

    /**
     * Code 0 counts as success and clears AppConfig.errorMsg; any other code stores the server
     * message in AppConfig.errorMsg and returns false. A null response also returns false.
     */
    private fun isUserResponse(mContext: Context, configs: BaseResponse<List<TemplateModel>>?): Boolean {
        if (configs != null) {
            if (configs.code == 0) {
                AppConfig.errorMsg = ""
                return true
            } else {
                if (configs.code == 999) {
                    // code=999 时清除登录信息
                    logout(mContext)
                }
                AppConfig.errorMsg = configs.message
                MLog.d(mTag, "请求的返回码code= " + configs.code)
            }
        }
        MLog.d(mTag, "No return result")
        return false
    }
    /**
     * Clears the token, avatar URL, nickname and username both in AppConfig and in their saved
     * copies; the token is saved through saveSessionID, so the stored session is cleared as well.
     */
    private fun logout(mContext: Context) {
        AppConfig.token = ""
        SpUtils(mContext).saveSessionID(AppConfig.token)
        AppConfig.headimgurl = ""
        AppConfig.nickname = ""
        AppConfig.username = ""
        SpUtils(mContext).saveHeadImgUrl(AppConfig.headimgurl)
        SpUtils(mContext).saveNickName(AppConfig.nickname)
        SpUtils(mContext).saveUserName(AppConfig.username)
    }


}
