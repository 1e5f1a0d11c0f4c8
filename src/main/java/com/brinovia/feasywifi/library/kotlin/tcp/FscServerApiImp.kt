/*
 * Runs a Netty TCP server on a background thread and sends bytes to the most recently activated
 * client. connect replaces event loop groups that are shutting down, then binds and blocks its
 * thread until the server channel closes. Each accepted channel gets an FscServerHandler that sets
 * the shared context field and forwards events to callback. send writes through that context, so a
 * client must be connected first.
 */
package com.brinovia.feasywifi.library.kotlin.tcp

import android.util.Log
import com.brinovia.feasywifi.library.tcp.FscServerCallback
import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.nio.NioServerSocketChannel
import java.net.ConnectException
import java.net.SocketException
import java.util.concurrent.RejectedExecutionException
import kotlin.concurrent.thread

class FscServerApiImp : FscServerApi {
    companion object {
        private const val TAG = "FscServerApiImp"
    }

    private var bossGroup = NioEventLoopGroup()
    private var workerGroup = NioEventLoopGroup()
    @Volatile
    var context: ChannelHandlerContext? = null
    var callback: FscServerCallback? = null
    private var bootstrap = ServerBootstrap()
    override fun connect(port: Int) {
        // A group that is shutting down rejects new work, so fresh groups and a fresh bootstrap
        // replace them before this run.
        if (bossGroup.isShuttingDown || workerGroup.isShuttingDown) {
            bossGroup = NioEventLoopGroup()
            workerGroup = NioEventLoopGroup()
            bootstrap = ServerBootstrap()
        }
        // Local copies pin this run's groups, so the finally block shuts down exactly these even
        // if a later connect replaces the fields.
        val boss = bossGroup
        val worker = workerGroup
        val serverBootstrap = bootstrap
        thread {
            try {
                // Blocks this thread until the server channel is closed
                serverBootstrap.group(boss, worker)
                    .channel(NioServerSocketChannel::class.java)
                    .childHandler(object : ChannelInitializer<Channel>() {
                        override fun initChannel(ch: Channel) {
                            ch.pipeline().addLast(FscServerHandler(this@FscServerApiImp))
                        }
                    })
                    .option(ChannelOption.SO_BACKLOG, 128)
                    .childOption(ChannelOption.SO_KEEPALIVE, true)
                    .bind(port).sync().channel().closeFuture().sync()
            } catch (e: ConnectException) {
                Log.d(TAG, "connect: 连接超时")
            } catch (e: SocketException) {
                Log.d(TAG, "connect: 端口占用")
            } catch (e: RejectedExecutionException) {
                Log.d(TAG, "connect: 连接被终止")
            } finally {
                // Runs whether bind fails or the channel closes. A later connect on this instance
                // creates new groups and a new bootstrap.
                worker.shutdownGracefully()
                boss.shutdownGracefully()
            }
        }
    }

    /**
     * Shutting the groups down closes the server channel, which lets the connect thread's sync
     * return and run its finally block.
     */
    override fun disconnect() {
        workerGroup.shutdownGracefully()
        bossGroup.shutdownGracefully()
    }

    override fun send(data: ByteArray) {
        // Throws a null-pointer error if no client is active, because context is null then.
        val ctx = context!!
        val buf = ctx.alloc().buffer()
        buf.writeBytes(data)
        ctx.channel().writeAndFlush(buf)
    }
}
