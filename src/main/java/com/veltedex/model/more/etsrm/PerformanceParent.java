/*
 * Top-level row of a two-level expandable list built on the adapter library's expandable base;
 * level 0 and item type 0, against the child rows' type 1, let a multi-type adapter pick each
 * layout.
 */
package com.veltedex.model.more.etsrm;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PerformanceParent extends AbstractExpandableItem<PerformanceChild> implements MultiItemEntity {

    public String name;
    public String weight;
    public String target;
    public String score;

    /**
     * A plain field that the constructor leaves null; nothing here copies it into the base class's
     * sub-item list, which is what expanding uses.
     */
    public List<PerformanceChild> items;

    public PerformanceParent( String name, String weight, String target, String score){
        this.name = name;
        this.weight = weight;
        this.target = target;
        this.score = score;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public int getItemType() {
        // parent row type
        return 0;
    }
}
