/*
 * Describes one loyalty program entry for a member: program and bank names, available points,
 * point value, available amount, ids, membership number, amount to redeem, total amount and
 * program URL. Field defaults are empty strings and zeros, but the constructor overwrites every
 * one of them. After construction only the amount to redeem and the URL can change, because only
 * they have setters.
 */
package com.rentazo.payment.model;

import java.io.Serializable;

public class MultiPointVector implements Serializable {
	String ProgramName = "";
	String BankName = "";
	double AvailablePoints = 0.0;
	double PointValue = 0.0;
	double AvailableAmount = 0.0;
	int ProgramID = 0;
	String MemberShipNo = "";
	int ProgramMemberID = 0;
	double AmountToRedeeem = 0.0;
	double TotalAmount = 0.0;
	String programURL;


	/**
	 * The PointToRedeeem argument is stored in AmountToRedeeem; every other argument goes to the
	 * field of the same name.
	 */
	public MultiPointVector(String ProgramName, String BankName,
			double AvailablePoints, double PointValue, double AvailableAmount,
			int ProgramID, String MemberShipNo, int ProgramMemberID,
			double PointToRedeeem, double TotalAmount, String programURL) {
		this.ProgramName = ProgramName;
		this.BankName = BankName;
		this.AvailablePoints = AvailablePoints;
		this.PointValue = PointValue;
		this.AvailableAmount = AvailableAmount;
		this.ProgramID = ProgramID;
		this.MemberShipNo = MemberShipNo;
		this.ProgramMemberID = ProgramMemberID;
		this.AmountToRedeeem = PointToRedeeem;
		this.TotalAmount = TotalAmount;
		this.programURL = programURL;
	}

	public String getProgramURL() {
		return programURL;
	}

	public void setProgramURL(String programURL) {
		this.programURL = programURL;
	}

	public String getProgramName() {
		return ProgramName;
	}

	public String getBankName() {
		return BankName;
	}

	public double getAvailablePoints() {
		return AvailablePoints;
	}

	public double getPointValue() {
		return PointValue;
	}

	public double getAvailableAmount() {
		return AvailableAmount;
	}

	/**
	 * Returns ProgramID; note the different casing of the accessor.
	 */
	public int getProgramId() {
		return ProgramID;
	}

	public String getMemberShipNo() {
		return MemberShipNo;
	}

	public int getProgramMemberID() {
		return ProgramMemberID;
	}

	public double getAmountToRedeeem() {
		return AmountToRedeeem;
	}

	/**
	 * The points argument replaces the amount to redeem; no other field is recalculated.
	 */
	public void setAmountToRedeeem(double points) {
		this.AmountToRedeeem = points;
	}

	public double getTotalAmount() {
		return TotalAmount;
	}
}
