/*
 * Holds one minecart's tracking data (current, target and next speed, last coordinates, two parity
 * IDs and a direction state) behind plain accessors that do no checks.
 */
package me.galvevan.mikumsp;

import org.bukkit.entity.Minecart;

public class MovingCart {
	
	Minecart minecart;

	double CurrentSpeed;

	double TargetSpeed;

	double NextSpeed;

	/**
	 * The coordinates have setters only; nothing in this class reads them back.
	 */
	double X_Coordinate;

	double Y_Coordinate;

	double Z_Coordinate;

	long ParityID;
	
	long DynamicParityID;
	
	/**
	 * Null until setState is called; MinecartUtil.StatetoVector reads it as e, s, w, n or o.
	 */
	String state;

	public MovingCart(Minecart cart) {

		minecart=cart;

	}

	public Minecart getMinecart() {return minecart;}

	public double getCurrentSpeed() {return CurrentSpeed;}
	
	public long getParityID() {return ParityID;}

	public void setParityID(long parityID) {ParityID=parityID;}

	public void setCurrentSpeed(double speed) {CurrentSpeed=speed;}

	public double getTargetSpeed() {return TargetSpeed;}

	public void setTargetSpeed(double speed) {TargetSpeed=speed;}

	public double getNextSpeed() {return NextSpeed;}

	public void setNextSpeed(double speed) {NextSpeed=speed;}

	public void setX_Coordinate(double x) {X_Coordinate=x;}

	public void setY_Coordinate(double y) {Y_Coordinate=y;}

	public void setZ_Coordinate(double z) {Z_Coordinate=z;}

	public String getState() {return state;}

	public void setState(String newState) {state=newState;}

	public long getDynamicParityID() {return DynamicParityID;}

	public void setDynamicParityID(long dynamicParityID) {DynamicParityID=dynamicParityID;}

}
