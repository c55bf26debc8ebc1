/*
 * Lets a user write a new bulletin, or edit one passed in as the "bulletin" extra, and send it to
 * the server. The user picks a publishing range of projects or departments, can pin the bulletin
 * for a chosen duration, and can insert uploaded images into the rich text. initView reads the
 * intent and prefills the fields, initListener wires the controls, and submitBulletin validates
 * before saveBulletinTask posts the form. HTML parsing for the editor runs on short-lived threads
 * that return results through MyHandler, whose message codes 1, 2 and 3 drive content loading and
 * the chain from image upload to insertion. The range lives in comma-joined id strings plus a
 * selection list, which getProjectItem and getDepartmentItem rebuild so only one kind of range is
 * filled.
 */
package com.veltedex.activities.dynamic;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.SpannedString;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPI;
import com.veltedex.api.biz.GlobalAPIDynamic;
import com.veltedex.dialog.shared.ProjectSelectDialog;
import com.veltedex.dialog.shared.SelectPicDialog;
import com.veltedex.dialog.stkm.MonitorSelectDialog;
import com.veltedex.model.dynamic.Bulletin;
import com.veltedex.model.dynamic.TemplateResult;
import com.veltedex.model.dynamic.TemplateResult.TopEnd;
import com.veltedex.model.more.AppSwitchTreeResult.EntriesBean;
import com.veltedex.model.project.Project;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.utils.shared.ToastShow;
import com.veltedex.views.home.SmiliesEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 新通知
 */
public class BulletinAddActivity extends BaseActivity {
    /**
     * Created in initView before any background thread can post to it; messages 1, 2 and 3 carry
     * parse and upload results back to the main thread.
     */
    private Handler mHandler;
    /**
     * Server address of the last uploaded image, set in the upload callback and read by message 2.
     */
    String uploadedImageUrl;
    /**
     * Decoded copy of the last uploaded file that message 3 inserts into the editor. Being static,
     * it is shared by every instance of this activity.
     */
    static Bitmap uploadedBitmap;

    @BindView(R.id.et_add_title)
    EditText et_add_title;
    @BindView(R.id.et_add_content)
    SmiliesEditText et_add_content;
    @BindView(R.id.tv_new_bulletin_show)
    TextView tv_new_bulletin_show;
    @BindView(R.id.cb_notice_time)
    CheckBox cb_notice_time;
    @BindView(R.id.notice_upload_pictures)
    LinearLayout notice_upload_pictures;
    @BindView(R.id.rl_notice_date)
    RelativeLayout rl_notice_date;
    @BindView(R.id.notice_closing_date)
    TextView notice_closing_date;
    @BindView(R.id.rl_newnotice_choice1)
    RelativeLayout rl_newnotice_choice1;

    Html.ImageGetter imageGetter;
    /**
     * HTML of the loaded bulletin or template, parsed off the main thread and applied to the
     * editor by message 1.
     */
    Spanned loadedContent = null;
    /**
     * Span parsed from the uploaded image's markup, built by getSaveImgUrl and inserted by message
     * 3.
     */
    Spanned pendingImageSpan = null;

    /**
     * Non-null only when editing; many branches below use it to tell editing from creating.
     */
    private Bulletin bulletin;
    private String templateStr = null;

    /**
     * Sent as the priority field. Starts at 1 and is replaced only by the edited bulletin's own
     * priority.
     */
    private Integer bulletinLevel = 1;

    /**
     * Comma-joined project ids without a trailing comma, for example "5,7". It is left empty when
     * departments form the range.
     */
    private String idsProject = "";
    private String idsDepartment = "";
    /**
     * Despite its name it holds the displayed names of whichever kind of range is chosen, projects
     * or departments.
     */
    private String namesProject = "";
    private List<Project> checkedProjects;
    private List<EntriesBean> checkDepartmentList;

