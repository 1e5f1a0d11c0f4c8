/*
 * Names the printer driver families; CommonPrinter builds its log tag from the chosen name.
 */
package com.melrerel.device.printer

enum class PrinterBrand {
    Jacsinn, HPRT, JQ, ZK, QR, FST, JC, JB, CPCL
}
