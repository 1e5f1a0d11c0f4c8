package com.melrerel.base.model.data;

import java.io.Serializable;

/** An icon picture from the assets: its shown name and its path in the assets. */
public class Ico implements Serializable {

    private String name;
    private String assetsPath;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAssetsPath() {
        return assetsPath;
    }

    public void setAssetsPath(String assetsPath) {
        this.assetsPath = assetsPath;
    }
}
