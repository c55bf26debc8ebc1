/*
 * Drives date fields from Android date pickers, either one date view or a begin/end/duration range
 * tied to a project. For a range, clickDate writes the picked date into the begin or end view,
 * then asks the server through getWorkingDay for a working-day date, writes that back, and either
 * sets the duration to one day when begin and end match or asks getDuration for it. The server
 * calls are asynchronous, so views change only when callbacks arrive; failures are ignored and
 * leave the picked text in place.
 */
package com.veltedex.utils.shared;

import android.app.DatePickerDialog;
import android.content.Context;
import android.widget.DatePicker;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIMine;
import com.veltedex.model.mine.DateInfo;

import java.util.Map;

public class HelpDate {
    BaseActivity activity;
    private String projectID;
    private TextView textBeginTime,textEndTime,textDuration;

    /**
     * Helper for picking a single date
     * @param edTime text view showing the picked date
     * @param context
     */
    public HelpDate(TextView edTime, Context context){
        textBeginTime = edTime;
        // The context must be a BaseActivity, or this cast throws ClassCastException; this
        // constructor leaves the end view, duration view and project ID null, so only getTrackDate
        // fits it.
        activity = (BaseActivity) context;
    }

    public HelpDate(String project,TextView bTime, TextView eTime, TextView duration, BaseActivity context){
        projectID = project;
        textBeginTime = bTime;
        textEndTime = eTime;
        textDuration = duration;
        activity = context;
    }
    private void getDuration(String start,String end){
        // The request is built from the activity's user and an action name, then given the project
        // and the two date strings taken from the views.
        Map<String,Object> map = Constant.queryMap(activity.mUser,"getDuration");
        map.put("projectID",projectID);
        map.put("start",start);
        map.put("end",end);
        GlobalAPIMine.getDateInfo(map, new HttpCallback<DateInfo>() {
            @Override
            public void onSuccess(DateInfo data) {
                String duration = data.data;
                textDuration.setText(duration);
            }

            @Override
            public void onError(int errCode, DateInfo errInfo) {

            }

            @Override
            public void onException(int errCode, Throwable tr) {

            }
        });
    }
    private void getWorkingDay(final String start, final int type){
        Map<String,Object> map = Constant.queryMap(activity.mUser,"getWorkingDay");
        map.put("projectID",projectID);
        map.put("start",start);
        GlobalAPIMine.getDateInfo(map, new HttpCallback<DateInfo>() {
            @Override
            public void onSuccess(DateInfo data) {
                // The answer is a date string; if it falls on another day than the picked one the
                // user is told the pick was not a working day, but the returned date is still
                // written to the view.
                String end = data.data;
                if(!DateUtils.isSameDay(DateUtils.stringToDateDay(start),
                        DateUtils.stringToDateDay(end))){
                    ToastShow.MidToast(R.string.not_working_days);
                }

                if(type == 0){
                    //start time
                    textBeginTime.setText(end);
                    // When begin and end now name the same day, the duration is set to one day
                    // locally and no duration request is sent.
                    if(DateUtils.dateCompare(textEndTime.getText().toString(),end) == 0){
                        textDuration.setText("1.0");
                        textEndTime.setText(end);
                        return;
                    }
                }else{
                    //end time
                    textEndTime.setText(end);
                    if(DateUtils.dateCompare(end,textBeginTime.getText().toString()) == 0){
                        textDuration.setText("1.0");
                        return;
                    }
                }
                // Otherwise the duration is fetched for whatever both views now show, so an empty
                // other field is sent as it stands.
                getDuration(textBeginTime.getText().toString(), textEndTime.getText().toString());
            }

            @Override
            public void onError(int errCode, DateInfo errInfo) {

            }

            @Override
            public void onException(int errCode, Throwable tr) {

            }
        });
    }
    /**
     * click mission Date time
     */
    public void clickDate(final int type) {
        new DatePickerDialog(activity,DateUtils.datePickerStyle(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

                // The picked date is shown at once, before the working-day check, so the field is
                // filled even if that request fails.
                String datePicker = DateUtils.datePickerToString(view);

                if(type == 0){
                    textBeginTime.setText(datePicker);
                }else{
                    textEndTime.setText(datePicker);
                }

                getWorkingDay(datePicker,type);
            }
        }, DateUtils.year, DateUtils.month, DateUtils.day).show();

    }
    public void getTrackDate() {
        // Picks one date into the begin view with no server call, so it works with either
        // constructor.
        new DatePickerDialog(activity,DateUtils.dateStyle, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                textBeginTime.setText(DateUtils.datePickerToString(view));
            }
        }, DateUtils.year, DateUtils.month, DateUtils.day).show();

    }
}
