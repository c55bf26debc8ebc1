/*
 * Serializable task record with project, schedule, progress, responsibility and permission fields,
 * plus lists of trend entries, priorities and assignments. Identity rests on the private id alone:
 * equals and hashCode both delegate to it, so instances with the same id count as one in sets and
 * map keys. TaskApproval gathers int codes for approval flags, categories and completion states.
 */
package com.veltedex.model.mine;

import com.veltedex.model.dynamic.DynamicDataBean;

import java.io.Serializable;
import java.util.List;

/**
 * tasks entity
 */
public class Task implements Serializable {
	
	public int projectID ;

	public int attachment;
	
	public String projectDisplayName;

	/**
	 * Identity key for equals and hashCode; both dereference it, so it must be non-null before an
	 * instance is compared or hashed.
	 */
	private Integer id;
	public boolean isTaskTeam;

	public String percentComplete;
	
	public boolean isChecked;

	public String percent;
	
	public String source;

	public String name;
	
	public String desc;
	
	public String duration;
	
	public String priority;
	
	public int confirmor;
	
	public String planEndTime;
	
	public boolean canEdit;
	
	public boolean canDelete;
	
	public boolean isAttention;
	
	public int needApproval;

	public int completeStatus;
	
	public String projectName;
	
	public boolean canTrace;
	
	public String confirmorName;
	
	public String responserName;

	public String delay;

	public String delayDays;

	public String respMain;
	
	public String mainResp;
	
	public String respName;
	
	public String mainResponser;
	
	public String planBeginTimeString;
	
	public String planEndTimeString;

	public String statusStr;
	public List<DynamicDataBean> trends;

	public List<TaskPriority> priorityies;
	
	public List<Assignment> assignmentList;

	public String actualBeginTime;
	public String actualEndTime;

	private String category;

	/*
	 * computed property
	 */
	public boolean canUpdateProgress;

	public Task() {

	}

	/**
	 * Fills only id and percent, leaving percentComplete untouched; this is enough for an instance
	 * that compares by id, e.g. new Task(7, "50") equals any other Task whose id is 7.
	 */
	public Task(Integer id,String percentage){
		this.id = id;
		this.percent = percentage;
	}
	
	public String getPercentComplete() {
		return percentComplete;
	}

	public void setPercentComplete(String percentComplete) {
		this.percentComplete = percentComplete;
	}



	/**
	 * Requires the exact same runtime class, so a subclass instance never equals a Task; ids are
	 * compared by value through Integer.equals.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Task task = (Task) obj;
		return id.equals(task.id);
	}
	/*****************************************************
	 *                                                   *
	 *                   public classes                  *
	 *                                                   *
	 ****************************************************/
	public static class TaskApproval {

		public static final int NOAPPROVAL = 0;

		public static final int YESAPPROVAL = 1;

		/**
		 * Category: project.
		 */
		public static final int CATEGORY_PROJECT = 0;

		/**
		 * Category: workitem in a Sheet.
		 */
		public static final int CATEGORY_WORKITEM = 1;

		/**
		 * Category: tasks no belongs a WBS.
		 */
		public static final int CATEGORY_NO_WBS_TASK = 3;

		public static final int CATEGORY_PROJECT_TIMEOFF = 4;

		public static final int CATEGORY_DEPARTMENTTASK = 5;

		public static final int CATEGORY_TIMEOFF= 2;

		public static final int AGILE_TASK = 6;

		/** not complete. */
		public static final int NO_COMPLETE = 0;
		/**
		 * Completion codes run from 0 to 4 and reuse the same ints as the category codes, so a
		 * value's meaning depends on which field holds it.
		 */
		public static final int SUBMITED = 1;
		public static final int REJECTED = 2;
		public static final int COMPLETED = 3;
		public static final int PROCESS = 4;
	}

	/**
	 * Non-static inner class, so each instance holds a hidden reference to an enclosing Task, and
	 * Java serialization of one also writes that Task.
	 */
	public class TaskPriority implements Serializable{
		public int parentID;
		public int companyID;
		public String name;
		public String id;

	}

	public class Assignment implements Serializable{
		public String name;
		public String userID;
		public String percent;
	}
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}


	@Override
	public int hashCode() {
		return id.hashCode();
	}
}
