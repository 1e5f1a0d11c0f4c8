package com.melrerel.base.utils

/**
 * 支持的语言类型
 * @param language 语言简写
 */
enum class LanguageType(var language: String) {
    /**
     * 中文
     */
    CHINESE("zh"),
    /**
     * 中文繁体
     */
    CHINESE_TW("tw"),

    /**
     * 英文
     */
    ENGLISH("en"),

    /**
     * 跟随系统语言
     */
    SYSTEM("system"),
}
