/*
 * Serializable generic envelope pairing an integer code and result text with a typed list.
 */
package com.brirorex.manufacture.base.utils.upload.controller.model

import java.io.Serializable

data class QNResponse<T>(val CODE: Int,
                         val RESULT: String,
                         @JvmField val LIST: List<T>) : Serializable
