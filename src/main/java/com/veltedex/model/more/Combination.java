/*
 * Serializable record of a combination: an id, a name, a description, and manager names and IDs
 * stored as plain strings, plus a public canEdit flag. Equality and hashing use the id alone, so
 * two objects with the same id are equal whatever their other fields hold.
 */
package com.veltedex.model.more;

import java.io.Serializable;

/**
 * 组合数据对象
 */
public class Combination implements Serializable {

    private Integer id;//编号
    private String name;//组合名称
    private String description;//描述
    private String managerNames;//创建人列表
    private String managerIDs;

    public boolean canEdit;

    public static class CombinationType {
        public static final int project_0 = 0;
        public static final int project_1 = 1;
        public static final int project_2 = 2;
    }

    public static final int PORTFOLIO_GANTT = 402;
    public static final int PORTFOLIO_INFO = 41001;


    public String getDescription() {
        return description;
    }

    public Integer getId() {
        return id;
    }

    public String getManagerIDs() {
        return managerIDs;
    }

    public String getManagerNames() {
        return managerNames;
    }

    public String getName() {
        return name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setManagerIDs(String managerIDs) {
        this.managerIDs = managerIDs;
    }

    public void setManagerNames(String managerNames) {
        this.managerNames = managerNames;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final Combination combination = (Combination) o;

        return id.equals(combination.id);

    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }


}
