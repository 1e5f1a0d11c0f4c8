/*
 * Has the same shape as EditTemplateBean: an integer id plus two optional Object values, objVal
 * and obj2. These stay null unless passed to a constructor or set later.
 */
package com.melrerel.template.controller.data;

public class UpTemplateBean {

    public int id;
    private Object objVal; //集合view的id集合
    private Object obj2;

    public UpTemplateBean(int id, Object key) {
        this.id = id;
        this.objVal = key;
    }

    public UpTemplateBean(int id, Object key, Object key2) {
        this.id = id;
        this.objVal = key;
        this.obj2 = key2;
    }

    public UpTemplateBean(int id) {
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
     * Only the id is printed; the two Object values are not shown.
     */
    @Override
    public String toString() {
        return "EditTemplateBean{" +
                "id=" + id +
                '}';
    }
}
