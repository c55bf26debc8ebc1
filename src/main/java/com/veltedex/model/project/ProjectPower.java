/*
 * Boolean flags, one per project section, plus showEnterALM.
 */
package com.veltedex.model.project;

public class ProjectPower {

    /**
     * Boxed Booleans may be null, and unboxing a null one throws NullPointerException, so test
     * each flag with Boolean.TRUE.equals.
     */
    public Boolean isProjectInfo;
    public Boolean isProjectProgress;
    public Boolean isProjectTask;
    public Boolean isProjectFile;
    public Boolean isProjectWork;
    public Boolean isProjectIssue;
    public Boolean isProjectRisk;
    public Boolean isProjectTeam;
    public Boolean isProjectScore;
    public Boolean isProjectIcome;
    public Boolean isProjectResource;
    public Boolean isProjectTopic;
    public Boolean isProjectOpen;
    public Boolean isProjectMilestone;
    public Boolean showEnterALM;
}
