package com.brinovia.feasywifi.library.kotlin.tcp.handler

import android.util.Log
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter

/**
 * Inbound handler base of the TCP server: logs the channel events. A read ends here (it is not
 * passed on down the pipeline, whose tail would release the buffer before the subclass reads it).
 */
open class BaseHandler : ChannelInboundHandlerAdapter() {
    override fun channelActive(ctx: ChannelHandlerContext?) {
        Log.d(TAG, "channelActive " + ctx?.channel()?.remoteAddress())
    }

    override fun channelInactive(ctx: ChannelHandlerContext?) {
        Log.d(TAG, "channelInactive " + ctx?.channel()?.remoteAddress())
    }

    override fun channelRead(ctx: ChannelHandlerContext?, msg: Any?) {
        Log.d(TAG, "channelRead " + ctx?.channel()?.remoteAddress())
    }

    override fun exceptionCaught(ctx: ChannelHandlerContext?, cause: Throwable?) {
        cause?.printStackTrace()
        ctx?.close()
    }

    companion object {
        private const val TAG = "BaseHandler"
    }
}
