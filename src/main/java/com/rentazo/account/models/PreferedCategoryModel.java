/*
 * Holds one category choice: an integer ID and its Type label.
 */
package com.rentazo.account.models;

public class PreferedCategoryModel {
    int ID;
    String Type;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    /** The pick-list dialog shows this. */
    @Override
    public String toString() {
        // Only Type is shown, so two entries with the same label look identical in a list.
        return Type;
    }
}
