/*
 * Serializable key-value option with a selection flag. Equality and hashing use only the int key,
 * so the value text and the selection state never affect matching in sets or maps.
 */
package com.veltedex.model.more;

import java.io.Serializable;

/**
 * 筛选对象
 */
public class FilterEntity implements Serializable {
    private int key;
    private String value;
    private boolean isSelected;

    public FilterEntity() {

    }

    public FilterEntity(final int key, final String v) {
        this.key = key;
        value = v;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        final FilterEntity that = (FilterEntity) o;

        return key == that.key;
    }

    public Integer getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int hashCode() {
        // Hashes the key's decimal text; for example, key 7 hashes the string "7". Equal keys give
        // equal strings, so this stays consistent with equals.
        return String.valueOf(key).hashCode();
    }

    public boolean isSelected() {
        return this.isSelected;
    }

    /**
     * Unboxes its argument into the int field, so passing null throws NullPointerException.
     */
    public void setKey(Integer key) {
        this.key = key;
    }

    public void setSelected(final boolean isSelected) {
        this.isSelected = isSelected;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
