package com.rentazo.recharge.model;

import mpoint.com.mpointintegration.networking.model.ApplicationDataModel;

/**
 * Answer of GET_AVAILABLE_POINT: Points, PointRate, PointsValueInAmount.
 */
public class GetMemberAvailablePointsResponse extends ApplicationDataModel.PointInfo {
}
