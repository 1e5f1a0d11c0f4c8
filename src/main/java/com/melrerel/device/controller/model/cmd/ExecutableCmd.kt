/*
 * Contract for a command of result type T. It is run on a JXPrinter, its result is read with or
 * without a Context, and an id can be mapped to a method name or null.
 */
package com.melrerel.device.controller.model.cmd

import android.content.Context

import com.brirorex.printer.jxsdk.JXPrinter

interface ExecutableCmd<T> {

    /**
     * 执行该指令
     */
    fun execute(myPrinter: JXPrinter): T?

    /**
     * 返回该指令的结果
     */
    fun getResult(ctx: Context): T?

    fun setResult(): T?

    /**
     * 根据id寻找方法
     */
    fun findMethodById(id: Int): String?
}
