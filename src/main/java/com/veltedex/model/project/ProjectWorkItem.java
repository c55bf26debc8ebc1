/*
 * CallCommon response with int counts of bills and timesheets, each paired with a pending count,
 * plus a menu flag and JobWaitItem rows.
 */
package com.veltedex.model.project;

import com.veltedex.api.CallCommon;
import com.veltedex.model.home.JobWaitItem;

import java.util.List;

public class ProjectWorkItem extends CallCommon {

    public int bills;
    public int pendingBills;
    public int timesheets;
    public int pendingTimesheets;
    public boolean hasProjectMenu;
    public List<JobWaitItem> data;
}
