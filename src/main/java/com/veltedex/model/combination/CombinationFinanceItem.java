/*
 * One row of a module finance table: a label with income, cost and profit as strings, reachable
 * both as public fields and through plain getters and setters. The sample fits profit = income -
 * cost (125 - 115 = 10), but nothing here computes or checks this, so setting one field leaves the
 * others as they were.
 */
package com.veltedex.model.combination;

public class CombinationFinanceItem {

    /**
     * label : 模块1
     * income : 125
     * cost : 115
     * profit : 10
     */

    public String label;
    public String income;
    public String cost;
    public String profit;

    public String getCost() {
        return cost;
    }

    public String getIncome() {
        return income;
    }

    public String getLabel() {
        return label;
    }

    public String getProfit() {
        return profit;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }
}
