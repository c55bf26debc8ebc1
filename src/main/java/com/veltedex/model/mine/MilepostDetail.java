/*
 * Serializable milestone record with a sequence number, name, description, plan and actual date
 * strings, delay values, the responsible person, project and status data, a list of Deliverable
 * work products, and approval and tracking flags. Every field is public, and some of them also
 * have bean getters and setters. Those accessors read and write the same fields, so direct
 * assignment and accessor calls see one value.
 */
package com.veltedex.model.mine;

import java.io.Serializable;
import java.util.List;

public class MilepostDetail implements Serializable{

    /**
     * seq No
     */
    public String seqNo;

    /**
     * Deliverable name
     */
    public String name;

    /**
     * Description
     */
    public String description;

    /**
     * plan start time,yyyy-MM-dd
     */
    public String planBeginTime;
    
    
    /**
     * plan end time ,yyyy-MM-dd
     */
    public String planEndTime;

    /**
     * actual start time,yyyy-MM-dd
     */
    public String actualBeginTime;

    /**
     * Actual End time,yyyy-MM-dd
     */
    public String actualEndTime;

    /**
     * delay days 
     */
    public String delayDays;

    /**
     * Set independently of the delayDays string; nothing in this class keeps the two in step.
     */
    public int delay;
    
    /**
     * Responsibility Name
     */
    public String responseName;

    public String idStr;
	
	/**
	 * Has no initializer, so it stays null until assigned; deliverablesCount is also set on its
	 * own and is never derived from the size of this list.
	 */
	public List<Deliverable> workproductList;

 
    /**
     * The status name of this report
     */
    public String statusName;
    

	public String lifeID;
	
	public String projectName;
	
	public String type;
	
	public int deliverablesCount;
	

	public String schemaID;

    public int status;

    public String formID;
    /**
     * Whether to generate a report
     */
    public boolean showTrack;
	
	/*
	 * filter field
	 */
	public boolean isNew;
	
	/*
	 * whether approval is needed
	 */
	public boolean isNeedApproval;
	
	public String reviewName;
	
	public String projectId;
	
    /**
     * Fields such as delay, workproductList, status and the boolean flags have no accessor and are
     * reached only through direct field access.
     */
    public String getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(String seqNo) {
        this.seqNo = seqNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * The setters accept any string without checking the yyyy-MM-dd form; zero-padded values in
     * that form compare chronologically with String.compareTo.
     */
    public String getPlanBeginTime() {
        return planBeginTime;
    }

    public void setPlanBeginTime(String planBeginTime) {
        this.planBeginTime = planBeginTime;
    }

    public String getActualBeginTime() {
        return actualBeginTime;
    }

    public void setActualBeginTime(String actualBeginTime) {
        this.actualBeginTime = actualBeginTime;
    }

    public String getPlanEndTime() {
        return planEndTime;
    }

    public void setPlanEndTime(String planEndTime) {
        this.planEndTime = planEndTime;
    }

    public String getActualEndTime() {
        return actualEndTime;
    }

    public void setActualEndTime(String actualEndTime) {
        this.actualEndTime = actualEndTime;
    }

    public String getResponseName() {
        return responseName;
    }

    public void setResponseName(String responseName) {
        this.responseName = responseName;
    }

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
	
	public String getLifeID() {
		return lifeID;
	}

	public void setLifeID(String lifeID) {
		this.lifeID = lifeID;
	}

	public String getProjectName() {
		return projectName;
	}

	public void setProjectName(String projectName) {
		this.projectName = projectName;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getProjectId() {
		return projectId;
	}

	public void setProjectId(String projectId) {
		this.projectId = projectId;
	}
}
