package com.ralnono.lbs.map.utils;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;

import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.map.ISMap3DView;
import com.ralnono.lbs.map.render.ISWorld;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.Interact2D;
import com.threed.jpct.SimpleVector;

/**
 * Convert coordinates defined on a zoom level
 *
 */
public class ISCoordConverter
{

    private static final String TAG = ISCoordConverter.class.getSimpleName();

	/**
	 * Holds half the screen width and height, not the full size. Every method reading it needs
	 * setScreenDimensions called first.
	 */
	public static Point sScreenDimen = null;
	
	/**
	 * Shared by all callers of the dest overload of convertMapPointToScreenPoint, and overwritten
	 * on each call.
	 */
	static ISPointD scratchOffset = new ISPointD();
	static ISPointD scratchPoint = new ISPointD();
	
	/**
	 * Hide Constructor
	 */
	private ISCoordConverter() {

	}
	
	/**
	 * Set the size of the screen window
	 * @param aWidth width of the screen
	 * @param aHeight height of the screen
	 */
	public static void setScreenDimensions(int aWidth, int aHeight)
	{
	    ISLog.d(TAG, "ScreenDimension("+aWidth/2+", "+aHeight/2+")");
		// Integer halves: a 1081 x 1920 screen stores (540, 960).
		sScreenDimen = new Point(aWidth/2, aHeight/2);
	}

	/**
	 * Give the ratio (2^zoom / factor). The ratio is used to convert any dimensions in pixel
	 * @param aZoomLevel current zoom level
	 * @param aFactor the factor of the map from which dimensions are taken.
	 * @return the ratio (doesn't take in account the width of the screen device)
	 * @see Math#pow(double, double)
	 */
	public static double getRatio(float aZoomLevel, float aFactor)
	{
		// Zoom 3 with factor 2 gives 2^3 / 2 = 4.
		return Math.pow(2, aZoomLevel) / aFactor;
	}
	
	/**
	 * Give the zoom level (log(2) (ratio * factor)). The ratio is used to convert any dimensions in pixel
	 * @param ratio ratio in pixel of the current map
	 * @param factor the factor of the map from which dimensions are taken.
	 * @return the zoom level (doesn't take in account the width of the screen device)
	 * @see Math#log(double)
	 */
	public static double getZoomLevel(double ratio, float factor)
	{
		// Inverse of getRatio: ratio 4 with factor 2 gives log2(8) = 3.
		return Math.log(ratio * factor) / Math.log(2);
	}
	
	/**
	 * Return the Point offset
	 * @param aDisplayCenter center of the display (whatever the zoom factor is)
	 * @param aZoomLevel current zoom level
	 * @return the offset of the display as a point (x,y)
	 */
	public static ISPointD getDisplayOffset(ISPointD aDisplayCenter, float aZoomLevel)
	{
		double ratio = Math.pow(2, aZoomLevel);
		// The result is in zoom-0 units. With half screen (540, 960), zoom 1 and center (100,
		// 200), the ratio is 2 and the offset is (270 - 100, 480 - 200) = (170, 280).
		return new ISPointD(sScreenDimen.x / ratio - aDisplayCenter.x, sScreenDimen.y / ratio - aDisplayCenter.y);
	}
	/**
	 * Return the Point offset
	 * @param aDisplayCenter center of the display (whatever the zoom factor is)
	 * @param aZoomLevel current zoom level
	 * @param result point to fill, a new one is created if null
	 * @return the offset of the display as a point (x,y)
	 */
	public static ISPointD getDisplayOffset(ISPointD aDisplayCenter, float aZoomLevel, ISPointD result)
	{
		double ratio = Math.pow(2, aZoomLevel);
		// A given result is overwritten and returned, with no allocation.
		if (result == null) result = new ISPointD();
		result.set(sScreenDimen.x / ratio - aDisplayCenter.x, sScreenDimen.y / ratio - aDisplayCenter.y);
		return result;
	}
	
	
	/**
	 * Return the Point offset in reference coordinates
	 * @param aDisplayCenter center of the display (whatever the zoom factor is)
	 * @param aZoomLevel current zoom level
	 * @return the offset of the display as a point (x,y)
	 */
	public static Point getDisplayOffsetAtZ(ISPointD aDisplayCenter, float aZoomLevel)
	{
		// Equals getDisplayOffset scaled by 2^zoom, truncated to pixels. The example above gives
		// (540 - 200, 960 - 400) = (340, 560).
		ISPointD screenPoint = convertCoordForZoomLevel(aDisplayCenter, 0, aZoomLevel);
		return new Point((int)(sScreenDimen.x - screenPoint.x), (int)(sScreenDimen.y - screenPoint.y));
	}
	
