package com.veltedex.model.mine;

/**
 * Tracked report entry; userIDs is one string, not a list, and finishState is public without
 * accessors.
 */
public class TrackProduct
{

    private Integer id;

    private String reportName;

    private String userIDs;

    private String actualEndTime;
	
	/**
	 * Public and without accessors, unlike the private fields above.
	 */
	public int finishState;
    /**
     * @return the id
     */
    public Integer getId()
    {
        return id;
    }

    /**
     * @param id the id to set
     */
    public void setId(Integer id)
    {
        this.id = id;
    }

    /**
     * @return the reportName
     */
    public String getReportName()
    {
        return reportName;
    }

    /**
     * @param reportName the reportName to set
     */
    public void setReportName(String reportName)
    {
        this.reportName = reportName;
    }

    /**
     * @return the userIDs
     */
    public String getUserIDs()
    {
        return userIDs;
    }

    /**
     * @param userIDs the userIDs to set
     */
    public void setUserIDs(String userIDs)
    {
        this.userIDs = userIDs;
    }

    /**
     * @return the actualEndTime
     */
    public String getActualEndTime()
    {
        return actualEndTime;
    }

    /**
     * @param actualEndTime the actualEndTime to set
     */
    public void setActualEndTime(String actualEndTime)
    {
        this.actualEndTime = actualEndTime;
    }
}
