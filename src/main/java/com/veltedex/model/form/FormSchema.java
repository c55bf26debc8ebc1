/*
 * Integer codes for form and record schemas such as issue, review, change, project, task and
 * expense, held as public static constants. Most are positive, but APPROVAL, MILESTONE and
 * WORK_ITEM are negative, and the codes from 1000 up cover expense standard, customer back,
 * licensing, CD-ROM, overtime, leave and travel. No two constants share a value, so each can label
 * its own case in a switch.
 */
package com.veltedex.model.form;

public class FormSchema {
	public static final int ISSUE = 3;
	public static final int REVIEW = 5;
	public static final int CHANGE = 4;
	public static final int DEFECT = 6;
	public static final int PROJECT = 50;
	public static final int QUALITY_PROBLEM = 41;
	public static final int PROCESS = 81;
	public static final int RISK = 2;
	public static final int FORM_SUPPLIER = 201;
	public static final int BOARD = 72;
	public static final int DEMAND = 90;
	public static final int TASK = 51;
	public static final int WORK_PRODUCT = 38;
	public static final int MEETING_TYPE = 121;
	/**
	 * EXPENSE (120) and EXPENSE_NO (1000) are distinct codes, so a test for one does not match the
	 * other.
	 */
	public static final int EXPENSE = 120;
	public static final int EXPENSE_NO = 1000; // 费用单标准,没有固定的schemaid编码
	public static final int PROPOSAL = 150;
	public static final int CUSTOMER_BACK = 1003;
	public static final int DEVICE_APPLICATION = 45;
	/**
	 * APPROVAL, APPROVAL2, APPROVAL3 and APPROVAL4 are four distinct codes (-1, 300, 18, 19); a
	 * test for one matches none of the others.
	 */
	public static final int APPROVAL = -1;
	public static final int APPROVAL2 = 300;
	public static final int APPROVAL3 = 18;
	public static final int APPROVAL4 = 19;
	public static final int FEEDBACK = 49;
	public static final int MILESTONE = -100;
	public static final int WORK_ITEM = -200;
	public static final int FORM = 30;
	public static final int LICENSING = 1006;
	public static final int CDROM = 1007;
	public static final int OVERTIME = 1017;
	public static final int LEAVE = 1016;
	public static final int TRAVEL = 1018;
}
