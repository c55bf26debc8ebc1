/*
 * Holds one attachment or folder entry, with its size kept as a byte count in a string.
 * getReadableSize parses that string and scales it to KB, MB, GB or TB for display. The remaining
 * accessors just read and write fields.
 */
package com.veltedex.model.shared;

import java.io.Serializable;
import java.text.DecimalFormat;

public class Accessory implements Serializable {

	private int id;
	private String name;
	private String submitBy;
	private String lastUpdateTime;
	private String versions;
	private String size;
	private boolean canView;
	private boolean parentFolder;
	private boolean folder;
	
	/**
	 * Public, so it can be set directly as well as through setCount.
	 */
	public int count;  // 附件的数量

	public Accessory() {
		super();
	}

	/**
	 * Leaves canView, folder and parentFolder false and count 0.
	 */
	public Accessory(int id, String name, String submitBy, String lastUpdateTime, String versions, String size) {
		super();
		this.id = id;
		this.name = name;
		this.submitBy = submitBy;
		this.lastUpdateTime = lastUpdateTime;
		this.versions = versions;
		this.size = size;
	}
	
	public int getCount() {
		return count;
	}

	public int getId() {
		return id;
	}

	public String getLastUpdateTime() {
		return lastUpdateTime;
	}

	public String getName() {
		return name;
	}

	/**
	 * Sizes under 1 MB use integer division, so 1536 bytes gives "1KB" and 500 bytes gives "0KB".
	 * Larger sizes use two decimals, so 5242880 bytes gives "5.00MB". A size of 1 PB or more
	 * matches no branch and returns null. A null or non-numeric size makes Long.parseLong throw
	 * NumberFormatException.
	 */
	public String getReadableSize() {
		long sizeL = Long.parseLong(size);
		DecimalFormat format = new DecimalFormat("#.00");
		String sizeReadable = null;
		if (sizeL < 1024 * 1024) {// 1MB
			sizeReadable = sizeL / 1024 + "KB";
		} else if (sizeL < 1024 * 1024 * 1024) {// 1G
			sizeReadable = format.format((double) sizeL / 1024 / 1024) + "MB";
		} else if (sizeL < 1024L * 1024 * 1024 * 1024) {// 1TB
			sizeReadable = format.format((double) sizeL / 1024 / 1024 / 1024) + "GB";
		} else if (sizeL < 1024L * 1024 * 1024 * 1024 * 1024) {// 1PB
			sizeReadable = format.format((double) sizeL / 1024 / 1024 / 1024 / 1024) + "TB";
		}
		return sizeReadable;
	}

	// 这个size的单位是字节数
	public String getSize() {
		return size;
	}

	public String getSubmitBy() {
		return submitBy;
	}

	public String getVersions() {
		return versions;
	}

	public boolean isCanView() {
		return canView;
	}

	public boolean isFolder() {
		return folder;
	}

	public boolean isParentFolder() {
		return parentFolder;
	}

	public void setCanView(boolean canView) {
		this.canView = canView;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setFolder(boolean folder) {
		this.folder = folder;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setLastUpdateTime(String lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setParentFolder(boolean parentFolder) {
		this.parentFolder = parentFolder;
	}
	
	public void setSize(String size) {
		this.size = size;
	}

	public void setSubmitBy(String submitBy) {
		this.submitBy = submitBy;
	}

	public void setVersions(String versions) {
		this.versions = versions;
	}

	/**
	 * Omits count and the canView, folder and parentFolder flags.
	 */
	@Override
	public String toString() {
		return "Accessroy [id=" + id + ", name=" + name + ", submitBy=" + submitBy + ", lastUpdateTime=" + lastUpdateTime + ", versions=" + versions
				+ ", size=" + size + "]";
	}

}
