/*
 * Builds the option lists for team report filters: a category list, week, month, quarter and year
 * lists and a department choice, each as id/label entries, plus plain string versions. Labels come
 * from string resources through the static mContext, which must be set before any method that uses
 * it; the list methods taking a Context do not use it. Building the month and year lists also
 * records, in static fields, the position of the current month and year for callers to preselect.
 */
package com.veltedex.utils.shared;

import android.content.Context;

import com.veltedex.R;
import com.veltedex.model.more.FilterEntity;
import com.veltedex.model.more.FilterTwoEntity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ModelUtil {
    public static Context mContext;
    //type_category  0,WEEK 1,MONTH 2,SEASON 3,YEAR 4
    public static final int TEAM_CATEGORY = 0;
    public static final int TEAM_CATEGORY_ITEM = 1;
    /**
     * These values match the positions of the sublists built by getTypeData, from the category
     * list at 0 to the year list at 4.
     */
    public static final int type_category = 0;
    public static final int type_week = 1;
    public static final int type_month = 2;
    public static final int type_season = 3;
    public static final int type_year = 4;

    /**
     * Fixed number of week entries; getWeekData and getWeekList label weeks 1 to 52.
     */
    public static final int TEAM_TASK_WEEK = 52;
    public static final int TEAM_TASK_MONTH = 12;
    public static final int TEAM_TASK_SEASON = 4;
    /**
     * Overwritten by getMonthData with the zero-based list position of the current month.
     */
    public static int TEAM_TYPE_DOC_ITEM = 0;
    public static int TEAM_TYPE_DOC= 2;
    //department In or Out department
    public static int TEAM_DEPARTMENT = 0;
    //current year ; default year
    public static int TEAM_YEAR= 0;


    //get department type data
    public static List<FilterEntity> getDepartmentData(){
        List<FilterEntity> filters = new ArrayList<>();
        filters.add(new FilterEntity(1, mContext.getString(R.string.contain_subordinate)));
        filters.add(new FilterEntity(0,mContext.getString(R.string.not_contain_subordinate)));
        return filters;
    }
    //get category
    public static List<FilterEntity> getCategory(){
        List<FilterEntity> filters = new ArrayList<>();
        filters.add(new FilterEntity(1, mContext.getString(R.string.week)));
        filters.add(new FilterEntity(2,mContext.getString(R.string.month)));
        filters.add(new FilterEntity(3,mContext.getString(R.string.quarter)));
        filters.add(new FilterEntity(4,mContext.getString(R.string.year)));
        return filters;
    }
    //get week one ~ fifty-two
    public static List<FilterEntity> getWeekData(){
        // Only a Chinese default language gets Chinese week labels; every other language gets
        // English ones.
        boolean isChina = Locale.getDefault().getLanguage().equals("zh");
        List<FilterEntity> items = new ArrayList<>();
        for(int i = 1; i <= TEAM_TASK_WEEK; i++){
            if(isChina){
                items.add(new FilterEntity(i,"第" + i + "周"));
            }else{
                items.add(new FilterEntity(i,"Week " + i));
            }

        }
        return items;
    }
    //getMonthlist
    public static List<FilterEntity> getMonthData(){
        int month = Calendar.getInstance().get(Calendar.MONTH);
        String[] months = mContext.getString(R.string.month_array).split(",");
        List<FilterEntity> items = new ArrayList<>();
        for(int i = 0;i < months.length;i++){
            // Calendar.MONTH starts at 0, so this matches when i equals it; in March it is 2 and
            // the third entry is marked. If the resource has fewer entries than the current month
            // number, the field keeps its old value.
            if((i + 1 ) == month + 1){
                TEAM_TYPE_DOC_ITEM = i ;
            }
            items.add(new FilterEntity(i+1,months[i]));
        }
        return items;
    }
    //getSeasonData
    public static List<FilterEntity> getSeasonData(){
        String[] mSeason = mContext.getString(R.string.quarter_array).split(",");
        List<FilterEntity> lists = new ArrayList<>();
        for(int i = 0;i< mSeason.length;i++){
            lists.add(new FilterEntity(i+1,mSeason[i]));
        }
        return lists;
    }
    //get Current year year list
    public static List<FilterEntity> getYearData(int start,int count){
        List<FilterEntity> lists = new ArrayList<>();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // count is an inclusive last year, not a count: getYearData(s, s + 4) gives the five years
        // s to s + 4, and if the current year is s + 3 TEAM_YEAR becomes 3; with start above count
        // the list is empty and TEAM_YEAR is left unchanged.
        for(int i = start;i<=count;i++){
            lists.add(new FilterEntity(i, String.valueOf(i)));
            if(year ==i){
                TEAM_YEAR = lists.size() - 1;
            }
        }
        return lists;
    }
    public static List<FilterTwoEntity> getTypeData(int start, int count){
        List<FilterTwoEntity> mTeamType = new ArrayList<>();
        // Ids and order follow the type_ constants, and building the month and year sublists
        // refreshes TEAM_TYPE_DOC_ITEM and TEAM_YEAR as a side effect.
        mTeamType.add(new FilterTwoEntity(0, getCategory()));
        mTeamType.add(new FilterTwoEntity(1, getWeekData()));  // type_week
        mTeamType.add(new FilterTwoEntity(2,getMonthData()));  //  type_month
        mTeamType.add(new FilterTwoEntity(3, getSeasonData())); //type_season
        mTeamType.add(new FilterTwoEntity(4, getYearData(start, count))); //type_year
        return mTeamType;
    }
    //getMonth
    public static List<String> getMonthList(Context context){
        // Same comma-split resource as getMonthData but read through the given context, with no
        // ids and no static field set.
        String[] months = context.getString(R.string.month_array).split(",");
        List<String> items = new ArrayList<>();
        for(int i = 0; i<months.length;i++){
            items.add(months[i]);
        }
        return items;
    }
    //get quarter
    public static List<String> getQuarterList(Context context){
        String[] months = context.getString(R.string.quarter_array).split(",");
        List<String> items = new ArrayList<>();
        for(int i = 0; i<months.length;i++){
            items.add(months[i]);
        }
        return items;
    }
    //get Current year year list
    public static List<String> getYearList(int start,int count){
        List<String> lists = new ArrayList<>();
        // Same inclusive range as getYearData, without recording the current year.
        for(int i = start;i<=count;i++){
            lists.add(String.valueOf(i));
        }
        return lists;
    }
    public static List<String> getWeekList(){
        boolean isChina = Locale.getDefault().getLanguage().equals("zh");
        List<String> items = new ArrayList<>();
        for(int i = 1; i <= TEAM_TASK_WEEK; i++){
            if(isChina){
                items.add("第" + i + "周");
            }else{
                items.add("Week " + i);
            }
        }
        return items;
    }
}
