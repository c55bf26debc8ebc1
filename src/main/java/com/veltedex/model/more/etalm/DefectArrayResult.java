/*
 * Holds a list of defect rows plus a ResultExtra for filtering.
 */
package com.veltedex.model.more.etalm;

import com.veltedex.model.shared.ResultExtra;

import java.util.List;

public class DefectArrayResult {
    public List<DefectItem> defects;
    // 筛选字段
    public ResultExtra extra;
}
