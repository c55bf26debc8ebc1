/*
 * Plain bean holding an approve action's id, name and target status name behind getters and
 * setters. These are the same three values as Action, but private, and toString prints them in
 * brackets.
 */
package com.veltedex.model.home;

public class ApproveAction {

    private int id;
    private String name;
    private String tostatusName;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getTostatusName() {
        return tostatusName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTostatusName(String tostatusName) {
        this.tostatusName = tostatusName;
    }

    @Override
    public String toString() {
        return "ApproveAction [id=" + id + ", name=" + name
                + ", tostatusName=" + tostatusName + "]";
    }

}
