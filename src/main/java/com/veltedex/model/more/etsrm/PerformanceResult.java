/*
 * Scorecard evaluation result: header strings, the scorecard versions as name and id pairs, and
 * the parent rows of the expandable scorecard list.
 */
package com.veltedex.model.more.etsrm;

import java.io.Serializable;
import java.util.List;

public class PerformanceResult {

    public String sID;
    public String sTitle;
    public String templateName;
    public String evaluatedDate;
    public String score;
    public String target;
    public String weight;
    public String name;
    public String desc;
    public List<scoreItem> scorecardVersions;
    public List<PerformanceParent> scorecards;

    /**
     * Serializable although the outer result is not, so a version entry can be passed on its own.
     */
    public static class scoreItem implements Serializable{
        public String name;
        public String id;
    }
}
