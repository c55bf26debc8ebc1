/*
 * Groups three UserStoryFilter lists named routs, types and states.
 */
package com.veltedex.model.more.etalm;

import java.util.List;

public class UserStorySearch {
    public List<UserStoryFilter> routs;
    public List<UserStoryFilter> types;
    public List<UserStoryFilter> states;
}
