package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

/**
 * Stand-in for the hybrid-app engine's web view: the host makes it on its Activity, and it holds
 * the window that modules put their views into. Not the engine itself.
 */
public class UZWebView {

    private final Activity mActivity;
    private final RelativeLayout mWindow;

    public UZWebView(Activity activity) {
        mActivity = activity;
        mWindow = new RelativeLayout(activity);
        activity.setContentView(mWindow);
        UZResourcesIDFinder.init(activity);
    }

    public Activity getActivity() {
        return mActivity;
    }

    public RelativeLayout getWindow() {
        return mWindow;
    }
}
