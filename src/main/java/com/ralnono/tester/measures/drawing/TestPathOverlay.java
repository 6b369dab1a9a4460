/*
 * Draws one measurement test on a 2D map and passes touches on to one TestPositionOverlay per
 * point. setResources must run before render2D, because it creates the paint and, for dynamic
 * tests only, the Path that drawPolyline reuses. render2D branches on test type. Static tests draw
 * only points. Dynamic tests draw coloured polylines chosen by test state, with the points on top.
 * Transition tests draw only the points on the map set by setMapFilter. A static frame counter,
 * advanced by every render2D call of any instance, drives isBlinkOn, which the point overlays also
 * read.
 */
package com.ralnono.tester.measures.drawing;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZonePoi;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.lbs.map.render.ISETouchObjectResult;
import com.ralnono.lbs.map.render.ISIRTO;
import com.ralnono.lbs.map.render.ISObject3D;
import com.ralnono.lbs.map.render.ISTouch;
import com.ralnono.lbs.map.render.ISWorld;
import com.ralnono.tester.R;
import com.ralnono.tester.measures.entity.ETestType;
import com.ralnono.tester.measures.entity.MeasurePoint;
import com.ralnono.tester.measures.entity.MeasureTest;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

public class TestPathOverlay implements ISIRTO {

	/**
	 * Used only for transition tests: points whose map id equals this value are drawn, so the
	 * default -1 matches only points on map -1.
	 */
	private int mapFilter = -1;
	private int pathColor, selectedColor, finishedColor, scanningColor, pausedColor;
	/**
	 * Shared by all instances and cycles 0..30, so with several overlays rendered per frame it
	 * advances once per overlay.
	 */
	private static int frameCounter = 0;
	private MeasureTest test;
	private ArrayList<TestPositionOverlay> points;
	private Paint paint;
	private Path path;
	private TestPositionOverlay touchedPoint;
	private ISERenderMode renderMode;
	private SimpleVector zoneOffset = null;
	private boolean visible = true;
	/**
	 * When set, an IDLE dynamic path uses the selected colour instead of the finished or plain
	 * colour.
	 */
	private boolean highlighted;
	
	public TestPathOverlay(MeasureTest aTest)
	{
		test = aTest;
		
		highlighted = false;
		
		// Point overlays are created here without resources; setResources must be called before
		// they render.
		points = new ArrayList<TestPositionOverlay>(test.getPoints().size());
		for( MeasurePoint it : test.getPoints() )
		{
			points.add(new TestPositionOverlay(this, it));
		}
	}
	
	public MeasureTest getTest()
	{
		return test;
	}
	
	/**
	 * The new point is given resources at once, shown selected with its move button visible, and
	 * appended to both lists so overlay indices stay aligned with the test's points.
	 */
	public void addPoint(MeasurePoint aPoint, Resources aResources)
	{
		TestPositionOverlay newPoint = new TestPositionOverlay(this, aPoint);
		newPoint.setResources(aResources);
		points.add(newPoint);
		newPoint.setSelected(true);
		newPoint.setMoveButtonHidden(false);
		test.addPoint(aPoint);
	}
	
	public TestPositionOverlay getTouchedPoint()
	{
		return touchedPoint;
	}

	/**
	 * Highlighting also shows the move buttons of every point, and clearing it hides them.
	 */
	public void setHighlighted(boolean aHighlight)
	{
		highlighted = aHighlight;
		for( TestPositionOverlay it : points )
		{
			it.setSelected(aHighlight);
			it.setMoveButtonHidden(!aHighlight);
		}
	}
	
	public void hideMoveButtons()
	{
		for( TestPositionOverlay it : points )
		{
			it.setMoveButtonHidden(true);
		}
	}
	
	public void setMapFilter(int aFilter)
	{
		mapFilter = aFilter;
	}
	
	@Override
	public int getRtoID() {
		return (int)test.getId();
	}

	@Override
	public ISZonePoi getZonePoi() {
		return null;
	}

	@Override
	public void setZonePoi(ISZonePoi aZonePoi) {
		//nothing
	}

	/**
	 * Transition tests span several maps, so they report -999 instead of a single test map id.
	 */
	@Override
	public int getMapID() {
		//For transition
		return test.getType() == ETestType.TRANSITION ? -999 : test.getMapId();
		
	}

	@Override
	public ISIRTO cloneRTO() {
		return null;
	}

	@Override
	public ISERenderMode getRenderMode() {
		return renderMode;
	}

	@Override
	public ISObject3D get3DObject() {
		return null;
	}

	@Override
	public void setZoneOffset(SimpleVector aOffset) {
		zoneOffset = aOffset;
	}

	@Override
	public SimpleVector getZoneOffset() {
		return zoneOffset;
	}

	@Override
	public void setRenderMode(ISERenderMode aRenderingMode) {
		renderMode = aRenderingMode;
	}

