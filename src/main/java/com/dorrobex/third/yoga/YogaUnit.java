package com.dorrobex.third.yoga;

/**
 * The unit a YogaValue is in; UNDEFINED for none of them.
 */
public enum YogaUnit {
    /**
     * UNDEFINED and AUTO values carry NaN as their number; see YogaValue.parse.
     */
    UNDEFINED,
    POINT,
    PERCENT,
    AUTO
}
