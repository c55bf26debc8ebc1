/*
 * Browses a knowledge-base folder tree inside a selectable space, with a search box that filters
 * the folder being shown. Every load goes through initData, which sends the folder id, the search
 * text and currentSpaceId, then rebuilds the list from the returned docs. Navigation keeps a stack
 * of opened folders in checkedDocsBeanList. A row click or Back pushes or pops that stack, sets
 * currentFolderId and clears the search text, and the TextWatcher on that box is what actually
 * starts the reload. Choosing another space through the right-hand image resets to the root folder
 * and loads it directly.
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
import com.veltedex.dialog.stkm.KMLibrarySelectDialog;
import com.veltedex.model.more.etkm.KMKnowledgeResult;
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

public class ETKMKnowledgeActivity extends BaseActivity {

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

    /**
     * Raw entries from the last successful load; getData turns them into rows, and item clicks
     * look files up here by id.
     */
    private List<Accessory> docsBeanList;
    /**
     * Stack of folders opened from the root, with the last one being the folder shown; its name
     * goes into textPath, and an empty stack means the top level.
     */
    private List<ProjectFile> checkedDocsBeanList = new ArrayList<ProjectFile>();

    /**
     * Space chosen in the selection dialog and passed back to it as the preselection; null until
     * the switcher is first clicked after a load.
     */
    private KMKnowledgeResult.EntryBean.SpacesBean mSpacesBean;
    /**
     * Entry of the last successful response; while it is null the space switcher does nothing.
     */
    private KMKnowledgeResult.EntryBean entryBean;
    ImageNameValueArrowAdapter<ProjectFile> fileAdapter;
    /**
     * Rows given to the adapter; getData only appends, so the list is cleared before each rebuild.
     */
    List<ProjectFile> projectFiles = new ArrayList<ProjectFile>();
    /**
     * Folder being shown, with "0" as the root; reloads and search queries use it.
     */
    String currentFolderId = "0";
    /**
     * Space sent with each query; "0" at start, then replaced by the space the server reports as
     * current.
     */
    String currentSpaceId = "0";

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event evt) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_etkm_knowledge);
        // Views must be bound before the init calls, since each of them uses the bound fields.
        ButterKnife.bind(this);
        initView();
        initListener();
        initData(currentFolderId);
    }




    /**
     * 设置fileAdapter 中的数据
     */
    private void getData() {
        // One row per entry: a folder or document icon, size text only when the size parses to
        // more than 0, and a child count only when above 0, so a count of "3" gives "3" and "0"
        // gives an empty label.
        for (int i = 0; i < docsBeanList.size(); i++) {
            Accessory docsBean = docsBeanList.get(i);
            int iconId = docsBean.isFolder() ? R.drawable.project_file_folder_km : R.drawable.project_file_doc;
            String size = Integer.valueOf(docsBean.getSize()) > 0 ? docsBean.getReadableSize() : "";
            if (docsBean.isFolder()) {
                // Set before the row is built, so the canView copied into the row is true and
                // folder names are drawn in the label color.
                docsBean.setCanView(true);  //文件夹常可见
            }
            String count = Integer.valueOf(docsBean.getCount()) > 0 ? Integer.valueOf(docsBean.getCount()) + "" : "";
            ProjectFile projectFile = new ProjectFile(String.valueOf(docsBean.getId()),
                    iconId, docsBean.getName(), size.toString(), docsBean.isParentFolder(), docsBean.isCanView(), docsBean.isFolder(), count.toString());
            projectFiles.add(projectFile);
        }
        fileAdapter.setValues(projectFiles);
        fileAdapter.notifyDataSetChanged();
        // An empty result hides the list and shows the empty view instead.
        if (projectFiles.size() == 0) {
            mListView.setVisibility(View.GONE);
            linear_empty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            linear_empty.setVisibility(View.GONE);
        }
    }

    private void initData(String parent_id) {
        // The search text goes in as keyword, so the list holds matches within this folder and
        // space.
        Map<String, Object> map = Constant.queryMap(mUser, "getFirstWikiSpace"); //一级菜单
        map.put("folderID", "" + parent_id);
        map.put("keyword", "" + searchEditText.getText().toString());
        map.put("spaceID", "" + currentSpaceId);


        GlobalAPIApplication.getKnowledge(map, new HttpCallback<KMKnowledgeResult>() {
            @Override
            public void onSuccess(KMKnowledgeResult baseModel) {
                // hasFocus is captured in afterTextChanged before the request, so focus returns to
                // the search box after a reload started by typing.
                if (hasFocus) {
                    searchEditText.setFocusable(true);
                    searchEditText.setFocusableInTouchMode(true);
                    searchEditText.requestFocus();
                }
                rightImage.setVisibility(View.VISIBLE);
                entryBean = baseModel.getEntry();
                // The server's current space overrides the local id, so later queries use what it
                // reports.
                currentSpaceId = entryBean.getCurrentSpace().getId() + "";
                setTitle(entryBean.getCurrentSpace().getName());
                docsBeanList = baseModel.getEntry().getDocs();
                // Cleared here because getData appends to projectFiles.
                projectFiles.clear();
                getData();
                showParentFolderTitle();
            }

            @Override
            public void onException(int code, Throwable exception) {

            }

            @Override
            public void onError(int code, KMKnowledgeResult resultObject) {
                // Code 100 shows the empty state with the default wiki title; any other code shows
                // the data-error state, and both hide the space switcher.
                if (code == 100) {  //没有数据就出现无数据
                    setEmpty();
                    rightImage.setVisibility(View.GONE);
                    setTitle(getString(R.string.wiki));
                } else {
                    rightImage.setVisibility(View.GONE);
                    setDataError();
                }
            }
        });
    }

    /**
     * Back leaves only at the top level. Otherwise, with rows shown, it clicks row 0, which is
     * expected to be the parent-folder entry, so the folder stack is popped; with no rows it pops
     * the stack itself. getChildAt(0) can be null if no row is laid out.
     */
    private void isFinish() {
        if (checkedDocsBeanList == null || checkedDocsBeanList.size() == 0) {  //不存在被选中的文件夹
            VelteDexType.setVelteDexType(0);
            finish();
        } else if (mListView.getCount() == 0) {
            // With no rows to click, the stack is popped here and currentFolderId moves to the new
            // top, or to "0" once the stack is empty; clearing the text then reloads through the
            // TextWatcher.
            checkedDocsBeanList.remove(checkedDocsBeanList.size() - 1);
            currentFolderId = checkedDocsBeanList.isEmpty() ? "0" : checkedDocsBeanList.get(checkedDocsBeanList.size() - 1).idStr;
            searchEditText.setText("");
            searchEditText.clearFocus();
        } else {
            mListView.performItemClick( //该子项回调item单击
                    mListView.getChildAt(0),  //被点击的对象
                    0, //被点击对象的位置
                    mListView.getItemIdAtPosition(0)); //被点击对象的id
        }
    }


    /**
     * 项目切换
     */
    private void projectSwitch() {
        // The switcher image is shown again after each successful load and hidden on errors.
        rightImage.setVisibility(View.VISIBLE);
        rightImage.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_change_second));
        rightImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a preselection from the current space the first time, so the dialog opens
                // with the space being shown.
                if (mSpacesBean == null && entryBean != null) {
                    KMKnowledgeResult.EntryBean.SpacesBean spacesBean = new KMKnowledgeResult.EntryBean.SpacesBean();
                    KMKnowledgeResult.EntryBean.CurrentSpaceBean tempCurrentSpace = entryBean.getCurrentSpace();
                    spacesBean.setName(tempCurrentSpace.getName());
                    spacesBean.setId(tempCurrentSpace.getId());
                    mSpacesBean = spacesBean;
                }
                // Without a loaded entry there is no space list to offer.
                if (entryBean == null) {
                    return;
                }
                final KMLibrarySelectDialog dialog = new KMLibrarySelectDialog(ETKMKnowledgeActivity.this, entryBean.getSpaces(), mSpacesBean);
                dialog.setOnSelectFinished(new KMLibrarySelectDialog.OnSelectFinished() {
                    @Override
                    public void onFinished(KMKnowledgeResult.EntryBean.SpacesBean spacesBean) {
                        mSpacesBean = spacesBean;
                        currentSpaceId = String.valueOf(mSpacesBean.getId());
                        setTitle(mSpacesBean.getName());
                        searchEditText.clearFocus();
                        // A new space starts at its root folder "0" with an empty folder stack.
                        // currentFolderId is reset too, so a later reload uses the new root.
                        currentFolderId = "0";
                        checkedDocsBeanList.clear();
                        // Loaded directly because the search text is not cleared here, so no
                        // watcher fires; any keyword already typed still applies.
                        initData("0");
                        dialog.dismiss();
                    }

                });

                dialog.show();
            }
        });

    }


    /**
     * 显示父文件夹的标题
     */
    private void showParentFolderTitle() {
        if (checkedDocsBeanList != null && checkedDocsBeanList.size() > 0) {
            textPath.setVisibility(View.VISIBLE);
            int size = checkedDocsBeanList.size();
            ProjectFile projectFile = checkedDocsBeanList.get(size - 1);  //最后一个选中的文件夹
            textPath.setText(projectFile.name);
        } else {
            textPath.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化事件
     */
    public void initListener() {
        // Leaves at once from any depth, unlike Back, which steps up one folder.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every text change, including the clear done by navigation, records focus and
                // reloads the current folder with the new keyword.
                hasFocus = searchEditText.hasFocus();
                initData(currentFolderId);
                image_clear.setVisibility(TextUtils.isEmpty(searchEditText.getText().toString().trim()) ? View.GONE : View.VISIBLE);
            }
        });


        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {  //view当前被点击的项目 position当前被点击的项目的位置
                ProjectFile projectFile = (ProjectFile) parent.getItemAtPosition(position);

                // Files open only when viewable; otherwise a permission toast is shown.
                if (!projectFile.folder) {   //假设不是文件夹，如果可以查看（帖子/文档）
                    if (!projectFile.canView) {  //不可见出弹框提示 无权限
                        ToastShow.MidToast(R.string.permission);
                    } else {
                        Intent baseTaskIntent = new Intent(ETKMKnowledgeActivity.this, AttachmentDetailActivity.class);
                        baseTaskIntent.putExtra("docType", 1);
                        // The attachment is found by comparing the row's id string with each
                        // entry's id; if none matches, nothing is started.
                        for (int i = 0; i < docsBeanList.size(); i++) {
                            Accessory docsBean = docsBeanList.get(i);
                            if (projectFile.idStr.equals(String.valueOf(docsBean.getId()))) {
                                baseTaskIntent.putExtra("attachment", docsBean);
                                startActivity(baseTaskIntent);
                                break;
                            }
                        }
                    }
                    return;
                }
                // A parent-folder row pops the stack and any other folder row pushes onto it;
                // currentFolderId takes the clicked row's id either way.
                if (projectFile.parentFolder) { //true 返回父目录 父目录为当前目录
                    checkedDocsBeanList.remove(checkedDocsBeanList.size() - 1); //移除最后一个选中的文件夹
                } else {
                    checkedDocsBeanList.add(projectFile);//当前文件夹
                }
                currentFolderId = projectFile.idStr;
                // Clearing the text fires afterTextChanged, which performs the reload for
                // currentFolderId.
                searchEditText.setText("");
                searchEditText.clearFocus();  //转移焦点

            }
        });
    }

    /**
     * 初始化View
     */
    public void initView() {
        // Created with no values; getData supplies the rows after each load.
        fileAdapter = new ImageNameValueArrowAdapter<ProjectFile>(this, null) {
            @Override
            public void setArrow(ImageView imageView, ProjectFile value) {
                // INVISIBLE rather than GONE keeps the arrow's space, so parent rows keep the same
                // layout as the others.
                imageView.setVisibility(value.parentFolder ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void setImage(ImageView imageView, ProjectFile value) {
                imageView.setImageDrawable(ContextCompat.getDrawable(ETKMKnowledgeActivity.this.context, value.imageID));
            }

            @Override
            public void setName(TextView textView, ProjectFile value) {
                int color = value.canView ? R.color.label_color : R.color.value_color;
                textView.setTextColor(ContextCompat.getColor(ETKMKnowledgeActivity.this, color));
                textView.setText(value.name);   //标题名字

            }

            @Override
            public void setValue(Button button, ProjectFile value) {
                // Folder rows show their child count, other rows show their value.
                button.setText(value.folder ? value.count : value.value);
            }
        };
        mListView.setAdapter(fileAdapter);
    }

    @Override
    public void onBackPressed() {
        isFinish();

    }

    @Override
    public void reload() {
        // Re-queries the current folder with the current keyword and space.
        initData(currentFolderId);
    }

}
