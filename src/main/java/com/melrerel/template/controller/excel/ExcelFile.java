/*
 * Holds four values with plain getters and setters and no checks, so each value, null included, is
 * stored exactly as given.
 */
package com.melrerel.template.controller.excel;

/**
 * A remembered Excel file: display name, path, last-modified time and where it came from.
 */
public class ExcelFile {
    private String name;
    private String path;
    private long date;
    /**
     * Starts as an empty string rather than null, unlike name and path; date starts at 0.
     */
    private String from = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }
}
