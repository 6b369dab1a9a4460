/*
 * Holds the start and end vectors of a ray. The copy constructor duplicates both vectors, while
 * the two-argument constructor keeps the given references.
 */
package com.ralnono.lbs.map.render;

import com.threed.jpct.SimpleVector;

public class Ray {

	private SimpleVector start;
	private SimpleVector end;
	
	public Ray() {
		this.start = new SimpleVector();
		this.end = new SimpleVector();
	}
	public Ray(SimpleVector start, SimpleVector end) {
		this.start = start;
		this.end = end;
	}

	public Ray(Ray aCopy) {
		this.start = new SimpleVector(aCopy.getStart());
		this.end = new SimpleVector(aCopy.getEnd());
	}

	public SimpleVector getStart(){
		return start;
	}

	public SimpleVector getEnd(){
		return end;
	}

}
