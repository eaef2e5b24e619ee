/*
 * The leaf of the merchandise tree: a sub-category's id and display name.
 */
package com.rentazo.merchandise.models;

public class SubCategory {
    int ID;
    String Name;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }
}
