/*
 * Holds one eagerly created shared UserManager and three string codes that name verification
 * types.
 */
package com.melrerel.user.date

class UserManager {
    private val mTag = UserManager::class.simpleName
    companion object {
        val instance: UserManager = UserManager()
        const val VERIFY_TYPE_REGISTER = "1"
        const val VERIFY_TYPE_RESET = "2"
        const val VERIFY_TYPE_LOGIN = "0"
    }
}
