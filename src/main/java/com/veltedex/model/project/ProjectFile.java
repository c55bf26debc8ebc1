/*
 * Serializable file or folder entry with an int image id, a name, a value and a string id; its
 * three argument constructors set successively more of the fields.
 */
package com.veltedex.model.project;

import java.io.Serializable;

public class ProjectFile implements Serializable{
    public int imageID;
    public String name;
    public String value;
    public String idStr;
    public String count;
    public boolean parentFolder;
    public boolean canView;
    public boolean focused;
    public boolean folder;

    /**
     * Leaves every field at its default: null strings, a 0 image id and false flags.
     */
    public ProjectFile() {
    }

    /**
     * With this constructor parentFolder, canView, folder and focused stay false and count stays
     * null.
     */
    public ProjectFile(String idStr, int imageID, String name, String value) {
        this.imageID = imageID;
        this.name = name;
        this.value = value;
        this.idStr = idStr;
    }

    public ProjectFile(String idStr, int imageID, String name, String value, boolean parentFolder, boolean canView) {
        this.imageID = imageID;
        this.name = name;
        this.value = value;
        this.idStr = idStr;
        this.parentFolder = parentFolder;
        this.canView = canView;
    }

    /**
     * The only constructor that sets folder and count; no constructor sets focused.
     */
    public ProjectFile(String idStr, int imageID, String name, String value, boolean parentFolder, boolean canView, boolean folder, String count) {
        this.imageID = imageID;
        this.name = name;
        this.value = value;
        this.idStr = idStr;
        this.parentFolder = parentFolder;
        this.canView = canView;
        this.folder = folder;
        this.count = count;
    }
}
