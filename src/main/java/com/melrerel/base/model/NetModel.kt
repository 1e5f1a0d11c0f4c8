package com.melrerel.base.model

import java.io.Serializable

/**
 * Holds account fields as received; any field may be null.
 */
class NetModel (
  val token: String?,
  val nickname:String?,
  val headimgurl: String?,
  val openId:String?,
  val username:String?
): Serializable
