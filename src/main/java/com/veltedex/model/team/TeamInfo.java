/*
 * Read-only department details filled from a reply. Every field is a String and reads null when
 * absent.
 */
package com.veltedex.model.team;

/**
 * 部门信息
 */
public class TeamInfo {

    private String name;
    private String desc;
    private String manager;
    /** 上级部门 */
    private String superiorDept;

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public String getManager() {
        return manager;
    }

    public String getSuperiorDept() {
        return superiorDept;
    }
}
