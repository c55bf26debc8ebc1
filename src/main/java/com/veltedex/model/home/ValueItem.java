/*
 * Option in a selection list, holding an id, a name and a selection id, and nested into a tree
 * through the sons list; toString omits the children.
 */
package com.veltedex.model.home;

import java.util.List;

public class ValueItem {
    public List<ValueItem> sons;
    public int id;
    public String name;
    public String selectSingleID;

    @Override
    public String toString() {
        return "ValueItem{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", selectSingleID='" + selectSingleID + '\'' +
                '}';
    }
}
