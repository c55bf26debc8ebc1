/*
 * Serializable supplier entry with getters and setters; two entries are equal when their id, title
 * and supplierType all match.
 */
package com.veltedex.model.more.etsrm;

import java.io.Serializable;

public class SupplierItem implements Serializable {

    public String id;
    public String title;
    public int supplierType;

    @Override
    public boolean equals(Object obj) {
        // Any object that is not a SupplierItem, null included, falls through to Object.equals,
        // which then returns false because such an object cannot be this instance.
        if(obj instanceof  SupplierItem){
            SupplierItem supplierItem = (SupplierItem)obj;
            return this.id.equals(supplierItem.id) && this.title.equals(supplierItem.title) && this.supplierType == supplierItem.supplierType;
        }
        return super.equals(obj);
    }

    public String getId() {
        return id;
    }

    public int getSupplierType() {
        return supplierType;
    }

    public String getTitle() {
        return title;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setSupplierType(int supplierType) {
        this.supplierType = supplierType;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
