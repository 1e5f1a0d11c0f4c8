package com.brinovia.feasywifi.library.kotlin.tcp

/**
 * TCP server of the Wi-Fi module SDK: listens on a port and sends to the connected client.
 */
interface FscServerApi {
    fun connect(port: Int)
    fun disconnect()
    fun send(data: ByteArray)
}
