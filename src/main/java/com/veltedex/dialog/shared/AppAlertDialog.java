/*
 * Builds a small centered confirm dialog in fluent style. The constructor keeps the context and
 * display; builder() inflates the view with every part hidden; the setters fill in text and raise
 * show flags; show() turns those flags into visibility and button backgrounds before displaying.
 * builder() must run before any setter or show(), because they read the views and dialog it
 * creates. Each button listener is wrapped so the dialog closes after the caller's code runs.
 */
package com.veltedex.dialog.shared;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.support.v4.content.ContextCompat;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltedex.R;
import com.veltedex.activities.shared.BaseActivity;

public class AppAlertDialog {
    private Context context;
    private Dialog dialog;
    private LinearLayout lLayout_bg;
    private TextView txt_title;
    private TextView txt_msg;
    private Button btn_neg;
    private Button btn_pos;
    private ImageView img_line;
    private Display display;

    /**
     * Raised by the matching setters and read only in setLayout. They are never cleared, so a
     * second show() applies the same layout again.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;

    public AppAlertDialog(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    /**
     * Applies the show flags at show time. With neither title nor message, the title falls back to
     * the hint string. With no buttons, a single confirm button appears that only dismisses. Two
     * buttons get left and right backgrounds plus the divider, and one button gets the single
     * background.
     */
    private void setLayout() {
        if (!showTitle && !showMsg) {
            txt_title.setText(context.getResources().getString(R.string.hint));
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txt_title.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txt_msg.setVisibility(View.VISIBLE);
        }

        if (!showPosBtn && !showNegBtn) {
            btn_pos.setText(context.getResources().getString(R.string.confirm_str));
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
            btn_pos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        if (showPosBtn && showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_right_selector);
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_left_selector);
            img_line.setVisibility(View.VISIBLE);
        }

        if (showPosBtn && !showNegBtn) {
            btn_pos.setVisibility(View.VISIBLE);
            btn_pos.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }

        if (!showPosBtn && showNegBtn) {
            btn_neg.setVisibility(View.VISIBLE);
            btn_neg.setBackgroundResource(R.drawable.alertdialog_single_selector);
        }
    }

    public AppAlertDialog builder() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);

        lLayout_bg = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txt_title = (TextView) view.findViewById(R.id.txt_title);
        txt_title.setVisibility(View.GONE);
        txt_msg = (TextView) view.findViewById(R.id.txt_msg);
        txt_msg.setVisibility(View.GONE);
        btn_neg = (Button) view.findViewById(R.id.btn_neg);
        btn_neg.setVisibility(View.GONE);
        // Both button texts use the activity's base color, so context must be a BaseActivity.
        btn_neg.setTextColor(ContextCompat.getColor(context, ((BaseActivity) context).getBaseColor()));

        btn_pos = (Button) view.findViewById(R.id.btn_pos);
        btn_pos.setVisibility(View.GONE);
        btn_pos.setTextColor(ContextCompat.getColor(context, ((BaseActivity) context).getBaseColor()));
        img_line = (ImageView) view.findViewById(R.id.img_line);
        img_line.setVisibility(View.GONE);

        dialog = new Dialog(context, R.style.AlertDialogStyle);
        dialog.setContentView(view);

        // Touching outside does not close the dialog; the back key still cancels it unless
        // setCancelable(false) is called after builder().
        dialog.setCanceledOnTouchOutside(false);
        // Dialog width is 85% of the screen width
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        // Example: a 1080-pixel-wide display gives 1080 * 0.85 = 918.0, truncated by intValue to
        // 918 pixels.
        lLayout_bg.setLayoutParams(new FrameLayout.LayoutParams(Double.valueOf(width * 0.85).intValue(),
                ViewGroup.LayoutParams.WRAP_CONTENT));

        return this;
    }

    /**
     * Can be called before builder(), when no dialog exists yet; it then does nothing.
     */
    public void dimiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public AppAlertDialog setCancelable(boolean cancel) {
        dialog.setCancelable(cancel);
        return this;
    }

    public AppAlertDialog setMessage(String msg) {
        showMsg = true;
        if ("".equals(msg)) {
            txt_msg.setText("");
        } else {
            txt_msg.setText(msg);
        }
        return this;
    }

    public AppAlertDialog setNegativeButton(String text, final View.OnClickListener onClickListener) {
        showNegBtn = true;
        // An empty label falls back to the cancel string. The wrapper calls the caller's listener
        // first and then dismisses, so onClickListener must be non-null.
        if ("".equals(text)) {
            btn_neg.setText(R.string.cancel);
        } else {
            btn_neg.setText(text);
        }
        btn_neg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    /**
     * Mirrors setNegativeButton, with the confirm string as the fallback for an empty label.
     */
    public AppAlertDialog setPositiveButton(String text, final View.OnClickListener onClickListener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btn_pos.setText(R.string.confirm_str);
        } else {
            btn_pos.setText(text);
        }
        btn_pos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickListener.onClick(v);
                dialog.dismiss();
            }
        });
        return this;
    }

    public AppAlertDialog setTitle(String title) {
        showTitle = true;
        if ("".equals(title)) {
            txt_title.setText("");
        } else {
            txt_title.setText(title);
        }
        return this;
    }

    /**
     * Layout is resolved here rather than in the setters, so the setters may be called in any
     * order after builder().
     */
    public void show() {
        setLayout();
        dialog.show();
    }
}
