package com.rentazo.common.model;

import java.util.ArrayList;

/**
 * A response whose data is {"List":[...]}.
 */
public class BaseResponseModel<T> {
    ArrayList<T> List;

    public ArrayList<T> getList() {
        return List;
    }
}
