/*
 * Pairs a name with a list of MenusItem entries. The setter keeps the list reference it is given,
 * so later changes to that list show through getMenus.
 */
package com.veltedex.model.more;

import com.veltedex.model.shared.MenusItem;

import java.util.List;

public class ApplicationEntriesBean {

    private List<MenusItem> menus;
    private String name;

    public List<MenusItem> getMenus() {
        return menus;
    }

    public void setMenus(List<MenusItem> menus) {
        this.menus = menus;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
