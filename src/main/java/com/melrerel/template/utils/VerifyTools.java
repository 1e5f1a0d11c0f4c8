/*
 * Offers one shared instance with three checks: plain null, null or empty text form, and null or
 * empty collection.
 */
package com.melrerel.template.utils;

import java.util.Collection;

/**
 * Null and emptiness checks shared by the template screens.
 */
public class VerifyTools {
    private static final VerifyTools INSTANCE = new VerifyTools();

    public static VerifyTools get() {
        return INSTANCE;
    }

    public boolean isNull(Object o) {
        return o == null;
    }

    /**
     * An object counts as empty only when its toString() is empty, so a single space does not.
     */
    public boolean isNullOrEmpty(Object o) {
        return o == null || o.toString().isEmpty();
    }

    public boolean isNullOrZero(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
