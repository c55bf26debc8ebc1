/*
 * Holds a single list of User entries for the outsource list.
 */
package com.veltedex.model.more.etsrm;

import com.veltedex.model.home.User;

import java.util.List;

public class OutsourceListResult {
    public List<User> users;
}
