/*
 * A tree node for user story filters: an int id, a name, a selection flag and an optional list of
 * child filters.
 */
package com.veltedex.model.more.etalm;

import java.util.List;

public class UserStoryFilter {
    public int idStr;
    public String name;
    public boolean isSelect;

    /**
     * The constructor never sets sons, so it stays null until it is assigned directly.
     */
    public List<UserStoryFilter> sons;

    public UserStoryFilter(String name, int idStr) {
        this.name = name;
        this.idStr = idStr;
    }

    public int getIdStr() {
        return idStr;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIdStr(int idStr) {
        this.idStr = idStr;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
