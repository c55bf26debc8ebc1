/*
 * Reply for one level of the knowledge base. The entry wraps the current space, the spaces to
 * switch to and the folder's documents as Accessory items. Gson fills every field, and a getter
 * returns null where the reply leaves its part out.
 */
package com.veltedex.model.more.etkm;

import com.veltedex.api.CallCommon;
import com.veltedex.model.shared.Accessory;

import java.util.List;

/**
 * 知识库(Wiki)一层: the space shown, the spaces the user may switch to, and the documents of the
 * folder.
 */
public class KMKnowledgeResult extends CallCommon {

    /**
     * Null when the reply carries no entry, so callers must check it before reading the space or
     * the documents.
     */
    private EntryBean entry;

    public EntryBean getEntry() {
        return entry;
    }

    public static class EntryBean {

        private CurrentSpaceBean currentSpace;
        private List<SpacesBean> spaces;
        private List<Accessory> docs;

        public CurrentSpaceBean getCurrentSpace() {
            return currentSpace;
        }

        public List<SpacesBean> getSpaces() {
            return spaces;
        }

        public List<Accessory> getDocs() {
            return docs;
        }

        /**
         * 可切换的知识空间
         */
        public static class SpacesBean {

            /**
             * An int, so a missing id reads as 0. The setters let a space be built or changed
             * locally.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * 当前知识空间
         */
        public static class CurrentSpaceBean {

            /**
             * A missing id reads as 0, and a missing name reads as null.
             */
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
