/*
 * Carries an integer id plus up to two untyped values, objVal and obj2. The constructor chosen
 * decides which values are set; any left out stay null until their setters run.
 */
package com.melrerel.template.controller.data;

public class EditTemplateBean {
    // 集合或分离ID
    public int id;
    private Object objVal; //集合view的id集合
    private Object obj2;

    public EditTemplateBean(int id, Object key) {
        this.id = id;
        this.objVal = key;
    }

    public EditTemplateBean(int id, Object key, Object key2) {
        this.id = id;
        this.objVal = key;
        this.obj2 = key2;
    }

    public EditTemplateBean(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Object getObj2() {
        return obj2;
    }

    public void setObj2(Object obj2) {
        this.obj2 = obj2;
    }

    public Object getObjVal() {
        return objVal;
    }

    public void setObjVal(Object objVal) {
        this.objVal = objVal;
    }

    /**
     * Prints only the id; objVal and obj2 are left out.
     */
    @Override
    public String toString() {
        return "EditTemplateBean{" +
                "id=" + id +
                '}';
    }
}
