/*
 * Holds an element's text, either plain or joined from Custom segments whose from code picks the
 * filling: 0 is fixed text, 1 is a number stepped by a serial counter, and 2 is text from other
 * elements. getContentAndSN and getUnionContent fill each segment's changeContent. Reading
 * displayContent then joins those values into content, so the fill calls must come first.
 */
package com.melrerel.base.model

import android.text.TextUtils
import com.alibaba.fastjson.annotation.JSONCreator
import com.alibaba.fastjson.annotation.JSONField
import com.melrerel.base.model.data.Custom
import com.melrerel.base.utils.Const
import com.melrerel.base.utils.MLog
import java.io.Serializable
import java.math.BigInteger
import java.util.concurrent.atomic.AtomicInteger

class Content : Serializable {
  var content: String?=null

  //拼接后的显示内容，同时写回content
  @get:JSONField(serialize = false)
  @set:JSONField(serialize = false)
  var displayContent:String?
    get() {
      // A non-empty list overwrites content; otherwise content must be non-null or the !! below
      // throws.
      if(list!=null&&list!!.size>0){
        content=""
        for (custom in list!!){
          content+=if(!custom.changeContent.isNullOrEmpty()){
            custom.changeContent
          }else{
            custom.content
          }
        }
      }
      var c=content!!.replace("双击输入内容","")
      c=c.replace("DoubleClickInput","")
      // If stripping both placeholder strings leaves nothing, the default text from Const is
      // stored instead.
      content=if(c.isNotEmpty()){
        c
      }else{
        Const.getCustomDefaultText()
      }
      return content
    }

  //设置显示内容
  set(content) {
    this.content=content
  }


  var list: ArrayList<Custom>?=null

  /**
   * Serial counter for getContentAndSN; it is not serialized, and every constructor starts it at
   * zero.
   */
  @JSONField(serialize = false)
  var count= AtomicInteger(0)

    constructor(
        content: String?,
        list: ArrayList<Custom>?
    ) {
      this.content = content
      this.list = list
    }

  // fastjson builds a Content from JSON through this constructor (the copy constructor has as many parameters).
  @JSONCreator constructor(@JSONField(name = "content") contents: String?){
    list=java.util.ArrayList()

    content=contents

  }
    /**
     * Copy constructor: segments are rebuilt through Custom(custom) into a new list, and a null
     * list stays null.
     */
    constructor(ct: Content){
      if(ct.list!=null){
        val newList=ArrayList<Custom>()
        for (custom in ct.list!!) {
          newList.add(Custom(custom))
        }
        list=newList
      }
      content=ct.content
    }








  @JSONField(serialize = false)
  fun getContentAndSN(){
    if(list!=null&&list!!.size>0){
      //每次调用序号递增
      val num=count.incrementAndGet()-1
      for(c in list!!){
        when(c.from){
          0->{
            //占位提示文本视为空内容
            val content=if(c.content=="双击输入内容"){
              ""
            }else{
              if(c.content=="DoubleClickInput"){
                ""
              }else{
                c.content
              }
            }

            c.changeContent =content
          }
          1->{

            // BigInteger throws NumberFormatException if the segment's content is not an integer.
            var contentInt=BigInteger(c.content)

            // Example: content 98, transNum 1, add, length 4, on the third call (num 2) gives
            // 0100; content 1, transNum 3, subtract, length 3, with num 1 gives -2, written -002.
            val transBigInt=BigInteger((c.transNum*num).toString())


            //判断加法还是减法
            if(c.transType==1){
              //先处理序号转换操作
              //1.转BigInteger 2.加法运算并返回 注意可能是负数，订正长度第一位负号
              contentInt = contentInt.add(transBigInt)
            }else{
              contentInt = contentInt.subtract(transBigInt)
            }

            //补足前导0
            var str=contentInt.abs().toString()
            if(str.length<c.length){
              for(index in 0 until  c.length-str.length){
                str="0"+str
              }
            }

            //负号预留
            if(contentInt.compareTo(BigInteger("0"))<0){
              str="-"+str
            }

            c.changeContent=str

          }



        }
      }
    }else{

      MLog.d("Element","Element.content.list is null or list.size<=0")
    }
  }

  @JSONField(serialize = false)
  fun getUnionContent(elements: ArrayList<Element>) {
    if(list!=null&&list!!.size>0){
      for(c in list!!){
        when(c.from){
          2->{
            var idStr=""
            c.changeContent=""
            ///1,2,3,解析为1，2，3
            val ids= c.content.split(",")
            for(id in ids){
              for(e in elements){
                if(id==e.id.toString()){
                  //只允许单个内容的元素替换
                  if(e.contents.size==1){
                    c.changeContent+=e.contents[0].displayContent
                    idStr+=if(TextUtils.isEmpty(idStr)){
                      e.id
                    }else{
                      ","+e.id
                    }
                  }
                }
              }
            }
            c.content=idStr

          }


        }
      }
    }else{

      MLog.d("Element","Element.content.list is null or list.size<=0")
    }
  }
  /**
   * True when any segment is a counter (1) or a reference (2).
   */
  fun isVolatile(): Boolean {
    if(list!=null){
    for (c in list!!){
      if(c.from==2||c.from==1){
       return true
      }
    }
    return false
    }
    return false
  }

}
