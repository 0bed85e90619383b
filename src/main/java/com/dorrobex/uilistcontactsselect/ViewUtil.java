package com.dorrobex.uilistcontactsselect;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

public class ViewUtil {

    /**
     * A row background: the pressed colour while the row is pressed, the normal one otherwise.
     */
    public static Drawable addStateDrawable(int normal, int pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(pressed));
        // The empty set matches every state, so it must come after pressed, because the first
        // matching state wins.
        drawable.addState(new int[]{}, new ColorDrawable(normal));
        return drawable;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
