/*
 * CallCommon response with a Task list, its PageInfo and a ResultExtra, plus canNew, a flag that
 * defaults to false when unset.
 */
package com.veltedex.model.project;

import com.veltedex.api.CallCommon;
import com.veltedex.model.mine.Task;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.model.shared.ResultExtra;

import java.util.List;

public class ProjectTask extends CallCommon {

    public List<Task> data;
    public PageInfo pageInfo;
    public ResultExtra extra;
    public boolean canNew;
}
