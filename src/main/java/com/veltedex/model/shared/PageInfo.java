/*
 * Paging state from a list response.
 */
package com.veltedex.model.shared;

import java.io.Serializable;

public class PageInfo implements Serializable {

    public int currentPage; // 当前页

    public int pageCount; // 总页数

    public int totalCount; // 记录总数
    
    public int pageSize;  // 每页条数
    
    /**
     * True while currentPage is below pageCount: page 2 of 3 gives true, 3 of 3 gives false, and 0
     * of 0 gives false.
     */
    public boolean hasMore(){
        return currentPage < pageCount;
    }

}
