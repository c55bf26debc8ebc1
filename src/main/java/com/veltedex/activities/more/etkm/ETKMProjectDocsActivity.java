/*
 * Every list change goes through initData, which requests one folder's entries for the current
 * project, keyword and folder id, then rebuilds the rows in getData and refreshes the breadcrumb
 * label. Folder navigation, back navigation and search do not call initData directly. They change
 * currentFolderId and checkedAccessoryList and then set the search text, so the TextWatcher
 * reloads the list. checkedAccessoryList acts as a stack of entered folders and must stay in step
 * with currentFolderId. File rows open AttachmentDetailActivity with the matching Accessory from
 * the last response.
 */
package com.veltedex.activities.more.etkm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.ImageNameValueArrowAdapter;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.dialog.shared.ProjectSelectDialog;
import com.veltedex.model.more.etkm.KMProjectDocsResult;
import com.veltedex.model.project.Project;
import com.veltedex.model.project.ProjectFile;
import com.veltedex.model.shared.Accessory;
import com.veltedex.model.shared.VelteDexType;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.ToastShow;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists one folder level of a project's documents, with a search box and folder drill-down. A
 * project switcher appears only when VelteDexType.veltedexType is 4.
 */
public class ETKMProjectDocsActivity extends BaseActivity {

    @BindView(R.id.et_search)
    EditText searchEditText;
    @BindView(R.id.image_clear)
    ImageView image_clear;
    @BindView(R.id.listView)
    ListView mListView;
    @BindView(R.id.text_department_path)
    TextView textPath;
    @BindView(R.id.linear_empty)
    LinearLayout linear_empty;

    // 当前列表集合
    private List<Accessory> accessoryList;

    /**
     * Breadcrumb stack of entered folders. The last element is the folder being shown, and an
     * empty stack means the root.
     */
    private List<ProjectFile> checkedAccessoryList = new ArrayList<>();

