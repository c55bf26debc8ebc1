/*
 * Response wrapper whose payload is a list of TimeSheet rows.
 */
package com.veltedex.model.mine;

import com.veltedex.api.CallCommon;

import java.util.List;

public class TimeSheetImportTaskResult extends CallCommon
{

	/**
	 * content object assign
	 */

	public List<TimeSheet> data;
	
}
