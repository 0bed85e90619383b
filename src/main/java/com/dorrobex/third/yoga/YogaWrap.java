package com.dorrobex.third.yoga;

/**
 * Whether children wrap onto new lines.
 */
public enum YogaWrap {
    NO_WRAP,
    WRAP,
    WRAP_REVERSE
}
