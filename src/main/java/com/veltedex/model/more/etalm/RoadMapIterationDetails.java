/*
 * Detail record for one iteration. Every field is a public String, including the dates and counts,
 * so any parsing of times or numbers falls to the code that reads them.
 */
package com.veltedex.model.more.etalm;

public class RoadMapIterationDetails {
    public String name;
    public String dayTime;
    public String statusName;
    public String createTime;
    public String createByName;
    public String updateTime;
    public String updateByName;
    public String schedule;
    public String productWorkItem;
    public String estimateWorkcount;
    public String capacity;
    public String startTime;
    public String endTime;
    public String desc;
    public String projectID;
    public String projectName;
    public String userStoryCount;

}
