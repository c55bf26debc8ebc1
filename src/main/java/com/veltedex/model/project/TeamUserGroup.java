/*
 * A named group of TeamUser entries, as listed in ProjectTeam.
 */
package com.veltedex.model.project;

import com.veltedex.model.team.TeamUser;

import java.util.List;

public class TeamUserGroup {

    public String name;
    public List<TeamUser> itemList;
}
