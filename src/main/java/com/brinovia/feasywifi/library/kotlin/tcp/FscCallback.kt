/*
 * Connection and data event hooks, each with an empty default body so implementers override only
 * the events they need.
 */
package com.brinovia.feasywifi.library.kotlin.tcp

interface FscCallback {
    fun onConnect() {}
    fun onDisconnect() {}
    fun onDataSent(
        text: String?,
        name: String?,
        data: ByteArray?,
        tag: String?
    ) {
    }

    fun onDataReceived(
        text: String?,
        name: String?,
        data: ByteArray?,
        tag: String?
    ) {
    }
}
