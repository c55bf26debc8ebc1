/*
 * Builds editable form rows from ActionProperty descriptions and wires each row's tap to an input
 * or picker dialog. generateUI sends properties with editFlag 0 to the BaseFormUIUtils
 * implementation and all others to generate. generate picks a row class by valueType, marks the
 * row required when editFlag is 1, then hands it to a generator that installs the tap handler.
 * Each handler reads the current choice from the ActionProperty or from the shown text, opens a
 * dialog, and on confirm writes the result to the TextView and to fields of the same
 * ActionProperty, so that object is the state later reads of the form depend on. Several paths
 * cast the Context to FormEditActivity, so those rows work only when built inside that activity.
 */
package com.veltedex.views.form;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.veltedex.R;
import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.dialog.shared.AlertInputDialog;
import com.veltedex.dialog.shared.FormItemDialog;
import com.veltedex.dialog.shared.ProjectSelectDialog;
import com.veltedex.dialog.shared.UserSelectDialog;
import com.veltedex.dialog.stkm.MonitorSelectDialog;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.model.home.User;
import com.veltedex.model.home.ValueItem;
import com.veltedex.model.more.AppSwitchTreeResult;
import com.veltedex.model.project.Project;
import com.veltedex.utils.shared.DateUtils;
import com.veltedex.views.home.BaseFormUIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Overrides the base generators so each field can be changed in place; it keeps no fields of its
 * own, so one instance can build rows for any number of properties.
 */
public class FormEditUIUtils extends BaseFormUIUtils{

    /**
     * Builds the view for one property; in the generate case the returned view also carries the
     * property as its tag.
     */
    @Override
    public View generateUI(final Context context, final ActionProperty property) {
        View view;

        // editFlag 0 goes to the base class; any other value reaches generate, where only 1 also
        // marks the row required.
        if( property.editFlag == 0){
            view = super.generateUI(context, property);
        }else{
            view = generate(context, property);
        }

        return view;
    }

