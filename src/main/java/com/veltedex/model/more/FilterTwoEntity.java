/*
 * Serializable group of FilterEntity options under an int type, with its own selection flag.
 * Unlike FilterEntity, it defines no equals or hashCode, so two groups match only when they are
 * the same object.
 */
package com.veltedex.model.more;

import java.io.Serializable;
import java.util.List;

//筛选返回的二级列表

public class FilterTwoEntity implements Serializable {
    private int type;
    private List<FilterEntity> list;
    private boolean isSelected;

    public FilterTwoEntity() {

    }

    /**
     * Keeps the list reference that is passed in.
     */
    public FilterTwoEntity(final int type, final List<FilterEntity> list) {
        this.type = type;
        this.list = list;
    }

    public List<FilterEntity> getList() {
        return list;
    }

    public Integer getType() {
        return type;
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    public void setList(List<FilterEntity> list) {
        this.list = list;
    }

    public void setSelected(final boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setType(int type) {
        this.type = type;
    }
}
