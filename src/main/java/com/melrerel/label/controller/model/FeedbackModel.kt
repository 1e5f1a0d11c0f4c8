/*
 * Holds one feedback submission, sent as the request body of AppRequest.feedback, and is
 * Serializable so it can be written with Java serialization.
 */
package com.melrerel.label.controller.model

import java.io.Serializable

data class FeedbackModel(
    var type: Int = 0,                  //反馈类型
    var deviceType: String? = null,     //APP设备型号
    var content: String? = null,        //反馈内容
    var pics: List<String>? = null,     //反馈图片
    var videos: List<String>? = null,   //反馈视频
    var contact: String? = null,        //反馈人联系方式
) : Serializable {
    /**
     * These are the type codes 1 and 2; the default type 0 matches neither.
     */
    companion object {
        const val TYPE_PROBLEM = 1  //问题反馈类型
        const val TYPE_ADVICE = 2   //建议反馈类型
    }
}
