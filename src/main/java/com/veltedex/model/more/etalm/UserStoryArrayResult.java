/*
 * Holds user story rows, using BoardItemData as the row type, together with the search filters.
 */
package com.veltedex.model.more.etalm;

import java.util.List;

public class UserStoryArrayResult {
    public List<BoardItemData> logs;
    public UserStorySearch search;
}
