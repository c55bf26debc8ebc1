/*
 * Shows a project's road map as a two-level expandable list of releases, each of which can open to
 * show its iterations. LoadData asks GlobalAPIALM for the releases and turns each release's items
 * into sub-items. It then rebuilds the shared list and switches between the empty panel and the
 * content panel. The host must be an ALMHomeActivity, whose selected project scopes both the
 * request and every detail screen opened from a row. Data is loaded only by initData and by events
 * of type 1 or 2000, because pull-to-refresh and load-more are switched off.
 */
package com.veltedex.fragment.alm;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.veltedex.R;
import com.veltedex.activities.more.etalm.ALMHomeActivity;
import com.veltedex.activities.more.etalm.RoadMapIterationActivity;
import com.veltedex.activities.more.etalm.RoadMapIterationWorkItemActivity;
import com.veltedex.activities.more.etalm.RoadMapReleaseActivity;
import com.veltedex.activities.more.etalm.RoadMapReleaseUserStoryActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.api.CallModel;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIALM;
import com.veltedex.fragment.BaseFragment;
import com.veltedex.model.more.etalm.RoadMapIteration;
import com.veltedex.model.more.etalm.RoadMapRelease;
import com.veltedex.model.shared.Event;
import com.veltedex.utils.shared.Constant;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RoadMapFragment extends BaseFragment {

    private SmartRefreshLayout refreshLayout;
    /**
     * The adapter is built over this same instance and keeps it as its data, so changes only show
     * after a notify call. It holds the releases and, once a release is expanded, the iterations
     * the adapter inserts after it.
     */
    private ArrayList<MultiItemEntity> list = new ArrayList<>();

    private ExpandablePerformanceAdapter adapter;
    private SwipeMenuRecyclerView mRecyclerView;
    private LinearLayout linear_empty;
    private LinearLayout linear_content;

    /**
     * Shows the host's progress dialog, then fetches releases for the current project. When clear
     * is false, new releases are appended after the existing ones. The dialog is dismissed on
     * success, error and exception.
     */
    public void LoadData(boolean clear){

        ((ALMHomeActivity) getActivity()).showProgressDialog(true);

        // Request parameters start from the user-based query map for the key almRoutArray; with no
        // selected project, no projectID is sent.
        Map paramsMap = Constant.queryMap(((BaseActivity) getActivity()).mUser, "almRoutArray");

        if (((ALMHomeActivity) getActivity()).mProject != null)
        {
            paramsMap.put("projectID", ((ALMHomeActivity) getActivity()).mProject.projectID);
        }

        GlobalAPIALM.getRoadMapArray(paramsMap, new HttpCallback<CallModel<List<RoadMapRelease>>>() {

            @Override
            public void onSuccess(CallModel<List<RoadMapRelease>> model) {

                // Clearing waits for the response, so the old rows stay on screen while the
                // request runs, and a failed request leaves them as they were.
                if (clear) {
                    list.clear();
                }

                // Each release's items are copied into its sub-item list so the adapter can expand
                // it; a release with null items stays a parent with nothing to expand.
                for (int i = 0; i < model.data.size(); i++) {

                    RoadMapRelease releaseDto = model.data.get(i);

                    if (releaseDto.items != null)
                    {
                        for (int j = 0; j < releaseDto.items.size(); j++)
                        {
                            releaseDto.addSubItem(releaseDto.items.get(j));
                        }
                    }

                    list.add(releaseDto);
                }

                // One full refresh after the loop covers both the clearing and the appending case.
                adapter.notifyDataSetChanged();

                // The empty check looks at the whole list, so with clear false a response with no
                // releases still shows the content panel when earlier rows remain.
                if (list.size() == 0)
                {
                    linear_empty.setVisibility(View.VISIBLE);
                    linear_content.setVisibility(View.GONE);
                }
                else
                {
                    linear_content.setVisibility(View.VISIBLE);
                    linear_empty.setVisibility(View.GONE);
                }

                mContext.dimissProgressDialog();
            }

            @Override
            public void onError(int code, CallModel<List<RoadMapRelease>> model) {

                mContext.dimissProgressDialog();
            }

            @Override
            public void onException(int code, Throwable e) {

                mContext.dimissProgressDialog();
            }
        });
    }

    /**
     * Views are looked up through getView(), so this must run after the fragment's view exists;
     * the adapter is created over list before any load fills it. Refresh and load-more are both
     * disabled, so the refresh layout offers neither gesture.
     */
    @Override
    protected void initView() {

        refreshLayout = getView().findViewById(R.id.refreshLayout);
        mRecyclerView = getView().findViewById(R.id.recycler_view);
        linear_empty = getView().findViewById(R.id.linear_empty);
        linear_content = getView().findViewById(R.id.linear_content);

        adapter = new ExpandablePerformanceAdapter(list);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    protected void initData() {

        // Always a full reload: the list is replaced, never appended to.
        LoadData(true);
    }

    @Override
    protected void initListener() {

    }

    /**
     * Runs on the main thread; event types 1 and 2000 both trigger a full reload through
     * updataFragment, and every other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
        switch (event.getType()) {
            case 1:
            case 2000:
                updataFragment();
                break;
        }
    }

    public void updataFragment() {
        initData();
    }

    @Override
    public int getLayoutId() {

        return R.layout.fragment_alm_roadmap;
    }

    /**
     * There are two row types: 0 binds a RoadMapRelease with the parent layout, and 1 binds a
     * RoadMapIteration with the child layout. The type each entity reports picks both the layout
     * and the case in bindItem.
     */
    private class ExpandablePerformanceAdapter extends BaseMultiItemQuickAdapter {

        public ExpandablePerformanceAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.item_road_map_parent);
            addItemType(1, R.layout.item_road_map_child);
        }

        protected void bindItem(final BaseViewHolder holder, MultiItemEntity item) {

            switch (holder.getItemViewType()) {

                case 0:

                    final RoadMapRelease release = (RoadMapRelease) item;

                    // The first release hides its top connector line. If the first entry in list
                    // has releaseID 7, the row for release 7 hides line_top, and every other
                    // release row shows both line_top and line_down.
                    if(list.size() > 0 ){

                        if (release.releaseID == ((RoadMapRelease) list.get(0)).releaseID){
                            holder.setVisible(R.id.line_top, false);
                        }
                        else {
                            holder.setVisible(R.id.line_top, true);
                            holder.setVisible(R.id.line_down, true);
                        }
                    }

                    // Arrow visibility follows leftIcon, and the arrow image points up while the
                    // release is expanded and down while it is collapsed, so a rebind after
                    // expanding or collapsing flips it.
                    holder.setText(R.id.tv_name, release.name)
                            .setText(R.id.tv_time, release.releaseTime)
                            .setText(R.id.tv_count, release.count+"")
                            .setVisible(R.id.image_arrow, release.leftIcon)
                            .setImageResource(R.id.image_arrow, release.isExpanded() ? R.drawable.arrow_up_alm : R.drawable.arrow_down_ppm);

                    // 状态
                    int rStatus = -1;
                    // The icon string is mapped to an index and then to a drawable; for example,
                    // "release2" gives rStatus 2 and icon_road_map_release_2. Any other string
                    // leaves rStatus at -1 and sets no image.
                    switch (release.releaseIcon)
                    {
                        case "release0":
                            rStatus = 0;
                            break;

                        case "release1":
                            rStatus = 1;
                            break;

                        case "release2":
                            rStatus = 2;
                            break;

                        case "release3":
                            rStatus = 3;
                            break;
                    }

                    switch (rStatus)
                    {
                        case 0:
                            holder.setImageResource(R.id.image_state, R.drawable.icon_road_map_release_0);
                            break;

                        case 1:
                            holder.setImageResource(R.id.image_state, R.drawable.icon_road_map_release_1);
                            break;

                        case 2:
                            holder.setImageResource(R.id.image_state, R.drawable.icon_road_map_release_2);
                            break;

                        case 3:
                            holder.setImageResource(R.id.image_state, R.drawable.icon_road_map_release_3);
                            break;
                    }


                    // The position is read at click time with getAdapterPosition, because
                    // expanding or collapsing other releases shifts rows after this one was bound.
                    // Expand inserts the release's sub-items below it, and collapse removes them.
                    holder.getView(R.id.image_arrow).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int pos = holder.getAdapterPosition();
                            if (release.isExpanded()) {
                                collapse(pos);
                            } else {
                                expand(pos);
                            }
                        }
                    });


                    // Tapping the name opens the release detail screen keyed by releaseID.
                    holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // These launches pass projectID only when a project is selected, as
                            // LoadData allows a null project.
                            Intent intent = new Intent(getActivity(),RoadMapReleaseActivity.class);
                            intent.putExtra("releaseID", release.releaseID);
                            if (((ALMHomeActivity) getActivity()).mProject != null)
                            {
                                intent.putExtra("projectID", ((ALMHomeActivity) getActivity()).mProject.projectID);
                            }
                            startActivity(intent);
                        }
                    });

                    // Tapping the count opens that release's user story list, passing its name
                    // along with releaseID.
                    holder.getView(R.id.tv_count).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(getActivity(),RoadMapReleaseUserStoryActivity.class);
                            intent.putExtra("name", release.name);
                            intent.putExtra("releaseID", release.releaseID);
                            if (((ALMHomeActivity) getActivity()).mProject != null)
                            {
                                intent.putExtra("projectID", ((ALMHomeActivity) getActivity()).mProject.projectID);
                            }
                            startActivity(intent);
                        }
                    });
                    break;

                case 1:

                    // Child rows bind the same view ids as parent rows but from the iteration's
                    // spring fields, with no arrow and no connector lines.
                    final RoadMapIteration iteration = (RoadMapIteration) item;

                    holder.setText(R.id.tv_name, iteration.springName)
                            .setText(R.id.tv_time, iteration.springTime)
                            .setText(R.id.tv_count, iteration.springCount+"");

                    // 状态
                    int iStatus = -1;
                    // Only three iteration icons exist: "spring0" to "spring2" map to indices 0 to
                    // 2 and to icon_road_map_iteration_0 to _2. Any other string sets no image.
                    switch (iteration.springIcon)
                    {
                        case "spring0":
                            iStatus = 0;
                            break;

                        case "spring1":
                            iStatus = 1;
                            break;

                        case "spring2":
                            iStatus = 2;
                            break;
                    }

                    switch (iStatus)
                    {
                        case 0:
                            holder.setImageResource(R.id.image_state, R.drawable.icon_road_map_iteration_0);
                           break;

                        case 1:
                            holder.setImageResource(R.id.image_state, R.drawable.icon_road_map_iteration_1);
                           break;

                        case 2:
                            holder.setImageResource(R.id.image_state, R.drawable.icon_road_map_iteration_2);
                           break;
                    }

                    // Tapping the name opens the iteration detail screen keyed by springID.
                    holder.getView(R.id.tv_name).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(getActivity(),RoadMapIterationActivity.class);
                            intent.putExtra("springID", iteration.springID);
                            if (((ALMHomeActivity) getActivity()).mProject != null)
                            {
                                intent.putExtra("projectID", ((ALMHomeActivity) getActivity()).mProject.projectID);
                            }
                            startActivity(intent);
                        }
                    });

                    // Tapping the count opens the iteration's work item list with springName and
                    // springID.
                    holder.getView(R.id.tv_count).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            Intent intent = new Intent(getActivity(),RoadMapIterationWorkItemActivity.class);
                            intent.putExtra("springName", iteration.springName);
                            intent.putExtra("springID", iteration.springID);
                            if (((ALMHomeActivity) getActivity()).mProject != null)
                            {
                                intent.putExtra("projectID", ((ALMHomeActivity) getActivity()).mProject.projectID);
                            }
                            startActivity(intent);
                        }
                    });
                    break;
            }
        }

        /**
         * The library calls convert for each row with an untyped item, which is passed on to
         * bindItem as a MultiItemEntity; there holder.getItemViewType() picks the binding.
         */
        @Override
        protected void convert(BaseViewHolder holder, Object item) {

            bindItem(holder,(MultiItemEntity)item);
        }
    }
}
