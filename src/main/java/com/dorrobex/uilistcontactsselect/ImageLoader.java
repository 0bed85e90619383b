package com.dorrobex.uilistcontactsselect;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads http(s) images off the main thread, keeps them in cache files and shows them on the main
 * thread.
 */
public class ImageLoader {

    /**
     * At most three downloads or decodes run at once; further loads wait in the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    /**
     * Shows the image at url in view, rounded by corner px; the cache file ends in suffix. A view
     * that meanwhile shows another image, or waits for another url, is left as it is, and so is a
     * view whose fetch fails.
     */
    public void load(final CircleImageView view, final String url, final int corner, String suffix) {
        // The name comes from the url's hashCode, so two urls with equal hashes share one cache
        // file.
        final File file = new File(view.getContext().getCacheDir(), Integer.toHexString(url.hashCode()) + suffix);
        final Drawable before = view.getDrawable();
        // A later load on this view replaces the tag, so an older fetch that finishes late is
        // dropped.
        view.setTag(url);
        EXECUTOR.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = file.isFile() ? BitmapFactory.decodeFile(file.getPath()) : fetch(url, file);
                if (bitmap == null) {
                    return;
                }
                view.post(new Runnable() {
                    public void run() {
                        // This check runs on the main thread, where the tag and drawable change,
                        // so no later load can slip in between.
                        if (url.equals(view.getTag()) && view.getDrawable() == before) {
                            view.setWillRoundedBitmap(bitmap, corner);
                        }
                    }
                });
            }
        });
    }

    /**
     * Downloads into a file of its own and renames it into place, so loads of one url that run at
     * once never mix their bytes.
     */
    private Bitmap fetch(String url, File file) {
        // The thread id keeps the name unique among the pool threads running at once.
        File part = new File(file.getPath() + "." + Thread.currentThread().getId());
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at the end of the stream; a non-empty buffer never reads 0.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                connection.disconnect();
            }
            Bitmap bitmap = BitmapFactory.decodeFile(part.getPath());
            // Only a file that decodes is kept. If renameTo fails, the bitmap is still returned
            // but not cached.
            if (bitmap != null) {
                part.renameTo(file);
            }
            return bitmap;
        } catch (Exception e) {
            return null;
        } finally {
            // This also runs after a rename, when part is gone and delete does nothing.
            part.delete();
        }
    }
}
