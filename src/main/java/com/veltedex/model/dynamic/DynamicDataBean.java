/*
 * Activity feed entry for projects, tasks, customers and material records: author, text, times and
 * target object, plus a nested list of replies of the same type. Equality compares objectSubType,
 * isStore, content, id and timeDesc, while hashCode uses id alone. This stays consistent because
 * equal objects always share an id. Both methods call methods on id directly, so id must be set
 * before an instance is compared or placed in a hash-based collection.
 */
package com.veltedex.model.dynamic;

import java.io.Serializable;
import java.util.List;

/**
 * 用于显示项目，任务，客户和物料记录的动态数据
 */
public class DynamicDataBean implements Serializable {
	private String id;// 动态ID
	private String fromUserDisplayName;// 回复的发送者用户显示名
	private String fromUserId;// 回复的发送者ID
	private int parentUserId;// 根据该父字段ID，得到评论发送者对应姓名
	private String parentUserName;// 父ID对应的姓名
	private String content;// 动态描述内容
	private String createTime;// 动态发布时间
	private String timeDesc;// 时间描述
	private String objectIcon;// 动态的iconID
	private String objectName;// 动态基本描述
	private int objectId;// 动态基本描述ID,可根据该ID进入相对应的动态详情
	private int objectType;// 动态ID类型，可用于区分各种动态图标和相对应跳转逻辑
	private int objectSubType;// 动态ID二类型，主要用于区分客户状态动态
	private boolean isStore;// 收藏属性
	/**
	 * Replies reuse this class, so each reply can hold its own replys list; the getter returns the
	 * stored list itself.
	 */
	private List<DynamicDataBean> replys;// 每个动态自带的回复列表
	/**
	 * category, projectID and the two display flags below have no accessors and take no part in
	 * equals or hashCode.
	 */
	public int category;

	public String projectID;
	// 判断是否显示所有的动态
	public boolean isShowAll = false;
	public boolean needShowFooter = false;// 判断是否需要显示footer

	/**
	 * Compares exact classes, so a subclass instance never equals a plain DynamicDataBean.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		DynamicDataBean that = (DynamicDataBean) o;

		// Cheap primitive checks run before the string comparisons.
		if (objectSubType != that.objectSubType) {
			return false;
		}
		if (isStore != that.isStore) {
			return false;
		}
		// Null-tolerant: two null contents count as equal; null against non-null does not.
		if (content != null ? !content.equals(that.content)
				: that.content != null) {
			return false;
		}
		// No null guard here: a null id on this object throws NullPointerException, while a null
		// id on the other only yields false.
		if (!id.equals(that.id)) {
			return false;
		}
		// Same null-tolerant test as content, negated to give the result: both null gives true,
		// "1h" against null gives false.
		return !(timeDesc != null ? !timeDesc.equals(that.timeDesc)
				: that.timeDesc != null);

	}

	public String getContent() {
		return content;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getFromUserDisplayName() {
		return fromUserDisplayName;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	/**
	 * 每个类型项都有自己唯一的id
	 */
	public String getId() {
		return id;
	}

	public String getObjectIcon() {
		return objectIcon;
	}

	public int getObjectId() {
		return objectId;
	}

	public String getObjectName() {
		return objectName;
	}

	public int getObjectSubType() {
		return objectSubType;
	}

	public int getObjectType() {
		return objectType;
	}

	public int getParentUserId() {
		return parentUserId;
	}

	public String getParentUserName() {
		return parentUserName;
	}

	public List<DynamicDataBean> getReplys() {
		return replys;
	}

	public String getTimeDesc() {
		return timeDesc;
	}

	@Override
	public int hashCode() {
		// Hash from id only; beans with the same id but different content share a bucket and are
		// then told apart by equals.
		return id.hashCode();
	}

	public boolean isStore() {
		return isStore;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setFromUserDisplayName(String fromUserDisplayName) {
		this.fromUserDisplayName = fromUserDisplayName;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * The setter is named setIsStore while the getter is isStore().
	 */
	public void setIsStore(boolean isStore) {
		this.isStore = isStore;
	}

	public void setObjectIcon(String objectIcon) {
		this.objectIcon = objectIcon;
	}

	public void setObjectId(int objectId) {
		this.objectId = objectId;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public void setObjectSubType(int objectSubType) {
		this.objectSubType = objectSubType;
	}

	public void setObjectType(int objectType) {
		this.objectType = objectType;
	}

	public void setParentUserId(int parentUserId) {
		this.parentUserId = parentUserId;
	}

	public void setParentUserName(String parentUserName) {
		this.parentUserName = parentUserName;
	}

	public void setReplys(List<DynamicDataBean> replys) {
		this.replys = replys;
	}

	public void setTimeDesc(String timeDesc) {
		this.timeDesc = timeDesc;
	}

}
