package com.veltedex.model.mine;

import com.veltedex.api.CallCommon;

import java.io.Serializable;
import java.util.List;

/**
 * 常规事务(非研发工时)类型
 */
public class TimeType extends CallCommon {

    /**
     * Null when the reply has no data array, so check before iterating.
     */
    public List<TimeData> data;

    /**
     * One routine affair; two are equal when their ids are, so a checked item passed back in an
     * intent matches the one the server lists again.
     */
    public static class TimeData implements Serializable {

        private Integer id;
        private String name;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            TimeData timeData = (TimeData) o;
            // Two items without ids are equal to each other.
            return id != null ? id.equals(timeData.id) : timeData.id == null;
        }

        @Override
        public int hashCode() {
            // Kept in step with equals: both read only id, so name changes never affect lookups.
            return id != null ? id.hashCode() : 0;
        }
    }
}
