/*
 * Holds an id, a name, a list of PicInfo entries and a list of MenusItem entries, each read and
 * replaced through plain getters and setters that do no copying or checks.
 */
package com.veltedex.model.more;

import com.veltedex.model.shared.MenusItem;

import java.util.List;

public class AppDeptSummary {

    private int id;
    private String name;
    /**
     * Both lists are kept as the references passed in, so changing a list after setting it changes
     * this object, and either one is null until set.
     */
    private List<PicInfo> pics;
    private List<MenusItem> menus;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PicInfo> getPics() {
        return pics;
    }

    public void setPics(List<PicInfo> pics) {
        this.pics = pics;
    }

    public List<MenusItem> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusItem> menus) {
        this.menus = menus;
    }


}
