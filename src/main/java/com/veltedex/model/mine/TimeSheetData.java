/*
 * Response wrapper for timesheet data: grouped DataItem entries, SheetDetail records, flat
 * TimeSheet rows, an edit flag, a TimeSheetConfig and a type string.
 */
package com.veltedex.model.mine;

import com.veltedex.api.CallCommon;

import java.util.List;

public class TimeSheetData extends CallCommon {

	public List<DataItem> data;
	public List<SheetDetail> sheetDetails;

	public List<TimeSheet> timeSheetData;
	public boolean canEdit; // Approver
	public TimeSheetConfig config;
	public String type;

	public static class DataItem {
		public List<TimeSheet> clientTimeSheetTaskList; // group by data

		public boolean disabled;
		public boolean isExpanded;

		public int userID; // userID is the approver's userid
		public String userName;// approver's username

		public String sheetID;
		public float total;
		public String statusName;
		public boolean isChecked;

		/**
		 * Recomputes the sum on every call from each row's task_normal text and ignores the stored
		 * total field. Text that fails to parse, including null, counts as zero, e.g. "2.5", "x"
		 * and "4" give 6.5.
		 */
		public float getTotal() {
			float total =0.0f;
			for (TimeSheet clientTimeSheet : clientTimeSheetTaskList) {
				float hour =0.0f;
				try{
					hour =Float.parseFloat(clientTimeSheet.getTask_normal());
				}catch (Exception e){
					hour =0.0f;
				}
				total +=hour;
			}
			return total;
		}
	}
}
