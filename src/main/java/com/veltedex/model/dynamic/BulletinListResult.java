/*
 * One page of bulletins with paging info, whether the user may create one, and a topRange int
 * array.
 */
package com.veltedex.model.dynamic;

import com.veltedex.api.CallCommon;
import com.veltedex.model.shared.PageInfo;

import java.util.List;

public class BulletinListResult extends CallCommon {

	public PageInfo pageInfo;
	public boolean canNew;
	public int[] topRange;
	public List<Bulletin> data;

}
