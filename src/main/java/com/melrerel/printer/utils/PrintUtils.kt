/*
 * Polls a printer after a print command until it reports a final state, and turns that state into
 * a PrintError. If the connection has dropped, the loop reconnects through PrinterManager's
 * current device and returns DISCONNECT when that fails. Paper, heat, cover or unknown faults
 * return PRINTER_ERROR with a localized message. An idle or low-power printer returns OK, with low
 * power tagged by the message "POWER_LOW" that callers test for.
 */
package com.melrerel.printer.utils

import android.content.Context
import android.os.SystemClock
import com.melrerel.device.controller.PrinterManager
import com.melrerel.device.printer.CommonPrinter
import com.melrerel.printer.PrintError
import com.melrerel.printer.R

object PrintUtils {
    fun checkPrinterStatus(context: Context, printer: CommonPrinter, timeout: Long): PrintError {
        // t1 marks the last time the printer was seen busy, so the timeout counts from then and
        // not from the start of the call.
        var t1 = SystemClock.elapsedRealtime()

        while (true) {
            if (!printer.isConnected) {
                val printerDevice = PrinterManager.instance.printerDevice
                if (printerDevice == null) {
                    return PrintError.DISCONNECT
                } else if (!printer.openConnection(printerDevice.address)) {
                    return PrintError.DISCONNECT
                }
            }

            val status = printer.printStatus

            // When no status is available, polling ends after a half-second pause and the method
            // returns OK.
            if (status == null) {
                Thread.sleep(500)
                break
            }

            // Faults are checked in a fixed order: no paper, then overheating, then cover open,
            // then unknown error. A printer reporting several at once gets the first match.
            if (status.isNoPaper) {
                val err = PrintError.PRINTER_ERROR
                err.message = context.getString(R.string.status_no_paper)
                return err
            }

            if (status.isOverHeat) {
                val err = PrintError.PRINTER_ERROR
                err.message = context.getString(R.string.status_over_heat)
                return err
            }

            if (status.isCoverOpened) {
                val err = PrintError.PRINTER_ERROR
                err.message = context.getString(R.string.status_cover_opened)
                return err
            }

            if (status.isUnknownError) {
                val err = PrintError.PRINTER_ERROR
                err.message = context.getString(R.string.status_printer_error)
                return err
            }

            if (status.isBusy) {
                // Each busy status resets the clock, so a printer that stays busy never times out.
                // With a timeout of 50000 ms, a timeout needs 50 seconds of statuses that are
                // neither busy, idle, low power nor a fault.
                t1 = SystemClock.elapsedRealtime()
            } else if (status.isIdle || status.isLowPow) {
                val err = PrintError.OK
                if (status.isLowPow) {
                    err.message = "POWER_LOW"
                }
                return err
            }

            if ((SystemClock.elapsedRealtime() - t1) > timeout) {
                val err = PrintError.PRINTER_ERROR
                err.message = context.getString(R.string.status_printer_error)
                return err
            }

            // The short pause between status reads keeps the loop from spinning at full speed.
            Thread.sleep(10)
        }

        return PrintError.OK
    }
}
