/*
 * Holds one category's display text and resolved image path, filled in by Config.
 */
package com.dorrobex.uilistcontactsselect;

public class Categary {

    public String text;
    public String imagePath;

    public Categary() {
    }


}
