package com.veltedex.views.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws its drawable through a mask from createMask(); only the pixels the mask
 * covers stay visible. The mask is made on the first draw after each size change.
 */
public abstract class MaskedImage extends ImageView {

    private Bitmap mask;
    private Paint maskPaint;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract Bitmap createMask();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Clearing the mask makes the next onDraw build one for the new size.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (getDrawable() == null) {
            return;
        }
        // An offscreen layer limits DST_IN to the drawable alone, so the mask cannot cut into
        // whatever is already drawn behind the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        super.onDraw(canvas);
        if (mask == null) {
            // createMask is called at most once per size. It must return a non-null bitmap, which
            // is drawn at 0,0.
            mask = createMask();
            maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        }
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        // Restoring the layer composites the masked drawable onto the canvas.
        canvas.restoreToCount(layer);
    }
}
