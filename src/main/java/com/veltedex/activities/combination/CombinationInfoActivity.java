/*
 * Displays a combination's name, manager names and description, taken from the "combinationInfo"
 * intent extra. Tapping a field's row opens a dialog with that field's text. initView fills the
 * three text views once in onCreate, and the click handlers read the same combinationDes later.
 */
package com.veltedex.activities.combination;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.dialog.shared.FormItemDialog;
import com.veltedex.model.combination.CombinationDescribe;
import com.veltedex.model.shared.Event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Module 组合信息类，用以显示组合基本信息
 */
public class CombinationInfoActivity extends BaseActivity {

    @BindView(R.id.name)
    public TextView name;
    @BindView(R.id.managerNames)
    public TextView managerNames;
    @BindView(R.id.description)
    public TextView description;

    //组合详情
    public CombinationDescribe combinationDes;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_combination_info);
        ButterKnife.bind(this);
        initView();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {

    }
    /**
     * Nothing is reloaded; the data comes only from the intent.
     */
    @Override
    public void reload() {

    }
    public void initView(){
        // A missing extra leaves combinationDes null, and the setText calls below then throw.
        combinationDes= (CombinationDescribe) getIntent().getSerializableExtra("combinationInfo");
        setSuccess();
        setTitle(R.string.a_c_info);
        name.setText(combinationDes.name);
        managerNames.setText(combinationDes.managerNames);
        description.setText(combinationDes.desc);
    }
    @OnClick(R.id.rl_name)
    public void clickTitle(View view){
        // Each handler passes a heading string and the matching combinationDes field to
        // FormItemDialog.
        FormItemDialog.showItemDialog(context,getString(R.string.title),combinationDes.name);
    }
    @OnClick(R.id.rl_managerNames)
    public void clickManager(View view){
        FormItemDialog.showItemDialog(context,getString(R.string.a_c_manager),combinationDes.managerNames);
    }
    @OnClick(R.id.ll_description)
    public void clickDepartment(View view){
        FormItemDialog.showItemDialog(context,getString(R.string.describe),combinationDes.desc);
    }
}
