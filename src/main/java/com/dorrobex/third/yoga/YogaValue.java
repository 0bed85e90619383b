package com.dorrobex.third.yoga;

/**
 * A length and its unit; an undefined or auto value has NaN as its number.
 */
public class YogaValue {

    public final float value;
    public final YogaUnit unit;

    public YogaValue(float value, YogaUnit unit) {
        this.value = value;
        this.unit = unit;
    }

    /**
     * Reads "auto", "N%" and "N" (points); null and "undefined" give an undefined value.
     */
    public static YogaValue parse(String s) {
        // Matching is case-sensitive: "Auto" or "AUTO" falls through to parseFloat and throws.
        if (s == null || "undefined".equals(s)) {
            return new YogaValue(Float.NaN, YogaUnit.UNDEFINED);
        }
        if ("auto".equals(s)) {
            return new YogaValue(Float.NaN, YogaUnit.AUTO);
        }
        if (s.endsWith("%")) {
            // "50%" gives 50 with PERCENT, not 0.5; "abc%" throws NumberFormatException.
            return new YogaValue(Float.parseFloat(s.substring(0, s.length() - 1)), YogaUnit.PERCENT);
        }
        // Any other text, such as "12px", throws NumberFormatException here.
        return new YogaValue(Float.parseFloat(s), YogaUnit.POINT);
    }
}
