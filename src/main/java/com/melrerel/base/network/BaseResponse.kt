/*
 * Wraps an API reply's code, nullable data and message; isSuccess holds only when code is 0.
 */
package com.melrerel.base.network

import java.io.Serializable

/**
 * 接口响应模型
 */

data class BaseResponse<T>(
    val code: Int,
    var data: T?,
    /**
     * 返回信息
     */
    var message: String?
) : Serializable{
    val isSuccess : Boolean
        get() = code == BaseRequest.CODE_TYPE_SUCCESS
}
