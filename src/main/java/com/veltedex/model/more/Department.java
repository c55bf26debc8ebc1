/*
 * Department node of a tree. Equality goes by id, so a department built from an id and a name
 * matches the one in a loaded list.
 */
package com.veltedex.model.more;

/**
 * 部门; two departments are equal when their ids are.
 */
public class Department {

    private Integer id;
    private String name;
    /** 是否有下级部门 */
    private boolean hasChildren;

    public Department() {
    }

    public Department(Integer id, String name) {
        this.id = id;
        this.name = name;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isHasChildren() {
        return hasChildren;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Department that = (Department) o;
        // Two null ids count as equal. The getClass check keeps subclasses from ever equalling a
        // Department.
        return id != null ? id.equals(that.id) : that.id == null;
    }

    @Override
    public int hashCode() {
        // A null id hashes to 0, consistent with equals.
        return id != null ? id.hashCode() : 0;
    }
}
