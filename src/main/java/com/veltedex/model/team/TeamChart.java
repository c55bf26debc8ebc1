/*
 * Holds team statistics as a public list of chart items for users.
 */
package com.veltedex.model.team;

import com.veltedex.model.shared.ChartItem;

import java.util.List;

/**
 * 团队统计
 */
public class TeamChart {

    public List<ChartItem> user;

}
