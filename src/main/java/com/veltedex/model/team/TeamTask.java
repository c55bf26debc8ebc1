/*
 * Extends CallCommon with a list of Task entries plus extra, function and paging objects. All four
 * are public fields and are also exposed through getters and setters that add no logic. The
 * setters store the given references as they are, so null is accepted.
 */
package com.veltedex.model.team;

import com.veltedex.api.CallCommon;
import com.veltedex.model.mine.Task;
import com.veltedex.model.shared.Functions;
import com.veltedex.model.shared.PageInfo;
import com.veltedex.model.shared.ResultExtra;

import java.util.List;

public class TeamTask extends CallCommon {

    //实体任务
    public List<Task> entries;
    public ResultExtra extra;
    public Functions funs;
    public PageInfo pageInfo;

    public List<Task> getEntries() {
        return entries;
    }

    public ResultExtra getExtra() {
        return extra;
    }

    public Functions getFuns() {
        return funs;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public void setEntries(List<Task> entries) {
        this.entries = entries;
    }

    public void setExtra(ResultExtra extra) {
        this.extra = extra;
    }

    public void setFuns(Functions funs) {
        this.funs = funs;
    }

    public void setPageInfo(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }
}
