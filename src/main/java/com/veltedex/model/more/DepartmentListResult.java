/*
 * Extends CommonResult with two public lists of Department objects, named data and parents.
 */
package com.veltedex.model.more;

import com.veltedex.model.shared.CommonResult;

import java.util.List;

/**
 * 部门经理部门结果列表.
 * <p>
 * 返回数据容器
 */
public class DepartmentListResult extends CommonResult {
    public List<Department> data;
    public List<Department> parents;
}
