/*
 * Current milestone summary: its name, status with color, phase id, and actual versus planned
 * product counts.
 */
package com.veltedex.model.project;

public class ProjectMilepostDetail {

    public String milestoneName;
    public String milestoneStatus;
    public String milestoneStatusColor;
    public String phaseID;
    public String productActCount;
    public String productActColor;
    public String productPlanCount;

}
