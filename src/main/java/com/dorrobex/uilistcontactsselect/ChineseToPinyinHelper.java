package com.dorrobex.uilistcontactsselect;

/**
 * Made once for each fill of the list; the pinyin itself comes from pinyin4j's PinyinHelper.
 */
public class ChineseToPinyinHelper {
}
