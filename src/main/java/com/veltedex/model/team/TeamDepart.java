package com.veltedex.model.team;

import com.veltedex.api.CallCommon;
import com.veltedex.model.more.AppDeptSummary;

/**
 * 部门统计
 */
public class TeamDepart extends CallCommon {

    //部门实体
    public AppDeptSummary entry;

}
