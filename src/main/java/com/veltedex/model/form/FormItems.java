/*
 * One page of forms with paging info, a search menu, and the create and delete permissions.
 */
package com.veltedex.model.form;

import com.veltedex.api.CallCommon;
import com.veltedex.model.search.SearchItem;
import com.veltedex.model.shared.PageInfo;

import java.util.List;

public class FormItems extends CallCommon{
    public PageInfo pageInfo;


    public List<Form> data;


    public SearchItem searchMenu;


    public Functions functions;


    /**
     * A non-static inner class, so building one by hand needs an enclosing FormItems instance.
     */
    public class Functions {
        public boolean canNew;
        public boolean canDelete;
    }


}
