package com.uzmap.pkg.uzcore;

import android.content.Context;

/**
 * Stand-in for the engine's resource finder: looks a layout or an id up by name among the app's
 * resources. Not the engine itself.
 */
public class UZResourcesIDFinder {

    private static Context sContext;

    static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    public static int getResLayoutID(String name) {
        return find(name, "layout");
    }

    public static int getResIdID(String name) {
        return find(name, "id");
    }

    private static int find(String name, String type) {
        return sContext.getResources().getIdentifier(name, type, sContext.getPackageName());
    }
}