    /**
     * Created in initView before any data arrives, so getData can rely on it being set.
     */
    ImageNameValueArrowAdapter<ProjectFile> fileAdapter;
    int position = 0;
    /**
     * Rows shown in the list. The caller clears it before getData appends, so old rows do not pile
     * up.
     */
    List<ProjectFile> files = new ArrayList<>();
    /**
     * "0" is the root folder. It is also sent in every request and reset to "0" when the project
     * changes.
     */
    String currentFolderId = "0";
    /**
     * Taken from the intent extra and may be null. In that case the first response fills it with
     * the name and id it returns.
     */
    private Project mProject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Views must be inflated and bound before initView and the first request touch them.
        setContentLayout(R.layout.activity_etkm_project_docs);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(currentFolderId);
    }

    /**
     * Turns each Accessory into a ProjectFile row, then switches between the list and the empty
     * view based on the resulting row count.
     */
    private void getData() {
        for (int i = 0; i < accessoryList.size(); i++) {
            Accessory accessory = accessoryList.get(i);

            // Folders get the folder icon and non-folders the document icon. Folders are also
            // forced viewable, so they always get the normal label colour and can be opened.
            int imageID = R.drawable.project_file_doc;
            if (accessory.isFolder()) {
                imageID = getFolderIcon();
            }
            if (accessory.isFolder()) {
                accessory.setCanView(true);
            }
            StringBuilder sb = new StringBuilder();
            // A size of zero or less leaves the value text empty. For example, size 0 shows
            // nothing, while a positive size shows getReadableSize().
            if (Integer.valueOf(accessory.getSize()) > 0) {
                sb.append(accessory.getReadableSize());
            }
            StringBuilder sb1 = new StringBuilder();
            // The child count is shown only when positive, so an empty folder shows no number.
            if (Integer.valueOf(accessory.getCount()) > 0) {
                sb1.append(Integer.valueOf(accessory.getCount()));
            }
            ProjectFile file = new ProjectFile(String.valueOf(accessory.getId()), imageID, accessory.getName(),
                    sb.toString(), accessory.isParentFolder(), accessory.isCanView(), accessory.isFolder(), sb1.toString());

            files.add(file);
        }

        fileAdapter.setValues(files);
        fileAdapter.notifyDataSetChanged();

        // Zero rows, including an empty search result, hide the list and show the empty
        // placeholder.
        if (files.size() == 0) {
            mListView.setVisibility(View.GONE);
            linear_empty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            linear_empty.setVisibility(View.GONE);
        }
    }

    private void initData(String folderId) {
        // Sends the current search text with the folder id, so navigating while a keyword is typed
        // filters the new folder too.
        Map<String, Object> params = Constant.queryMap(mUser, "getProjectDocs");
        params.put("folderID", folderId + "");
        params.put("keyword", searchEditText.getText().toString());
        // "0" is sent until a project is known.
        params.put("projectID", mProject == null ? "0" : mProject.projectID + "");

        GlobalAPIApplication.getProjectDocs(params, new HttpCallback<KMProjectDocsResult>() {
            @Override
            public void onException(int requestCode, Throwable e) {

            }

            @Override
            public void onSuccess(KMProjectDocsResult result) {
                // hasFocus is captured in afterTextChanged before the request. Focus is given back
                // to the search box only if it had focus when typing started the reload.
                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }
                if (mProject == null) {
                    mProject = new Project();
                    mProject.name = result.getName();
                    mProject.projectID = result.getId();
                }
                // The title always shows the name from the response, even when mProject was
                // already set.
                setTitle(result.getName());
                accessoryList = result.getEntries();
                files.clear();
                getData();

                showParentFolderTitle();
            }

            @Override
            public void onError(int requestCode, KMProjectDocsResult result) {
                // On error the project switch button is hidden along with showing the network
                // error.
                rightImage.setVisibility(View.GONE);
                setNetworkError();
            }
        });
    }

    /**
     * Back pops one folder level instead of leaving, while the breadcrumb is non-empty. With rows
     * shown it clicks row 0, which is taken to be the parent-folder entry, and if it is not, this back navigation
     * goes wrong. At the root the type is reset to 0 and the activity finishes.
     */
    private void isFinish() {
        // An empty breadcrumb means the root folder, so back leaves the activity.
        if (checkedAccessoryList == null || checkedAccessoryList.size() == 0) {
            VelteDexType.setVelteDexType(0);
            finish();
        } else if (mListView.getCount() == 0) {
            checkedAccessoryList.remove(checkedAccessoryList.size() - 1);
            // After popping, the new top of the stack is the folder to show, or the root when the
            // stack is now empty. Clearing the search text then triggers the reload.
            currentFolderId = checkedAccessoryList.isEmpty() ? "0" : checkedAccessoryList.get(checkedAccessoryList.size() - 1).idStr;
            searchEditText.setText("");
            searchEditText.clearFocus();
        } else {
            // getChildAt(0) is the first visible child, so it can be null if the list is
            // scrolled. Only the position and id drive the click handler, though.
            mListView.performItemClick(mListView.getChildAt(0), 0, mListView.getItemIdAtPosition(0));
        }
    }

    @Override
    public void onBackPressed() {
        isFinish();
    }

    private void projectSwitch() {
        // Only type 4 gets the project switch button. For other types rightImage is left as the
        // base activity set it.
        if (VelteDexType.veltedexType == 4) {
            rightImage.setVisibility(View.VISIBLE);
            rightImage.setImageResource(R.drawable.icon_change_second);
            rightImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final ProjectSelectDialog dialog = new ProjectSelectDialog(ETKMProjectDocsActivity.this, mProject,
                            String.valueOf(11));
                    dialog.setOnSelectFinished(new ProjectSelectDialog.OnSelectFinished() {
                        @Override
                        public void onFinished(List<Project> projectList) {
                            // Only the first selected project is used. Switching resets the
                            // breadcrumb and folder to the root before reloading.
                            mProject = projectList.get(0);
                            checkedAccessoryList.clear();
                            currentFolderId = "0";
                            initData("0");
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                }
            });
        }
    }

    @Override
    public void reload() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    private void showParentFolderTitle() {
        // Shows only the innermost folder name, not the full path.
        if (checkedAccessoryList != null && checkedAccessoryList.size() > 0) {
            textPath.setVisibility(View.VISIBLE);
            ProjectFile folder = checkedAccessoryList.get(checkedAccessoryList.size() - 1);

            textPath.setText(folder.name);
        } else {
            textPath.setVisibility(View.GONE);
        }
    }

    public void initListener() {
        // The top-left button leaves at once from any depth, unlike back, which pops one folder.
        leftImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VelteDexType.setVelteDexType(0);
                finish();
            }
        });

        projectSwitch();

        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every text change, including the setText("") used for navigation, so
                // each edit sends a new request.
                hasFocus = searchEditText.hasFocus();
                initData(currentFolderId);
                // The clear icon shows only when the trimmed text is non-empty. Whitespace-only
                // input still triggers a search, though the icon stays hidden.
                image_clear.setVisibility(TextUtils.isEmpty(searchEditText.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                final ProjectFile file = (ProjectFile) parent.getItemAtPosition(position);

                if (file.folder) {
                    // A parent-folder row pops the stack, while any other folder row pushes
                    // itself. In both cases the row's own id becomes the folder to load.
                    if (file.parentFolder) {
                        checkedAccessoryList.remove(checkedAccessoryList.size() - 1);
                    } else {
                        checkedAccessoryList.add(file);
                    }
                    currentFolderId = file.idStr;
                    // This setText is what actually loads the folder: afterTextChanged calls
                    // initData(currentFolderId).
                    searchEditText.setText("");
                    searchEditText.clearFocus();
                } else  {
                    if (!file.canView) {
                        ToastShow.MidToast(R.string.permission);
                        return;
                    }
                    Intent intent = new Intent(ETKMProjectDocsActivity.this, AttachmentDetailActivity.class);
                    // Looks up the Accessory whose id string matches the row's id and passes the
                    // first match as the "attachment" extra. Nothing starts if no entry matches.
                    for (int i = 0; i < accessoryList.size(); i++) {
                        Accessory accessory = accessoryList.get(i);
                        if (file.idStr.equals(accessory.getId() + "")) {
                            intent.putExtra("attachment", accessory);
                            startActivity(intent);
                            break;
                        }
                    }
                }

            }
        });
    }

    public void initView() {
        mProject = (Project) getIntent().getSerializableExtra("project");

        fileAdapter = new ImageNameValueArrowAdapter<ProjectFile>(this, null) {
            @Override
            public void setName(TextView textView, ProjectFile object) {
                // Viewable rows use the label colour and others the value colour. Folders always
                // count as viewable.
                int clsId = object.canView ? R.color.label_color : R.color.value_color;
                textView.setTextColor(ContextCompat.getColor(ETKMProjectDocsActivity.this, clsId));
                textView.setText(object.name);
            }

            @Override
            public void setImage(ImageView imageView, ProjectFile object) {
                imageView.setImageDrawable(ContextCompat.getDrawable(context, object.imageID));
            }

            @Override
            public void setValue(Button button, ProjectFile object) {
                // Folders show their child count and files their readable size. Either can be
                // empty from getData.
                button.setText(object.folder ? object.count : object.value);
            }

            @Override
            public void setArrow(ImageView arrowImageView, ProjectFile object) {
                // INVISIBLE rather than GONE, so the parent-folder row keeps the arrow's space and
                // stays aligned with the other rows.
                arrowImageView.setVisibility(object.parentFolder ? View.INVISIBLE : View.VISIBLE);
            }

        };
        mListView.setAdapter(fileAdapter);
    }

}
