/*
 * Response wrapper for one Deliverable, with a list of Review summaries and a list of
 * DynamicDataBean trend entries. Review is a non-static inner class, so each instance is tied to
 * an enclosing DeliverableDetails.
 */
package com.veltedex.model.mine;

import com.veltedex.api.CallCommon;
import com.veltedex.model.dynamic.DynamicDataBean;

import java.util.List;

public class DeliverableDetails extends CallCommon {

	public Deliverable data;
	
	public List<Review>reviews;
	
	public List<DynamicDataBean> trends;
	
	public class Review{
		
		/*
		 * report name
		 */
		public String title;
		
		public int idStr;
		
		public int category;
		/*
		 * status name
		 */
		public String statusName;
		/*
		 * sender name
		 */
		public String createBy;
		/*
		 * recipient name
		 */
		public String referenceName;
	}
}
