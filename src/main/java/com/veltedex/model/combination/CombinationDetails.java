/*
 * Top-level response for one portfolio's detail view, extending CallCommon and grouping four
 * parts. The documented keys portfolio, financial, work and power pair with CombinationDescribe,
 * CombinationFinance, CombinationChart and ProjectPower in the fields below. Each part is a
 * separate model, so a screen can hand one part to its own view without the others. Any part left
 * unassigned stays null.
 */
package com.veltedex.model.combination;

import com.veltedex.api.CallCommon;
import com.veltedex.model.project.ProjectPower;

public class CombinationDetails extends CallCommon {


    /**
     * portfolio : {"id":"1","name":"投资组合","desc":"创新研发","superior":"","planRepay":"700","planCost":"4525152","planProfit":"70029285","planLeftValue":"26184454","actCost":"4525152,6109461","actProfit":"1175.35","actCostColor":"","actProfitColor":""}
     * financial : {"income":"1000","cost":"1000","profit":"1000","strs":["模块","收益","成本","利润"],"incomes":[{"label":"蠕动泵","value":1000},{"label":"真空发生器","value":1000}],"costs":[{"label":"蠕动泵","value":1000},{"label":"真空发生器","value":1000}],"profits":[{"label":"蠕动泵","value":1000},{"label":"真空发生器","value":1000}]}
     * work : {"projectType":[{"color":"22bc07","value":35,"label":"产品研发","id":4},{"color":"6000e6","value":46,"label":"科研项目","id":5},{"color":"ffdd0f","value":14,"label":"技术开发","id":6},{"color":"ee4b1f","value":14,"label":"服务开发","id":7}],"risk":[{"color":"22bc07","value":35,"label":"变更","id":8},{"color":"6000e6","value":46,"label":"评审","id":9},{"color":"ffdd0f","value":14,"label":"退货","id":10}],"issue":[{"color":"22bc07","value":35,"label":"问题","id":11},{"color":"6000e6","value":46,"label":"风险","id":12},{"color":"ffdd0f","value":14,"label":"讨论","id":13}],"projectState":[{"color":"22bc07","value":35,"label":"计划中","id":21},{"color":"6000e6","value":46,"label":"进行中","id":31},{"color":"ffdd0f","value":14,"label":"停止","id":41},{"color":"ee4b1f","value":14,"label":"完成","id":5}]}
     * power : {"canEdit":false,"isAttention":false}
     */

    public CombinationDescribe portfolio;
    /**
     * Totals plus per-module income, cost and profit lists; in the sample, strs holds the four
     * table headings.
     */
    public CombinationFinance financial;
    /**
     * Named work though its type is CombinationChart; the sample's work object holds the four
     * chart lists.
     */
    public CombinationChart work;
    /**
     * The sample carries canEdit and isAttention flags, both false.
     */
    public ProjectPower power;

}
