/*
 * Public fields describing one project's ALM access: its development type, project id and project
 * name, and four permission flags. The flags start false, because boolean fields default to false.
 */
package com.veltedex.model.more.etalm;

public class ALMPower {
    /**
     * developType
     * 开发类型
     */
    public int developType;

    public String projectID;

    public String projectName;

    /**
     * isAlmDefect
     * 缺陷，false是没权限，为true有权限
     */
    public boolean isAlmDefect;

    /**
     * isAlmBoard
     * 任务，false是没权限，为true有权限
     */
    public boolean isAlmBoard;

    /**
     * isAlmBackLog
     * 需求，false是没权限，为true有权限
     */
    public boolean isAlmBackLog;

    /**
     * isAlmRout
     * 路标，false是没权限，为true有权限
     */
    public boolean isAlmRout;
}
