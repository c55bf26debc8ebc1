/*
 * A card on a draggable board. It holds the name, the responsible person, total hours, the item id
 * and a color as public strings, along with edit and delete flags, a schema id, a status and a
 * last marker. It implements ItemDrag by returning three private flags that all default to true,
 * and the setters can turn these off for a single card.
 */
package com.veltedex.model.more.etalm;

import com.freelib.multiitem.item.BaseItemData;
import com.freelib.multiitem.item.ItemDrag;

public class BoardItemData extends BaseItemData implements ItemDrag {

    public String name;
    public String responser;
    public String totalHour;
    public boolean canEdit;
    public boolean canDelete;
    public String itemID;
    public String color;

    public String schemaID;
    public String status;
    public boolean last;


    private boolean isCanMove = true;//是否可以拖动,移动
    private boolean isCanChangeRecycler = true;//是否可以跨RecyclerView.

    public BoardItemData(String name, String responser, String totalHour, String itemID, String color) {
        this.name = name;
        this.responser = responser;
        this.totalHour = totalHour;
        this.itemID = itemID;
        this.color = color;
    }

    private boolean isCanDrag = true;

    @Override
    public boolean isCanChangeRecycler() {
        return isCanChangeRecycler;
    }

    @Override
    public boolean isCanDrag() {
        return isCanDrag;
    }

    @Override
    public boolean isCanMove() {
        return isCanMove;
    }

    /**
     * This constructor sets only the three drag flags and leaves every public card field null or
     * false.
     */
    public BoardItemData(boolean isCanMove, boolean isCanChangeRecycler, boolean isCanDrag) {
        this.isCanMove = isCanMove;
        this.isCanChangeRecycler = isCanChangeRecycler;
        this.isCanDrag = isCanDrag;
    }

    public void setCanChangeRecycler(boolean canChangeRecycler) {
        isCanChangeRecycler = canChangeRecycler;
    }

    public void setCanDrag(boolean canDrag) {
        isCanDrag = canDrag;
    }

    public void setCanMove(boolean canMove) {
        isCanMove = canMove;
    }
}
