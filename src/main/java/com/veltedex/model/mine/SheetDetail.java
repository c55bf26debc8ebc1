/*
 * Serializable record of hours logged on one date, linked to a user, a task, a work item and its
 * own id, with all state private behind getters and setters.
 */
package com.veltedex.model.mine;

import java.io.Serializable;

public class SheetDetail implements Serializable{
    /** time stamp. */
	private String sheetDate;
    
	/** time spent. */
	private String hour;
	
	// user id
	private int userID;

	private String percentComplete;

	/**
	 * The ids are Integer and stay null when unset, whereas userID is an int that defaults to 0;
	 * hour and sheetDate are kept as unparsed strings.
	 */
	private Integer taskId ;
    /** WorkItemID. */
    private Integer itemId;
	
    /** unique identifier. */
	private Integer id;
	public String getHour() {
		return hour;
	}
	public Integer getId() {
		return id;
	}
	public Integer getItemId() {
		return itemId;
	}
	public String getSheetDate() {
		return sheetDate;
	}
	public Integer getTaskId() {
		return taskId;
	}
	public int getUserID() {
		return userID;
	}
	public void setHour(String hour) {
		this.hour = hour;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public void setItemId(Integer itemId) {
		this.itemId = itemId;
	}
	public void setSheetDate(String sheetDate) {
		this.sheetDate = sheetDate;
	}
	public void setTaskId(Integer taskId) {
		this.taskId = taskId;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	
}
