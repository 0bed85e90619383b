/*
 * Draws the 27 index letters stacked top to bottom, each centred in an equal slice of the height
 * given to setIndexViewHeight, with the selected letter in fake bold. A press or drag turns the
 * finger's y into a slice. It then shows that letter in the dialog TextView and reports it to the
 * listener. Any other touch action restores the normal background and hides the dialog.
 * setIndexViewHeight, setTextViewDialog and setUpdateListView must all be called before the view
 * is touched, because the touch code uses the dialog and the listener without checking them.
 */
package com.dorrobex.uilistcontactsselect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.uzmap.pkg.uzkit.UZUtility;

/**
 * The letter index beside the list: A to Z and '#', one under another, in the order the groups
 * are sorted. Touching it picks the letter under the finger.
 */
public class LetterIndexView extends View {

    /** Called with the letter the finger is on. */
    public interface UpdateListView {
        void updateListView(String name);
    }

    /**
     * A letter's position in this string is both its drawing slot and the index that
     * updateLetterIndexView looks up.
     */
    private static final String LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mIndexViewHeight;
    /**
     * -1 means no letter is bold.
     */
    private int mSelected = -1;
    private int mNormalBgColor;
    private int mSelectedBgColor;
    private TextView mTextViewDialog;
    private UpdateListView mUpdateListView;

    public LetterIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setIndexViewHeight(int height) {
        mIndexViewHeight = height;
        // The view must already have layout params, or this line throws.
        getLayoutParams().height = height;
        requestLayout();
    }

    /** One letter's share of the height that setIndexViewHeight gave. */
    public int getPerTextHeight() {
        // Integer division: 550 px over 27 letters gives 20 px each, and the 10 px left over at
        // the bottom stay empty.
        return mIndexViewHeight / LETTERS.length();
    }

    public void setAlphabetColor(int color) {
        mPaint.setColor(color);
    }

    public void setAlphabetSize(int px) {
        mPaint.setTextSize(px);
    }

    public void setSelectedBgColor(String color) {
        mSelectedBgColor = UZUtility.parseCssColor(color);
    }

    public void setNormalBgColor(String color) {
        mNormalBgColor = UZUtility.parseCssColor(color);
        setBackgroundColor(mNormalBgColor);
    }

    public void setTextViewDialog(TextView textViewDialog) {
        mTextViewDialog = textViewDialog;
    }

    public void setUpdateListView(UpdateListView updateListView) {
        mUpdateListView = updateListView;
    }

    /** Marks the letter whose char code is section. */
    public void updateLetterIndexView(int section) {
        // indexOf(int) treats section as a char code, so 'C' (67) selects slot 2; a code that is
        // not in LETTERS gives -1 and clears the bold.
        mSelected = LETTERS.indexOf(section);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int per = getPerTextHeight();
        for (int i = 0; i < LETTERS.length(); i++) {
            mPaint.setFakeBoldText(i == mSelected);
            // ascent is negative, so this centres the text vertically: with per 20, ascent -11 and
            // descent 3, the baseline is 20*i + 14.
            float baseline = per * i + (per - mPaint.ascent() - mPaint.descent()) / 2;
            canvas.drawText(String.valueOf(LETTERS.charAt(i)), getWidth() / 2f, baseline, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(mSelectedBgColor);
                // With per 20, y 45 gives slot 2 ('C'); a y past the last slice gives an index out
                // of range, which is skipped while the touch is still consumed.
                int i = (int) (event.getY() / getPerTextHeight());
                if (i >= 0 && i < LETTERS.length()) {
                    String letter = String.valueOf(LETTERS.charAt(i));
                    mTextViewDialog.setText(letter);
                    mTextViewDialog.setVisibility(View.VISIBLE);
                    mUpdateListView.updateListView(letter);
                }
                return true;
            // Returning true here and above keeps this view receiving the rest of the gesture.
            default:
                setBackgroundColor(mNormalBgColor);
                mTextViewDialog.setVisibility(View.INVISIBLE);
                return true;
        }
    }
}
