/*
 * Builds the same TSPL page, image, cutter and print-count commands as the Bluetooth variant, but
 * sends them through the facade returned by PrinterManager.getJXTcpPrinter. realSetupPage,
 * drawBitmap and print append to byteData in that order. print then merges the list, writes it
 * straight to jxPrinter and clears it, with no queue or background thread. Discovery and
 * connection calls cast interfaceApi to NetworkConnection, so they rely on init having supplied a
 * network-backed facade.
 */
package com.melrerel.label.printer.printer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix

import com.melrerel.label.printer.PrinterManager
import com.melrerel.label.printer.PrinterStatus
import com.melrerel.label.utils.MelrerelOrder

import app.ble.NetworkConnection

import device.log.PrinterFacade
import device.log.ScanListener

class TSPLWifiPrinter : WifiCommonPrinter() {
  lateinit var jxPrinter: PrinterFacade
  /**
   * Pending speed and density changes; each is sent once with the next drawBitmap and then
   * cleared.
   */
  var setDensity = false
  var setSpeed = false
  @Volatile
  var byteData = ArrayList<ByteArray>()
  var density = 8
  var speed = 5
  override fun getBrand(): String
    = "MelrerelTCP"
  override fun getPrintStatus(): PrinterStatus
    = PrinterStatus()
  override fun isConnected(): Boolean
    = jxPrinter.interfaceApi.isConnected

  override fun isWifiConnected(): Boolean
    = (jxPrinter.interfaceApi as NetworkConnection).isWifiConnected

  override fun init(context: Context) {
    jxPrinter = PrinterManager.getJXTcpPrinter()
  }

  override fun closeConnection(): Boolean {
    return jxPrinter.interfaceApi.closeConnection()
  }

  override fun openConnection(config: String, port: Int, timeout: Int, protocol: String): Boolean {
    return (jxPrinter.interfaceApi as NetworkConnection).openConnection(config,port,timeout)
  }

  override fun startDiscovery(listener: ScanListener): Boolean {
    (jxPrinter.interfaceApi as NetworkConnection).setListener(listener)
    return (jxPrinter.interfaceApi as NetworkConnection).startDiscovery(false)
  }

  override fun cancelDiscovery(): Boolean {
    return (jxPrinter.interfaceApi as NetworkConnection).stopDiscovery()
  }

  override fun setPrintQuality(level: Int): Boolean {
    setSpeed = true
    speed = level
    return true
  }

  override fun setPrintDarkness(darkness: Int): Boolean {
    setDensity = true
    density = darkness
    return true
  }

  override fun setCutter(mode: Int, threshold: Int): Boolean {
    cutType = mode
    cutNumber = threshold
    return true
  }

  override fun realSetupPage(): Boolean {
    // Integer division by dpiDot drops any remainder; paperType then chooses gap, zero gap or
    // black-line, and other values add none.
    byteData.addAll(MelrerelOrder.tspl_pageSetup(width / dpiDot, height / dpiDot))
    when (paperType) {
      0 -> byteData.add(MelrerelOrder.tspl_GAP(gapInMM))
      1 -> byteData.add(MelrerelOrder.tspl_GAP(0))
      2 -> byteData.add(MelrerelOrder.tspl_BLINE(bLineInMM))
    }
    byteData.add(MelrerelOrder.tspl_cls())
    return true
  }

