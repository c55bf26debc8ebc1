/*
 * Plain holder for one team's identity fields and its task counts, each kept as a string.
 */
package com.veltedex.model.team;

/**
 * 团队详情
 */
public class TeamDescribe {

    public  String id,  name, manager, superior;

    //在途任务
    public String  allWorkCount;

    //逾期任务
    public String  delayTaskCount;

    //参与任务
    public String  allTaskCount;

    //执行中任务
    public String  actWorkCount;

}
