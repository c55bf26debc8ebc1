/*
 * One board column: a status id, a name and a size string, together with its list of cards.
 */
package com.veltedex.model.more.etalm;

import java.util.List;

public class BoardListData {
    public String statusID;
    public String statusName;
    public String statusSize;
    public List<BoardItemData> items;
}
