/*
 * A release row in an expandable roadmap list whose children are RoadMapIteration rows.
 * getItemType and getLevel both return 0, which sets it apart from the iterations, whose item type
 * is 1.
 */
package com.veltedex.model.more.etalm;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class RoadMapRelease extends AbstractExpandableItem<RoadMapIteration> implements MultiItemEntity {
    public String releaseID;
    public String name;
    public String releaseTime;
    public String releaseIcon;
    public int count;
    public boolean leftIcon;
    public List<RoadMapIteration> items;


    @Override
    public int getItemType() {
        return 0;
    }


    @Override
    public int getLevel() {
        return 0;
    }
}
