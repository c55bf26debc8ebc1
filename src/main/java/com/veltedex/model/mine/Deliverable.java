/*
 * Serializable record of one deliverable. Id, title and project name are private and read through
 * getters; the other fields are public and read directly.
 */
package com.veltedex.model.mine;

import java.io.Serializable;

/**
 * 交付物(工作产品)
 */
public class Deliverable implements Serializable {

    /**
     * Boxed, so getId returns null when the reply has no id.
     */
    private Integer id;

    private String title;

    private String projectName;

    public String name;

    /** 所属里程碑 */
    public String milestoneName;

    /** 延期天数 */
    public String delayDays;

    /** 完成日期，非空即已完成 */
    public String date04;

    /** 完成状态，0 未完成 */
    public String enum05;

    /** 实际完成时间 */
    public String actualEndTime;

    public Integer getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getProjectName() {
        return projectName;
    }
}
