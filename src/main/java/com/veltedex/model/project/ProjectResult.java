/*
 * A CallCommon response with a ResultExtra and two separate Project lists, entries and data.
 */
package com.veltedex.model.project;

import com.veltedex.api.CallCommon;
import com.veltedex.model.shared.ResultExtra;

import java.util.List;

public class ProjectResult extends CallCommon {

    public ResultExtra extra;
    public List<Project> entries;
    public List<Project> data;

}
