/*
 * Event carrying a change type code and the ids of the templates it affects.
 */
package com.melrerel.base.event

data class LocalTemplateChangeEvent(val changeType:Int, val ids: LongArray) {
  companion object{
    //本地模板变化，这里为TYPE_ADD、TYPE_REMOVE、TYPE_UPDATE 三种
    const val TYPE_ADD =0
    const val TYPE_REMOVE =1
    const val TYPE_UPDATE =2
    //云端模板变化
    const val CLOUD_CHANGE =3
  }

}
