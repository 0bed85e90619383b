package com.uzmap.pkg.uzcore.uzmodule;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the engine's call context: made by the host from one script call's JSON parameter
 * and the script's callback. Not the engine itself.
 */
public class UZModuleContext {

    /** The script's callback, as the host hands it in. */
    public interface Callback {
        void onSuccess(JSONObject ret, boolean keep);
    }

    private final JSONObject mParam;
    private final String mBaseDir;
    private final Callback mCallback;

    /**
     * @param baseDir the folder that relative paths of the script are resolved against
     */
    public UZModuleContext(JSONObject param, String baseDir, Callback callback) {
        mParam = param != null ? param : new JSONObject();
        mBaseDir = baseDir;
        mCallback = callback;
    }

    public String optString(String name) {
        return mParam.optString(name);
    }

    public String optString(String name, String fallback) {
        return mParam.optString(name, fallback);
    }

    public boolean optBoolean(String name) {
        return mParam.optBoolean(name);
    }

    public boolean optBoolean(String name, boolean fallback) {
        return mParam.optBoolean(name, fallback);
    }

    public JSONArray optJSONArray(String name) {
        return mParam.optJSONArray(name);
    }

    public JSONObject optJSONObject(String name) {
        return mParam.optJSONObject(name);
    }

    public String makeRealPath(String path) {
        return new File(path).isAbsolute() ? path : new File(mBaseDir, path).getPath();
    }

    public void success(JSONObject ret, boolean keep) {
        if (mCallback != null) {
            mCallback.onSuccess(ret, keep);
        }
    }
}
