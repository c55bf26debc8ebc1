/*
 * Finance breakdown for a portfolio: three totals as strings, which may carry decimals (1000.99 in
 * the sample), and three per-module lists. In the sample, incomes, costs and profits list the same
 * module labels in the same order, and strs gives the column headings.
 */
package com.veltedex.model.combination;

import com.veltedex.model.shared.ChartItem;

import java.io.Serializable;
import java.util.List;

public class CombinationFinance implements Serializable{

    /**
     * income : 1000.99
     * cost : 2000.88
     * profit : 3000.77
     * strs : ["模块","收益","成本","利润"]
     * incomes : [{"value":60000,"label":"机械模块"},{"value":150000,"label":"软件模块"}]
     * costs : [{"value":50000,"label":"机械模块"},{"value":140000,"label":"软件模块"}]
     * profits : [{"value":10000,"label":"机械模块"},{"value":10000,"label":"软件模块"}]
     */

    public String income;
    public String cost;
    public String profit;
    /**
     * Headings in display order; the sample's four are one label column plus the three lists.
     */
    public List<String> strs;
    public List<ChartItem> incomes;
    public List<ChartItem> costs;
    public List<ChartItem> profits;
}
