/*
 * Hosts the ALM home screen: four tabs (board, roadmap, user stories, defects), each backed by a
 * fragment, plus toolbar actions for leaving, opening project details, switching project and
 * adding items. onCreate reads an optional starting project from the intent, sets listeners and
 * calls initData. Its reply sets the title and project, shows only the tabs the permission reply
 * allows and, on the first reply only, creates the four fragments and adds the board one. Tab
 * changes then hide the shown fragment and show or add the chosen one, tracked by mFragment and
 * currentFragment. Touch events can be handed first to a registered listener.
 */
package com.veltedex.activities.more.etalm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.form.FormEditActivity;
import com.veltedex.activities.project.ProjectDetailsActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIALM;
import com.veltedex.dialog.shared.ProjectSelectDialog;
import com.veltedex.fragment.alm.BoardFragment;
import com.veltedex.fragment.alm.DefectFragment;
import com.veltedex.fragment.alm.RoadMapFragment;
import com.veltedex.fragment.alm.UserStoryFragment;
import com.veltedex.model.more.etalm.ALMPower;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ALMHomeActivity extends BaseActivity {
    @BindView(R.id.image_left)
    ImageView imageLeft;
    @BindView(R.id.text_title)
    TextView text_title;
    @BindView(R.id.image_ppm)
    ImageView image_ppm;
    @BindView(R.id.image_change)
    ImageView image_change;
    @BindView(R.id.image_add)
    ImageView image_add;
    @BindView(R.id.rg_menu)
    RadioGroup radioGroup;
    @BindView(R.id.rb_1)
    RadioButton radioButton1;
    @BindView(R.id.rb_2)
    RadioButton radioButton2;
    @BindView(R.id.rb_3)
    RadioButton radioButton3;
    @BindView(R.id.rb_4)
    RadioButton radioButton4;

    private BoardFragment boardFragment;
    private RoadMapFragment routeFragment;
    private UserStoryFragment storyFragment;
    private DefectFragment defectFragment;

    private static final int ALM_Boarad = 1;
    private static final int ALM_Route = 2;
    private static final int ALM_Story = 3;
    private static final int ALM_Defect = 4;
    /**
     * Currently selected tab, one of the four constants above. The permission reply and the add
     * button read it, and the tab listener updates it.
     */
    private int currentFragment = ALM_Boarad;
    /**
     * Fragment now visible. switchFragment hides it before showing the next one, so it must be set
     * before the first tab change.
     */
    private Fragment mFragment;
    public Project mProject;
    /**
     * Holds the four tab fragments in tab order, index 0 for rb_1 through index 3 for rb_4. It
     * stays null until the first successful permission reply.
     */
    public Fragment[] mFragments;
    public boolean isShowAdd_Story = false;
    public boolean isShowAdd_Defect = false;


    /**
     * Fragments are hidden and shown rather than replaced, so each keeps its views and state
     * across tab changes, and a target already shown is left alone. commitAllowingStateLoss lets
     * the transaction run even after the activity's state has been saved, at the cost that the
     * change may not survive a restore.
     */
    private void switchFragment(Fragment target) {
        if (mFragment != target) {
            FragmentTransaction transaction = null;
            // A fragment not yet added goes into fragment_layout the first time its tab is picked;
            // later picks only show it.
            if (!target.isAdded()) {
                transaction = getSupportFragmentManager().beginTransaction().hide(mFragment)
                        .add(R.id.fragment_layout, target);
            } else {
                transaction = getSupportFragmentManager().beginTransaction().hide(mFragment).show(target);
            }
            transaction.commitAllowingStateLoss();
            mFragment = target;
        }
    }

    public interface MyTouchListener {
        boolean dispatchTouchEvent(MotionEvent event);
    }

    // 保存MyTouchListener接口的列表
    private ArrayList<MyTouchListener> myTouchListeners = new ArrayList<>();

    /**
     * 注册触摸事件监听
     */
    public void registerMyTouchListener(MyTouchListener listener) {
        myTouchListeners.add(listener);
    }

    /**
     * 取消注册触摸事件监听
     */
    public void unRegisterMyTouchListener(MyTouchListener listener) {
        myTouchListeners.remove(listener);
    }

    /**
     * Only the first registered listener is consulted. If it returns true, the event counts as
     * handled and the short-circuit skips the activity's own dispatch. If it returns false, or no
     * listener is registered, normal dispatch runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (myTouchListeners.size() > 0) {
            return myTouchListeners.get(0).dispatchTouchEvent(ev)
                    || super.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public void initData() {
        // projectID is added only when a project is known, either from the intent or from an
        // earlier reply; otherwise the request goes out without projectID.
        Map map = Constant.queryMap(mUser, "almPower");
        if (mProject != null)
            map.put("projectID", mProject.projectID);
        GlobalAPIALM.getALMPower(map, new HttpCallback<CallModel<ALMPower>>() {
            @Override
            public void onError(int statusCode, CallModel<ALMPower> obj) {
                setNetworkError();
            }

            @Override
            public void onException(int statusCode, Throwable error) {
                setNetworkError();
            }

            @Override
            public void onSuccess(CallModel<ALMPower> obj) {
                setSuccess();
                text_title.setText(obj.data.projectName);
                // The reply's project replaces mProject, so later toolbar actions use the project
                // the server returned.
                mProject = new Project(obj.data.projectID, obj.data.projectName);
                mProject.category = obj.data.developType;
                radioButton1.setVisibility(obj.data.isAlmBoard ? View.VISIBLE : View.GONE);
                radioButton2.setVisibility(obj.data.isAlmRout ? View.VISIBLE : View.GONE);
                radioButton3.setVisibility(obj.data.isAlmBackLog ? View.VISIBLE : View.GONE);
                radioButton4.setVisibility(obj.data.isAlmDefect ? View.VISIBLE : View.GONE);
                // If the selected tab is no longer allowed, checking rb_1 fires the tab listener,
                // which moves back to the board. Example: on the roadmap tab with isAlmRout false,
                // rb_2 is hidden and the board fragment is shown. The board case is not handled
                // here, and on the first reply currentFragment is still the board, so no tab
                // change happens before the fragments exist.
                switch (currentFragment) {
                    case ALM_Defect:
                        if (!obj.data.isAlmDefect) {
                            radioGroup.check(R.id.rb_1);
                        }
                        break;
                    case ALM_Route:
                        if (!obj.data.isAlmRout) {
                            radioGroup.check(R.id.rb_1);
                        }
                        break;
                    case ALM_Story:
                        if (!obj.data.isAlmBackLog) {
                            radioGroup.check(R.id.rb_1);
                        }
                        break;
                }
                // Fragments are created once. Later replies, after a project change or reload,
                // keep the same instances and only update tab visibility.
                if (mFragments == null) {
                    boardFragment = new BoardFragment();
                    routeFragment = new RoadMapFragment();
                    storyFragment = new UserStoryFragment();
                    defectFragment = new DefectFragment();
                    mFragments = new Fragment[]{boardFragment, routeFragment, storyFragment, defectFragment};
                    // 默认第一个
                    // 添加第一个加入framlyout中
                    getSupportFragmentManager().beginTransaction().add(R.id.fragment_layout, mFragments[0]).commitAllowingStateLoss();
                    // Recorded as the shown fragment so the first switchFragment call has
                    // something to hide.
                    mFragment = mFragments[0];
                }
            }
        });
    }

    public void initListener() {
        imageLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VelteDexType.setVelteDexType(0);
                ALMHomeActivity.this.finish();
            }
        });
        image_ppm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click does nothing until a project is known, so the details screen is never
                // started with a null project.
                if (mProject != null) {
                    VelteDexType.setVelteDexType(0);
                    Intent intent = new Intent(ALMHomeActivity.this.context, ProjectDetailsActivity.class);
                    intent.putExtra("mProject", mProject);
                    startActivity(intent);
                    ALMHomeActivity.this.finish();
                }
            }
        });
        image_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final ProjectSelectDialog dialog = new ProjectSelectDialog(ALMHomeActivity.this.context, mProject, String.valueOf(13));
                dialog.setOnSelectFinished(new ProjectSelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(List<Project> projects) {
                        // The first selected project becomes current. Permissions are fetched
                        // again for it, and Event 2000 is posted on the EventBus for its
                        // subscribers.
                        dialog.dismiss();
                        mProject = projects.get(0);
                        text_title.setText(mProject.name);
                        initData();
                        EventBus.getDefault().post(new Event(2000));
                    }
                });
                dialog.show();
                // Any open drop-down menu on the board, story or defect fragment is closed when
                // the dialog opens; the roadmap fragment is not checked.
                if (boardFragment != null && boardFragment.mDropDownMenu != null && boardFragment.mDropDownMenu.isShowing())
                    boardFragment.mDropDownMenu.closeMenu();
                if (storyFragment != null && storyFragment.mDropDownMenu != null && storyFragment.mDropDownMenu.isShowing())
                    storyFragment.mDropDownMenu.closeMenu();
                if (defectFragment != null && defectFragment.mDropDownMenu != null && defectFragment.mDropDownMenu.isShowing())
                    defectFragment.mDropDownMenu.closeMenu();
            }
        });
        image_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent;
                // Only the story and defect tabs launch the form editor, each with its own
                // schemaId and the current project. On the board or roadmap tab the click does
                // nothing.
                switch (currentFragment) {
                    case ALM_Story:
                        intent = new Intent(ALMHomeActivity.this.context, FormEditActivity.class);
                        intent.putExtra("schemaId", 72);
                        intent.putExtra("project", mProject);
                        startActivity(intent);
                        break;
                    case ALM_Defect:
                        intent = new Intent(ALMHomeActivity.this.context, FormEditActivity.class);
                        intent.putExtra("schemaId", 6);
                        intent.putExtra("project", mProject);
                        startActivity(intent);
                        break;
                }
            }
        });
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case sets the add button's visibility before switching. It is hidden for
                // board and roadmap, and for stories and defects it follows isShowAdd_Story and
                // isShowAdd_Defect. The index into mFragments follows tab order.
                switch (checkedId) {
                    case R.id.rb_1:
                        setAddImageState(false);
                        currentFragment = ALM_Boarad;
                        switchFragment(mFragments[0]);
                        break;
                    case R.id.rb_2:
                        setAddImageState(false);
                        currentFragment = ALM_Route;
                        switchFragment(mFragments[1]);
                        break;
                    case R.id.rb_3:
                        setAddImageState(isShowAdd_Story);
                        currentFragment = ALM_Story;
                        switchFragment(mFragments[2]);
                        break;
                    case R.id.rb_4:
                        setAddImageState(isShowAdd_Defect);
                        currentFragment = ALM_Defect;
                        switchFragment(mFragments[3]);
                        break;
                }
            }
        });
    }

    public void initView() {
        Intent intent = getIntent();
        // This may be null when the extra is missing; initData then sends no projectID and takes
        // the project from the reply.
        mProject = (Project) intent.getSerializableExtra("mProject");
    }

    public void setAddImageState(boolean isShow) {
        image_add.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Back resets the shared type to 0 before finishing, the same as the back image in the
        // toolbar.
        VelteDexType.setVelteDexType(0);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_alm_home);
        // Views are bound before the listeners are set and the request is sent, since the
        // listeners and the reply handler use the bound fields.
        ButterKnife.bind(this);
        clearLinearTop();
        // initView runs before initData so that a project passed in the intent is included in the
        // first request.
        initView();
        initListener();
        initData();
    }

    @Override
    public void reload() {
        initData();
        EventBus.getDefault().post(new Event(2000));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if (event.getType() == 0) {
            VelteDexType.setVelteDexType(0);
            finish();
        }
    }
}
