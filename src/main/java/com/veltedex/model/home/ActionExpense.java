/*
 * Serializable record of one expense entry, with every field held as a String, including the
 * amount, start and end times, and currency.
 */
package com.veltedex.model.home;

import java.io.Serializable;

/**
 * 费用
 */
public class ActionExpense implements Serializable {

    /**
     * The lowercase id and the uppercase ID are separate fields, and nothing here keeps them in
     * step.
     */
    public String id;
    public String name;

    public String ID;
    public String projectID;
    public String createBy;
    public String taskID;
    public String expenseCode;
    public String seqNo;
    public String createTime;
    public String expenseType;
    public String description;
    public String startTime;
    public String endTime;
    public String amount;
    public String address;
    public String addressID;
    public String currency;
    public String companyID;
    public String expenseTypeName;
}