	/**
	 * Convert a point (considering a scale factor) in a other point with an different scale factor, for example a point from zoomlevel 2 to zoomlevel 3
	 * Multiply input point by factor (2^(to - from))
	 * @param aInputPoint input point to convert
	 * @param aFromZoomLevel zoom level on which the input is defined
	 * @param aToZoomLevel zoom level you want the point to translate to
	 * @return a new point with converted dimension (doesn't take in account the width of the screen device) 
	 */
	public static ISPointD convertCoordForZoomLevel(ISPointD aInputPoint, float aFromZoomLevel, float aToZoomLevel)
	{
		// Going from zoom 2 to 3 doubles the point; going from 3 to 2 halves it.
		double factor = Math.pow(2, aToZoomLevel - aFromZoomLevel);
		return new ISPointD(aInputPoint.x * factor, aInputPoint.y * factor);
	}
	public static ISPointD convertCoordForZoomLevel(ISPointD aInputPoint, float aFromZoomLevel, float aToZoomLevel, ISPointD dest)
	{
		double factor = Math.pow(2, aToZoomLevel - aFromZoomLevel);
		// dest may be the input itself, because both products are computed before set writes them.
		if (dest == null) dest = new ISPointD();
		dest.set(aInputPoint.x * factor, aInputPoint.y * factor);
		return dest;
	}
	
	/**
	 * Convert a rectangle (considering a scale factor) in a other rectangle with an different scale factor, for example a rectangle from zoomlevel 2 to zoomlevel 3
	 * Multiply input rectangle by factor (2^(to - from))
	 * @param aInputRect input rectangle to convert
	 * @param aFromZoomLevel zoom level on which the input is defined
	 * @param aToZoomLevel zoom level you want the rectangle to translate to
	 * @return a new rectangle with converted dimension (doesn't take in account the width of the screen device) 
	 */
	public static Rect convertCoordForZoomLevel(Rect aInputRect, float aFromZoomLevel, float aToZoomLevel)
	{
		// Corners are rounded to the nearest int: left 3 from zoom 2 to 1 gives 1.5, which rounds
		// to 2.
		float factor = (float) Math.pow(2, (aToZoomLevel - aFromZoomLevel));
		return new Rect( Math.round(aInputRect.left * factor), Math.round(aInputRect.top * factor), Math.round(aInputRect.right * factor), Math.round(aInputRect.bottom * factor));
	}


	/**
	 * Convert real distance in terms of screen distance
	 * @param aDistance real distance
	 * @param aRatio ratio (computed by {@link #getRatio(float, float)}
	 * @return converted distance
	 * @see #getRatio(float, float)
	 */
	public static int convertRealDistanceToScreenDistance(float aDistance, float aRatio)
	{
		// The cast truncates toward zero: 2.9 becomes 2.
		return (int)(aDistance*aRatio);
	}
	
	/**
	 * Convert screen distance in terms of real distance
	 * @param aDistance screen distance
	 * @param aRatio ratio (computed by {@link #getRatio(float, float)}
	 * @return converted distance
	 * @see #getRatio(float, float)
	 */
	public static float convertScreenDistanceToRealDistance(int aDistance, float aRatio)
	{
		return aDistance/aRatio;
	}
	
	
	/**
	 * Convert screen point in terms of real point
	 * @param aScreenPoint
	 * @param aDisplayCenter
	 * @param aZoomLevel
	 * @param aScale
	 * @return
	 */
	public static ISPointD convertScreenPointToRealPoint(
			Point aScreenPoint, ISPointD aDisplayCenter, float aZoomLevel, float aScale) {
		// The ratio divides by aScale, while the offset uses only the zoom. This reverses
		// convertRealPointToScreenPoint up to its int truncation.
		float ratio = (float) getRatio(aZoomLevel, aScale);
		ISPointD offset = getDisplayOffset(aDisplayCenter, aZoomLevel);

		double xRealPoint = aScreenPoint.x / ratio - offset.x;
		double yRealPoint = aScreenPoint.y / ratio - offset.y;

		return new ISPointD(xRealPoint, yRealPoint);
	}
	
