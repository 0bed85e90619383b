package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

/**
 * Stand-in for the engine's module base class: a module lives on the web view that created it and
 * puts its views into that web view's window. Not the engine itself.
 */
public class UZModule {

    private final UZWebView mWebView;

    public UZModule(UZWebView webView) {
        mWebView = webView;
    }

    public Context context() {
        return mWebView.getActivity();
    }

    public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
        mWebView.getWindow().addView(view, params);
    }

    public void removeViewFromCurWindow(View view) {
        mWebView.getWindow().removeView(view);
    }
}
