/*
 * Shows the detail screen for one form. On creation it reads the Form from the launching intent,
 * binds views and wires listeners, then initData fetches the full FormResult and rebuilds the
 * label container with the editable properties, a spacer, the remaining properties, optional
 * attachment, activity and approval-log views, and the comment list. mFormResult, form and
 * modified are shared state that later actions read, so sending a comment, toggling attention or
 * picking an action depend on a load having succeeded. Picking an action does one of three things:
 * it confirms and sends an unlock request in place, opens the target screen at once, or first runs
 * a server check on the stored modified stamp.
 */
package com.veltedex.activities.form;

import android.app.Dialog;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.dynamic.CommentAdapter;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.api.biz.GlobalAPIHome;
import com.veltedex.dialog.shared.AlertInputDialog;
import com.veltedex.dialog.shared.AppAlertDialog;
import com.veltedex.model.dynamic.DynamicDataBean;
import com.veltedex.model.form.Form;
import com.veltedex.model.form.FormResult;
import com.veltedex.model.home.Action;
import com.veltedex.model.home.ActionProperty;
import com.veltedex.model.home.ApproveAction;
import com.veltedex.model.home.Message;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.form.FormLogView;
import com.veltedex.views.form.FormUtils;
import com.veltedex.views.home.ActionSheet;
import com.veltedex.views.home.AttachmentView;
import com.veltedex.views.home.SchemaActivityView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FormDetailActivity extends BaseActivity {
    /**
     * Container that initData empties and refills on every load; all form-specific content is
     * added here in a fixed order.
     */
    @BindView(R.id.ll_wrap_label)
    protected LinearLayout ll_wrap_label;
    @BindView(R.id.iv_handle)
    ImageView handleImage;
    @BindView(R.id.checkbox_attention)
    protected CheckBox checkBoxAttention;
    @BindView(R.id.ll_comment_icon)
    protected LinearLayout commentView;
    @BindView(R.id.ll_comments)
    protected ListView commentsListView;
    @BindView(R.id.ll_dynamic_data)
    protected LinearLayout dynamicDataView;
    @BindView(R.id.tv_all_comments)
    public TextView allComments;
    @BindView(R.id.tv_no_people_comment)
    public TextView noCommentMessage;
    @BindView(R.id.ll_form_handle)
    public LinearLayout formHandle;
    @BindView(R.id.ll_toggle_attention)
    protected LinearLayout attention;
    @BindView(R.id.sv_form_parent)
    protected LinearLayout formParent;

    /**
     * Holds the last successful simpleFormOpen response. It stays null until the first load
     * succeeds, and sendComment, toggleAttention and the action sheet read it.
     */
    public FormResult mFormResult;
    protected Form form;
    /**
     * Holds the server stamp from the last load. A response with a null stamp leaves it unchanged,
     * and a null or empty value makes the action sheet skip the checkModified request.
     */
    public String modified = "";

    private List<ApproveAction> approveActionList;
    private String attachmentCount;

    /**
     * Backing list for the comment adapter. sendComment replaces this reference with the response
     * list, so the adapter is given the list again with setData after each change.
     */
    protected List<DynamicDataBean> dynamicDataList = new ArrayList<>();
    protected CommentAdapter commentAdapter;

    /**
     * This holds the VelteDexType in force when the screen opened. onActivityResult writes it
     * back so a child screen that changed the global type does not leave this one showing the
     * wrong variant.
     */
    private int currentVelteDexType = 0;

    /**
     * Must run after ButterKnife.bind and after form is read, because it touches bound views and
     * passes form to the adapter. It also records the current VelteDexType so onActivityResult can
     * restore it.
     */
    private void initView() {
        currentVelteDexType = VelteDexType.getVelteDexType();
        // Type 4 hides the comment entry and swaps in a different handle icon.
        if (VelteDexType.getVelteDexType() == 4) {
            commentView.setVisibility(View.GONE);
            handleImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.form_handle_etkm));
        }
        // The comment section stays hidden until a load returns a non-null trends list.
        dynamicDataView.setVisibility(View.GONE);
        commentAdapter = new CommentAdapter(this, dynamicDataList, form);
        commentsListView.setAdapter(commentAdapter);

        // The cast requires the all-comments label's background to be a GradientDrawable; that
        // shape is then recoloured with the screen's base colour.
        GradientDrawable bgShape1 = (GradientDrawable) allComments.getBackground();
        bgShape1.setColor(ContextCompat.getColor(context, getBaseColor()));
    }

    /**
     * Posts the text as a message attached to this form, using the form id and the loaded
     * category. On success the returned messages are placed ahead of the existing ones: one new
     * item plus three old ones gives a four-item list with the returned item first. The dialog is
     * cancelled only on success.
     */
    protected void sendComment(final Dialog dialog, String value) {
        Map<String, Object> param = Constant.queryMap(mUser, "sendMessage");
        param.put("content", value);
        param.put("msgType", Message.TOPIC + "");
        param.put("objectId", this.form.id + "");
        param.put("objectType", "30");
        param.put("objectSubType", mFormResult.category + "");
        GlobalAPIDynamic.sendMessage(param, new HttpCallback<CallModel<List<DynamicDataBean>>>() {
            @Override
            public void onError(int errorNo, CallModel<List<DynamicDataBean>> model) {
                setSuccess();
            }

            @Override
            public void onException(int degree, Throwable throwable) {
                setSuccess();
            }

            @Override
            public void onSuccess(CallModel<List<DynamicDataBean>> model) {
                // Adding the old entries onto the response list, rather than the reverse, is what
                // keeps the returned entries at the top.
                model.data.addAll(dynamicDataList);
                dynamicDataList = model.data;
                // The adapter must receive the new reference, because dynamicDataList now points
                // at a different object than the one the adapter held.
                commentAdapter.setData(dynamicDataList);
                commentAdapter.notifyDataSetChanged();
                dialog.cancel();
            }
        });
    }

    /**
     * Sends the stored modified stamp with the schema and form ids to checkModified. Success opens
     * the prepared action screen and closes this one. An error shows the server's errorDesc, and
     * confirming that dialog reloads the form.
     */
    protected void checkModifiedThenOpen(final Intent intent) {
        showProgressDialog(true);
        Map<String, String> param = Constant.queryMap(mUser, "checkModified");
        param.put("modified", "" + modified);
        param.put("schemaID", "" + mFormResult.category);
        param.put("formID", "" + this.form.id);
        GlobalAPI.commonAPI(param, new HttpCallback<CallModel>() {
            @Override
            public void onError(int errorNo, CallModel model) {
                dimissProgressDialog();
                setSuccess();
                AppAlertDialog dialog = new AppAlertDialog(FormDetailActivity.this).builder()
                        .setTitle(getResources().getString(R.string.hint))
                        .setMessage(model.errorDesc)
                        .setPositiveButton(getResources().getString(R.string.confirm_str),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The progress dialog is shown again because this
                                        // request's dialog was dismissed above; initData dismisses
                                        // it when it finishes.
                                        showProgressDialog(true);
                                        initData();
                                    }
                                });
                dialog.show();
            }

            @Override
            public void onException(int errorNo, Throwable e) {
                // Like onError, this path dismisses the progress dialog.
                dimissProgressDialog();
                setSuccess();
            }

            @Override
            public void onSuccess(CallModel model) {
                dimissProgressDialog();
                // finish follows startActivity so this screen does not stay underneath the action
                // screen.
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Asks for confirmation, then sends handleForm with the action id directly instead of opening
     * another screen. Success only shows a toast naming the action; the form shown here is not
     * reloaded.
     */
    protected void confirmUnlockAction(final Action action) {
        AppAlertDialog dialog = new AppAlertDialog(FormDetailActivity.this).builder()
                .setTitle(getResources().getString(R.string.hint)).setMessage(
                        getResources().getString(R.string.unlock))
                .setPositiveButton(getResources().getString(R.string.confirm_str),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Map<String, String> param = Constant.queryMap(mUser,
                                        "handleForm");
                                param.put("actionID", "" + action.id);
                                param.put("schemaID", "" + mFormResult.category);
                                param.put("formID", "" + form.id);
                                GlobalAPI.commonAPI(param, new HttpCallback<CallModel>() {
                                    @Override
                                    public void onError(int errorNo, CallModel model) {
                                        setSuccess();
                                    }

                                    @Override
                                    public void onException(int errorNo, Throwable e) {
                                        setSuccess();
                                    }

                                    @Override
                                    public void onSuccess(CallModel model) {
                                        ToastShow.MidToast(String.format(getString(R.string.format_success)
                                                .toString(), action.name));
                                    }
                                });
                            }
                        }).setNegativeButton(getResources().getString(R.string.cancel),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
        dialog.show();
    }


    /**
     * Lists mFormResult.actionList by name in the same order, so the tapped position indexes
     * straight back into that list. actionName becomes the intent action of whatever screen is
     * started, and the intent carries the form and the chosen Action as extras.
     */
    protected void showActionSheet(final String actionName) {

        List<String> actionNameList = new ArrayList<>();
        final List<Action> actions = mFormResult.actionList;
        for (int i = 0; i < actions.size(); i++) {
            actionNameList.add(actions.get(i).name);
        }

        String[] actionNames = new String[actionNameList.size()];
        actionNameList.toArray(actionNames);
        ActionSheet.getActionSheet(this, actionNames, new ActionSheet.OnItemClick() {
            @Override
            public void itemClick(String itemText, final int itemPosition) {
                Intent intent = new Intent();
                intent.setAction(actionName);

                final Action action = actions.get(itemPosition);
                intent.putExtra("form", form);
                intent.putExtra("action", (Serializable) actions.get(itemPosition));

                // There are three outcomes. Id 100000 asks for confirmation and calls the server
                // in place. Id 100001, or a null or empty modified stamp, opens the target screen
                // at once. Any other action first goes through checkModifiedThenOpen.
                if (action.id == 100000) { // Unlock button
                    confirmUnlockAction(action);
                } else if (action.id == 100001 || modified == null || modified.length() <= 0) {
                    startActivity(intent);
                    finish();
                } else {
                    checkModifiedThenOpen(intent);
                }
            }
        }).show();
    }

    /**
     * Entry point for the handle bar. The string passed is the intent action used for every chosen
     * action except the confirmation case.
     */
    public void handleForm() {
        showActionSheet("com.veltedex.activity.FormEdit");
    }


    /**
     * Calls setStartLoading, then refetches; initData's success path calls setSuccess.
     */
    @Override
    public void reload() {
        this.setStartLoading();
        initData();
    }

    /**
     * Needs form to be set, because the request uses its category and id. On error or exception
     * only the progress dialog is dismissed, so mFormResult and the views from any earlier load
     * stay as they were.
     */
    public void initData() {
        Map<String, Object> param = Constant.queryMap(mUser, "simpleFormOpen");
        param.put("schemaID", form.category + "");
        param.put("id", form.id + "");

        GlobalAPIHome.simpleFormOpen(param, new HttpCallback<CallModel<FormResult>>() {
            @Override
            public void onError(int errorNo, CallModel<FormResult> model) {
                dimissProgressDialog();
            }

            @Override
            public void onException(int degree, Throwable throwable) {
                dimissProgressDialog();
            }

            @Override
            public void onSuccess(CallModel<FormResult> model) {
                mFormResult = model.data;

                setTitle(mFormResult.title);

                // A null stamp keeps the previous value, so a reload never clears a stamp already
                // held.
                if (mFormResult.modified != null) {
                    modified = mFormResult.modified;
                }

                // Clearing first lets initData run repeatedly, from reload, the 501 event or the
                // checkModified error dialog, without stacking duplicate views.
                ll_wrap_label.removeAllViews();

                // Two passes go over the same list. Properties with editFlag 1 go above the spacer
                // and all others go below it, each group in list order. For example, flags
                // [0,1,0,1] render as items 2 and 4, the spacer, then items 1 and 3.
                for (ActionProperty arp : mFormResult.actionPropertyList) {
                    if (arp.editFlag == 1) {
                        ll_wrap_label.addView(FormUtils.getViewFormUI(context, arp));
                    }
                }

                ll_wrap_label.addView(getFormSpaceView());

                for (ActionProperty arp : mFormResult.actionPropertyList) {
                    if (arp.editFlag != 1) {
                        ll_wrap_label.addView(FormUtils.getViewFormUI(context, arp));
                    }


                }

                if (mFormResult.attachments != null) {
                    AttachmentView attachmentView = new AttachmentView(context, mFormResult.attachments);
                    ll_wrap_label.addView(attachmentView);
                }

                // Schema activities are skipped for category 72 and approval logs for category 49;
                // each also needs a non-empty list.
                if (mFormResult.category != 72 && mFormResult.activities != null && mFormResult.activities.size() > 0) {
                    SchemaActivityView schemaView = new SchemaActivityView(context, mFormResult.activities, false, false, false);
                    ll_wrap_label.addView(schemaView);
                }

                if (mFormResult.category != 49
                        && mFormResult.approvalNodeList != null
                        && mFormResult.approvalNodeList.size() > 0) {
                    FormLogView formLogView = new FormLogView(context, mFormResult.approvalNodeList);
                    ll_wrap_label.addView(formLogView);
                }

                // When trends is null, the comment section keeps its previous visibility and
                // contents.
                if (mFormResult.trends != null) { // comments
                    dynamicDataView.setVisibility(View.VISIBLE);
                    // The list is refilled in place rather than replaced, so a reload shows only
                    // the fetched trends and never appends duplicates.
                    dynamicDataList.clear();
                    dynamicDataList.addAll(mFormResult.trends);
                    commentAdapter.setData(dynamicDataList);
                    commentAdapter.notifyDataSetChanged();
                    if (dynamicDataList.size() == 0 || dynamicDataList == null) {
                        noCommentMessage.setVisibility(View.VISIBLE);
                    }
                }

                showAttention(checkBoxAttention, mFormResult.isAttention); // set default value
                setSuccess();
                dimissProgressDialog();
            }
        });
    }


    public void initListener() {
        commentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String titleString = getString(R.string.comment);
                String hintString = getString(R.string.write_comments);
                String sureString = getResources().getString(R.string.send);
                AlertInputDialog.showInputDialog(FormDetailActivity.this, new AlertInputDialog.OnInputFinished() {
                    @Override
                    public void onFinished(Dialog dialog, String inputText) {
                        sendComment(dialog, inputText);
                    }
                }, titleString, hintString, sureString, true);
            }
        });

        formHandle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleForm();
            }
        });

        // Keeps the header count and the empty message in step with the adapter on each
        // notifyDataSetChanged. Three comments show the all-dynamic label followed by " (3)" and
        // hide the message; zero comments show the bare label and the message.
        commentAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                int commentsCount = commentAdapter.getCount();
                if (commentsCount > 0) {
                    allComments.setText(getString(R.string.all_dynamic) + " (" + commentsCount + ")");
                    noCommentMessage.setVisibility(View.GONE);
                } else {
                    allComments.setText(getString(R.string.all_dynamic));
                    noCommentMessage.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Restores the type captured in initView whenever any child screen returns, whatever the
     * request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        VelteDexType.setVelteDexType(currentVelteDexType);
    }


    /**
     * Order matters here. Views must be bound before initView touches them, form must be read
     * before initView and initData use it, and initListener registers on the adapter that initView
     * creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_form_detail);

        ButterKnife.bind(this);

        form = (Form) getIntent().getSerializableExtra("form");
        initView();
        initListener();
        initData();
    }

    /**
     * Event type 501 triggers a full reload with the progress dialog shown; other types are
     * ignored. It runs on the main thread because it updates views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        if (event.getType() == 501) {
            showProgressDialog(true);
            initData();
        }
    }

    /**
     * Reached through the binding's click listener. On success the checkbox is set from the
     * response's isAttention, so the server's answer decides what is shown; error and exception
     * only call setSuccess.
     */
    @OnClick(R.id.checkbox_attention)
    public void toggleAttention(View view) {
        Map<String, String> param = Constant.queryMap(mUser, "toggleAttention");
        param.put("objectType", "30");
        param.put("objectSubType", mFormResult.category + "");
        // Without a form, the request is sent with no objectId.
        if (form != null) {
            param.put("objectId", String.valueOf(form.id));
        }
        GlobalAPI.commonAPI(param, new HttpCallback<CallModel>() {
            @Override
            public void onError(int errorNo, CallModel model) {
                setSuccess();
            }

            @Override
            public void onException(int degree, Throwable throwable) {
                setSuccess();
            }

            @Override
            public void onSuccess(CallModel model) {
                showAttention(checkBoxAttention, model.isAttention);
            }
        });
    }


}