    private String bTitle;
    private String bContent;
    private boolean isEdit = false;
    /**
     * These four arrays are filled only while editing, and only after the range is re-chosen.
     * saveBulletinTask copies them onto the bulletin when they are non-null.
     */
    private String[] projectNames;
    private Integer[] projectIds;
    private String[] departmentNames;
    private Integer[] departmentIds;
    List<TopEnd> topEnds;
    /**
     * Index into topEnds of the edited bulletin's saved pin duration. It stays 0 for a new
     * bulletin, so the first allowed duration is preselected.
     */
    private int postions = 0;
    public final static int TOPNUMTYPE1 = 1;
    public static final int TOPNUMTYPE2 = 2;
    public static final int TOPNUMTYPE3 = 3;
    public static final int TOPNUMTYPE4 = 4;
    /**
     * Request code for ReleaseRangeActivity; its result codes 1 and 2 mean projects or departments
     * were chosen.
     */
    private static final int rangeRequestCode = 0;
    /**
     * Mirrors the pin checkbox and decides whether isTop and topEndType are sent.
     */
    boolean topChecked;
    /**
     * Current picker selection, handed to SelectPicDialog and replaced by the picker result.
     */
    private List<LocalMedia> selectList = new ArrayList<>();

    /**
     * The duration dialog is created once and reused; each later call only rebuilds its rows.
     */
    Dialog topDialog = null;
    LinearLayout topContainer = null;
    RelativeLayout topDialogRoot = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_bulletin_add);
        // Binding must come before initView and initListener, because both use the bound views.
        ButterKnife.bind(this);
        initView();
        initListener();

    }

    /**
     * Shows one row per allowed pin duration and colours the row whose name matches the label's
     * current text. Tapping a row stores that duration's name as the label text and its id as the
     * label tag, which saveBulletinTask later sends.
     */
    private void showTopDialog(final List<TemplateResult.TopEnd> topEnds) {

        if (topDialog == null) {
            topDialog = new Dialog(this);
            topDialog.setContentView(R.layout.activity_new_project_priority);
            topDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            topContainer = topDialog.findViewById(R.id.linear_bg);
            topDialogRoot = topDialog.findViewById(R.id.rl_bg);
        }

        // Clears the rows from an earlier showing so reopening the dialog does not duplicate them.
        topContainer.removeAllViews();

        for (int i = 0; i < topEnds.size(); i++) {
            final TopEnd baseResult = topEnds.get(i);
            View view = LayoutInflater.from(this).inflate(R.layout.lv_priority, null);
            TextView tv_priority = view.findViewById(R.id.tv_priority);
            tv_priority.setText(baseResult.getName());

            if (notice_closing_date.getText().equals(baseResult.getName())) {
                tv_priority.setTextColor(ContextCompat.getColor(this, R.color.colorPPM));
            }

            view.setTag(baseResult);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notice_closing_date.setText(baseResult.getName());
                    notice_closing_date.setTag(baseResult.getId());
                    topDialog.cancel();
                }
            });
            topContainer.addView(view);
        }

        // Tapping the root layout outside the rows closes the dialog without changing the choice.
        topDialogRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topDialog.cancel();
            }
        });
        topDialog.show();
        // The width is set after show so the dialog spans the full screen width, for example 1080
        // px on a 1080-wide display.
        Display d = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = topDialog.getWindow().getAttributes();
        Point point = new Point();
        d.getSize(point);
        p.width = point.x;
        topDialog.getWindow().setAttributes(p);
    }

    /**
     * Builds the screen from the intent extras. getRange runs after bulletin is read, because it
     * compares each range code with the saved top-end type to find postions. It also runs before
     * the prefill, which reads topEnds and postions.
     */
    public void initView() {
        setTitle(R.string.bulletin);
        mHandler = new MyHandler(this);
        Intent intent = getIntent();
        bulletin = (Bulletin) intent.getSerializableExtra("bulletin");
        templateStr = intent.getStringExtra("templateStr");
        int[] range = intent.getIntArrayExtra("topRange");
        if (range != null)
            getRange(range);

        rightTextView.setText(getResources().getText(R.string.save));
        rightTextView.setVisibility(View.VISIBLE);
        if (bulletin != null) {
            setTitle(R.string.edit_bulletin);
            isEdit = true;

            et_add_title.setText(bulletin.getTitle());
            // The body is parsed as HTML on a worker thread and reaches the editor later through
            // message 1, so the editor stays empty until then.
            getImgUrl(bulletin.getContent());

            // Projects take precedence: department data is read only when the bulletin has no
            // project names.
            if (bulletin.getProjectNames().length > 0) {
                checkedProjects = new ArrayList<Project>();

                for (int i = 0; i < bulletin.getProjectNames().length; i++) {
                    namesProject += bulletin.getProjectNames()[i] + ",";
                    idsProject += bulletin.getProjectIds()[i] + ",";
                    Project project = new Project(bulletin.getProjectIds()[i].toString(), bulletin.getProjectNames()[i]);
                    checkedProjects.add(project);
                }
                // Strips the trailing comma, so ids 5 and 7 become "5,7," and then "5,7".
                idsProject = idsProject.substring(0, idsProject.length() - 1);
            } else if (bulletin.getDepartmentNames().length > 0) {
                checkDepartmentList = new ArrayList<>();

                for (int i = 0; i < bulletin.getDepartmentNames().length; i++) {
                    namesProject += bulletin.getDepartmentNames()[i] + ",";
                    idsDepartment += bulletin.getDepartmentIds()[i] + ",";
                    // Department ids are converted through their string form before building each
                    // selection entry.
                    Integer departMentId = Integer.parseInt(bulletin.getDepartmentIds()[i].toString());
                    EntriesBean bean = new EntriesBean(departMentId);
                    checkDepartmentList.add(bean);
                }
                idsDepartment = idsDepartment.substring(0, idsDepartment.length() - 1);
            }

            // Drops the trailing comma of the range names; a bulletin without a range shows an
            // empty label.
            if (StringUtils.isNotBlank(namesProject)) {
                namesProject = namesProject.substring(0, namesProject.length() - 1);
            } else {
                namesProject = "";
            }
            tv_new_bulletin_show.setText(namesProject);

            bulletinLevel = bulletin.getPriority();
            // A pinned bulletin opens with the checkbox ticked and its saved duration preselected.
            // This happens here during initView, before initListener attaches the checkbox
            // listener, so that listener does not fire for it.
            if (bulletin.isTop == 1) {
                cb_notice_time.setChecked(true);
                rl_notice_date.setVisibility(View.VISIBLE);
                if (topEnds != null) {
                    notice_closing_date.setText(topEnds.get(postions).getName());
                    notice_closing_date.setTag(topEnds.get(postions).getId());
                }
                topChecked = true;
            }
        } else {
            setTitle(R.string.new_bulletin);
            // A new bulletin can start from a template's HTML, loaded the same way as an edited
            // body.
            if (templateStr != null) {
                getImgUrl(templateStr);
            }
        }
        setSuccess();
    }

    /**
     * Parses the HTML together with the image getter on a new thread, because the getter may load
     * remote images. It then posts message 1 so the editor is updated on the main thread.
     */
    private void getImgUrl(final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                imageGetter = SmiliesEditText.getImageGetter(URL_PATH, 400, 400);
                loadedContent = Html.fromHtml(content, imageGetter, null);
                mHandler.sendEmptyMessage(1);
            }
        }).start();
    }


    /**
     * Same parsing as getImgUrl, but the result goes to pendingImageSpan and message 3 inserts it
     * at the cursor instead of replacing the text.
     */
    private void getSaveImgUrl(final String content) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                imageGetter = SmiliesEditText.getImageGetter(URL_PATH, 400, 400);
                pendingImageSpan = Html.fromHtml(content, imageGetter, null);
                mHandler.sendEmptyMessage(3);
            }
        }).start();
    }

    private void handleImage() {
        // Opens the picture picker with the current selection. onActivityResult handles the
        // PictureConfig.CHOOSE_REQUEST result.
        new SelectPicDialog(context, selectList, 1, 1, true).show();
    }

    /**
     * Turns the allowed duration codes into labelled choices, in the order given. For example,
     * range {1, 3} with a saved type of 3 gives two entries and postions 1. Codes outside 1 to 4
     * add no entry.
     */
    private void getRange(int[] range) {
        topEnds = new ArrayList<>();
        for (int anRange : range) {
            switch (anRange) {
                case TOPNUMTYPE1:
                    topEnds.add(new TopEnd(1, getResources().getString(R.string.topEndType1)));
                    break;
                case TOPNUMTYPE2:
                    topEnds.add(new TopEnd(2, getResources().getString(R.string.topEndType2)));
                    break;
                case TOPNUMTYPE3:
                    topEnds.add(new TopEnd(3, getResources().getString(R.string.topEndType3)));
                    break;
                case TOPNUMTYPE4:
                    topEnds.add(new TopEnd(4, getResources().getString(R.string.topEndType4)));
                    break;
            }
            if (bulletin != null) {
                // postions is the index in topEnds of the entry just added for the saved top-end
                // type.
                if (bulletin.getTopEndType() == anRange) {
                    postions = topEnds.size() - 1;
                }
            }
        }
    }

    /**
     * 设置发布范围
     */
    private void getProjectItem(List<Project> selected) {
        namesProject = "";
        idsProject = "";
        idsDepartment = "";
        checkDepartmentList = null;
        checkedProjects = selected;
        // Arrays for updating the edited bulletin are sized to the new selection. projectID is
        // parsed as an Integer, so it must be numeric.
        if (bulletin != null) {
            projectNames = new String[checkedProjects.size()];
            projectIds = new Integer[checkedProjects.size()];
        }
        for (int i = 0; i < checkedProjects.size(); i++) {
            namesProject += checkedProjects.get(i).name + ",";
            idsProject += checkedProjects.get(i).projectID + ",";
            if (bulletin != null) {
                projectNames[i] = checkedProjects.get(i).name;
                projectIds[i] = Integer.valueOf(checkedProjects.get(i).projectID);
            }
        }
        idsProject = idsProject.substring(0, idsProject.length() - 1);
        namesProject = namesProject.substring(0, namesProject.length() - 1);
        tv_new_bulletin_show.setText(namesProject);
    }

    /**
     * Department counterpart of getProjectItem. It clears the project state and rebuilds
     * idsDepartment and the label from the chosen entries' ids and names.
     */
    private void getDepartmentItem(List<EntriesBean> selectedItems) {
        namesProject = "";
        idsProject = "";
        idsDepartment = "";
        checkedProjects = null;
        checkDepartmentList = selectedItems;
        if (bulletin != null) {
            departmentIds = new Integer[checkDepartmentList.size()];
            departmentNames = new String[checkDepartmentList.size()];
        }
        for (int i = 0; i < checkDepartmentList.size(); i++) {
            namesProject += checkDepartmentList.get(i).getName() + ",";
            idsDepartment += checkDepartmentList.get(i).getId() + ",";
            if (bulletin != null) {
                departmentIds[i] = checkDepartmentList.get(i).getId();
                departmentNames[i] = checkDepartmentList.get(i).getName();
            }
        }
        idsDepartment = idsDepartment.substring(0, idsDepartment.length() - 1);
        namesProject = namesProject.substring(0, namesProject.length() - 1);
        tv_new_bulletin_show.setText(namesProject);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // A null intent, such as a cancelled picker, is skipped. The base class still receives the
        // call.
        if (intent != null) {
            switch (requestCode) {
                //选择范围
                case rangeRequestCode:
                    if (resultCode == 1) {
                        // The project list from ReleaseRangeActivity arrives under
                        // "checkedProjects" and the department list under "checkedDepartments".
                        checkedProjects = (List<Project>) intent.getSerializableExtra("checkedProjects");
                        getProjectItem(checkedProjects);
                    }
                    if (resultCode == 2) {
                        checkDepartmentList = (List<EntriesBean>) intent.getSerializableExtra("checkedDepartments");
                        getDepartmentItem(checkDepartmentList);
                    }
                    break;
                //图片
                case PictureConfig.CHOOSE_REQUEST:
                    if (resultCode == RESULT_OK) {
                        // Only the first picked item is uploaded, from its compressed file path.
                        selectList = PictureSelector.obtainMultipleResult(intent);
                        uploadImage(new File(selectList.get(0).getCompressPath()));
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onDestroy() {
        // Drops queued messages so no parse or upload result is applied after the activity is
        // destroyed. The handler holds the activity only weakly.
        if (mHandler != null)
            mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Back does not finish directly. It hides the keyboard and shows the unsaved-changes dialog;
     * the back arrow in initListener does the same.
     */
    @Override
    public void onBackPressed() {
        imm.hideSoftInputFromWindow(et_add_title.getWindowToken(), 0);
        showAppDialog(getResources().getString(R.string.app_don_save));
    }

    /**
     * 图片上传
     */
    protected void uploadImage(final File file) {
        // Sends the file as a multipart part named "image", with the file name and user id added
        // to the "uploadRichTextImage" query map.
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part imageFile = MultipartBody.Part.createFormData("image", file.getName(), requestFile);
        Map<String, String> m = Constant.queryMap(mUser, "uploadRichTextImage");
        m.put("documentName", file.getName());
        m.put("id", mUser.getUserID());
        GlobalAPI.uploadOne(m, imageFile, new HttpCallback<CallModel>() {
            @Override
            public void onError(int what, CallModel data) {
                // On failure the image is not inserted. clearCache runs on every outcome.
                setSuccess();
                clearCache();
            }

            @Override
            public void onSuccess(CallModel data) {
                // The local file is decoded for display, while the server URL goes into the HTML
                // markup. Message 2 follows only when the server returned a URL.
                uploadedBitmap = BitmapFactory.decodeFile(file.getPath());
                uploadedImageUrl = (String) data.data;
                if (uploadedImageUrl != null)
                    mHandler.sendEmptyMessage(2);
                clearCache();
            }

            @Override
            public void onException(int what, Throwable t) {
                setSuccess();
                clearCache();
            }

        });
    }

    public void initListener() {
        // The toolbar back arrow asks for confirmation the same way as the hardware back key.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAppDialog(getResources().getString(R.string.app_don_save));
            }
        });

        rl_newnotice_choice1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When editing, the kind of range is fixed by the saved bulletin: a bulletin with
                // projects reopens the project dialog, and any other bulletin reopens the
                // department dialog.
                if (bulletin != null) { //修改
                    if (bulletin.getProjectNames().length > 0) {//修改的选择项目
                        final ProjectSelectDialog projectDialog = new ProjectSelectDialog(BulletinAddActivity.this, checkedProjects, String.valueOf(6), true);
                        projectDialog.setOnSelectFinished(new ProjectSelectDialog.OnSelectFinished() {
                            @Override
                            public void onFinished(List<Project> selected) {
                                // A null result from the project dialog keeps the previous
                                // selection and only closes the dialog.
                                if (selected != null) {
                                    checkedProjects = selected;
                                    getProjectItem(checkedProjects);
                                }
                                projectDialog.dismiss();
                            }
                        });
                        projectDialog.show();
                    } else {//修改的选择部门
                        final MonitorSelectDialog monitorDialog = new MonitorSelectDialog(context, true, checkDepartmentList, 4);
                        monitorDialog.setOnSelectFinished(new MonitorSelectDialog.OnSelectFinished() {
                            @Override
                            public void onFinished(List<EntriesBean> selected) {
                                // Clears the old list before swapping in the new one, unless
                                // there is none.
                                if (checkDepartmentList != null)
                                    checkDepartmentList.clear();
                                checkDepartmentList = selected;
                                getDepartmentItem(checkDepartmentList);
                                monitorDialog.dismiss();
                            }
                        });
                        monitorDialog.show();
                    }
                } else { //新建
                    // A new bulletin chooses its range in ReleaseRangeActivity, which starts from
                    // the current selections. The answer returns through onActivityResult with
                    // rangeRequestCode.
                    Intent intent = new Intent(BulletinAddActivity.this, ReleaseRangeActivity.class);
                    intent.putExtra("checkedProjects", (Serializable) checkedProjects);
                    intent.putExtra("departmentList", (Serializable) checkDepartmentList);
                    startActivityForResult(intent, rangeRequestCode);
                }
            }
        });

        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitBulletin();
            }
        });

        //设置置顶监听事件
        cb_notice_time.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking the box shows the duration row and resets the label to the entry at
                // postions, which is the saved duration when editing and the first entry
                // otherwise.
                if (isChecked) {
                    rl_notice_date.setVisibility(View.VISIBLE);
                    if (topEnds != null) {
                        notice_closing_date.setText(topEnds.get(postions).getName());
                        notice_closing_date.setTag(topEnds.get(postions).getId());
                    }
                    topChecked = true;
                } else {
                    rl_notice_date.setVisibility(View.GONE);
                    topChecked = false;
                }
            }
        });

        //上传图片
        notice_upload_pictures.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleImage();
            }
        });

        //选择置顶时间
        rl_notice_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The duration dialog opens only when the intent supplied a range of allowed
                // durations.
                if (topEnds != null) {
                    showTopDialog(topEnds);
                }
            }
        });
    }

    @Override
    public void reload() {

    }

    /**
     * Requires a non-empty trimmed title and a non-empty range label before saving. A missing
     * title goes to ToastShow.getInput with the title field; a missing range shows a toast unless
     * ToastShow.isFastClick reports a rapid repeat.
     */
    private void submitBulletin() {
        bTitle = et_add_title.getText().toString().trim();

        bContent = et_add_content.getText().toString().trim();

        String rangeText = tv_new_bulletin_show.getText().toString();
        if (bTitle != null && !bTitle.equals("")) {
            if (rangeText != null && !rangeText.equals("")) {
                saveBulletinTask();//提交
            } else {
                if (!ToastShow.isFastClick())
                    ToastShow.MidToast(R.string.choice_publish_range);
                imm.hideSoftInputFromWindow(et_add_title.getWindowToken(), 0);
            }
        } else {
            ToastShow.getInput(this, getString(R.string.bulletin_alert).toString(), et_add_title, imm);
        }
    }

    /**
     * Builds the "publishBulletin" request. projectIds and departmentIds are both always sent, one
     * of them usually empty, and isEdit is sent as the text "true" or "false".
     */
    public void saveBulletinTask() {//提交数据
        Map<String, Object> map = Constant.queryMap(mUser, "publishBulletin");
        map.put("projectIds", idsProject);
        map.put("departmentIds", idsDepartment);
        map.put("priority", bulletinLevel.toString());
        map.put("title", bTitle);
        map.put("isEdit", isEdit + "");
        if (topChecked) {
            map.put("isTop", "1");
            // The tag is set by initView for a pinned bulletin, by the checkbox listener or by the
            // duration dialog, each only when topEnds exists, so a pinned save with no range from
            // the intent has no tag and throws here.
            map.put("topEndType", notice_closing_date.getTag().toString());
        }
        // Converts the editor's spans back to HTML and removes image tags whose source is the text
        // "null".
        String htmlContent = Html.toHtml(SpannedString.valueOf(et_add_content.getText())).replace("<img src=\"null\">", "");
        map.put("content", htmlContent);

        // When editing, the in-memory bulletin is updated to match what was sent, so the screen
        // receiving the success event can show it without reloading.
        if (isEdit) {
            map.put("bulletinID", bulletin.getId() + "");
            bulletin.setTitle(bTitle);
            bulletin.setContent(htmlContent);
            bulletin.setPriority(bulletinLevel);
            // Names and ids are replaced only when the range was re-chosen in this session;
            // otherwise the saved values stay.
            if (bulletin.getProjectNames().length > 0) {
                if (projectNames != null) {
                    bulletin.setProjectNames(projectNames);
                    bulletin.setProjectIds(projectIds);
                }
            } else {
                if (departmentNames != null) {
                    bulletin.setDepartmentNames(departmentNames);
                    bulletin.setDepartmentIds(departmentIds);
                }
            }
            if (topChecked) {
                bulletin.isTop = 1;
                bulletin.setTopEndType(Integer.parseInt(notice_closing_date.getTag().toString()));
            } else {
                bulletin.isTop = 0;
            }
        }

        // On success the activity posts event 1100, carrying the edited bulletin when there is
        // one, and finishes. On error or exception it calls setSuccess and stays open, so the user
        // can retry.
        GlobalAPIDynamic.addBulletin(map, new HttpCallback<CallModel>() {
            @Override
            public void onError(int what, CallModel data) {
                setSuccess();
            }

            @Override
            public void onSuccess(CallModel data) {
                if (bulletin != null) {
                    EventBus.getDefault().post(new Event(1100, bulletin));
                } else {
                    EventBus.getDefault().post(new Event(1100));
                }
                finish();
            }

            @Override
            public void onException(int what, Throwable t) {
                setSuccess();
            }
        });
    }

    /**
     * Subscriber method with an empty body.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    /**
     * Static with a weak reference, so a queued message does not keep a destroyed activity in
     * memory. Messages arriving after the activity is collected are ignored.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BulletinAddActivity> mActivty;

        public MyHandler(BulletinAddActivity context) {
            mActivty = new WeakReference<>(context);
        }

        @Override
        public void handleMessage(Message msg) {
            BulletinAddActivity activity = mActivty.get();
            super.handleMessage(msg);
            if (activity != null) {
                switch (msg.what) {
                    // 1 sets the whole editor text to the parsed content.
                    case 1:
                        activity.et_add_content.setText(activity.loadedContent);
                        break;
                    // 2 builds the image markup for the uploaded URL via getURL and parses it off
                    // the main thread, which then posts message 3.
                    case 2:
                        activity.getSaveImgUrl(activity.et_add_content.getURL(activity.uploadedImageUrl));
                        break;
                    // 3 inserts the static uploaded bitmap together with the parsed span into the
                    // editor.
                    case 3:
                        activity.et_add_content.insertIcon(uploadedBitmap, activity.pendingImageSpan);
                        break;
                }
            }
        }
    }

}
