/*
 * Serializable token record with expiry and session id; every field is nullable, and only
 * createTime can be reassigned.
 */
package com.brirorex.manufacture.base.utils.upload.controller.model

import java.io.Serializable

data class QNTokenModel(@JvmField val TOKEN: String?,
                        val EXPIRES: Long?,
                        val SESSIONID: String?,
                        var createTime: Long?): Serializable
