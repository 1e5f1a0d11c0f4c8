package com.melrerel.base.model.data;

import java.util.UUID;

public class UuidUtil {

    public static String get32UUID() {
        return UUID.randomUUID().toString().trim().replaceAll("-", "");
    }


    /**
     * The digits of nanoTime (taken modulo Long.MAX_VALUE / 1000 so the result fits in a long)
     * followed by a three-digit random suffix from 000 to 099. For example,
     * 123456789 and 7 give 123456789007.
     */
    public static Long getLongUUID() {
        int random = (int) (Math.random() * 100);

        return Long.parseLong(System.nanoTime() % (Long.MAX_VALUE / 1000) + String.format("%03d", random));
    }

    public static void main(String[] args) {
        System.out.println(getLongUUID());

    }
}