    /**
     * Chooses the row widget from valueType: 8 gets a FormItemTextEditItem, 16 a
     * FormItemNumberEditItem, 111 a FormItemRichTextEditItem and 6 a spacer from
     * generateBlankLine. The other listed codes get a FormItemCommonEditItem whose handler is
     * chosen by the three-argument generate. In each pair of branches the same handler call runs;
     * being required is the only difference.
     */
    private View generate(final Context context, final ActionProperty property){
        View view = null;

        switch (property.valueType){
            case 1:
                view = new FormItemCommonEditItem(context, property);
                // editFlag 1 adds the required marker before the handler is attached; any other
                // non-zero flag skips the marker but installs the same handler.
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            case 2:
                view = new FormItemCommonEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            case 3:
                view = new FormItemCommonEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            case 4:
                view = new FormItemCommonEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            case 5:
                view = new FormItemCommonEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            // valueType 8 uses its own widget and generateBigText instead of the common
            // second-stage dispatch.
            case 8:
                view = new FormItemTextEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemTextEditItem) view).setRequired();
                    generateBigText(context, property,((FormItemTextEditItem) view));
                }else{
                    generateBigText(context, property,((FormItemTextEditItem) view));
                }
                break;
            case 7:
                view = new FormItemCommonEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            case 9:
                view = new FormItemCommonEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            case 10:
                // For schema "72" and the field "status" the row becomes a FormItemSingleSelect
                // set up by generateSingleSelectALM, and setRequired is not called on it; every
                // other valueType 10 row takes the common single-select path. The cast requires
                // the context to be a FormEditActivity.
                if (((FormEditActivity)context).getSchemaId().equals("72") && property.actField.equals("status") ){
                    view = new FormItemSingleSelect(context, property);
                    generateSingleSelectALM(context, property,((FormItemSingleSelect) view));
                }else{
                    view = new FormItemCommonEditItem(context, property);
                    if( property.editFlag == 1){
                        ((FormItemCommonEditItem) view).setRequired();
                        generate(context, property,((FormItemCommonEditItem) view));
                    }else{
                        generate(context, property,((FormItemCommonEditItem) view));
                    }
                }

                break;
            case 11:
                view = new FormItemCommonEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            case 12:
                view = new FormItemCommonEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            case 13:
                view = new FormItemCommonEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            case 14:
                view = new FormItemCommonEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            case 17:
                view = new FormItemCommonEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            case 15:
                view = new FormItemCommonEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemCommonEditItem) view).setRequired();
                    generate(context, property,((FormItemCommonEditItem) view));
                }else{
                    generate(context, property,((FormItemCommonEditItem) view));
                }
                break;
            // Numeric rows use FormItemNumberEditItem and are handed straight to generateNumber
            // rather than to the second-stage dispatch.
            case 16:
                view = new FormItemNumberEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemNumberEditItem) view).setRequired();
                    generateNumber(context, property,((FormItemNumberEditItem) view));
                }else{
                    generateNumber(context, property,((FormItemNumberEditItem) view));
                }
                break;
            // Rich text rows get their own widget so generateRichText can pass styled text to the
            // input dialog.
            case 111:
                view = new FormItemRichTextEditItem(context, property);
                if( property.editFlag == 1){
                    ((FormItemRichTextEditItem) view).setRequired();
                    generateRichText(context, property,((FormItemRichTextEditItem) view));
                }else{
                    generateRichText(context, property,((FormItemRichTextEditItem) view));
                }

                break;
            // valueType 6 yields a spacer; neither a handler nor a required marker applies to it.
            case 6:
                view = generateBlankLine(context);
                break;
            default:
                break;
        }

        // Tagging the view with its ActionProperty lets code that holds only the View find the
        // property whose fields the handlers update.
        view.setTag(property);
        return view;
    }

    /**
     * Second-stage dispatch for FormItemCommonEditItem rows, keyed on the same valueType codes as
     * the first stage; a code without a case here leaves the row with no tap handler.
     */
    private void generate(final Context context,final ActionProperty property,final FormItemCommonEditItem item){

        switch (property.valueType){

            case 1:
                generateNormalText(context, property,item);
                break;
            case 2:
                generateCheckbox(context, property,item);
                break;
            case 3:
                generateRadio(context, property,item);
                break;
            case 4:
                generateWFUser(context, property,item);
                break;
            case 5:
                generateUser(context, property,item);
                break;
            case 7:
                generateText(context, property,item);
                break;
            case 9:
                generateDate(context, property,item);
                break;
            case 10:
                generateSingleSelect(context, property,item);
                break;
            case 11:
                generateMutiSelect(context, property,item);
                break;
            case 12:
                generateKeyValue(context, property,item);
                break;
            case 13:
                generateSingleSelectWithoutId(context, property,item);
                break;
            case 14:
                generatePorfolio(context, property,item);
                break;
            case 17:
                generateProject(context, property,item);
                break;
            case 15:
                generateDepartment(context, property,item);
                break;
            case 16:
                generateNumber(context, property,item);
                break;

            default:
                break;
        }
    }
    @Override
    public void generateNormalText(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(TextView view, ActionProperty property) {
                boolean required = false;
                // Only editFlag 1 makes the input required, matching the choice made for
                // setRequired in generate.
                if( 1== property.editFlag){
                    required = true;
                }

                AlertInputDialog.showInputDialog(context, view,
                        property.lable, view.getText().toString() ,required);
            }
        });
    }

    @Override
    public void generateRichText(final Context context, final ActionProperty property, final FormItemRichTextEditItem item) {
        item.setOnContentClick(new FormItemRichTextEditItem.OnContentClick() {
            @Override
            public void onClick(TextView view, ActionProperty property) {

                boolean required = false;
                if( 1== property.editFlag){
                    required = true;
                }

                AlertInputDialog.showInputDialog(context, view,
                        property.lable, SpannableString.valueOf(view.getText()),required);
            }
        });
    }

    @Override
    public void generateBigText(final Context context, final ActionProperty property, final FormItemTextEditItem item) {
        item.setOnContentClick(new FormItemTextEditItem.OnContentClick() {
            @Override
            public void onClick(TextView view, ActionProperty property) {
                boolean required = false;
                if( 1== property.editFlag){
                    required = true;
                }
                AlertInputDialog.showInputDialog(context, view,
                        property.lable, view.getText().toString(),required);
            }
        });
    }

    @Override
    public void generateCheckbox(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(final TextView view, final ActionProperty property) {
                String[] data = new String[property.allValue.size()];
                // select is final and shared with the dialog callbacks, which flip its entries as
                // boxes are ticked, so the confirm button sees the final state.
                final boolean[] select = new boolean[property.allValue.size()];

                // Wrapping the text in commas lets each name match only as a whole entry: with
                // text "a,bc" the probe is ",a,bc,", so ",a," and ",bc," match but ",b," does not.
                // A name that itself contains a comma cannot be matched this way.
                String selectStr = "," + item.getContent().getText().toString() + ",";

                for( int i = 0; i < data.length; i ++){
                    data[i] = property.allValue.get(i).name;
                    if( !TextUtils.isEmpty(selectStr) && selectStr.contains("," + data[i] + ",")){
                        select[i] = true;
                    }
                }

                new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                        .setMultiChoiceItems(data, select, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                select[which] = isChecked;
                            }
                        }).setPositiveButton(R.string.confirm_str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer selectedValue = new StringBuffer();
                        // The value is cleared and rebuilt only from ticked entries, in allValue
                        // order rather than in the order they were clicked.
                        property.value = "";
                        for(int i = 0; i < property.allValue.size(); i++){
                            if( select[i]){
                                selectedValue.append(property.allValue.get(i).name ).append(",");

                            }
                        }
                        // Drops the trailing comma: ticking entries 0 and 2 of [a, b, c] gives
                        // "a,c". With nothing ticked the buffer is empty, so both the row and
                        // property.value become "".
                        if( selectedValue.length() > 0){
                            selectedValue.deleteCharAt(selectedValue.length() - 1);
                        }
                        view.setText(selectedValue.toString());
                        property.value = selectedValue.toString();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
            }
        });
    }

    @Override
    public void generateWFUser(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {

        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(final TextView view, final ActionProperty property) {

                final List<ActionProperty.CanSelUser> canSelUsers = property.canSelUsers;
                final List<User> users = new ArrayList<User>();

                // Rebuilds the current selection by pairing the i-th id in userIDs with the i-th
                // name in value, so value must hold at least as many comma-separated names as
                // userIDs holds ids. The list is read only by the UserSelectDialog branch.
                String  userIDs= property.userIDs;
                if( !TextUtils.isEmpty(userIDs)){
                    String[] userIDArray = userIDs.split(",");
                    String[] userNameArray = property.value.split(",");
                    int index = 0;
                    for(String tem : userIDArray){
                        User user = new User();
                        user.setUserID(tem);
                        user.setUserName(userNameArray[index]);
                        users.add(user);
                        index++;
                    }
                }

                if( canSelUsers != null && canSelUsers.size() > 0){
                    final String[] canSelUsersName = new String[canSelUsers.size()];

                    // index starts at -1 so the list opens with nothing checked unless a match is
                    // found; userID is turned into a string, so actUserID "15" matches a userID of
                    // 15.
                    int index = -1;
                    for(int i = 0; i < canSelUsersName.length; i ++){
                        canSelUsersName[i] = canSelUsers.get(i).userName;
                        if( !TextUtils.isEmpty(property.actUserID) && property.actUserID.equals( "" + canSelUsers.get(i).userID)){
                            index = i;
                        }
                    }

                    // When actUserID matches no entry, the position left in property.index by an
                    // earlier open of this list is reused, so that earlier pick stays checked.
                    if( index == -1){
                        if( property.index > -1){
                            index = property.index;
                        }
                    }
                    // Stored before showing so the confirm button sees the preselected position
                    // even if no row is tapped.
                    property.index = index;

                    new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                            .setSingleChoiceItems(canSelUsersName, index, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Only records the position; the row and actUserID change when
                                    // the confirm button is pressed, and cancel leaves
                                    // property.index at the tapped position.
                                    property.index = which;
                                }
                            }).setPositiveButton(R.string.confirm_str, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // property.index is -1 only when actUserID matches no entry and nothing
                            // was picked, so confirming then leaves both the text and actUserID unchanged.
                            if( property.index > -1){
                                view.setText(canSelUsersName[property.index]);
                                // The stored id is taken from canSelUsers at the chosen position,
                                // not from userIDs, and only actUserID is written back.
                                property.actUserID = "" + canSelUsers.get(property.index).userID;
                            }
                        }
                    }).setNegativeButton(R.string.cancel, null).show();

                }else{
                    String url = "getWorkFlowUsers";
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("actRoleID", property.actRoleID);
                    params.put("userId", property.actUserID);

                    // users preloads the dialog with the current selection; the false flag and the
                    // request settings are passed through unchanged.
                    final UserSelectDialog dialog = new UserSelectDialog(context, false, users, params, url);
                    dialog.setOnSelectFinished(new UserSelectDialog.OnSelectFinished() {
                        @Override
                        public void onFinished(List<User> users) {
                            String userName = "";
                            String userID = "";
                            // Names and ids are joined in the same order, so positions line up:
                            // users (3,x) and (8,y) give "x,y" and "3,8". A null or empty list
                            // leaves both strings empty, which clears the row and actUserID.
                            if( users != null && users.size() > 0) {
                                for (User temp : users) {
                                    userName += temp.getUserName() + ",";
                                    userID += temp.getUserID() + ",";
                                }
                            }
                            if( userName.length() > 0){
                                userName = userName.substring(0, userName.length() - 1);
                                userID = userID.substring(0, userID.length() - 1);
                            }
                            view.setText(userName);
                            property.actUserID = userID;
                            // The handler closes the dialog itself, only after the result has been
                            // written.
                            dialog.dismiss();
                        }
                    });

                    dialog.show();

                }
            }
        });

    }

    @Override
    public void generateUser(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(final TextView view, final ActionProperty property) {
                String userIDs = property.userIDs;
                String value = property.value;

                List<User> users = new ArrayList<User>();
                // Pairs ids and display names by position: userIDs "4,6" with value "x,y" yields
                // users 4/x and 6/y, so value needs at least as many entries as userIDs. With
                // empty userIDs the dialog opens with nothing selected.
                if( !TextUtils.isEmpty(userIDs)){
                    String[] userIDArr = userIDs.split(",");
                    String[] valueArr = value.split(",");
                    for( int i = 0; i < userIDArr.length; i++){
                        User user = new User();
                        user.setUserID(userIDArr[i]);
                        user.setDisplayName(valueArr[i]);
                        users.add(user);
                    }
                }

                final UserSelectDialog dialog = new UserSelectDialog(context, true, users);
                dialog.setOnSelectFinished(new UserSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<User> users) {

                        String displayName = "";
                        String userID = "";
                        if( users != null && users.size() > 0) {
                            for (User temp : users) {
                                displayName += temp.getDisplayName() + ",";
                                userID += temp.getUserID() + ",";
                            }
                        }
                        // Both strings gain one comma per user, so both are trimmed together; an
                        // empty result writes "" to all three fields and clears the row.
                        if( displayName.length() > 0){
                            displayName = displayName.substring(0, displayName.length() - 1);
                            userID = userID.substring(0, userID.length() - 1);
                        }
                        view.setText(displayName);

                        // Writing userIDs and value as well as actUserID is what lets the pairing
                        // above restore this choice on the next tap.
                        property.actUserID = userID;
                        property.userIDs = userID;
                        property.value = displayName;
                        dialog.dismiss();
                    }
                });

                dialog.show();

            }
        });
    }

    @Override
    public void generateDate(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(final TextView view, final ActionProperty property) {

                DatePickerDialog dialog;
                switch (property.dataPrecision){
                    case 2:
                        // The initial date comes from the static DateUtils.year, month and day
                        // fields, not from the row's text, so reopening does not start from the
                        // value already chosen.
                        dialog = new DatePickerDialog(context, DateUtils.datePickerStyle(),new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view1, int year, int month, int dayOfMonth) {
                                // The string is built from the picker widget by DateUtils rather
                                // than from the year, month and dayOfMonth arguments.
                                String nowTime = DateUtils.datePickerToString(view1);
                                property.value = nowTime;
                                view.setText(nowTime);
                            }
                        }, DateUtils.year,DateUtils. month, DateUtils.day);
                        dialog.show();
                        break;
                    case 0:
                        // The time dialog opens only from onDateSet, so cancelling the date step
                        // skips the time step and leaves the value unchanged. The date picker is
                        // kept as view1 so both pickers can be combined once the time is set.
                        DatePickerDialog dateDialog = new DatePickerDialog( context, DateUtils.datePickerStyle(), new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(final DatePicker view1, int year, int month,
                                                  int dayOfMonth) {
                                //选取时间
                                TimePickerDialog timeDialog = new TimePickerDialog(context,DateUtils.datePickerStyle(), new TimePickerDialog.OnTimeSetListener() {
                                    @Override
                                    @RequiresApi(api = Build.VERSION_CODES.M)
                                    public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {

                                        // Nothing is stored after the date step alone; only
                                        // finishing the time step saves the combined date and
                                        // time. The true passed to TimePickerDialog asks for a
                                        // 24-hour clock.
                                        String nowTime = DateUtils.dateTimePickerToString(view1,timePicker);
                                        property.value = nowTime;
                                        view.setText(nowTime);
                                    }
                                }, DateUtils.hour, DateUtils.minute, true);

                                timeDialog.show();

                            }

                        },DateUtils.year,DateUtils. month, DateUtils.day);

                        dateDialog.show();
                break;
                }
            }
        });
    }

    @Override
    public void generateSingleSelect(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(final TextView view, final ActionProperty property) {
                if(property.actField.equals("releaseID")){
                    // property.index is reset to -1 on each open and set only when an entry's id,
                    // turned into a string, equals selectSingleID; id 5 matches "5". An old
                    // position is therefore never reused once its id is gone.
                    int length = property.allValue == null ? 0 : property.allValue.size();
                    final String[] items = new String[length];
                    property.index = -1;
                    for(int i = 0; i < length; i++){
                        items[i] = property.allValue.get(i).name;
                        if( ("" + property.allValue.get(i).id) .equals( property.selectSingleID)){
                            property.index = i;
                        }
                    }

                    // With index -1 the list opens with nothing checked, and confirming without a
                    // tap changes nothing.
                    new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                            .setSingleChoiceItems(items, property.index, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Tapping only moves property.index; confirm applies it and
                                    // cancel leaves selectSingleID as it was.
                                    property.index = which;
                                }
                            }).setPositiveButton(R.string.confirm_str, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if( property.index > -1){
                                view.setText(items[property.index]);
                                // Changing the release also clears the "springID" row through the
                                // activity, because that row's choices are the sons of the chosen
                                // release.
                                property.selectSingleID = "" + property.allValue.get(property.index).id;
                                ((FormEditActivity)context).clearView("springID");
                            }
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
                }else if(property.actField.equals("springID")){
                    // This branch depends on the same form holding a "releaseID" property, whose
                    // selectSingleID picks the list shown here.
                    FormEditActivity context1 = ((FormEditActivity)context);
                    ActionProperty actionProperty = context1.getNeedProperty("releaseID");
                    String selectId = actionProperty.selectSingleID;

                    final List<ValueItem> values = new ArrayList<ValueItem>();
                    // Collects the sons of each allValue entry whose id equals the chosen release
                    // id; with no release chosen, or no match, the list is empty and the dialog
                    // shows no choices.
                    for(ValueItem tem : property.allValue){
                        if( (""+tem.id).equals( selectId)){
                            values.addAll(tem.sons);
                        }
                    }

                    int length = values == null ? 0 : values.size();
                    final String[] items = new String[length];
                    property.index = -1;
                    for(int i = 0; i < length; i++){
                        items[i] = values.get(i).name;
                        if( ("" + values.get(i).id) .equals( property.selectSingleID)){
                            property.index = i;
                        }
                    }

                    new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                            .setSingleChoiceItems(items, property.index, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    property.index = which;
                                }
                            }).setPositiveButton(R.string.confirm_str, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if( property.index > -1){
                                view.setText(items[property.index]);
                                // The id comes from the filtered list, so positions refer to the
                                // sons shown, not to allValue.
                                property.selectSingleID = "" + values.get(property.index).id;
                            }
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
                }else{
                    // Same pattern over the whole allValue list; a null allValue gives an empty
                    // dialog.
                    int length = property.allValue == null ? 0 : property.allValue.size();
                    final String[] items = new String[length];
                    property.index = -1;
                    for(int i = 0; i < length; i++){
                        String name = property.allValue.get(i).name;
                        int id = property.allValue.get(i).id;

                        items[i] = name;
                        if( ("" + id) .equals( property.selectSingleID)){
                            property.index = i;
                        }
                    }

                    new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                            .setSingleChoiceItems(items, property.index, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    property.index = which;
                                }
                            }).setPositiveButton(R.string.confirm_str, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if( property.index > -1){
                                view.setText(items[property.index]);
                                // The id is read at the confirmed position, so choosing the second
                                // entry with id 9 stores "9".
                                property.selectSingleID = "" + property.allValue.get(property.index).id;
                            }
                        }
                    }).setNegativeButton(R.string.cancel, null).show();
                }
            }
        });
    }

    private void generateSingleSelectALM(final Context context, final ActionProperty property, final FormItemSingleSelect item){

    }

    @Override
    public void generateMutiSelect(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(final TextView view, final ActionProperty property) {
                int length = property.allValue.size();
                String[] items = new String[length];
                final boolean[] selected = new boolean[length];
                property.index = -1;
                for(int i = 0; i < length; i++){
                    String name = property.allValue.get(i).name;
                    int id = property.allValue.get(i).id;

                    items[i] = name;
                    // An entry is checked when its id string equals any token of selectID, so
                    // "2,5" checks the entries with ids 2 and 5; an empty selectID leaves every
                    // entry unchecked.
                    if( !TextUtils.isEmpty(property.selectID)){
                        String[] selectIds = property.selectID.split(",");
                        for( String tem: selectIds){
                            if( tem.equals( "" + id)){
                                selected[i] = true;
                            }
                        }
                    }
                }

                new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                        .setMultiChoiceItems(items, selected, new DialogInterface.OnMultiChoiceClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                                selected[which] = isChecked;
                            }
                        }).setPositiveButton(R.string.confirm_str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        StringBuffer values = new StringBuffer();
                        property.value = "";

                        StringBuffer ids = new StringBuffer();
                        property.selectID = "";

                        // Names and ids are appended in the same pass, so the i-th name in value
                        // belongs to the i-th id in selectID: ticking ids 1 and 3 of
                        // [(1,a),(2,b),(3,c)] gives value "a,c" and selectID "1,3".
                        for( int i = 0; i < property.allValue.size(); i ++){
                            if( selected[i]){
                                values.append(property.allValue.get(i).name).append(",");
                                ids.append(property.allValue.get(i).id).append(",");
                            }
                        }

                        // Each buffer ends in a comma when non-empty; with nothing ticked both
                        // stay empty and the row is cleared.
                        if( values.length() > 0){
                            values.deleteCharAt(values.length() - 1);
                        }
                        if( ids.length() > 0){
                            ids.deleteCharAt(ids.length() - 1);
                        }

                        view.setText(values.toString());
                        property.value = values.toString();
                        property.selectID = ids.toString();
                    }
                }).setNegativeButton(R.string.cancel, null).show();
            }
        });
    }

    @Override
    public void generateKeyValue(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(TextView view, ActionProperty property) {
                FormItemDialog.showItemDialog(context, property.lable,property.value);
            }
        });
    }

    @Override
    public void generateSingleSelectWithoutId(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(TextView view, ActionProperty property) {

            }
        });
    }

    @Override
    public void generateRadio(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(final TextView view, final ActionProperty property) {
                final String[] data = new String[property.allValue.size()];
                int index = -1;
                // If several entries share the shown name, the last one wins because the loop
                // keeps overwriting index; empty text leaves index at -1.
                String selectedCause = view.getText().toString();
                for( int i = 0; i < data.length; i ++){
                    data[i] = property.allValue.get(i).name;
                    if( !TextUtils.isEmpty(selectedCause) && selectedCause.equals( data[i])){
                        index = i;
                    }
                }
                property.index = index;

                new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT)
                        .setSingleChoiceItems(data, index, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                property.index = which;
                            }
                        }).setPositiveButton(R.string.confirm_str, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // property.index is set to the shown choice on open, so confirming
                        // without a new pick keeps the item that was shown checked.
                        if( property.index > -1){
                            view.setText(data[property.index]);
                            // data and allValue share positions, so the same index yields both the
                            // name shown and the id stored.
                            property.selectSingleID = "" + property.allValue.get(property.index).id;
                        }
                    }
                }).setNegativeButton(R.string.cancel, null).show();
            }
        });
    }

    @Override
    public void generateText(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(final TextView view, final ActionProperty property) {
                boolean required = false;
                if( 1== property.editFlag){
                    required = true;
                }

                AlertInputDialog.showInputDialog(context, view,
                        property.lable, view.getText().toString(),required);
            }
        });
    }

    @Override
    public void generateDepartment(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(final TextView view, final ActionProperty property) {
                List<AppSwitchTreeResult.EntriesBean> selectedData = new ArrayList<AppSwitchTreeResult.EntriesBean>();
                // The current choice is passed in only when value is non-empty, and then
                // selectSingleID must parse as an int, since Integer.valueOf throws
                // NumberFormatException otherwise.
                if( !TextUtils.isEmpty(property.value)){
                    selectedData.add(new AppSwitchTreeResult.EntriesBean(Integer.valueOf(property.selectSingleID),
                            property.value));
                }

                final MonitorSelectDialog dialog = new MonitorSelectDialog(context, false, selectedData, 4);
                dialog.setOnSelectFinished(new MonitorSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<AppSwitchTreeResult.EntriesBean> users) {
                        // Only the first returned entry is used, so the dialog must deliver at
                        // least one; the id is stored as a string to match how the other handlers
                        // compare selectSingleID.
                        property.selectSingleID = "" + users.get(0).getId();
                        property.value = "" + users.get(0).getName();
                        view.setText(property.value);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    @Override
    public void generateNumber(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {

    }

    @Override
    public void generatePorfolio(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(final TextView view, final ActionProperty property) {
                List<AppSwitchTreeResult.EntriesBean> selectedData = new ArrayList<AppSwitchTreeResult.EntriesBean>();
                if( !TextUtils.isEmpty(property.value)){
                    selectedData.add(new AppSwitchTreeResult.EntriesBean(Integer.valueOf(property.selectSingleID),
                            property.value));
                }

                final MonitorSelectDialog dialog = new MonitorSelectDialog(context, false, selectedData, 2);
                dialog.setOnSelectFinished(new MonitorSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<AppSwitchTreeResult.EntriesBean> users) {
                        property.selectSingleID = "" + users.get(0).getId();
                        property.value = "" + users.get(0).getName();
                        view.setText(property.value);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    /**
     * Single project pick that always builds a Project from selectSingleID and value to seed the
     * dialog, even when both are empty; the string "12" is passed through unchanged.
     */
    public void generateProject(final Context context, final ActionProperty property, final FormItemCommonEditItem item) {
        item.setOnContentClick(new FormItemCommonEditItem.OnContentClick() {
            @Override
            public void onClick(final TextView view, final ActionProperty property) {
                Project selectedProject = new Project(property.selectSingleID, property.value);

                final ProjectSelectDialog dialog =
                        new ProjectSelectDialog(context, selectedProject, String.valueOf(12));
                dialog.setOnSelectFinished(new ProjectSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<Project> projects) {
                        // A null or empty result keeps the previous choice, but the dialog is
                        // still dismissed; otherwise only the first project is used, and its
                        // projectID is stored as a string.
                        if( projects!= null && projects.size() > 0){
                            Project project = projects.get(0);
                            property.selectSingleID = "" + project.projectID;
                            property.value = project.name;
                            view.setText(property.value);
                        }

                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

}
