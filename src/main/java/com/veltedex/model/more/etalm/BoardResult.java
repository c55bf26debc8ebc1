/*
 * Extends CallCommon with the board columns, a ResultExtra, and strings for the selected name,
 * target id and release id.
 */
package com.veltedex.model.more.etalm;

import com.veltedex.api.CallCommon;
import com.veltedex.model.shared.ResultExtra;

import java.util.List;

/**
 * 看板结果
 */
public class BoardResult extends CallCommon {
    /**
     * 看板数据
     */
    public List<BoardListData> boards;
    public ResultExtra extra;

    public String selectName;
    public String selectTargetID;
    public String selectReleaseID;
}
