/*
 * Describes one searchable object kind read from a search response and maps its numeric type to an
 * icon. equals treats two items as the same when type and name match, so list lookups and removals
 * key on that pair. getImageResId switches on the same type field. The nested Views and Status
 * classes hold the entries of the views and status lists. Both are inner rather than static, so
 * creating one in code needs an enclosing SearchItem.
 */
package com.veltedex.model.search;

import com.veltedex.R;
import com.veltedex.model.shared.ObjectType;

import java.io.Serializable;
import java.util.List;

public class SearchItem implements Serializable {
    
    /**
     * Numeric object kind; both equals and getImageResId depend on it.
     */
    public int type;
    public String name;
    public List<Status> status;
    public String statusStr;
    public String year;
    public String viewStr;
    public boolean canNew;
    
    /**
     * Public and also reached through isAdd/setAdd; both paths read and write this same field.
     */
    public boolean isAdd;
    
    public List<Views> views;
    
    /**
     * Matches on type and name only, ignoring every other field. name on this item must be
     * non-null or the comparison throws. Any argument that is not a SearchItem falls to
     * Object.equals, which is identity, so the result is false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof SearchItem) {
            SearchItem item = (SearchItem) o;
            return this.type == item.type && this.name.equals(item.name);
        }
        return super.equals(o);
    }
    
    /**
     * Picks a drawable per type; any value not listed, e.g. 7, falls to the default icon. Only
     * DEMAND (90) and MEETING (121) come from ObjectType, so renumbering other constants there
     * does not change these cases.
     */
    public int getImageResId() {
        switch (type) {
            case 2:
                return R.drawable.icon_function_risk;
            
            case 3:
                return R.drawable.icon_function_issue;
            
            case 5:
                return R.drawable.icon_function_review;
            
            case 6:
                return R.drawable.icon_function_defect;
            
            case 41:
                return R.drawable.icon_function_quality;
            
            case 49:
                return R.drawable.icon_function_feedback;
            
            case ObjectType.DEMAND:
                return R.drawable.icon_function_demand;
            
            case ObjectType.MEETING:
                return R.drawable.icon_function_meeting;
            
            case 150:
                return R.drawable.icon_function_proposal;
            
            case 300:
                return R.drawable.icon_function_approval;

            case 1003:
                return R.drawable.icon_function_customer_back;
            case 1006:
                return R.drawable.icon_function_licensing;
            case 1007:
                return R.drawable.icon_function_cdrom;

            case 1016:
                return R.drawable.icon_function_leave;
            case 1017:
                return R.drawable.icon_function_overtime;
            case 1018:
                return R.drawable.icon_function_business_travel;
            default:
                return R.drawable.icon_function_default;
        }
    }
    
    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean isAdd) {
        this.isAdd = isAdd;
    }

    public class Views implements Serializable {
        
        public String name;
        public String searchView;
        
        /**
         * Leaves name and searchView null.
         */
        public Views(){
            
        };
        
        public Views(String name, String searchView) {
            this.name = name;
            this.searchView = searchView;
        }
    }
    
    public class Status implements Serializable {
        public String name;
        public String type;
    }
}
