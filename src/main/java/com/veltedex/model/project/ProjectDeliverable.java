/*
 * A CallCommon response carrying one list of Deliverable records plus its PageInfo paging data.
 */
package com.veltedex.model.project;

import com.veltedex.api.CallCommon;
import com.veltedex.model.mine.Deliverable;
import com.veltedex.model.shared.PageInfo;

import java.util.List;

public class ProjectDeliverable extends CallCommon {
    public List<Deliverable> data;
    public PageInfo pageInfo;
}
