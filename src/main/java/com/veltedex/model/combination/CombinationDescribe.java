/*
 * Descriptive and money fields for one portfolio, all held as strings, so callers must parse
 * before any arithmetic. The actCost sample in CombinationDetails holds a comma-joined pair, which
 * a plain number parse would reject.
 */
package com.veltedex.model.combination;

import java.io.Serializable;

public class CombinationDescribe implements Serializable{

    public String actCost;
    public String actCostColor;
    public String actProfit;
    public String actProfitColor;
    public String desc;
    public String id;
    public String managerIDs;
    public String managerNames;
    public String name;
    public String planCost;
    public String planLeftValue;
    public String planProfit;
    public String planRepay;
    public String superior;
}
