/*
 * The middle level of the merchandise tree: a category's id and name plus its SubCategory
 * children, read by ExpandableListAdapter.
 */
package com.rentazo.merchandise.models;

import java.util.List;

public class Category {
    int ID;
    String Name;
    List<SubCategory> SubCategory;

    public int getID() {
        return ID;
    }

    public String getName() {
        return Name;
    }

    public List<SubCategory> getSubCategory() {
        return SubCategory;
    }
}
