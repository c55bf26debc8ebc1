/*
 * A release name with its begin and end times as strings.
 */
package com.veltedex.model.project;

public class ProjectReleaseInfo {

    public String name;
    public String beginTime;
    public String endTime;

}
