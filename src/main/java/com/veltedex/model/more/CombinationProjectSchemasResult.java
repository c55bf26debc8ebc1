/*
 * Extends CommonResult with a public list of schema entries, each holding a description, a display
 * name and an Integer id as public fields.
 */
package com.veltedex.model.more;

import com.veltedex.model.shared.CommonResult;

import java.util.List;

/**
 * 筛选模版结果
 */
public class CombinationProjectSchemasResult extends CommonResult {

    public List<A_CProjectSchemas> entries;

    public class A_CProjectSchemas {
        public String description;
        public String displayName;
        public Integer id;
    }
}
