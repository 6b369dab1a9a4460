/*
 * Declares the static native entry points of the itinerary engine used by EmbeddedItinerary; the
 * native library is loaded when the class initialises, before any of them can run.
 */
package com.ralnono.lbs.itinerary.embedded;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ralnono.lbs.itinerary.entities.ISItinerary;

public class EmbeddedItineraryJNI {
	
	static {
		System.loadLibrary("embeditinerary");
	}
	
	
	/**
	 * Returns a status that EmbeddedItinerary treats as success only when positive.
	 */
	public static native int init(String aDataPath, boolean aDebugMode, String aLanguage, boolean isPMRActivated);
	public static native boolean isPMRActivated();
	public static native String getVersion();
	public static native String getFirstStepID();
	public static native int getLastError();
	
	/**
	 * Graph building: vertices are added first, then edges that name their end vertices by id.
	 */
	public static native int addVertex(String aID, int aMapId, int aX, int aY, int aZ); 
	public static native int addEdge(String aID, String aVertexStart, String aVertexEnd, String aName, int aLenght, int aTime, int aReversible, int aTypeID, 
									String aResamplePicUrl, String aResamplePicUrl90, String aResamplePicUrl180, String aResamplePicUrl270, String aUserData1, String aUserData2, boolean isLinkable);
	
	public static native ISItinerary getItinerary();
	public static native double getRemainingDistance();
	public static native double getRemainingTime();
	
	/**
	 * Returns null or indices into the from and to lists; EmbeddedItinerary reads index 0 as the
	 * start and index 1 as the destination.
	 */
	public static native int[] computeShortestPathMultiPoints (int aFromPointCount, int[] aFromMapId, double[] aFromX, double[] aFromY, int aToPointCount, int[] aToMapId, double[] aToX, double[] aToY);
	public static native double setCurrentLocation(int aMapID,double aX,double aY);
	public static native PointF getInstructionIndexForPosition(int aMapID, double aX, double aY);

	public static native RectF getBoundingRect(int aMapID);

	/**
	 * aUnitOfCost receives the optimisation mode's value.
	 */
	public static native Object optimizeRoute (int aSizeOfPoint, int[] aPoint_MapId, double[] aPoint_x, double[] aPoint_y, int aUnitOfCost, boolean keepOrder, boolean returnOrigin);

}
