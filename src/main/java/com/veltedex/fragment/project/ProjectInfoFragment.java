/*
 * Shows a project's form details and an attention toggle inside ProjectInfoActivity, and offers
 * the form's actions from an action sheet. On activity creation the views are bound, the host
 * activity and its FormResult are captured, and initData renders the form's properties and
 * attention state. updataFragment swaps in a new FormResult and renders again. Picking an action
 * either opens another screen through an implicit intent or, for status actions, asks for
 * confirmation and then changes the status directly or through a resource dialog. Successful
 * changes are announced to other screens with EventBus events 1007 and 1005.
 */
package com.veltedex.fragment.project;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.project.ProjectInfoActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.dialog.stkm.ProjectResourcesDialog;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.model.form.Form;
import com.veltedex.model.form.FormResult;
import com.veltedex.model.home.Action;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.form.FormUtils;
import com.veltedex.views.home.ActionSheet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SuppressLint("ValidFragment")
public class ProjectInfoFragment extends BaseFragment {

    @BindView(R.id.ll_wrap_label)
    public LinearLayout ll_wrap_label;

    @BindView(R.id.checkbox_attention)
    protected CheckBox checkBoxAttention;

    @BindView(R.id.ll_toggle_attention)
    LinearLayout attention;

    @BindView(R.id.ll_form_handle)
    LinearLayout layoutHandle;

    /**
     * Set in initView by casting getActivity(), so the fragment works only inside a
     * ProjectInfoActivity; requests and dialogs read the user, project and subType from it.
     */
    public ProjectInfoActivity parentActivity;
    /**
     * Starts as the activity's mFormResult and is replaced by updataFragment; its actionList feeds
     * the action sheet, its actionPropertyList the rendered form, and its category and formID the
     * forms passed on.
     */
    public FormResult formResult;

    /**
     * Needs the views already bound, because initData at once clears and refills ll_wrap_label.
     */
    public void updataFragment(FormResult formResult) {
        this.formResult = formResult;
        initData();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_project_info;
    }

