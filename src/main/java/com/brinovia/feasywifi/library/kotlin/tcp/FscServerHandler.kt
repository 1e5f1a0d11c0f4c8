/*
 * Bridges Netty channel events to the owning server: it records the active client context, clears
 * it on disconnect and decodes each received buffer as UTF-8 text for the callback.
 */
package com.brinovia.feasywifi.library.kotlin.tcp

import com.brinovia.feasywifi.library.kotlin.tcp.handler.BaseHandler
import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelHandlerContext
import java.nio.charset.Charset

class FscServerHandler(private val server: FscServerApiImp) : BaseHandler() {
    override fun channelActive(context: ChannelHandlerContext?) {
        super.channelActive(context)
        server.context = context
        server.callback?.onConnect()
    }

    override fun channelInactive(context: ChannelHandlerContext?) {
        // Clears the shared context only if it still belongs to this channel, so a newer client's
        // context survives an older client's disconnect.
        if (server.context === context) server.context = null
        server.callback?.onDisconnect()
    }

    override fun channelRead(context: ChannelHandlerContext?, o: Any?) {
        super.channelRead(context, o)
        val byteBuf = o as ByteBuf
        try {
            server.callback?.onDataReceived(byteBuf.toString(Charset.forName("utf-8")), null, null, null)
        } finally {
            byteBuf.release()
        }
    }
}
