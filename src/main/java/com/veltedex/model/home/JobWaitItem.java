/*
 * Home-screen entry with a schema code, image, name and count. schemaID picks both the screen that
 * openItem starts and the drawable that getImageResId returns. Only the codes -200, -100, 38 and
 * 51 open a screen.
 */
package com.veltedex.model.home;

import android.content.Intent;

import com.veltedex.R;
import com.veltedex.activities.form.FormMenuActivity;
import com.veltedex.activities.mine.DeliverableActivity;
import com.veltedex.activities.mine.MilepostActivity;
import com.veltedex.activities.mine.TasksActivity;
import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.utils.shared.ToastShow;

public class JobWaitItem {

    public int schemaID;
    public String image;
    public String name;
    public int count;

    /**
     * An unknown code shows the no-permission toast and starts nothing. For a known code, the
     * item's name is passed to the started screen as the title extra.
     */
    public static void openItem(BaseActivity aty, JobWaitItem info) {
        Intent intent = null;

        switch (info.schemaID) {
            case -200:
                // 自定义表单
                intent = new Intent(aty, FormMenuActivity.class);
                break;
            case -100:
                // 里程碑
                intent = new Intent(aty, MilepostActivity.class);
                break;
            case 38:
                // 交付物管理
                intent = new Intent(aty, DeliverableActivity.class);
                break;

            case 51:
                // 我的任务
                intent= new Intent(aty, TasksActivity.class);
                break;
            


            default:
                ToastShow.MidToast(R.string.no_permission);
                break;

        }

        // intent stays null only when the default branch ran.
        if (null != intent) {
            intent.putExtra("title", info.name);

            aty.startActivity(intent);
        }
    }

    public int getImageResId() {
        // The -1 start value is never returned, because every branch, including default, assigns a
        // drawable; unknown codes reuse the deliverables icon.
        int res = -1;
        switch (schemaID) {
            case -200:
                res = R.drawable.home_work_item;
                break;

            case -100:
                res = R.drawable.home_milestone;
                break;
            case 38:
                res = R.drawable.home_deliverables;
                break;
            case 51:
                res = R.drawable.home_task;
                break;

            default:
                res = R.drawable.home_deliverables;
                break;

        }

        return res;
    }
}
