package com.rentazo.common.model;

import java.util.List;

/**
 * A state with its cities; shown by its state name in the pick list.
 */
public class StateCityResponseModel {
    Item State;
    List<Item> City;

    public Item getState() {
        return State;
    }

    public List<Item> getCity() {
        return City;
    }

    @Override
    public String toString() {
        return State != null ? State.toString() : "";
    }

    public static class Item {
        Integer ID;
        String Name;

        public Integer getID() {
            return ID;
        }

        public String getName() {
            return Name;
        }

        @Override
        public String toString() {
            return Name != null ? Name : "";
        }
    }
}
