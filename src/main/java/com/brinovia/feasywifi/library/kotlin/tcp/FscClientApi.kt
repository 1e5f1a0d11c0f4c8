package com.brinovia.feasywifi.library.kotlin.tcp

/**
 * TCP client of the Wi-Fi module SDK: connects to host:port from a local port and sends to it.
 */
interface FscClientApi {
    fun connect(host: String, port: Int, port1: Int)
    fun disconnect()
    fun send(data: ByteArray)
}
