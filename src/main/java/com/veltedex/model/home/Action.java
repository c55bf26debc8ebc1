/*
 * Serializable holder for an action's numeric id, its name and a status name; toString prints all
 * three fields.
 */
package com.veltedex.model.home;

import java.io.Serializable;

public class Action implements Serializable {
    public int id;
    public String name;
    public String tostatusName;

    @Override
    public String toString() {
        return "Action{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", tostatusName='" + tostatusName + '\'' +
                '}';
    }
}
