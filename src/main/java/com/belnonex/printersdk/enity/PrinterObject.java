/*
 * Serializable, ordered list of byte buffers; add stores the caller's array itself, not a copy,
 * and get returns buffers by insertion index.
 */
package com.belnonex.printersdk.enity;

import java.io.Serializable;
import java.util.ArrayList;

public class PrinterObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private ArrayList<byte[]> list = new ArrayList<byte[]>();

    public void add(byte[] buffer) {
        list.add(buffer);
    }

    public int size() {
        return list.size();
    }

    public byte[] get(int position) {
        return list.get(position);
    }
}
