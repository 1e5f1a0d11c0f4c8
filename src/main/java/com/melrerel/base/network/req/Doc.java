package com.melrerel.base.network.req;

import java.io.Serializable;

/**
 * A help document: the list call gives id and title; the detail call also gives content (a URL or
 * an HTML body).
 */
public class Doc implements Serializable {

    private String id;
    private String title;
    private String content;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
