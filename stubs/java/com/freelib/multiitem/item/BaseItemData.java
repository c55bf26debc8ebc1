/*
 * Stand-in for freelib multiitem's BaseItemData, written from this app's calls: BoardItemData extends
 * it (and implements ItemDrag, which declares the isCan... methods it overrides). It adds nothing.
 */
package com.freelib.multiitem.item;

public class BaseItemData {
}
