/*
 * CallCommon response with the milestone detail list, its PageInfo, and the currentPhaseId string.
 */
package com.veltedex.model.project;

import com.veltedex.api.CallCommon;
import com.veltedex.model.mine.MilepostDetail;
import com.veltedex.model.shared.PageInfo;

import java.util.List;

public class ProjectMilepost extends CallCommon {
    public String currentPhaseId;
    public List<MilepostDetail> data;
    public PageInfo pageInfo;
}
