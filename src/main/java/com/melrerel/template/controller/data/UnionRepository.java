/*
 * Tracks a selection of DragScaleView items, matched by their ctag, and builds a combined id list
 * and combined text from them. One shared instance comes from getInstance. Callers toggle views
 * with addOrRemoveScaleViewsItem and may reorder them from a comma-separated id string. Then they
 * read getUnionText, which also refreshes the value getUnionId returns. editScaleViews and the
 * current view are only stored and handed back.
 */
package com.melrerel.template.controller.data;

import android.text.TextUtils;

import com.melrerel.base.model.data.Custom;
import com.melrerel.template.view.DragScaleDateView;
import com.melrerel.template.view.DragScaleView;

import java.util.ArrayList;
import java.util.List;

public class UnionRepository {
    private static UnionRepository INSTANCE;
    private List<DragScaleView> scaleViews = new ArrayList<>();
    private List<DragScaleView> editScaleViews = new ArrayList<>();
    private String unionId;
    private String unionText;
    private DragScaleView curView;

    public static UnionRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new UnionRepository();
        }
        return INSTANCE;
    }

    /**
     * Empties the selection in place, keeping the same list object, and clears both combined
     * strings.
     */
    public void removeScaleViewsAllItem() {
        if (scaleViews.size() > 0) {
            scaleViews.removeAll(scaleViews);
        }
        unionText = "";
        unionId = "";
    }

    private void removeScaleViewsItem(DragScaleView view) {
        scaleViews.add(view);
    }

    /**
     * Toggles by ctag. With views tagged 3 and 7 held, passing a view tagged 7 removes it, while
     * one tagged 9 is appended. Only the first match is removed.
     */
    public void addOrRemoveScaleViewsItem(DragScaleView view) {
        boolean has = false;
        for (int i = 0; i < scaleViews.size(); i++) {
            if (view.getCtag() == scaleViews.get(i).getCtag()) {
                has = true;
                scaleViews.remove(i);
                break;
            }
        }
        if (!has) {
            scaleViews.add(view);
        }
    }

    public List<DragScaleView> getScaleViews() {
        return scaleViews;
    }

    public void setScaleViews(List<DragScaleView> scaleViews) {
        this.scaleViews = scaleViews;
    }

    public boolean isHas(DragScaleView view) {
        boolean hasView = false;
        for (DragScaleView dragScaleView : scaleViews) {
            if (dragScaleView.getCtag() == view.getCtag()) {
                hasView = true;
                break;
            }
        }
        return hasView;
    }

    /**
     * Returns 0 both for a match at the first position and when no view matches.
     */
    public int getScaleViewsIndex(DragScaleView view) {
        for (int i = 0; i < scaleViews.size(); i++) {
            if (view.getCtag() == scaleViews.get(i).getCtag()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Rebuilds both strings on every call, so getUnionId is current only after this runs. Ids are
     * joined with commas and texts with nothing between them: views tagged 3 with text "AB" and 7
     * with text "C" give id "3,7" and text "ABC".
     */
    public String getUnionText() {
        unionText = "";
        unionId = "";
        for (DragScaleView scaleView : scaleViews) {
            if (TextUtils.isEmpty(unionId)) {
                unionId += scaleView.getCtag();
            } else {
                unionId += "," + scaleView.getCtag();
            }
            // A date view adds its date and time with a space between when both are present;
            // otherwise it adds whichever one is non-empty.
            if (scaleView instanceof DragScaleDateView) {
                if (!TextUtils.isEmpty(scaleView.getDate()) && !TextUtils.isEmpty(scaleView.getTime())) {
                    unionText += scaleView.getDate() + " " + scaleView.getTime();

                } else {
                    if (!TextUtils.isEmpty(scaleView.getDate())) {
                        unionText += scaleView.getDate();
                    }
                    if (!TextUtils.isEmpty(scaleView.getTime())) {
                        unionText += scaleView.getTime();
                    }
                }
            } else {
                unionText += scaleView.getText();
            }
        }
        return unionText;
    }

    // 判断view是否是组合后的view
    public boolean isUnionView(DragScaleView dragScaleView) {
        // True as soon as any Custom in the view's list has a from value of 2; a null or empty
        // list gives false.
        List<Custom> customs = dragScaleView.getTextAndSerial().getTextAndSerialList();
        if (customs != null && customs.size() > 0) {
            for (Custom custom : customs) {
                final int form = custom.getFrom();
                if (form == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public List<DragScaleView> getEditScaleViews() {
        return editScaleViews;
    }

    public void setEditScaleViews(List<DragScaleView> editScaleViews) {
        this.editScaleViews = editScaleViews;
    }

    public String getUnionId() {
        return unionId;
    }

    /**
     * Rebuilds the selection in the order of the ids in order. With views tagged 3 and 7 and order
     * "7,3", the list becomes 7 then 3. Views whose tag is not listed are dropped, an id listed
     * twice adds its view twice, and empty tokens are skipped. An empty order leaves the list as
     * it is.
     */
    public void orderScaleViews(String order) {
        if (!TextUtils.isEmpty(order)) {
            List<DragScaleView> templateBeans = new ArrayList<>();
            //组合排序
            String[] orderArray = order.split(",");
            if (orderArray != null && orderArray.length > 0) {
                for (int i = 0; i < orderArray.length; i++) {
                    if (!TextUtils.isEmpty(orderArray[i])) {
                        for (int k = 0; k < scaleViews.size(); k++) {
                            if (String.valueOf(scaleViews.get(k).getCtag()).equals(orderArray[i])) {
                                templateBeans.add(scaleViews.get(k));
                            }
                        }
                    }
                }
            }
            // Refills the existing list rather than replacing it, so references already taken from
            // getScaleViews see the new order.
            scaleViews.removeAll(scaleViews);
            scaleViews.addAll(templateBeans);
        }
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUnionText(String unionText) {
        this.unionText = unionText;
    }

    public DragScaleView getCurView() {
        return curView;
    }

    public void setCurView(DragScaleView curView) {
        this.curView = curView;
    }
}
