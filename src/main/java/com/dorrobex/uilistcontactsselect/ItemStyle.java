/*
 * Collects the list's look from the "styles" JSON into public fields that start at built-in
 * defaults. The constructor reads four groups: item (with title, subTitle, img, imgTitle,
 * divideLine and checkBtn inside it), groupHeader and indexer. A missing group leaves its fields
 * at their initial values. A group that is present rewrites every field it covers, and each
 * missing key falls back to the same default as the field's initializer, so a partial group only
 * changes the keys it gives. Lengths are passed through UZUtility.dipToPix, but the divider width,
 * the title sizes and the group header size are stored unconverted.
 */
package com.dorrobex.uilistcontactsselect;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

/**
 * Row, group header and letter index styles read from the module call's "styles"; sizes are
 * stored in pixels, text sizes stay as given, colours stay CSS strings.
 */
public class ItemStyle {

    public String itemBgColor = "#fff";
    public String itemActiveBgColor = "#ddd";
    /**
     * SwipeMenuListView also makes each row's swipe menu this many px tall, placed at the row's
     * bottom.
     */
    public int itemHeight = UZUtility.dipToPix(55);

    public String itemTitleColor = "#000";
    public int itemTitleSize = 16;
    public int itemTitleMarginTop = UZUtility.dipToPix(8);
    public int itemTitleWidth = UZUtility.dipToPix(200);

    public String itemSubTitleColor = "#999";
    public int itemSubTitleSize = 12;
    public int itemSubTitleMarginBottom = UZUtility.dipToPix(8);
    public int itemSubTitleWidth = UZUtility.dipToPix(200);

    public int itemImageWidth = UZUtility.dipToPix(40);
    public int itemImageHeight = UZUtility.dipToPix(40);
    /**
     * The default is half the default 40 dp image side, so a 40 by 40 image drawn with this radius
     * comes out as a circle.
     */
    public int itemImgCorner = UZUtility.dipToPix(20);
    public int itemImgMarginLeft = UZUtility.dipToPix(10);
    public int itemImgMarginRight = UZUtility.dipToPix(10);

    public String itemImgTitleColor = "#fff";
    public int itemImgTitleSize = 14;

    public String itemDivideLineColor = "#eee";
    /** In dp; the adapter turns it into px. */
    public float itemDivideLineLineWidth = 0.5f;
    public int itemDivideLineLeftMargin = UZUtility.dipToPix(60);

    public int checkBtnSize = UZUtility.dipToPix(20);
    public int checkBtnMarginRight = 0;
    /**
     * Both image paths stay null unless a "checkBtn" group is given.
     */
    public String checkBtnNormalImg;
    public String checkBtnSelectedImg;

    public String alphabetBg = "#eee";
    public String leftAlphabetColor = "#666";
    public int leftAlphabetFont = 12;
    /**
     * Set only from groupHeader's "hidden" key.
     */
    public boolean isHideGroupHeader = false;

    public String alphabetColor = "#666";
    /**
     * Stored in px, unlike leftAlphabetFont; LetterIndexView.setAlphabetSize hands it to Paint as
     * a px text size.
     */
    public int alphabetSize = UZUtility.dipToPix(12);
    /**
     * The default is fully transparent, so only the parent shows behind the index until it is
     * touched.
     */
    public String sectionIndexBgColor = "rgba(0,0,0,0)";
    public String sectionIndexTrackingBgColor = "#ccc";

    public ItemStyle(UZModuleContext moduleContext) {
        JSONObject styles = moduleContext.optJSONObject("styles");
        // Without "styles", every field keeps its initializer value.
        if (null == styles) {
            return;
        }
        JSONObject item = styles.optJSONObject("item");
        if (null != item) {
            itemBgColor = item.optString("bgColor", "#fff");
            itemActiveBgColor = item.optString("activeBgColor", "#ddd");
            // optInt truncates a fractional value before conversion, so a height of 55.9 is
            // treated as 55 dp.
            itemHeight = UZUtility.dipToPix(item.optInt("height", 55));

            JSONObject title = item.optJSONObject("title");
            if (null != title) {
                itemTitleColor = title.optString("color", "#000");
                // Kept as a plain number; no dipToPix here, unlike the margins and widths.
                itemTitleSize = title.optInt("size", 16);
                itemTitleMarginTop = UZUtility.dipToPix(title.optInt("marginTop", 8));
                itemTitleWidth = UZUtility.dipToPix(title.optInt("width", 200));
            }

            JSONObject subTitle = item.optJSONObject("subTitle");
            if (null != subTitle) {
                itemSubTitleColor = subTitle.optString("color", "#999");
                itemSubTitleSize = subTitle.optInt("size", 12);
                itemSubTitleMarginBottom = UZUtility.dipToPix(subTitle.optInt("marginBottom", 8));
                itemSubTitleWidth = UZUtility.dipToPix(subTitle.optInt("width", 200));
            }

            JSONObject img = item.optJSONObject("img");
            if (null != img) {
                itemImageWidth = UZUtility.dipToPix(img.optInt("width", 40));
                itemImageHeight = UZUtility.dipToPix(img.optInt("height", 40));
                itemImgCorner = UZUtility.dipToPix(img.optInt("corner", 20));
                itemImgMarginLeft = UZUtility.dipToPix(img.optInt("marginLeft", 10));
                itemImgMarginRight = UZUtility.dipToPix(img.optInt("marginRight", 10));
            }

            JSONObject imgTitle = item.optJSONObject("imgTitle");
            if (null != imgTitle) {
                itemImgTitleColor = imgTitle.optString("color", "#fff");
                itemImgTitleSize = imgTitle.optInt("size", 14);
            }

            JSONObject divideLine = item.optJSONObject("divideLine");
            if (null != divideLine) {
                itemDivideLineColor = divideLine.optString("color", "#eee");
                // Read as a double and kept in dp, so fractions such as 0.5 survive; it is the
                // only length here that is not converted to px.
                itemDivideLineLineWidth = (float) divideLine.optDouble("width", 0.5);
                itemDivideLineLeftMargin = UZUtility.dipToPix(divideLine.optInt("marginLeft", 60));
            }

            JSONObject checkBtn = item.optJSONObject("checkBtn");
            if (null != checkBtn) {
                checkBtnSize = UZUtility.dipToPix(checkBtn.optInt("size", 20));
                checkBtnMarginRight = UZUtility.dipToPix(checkBtn.optInt("marginRight", 0));
                // Both paths go through makeRealPath whenever the checkBtn group exists, even if
                // one of the keys is missing.
                checkBtnNormalImg = moduleContext.makeRealPath(checkBtn.optString("normalImg"));
                checkBtnSelectedImg = moduleContext.makeRealPath(checkBtn.optString("selectedImg"));
            }
        }

        JSONObject groupHeader = styles.optJSONObject("groupHeader");
        if (null != groupHeader) {
            alphabetBg = groupHeader.optString("bgColor", "#eee");
            leftAlphabetColor = groupHeader.optString("color", "#666");
            // Left unconverted, while the indexer's "size" below is turned into px.
            leftAlphabetFont = groupHeader.optInt("size", 12);
            isHideGroupHeader = groupHeader.optBoolean("hidden", false);
        }

        JSONObject indexer = styles.optJSONObject("indexer");
        if (null != indexer) {
            alphabetColor = indexer.optString("color", "#666");
            alphabetSize = UZUtility.dipToPix(indexer.optInt("size", 12));
            sectionIndexBgColor = indexer.optString("bgColor", "rgba(0,0,0,0)");
            sectionIndexTrackingBgColor = indexer.optString("trackingBgColor", "#ccc");
        }
    }
}
