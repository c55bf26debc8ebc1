/*
 * Shows a project's information form and its comments as two fragments in one activity, switched
 * by the top radio group. initView reads projectID, the project and the showComment, powerInfo and
 * powerComment flags from the intent. initData fetches the form by projectID, stores it in
 * mFormResult, sets the title and calls setFragment. The first response creates both fragments and
 * shows the info one. Later responses, from reload or a type 1005 event, only pass the new form to
 * fragments already added.
 */
package com.veltedex.activities.project;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.fragment.project.ProjectCommentFragment;
import com.veltedex.fragment.project.ProjectInfoFragment;
import com.veltedex.model.form.FormResult;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;

import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectInfoActivity extends BaseActivity {

    @BindView(R.id.linear_radiogroup)
    LinearLayout linearTop;
    @BindView(R.id.rg_menu)
    RadioGroup radioGroup;

    private ProjectInfoFragment projectInfoFragment;
    private ProjectCommentFragment projectCommentFragment;
    public Fragment[] mFragments;
    public String projectID;
    public FormResult mFormResult;
    public Project mProject;
    /**
     * Both flags default to true when the extras are absent. If either is false, the radio bar is
     * hidden and the user cannot switch tabs.
     */
    public boolean powerInfo, powerComment;
    public int subType = 1;
    /**
     * Index into mFragments of the fragment now visible; 0 is the info fragment, which setFragment
     * adds first.
     */
    public int mIndex = 0;
    public boolean showComment = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_project_info);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    private void initView() {
        projectID = getIntent().getStringExtra("projectID");
        mProject = (Project) getIntent().getSerializableExtra("project");
        showComment = getIntent().getBooleanExtra("showComment", false);
        powerInfo = getIntent().getBooleanExtra("powerInfo", true);
        powerComment = getIntent().getBooleanExtra("powerComment", true);
        if (!powerInfo || !powerComment)
            linearTop.setVisibility(View.GONE);
    }

    /**
     * Hides the current fragment and shows the target one, adding it to fragment_content on first
     * use, so each fragment is added once and then only hidden or shown. Asking for the index
     * already shown does nothing.
     */
    private void setIndexSelected(int index) {
        if (mIndex == index) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.hide(mFragments[mIndex]);
        if (!mFragments[index].isAdded()) {
            ft.add(R.id.fragment_content, mFragments[index]).show(mFragments[index]);

        } else {
            ft.show(mFragments[index]);
        }
        // commitAllowingStateLoss commits even after the activity's state has been saved, instead
        // of throwing.
        ft.commitAllowingStateLoss();
        mIndex = index;
    }

    @Override
    public void reload() {
        initData();
    }

    public void initData() {
        Map<String, Object> stringObjectMap = Constant.queryMap(mUser, "openProjectInfo");
        stringObjectMap.put("projectID", projectID);
        GlobalAPIApplication.getProjectInfo(stringObjectMap, new HttpCallback<FormResult>() {

            @Override
            public void onSuccess(FormResult formResult) {
                mFormResult = formResult;
                setTitle(mFormResult.title);
                // setFragment must come after mFormResult is assigned, because on later responses
                // it passes that field to the fragments.
                setFragment();
                dimissProgressDialog();
            }

            @Override
            public void onError(int statusCode, FormResult model) {
                // An error response calls setDataError, while a thrown exception calls
                // setNetworkError below.
                setDataError();
            }

            @Override
            public void onException(int statusCode, Throwable e) {
                setNetworkError();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            case 1005:
                initData();
                break;
            case 1006:
                // Type 1006 carries a Project as its tag and replaces mProject without fetching
                // again.
                mProject = (Project) event.getTag();
                break;
        }
    }

    public void initListener() {
        // This is registered in onCreate before the request, so the radioGroup.check calls in
        // setFragment already reach setIndexSelected. rb_1 maps to index 0 and rb_2 to 1.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_1:
                        setIndexSelected(0);
                        break;
                    case R.id.rb_2:
                        setIndexSelected(1);
                        break;

                }
            }
        });
    }

    public void setFragment() {
        // mFragments is null only until the first successful response has passed through here.
        if (mFragments == null) {
            projectInfoFragment = new ProjectInfoFragment();
            projectCommentFragment = new ProjectCommentFragment();
            mFragments = new Fragment[]{projectInfoFragment, projectCommentFragment};
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_content, projectInfoFragment)
                    .commitAllowingStateLoss();
            // With mIndex still 0, the rb_1 check switches nothing. When showComment is set,
            // checking rb_2 runs setIndexSelected(1), which hides the info fragment and adds the
            // comment fragment.
            radioGroup.check(R.id.rb_1);
            if (showComment) {
                radioGroup.check(R.id.rb_2);
            }
        } else {
            projectInfoFragment.updataFragment(mFormResult);
            // The comment fragment may never have been shown, so it is updated only once it has
            // been added.
            if (projectCommentFragment.isAdded())
                projectCommentFragment.updataFragment(mFormResult);
        }
    }
}
