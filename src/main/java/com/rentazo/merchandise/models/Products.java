package com.rentazo.merchandise.models;

import java.io.Serializable;
import java.util.Comparator;

/**
 * A merchandise product. Points drive sorting and the price filter; RPI and RPI_Points are shown
 * as sent by the server.
 */
public class Products implements Serializable {
    int ProductId;
    String ProductName;
    double Points;
    String RPI;
    String RPI_Points;
    double MSRP;
    double NPI;
    String ImagePath;
    String Description;

    public int getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public double getPoints() {
        return Points;
    }

    public String getRPI() {
        return RPI;
    }

    public String getRPI_Points() {
        return RPI_Points;
    }

    public double getMSRP() {
        return MSRP;
    }

    public double getNPI() {
        return NPI;
    }

    public String getImagePath() {
        return ImagePath;
    }

    public String getDescription() {
        return Description;
    }

    /** Ascending points; Collections.sort is stable, so equal points keep their order. */
    public class OrderByPrice implements Comparator<Products> {
        @Override
        public int compare(Products p1, Products p2) {
            return Double.compare(p1.getPoints(), p2.getPoints());
        }
    }

    public class ReverseOrderByPrice implements Comparator<Products> {
        @Override
        public int compare(Products p1, Products p2) {
            return Double.compare(p2.getPoints(), p1.getPoints());
        }
    }
}
