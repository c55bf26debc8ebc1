/*
 * Serializable expense row with display strings, a user id and a delete flag; toForm converts it
 * into a Form that carries only the parsed category and id.
 */
package com.veltedex.model.mine;

import com.veltedex.model.form.Form;

import java.io.Serializable;

public class Expense implements Serializable {
    public String category;
    public boolean canDelete;
    public int userID;
    /**
     * number
     */
    public String idStr;

    /**
     * executor 
     */
    public String responseName;

    /**
     * Creator
     */
    public String creator;

    /**
     * status
     */
    public String statusName;

    /**
     * total
     */
    public String totalAmount;
    
    public String name;
    
	/**
	 * Parses category and idStr with Integer.valueOf, so both must hold decimal integer text: "3"
	 * and "42" give a Form with category 3 and id 42, while null or non-numeric text throws
	 * NumberFormatException. Other Form fields keep whatever new Form() gives them.
	 */
	public Form toForm() {
		Form form = new Form();
		form.category = Integer.valueOf(this.category);
		form.id = Integer.valueOf(this.idStr);
		return form;
	}
}