	/**
	 * Convert real point in terms of screen point
	 * @param aRealPoint
	 * @param aDisplayCenter
	 * @param aZoomLevel
	 * @param aScale
	 * @return a point in the referntiel of the window (integer)
	 */
	public static Point convertRealPointToScreenPoint(ISPointD aRealPoint,
			ISPointD aDisplayCenter, float aZoomLevel, float aScale) {
		float ratio = (float) getRatio(aZoomLevel, aScale);
		ISPointD offset = getDisplayOffset(aDisplayCenter, aZoomLevel);

		// The cast truncates toward zero.
		int xScreenPoint = (int) ((offset.x + aRealPoint.x) * ratio);
		int yScreenPoint = (int) ((offset.y + aRealPoint.y) * ratio);

		return new Point(xScreenPoint, yScreenPoint);
	}

	/**
	 * Convert real distance in map distance
	 * @param aDistance real distance
	 * @param aScale scale factor of the map
	 * @return converted distance
	 */
	public static float convertRealDistanceInMapDistance(float aDistance, float aScale)
	{
		return aDistance/aScale;
	}
	
	/**
	 * Convert map distance in real distance 
	 * @param aDistance map distance
	 * @param aScale scale factor of the map
	 * @return converted distance
	 */
	public static float convertMapDistanceInRealDistance(float aDistance, float aScale)
	{
		return aDistance*aScale;
	}
	
	/**
	 * Convert a real point in map point
	 * @param aX real point x value
	 * @param aY real point y value
	 * @param aScale scale factor of the map
	 * @return converted point
	 */
	public static ISPointD convertRealPointToMapPoint(double aX, double aY, float aScale)
	{
		return new ISPointD(aX/aScale, aY/aScale);
	}

	/**
	 * Convert a map point in real point
	 * @param aX map point x value
	 * @param aY map point y value
	 * @param aScale scale factor of the map
	 * @return converted point
	 */
	public static ISPointD convertMapPointToRealPoint(double aX, double aY, float aScale)
	{
		return new ISPointD(aX*aScale, aY*aScale);
	}

	/**
	 * Convert screen distance in map distance
	 * @param aDistance screen distance
	 * @param aZoomLevel zoom level
	 * @return converted distance
	 */
	public static float convertScreenDistanceInMapDistance(float aDistance, float aZoomLevel) {
		// Zoom 2 turns 8 screen pixels into 2 map units.
		double ratio = Math.pow(2, aZoomLevel);
		return (float) (aDistance / ratio);
	}
	
	/**
	 * Convert map distance in screen distance
	 * @param aDistance map distance
	 * @param aZoomLevel zoom level
	 * @return converted distance
	 */
	public static float convertMapDistanceInScreenDistance(float aDistance, float aZoomLevel) {
		float ratio = (float) Math.pow(2, aZoomLevel);
		return ratio * aDistance;
	}