	@Override
	public void setResources(Resources aResources) {
		
		// Only dynamic tests draw polylines, so only they get a Path; drawPolyline is reached only
		// from drawByState.
		if( test.getType() == ETestType.DYNAMIC )
		{
			path = new Path();
		}
		
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(aResources.getDimension(R.dimen.test_path_line));
		paint.setAntiAlias(true);
		
		pathColor = aResources.getColor(R.color.test_path_color);
		selectedColor = aResources.getColor(R.color.test_path_selected);
		finishedColor = aResources.getColor(R.color.test_path_finished);
		scanningColor = aResources.getColor(R.color.test_path_scanning);
		pausedColor = aResources.getColor(R.color.test_path_paused);
		
		for( TestPositionOverlay it : points )
		{
			it.setResources(aResources);
		}
	}

	/**
	 * Colours and the path are kept, but setResources must be called again before rendering, since
	 * paint is cleared.
	 */
	@Override
	public void freeResources() {
		paint = null;
		
		for( TestPositionOverlay it : points )
		{
			it.freeResources();
		}
	}

	@Override
	public void setDisplayEnabled(boolean aEnabled) {
	}

	@Override
	public void render2D(Canvas aCanvas, double aRatio, Point aOffset,
			float aAngle) {
		if( visible )
		{
			if( test.getType() == ETestType.STATIC )
			{
				//Just draw points
				drawPoints(aCanvas, aRatio, aOffset, aAngle);
			}
			else if( test.getType() == ETestType.DYNAMIC )
			{
				drawByState(aCanvas, aRatio, aOffset, aAngle);
			}
			else if( test.getType() == ETestType.TRANSITION )
			{
				drawTransition(aCanvas, aRatio, aOffset, aAngle);
			}
		}
		
		// The counter runs 0,1,...,30,0, a cycle of 31 calls; isBlinkOn is true for 0..15, so 16
		// of every 31 calls.
		frameCounter = frameCounter == 30 ? 0 : frameCounter + 1; 
	}
	
	private void drawPoints(Canvas aCanvas, double aRatio, Point aOffset, float aAngle)
	{
		for( TestPositionOverlay it : points )
		{
			it.render2D(aCanvas, aRatio, aOffset, aAngle);
		}
	}
	
	/**
	 * Layers are drawn in order: the scanned part, then the unscanned part, then the blinking next
	 * segment, then the points on top. The RUNNING and PAUSED cases differ only in the blink
	 * colour.
	 */
	private void drawByState(Canvas aCanvas, double aRatio, Point aOffset, float aAngle)
	{
		switch( test.getState() )
		{
			case RUNNING:
				// An index above 0 ensures the finished sublist has at least two points. subList
				// includes the current point: with 5 points and index 2, finished is points 0..2
				// and notScanned is points 3..4.
				if( test.getCurrentIndex() > 0 )
				{
					//Draw finished path
					List<MeasurePoint> finished = test.getPoints().subList(0, test.getCurrentIndex() + 1);
					drawPolyline(aCanvas, aRatio, aOffset, aAngle, scanningColor, finished);
				}
				
				// True only while points remain after the current one. subList's end bound is
				// exclusive, so the last point is included.
				if( test.getCurrentIndex() < (test.getPoints().size() - 1) )
				{
					//Draw not scanned path (without next point)
					List<MeasurePoint> notScanned = test.getPoints().subList(test.getCurrentIndex() + 1, test.getPoints().size());
					drawPolyline(aCanvas, aRatio, aOffset, aAngle, selectedColor, notScanned);
				}
				
				//Draw next scan
				int color = isBlinkOn() ? scanningColor : selectedColor; 
				drawPolyline(aCanvas, aRatio, aOffset, aAngle, color, test.getNextSegment());
				
				//Draw points
				for( TestPositionOverlay it : points )
				{
					it.render2D(aCanvas, aRatio, aOffset, aAngle);
				}
				
				break;
				
			case IDLE:
				//Draw whole path
				int pathFinalColor;
				if( highlighted )
				{
					pathFinalColor = selectedColor;
				}
				else
				{
					// Unhighlighted idle tests show whether they have been fully measured.
					pathFinalColor = test.isFinished() ? finishedColor : pathColor;
				}
				drawPolyline(aCanvas, aRatio, aOffset, aAngle, pathFinalColor, test.getPoints());
				
				for( TestPositionOverlay it : points )
				{
					it.render2D(aCanvas, aRatio, aOffset, aAngle);
				}
				
				break;
				
			case READY:
				//Draw whole path
				int readyColor = test.isFinished() ? finishedColor : selectedColor;
				drawPolyline(aCanvas, aRatio, aOffset, aAngle, readyColor, test.getPoints());
				
				for( TestPositionOverlay it : points )
				{
					it.render2D(aCanvas, aRatio, aOffset, aAngle);
				}
				
				break;
				
			case PAUSED:
				if( test.getCurrentIndex() > 0 )
				{
					//Draw finished path
					List<MeasurePoint> finished = test.getPoints().subList(0, test.getCurrentIndex() + 1);
					drawPolyline(aCanvas, aRatio, aOffset, aAngle, scanningColor, finished);
				}
				
				if( test.getCurrentIndex() < (test.getPoints().size() - 1) )
				{
					//Draw not scanned path (without next point)
					List<MeasurePoint> notScanned = test.getPoints().subList(test.getCurrentIndex() + 1, test.getPoints().size());
					drawPolyline(aCanvas, aRatio, aOffset, aAngle, selectedColor, notScanned);
				}
				
				//Draw next scan
				int pauseColor = isBlinkOn() ? pausedColor : selectedColor;
				drawPolyline(aCanvas, aRatio, aOffset, aAngle, pauseColor, test.getNextSegment());
				
				for( TestPositionOverlay it : points )
				{
					it.render2D(aCanvas, aRatio, aOffset, aAngle);
				}
				
				break;

			default:
				break;
		}
	}
	