  override fun drawBitmap(x: Int, y: Int, bitmap: Bitmap): Boolean {
    var map = bitmap
    // A 180-degree rotation produces a new bitmap when isReverse is set, leaving the caller's
    // bitmap as it was.
    if (isReverse) {
      val matrix = Matrix()
      matrix.setRotate(180f)
      map = Bitmap.createBitmap(map, 0, 0, map.width, map.height, matrix, true)
    }
    if (setSpeed) {
      byteData.add(MelrerelOrder.tspl_speed(speed))
      setSpeed = false
    }
    if (setDensity) {
      byteData.add(MelrerelOrder.tspl_density(density))
      setDensity = false
    }
    // compress selects the graphic builder as in the Bluetooth variant; here the fourth argument
    // is a fixed literal per branch rather than a setting.
    when (compress) {
      1 -> byteData.addAll(
              MelrerelOrder.tspl_graphic_CPA(x, y, map, true, imageLimit, binThreshold))
      2 -> byteData.addAll(
              MelrerelOrder.tspl_graphic_CPB(x, y, map, true, imageLimit, binThreshold))
      3 -> byteData.addAll(
              MelrerelOrder.tspl_graphic_ax(x, y, map, true, imageLimit, binThreshold))
      4 -> byteData.addAll(
              MelrerelOrder.tspl_graphic_gzip(x, y, map, true, imageLimit, binThreshold))
      5 -> byteData.addAll(
              MelrerelOrder.tspl_graphic_miniz(x, y, map, true, imageLimit, binThreshold))
      6 -> byteData.addAll(
              MelrerelOrder.tspl_graphic_lzo(x, y, map, false, imageLimit, binThreshold))
      7 -> byteData.addAll(
              MelrerelOrder.tspl_graphic_lz4(x, y, map, true, imageLimit, binThreshold))
      else -> byteData.addAll(
              MelrerelOrder.tspl_graphic(x, y, map, true, imageLimit, binThreshold))
    }
    return true
  }

  override fun print(copies: Int): Boolean {
    var workCopies = copies
    var data: ByteArray?
    data = MelrerelOrder.tspl_RIBBON(ribbonType)
    if (data != null) {
      byteData.add(data)
    }
    // Several copies send one cutter command with cutType and cutNumber and advance printPage by
    // the copy count.
    if (copies > 1) {
      byteData.add(MelrerelOrder.tspl_CUTTER(cutType, cutNumber))
      printPage += copies
    } else when (cutType) {
      0 -> byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 0))
      1 -> {
        printPage++
        if (printPage >= totalPage) {
          byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 0))
        } else {
          byteData.add(MelrerelOrder.tspl_CUTTER(0, 0))
        }
      }
      // Mode 2 example: totalPage 4 and cutNumber 3 cut after page 3 and after page 4 as the last
      // page; pages 1 and 2 send no-cut commands.
      2 -> {
        printPage++
        // Cut after every cutNumber pages, and always after the last one
        if (printPage in 1 until totalPage) {
          // Resetting a non-positive cutNumber to 1 avoids a zero divisor in the modulo below and
          // makes every page before the last cut.
          if (cutNumber <= 0) {
            cutNumber = 1
          }
          when {
            (printPage % cutNumber == 0) -> {
              byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 1))
            }
            else -> {
              byteData.add(MelrerelOrder.tspl_CUTTER(0, 0))
            }
          }
        } else {
          if (printPage >= totalPage) {
            byteData.add(MelrerelOrder.tspl_CUTTER(cutType, 1))
          } else {
            byteData.add(MelrerelOrder.tspl_CUTTER(0, 0))
          }
        }
      }
    }
    // Copy counts above 65535 are sent in several print commands
    while (workCopies > 65535) {
      workCopies -= 65535
      byteData.addAll(MelrerelOrder.tspl_print_n(65535))
    }
    if (workCopies > 0) {
      byteData.addAll(MelrerelOrder.tspl_print_n(workCopies))
    }
    var buffer = ByteArray(0)
    for (temp in byteData) {
      buffer = MelrerelOrder.byteMerger(buffer, temp)
    }
    // The merged buffer is written synchronously on the calling thread before byteData is cleared
    // for the next page.
    jxPrinter.escWriteBytes(buffer)
    byteData.clear()
    return true
  }

  override fun setRibbon(type: Int): Boolean {
    ribbonType = type
    return true
  }

  /**
   * Sets the page counters that cut modes 1 and 2 compare against.
   */
  override fun onStart(totalPage: Int, printPage: Int): Boolean {
    this.totalPage = totalPage
    this.printPage = printPage
    return true
  }

  override fun onFinish(isAborted: Boolean): Boolean {
    return false
  }

}
