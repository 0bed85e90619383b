/*
 * A plain row record. The public fields hold what is shown for the contact and its check state,
 * and the private fields, reached through getters and setters, hold the contact's data and its
 * group key, section and index. Cloning gives a shallow copy, so a copy and its original share the
 * same rightBtns and contact objects: changing their contents shows in both, while assigning a new
 * value to a field of one does not change the other.
 */
package com.dorrobex.uilistcontactsselect;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One row of the list: what the script gave for the contact, and the group key, section and
 * index in its group that the adapter works out.
 */
public class Contact implements Cloneable {

    public String title;
    public String subTitle;
    public String imgPath;
    public String imgTitle;
    public String imgBackgroundColor;
    public boolean isSelected;
    /**
     * Rows can be checked unless this is set to false.
     */
    public boolean supportChecked = true;
    public JSONArray rightBtns;

    private String name;
    private String phonetic;
    private String position;
    private String remark;
    private JSONObject contact;
    private String key;
    private int section;
    private int index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhonetic() {
        return phonetic;
    }

    public void setPhonetic(String phonetic) {
        this.phonetic = phonetic;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public JSONObject getContact() {
        return contact;
    }

    public void setContact(JSONObject contact) {
        this.contact = contact;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * The return type is narrowed to Contact, so callers need no cast.
     */
    @Override
    public Contact clone() {
        try {
            return (Contact) super.clone();
        } catch (CloneNotSupportedException e) {
            // Contact implements Cloneable, so super.clone() cannot throw here, and this branch
            // only marks that case as impossible.
            throw new AssertionError(e);
        }
    }
}
