/*
 * Server-side listener type for the shared event hooks, adding no members of its own.
 */
package com.brinovia.feasywifi.library.tcp

import com.brinovia.feasywifi.library.kotlin.tcp.FscCallback

interface FscServerCallback : FscCallback {

}
