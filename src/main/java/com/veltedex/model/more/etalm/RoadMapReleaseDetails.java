/*
 * Detail record for one release. The milestone, the responsible person, planned and actual dates,
 * the status, the description and the counts are all public strings.
 */
package com.veltedex.model.more.etalm;

public class RoadMapReleaseDetails {
    public String milestoneName;
    public String responserName;
    public String planBegin;
    public String planEnd;
    public String actualBegin;
    public String actualEnd;
    public String statusName;
    public String name;
    public String desc;
    public String productCount;
    public String userStoryCount;
    public String milestoneEndTime;
}
