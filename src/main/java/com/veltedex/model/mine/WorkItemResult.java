/*
 * Response wrapper holding a page of Form entries with its PageInfo and a ResultExtra, beside the
 * fields inherited from CallCommon.
 */
package com.veltedex.model.mine;

import com.veltedex.api.CallCommon;
import com.veltedex.model.form.Form;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.model.shared.ResultExtra;

import java.util.List;

public class WorkItemResult extends CallCommon
{
    /**
     * content data
     */
    public List<Form> data;

    /**
     * paging parameter
     */
    public PageInfo pageInfo;
    public ResultExtra extra;
}
