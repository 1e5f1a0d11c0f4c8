/*
 * Read-only view of one detected barcode: its raw bytes and string values, display value, integer
 * format and value-type codes, its location as a bounding box and corner points, and typed content
 * such as contact, Wi-Fi, calendar or geo data.
 */
package app.model;

import android.graphics.Point;
import android.graphics.Rect;

import barcode.BarcodeInfo;

public interface Barcode {
    BarcodeInfo.CalendarEvent getCalendarEvent();

    BarcodeInfo.DriverLicense getDriverLicense();

    Rect getBoundingBox();

    String getDisplayValue();

    BarcodeInfo.ContactInfo getContactInfo();

    int getValueType();

    BarcodeInfo.Sms getSmsInfo();

    int getFormat();

    BarcodeInfo.UrlBookmark getUrl();

    BarcodeInfo.Email getEmailInfo();

    String getRawValue();

    byte[] getRawBytes();

    Point[] getCornerPoints();

    BarcodeInfo.GeoPoint getGeoPoint();

    BarcodeInfo.Phone getPhone();

    BarcodeInfo.WiFi getWifi();
}