	/**
	 * Convert screen distance in map distance
	 * @param aDistance screen distance
	 * @param aZoomLevel zoom level
	 * @return converted distance
	 */
	public static PointF convertScreenDistanceInMapDistance(PointF aDistance, float aZoomLevel) {
		
		float ratio = (float) Math.pow(2, aZoomLevel);
		
		return new PointF(aDistance.x / ratio, aDistance.y / ratio);
	}
	/**
	 * Convert map distance in screen distance
	 * @param aDistance map distance
	 * @param aZoomLevel zoom level
	 * @return converted distance
	 */
	public static PointF convertMapDistanceInScreenDistance(Point aDistance, float aZoomLevel) {
		
		float ratio = (float) Math.pow(2, aZoomLevel);
		
		return new PointF(aDistance.x * ratio, aDistance.y * ratio);
	}

	

	

	
	/**
	 * Convert map point in screen point
	 * @param aX map point x value
	 * @param aY map point y value
	 * @param aDisplayCenter center of the screen
	 * @param aZoomLevel zoom level
	 * @return converted point
	 */
	public static Point convertMapPointToScreenPoint(double aX, double aY, ISPointD aDisplayCenter, float aZoomLevel) {
		
		ISPointD offset = getDisplayOffset(aDisplayCenter, aZoomLevel);
		
		// Computes (map point + offset) * 2^zoom. With the example offset (170, 280) at zoom 1,
		// the center (100, 200) maps to (540, 960), the screen center.
		ISPointD tempPoint = convertCoordForZoomLevel(new ISPointD(aX + offset.x, aY + offset.y), 0, aZoomLevel);
		
		// The int cast truncates the coordinates toward zero.
		return new Point(Math.round((int)tempPoint.x), Math.round((int)tempPoint.y));
	}
	/**
	 * Convert map point in screen point
	 * @param aX map point x value
	 * @param aY map point y value
	 * @param aDisplayCenter center of the screen
	 * @param aZoomLevel zoom level
	 * @param dest point to fill, a new one is created if null
	 * @return converted point
	 */
	public static Point convertMapPointToScreenPoint(double aX, double aY, ISPointD aDisplayCenter, float aZoomLevel, Point dest)
	{		
		// Reuses the static scratch points, so no allocation happens here when dest is given.
		scratchOffset = getDisplayOffset(aDisplayCenter, aZoomLevel, scratchOffset);
		scratchPoint.set(aX + scratchOffset.x, aY + scratchOffset.y);
		scratchPoint = convertCoordForZoomLevel(scratchPoint, 0, aZoomLevel, scratchPoint);
		
		if (dest == null) dest = new Point();
		dest.set(Math.round((int)scratchPoint.x), Math.round((int)scratchPoint.y));
		return dest;
	}

	/**
	 * Convert screen point to map point
	 * @param aX x value
	 * @param aY y value
	 * @param aDisplayCenter center of the screen
	 * @param aZoomLevel zoom level
	 * @return converted point
	 */
	public static ISPointD convertScreenPointToMapPoint(int aX, int aY, ISPointD aDisplayCenter, float aZoomLevel) {
		ISPointD offset = getDisplayOffset(aDisplayCenter, aZoomLevel);
		
		// Inverse of convertMapPointToScreenPoint: screen / 2^zoom - offset. In the example, (540,
		// 960) gives (270, 480) - (170, 280) = (100, 200).
		ISPointD tempPoint = convertCoordForZoomLevel(new ISPointD(aX, aY), aZoomLevel, 0);
		
		 return new ISPointD(tempPoint.x - offset.x, tempPoint.y - offset.y);
	}
	
	/**
	 * Return the viewport in map referentiel
	 * @param aDisplayCenter center of the display (whatever the zoom factor is)
	 * @param aZoomLevel current zoom level
	 * @return the viewport rectangle
	 */
	public static Rect getViewPort(ISPointD aDisplayCenter, float aZoomLevel) {
		ISPointD center = convertCoordForZoomLevel(aDisplayCenter, 0, aZoomLevel);
		int x = (int) center.x;
		int y = (int) center.y;
		// A full-screen rectangle in pixels at aZoomLevel, centered on the display center. Center
		// (100, 200) at zoom 1 gives (-340, -560, 740, 1360).
		return new Rect(x - sScreenDimen.x, y - sScreenDimen.y, x + sScreenDimen.x, y + sScreenDimen.y);
	}

	/**
	 * Convert a viewport from a reference zoom level to an another one
	 * @param aViewport
	 * @param aSrcZoomLevel
	 * @param aDestZoomLevel
	 * @return a non null rectangle
	 */
	public static Rect convertViewPort(Rect aViewport, float aSrcZoomLevel, float aDestZoomLevel) {
		// When the levels are equal, a copy is still returned, so the caller can change it without
		// affecting the input.
		return (aSrcZoomLevel == aDestZoomLevel) ? (new Rect(aViewport)) : convertCoordForZoomLevel(aViewport, aSrcZoomLevel, aDestZoomLevel);
	}

	/**
	 * Compute the zoom level for a real viewport width
	 * @param aScale map scale
	 * @param aMapWidth real map viewport width
	 * @return zoom level
	 */
	public static double getZoomLevelForRealViewport(float aScale, double aMapWidth) {
		// sScreenDimen.x * 2 is the full screen width. A width of 1080 at scale 1 showing 270 real
		// units gives log2(4) = 2.
		return Math.log(sScreenDimen.x * 2 * aScale / aMapWidth) / Math.log(2);
	}

