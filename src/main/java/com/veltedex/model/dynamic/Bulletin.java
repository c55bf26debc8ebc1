/*
 * Announcement record: title, content, publisher, publish time, attachments, and the departments
 * and projects it targets, held as paired id and name arrays. Most state is private behind getters
 * and setters, while attaches, isTop and canEdit are public fields. The inner BullState class
 * holds the constant values 1 and 0 used for priority and top status.
 */
package com.veltedex.model.dynamic;

import com.veltedex.model.shared.Accessory;

import java.io.Serializable;
import java.util.List;

public class Bulletin implements Serializable {

	public List<Accessory> attaches;
	/**
	 * Private with isCanDelete/setCanDelete, whereas canEdit below is a public field with no
	 * accessors.
	 */
	private boolean canDelete, flag;
	/** 置顶状态 */
	public int isTop;
	/** 已读未读 / 优先级 / 置顶结束模式 */
	private int readStatus, priority, topEndType;
	/**
	 * Id and name arrays pair up by position; the setters store the caller's array reference
	 * itself, so later changes to that array show through here.
	 */
	private Integer[] departmentIds, projectIds;
	private String[] departmentNames, projectNames;
	private String content, publishTime, publisher, title;
	/**
	 * An Integer, so it can be null, unlike the primitive id below, which reads 0 when unset.
	 */
	private Integer publisherId;
	private int id;
	public boolean canEdit;

	public String getContent() {
		return content;
	}

	/**
	 * Returns the stored array itself, not a copy; changes made through it alter this bulletin.
	 */
	public Integer[] getDepartmentIds() {
		return departmentIds;
	}

	public String[] getDepartmentNames() {
		return departmentNames;
	}

	public int getId() {
		return id;
	}

	public int getPriority() {
		return priority;
	}

	public Integer[] getProjectIds() {
		return projectIds;
	}

	public String[] getProjectNames() {
		return projectNames;
	}

	public String getPublishTime() {
		return publishTime;
	}

	public String getPublisher() {
		return publisher;
	}

	public Integer getPublisherId() {
		return publisherId;
	}

	public int getReadStatus() {
		return readStatus;
	}

	public String getTitle() {
		return title;
	}

	public int getTopEndType() {
		return topEndType;
	}

	public boolean isCanDelete() {
		return canDelete;
	}

	public boolean isFlag() {
		return flag;
	}

	public void setCanDelete(boolean canDelete) {
		this.canDelete = canDelete;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setDepartmentIds(Integer[] departmentIds) {
		this.departmentIds = departmentIds;
	}

	public void setDepartmentNames(String[] departmentNames) {
		this.departmentNames = departmentNames;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setPriority(int priority) {
		this.priority = priority;
	}

	public void setProjectIds(Integer[] projectIds) {
		this.projectIds = projectIds;
	}

	public void setProjectNames(String[] projectNames) {
		this.projectNames = projectNames;
	}

	public void setPublishTime(String publishTime) {
		this.publishTime = publishTime;
	}

	public void setPublisher(String publisher) {
		this.publisher = publisher;
	}

	public void setPublisherId(Integer publisherId) {
		this.publisherId = publisherId;
	}

	public void setReadStatus(int readStatus) {
		this.readStatus = readStatus;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTopEndType(int topEndType) {
		this.topEndType = topEndType;
	}

	/**
	 * Used only for its constants; they are compile-time static finals, reached as
	 * Bulletin.BullState.ISTOP without any instance.
	 */
	public class BullState {
		/** 常量修饰类，定义置顶、优先级的判断条件值 */
		public static final int PRIORITY = 1;
		/**
		 * ISTOP and PRIORITY share the value 1, so each must be tested against its own field
		 * (isTop versus priority).
		 */
		public static final int ISTOP = 1;
		/**
		 * Value of isTop for a bulletin that is not pinned.
		 */
		public static final int NOISTOP = 0;
	}
}
