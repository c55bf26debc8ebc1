/*
 * Shows picked media in a three-column grid whose add tile opens SelectPicDialog, and tapping a
 * thumbnail previews it as an image, video or audio through PictureSelector. The list given to the
 * constructor is handed to the adapter and to each picker dialog, and update swaps in a new list
 * and reattaches the adapter. The click listeners read the selectList field at click time, so
 * after update both adding and previewing use the new list. The context must be a BaseActivity.
 */
package com.veltedex.views.home;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.adapter.shared.GridImageAdapter;
import com.veltedex.dialog.shared.SelectPicDialog;
import com.veltedex.utils.shared.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class AttachmentPicView extends FrameLayout {

    private BaseActivity mContext;

    private RecyclerView recyclerView;
    private GridImageAdapter adapter;
    /**
     * The empty list is replaced by the constructor argument before init runs.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * The picker limit, selection mode and camera flag are passed unchanged to SelectPicDialog,
     * and the limit also caps the adapter.
     */
    int maxSelectNum = 9;
    int selectMode = 2;
    boolean showCamera = false;

    public AttachmentPicView(Context context, List<LocalMedia> medias) {
        super(context);
        this.mContext = (BaseActivity) context;
        this.selectList = medias;
        init();
    }

    private void init() {
        View pictures = View.inflate(mContext, R.layout.attachments_pic_view, null);
        this.addView(pictures);
        recyclerView = pictures.findViewById(R.id.recyclerView);
        // FullyGridLayoutManager lays the grid out in three vertical columns.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(mContext,
                3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new GridImageAdapter(mContext,new GridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                SelectPicDialog selectPicDialog = new SelectPicDialog(mContext, selectList, maxSelectNum,selectMode,showCamera);
                selectPicDialog.show();
            }
        });
        adapter.setList(selectList);
        adapter.setSelectMax(maxSelectNum);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new GridImageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards the empty list; position is taken as an index into selectList, so the
                // adapter's positions must match that list.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // Media types other than the three handled below open no preview.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(mContext).themeStyle(R.style.picture_select_style).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(mContext).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(mContext).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });

        // Calls the activity's clearCache each time a view is built.
        mContext.clearCache();
    }

    /**
     * Replaces both the field and the adapter's list, then sets the adapter again so the grid
     * rebinds to the new items.
     */
    public void update(List<LocalMedia> medias) {
        this.selectList = medias;
        this.adapter.setList(medias);
        this.recyclerView.setAdapter(this.adapter);
    }
}
