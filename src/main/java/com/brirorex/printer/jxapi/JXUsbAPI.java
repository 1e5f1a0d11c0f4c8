package com.brirorex.printer.jxapi;

/**
 * USB link to a printer. USB packets are 60-byte multiples, which JXCommunication takes into
 * account.
 */
public abstract class JXUsbAPI implements JXInterfaceAPI {
}