    @OnClick(R.id.checkbox_attention)
    public void toggleAttention(View view) {
        // The method name "toggleAttention" and the user's data form the base request; the object
        // is this project, with object type 50 and the form's category as sub type.
        Map params = Constant.queryMap(parentActivity.mUser, "toggleAttention");
        params.put("objectId", "" + parentActivity.projectID);
        params.put("objectType", String.valueOf(50));
        params.put("objectSubType", String.valueOf(formResult.category));
        GlobalAPI.commonAPI(params, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel result) {
                // The server's isAttention, not the checked state the click left, decides what is
                // shown, and the shared project object is updated before event 1007 carries it to
                // subscribers.
                showAttention(checkBoxAttention, result.isAttention);
                parentActivity.mProject.isAttention = result.isAttention;
                Event event = new Event(1007, parentActivity.mProject);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, CallModel result) {
            }

            @Override
            public void onException(int code, Throwable e) {
            }
        });
    }

    @Override
    public void initView() {
        parentActivity = (ProjectInfoActivity) getActivity();
        formResult = parentActivity.mFormResult;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Binding must come first: initData uses ll_wrap_label and checkBoxAttention, which stay
        // null until ButterKnife fills them.
        ButterKnife.bind(this, getView());
        initView();
        initListener();
        initData();
    }

    @OnClick(R.id.ll_form_handle)
    public void handleForm(View view) {
        // The string becomes the action of the intent launched for actions with their own id, so
        // the target screen is resolved by intent filter.
        showActionSheet("com.veltedex.activity.ProjectInfoEdit");
    }


    protected void showConfirmDialog(final Action action) {
        new AppAlertDialog(parentActivity).builder()
                .setTitle(getResources().getString(R.string.hint))
                .setMessage(getResources().getString(R.string.text_sure) + action.name + "?")
                .setPositiveButton(getResources().getString(R.string.confirm_str),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                // A null tostatusName falls through to operationProject, whose own
                                // null check handles it.
                                if ("pauseProject".equals(action.tostatusName) || "closerProject".equals(action.tostatusName)) {
                                    // Pausing or closing a project first lets the user deal with
                                    // its resources in ProjectResourcesDialog; other statuses are
                                    // sent at once.
                                    showResourcesDialog(action);
                                } else {
                                    operationProject(action);
                                }
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel), new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
            }
        }).show();
    }

    private void operationProject(final Action action) {
        // The target status name doubles as the API method name passed to queryMap, e.g.
        // "pauseProject" when the resources dialog falls back here.
        String statusName = action.tostatusName;
        if (statusName == null) {
            ToastShow.MidToast(String.format(getString(R.string.format_fail).toString(), action.name));
            return;
        }
        Map params = Constant.queryMap(parentActivity.mUser, statusName);
        params.put("projectID", "" + parentActivity.mProject.projectID);
        GlobalAPI.commonAPI(params, new HttpCallback<CallModel>() {
            @Override
            public void onSuccess(CallModel result) {
                ToastShow.MidToast(String.format(getString(R.string.format_success).toString(), action.name));
                // Event 1005 is posted with no payload, the same event the resources dialog posts
                // when it succeeds.
                Event event = new Event(1005);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onError(int code, CallModel result) {
                ToastShow.MidToast(String.format(getString(R.string.format_fail).toString(), action.name));
            }

            @Override
            public void onException(int code, Throwable e) {
            }
        });
    }

    protected void showActionSheet(final String actionName) {
        List<String> list = new ArrayList<String>();
        // A null or empty action list gives a "no such function" toast and no sheet.
        if (formResult.actionList == null || formResult.actionList.size() <= 0) {
            ToastShow.MidToast(getString(R.string.no_such_function));
            return;
        }
        final List<Action> actions = formResult.actionList;
        // Names go in the same order as the actions, so the sheet's index maps straight back:
        // tapping the third name picks actions.get(2).
        for (int i = 0; i < actions.size(); i++) {
            list.add(actions.get(i).name);
        }
        String[] array = new String[list.size()];
        list.toArray(array);
        ActionSheet actionSheet = ActionSheet.getActionSheet(parentActivity, array, new ActionSheet.OnItemClick() {
            @Override
            public void itemClick(String str, int index) {
                Intent intent = new Intent();
                intent.setAction(actionName);
                Action action = actions.get(index);
                // An id of -1 marks a status change handled in place after confirmation; any other
                // id opens a screen with the project, subType, action and a Form built from the
                // current category and formID.
                if (action.id == -1) {
                    showConfirmDialog(action);
                } else {
                    intent.putExtra("project", parentActivity.mProject);
                    intent.putExtra("subType", parentActivity.subType);
                    intent.putExtra("action", action);
                    // FormEditActivity (the activity of this action) opens the form it is handed
                    Form form = new Form();
                    form.category = formResult.category;
                    form.id = formResult.formID;
                    intent.putExtra("form", form);
                    startActivity(intent);
                }
            }
        });
        actionSheet.setCancelable(true);
        actionSheet.setCanceledOnTouchOutside(true);
        actionSheet.show();
    }

    @Override
    public void initListener() {
    }

    @Override
    public void initData() {
        // Clearing first stops repeated calls from stacking a second rendered form under the
        // first.
        ll_wrap_label.removeAllViews();
        ll_wrap_label.addView(FormUtils.getViewFormUI(parentActivity, formResult.actionPropertyList));
        showAttention(checkBoxAttention, formResult.isAttention);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    protected void showResourcesDialog(final Action action) {
        ProjectResourcesDialog resourceSelectDialog = new ProjectResourcesDialog(parentActivity, parentActivity.mProject.projectID, action.tostatusName);
        resourceSelectDialog.setOnSelectFinished(new ProjectResourcesDialog.OnSelectFinished() {
            @Override
            public void onFinished(boolean isSuc) {
                // When the dialog reports success the change is already done, so only event 1005
                // is posted; otherwise the status request is sent directly through
                // operationProject.
                if (isSuc) {
                    Event event = new Event(1005);
                    EventBus.getDefault().post(event);
                } else {
                    operationProject(action);
                }
            }
        });
        resourceSelectDialog.show();
    }
}
