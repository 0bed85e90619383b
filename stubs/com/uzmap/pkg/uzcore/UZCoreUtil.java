package com.uzmap.pkg.uzcore;

import android.content.res.Resources;

/**
 * Stand-in for the engine's core utilities: px to dp through the device's density. Not the
 * engine itself.
 */
public class UZCoreUtil {

    public static int pixToDip(int px) {
        return Math.round(px / Resources.getSystem().getDisplayMetrics().density);
    }
}
