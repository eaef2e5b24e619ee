package com.rentazo.merchandise.models;

import java.util.List;

/**
 * One node of the merchandise tree: group → categories → sub-categories.
 */
public class Group {
    int GroupID;
    String GroupName;
    List<Category> Category;

    public int getGroupID() {
        return GroupID;
    }

    public String getGroupName() {
        return GroupName;
    }

    public List<Category> getCategory() {
        return Category;
    }
}
