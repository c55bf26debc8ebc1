/*
 * Four chart series for a portfolio's work view, each a list of ChartItem entries. The sample
 * shows each entry carrying a value, a hex colour without a leading '#', a label and an id. The
 * fields are plain public holders with no logic and stay null until assigned.
 */
package com.veltedex.model.combination;

import com.veltedex.model.shared.ChartItem;

import java.util.List;

public class CombinationChart {

    /**
     * projectType :[{"value":1,"color":"39a6fd","label":"产品研发","id":4},{"color":"6000e6","value":10,"label":"科研项目","id":5},
     * {"color":"ffdd0f","value":5,"label":"技术开发","id":6},{"color":"22bc07","value":1,"label":"服务开发","id":7}]
     * risk : [{"value":0,"color":"6000e6","label":"变更","id":8},{"value":0,"color":"ffdd0f","label":"评审","id":9},{"value":0,"color":"ee4b1f","label":"退货","id":10}]
     * issue : [{"value":0,"color":"6000e6","label":"问题","id":11},{"value":0,"color":"ffdd0f","label":"风险","id":12},{"value":1,"color":"ffdd0f","label":"讨论","id":123}]
     * projectState : [{"value":1,"color":"ffdd0f","label":"计划中","id":21},{"value":2,"color":"0fcbf5","label":"进行中","id":31},{"value":3,"color":"f5740f","label":"停止","id":41},{"value":4,"color":"8cc454","label":"完成","id":51}]
     */


    public List<ChartItem> issue;
    /**
     * Per-state counts; the sample's ids here (21, 31, 41, 51) do not overlap the other series'
     * ids.
     */
    public List<ChartItem> projectState;
    public List<ChartItem> projectType;
    public List<ChartItem> risk;
}