	/**
	 * Return the dimension of the screen
	 * @return
	 */
	public static Point getScreenDimen() {
		// A copy is returned so callers cannot change the stored value; null before
		// setScreenDimensions.
		return sScreenDimen == null ? null : new Point(sScreenDimen);
	}

	/**
	 * Covert screen point in world vector
	 * @param aMap3DView
	 * @param aMousePoint
	 * @return
	 */
	public static SimpleVector convertScreenPointToWorldVector(ISMap3DView aMap3DView, Point aMousePoint) {
		// Create world direction vector
		float angle = ISMap3DView.m3DViewAngle;
		float sourceZ = (float) (aMap3DView.getCamera().getPosition().z / Math.cos(Math.toRadians(angle)));
		SimpleVector worldDirection = Interact2D.reproject2D3DWS(aMap3DView.getCamera(), 
		        aMap3DView.getFrameBuffer(),  
		        aMousePoint.x, aMousePoint.y,  
		        sourceZ).normalize();
		
		// On return, x and y hold the point where the ray meets z = 0, while z keeps the
		// direction's z. A ray with z of 0 yields infinite or NaN coordinates.
		SimpleVector cameraPosition = aMap3DView.getCamera().getPosition();
		
		// As we want the vector to be in the XY plan, we got this system (x' = ray's x value; y' = ray's y value in the XY plan):
		//  CAX + k * DIRX = x'		(1)
		//	CAY + k * DIRY = y'		(2)
		//	0 = CAZ + k * DIRZ		(3)
		//
		// [x,y]	from	click in the window 
		// CA		my		camera position
		// DIR		from	device, in device orientation, east = x, north = y, zenith = z
		
		// from (3)
		//	k * DIRZ = - CAZ
		//	k = - CAZ / DIRZ	(4)
		// (4) in (1)
		//	CAX + DIRX * - CAZ / DIRZ = x'
		//	x' = CAX - DIRX * CAZ / DIRZ
		worldDirection.x = cameraPosition.x - worldDirection.x * cameraPosition.z / worldDirection.z;											
		
		//	idem for y
		worldDirection.y = cameraPosition.y - worldDirection.y * cameraPosition.z / worldDirection.z;

		return worldDirection;
	}

	/**
	 * Convert screen point in world vector
	 * @param aWorld
	 * @param aFrameBuffer
	 * @param aMousePoint
	 * @return
	 */
	public static SimpleVector convertScreenPointToWorldVector(ISWorld aWorld, FrameBuffer aFrameBuffer, Point aMousePoint) {
		SimpleVector out = null;
		// Create world direction vector
		if(aWorld == null || aWorld.getCamera() == null)
		{
			// null when there is no world or camera yet.
			return out;
		}
		
		float angle = ISMap3DView.m3DViewAngle;
		float sourceZ = (float) (aWorld.getCamera().getPosition().z / Math.cos(Math.toRadians(angle)));
		SimpleVector worldDirection = Interact2D.reproject2D3DWS(aWorld.getCamera(), 
				aFrameBuffer,  
				aMousePoint.x, aMousePoint.y,  
				sourceZ).normalize();
		
		SimpleVector cameraPosition = aWorld.getCamera().getPosition();
		
		// As we want the vector to be in the XY plan, we got this system (x' = ray's x value; y' = ray's y value in the XY plan):
		//  CAX + k * DIRX = x'		(1)
		//	CAY + k * DIRY = y'		(2)
		//	0 = CAZ + k * DIRZ		(3)
		//
		// [x,y]	from	click in the window 
		// CA		my		camera position
		// DIR		from	device, in device orientation, east = x, north = y, zenith = z
		
		// from (3)
		//	k * DIRZ = - CAZ
		//	k = - CAZ / DIRZ	(4)
		// (4) in (1)
		//	CAX + DIRX * - CAZ / DIRZ = x'
		//	x' = CAX - DIRX * CAZ / DIRZ
		worldDirection.x = cameraPosition.x - worldDirection.x * cameraPosition.z / worldDirection.z;											
		
		//	idem for y
		worldDirection.y = cameraPosition.y - worldDirection.y * cameraPosition.z / worldDirection.z;

		out = worldDirection;
		
		return out;
	}
}
