/*
 * Extends CallCommon to carry one team's description and its chart data.
 */
package com.veltedex.model.team;

import com.veltedex.api.CallCommon;

/**
 * 团队详情
 */
public class TeamDetails extends CallCommon {

    public TeamDescribe team;

    public TeamChart dashboard;

}
