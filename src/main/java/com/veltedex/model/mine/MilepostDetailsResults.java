/*
 * Response wrapper carrying one MilepostDetail, plus schema, form, track-flag, review and status
 * values.
 */
package com.veltedex.model.mine;

import com.veltedex.api.CallCommon;

public class MilepostDetailsResults extends CallCommon{

	public String schemaID;

	public boolean showTrack;

	public String formID;
	public MilepostDetail data ;
	
	public String reviewName;

	public String statusName;
}
