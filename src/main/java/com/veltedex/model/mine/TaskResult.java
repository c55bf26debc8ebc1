/*
 * Response wrapper holding a page of Task entries, its PageInfo, a Functions value and a canNew
 * flag, beside the fields inherited from CallCommon.
 */
package com.veltedex.model.mine;

import com.veltedex.api.CallCommon;
import com.veltedex.model.shared.Functions;
import com.veltedex.model.shared.PageInfo;

import java.util.List;

public class TaskResult extends CallCommon
{

    /**
     * content data, Task 
     */
    public List<Task> data;

    /**
     * paging parameter
     */
    public PageInfo pageInfo;

    public Functions funs;

	public boolean canNew;
}
