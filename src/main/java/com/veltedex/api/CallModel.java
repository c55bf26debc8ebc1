package com.veltedex.api;

import com.veltedex.model.shared.Functions;
import com.veltedex.model.shared.PageInfo;

/**
 * Reply envelope of the interface service; Gson fills it from the JSON body. Depending on the
 * operation the payload comes as data, entries (menus and lists), entry (one object) or parents
 * (the parent chain of a tree level).
 */
public class CallModel<T> extends CallCommon {

    /**
     * Gson fills only the payload field present in the reply and leaves the others null, so read
     * the one your operation uses.
     */
    public T data;

    public T entries;

    public T entry;

    public T parents;

    public PageInfo pageInfo;

    public Functions funs;

    public boolean isAttention;

    /** 未读数 */
    public int count;

    /** 公告可选的置顶范围 */
    public int[] topRange;

}
