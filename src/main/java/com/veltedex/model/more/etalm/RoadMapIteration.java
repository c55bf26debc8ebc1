/*
 * An iteration row in the roadmap list, holding five display strings. getItemType always returns
 * 1, which marks it as the child row type under RoadMapRelease.
 */
package com.veltedex.model.more.etalm;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class RoadMapIteration implements MultiItemEntity {
    public String springID;
    public String springName;
    public String springTime;
    public String springCount;
    public String springIcon;

    @Override
    public int getItemType() {
        return 1;
    }
}
