/*
 * Orders contacts by phonetic key. Keys starting with "#" sort after all others, and the remaining
 * keys are compared as ordinary strings, so "A" comes before "B" and both come before "#x".
 */
package com.dorrobex.uilistcontactsselect;

import java.util.Comparator;

public class ContactComparator implements Comparator<Contact>
{
    @Override
    public int compare(Contact o1, Contact o2)
    {
        if (!o1.getPhonetic().startsWith("#") && o2.getPhonetic().startsWith("#"))
        {
            return -1;
        }

        if (o1.getPhonetic().startsWith("#") && !o2.getPhonetic().startsWith("#"))
        {
            return 1;
        }

        if (o1.getPhonetic() != null && o2.getPhonetic() != null)
        {
            return o1.getPhonetic().compareTo(o2.getPhonetic());
        }

        return -1;
    }
}
