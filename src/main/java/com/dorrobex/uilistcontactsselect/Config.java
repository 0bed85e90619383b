/*
 * Reads the module call's "categarys" array and "styles" object into public fields that other code
 * reads directly. Each field starts with a default, mostly dp converted to pixels, and keeps that
 * default when its key or enclosing object is absent. Categories are kept in array order, and
 * image paths are resolved through makeRealPath.
 */
package com.dorrobex.uilistcontactsselect;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Config {

    /**
     * One entry per element of "categarys", in the same order; stays empty when the array is
     * missing.
     */
    public ArrayList<Categary> categarys = new ArrayList<>();

    public String inputBarImg;
    public int inputBarMarginTop = UZUtility.dipToPix(10);
    public int inputBarMarginLeft = UZUtility.dipToPix(20);
    public int inputBarMarginRight = UZUtility.dipToPix(20);
    public int inputBarH = UZUtility.dipToPix(44);

    /**
     * Colors are kept as the text given, such as "#FFF", not as parsed color ints.
     */
    public String cpBg = "#FFF";
    public int cpMarginT = UZUtility.dipToPix(10);
    public int cpMarginL = UZUtility.dipToPix(20);
    public int cpMarginR = UZUtility.dipToPix(20);
    public int cpIconSize = UZUtility.dipToPix(40);
    public int cpTextMarginT = UZUtility.dipToPix(10);
    public String cpTextColor = "#000";
    /**
     * Unlike the other size fields, the text size is a plain number and is not converted with
     * dipToPix.
     */
    public int cpTextSize = 12;


    public Config(UZModuleContext moduleContext) {
        // When the key is missing, no categories are added and the list stays empty.
        JSONArray categarysJsonArray = moduleContext.optJSONArray("categarys");
        if (categarysJsonArray != null) {
            for (int i = 0; i < categarysJsonArray.length(); i++) {
                JSONObject categaryJsonObject = categarysJsonArray.optJSONObject(i);
                Categary categary = new Categary();
                // The "path" value is resolved through makeRealPath before it is stored, and
                // "text" is stored unchanged.
                categary.imagePath = moduleContext.makeRealPath(categaryJsonObject.optString("path"));
                categary.text = categaryJsonObject.optString("text");
                categarys.add(categary);
            }
        }

        JSONObject stylesJsonObject = moduleContext.optJSONObject("styles");
        if (null != stylesJsonObject) {
            // All five inputBar fields are reassigned together when the object is present. A key
            // missing from it falls back to the default given to optInt, which is then converted
            // to pixels.
            JSONObject inputBarJsonObject = stylesJsonObject.optJSONObject("inputBar");
            if (null != inputBarJsonObject) {
                inputBarImg = moduleContext.makeRealPath(inputBarJsonObject.optString("imagePath"));
                inputBarMarginTop = UZUtility.dipToPix(inputBarJsonObject.optInt("marginTop", 10));
                inputBarMarginLeft = UZUtility.dipToPix(inputBarJsonObject.optInt("marginLeft", 20));
                inputBarMarginRight = UZUtility.dipToPix(inputBarJsonObject.optInt("marginRight", 20));
                inputBarH = UZUtility.dipToPix(inputBarJsonObject.optInt("height", 40));
            }

            // Each of the panel's nested "icon" and "text" objects is optional and only overrides
            // its own fields.
            JSONObject categaryPanelJsonObject = stylesJsonObject.optJSONObject("categaryPanel");
            if (null != categaryPanelJsonObject) {
                cpBg = categaryPanelJsonObject.optString("bgColor", "#FFF");
                cpMarginL = UZUtility.dipToPix(categaryPanelJsonObject.optInt("marginLeft", 20));
                cpMarginR = UZUtility.dipToPix(categaryPanelJsonObject.optInt("marginRight", 20));
                cpMarginT = UZUtility.dipToPix(categaryPanelJsonObject.optInt("marginTop", 10));

                JSONObject categaryPanelIconJsonObject = categaryPanelJsonObject.optJSONObject("icon");
                if (null != categaryPanelIconJsonObject) {
                    cpIconSize = UZUtility.dipToPix(categaryPanelIconJsonObject.optInt("size", 40));
                }

                JSONObject categaryPanelTextJsonObject = categaryPanelJsonObject.optJSONObject("text");
                if (null != categaryPanelTextJsonObject) {
                    cpTextMarginT = UZUtility.dipToPix(categaryPanelTextJsonObject.optInt("marginTop", 10));
                    cpTextColor = categaryPanelTextJsonObject.optString("color", "#000");
                    // This is stored unconverted, matching the raw field default of 12.
                    cpTextSize = categaryPanelTextJsonObject.optInt("size", 12);
                }

            }
        }

    }
}
