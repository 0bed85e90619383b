package com.dorrobex.uilistcontactsselect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * ImageView that shows a bitmap with its corners rounded.
 */
public class CircleImageView extends ImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the bitmap with its corners rounded to corner px.
     */
    public void setWillRoundedBitmap(Bitmap bitmap, int corner) {
        // Scaled to the view's size first, so that the radius is in the view's px.
        ViewGroup.LayoutParams lp = getLayoutParams();
        // MATCH_PARENT and WRAP_CONTENT are negative, so either falls back to the bitmap's own
        // size.
        int width = lp != null && lp.width > 0 ? lp.width : bitmap.getWidth();
        int height = lp != null && lp.height > 0 ? lp.height : bitmap.getHeight();
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
        // ARGB_8888 keeps alpha, so the cut corners stay transparent.
        Bitmap rounded = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(scaled, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // A corner of half the side, such as 20 on a 40 square, gives a circle.
        new Canvas(rounded).drawRoundRect(new RectF(0, 0, width, height), corner, corner, paint);
        setImageBitmap(rounded);
    }
}
