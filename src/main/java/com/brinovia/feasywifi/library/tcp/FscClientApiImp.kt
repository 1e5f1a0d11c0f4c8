/*
 * Connects a Netty TCP client to host and port on a background thread, binding the local side to
 * port1, and exchanges raw bytes with the peer. The inbound handler tracks the live context that
 * send uses and passes each received buffer to callback as both UTF-8 text and bytes. connect
 * replaces a shutting-down group and bootstrap before configuring, so it can run again after
 * disconnect. The connect result is only logged.
 */
package com.brinovia.feasywifi.library.tcp

import android.util.Log
import com.brinovia.feasywifi.library.kotlin.tcp.FscClientApi
import com.brinovia.feasywifi.library.kotlin.tcp.FscClientCallback
import io.netty.bootstrap.Bootstrap
import io.netty.buffer.ByteBuf
import io.netty.buffer.ByteBufUtil
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.ChannelOutboundHandlerAdapter
import io.netty.channel.ChannelPromise
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.string.StringEncoder
import java.net.InetSocketAddress
import java.nio.charset.Charset
import kotlin.concurrent.thread

class FscClientApiImp : FscClientApi {
    companion object{
        private const val TAG = "FscClientApiImp"
    }
    @Volatile
    private var workerGroup = NioEventLoopGroup()
    @Volatile
    var context:ChannelHandlerContext?=null
    var callback: FscClientCallback? = null
    @Volatile
    private var bootstrap = Bootstrap()
    override fun connect(host: String, port: Int, port1: Int) {
        thread {
            // After disconnect the old group rejects tasks, so a new group and bootstrap let this
            // connect proceed.
            if (workerGroup.isShuttingDown) {
                workerGroup = NioEventLoopGroup()
                bootstrap = Bootstrap()
            }
            bootstrap.group(workerGroup)
                .channel(NioSocketChannel::class.java)
                .handler(object : ChannelInitializer<Channel>() {
                    override fun initChannel(ch: Channel) {
                        // StringEncoder turns String writes into bytes; the ByteBuf writes made by
                        // send pass through it unchanged.
                        ch.pipeline().addLast(StringEncoder())
                        ch.pipeline().addLast(object : ChannelInboundHandlerAdapter() {
                            override fun channelActive(ctx: ChannelHandlerContext) {
                                context = ctx
                            }

                            override fun channelInactive(ctx: ChannelHandlerContext) {
                                // After this, send throws a null-pointer error until a new channel
                                // becomes active.
                                context = null;
                            }

                            override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
                                val byteBuf = msg as ByteBuf
                                try {
                                    // Decoding to text does not move the reader index, so getBytes
                                    // below still copies every readable byte.
                                    val text = byteBuf.toString(Charset.forName("utf-8"))
                                    callback?.onDataReceived(text, null, ByteBufUtil.getBytes(byteBuf), null)
                                } finally {
                                    // Release is needed here because this handler consumes the
                                    // message and does not pass it further down the pipeline.
                                    byteBuf.release()
                                }
                            }
                            override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
                                cause.printStackTrace()
                                // Closing the channel triggers channelInactive, which clears
                                // context.
                                ctx.close()
                            }
                        })

                        // Both overrides delegate to the default behaviour; exceptionCaught also
                        // prints the stack trace.
                        ch.pipeline().addLast(object : ChannelOutboundHandlerAdapter(){
                            @Throws(Exception::class)
                            override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
                                super.exceptionCaught(ctx, cause)
                                cause.printStackTrace()
                            }

                            @Throws(Exception::class)
                            override fun write(ctx: ChannelHandlerContext, msg: Any, promise: ChannelPromise) {
                                super.write(ctx, msg, promise)
                            }
                        })
                    }
                }).option(ChannelOption.SO_KEEPALIVE,true)
                .connect(InetSocketAddress(host, port),InetSocketAddress(port1))
                .addListener { future ->
                    val message = if (future.isSuccess) {
                        "连接成功"
                    } else {
                        host + "：" + port + "连接不成功"
                    }
                    Log.d(TAG, message)
                }
        }

    }

    override fun disconnect() {
        workerGroup.shutdownGracefully()
    }

    override fun send(data: ByteArray) {
        // Requires an active channel, because context is null before the first connection
        // completes.
        val ctx = context!!
        val buf = ctx.alloc().buffer()
        buf.writeBytes(data)
        ctx.channel().writeAndFlush(buf)
    }
}
