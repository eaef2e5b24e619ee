package com.rentazo.sliders.model;

/** Element of GetSubCategoryModel's list; no field is read. */
public class SubCategoryModel {
}
