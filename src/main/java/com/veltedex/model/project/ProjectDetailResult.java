/*
 * Top-level detail response that bundles the project summary, the milestone, the work charts, the
 * functions and the ProjectPower flags.
 */
package com.veltedex.model.project;

import com.veltedex.api.CallCommon;
import com.veltedex.model.shared.Functions;

public class ProjectDetailResult extends CallCommon {

    public ProjectDetail project;
    public ProjectMilepostDetail milestone;
    public ProjectChart work;
    public Functions funs;
    public ProjectPower power;

}
