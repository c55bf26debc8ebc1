/*
 * Holds three string lists and start and end numbers for week, month and year, read and written
 * through plain getters and setters.
 */
package com.veltedex.model.shared;

import java.io.Serializable;
import java.util.List;

/**
 * 图表中的extra
 */
public class ResultExtra implements Serializable {
	
	/**
	 * The list getters return the stored list itself and the setters keep the passed reference, so
	 * a caller's later changes to that list show through here.
	 */
	private List<String> statusIDs;
	private List<String> status;
	private List<String> values;
	/**
	 * Any of these numbers left unset stays 0.
	 */
	private int weekEnd;
	private int weekStart;
	private int monthEnd;
	private int monthStart;
	private int yearEnd;
	private int yearStart;


	public int getMonthEnd() {
		return monthEnd;
	}

	public int getMonthStart() {
		return monthStart;
	}
	
	public List<String> getStatus() {
		return status;
	}
	
	public List<String> getStatusIDs() {
		return statusIDs;
	}
	
	public List<String> getValues() {
		return values;
	}
	
	public int getWeekEnd() {
		return weekEnd;
	}
	
	public int getWeekStart() {
		return weekStart;
	}
	
	public int getYearEnd() {
		return yearEnd;
	}
	
	public int getYearStart() {
		return yearStart;
	}
	
	public void setMonthEnd(int monthEnd) {
		this.monthEnd = monthEnd;
	}
	
	public void setMonthStart(int monthStart) {
		this.monthStart = monthStart;
	}
	public void setStatus(List<String> status) {
		this.status = status;
	}
	public void setStatusIDs(List<String> statusIDs) {
		this.statusIDs = statusIDs;
	}
	public void setValues(List<String> values) {
		this.values = values;
	}
	public void setWeekEnd(int weekEnd) {
		this.weekEnd = weekEnd;
	}
	public void setWeekStart(int weekStart) {
		this.weekStart = weekStart;
	}
	public void setYearEnd(int yearEnd) {
		this.yearEnd = yearEnd;
	}
	public void setYearStart(int yearStart) {
		this.yearStart = yearStart;
	}
}
