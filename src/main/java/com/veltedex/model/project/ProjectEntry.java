/*
 * A CommonResult carrying one Project together with counts of tasks, work items, deliverables and
 * teams, the current milestone's name, status and phase data, and menu items.
 */
package com.veltedex.model.project;

import com.veltedex.model.shared.CommonResult;
import com.veltedex.model.shared.MenusItem;

import java.util.List;

public class ProjectEntry extends CommonResult {

    public Project project;
    public int numberOfTasks;
    public int numberOfWorkItems;
    public int numberOfDeliverables;
    public int numberOfTeams;
    public String curMilestoneName;
    public boolean isAttention;
    public boolean hasDocuments;
    public boolean hasDiscuss;
    public int curMilestoneStatus;
    public int curMilestonePhaseSeqNo;
    public int curMilestonePhaseDelayDays;
    public List<MenusItem> menus;
}
