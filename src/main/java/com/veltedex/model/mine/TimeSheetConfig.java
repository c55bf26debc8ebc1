/*
 * Holds the int settings traceType and isTrace, plus an inner class of three int constants
 * numbered 0 to 2.
 */
package com.veltedex.model.mine;

public class TimeSheetConfig {

	public int traceType;

	public int isTrace;
	public class StateType{

		public static final int TASK_TIMESHEET0 = 0;
		public static final int TASK_TIMESHEET1 = 1;
		public static final int TASK_TIMESHEET2 = 2;
	}
}
