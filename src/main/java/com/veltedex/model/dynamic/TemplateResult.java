/*
 * Holds two Serializable item types for announcement editing. Template is filled from a reply or
 * made from a name alone. TopEnd is built from an id and a name.
 */
package com.veltedex.model.dynamic;

import java.io.Serializable;

/**
 * 公告模板与置顶结束方式
 */
public class TemplateResult {

    /**
     * 公告模板
     */
    public static class Template implements Serializable {

        private int id;
        private String name;
        private String content;

        public Template() {
        }

        /**
         * A template made this way has id 0 and null content.
         */
        public Template(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }
    }

    /**
     * 置顶结束方式
     */
    public static class TopEnd implements Serializable {

        private int id;
        private String name;

        public TopEnd(int id, String name) {
            this.id = id;
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
