package com.veltedex.model.team;

import com.veltedex.model.home.User;

/**
 * The user model plus the name of the role the user holds in the team.
 */
public class TeamUser extends User {
    public String roleName;
}
