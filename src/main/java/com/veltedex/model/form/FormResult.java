/*
 * Full detail of one form returned as a CallCommon: header data, attachments, trend entries,
 * workflow activities, the actions available and their properties, the approval log and expense
 * lines. It also carries the viewer's edit and attention flags and whether an address is shown.
 * Fields are plain public holders with no logic.
 */
package com.veltedex.model.form;

import com.veltedex.api.CallCommon;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.home.Action;
import com.veltedex.model.home.ActionExpense;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.model.home.WFSchemaActivity;
import com.veltedex.model.home.WfLog;
import com.veltedex.model.shared.Accessory;

import java.io.Serializable;
import java.util.List;

public class FormResult extends CallCommon implements Serializable {
    public int category;
    public String modified;
    public String defaultWfId;
    public String title;
    public String referenceId;
    /**
     * A separate int from the attachments list below; nothing here keeps the two in step.
     */
    public int attachment;
    public List<Accessory> attachments;
    public List<DynamicDataBean> trends;
    /**
     * An int, while referenceId and defaultWfId above are strings.
     */
    public int formID;
    public List<WFSchemaActivity> activities;
    public boolean canEdit;
    public boolean isAttention;
    /**
     * The current activity ids are packed into one string, not a list like activities.
     */
    public String currentActIDs;
    public List<Action> actionList;
    public List<ActionProperty> actionPropertyList;
    public int status;
    public List<WfLog> approvalNodeList;

	public List<ActionExpense> expenseDetail;
	public boolean showAddress;

}
