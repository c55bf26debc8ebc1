/*
 * Serializable container for filter options. Years, departments and titles are flat FilterEntity
 * lists, while categories are FilterTwoEntity groups that each hold their own FilterEntity list.
 */
package com.veltedex.model.more;

import java.io.Serializable;
import java.util.List;

//筛选 - 年度，部门，项目类型，项目阶段
public class FilterData implements Serializable {
    private List<FilterEntity> years;
    private List<FilterEntity> departments;
    /**
     * category is the only two-level list here: each group wraps an int type and a list of
     * options, and the group carries its own selection flag.
     */
    private List<FilterTwoEntity> category;

    //项目头衔
    private List<FilterEntity> titles;

    public List<FilterTwoEntity> getCategory() {
        return category;
    }

    public List<FilterEntity> getDepartments() {
        return departments;
    }

    public List<FilterEntity> getTitles() {
        return titles;
    }

    public List<FilterEntity> getYears() {
        return years;
    }

    public void setCategory(List<FilterTwoEntity> category) {
        this.category = category;
    }

    public void setDepartments(List<FilterEntity> departments) {
        this.departments = departments;
    }

    public void setTitles(List<FilterEntity> titles) {
        this.titles = titles;
    }

    public void setYears(List<FilterEntity> years) {
        this.years = years;
    }
}
