/*
 * Pairs the approval rows with a shared ResultExtra block.
 */
package com.veltedex.model.more.etsrm;

import com.veltedex.model.shared.ResultExtra;

import java.util.List;

public class SupApprovalListResult {

    public ResultExtra extra;
    public List<SupApprovalItem> sApprovals;
}
