/*
 * Wraps a list of SubCategoryModel entries; getList returns the stored reference, null until
 * setList runs.
 */
package com.rentazo.sliders.model;

import java.util.ArrayList;

public class GetSubCategoryModel {
    ArrayList<SubCategoryModel> List;

    public ArrayList<SubCategoryModel> getList() {
        return List;
    }

    public void setList(ArrayList<SubCategoryModel> list) {
        List = list;
    }
}
