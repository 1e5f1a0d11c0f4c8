/*
 * Describes one placed item: its type code, position, size, z-order, style string, Content list
 * and referenced ids. isVolatile tells whether its text is computed rather than fixed.
 * updateContentIfVolatile and updateContentIfDependOthers refresh that text through the first
 * eligible Content, and getContentByIndex picks the Content for an index. Both constructors draw
 * ids from one shared, forward-only generator.
 */
package com.melrerel.base.model

import com.alibaba.fastjson.annotation.JSONField
import com.melrerel.base.model.data.Custom
import com.melrerel.base.utils.MLog
import java.io.Serializable

open class Element : Serializable, Cloneable {

  var contents: ArrayList<Content>
  var type: Int
  @JvmField
  var id: Long
  var zOrder: Int
  var width: Int
  var height: Int
  var startX: Int = 0
  var startY: Int = 0
  var style : String?=null
  var isReferred = false //被关联的
  var isLock = false
  var fontId: Int = 0

  /**
   * Set from outside; check isStyleParserInit first, as both constructors leave it unset.
   */
  @JSONField(serialize = false)
  lateinit var styleParser: StyleParser

  //可编辑
  var isEditable = true

  //可被关联的
  var isReferencable = true
  var isSharable = true //可被分享
  @get:JSONField(serialize = false)

    val isStyleParserInit: Boolean
      get() = ::styleParser.isInitialized
//替换固定内容类型的内容
@JSONField(serialize = false)
private fun setListContent(list: ArrayList<Custom>?, content: String?): ArrayList<Custom>?{
  // The new list shares its Custom objects with the input, so the input's fixed-text segments
  // change too.
  if(list!=null&&list!!.size>0){
    val newList=ArrayList<Custom>()
    newList.addAll(list)
    for(c in newList){
      when(c.from){
        0->{
          c.content=content?:""
        }
      }
    }
    return newList
  }else{
    MLog.d("Element","Element.content.list is null or list.size<=0")
  }
return null
}

  //只更新content
  @JSONField(serialize = false)
  fun updateContentIfVolatile(): Boolean{
    // A date element returns on the first Content; otherwise only the first Content with a list is
    // refreshed, and no match returns false.
    for(content in contents){
      if(type==TYPE_DATE){
          if(isStyleParserInit){
            content.displayContent=styleParser.updateContent(this)
            return true
          }else{
            MLog.e("Element","StyleParse is null ")
            return false
          }
      }else{
        if (content.list != null){
            content.getContentAndSN()
            return true
          }
      }
    }
    MLog.d("Element","Element.content.list is null ")
    MLog.d("Element","Element.content is null ")
    return false
  }

  @JSONField(serialize = false)
  fun getContentByIndex(index:Int):Content?{
    if(index<0){
      throw IllegalArgumentException("getContentByPageIndex but index<0")
    }
    // With sourceType SOURCE_EXCEL there is one Content per index and null past the end; other
    // elements always return the first Content.
    if(sourceType== Element.SOURCE_EXCEL){
      if(index<contents.size){
        return contents[index]
      }
    }else{
      if(contents.isNotEmpty()){
        return contents[0]
      }
    }
    return null
  }
  //更新关联联合元素类型,需要对整个json表达上的id全部更新
  @JSONField(serialize = false)
  fun updateContentIfDependOthers(elements: ArrayList<Element>): Boolean{
    // Only the first Content with a list resolves its references.
    for(content in contents){
      if (content.list != null){
        content.getUnionContent(elements)
        return true
      }else{
        MLog.d("Element","Element.content.list is null ")
      }
    }
    MLog.d("Element","Element.content is null ")
    return false
  }



  @JSONField(serialize = false)
  fun isVolatile(): Boolean {
    if (sourceType == SOURCE_EXCEL) {
      return true
    }
    for (content in contents) {
      if (content.isVolatile()) return true
    }
    // Example: a date style containing timeType:0 makes the element volatile even when its
    // contents are fixed.
    if(type== TYPE_DATE){
      if(style!=null){
        return style?.contains("timeType:0")?:false;
      }
    }
    return false
  }

  //0 图片
  //1 文本
  //2 线条
  //3 一维条码
  //4 二维码
  //5 日期
  //6 图标
  //7 矩形
  var refers: ArrayList<Long>
  var isLocalOnly = false
  var sourceType = 0
  @Throws(CloneNotSupportedException::class)
  public override fun clone(): Any {
    return super.clone()
  }

  companion object {
    const val TYPE_IMAGE = 0
    const val TYPE_TEXT = 1 //就是文本
    const val TYPE_LINE = 2
    const val TYPE_BARCODE = 3 //条形码
    const val TYPE_QR = 4 //二维码
    const val TYPE_DATE = 5
    const val TYPE_ICON = 6 //本地图或Iconfont
    const val TYPE_REC = 7
    const val TYPE_BACKGROUND = 8
    const val SOURCE_EXCEL = 1

    private val lastId = java.util.concurrent.atomic.AtomicLong(0)

    /**
     * Uses the current millisecond unless it is not above the last id, in which case it uses the
     * last id plus one: two calls in millisecond 1000 give 1000 and 1001. compareAndSet retries if
     * another thread moved lastId in the meantime.
     */
    private fun nextId(): Long {
      while (true) {
        val now = System.currentTimeMillis()
        val prev = lastId.get()
        val next = if (now > prev) now else prev + 1
        if (lastId.compareAndSet(prev, next)) return next
      }
    }
  }

  /**
   * Copy constructor: takes a fresh id, rebuilds every Content through its copy constructor and
   * copies refers into a new list; isLock, fontId and styleParser are not carried over.
   */
  constructor(e: Element) {
    id = nextId()
    type = e.type
    zOrder = e.zOrder
    width = e.width
    height = e.height
    startX = e.startX
    startY = e.startY
    style = e.style
    isReferred = e.isReferred
    isEditable = e.isEditable
    isReferencable = e.isReferencable
    isLocalOnly = e.isLocalOnly
    isSharable = e.isSharable
    sourceType=e.sourceType
    contents = java.util.ArrayList()
    val list=e.contents
    contents.clear()
    for (content in list){
      contents.add(Content(content))
    }
    refers = java.util.ArrayList<Long>()
    refers.addAll(e.refers)
  }
  // Declared last: fastjson builds an Element from JSON through the last constructor, which must not be the copy constructor.
  constructor(type: Int, width: Int, height: Int) {
    // Only type and size are given; contents and refers start empty, and the other fields keep
    // their defaults.
    id = nextId()
    contents = java.util.ArrayList()
    refers = java.util.ArrayList()
    this.type = type
    zOrder = 0
    this.width = width
    this.height = height
  }
}
