/*
 * Three ChartItem lists, one each for the task, issue and risk charts.
 */
package com.veltedex.model.project;

import com.veltedex.model.shared.ChartItem;

import java.util.List;

public class ProjectChart {

    public List<ChartItem> task;
    public List<ChartItem> issue;
    public List<ChartItem> risk;
}
