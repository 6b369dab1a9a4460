/*
 * Captures the pointer coordinates of a touch event into two parallel point lists. positions may
 * be rotated in place by rotate, while positionsOrig keeps the values as captured. touchedRays
 * collects rays added by callers. The getters hand out the live lists, not copies.
 */
package com.ralnono.lbs.map.render;

import android.graphics.Matrix;
import android.graphics.Point;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class ISTouch {

	private MotionEvent event;
	
	private List<Point> positions = new ArrayList<Point>();
	private List<Point> positionsOrig = new ArrayList<Point>();
	private List<Ray> touchedRays = new ArrayList<Ray>();
	
	/**
	 * The casts truncate each coordinate to int. Each pointer gets two distinct Point objects, so
	 * rotating positions leaves positionsOrig unchanged.
	 */
	public ISTouch(MotionEvent event) {
		this.event = event;
		for(int i = 0; i < event.getPointerCount(); i++){
			positions.add(new Point((int)event.getX(i),(int)event.getY(i)));
			positionsOrig.add(new Point((int)event.getX(i),(int)event.getY(i)));
		}
	}

    /**
     * Every point and ray gets a new instance, so rotating the copy never moves the source's
     * points. The MotionEvent reference is shared.
     */
    public ISTouch(ISTouch aCopy) {
		this.event = aCopy.getEvent();
		this.positions.clear();
		for(int i = 0; i < aCopy.getPositions().size(); i++){
			this.positions.add(new Point(aCopy.getPositions().get(i)));
		}
		this.positionsOrig.clear();
		for(int i = 0; i < aCopy.getPositionsOrig().size(); i++){
			this.positionsOrig.add(new Point(aCopy.getPositionsOrig().get(i)));
		}
        this.touchedRays.clear();
		for(int i = 0; i < aCopy.getTouchedRays().size(); i++){
			this.touchedRays.add(new Ray(aCopy.getTouchedRays().get(i)));
		}
	}

	public MotionEvent getEvent() {
		return event;
	}

	/**
	 * Rotates positions by angle degrees about (px, py), packing them into an interleaved x,y
	 * array for mapPoints and rounding the results. For example, 90 degrees about (0,0) maps
	 * (10,0) to (0,10). Calls accumulate, because positions is overwritten each time.
	 */
	public void rotate(float angle, float px, float py) {
		
		if(angle != 0){
			Matrix matrix = new Matrix();
			matrix.setRotate(angle, px, py);
	 
			float[] pt = new float[2 * positions.size()];
	
			for(int i = 0; i < positions.size(); i++){
				pt[2 * i] = (float)positions.get(i).x;
				pt[2 * i + 1] = (float)positions.get(i).y;
			}
			matrix.mapPoints(pt);
			
			for(int i = 0; i < positions.size(); i++){
				setPositionAt(i, Math.round(pt[2 * i]), Math.round(pt[2 * i + 1]));
			}
		}
	}

	@SuppressWarnings("boxing")
	private void setPositionAt(int index, int x, int y) {
		positions.get(index).set(x, y);
	}

	public List<Point> getPositions() {
		return positions;
	}

	public List<Point> getPositionsOrig() {
		return positionsOrig;
	}
	
	public boolean isMultiTouch(){
		return positions.size() > 1 ;
	}

	public Point getPosition() {
		return positions.size() > 0 ? positions.get(0) : null;
	}

	/**
	 * Returns null when index is past the end.
	 */
	public Point getPosition(int index) {
		return (positions.size() > index ? positions.get(index) : null) ;
	}

	public Point getPositionOrig() {
		return positionsOrig.size() > 0 ? positionsOrig.get(0) : null;
	}

	public Point getPositionOrig(int index) {
		return positionsOrig.size() > index ? positionsOrig.get(index) : null;
	}
	
	public int countPosition(){
		return positions.size();
	}

	public List<Ray> getTouchedRays() {
		return touchedRays ;
	}

	public void addRay(Ray newRay) {
        if (touchedRays != null) {
    		touchedRays.add(newRay);
        }
	}
}
