/*
 * Keeps an ordered list of Custom elements from all source kinds and removes them by source kind
 * plus tag. addAll replaces the contents with copies that get new ids. addCustom, addCustomAll and
 * the setter store the given objects or list directly.
 */
package com.melrerel.base.model.data;

import java.util.ArrayList;
import java.util.List;

public class TextAndSerial {
    private ArrayList<Custom> textAndSerialList = new ArrayList<>();

    public void addCustom(Custom custom) {
        textAndSerialList.add(custom);
    }

    public void addCustomAll(List<Custom> customList) {
        textAndSerialList.addAll(customList);
    }

    public void removeCustomText(Custom custom) {
        // i-- after each removal makes the loop check the element that shifted into slot i.
        // Example: tags [5,5,7] with tag 5 leave [7].
        for (int i = 0; i < textAndSerialList.size(); i++) {
            Custom c = textAndSerialList.get(i);
            if (c.getFrom() == 0 && c.getTag() == custom.getTag()) {
                textAndSerialList.remove(i--);
            }
        }
    }

    public void removeCustomSerial(Custom custom) {
        // Same as removeCustomText, but matches from 1.
        for (int i = 0; i < textAndSerialList.size(); i++) {
            Custom c = textAndSerialList.get(i);
            if (c.getFrom() == 1 && c.getTag() == custom.getTag()) {
                textAndSerialList.remove(i--);
            }
        }
    }
    public void removeCustomUnion(Custom custom) {
        // Same as removeCustomText, but matches from 2.
        for (int i = 0; i < textAndSerialList.size(); i++) {
            Custom c = textAndSerialList.get(i);
            if (c.getFrom() == 2 && c.getTag() == custom.getTag()) {
                textAndSerialList.remove(i--);
            }
        }
    }

    /**
     * Returns the live list, so changes by the caller show up here.
     */
    public ArrayList<Custom> getTextAndSerialList() {
        return textAndSerialList;
    }


    public void addAll(List<Custom> list) {
        // A null list leaves the contents untouched. Otherwise the list is cleared first, so an
        // empty list empties it.
        if (list != null) {
            textAndSerialList.clear();
            for (Custom custom : list) {
                addCustom(new Custom(custom));
            }
        }
    }

    public void setTextAndSerialList(ArrayList<Custom> textAndSerialList) {
        this.textAndSerialList = textAndSerialList;
    }
}
