/*
 * A content provider whose only work is to put the application context into a static field when
 * the system creates it. Its data operations do nothing: insert, getType and query return null,
 * and delete and update report zero rows.
 */
package com.prideza.sdk2;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class PrinterContentProvider extends ContentProvider {

    /**
     * Stays null until the system has called this provider's onCreate.
     */
    public static Context appContext = null;

    /**
     * Keeps the application context rather than the provider's own context object, so the static
     * field points at one long-lived context.
     */
    @Override
    public boolean onCreate() {
        // 保存应用上下文供其他地方使用
        appContext = this.getContext().getApplicationContext();
        return false;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }
}
