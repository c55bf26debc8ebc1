package com.veltedex.model.more;

import com.veltedex.api.CallCommon;

/**
 * Bare reply of the project monitor operations (GlobalAPIProject.getProjectList,
 * GlobalAPIApplication.getProjectStatus); no present caller reads more than the status fields.
 */
public class ApplicationMonitorResult extends CallCommon {

}
