/*
 * Shows the round app logo by default and gives its MaskedImage parent a mask shaped as an oval
 * that fills the view's bounds.
 */
package com.veltedex.views.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.veltedex.R;

public class CircleImageView extends MaskedImage {
    public CircleImageView(Context context) {
        super(context);
        setImageResource(R.mipmap.app_logo_round);

    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.mipmap.app_logo_round);

    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setImageResource(R.mipmap.app_logo_round);    }

    @Override
    public Bitmap createMask() {
        // The bitmap is sized from the view's current dimensions, so this must run after layout;
        // Bitmap.createBitmap throws when width or height is 0. A 100x100 view gets a circle of
        // diameter 100 and a 120x80 view gets an ellipse. Pixels outside the oval stay
        // transparent.
        Bitmap mask = Bitmap.createBitmap(getWidth(), getHeight(),
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mask);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(ContextCompat.getColor(getContext(),R.color.colorValue));
        float width=getWidth();
        float height=getHeight();
        canvas.drawOval(new RectF(0, 0, width, height), paint);
        return mask;

    }
}