	/**
	 * Maps each map coordinate to the screen as value * ratio + offset; for example, x = 10 with
	 * ratio 2 and offset 5 gives 25. The shared path is reset on each call, so successive
	 * polylines do not accumulate. An empty list draws an empty path.
	 */
	private void drawPolyline(Canvas aCanvas, double aRatio, Point aOffset, float aAngle, int aColor, List<MeasurePoint> aPoints)
	{
		path.reset();
		for( int i = 0 ; i < aPoints.size() ; i++ )
		{
			MeasurePoint p = aPoints.get(i);
			float x = (float)(p.getX() * aRatio + aOffset.x);
			float y = (float)(p.getY() * aRatio + aOffset.y);
			if( i == 0 )
			{
				path.moveTo(x, y);
			}
			else
			{
				path.lineTo(x, y);
			}
		}
		
		// The single paint is recoloured for each polyline; its stroke settings were fixed in
		// setResources.
		paint.setColor(aColor);
		aCanvas.drawPath(path, paint);
	}
	
	/**
	 * A point overlay reports its own point's map id, so this test is per point, not per test.
	 */
	private void drawTransition(Canvas aCanvas, double aRatio, Point aOffset, float aAngle)
	{
		for( TestPositionOverlay it : points )
		{
			if( it.getMapID() == mapFilter )
			{
				it.render2D(aCanvas, aRatio, aOffset, aAngle);
			}
		}
	}

	/**
	 * Static so point overlays can blink in step with the path without holding the counter.
	 */
	public static boolean isBlinkOn()
	{
		return frameCounter <= 15;
	}
	
	@Override
	public void render3D(ISWorld aWorld, FrameBuffer aBuffer, ISMap aMap,
			double aRatio, float aAngle) {
	}

	@Override
	public void remove3DObject(ISWorld aWorld) {
	}

	/**
	 * Iterates from the last point back to the first, so the most recently added point, which is
	 * drawn last and on top, gets the touch first. touchedPoint is cleared here and set only by
	 * onTouchMove.
	 */
	@Override
	public ISETouchObjectResult onTouchDown(ISTouch aTouch) {
		touchedPoint = null;
		if( visible )
		{
			for( int i = points.size() - 1 ; i >= 0 ; i-- )
			{
				TestPositionOverlay it = points.get(i);
				ISETouchObjectResult res = it.onTouchDown(aTouch);
				if( res != ISETouchObjectResult.RESULT_NOTHING )
				{
					return res;
				}
			}
		}
		return ISETouchObjectResult.RESULT_NOTHING;
	}

	@Override
	public ISETouchObjectResult onTouchPointerDown(ISTouch aTouch) {
		return ISETouchObjectResult.RESULT_NOTHING;
	}

	/**
	 * Records the point that consumed a move, that is, the one being dragged, so callers can read
	 * it through getTouchedPoint.
	 */
	@Override
	public ISETouchObjectResult onTouchMove(ISTouch aTouch) {
		for( int i = points.size() - 1 ; i >= 0 ; i-- )
		{
			TestPositionOverlay it = points.get(i);
			ISETouchObjectResult res = it.onTouchMove(aTouch);
			if( res != ISETouchObjectResult.RESULT_NOTHING )
			{
				touchedPoint = points.get(i);
				return res;
			}
		}
		return ISETouchObjectResult.RESULT_NOTHING;
	}

	@Override
	public ISETouchObjectResult onTouchPointerUp(ISTouch aTouch) {
		return ISETouchObjectResult.RESULT_NOTHING;
	}

	/**
	 * The first point that reports a result ends the loop; each point resets its own press and
	 * drag state in onTouchUp.
	 */
	@Override
	public ISETouchObjectResult onTouchUp(ISTouch aTouch) {
		for( int i = points.size() - 1 ; i >= 0 ; i-- )
		{
			TestPositionOverlay it = points.get(i);
			ISETouchObjectResult res = it.onTouchUp(aTouch);
			if( res != ISETouchObjectResult.RESULT_NOTHING )
			{
				return res;
			}
		}
		return ISETouchObjectResult.RESULT_NOTHING;
	}

}
