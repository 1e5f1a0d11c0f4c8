package com.melrerel.label.utils;

/**
 * One slice of a 1-bit image: where it goes, its size and its packed rows.
 */
public class CutBitmap {
    private final int x;
    private final int y;
    private final int byteWidth;
    private final int height;
    private final byte[] data;

    public CutBitmap(int x, int y, int byteWidth, int height, byte[] data) {
        this.x = x;
        this.y = y;
        this.byteWidth = byteWidth;
        this.height = height;
        this.data = data;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getByteWidth() {
        return byteWidth;
    }

    public int getHeight() {
        return height;
    }

    public byte[] getData() {
        return data;
    }
}
