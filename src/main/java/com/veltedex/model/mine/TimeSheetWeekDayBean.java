/*
 * Response wrapper for a week view of timesheets: a nested TimeSheetData, a list of per-day
 * DataBean summaries, extra result data, menu items, and four strings for effective and overtime
 * hours per week and per day. DataBean keeps its day number, day string, status code, total-hour
 * text and user count private behind getters and setters.
 */
package com.veltedex.model.mine;

import com.veltedex.api.CallCommon;
import com.veltedex.model.shared.MenusItem;
import com.veltedex.model.shared.ResultExtra;

import java.io.Serializable;
import java.util.List;

public class TimeSheetWeekDayBean extends CallCommon implements Serializable {

	public TimeSheetData timeSheetInfo;
	public String type;
	public List<DataBean> data;

	public ResultExtra extra;
	public List<MenusItem> menus;

	public String effectTimeOneWeek;
	public String overTimeOneWeek;
	public String effectTimeOneDay;
	public String overTimeOneDay;
	public static class DataBean implements Serializable {

		private int weekDay;

		private String day;
		private int status;
		private String totalHour;
		private int userCount;


		public int getWeekDay() {
			return weekDay;
		}

		public void setWeekDay(int weekDay) {
			this.weekDay = weekDay;
		}

		public String getDay() {
			return day;
		}

		public void setDay(String day) {
			this.day = day;
		}

		public int getStatus() {
			return status;
		}

		public void setStatus(int status) {
			this.status = status;
		}

		public String getTotalHour() {
			return totalHour;
		}

		public void setTotalHour(String totalHour) {
			this.totalHour = totalHour;
		}

		public int getUserCount() {
			return userCount;
		}

		public void setUserCount(int userCount) {
			this.userCount = userCount;
		}
	}

	/**
	 * NO_DATA uses -1, so it cannot collide with the codes 0 to 3.
	 */
	public static class Status {
		/**
		 * status
		 */
		public static final int UNSUBIT = 0;
		public static final int PENDING_AUDIT = 1;
		public static final int HAS_REFUSED = 2;
		public static final int ALREADY_APPROVED = 3;
		public static final int NO_DATA = -1;

	}
}
