/*
 * Menu entry. The constructor sets id and name, leaving image and desc null and count and seq 0.
 */
package com.veltedex.model.shared;

public class MenusItem {
    public MenusItem(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int id;
    public String name;
    public String image;
    public String desc;
    public int count;
    public int seq;
}
