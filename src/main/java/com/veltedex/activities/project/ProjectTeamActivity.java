/*
 * Shows a project's team as an expandable list of user groups, each group listing its members.
 * onCreate binds the views, then initView reads the Project extra and attaches the adapter, and
 * then initData requests the team for that project. On success the response list replaces datas,
 * which the activity and its inner adapter share. The adapter's notifyDataSetChanged then expands
 * every group. Tapping a member opens TeamUserInfoActivity with that user's ID, and the phone icon
 * opens the dialer. datas stays null until the first successful response, and the adapter's counts
 * treat null as empty.
 */
package com.veltedex.activities.project;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.activities.team.TeamUserInfoActivity;
import com.veltedex.api.HttpCallback;
import com.veltedex.api.biz.GlobalAPIApplication;
import com.veltedex.model.project.Project;
import com.veltedex.model.project.ProjectTeam;
import com.veltedex.model.project.TeamUserGroup;
import com.veltedex.model.shared.Event;
import com.veltedex.model.team.TeamUser;
import com.veltedex.utils.shared.Constant;
import com.veltedex.utils.shared.StringUtils;
import com.veltedex.views.home.CircleImageView;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProjectTeamActivity extends BaseActivity {
    /**
     * Set only in onSuccess, so it is null before the first successful load; getGroupCount and
     * getChildrenCount return 0 in that case.
     */
    private List<TeamUserGroup> datas;
    private Project mProject;
    private BaseExpandableListAdapter mAdapter;
    @BindView(R.id.elv_team_user)
    ExpandableListView listView;
    @BindView(R.id.btn_switch)
    Button projectSwitcher;

    /**
     * Relies on initView having run first, since it reads mProject here and calls mAdapter in the
     * success callback.
     */
    public void initData() {
        // Starts from the parameters Constant.queryMap builds for mUser and the "projectRoleList"
        // name, then adds the project ID; appending "" turns the ID into its string form.
        Map map = Constant.queryMap(mUser, "projectRoleList");
        map.put("projectID", mProject.projectID + "");

        GlobalAPIApplication.getProjectTeam(map, new HttpCallback<ProjectTeam>() {
            @Override
            public void onError(int status, ProjectTeam mHomeData) {
                dimissProgressDialog();
            }

            @Override
            public void onException(int Exception, Throwable e) {
                dimissProgressDialog();
            }

            @Override
            public void onSuccess(ProjectTeam mHomeData) {
                // Replaces the list reference rather than filling it, so the adapter reads the new
                // data through the shared field; if the response's data is null, the list shows no
                // groups.
                datas = mHomeData.data;
                // Goes through the adapter's override, which also expands every loaded group.
                mAdapter.notifyDataSetChanged();
                dimissProgressDialog();
            }
        });
    }

    public void initListener() {

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The positions come straight from the list, so they index the same groups and
                // items the adapter reported.
                final TeamUser user = datas.get(groupPosition).itemList.get(childPosition);

                Intent i = new Intent(ProjectTeamActivity.this, TeamUserInfoActivity.class);
                i.putExtra("userID", user.getUserID());
                startActivity(i);
                // Returning false tells ExpandableListView the click was not consumed.
                return false;
            }
        });
    }

    public void initView() {
        // The "project" extra must be present: its name sets the title here, and initData reads
        // its projectID.
        mProject = (Project) getIntent().getSerializableExtra("project");
        setTitle(mProject.name);
        projectSwitcher.setText(R.string.team);

        mAdapter = new TeamUserAdapter();
        listView.setAdapter(mAdapter);
        // Removes the built-in expand indicator, since getGroupView draws its own up or down
        // arrow.
        listView.setGroupIndicator(null);
    }

    class TeamUserAdapter extends BaseExpandableListAdapter {

        @Override
        public TeamUser getChild(int groupPosition, int childPosition) {
            // Has no null checks; it is only asked for positions that getChildrenCount reported,
            // and that count is 0 for null groups or lists.
            return datas.get(groupPosition).itemList.get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // IDs are plain positions, which is why hasStableIds returns false.
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildViewHolder viewHolder = null;
            // Inflates and caches the row's views only for a new row; a recycled row brings its
            // ChildViewHolder back through the tag.
            if (convertView == null) {
                convertView = View.inflate(ProjectTeamActivity.this, R.layout.list_item_project_team_user, null);
                viewHolder = new ChildViewHolder();
                viewHolder.userIcon = (CircleImageView) convertView.findViewById(R.id.iv_team_user_icon);
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_label);
                viewHolder.positionName = (TextView) convertView.findViewById(R.id.tv_sub_label);
                viewHolder.cellphoneNum = (TextView) convertView.findViewById(R.id.tv_sub_label_desc);
                viewHolder.phoneIcon = (ImageView) convertView.findViewById(R.id.iv_phone);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ChildViewHolder) convertView.getTag();
            }

            final TeamUser user = getChild(groupPosition, childPosition);
            viewHolder.name.setText(user.getDisplayName());
            viewHolder.positionName.setText(user.roleName);
            // A recycled row keeps the previous user's text and icon state, so both branches must
            // set the number and the icon visibility.
            if (StringUtils.isNotBlank(user.getCellphone())) {
                viewHolder.cellphoneNum.setText(user.getCellphone());

                viewHolder.phoneIcon.setVisibility(View.VISIBLE);
                // The listener is set again on every bind so that a recycled icon dials the user
                // now shown, captured through the final local.
                viewHolder.phoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number filled in, but the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        intent.setData(Uri.parse("tel:" + user.getCellphone()));
                        startActivity(intent);
                    }
                });
            } else {
                viewHolder.cellphoneNum.setText("");
                viewHolder.phoneIcon.setVisibility(View.GONE);
            }

            // The avatar URL comes from mUser.getImageWithUrl with this member's user ID and
            // URL_PATH; loading into the same view again makes Glide drop the recycled row's
            // previous request.
            Glide.with(ProjectTeamActivity.this)
                    .load(mUser.getImageWithUrl(mUser, user.getUserID(), URL_PATH))
                    .apply(options)
                    .into(viewHolder.userIcon);
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Returns zero children when nothing has loaded yet or the group entry or its user list
            // is null.
            return datas == null || datas.get(groupPosition) == null || datas.get(groupPosition).itemList == null ? 0 : datas.get(groupPosition).itemList.size();
        }

        @Override
        public TeamUserGroup getGroup(int groupPosition) {
            return datas.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return datas == null ? 0 : datas.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            GroupViewHolder viewHolder = null;
            if (convertView == null) {
                convertView = View.inflate(ProjectTeamActivity.this, R.layout.list_item_project_team_user_expandable_group, null);
                viewHolder = new GroupViewHolder();
                viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
                viewHolder.count = (TextView) convertView.findViewById(R.id.tv_count);
                viewHolder.arrow = (ImageView) convertView.findViewById(R.id.iv_image);
                viewHolder.layout_Separator = (LinearLayout) convertView.findViewById(R.id.layout_Separator);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (GroupViewHolder) convertView.getTag();
            }

            TeamUserGroup teamGroup = getGroup(groupPosition);
            viewHolder.name.setText(teamGroup.name);
            // The count is the size of the member list, or blank when the list is null, so an
            // empty list shows "0".
            viewHolder.count.setText(teamGroup.itemList == null ? "" : (teamGroup.itemList.size() + ""));
            // The arrow follows the current expansion state, so it flips each time the group is
            // rebound after a toggle.
            if (isExpanded) {
                viewHolder.arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_up_ppm));
            } else {
                viewHolder.arrow.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.arrow_down_gray));
            }
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        // Keeps every group expanded after the data changes
        @Override
        public void notifyDataSetChanged() {
            // The super call comes first so the list knows the new group count before the groups
            // are expanded; with 3 groups the loop calls expandGroup for 0, 1 and 2.
            super.notifyDataSetChanged();
            if (datas != null && datas.size() > 0) {
                for (int position = 0; position < datas.size(); position++) {
                    listView.expandGroup(position);
                }
            }
        }

        class ChildViewHolder {
            public TextView name;
            public TextView positionName;
            public TextView cellphoneNum;
            public CircleImageView userIcon;
            public ImageView phoneIcon;
        }

        class GroupViewHolder {
            public TextView name;
            public TextView count;
            public ImageView arrow;
            public LinearLayout layout_Separator;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, and the bound views must exist before
        // initView uses listView and projectSwitcher.
        setContentLayout(R.layout.activity_project_team);
        ButterKnife.bind(this);
        initView();
        initListener();
        initData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Event event) {
    }

    @Override
    public void reload() {
        // Each callback outcome closes the dialog again, so it does not stay on screen after the
        // request finishes.
        showProgressDialog(true);
        initData();
    }
}
