/*
 * Holds one serializable content element: a transform type, a content string, a transform count, a
 * length, a source kind and a long tag. New ids come from UuidUtil.getLongUUID, both in the copy
 * constructor and when setId gets null. A copy keeps every field except id, which is regenerated,
 * and pid, which is left null.
 */
package com.melrerel.base.model.data;

import java.io.Serializable;

public class Custom implements Serializable {
    private Long id;
    private Long pid;

    private int transType = 1;
    /**
     * Defaults give a new element the content "0000" with length 4, the same as the four
     * characters of that content.
     */
    private String content = "0000";
    private int transNum = 1;
    private int length = 4;


    /**
     * TextAndSerial picks elements to remove by this value together with tag.
     */
    private int from = 0;   //来源 0: text 1: serial  2:union
    private String changeContent = "";

    /**
     * Compared for equality, together with from, by TextAndSerial's remove methods; it is 0 unless
     * set.
     */
    private long tag;


    public Custom() {
    }

    public Custom(int from) {
        this.from = from;
    }

    /**
     * The copy gets a fresh id instead of the source's id, and pid is not copied.
     */
    public Custom(Custom custom) {
        id= UuidUtil.getLongUUID();
        transType = custom.getTransType();
        content = custom.getContent();
        transNum = custom.getTransNum();
        length = custom.getLength();
        tag = custom.getTag();
        from = custom.getFrom();
        changeContent = custom.getChangeContent();
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        // A null id is replaced by a generated one, so after this call getId never returns null.
        if (id == null) {
            this.id = UuidUtil.getLongUUID();
        } else {
            this.id = id;
        }
    }

    public Long getPid() {
        return pid;
    }

    public void setPid(Long pid) {
        this.pid = pid;
    }

    public int getTransType() {
        return transType;
    }

    public void setTransType(int transType) {
        this.transType = transType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getTransNum() {
        return transNum;
    }

    public void setTransNum(int transNum) {
        this.transNum = transNum;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public void setTag(long tag) {
        this.tag = tag;
    }

    public long getTag() {
        return tag;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public String getChangeContent() {
        return changeContent;
    }

    public void setChangeContent(String changeContent) {
        this.changeContent = changeContent;
    }

}
