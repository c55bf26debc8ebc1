/*
 * Response extending CallCommon with the JobWaitItem list, three menu flags (two as Strings, one
 * boolean) and two bill counts.
 */
package com.veltedex.model.home;

import com.veltedex.api.CallCommon;

import java.util.List;

public class PageMine extends CallCommon {
    public List<JobWaitItem> data;
    public String hasExpenseMenu;
    public boolean hasProjectMenu;
    public String hasTimeMenu;

    public int bills;
    public int pendingBills;
}
