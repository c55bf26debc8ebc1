/*
 * A project, serializable so it can travel as an Intent extra, with plan and actual figures kept
 * as display strings. clickProject builds a minimal Project holding only projectID and name and
 * opens the details screen with it. Identity follows projectID when it is set and falls back to
 * the numeric id otherwise, and hashCode keys on the same field.
 */
package com.veltedex.model.project;

import android.app.Activity;
import android.content.Intent;

import com.veltedex.activities.project.ProjectDetailsActivity;
import com.veltedex.model.shared.VelteDexType;

import java.io.Serializable;

public class Project implements Serializable {

    /**
     * A boxed Integer, so it can be null; equals compares it only when this object's projectID is
     * null.
     */
    public Integer id;
    public String projectID;
    public String name;
    public String code;
    public int category;
    public String status;
    public String planBeginTime;
    public String planEndTime;
    public String beginTime;
    public String endTime;
    public String planProgress;
    public String actualProgress;
    public String progressColor;
    public String planWorkingHours;
    public String actualWorkingHours;
    public String workHourColor;
    public String planCost;
    public String actualCost;
    public String costColor;
    public String managers;
    public String managerIDs;
    public String managerName;
    public boolean isAttention;//关注状态

    public Project() {
    }

    public Project(String ID, String name) {
        this.projectID = ID;
        this.name = name;
    }

    public String getProjectID() {
        return projectID;
    }

    public void setProjectID(String projectID) {
        this.projectID = projectID;
    }

    /**
     * The caller receives the outcome through onActivityResult under request code 99.
     */
    public static void clickProject(Activity activity, String projectID, String projectName) {
        Intent intent = new Intent(activity, ProjectDetailsActivity.class);
        Project project = new Project();
        project.projectID = projectID;
        project.name = projectName;
        // Stored under the key mProject; the receiving activity has to read that same key.
        intent.putExtra("mProject", project);
        // Runs before startActivityForResult, so the value is already in place when the details
        // screen starts.
        VelteDexType.setVelteDexType(0);
        activity.startActivityForResult(intent, 99);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        Project project = (Project) obj;

        // This object's projectID decides which field is compared: when it is set, the other's
        // projectID must equal it, so a project whose projectID is "A" never matches one that has
        // only an id.
        if(projectID != null){
            return projectID.equals(project.projectID);
        }else{
            return id.equals(project.id);
        }
    }

    /**
     * Hashes the same field that equals compares: projectID when set, otherwise the numeric id.
     */
    @Override
    public int hashCode() {
        if (projectID != null) {
            return projectID.hashCode();
        }
        return id != null ? id.hashCode() : 0;
    }
}
