/*
 * A Robolectric test that reads a JSON array of calls, each with a "method" and a "param". For
 * each call it invokes the matching jsmethod_ on a UIListContacts module with a UZModuleContext
 * that prints every result. After each call it drains the main looper, so posted view work runs
 * before the next call. Finally it draws the activity's window into target/example.png, on the 360
 * by 640 dp screen that the Config qualifiers set.
 */
package com.dorrobex.uilistcontactsselect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: does the host's part for the calls in a JSON file and draws the window.
 * mvn -q test -Dtest=ExampleHost -Dexample=examples/open.json
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class ExampleHost {

    @Test
    public void run() throws Exception {
        // The path is resolved against the working directory.
        File example = new File(System.getProperty("example", "examples/open.json"));
        JSONArray calls = new JSONArray(new String(Files.readAllBytes(example.toPath()), StandardCharsets.UTF_8));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UIListContacts module = new UIListContacts(new UZWebView(activity));
        for (int i = 0; i < calls.length(); i++) {
            JSONObject call = calls.getJSONObject(i);
            UZModuleContext context = new UZModuleContext(call.optJSONObject("param"),
                    example.getAbsoluteFile().getParent(), new UZModuleContext.Callback() {
                        public void onSuccess(JSONObject ret, boolean keep) {
                            System.out.println(ret);
                        }
                    });
            // "open" becomes jsmethod_open; getMethod finds only public methods, and an unknown
            // name throws NoSuchMethodException, which fails the test.
            UIListContacts.class.getMethod("jsmethod_" + call.getString("method"), UZModuleContext.class)
                    .invoke(module, context);
            // Only runs tasks already queued on the main looper; work still running on other
            // threads, such as ImageLoader's executor, is not waited for.
            shadowOf(Looper.getMainLooper()).idle();
        }
        View window = activity.getWindow().getDecorView();
        // If the window has not been laid out, its size is 0 and createBitmap throws.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target directory must already exist, or opening the file fails.
        try (FileOutputStream out = new FileOutputStream("target/example.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
