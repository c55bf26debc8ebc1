/*
 * Summary row for one form. Identity is the pair of category and id, so equal ids in different
 * categories are different forms, and title, idStr and the other fields are ignored.
 */
package com.veltedex.model.form;

import java.io.Serializable;

public class Form implements Serializable{
	public String schemaName;
	public String createBy;
	public String title;
	public String statusName;
	public String referenceName;
	public int category;
	public String idStr;
	public int id;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Form form = (Form) o;

		if (category != form.category) return false;
		return id == form.id;

	}

	@Override
	public int hashCode() {
		// Combines the two fields with a multiplier of 31: category 3 and id 7 give 31*3+7 = 100.
		int result = category;
		result = 31 * result + id;
		return result;
	}
}
