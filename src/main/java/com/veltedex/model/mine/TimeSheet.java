/*
 * Serializable timesheet row for a task or project. It holds ids, names, hour strings, status
 * values, comments, per-day SheetDetail entries and a map from Integer keys to Double values.
 * Identity rests on taskID: equals and hashCode both use it, so hashed collections treat rows with
 * the same task id as one entry. The id must therefore be set before insertion and left unchanged
 * afterwards. Most fields are package-private and are reached directly from this package or
 * through the getters and setters, while a few flags and date strings are public.
 */
package com.veltedex.model.mine;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TimeSheet implements Serializable {
	
	/** task id. */
    Integer taskID;
    
    /** project id. */
    Integer projectID;

    /** Type : project =1 , task = 0 , hourlyTask=2. */
    int type;
    // Column UserID
    int userID;
    
    /** project name. */
    String ptName;
    
    /** task name. */
    String taskName;
    
    /** type . */
	Integer userType;
	
	boolean canEdit;

	boolean complete_status;
	
	public boolean canNew;

	public boolean canUpdateProgress;
	/** 工时. */
	private String hours;


	
	String task_normal;
	

	private String task_percent;


	int task_status;
	String task_statusName;
	
	 // for project operation used.
    private boolean isChecked;
    
    /**
     * The getter returns this same map instance and the setter stores the given one, so a caller
     * that edits the returned map edits this row's data.
     */
    private Map<Integer, Double> mData ;
    
    /** comment. */
	String comment;
	
	String remark;
	
	public String sheetDate;
	
	public String startDate;
	
	public boolean disabled;
	
	public String spaceTime;
	
	public List<SheetDetail> sheetDetails;
	
	
	public Integer getTaskID() {
		return taskID;
	}

	public Map<Integer, Double> getmData() {
		return mData;
	}

	@Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()){
            return false;
        }
        TimeSheet that = (TimeSheet) obj;
        // Rows are equal only when both carry non-null task ids of the same value; a null id on
        // either side makes distinct objects unequal, so such rows never match each other.
        if (null != taskID && null != that.taskID) {
            return taskID.equals(that.taskID);
        }else{
            return false;
        }
    }
	
	/**
	 * Built from taskID alone to stay consistent with equals; taskID must be non-null when this
	 * runs.
	 */
	@Override
	public int hashCode()
	{
		return taskID.hashCode();

	}

	public String getComment() {
		return comment;
	}

	public String getHours() {
		return hours;
	}

	public Integer getProjectID() {
		return projectID;
	}

	public String getPtName() {
		return ptName;
	}

	public String getRemark() {
		return remark;
	}

	public String getSheetDate() {
		return sheetDate;
	}

	public String getTaskName() {
		return taskName;
	}

	public String getTask_normal() {
		return task_normal;
	}

	public String getTask_percent() {
		return task_percent;
	}

	/**
	 * task_status and type are primitive ints exposed as Integer: the getters box them and the
	 * setters unbox, so passing null to setTask_status or setType throws NullPointerException.
	 */
	public Integer getTask_status() {
		return task_status;
	}

	public String getTask_statusName() {
		return task_statusName;
	}

	public Integer getType() {
		return type;
	}

	public int getUserID() {
		return userID;
	}

	public Integer getUserType() {
		return userType;
	}

	public boolean isCanEdit() {
		return canEdit;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isComplete_status() {
		return complete_status;
	}

	
	public void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public void setComplete_status(boolean complete_status) {
		this.complete_status = complete_status;
	}

	public void setHours(String hours) {
		this.hours = hours;
	}

	public void setProjectID(Integer projectID) {
		this.projectID = projectID;
	}

	public void setPtName(String ptName) {
		this.ptName = ptName;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSheetDate(String sheetDate) {
		this.sheetDate = sheetDate;
	}

	public void setTaskID(Integer taskID) {
		this.taskID = taskID;
	}

	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public void setTask_normal(String task_normal) {
		this.task_normal = task_normal;
	}

	public void setTask_percent(String task_percent) {
		this.task_percent = task_percent;
	}

	public void setTask_status(Integer task_status) {
		this.task_status = task_status;
	}

	public void setTask_statusName(String task_statusName) {
		this.task_statusName = task_statusName;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public void setUserID(int userID) {
		this.userID = userID;
	}

	public void setUserType(Integer userType) {
		this.userType = userType;
	}

	public void setmData(Map<Integer, Double> mData) {
		this.mData = mData;
	}

	public boolean isDisabled() {
		return disabled;
	}

	public void setDisabled(boolean disabled) {
		this.disabled = disabled;
	}

	
}
