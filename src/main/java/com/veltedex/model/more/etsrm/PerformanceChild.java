/*
 * Leaf row of an expandable performance list: four strings and item type 1, which sets it apart
 * from the parent rows' type 0.
 */
package com.veltedex.model.more.etsrm;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class PerformanceChild implements MultiItemEntity {

    public String name;
    public String weight;
    public String target;
    public String score;

    @Override
    public int getItemType() {
        // child row type
        return 1;
    }
}
