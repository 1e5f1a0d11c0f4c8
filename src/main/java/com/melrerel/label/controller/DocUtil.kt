/*
 * Turns the help-document requests of AppRequest into listener calls that carry a success flag, a
 * message and the data. Both methods follow one path. A body marked successful passes its data
 * with an empty message. A body marked failed writes its message to the shared AppConfig.errorMsg
 * and passes it on with null data. A null body or a failed call yields false with null data. Only
 * detail clears AppConfig.errorMsg after a success.
 */
package com.melrerel.label.controller

import android.content.Context
import com.melrerel.base.AppConfig
import com.melrerel.base.network.BaseResponse
import com.melrerel.base.network.req.Doc
import com.melrerel.base.utils.MLog
import com.melrerel.base.widgets.MyCallback
import retrofit2.Call
import retrofit2.Response

object DocUtil {
    private val mTag: String = DocUtil::class.java.simpleName

    /** 获取帮助文档列表 */
    fun listByFilter(
        mContext: Context,
        groupId: Int?,
        deviceSerial: String?,
        ignoreContent: Boolean?,
        netListener: NetListener
    ) {
        AppRequest.listByFilter(
            groupId,
            deviceSerial,
            ignoreContent,
            object : MyCallback<BaseResponse<List<Doc>>>() {
                override fun success(
                    call: Call<BaseResponse<List<Doc>>>,
                    response: Response<BaseResponse<List<Doc>>>
                ) {
                    // The fallback after let runs only when body() is null, because the let block
                    // yields Unit whichever branch runs.
                    response.body()?.let {
                        if (it.isSuccess) {
                            netListener.onResult(true, "", it.data)
                        } else {
                            // The server message is stored in the shared AppConfig.errorMsg, and
                            // the listener then receives that same value.
                            AppConfig.errorMsg = it.message
                            netListener.onResult(false, AppConfig.errorMsg, null)
                        }
                    } ?: netListener.onResult(false, "No return result", null)
                }

                // The error text is logged under the class's simple name and passed unchanged to
                // the listener, with null data.
                override fun failed(errMsg: String) {
                    MLog.e(mTag, errMsg)
                    netListener.onResult(false, errMsg, null)
                }
            })
    }

    /** 获取帮助文档详情 */
    fun detail(groupId: String, netListener: NetDocListener) {
        AppRequest.detail(groupId, object : MyCallback<BaseResponse<Doc>>() {
            override fun success(
                call: Call<BaseResponse<Doc>>,
                response: Response<BaseResponse<Doc>>
            ) {
                response.body()?.let {
                    if (it.isSuccess) {
                        netListener.onResult(true, "", it.data)
                        // This is cleared only after the listener has run, so during onResult the
                        // field still holds any earlier error message.
                        AppConfig.errorMsg = ""
                    } else {
                        AppConfig.errorMsg = it.message
                        netListener.onResult(false, AppConfig.errorMsg, null)
                    }
                } ?: netListener.onResult(false, "No return result", null)
            }

            override fun failed(errMsg: String) {
                MLog.e(mTag, errMsg)
                netListener.onResult(false, errMsg, null)
            }
        })
    }

    interface NetListener {
        fun onResult(isSucceed: Boolean, msg: String?, list: List<Doc>?)
    }

    /**
     * This mirrors NetListener but carries a single Doc instead of a list.
     */
    interface NetDocListener {
        fun onResult(isSucceed: Boolean, msg: String?, doc: Doc?)
    }
}
