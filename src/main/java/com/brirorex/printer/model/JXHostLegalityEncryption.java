package com.brirorex.printer.model;

import com.brirorex.printer.utils.SDKUtil;

import java.util.Random;

/**
 * Host check: the host sends 4 random bytes, the printer answers with their CRC.
 * Request 10 06 00 04 r0..r3; reply (10 bytes) 10 06 00 04 r0..r3 crcL crcH.
 */
public class JXHostLegalityEncryption implements JXParser {
    private final byte[] challenge = new byte[4];

    @Override
    public byte[] createCommand() {
        new Random().nextBytes(challenge);
        return new byte[]{0x10, 0x06, 0x00, 0x04, challenge[0], challenge[1], challenge[2], challenge[3]};
    }

    @Override
    public boolean parse(byte[] value) {
        if (value == null || value.length != 10 || value[0] != 0x10 || value[1] != 0x06) {
            return false;
        }
        for (int i = 0; i < 4; i++) {
            if (value[4 + i] != challenge[i]) return false;
        }
        return bytes2Int(value, 8, true) == SDKUtil.crc(challenge);
    }
}
