package com.melrerel.template.controller.excel;

import com.melrerel.template.controller.data.EnumMBD;

import java.io.Serializable;

/**
 * One header cell of an Excel sheet: its column index, its name, the element category chosen for it
 * and whether the column is imported.
 */
public class ExcelTitle implements Serializable {
    private String name;
    private int index;
    private EnumMBD.PrintCategory category;
    private boolean status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public EnumMBD.PrintCategory getCategory() {
        return category;
    }

    public void setCategory(EnumMBD.PrintCategory category) {
        this.category = category;
    }

    public boolean isStatus() {
        return status;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }
}
