/*
 * One recommended app of the home recommendation pop: title, description, link and icon url.
 */
package com.jz.klikkami.activity.pop;

/**
 * A plain bean with no logic. Each field stays null until its setter is called, and each getter
 * returns exactly what was set.
 */
public class RecommendInfo {
    private String title;
    private String des;
    private String link;
    private String icon;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
