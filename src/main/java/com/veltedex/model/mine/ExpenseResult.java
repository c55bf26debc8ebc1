/*
 * Response wrapper that pairs a page of Expense rows with its PageInfo, a ResultExtra and a
 * Functions value, on top of the fields inherited from CallCommon.
 */
package com.veltedex.model.mine;

import com.veltedex.api.CallCommon;
import com.veltedex.model.shared.Functions;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.model.shared.ResultExtra;

import java.util.List;

public class ExpenseResult extends CallCommon {

    /**
     * data
     */
    public List<Expense> data;

    /**
     * paging parameter
     */
    public PageInfo pageInfo;

    public ResultExtra extra;

    public Functions funs;
}
