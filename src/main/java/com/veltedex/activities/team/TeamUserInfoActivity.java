/*
 * Shows one team member's profile. onCreate binds the views and sets the title, then initData
 * requests userBasicInfo for the user named by the "userID" extra that started the activity. A
 * successful reply calls setSuccess and copies six profile fields into the text views. An error or
 * exception calls setNetworkError instead, and reload repeats the request.
 */
package com.veltedex.activities.team;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.model.home.User;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TeamUserInfoActivity extends BaseActivity {

    @BindView(R.id.textShowName)
    TextView showName;
    @BindView(R.id.textJobNumber)
    TextView jobNumber;
    @BindView(R.id.textMailBox)
    TextView mailBox;
    @BindView(R.id.textTelephone)
    TextView telephone;
    @BindView(R.id.textPhone)
    TextView phone;
    @BindView(R.id.textDepartment)
    TextView department;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_team_user_info);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initData() {
        // Same key that TeamUserActivity puts on the row-click intent.
        String userID = getIntent().getStringExtra("userID");
        Map<String, Object> map = Constant.queryMap(mUser, "userBasicInfo");
        map.put("userID", "" + userID);
        GlobalAPIApplication.getTeamUserInfo(map, new HttpCallback<CallModel<User>>() {
            @Override
            public void onSuccess(CallModel<User> model) {
                setSuccess();
                User user = model.data;
                initValue(user);
            }

            @Override
            public void onError(int code, CallModel<User> model) {
                setNetworkError();
            }

            @Override
            public void onException(int code, Throwable t) {
                setNetworkError();
            }
        });
    }

    /**
     * phone is filled from getCellphone and telephone from getTelephone, so these two similarly
     * named views must not be swapped.
     */
    private void initValue(User user) {
        showName.setText(user.getDisplayName());
        jobNumber.setText(user.jobNumber);
        mailBox.setText(user.getEmail());
        phone.setText(user.getCellphone());
        telephone.setText(user.getTelephone());
        department.setText(user.getDepartmentName());
    }


    private void initView() {
        setTitle(R.string.person_info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }

    @Override
    public void reload() {
        initData();
    }
}
