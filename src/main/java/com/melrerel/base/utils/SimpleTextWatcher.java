/*
 * Lets a listener implement only afterTextChanged by giving the other two TextWatcher callbacks
 * empty default bodies.
 */
package com.melrerel.base.utils;

import android.text.TextWatcher;

public interface SimpleTextWatcher extends TextWatcher {


    @Override
    default void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    default void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
