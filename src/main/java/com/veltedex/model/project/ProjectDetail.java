/*
 * Project detail summary in which every figure is a string; most metrics come as plan and actual
 * pairs (hours, income, progress, resource time) each with a matching color string, and
 * deliverables and milestones come as total and completed counts.
 */
package com.veltedex.model.project;

public class ProjectDetail {

    public String projectID;
    public String name;
    public String code;
    public String statusName;
    public String category;
    /**
     * The only non-string field here; as a primitive it defaults to false when never set.
     */
    public boolean projectAttention;
    public String projectManagers;
    public String projectWorkCount;
    public String projectCommentCount;
    public String hourActCost;
    public String hourPlanCost;
    public String resourcePlanTime;
    public String resourceActTime;
    public String resourceTimeColor;
    public String dAllCount;
    public String dCompeleteCount;
    public String deliverColor;
    public String actTotalIncome;
    public String planTotalIncome;
    public String totalIncomeColor;
    public String mAllCount;
    public String mCompeleteCount;
    public String milestoneColor;
    public String planRepay;
    public String planTotalProfit;
    public String progressPlan;
    public String progressAct;
    public String progressColor;
    public String hourCostColor;
    public String scorecard;

}
