/*
 * CallCommon response holding team members grouped into TeamUserGroup entries.
 */
package com.veltedex.model.project;

import com.veltedex.api.CallCommon;

import java.util.List;

public class ProjectTeam extends CallCommon {

    public List<TeamUserGroup> data;
}
