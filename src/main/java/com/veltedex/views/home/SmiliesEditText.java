/*
 * Turns HTML with img tags into Spanned text whose images are downloaded from a server, and
 * inserts bitmap image spans at this EditText's cursor. getImageGetter builds the loader that
 * Html.fromHtml calls for each image source. handleRichText and richTextToString both run the
 * conversion through that loader. getURL builds the tag form that feeds a URL back into the
 * conversion.
 */
package com.veltedex.views.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

import com.veltedex.activities.shared.BaseActivity;
import com.veltedex.model.home.User;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressLint("AppCompatCustomView")
public class SmiliesEditText extends EditText {
    public SmiliesEditText(Context context) {
        super(context);
    }

    public SmiliesEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Receives the converted text; handleRichText calls it on its worker thread, not on the UI
     * thread.
     */
    public interface OnContentHandleOver {
        void handleOver(Spanned spanned);
    }

    public static Html.ImageGetter getImageGetter(final String urlKey, final int width, final int height) {
        return new Html.ImageGetter() {
            public Drawable getDrawable(String source) {
                Drawable drawable = null;
                try {
                    String[] strs = urlKey.split("/pm");
                    URL url = new URL(strs[0].toString() + source);
                    InputStream in = url.openStream();
                    try {
                        drawable = Drawable.createFromStream(in, null);
                    } finally {
                        in.close();
                    }
                    if (drawable != null) {
                        drawable.setBounds(0, 0, width, height / 2);
                    }
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return drawable;
            }
        };
    }

    /**
     * context must be a BaseActivity, because its URL_PATH supplies the server address. The
     * conversion and all image downloads run on a new thread.
     */
    public static void handleRichText(final Context context, final String urlImg, final OnContentHandleOver handler, final int width, final int height) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String urlPath = ((BaseActivity) context).URL_PATH;
                Html.ImageGetter imageGetter = getImageGetter(urlPath, width, height);

                Spanned spanned = Html.fromHtml(urlImg, imageGetter, null);
                if (handler != null) handler.handleOver(spanned);
            }
        }).start();

    }

    /**
     * Image downloads run on the calling thread. In the returned plain string each image is left
     * as a single object-replacement character, so only the surrounding text is readable.
     */
    public static String richTextToString(User user, String text, int width, int height) {
        Html.ImageGetter imageGetter = getImageGetter(user.getServerIP(), width, height);

        Spanned spanned = Html.fromHtml(text, imageGetter, null);

        return spanned.toString();
    }

    /**
     * Wrapping the URL in an img tag makes Html.fromHtml pass it as the source to an ImageGetter.
     */
    public String getURL(String imgUrl) {
        return "<img src=\"" + imgUrl + "\" />";
    }

    /**
     * The ImageSpan covers the whole of text, so that text is displayed as the bitmap. The bitmap
     * is drawn in a box from x 2 to 300 and y 0 to 300, and the bounds are set before the insert
     * so the first layout uses them.
     */
    public void insertIcon(Bitmap bitmap, Spanned text) {
        Editable editable = getEditableText();   // 获取Edittext内容
        int start = this.getSelectionStart();    // 获取光标所在位置
        SpannableString spannableString = new SpannableString(text);
        Drawable drawable = new BitmapDrawable(bitmap);
        ImageSpan imgSpan = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);// 创建一个ImageSpan对象
        spannableString.setSpan(imgSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        drawable.setBounds(2, 0, 300, 300);
        editable.insert(start, spannableString); // 将选择的图片追加到EditText中光标所在位置
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
