/*
 * Serializable row of three text slots, a color for the second slot and an icon flag, each with a
 * getter and setter.
 */
package com.veltedex.model.project;

import java.io.Serializable;

public class ProjectDetailItem implements Serializable{

    public String strFirst;
    public String strSecond;
    public String strThird;
    /**
     * An int, unlike the string color fields elsewhere in this package; it stays 0 when never set.
     */
    public int colorSecond;
    /**
     * A primitive, so it reads false until setShowIcon(true) is called.
     */
    public boolean showIcon;

    public String getStrFirst(){
        return strFirst;
    }

    public void setStrFirst(String strFirst) {
        this.strFirst = strFirst;
    }

    public String getStrSecond() {
        return strSecond;
    }

    public void setStrSecond(String strSecond) {
        this.strSecond = strSecond;
    }

    public String getStrThird() {
        return strThird;
    }

    public void setStrThird(String strThird) {
        this.strThird = strThird;
    }

    public int getColorSecond() {
        return colorSecond;
    }

    public void setColorSecond(int colorSecond) {
        this.colorSecond = colorSecond;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }
}
