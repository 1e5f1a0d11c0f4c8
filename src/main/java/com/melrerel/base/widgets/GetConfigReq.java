/*
 * Holds fixed entries for the picker wheel. ID is what PickerScrollView.setSelected matches, NAME
 * is the text it draws, and the whole entry, VALUE included, goes to its select listener.
 */
package com.melrerel.base.widgets;

/**
 * A choice list entry for PickerScrollView.
 */
public class GetConfigReq {

    public static class DataBean {
        private int ID;
        private String NAME;
        private String VALUE;

        public DataBean(int id, String name, String value) {
            this.ID = id;
            this.NAME = name;
            this.VALUE = value;
        }

        public int getID() {
            return ID;
        }

        public String getNAME() {
            return NAME;
        }

        public String getVALUE() {
            return VALUE;
        }
    }
}
