/*
 * Static helper that builds and shows a new modal dialog with a title, a body text and a cancel
 * button, sized to a fraction of the screen width. Nothing is returned, so callers cannot dismiss
 * it themselves.
 */
package com.veltedex.dialog.shared;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;

/**
 * 表单，选项弹框
 */

public class FormItemDialog {
    /**
     * The context must be a BaseActivity, because the cancel color comes from getBaseColor. s is
     * the title and sContent the body.
     */
    public static void showItemDialog(Context context, String s, String sContent) {
        WindowManager m = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display d = m.getDefaultDisplay();

        final Dialog dialog = new Dialog(context, R.style.DetailDialog);
        dialog.setContentView(R.layout.dialog_form_item);
        // A transparent window background lets only the layout's own background show around the
        // content.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        LinearLayout lLayoutBg = dialog.findViewById(R.id.lLayout_bg);
        TextView title = dialog.findViewById(R.id.title);
        TextView content = dialog.findViewById(R.id.content);
        TextView cancel = dialog.findViewById(R.id.cancel);
        cancel.setTextColor(ContextCompat.getColor(context, ((BaseActivity) context).getBaseColor()));

        // 获取屏幕的宽
        Point size = new Point();
        d.getSize(size);
        int width = size.x;

        // Example: a display 1080 px wide gives 1080 × 0.85 = 918 px. The height wraps the
        // content.
        lLayoutBg.setLayoutParams(new FrameLayout.LayoutParams((int) (width * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT));// 设置对话框宽度为屏幕的0.85倍
        title.setText(s);
        content.setText(sContent);

        //点击取消按钮dialog消失
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.setCancelable(true);//可通过返回键取消
        dialog.setCanceledOnTouchOutside(true);//触摸dialog之外的地方dialog消失
        dialog.show();
    }
}
