package com.melrerel.base.utils;

import android.text.TextUtils;

public class MobileUtil {

    /** An 11-digit mainland mobile number starting with 1. */
    public static boolean checkPhone(String phone) {
        return !TextUtils.isEmpty(phone) && phone.matches("1[3-9][0-9]{9}");
    }
}
