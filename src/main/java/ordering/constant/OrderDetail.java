/*
 * Mutable holder pairing an int id with three double ratios, each with its own getter and setter.
 * Nothing checks the range of the ratios or how they relate to each other.
 */
package main.java.ordering.constant;

public class OrderDetail {
	
	private int id;
	
	private double vaRatio;
	
	private double vgRatio;
	
	private double vwRatio;
	
	/**
	 * The ratios are taken in the order va, vg, vw.
	 */
	public OrderDetail(int id, double vaRatio, double vgRatio, double vwRatio){
		this.id = id;
		this.vaRatio = vaRatio;
		this.vgRatio = vgRatio;
		this.vwRatio = vwRatio;
	}
	
	public void setId(int id){
		this.id = id;
	}
	
	public int getId(){
		return this.id;
	}
	
	public void setVARatio(double vaRatio){
		this.vaRatio = vaRatio;
	}
	
	public double getVARatio(){
		return this.vaRatio;
	}
	
	public void setVGRatio(double vgRatio){
		this.vgRatio = vgRatio;
	}
	
	public double getVGRatio(){
		return this.vgRatio;
	}
	
	public void setVWRatio(double vwRatio){
		this.vwRatio = vwRatio;
	}
	
	public double getVWRatio(){
		return this.vwRatio;
	}
	
	

}
