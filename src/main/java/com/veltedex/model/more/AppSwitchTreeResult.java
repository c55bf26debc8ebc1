/*
 * Reply for one tree level. CallCommon carries the status and entries holds that level's nodes.
 * Each EntriesBean says whether it has children and whether it may be picked. Equality and hash
 * rest on id alone, so lists and sets of beans compare by id.
 */
package com.veltedex.model.more;

import com.veltedex.api.CallCommon;

import java.io.Serializable;
import java.util.List;

/**
 * 组合/团队/部门树的一层
 */
public class AppSwitchTreeResult extends CallCommon {

    /**
     * Null when the reply has no entries field, so callers must check before iterating.
     */
    private List<EntriesBean> entries;

    public List<EntriesBean> getEntries() {
        return entries;
    }

    /**
     * One node. Two beans are equal when their ids are, so a bean made from an id alone matches
     * the node the server sends.
     */
    public static class EntriesBean implements Serializable {

        private Integer id;
        private String name;
        /** 是否有下级 */
        private boolean hashChild;
        /** 是否可选 */
        private boolean canSelect;

        public EntriesBean() {
        }

        /**
         * Builds a lookup key: contains or indexOf on a list of server nodes finds the node with
         * this id.
         */
        public EntriesBean(Integer id) {
            this.id = id;
        }

        public EntriesBean(Integer id, String name) {
            this.id = id;
            this.name = name;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public boolean isHashChild() {
            return hashChild;
        }

        public boolean isCanSelect() {
            return canSelect;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            EntriesBean that = (EntriesBean) o;
            // Name and flags are ignored: new EntriesBean(5) equals a node with id 5 and any name.
            // Two null ids count as equal.
            return id != null ? id.equals(that.id) : that.id == null;
        }

        @Override
        public int hashCode() {
            // A null id hashes to 0, which keeps the hash consistent with equals for HashMap and
            // HashSet use.
            return id != null ? id.hashCode() : 0;
        }
    }
}
