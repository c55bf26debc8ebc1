/*
 * Response wrapper whose only own field is the string data.
 */
package com.veltedex.model.mine;

import com.veltedex.api.CallCommon;

public class DateInfo extends CallCommon{
	
	public String data;
}
