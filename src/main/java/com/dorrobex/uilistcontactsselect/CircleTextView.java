/*
 * Draws a rounded rectangle in a single fill color behind centered text. Its size and corner
 * radius come only from setSize, not from the layout's measure specs.
 */
package com.dorrobex.uilistcontactsselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class CircleTextView extends TextView {

    private Paint mPaint;
    private RectF rect = new RectF();
    private int mWidth;
    private int mHeight;
    private int mConner;

    public CircleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleTextView(Context context) {
        super(context);
        init();
    }

    public CircleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {
        mPaint = new Paint();
        // The fill style paints the whole rounded rectangle in the current paint color.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        setGravity(Gravity.CENTER);
        setPadding(0, 0, 0, 0);
        setMaxWidth(mWidth);
    }

    /**
     * setBgColor and setCircleColor set the same paint color, so whichever is called last decides
     * the fill.
     */
    public void setBgColor(int color) {
        mPaint.setColor(color);
    }

    public void setCircleColor(int color) {
        mPaint.setColor(color);
    }

    /**
     * Must be called before measuring, because onMeasure reports exactly these values; until then
     * the view measures 0 by 0.
     */
    public void setSize(int width, int height, int conner) {
        mWidth = width;
        mHeight = height;
        mConner = conner;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's measure specs are ignored, so this view always takes the width and height
        // given to setSize.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.left = 0;
        rect.right = mWidth;
        rect.top = 0;
        rect.bottom = mHeight;
        // The rectangle is drawn before super.onDraw so that the text paints on top of it.
        canvas.drawRoundRect(rect, mConner, mConner, mPaint);
        super.onDraw(canvas);
    }
}
