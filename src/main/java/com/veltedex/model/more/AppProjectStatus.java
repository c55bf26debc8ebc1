/*
 * Carries one project's display status: an id and a name, then cost, progress and hours values
 * each paired with a color string, a milestone name with its color, issue and risk counts with
 * their colors, and category, icon and manager strings. Every field is private, and its getter and
 * setter return or store the value unchanged, with no validation and no derived values.
 */
package com.veltedex.model.more;

public class AppProjectStatus {

    /**
     * id is a primitive int, so an object that was never given an id reports 0 rather than null.
     */
    private int id;
    private String name;
    /**
     * Cost, progress and hours are held as strings rather than numbers, so any parsing or
     * formatting is left to whoever sets or reads them.
     */
    private String cost;
    /**
     * Each value is followed by its own color string, but nothing ties the two together, so
     * setting one never updates the other.
     */
    private String costColor;
    private String progress;
    private String progressColor;
    private String hours;
    private String hoursColor;
    /**
     * The milestone pair has a name in place of a value but follows the same name-plus-color
     * pattern as cost, progress and hours.
     */
    private String milestoneName;
    private String milestoneColor;
    /**
     * The issue and risk counts are ints and read 0 when unset, while the string fields read null.
     */
    private int issueCount;
    private String issueColor;
    private int riskCount;
    private String riskColor;
    private String projectCatgory;
    private String projectIcon;
    private String projectManagers;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getCostColor() {
        return costColor;
    }

    public void setCostColor(String costColor) {
        this.costColor = costColor;
    }

    public String getProgress() {
        return progress;
    }

    public void setProgress(String progress) {
        this.progress = progress;
    }

    public String getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(String progressColor) {
        this.progressColor = progressColor;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getHoursColor() {
        return hoursColor;
    }

    public void setHoursColor(String hoursColor) {
        this.hoursColor = hoursColor;
    }

    public String getMilestoneName() {
        return milestoneName;
    }

    public void setMilestoneName(String milestoneName) {
        this.milestoneName = milestoneName;
    }

    public String getMilestoneColor() {
        return milestoneColor;
    }

    public void setMilestoneColor(String milestoneColor) {
        this.milestoneColor = milestoneColor;
    }

    public int getIssueCount() {
        return issueCount;
    }

    public void setIssueCount(int issueCount) {
        this.issueCount = issueCount;
    }

    public String getIssueColor() {
        return issueColor;
    }

    public void setIssueColor(String issueColor) {
        this.issueColor = issueColor;
    }

    public int getRiskCount() {
        return riskCount;
    }

    public void setRiskCount(int riskCount) {
        this.riskCount = riskCount;
    }

    public String getRiskColor() {
        return riskColor;
    }

    public void setRiskColor(String riskColor) {
        this.riskColor = riskColor;
    }

    public String getProjectCatgory() {
        return projectCatgory;
    }

    public void setProjectCatgory(String projectCatgory) {
        this.projectCatgory = projectCatgory;
    }

    public String getProjectIcon() {
        return projectIcon;
    }

    public void setProjectIcon(String projectIcon) {
        this.projectIcon = projectIcon;
    }

    public String getProjectManagers() {
        return projectManagers;
    }

    public void setProjectManagers(String projectManagers) {
        this.projectManagers = projectManagers;
    }
}
