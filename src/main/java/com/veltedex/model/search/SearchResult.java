/*
 * Paged search response: entries hold the matching records, extra describes the searched object
 * kind and its views, and pageInfo tells whether more pages follow.
 */
package com.veltedex.model.search;

import com.veltedex.api.CallCommon;
import com.veltedex.model.shared.PageInfo;

import java.util.List;

public class SearchResult extends CallCommon {
    
    public List<Search> entries;
    
    public Extra extra;
    
    public PageInfo pageInfo;
    
    public class Extra {
        public String objectType;
        public boolean canNew;
        
        /**
         * Reuses SearchItem's inner Views type for the view list.
         */
        public List<SearchItem.Views> views;
    }
    
    public class Search {
        public String id;
        public String subId;
        public String name;
        public String subName;
        public String schemaID;
        public String userID;
        public String status;
    }
}
