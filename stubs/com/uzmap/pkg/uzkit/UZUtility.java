package com.uzmap.pkg.uzkit;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import java.io.File;

/**
 * Stand-in for the engine's utilities that the module calls: dp to px, CSS colours and local
 * images. Not the engine itself.
 */
public class UZUtility {

    public static int dipToPix(int dip) {
        return Math.round(dip * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Reads "#rgb", "#rrggbb", "#rrggbbaa", "rgb(r,g,b)", "rgba(r,g,b,a)" and colour names;
     * anything else is black.
     */
    public static int parseCssColor(String css) {
        String s = css == null ? "" : css.trim().toLowerCase();
        try {
            if (s.startsWith("rgb")) {
                String[] parts = s.substring(s.indexOf('(') + 1, s.indexOf(')')).split(",");
                int alpha = parts.length > 3 ? Math.round(Float.parseFloat(parts[3].trim()) * 255) : 255;
                return Color.argb(alpha, Integer.parseInt(parts[0].trim()),
                        Integer.parseInt(parts[1].trim()), Integer.parseInt(parts[2].trim()));
            }
            if (s.startsWith("#") && s.length() == 4) {
                return Color.parseColor("#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2)
                        + s.charAt(3) + s.charAt(3));
            }
            if (s.startsWith("#") && s.length() == 9) {
                return Color.parseColor("#" + s.substring(7) + s.substring(1, 7));
            }
            return Color.parseColor(s);
        } catch (RuntimeException e) {
            return Color.BLACK;
        }
    }

    public static Bitmap getLocalImage(String path) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }
}
