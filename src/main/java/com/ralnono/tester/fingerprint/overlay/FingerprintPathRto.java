package com.ralnono.tester.fingerprint.overlay;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.ralnono.lbs.common.utils.geometry.ISPointD;
import com.ralnono.lbs.map.entities.ISMap;
import com.ralnono.lbs.map.entities.ISZonePoi;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.lbs.map.render.ISETouchObjectResult;
import com.ralnono.lbs.map.render.ISIRTO;
import com.ralnono.lbs.map.render.ISObject3D;
import com.ralnono.lbs.map.render.ISTouch;
import com.ralnono.lbs.map.render.ISWorld;
import com.ralnono.tester.R;
import com.ralnono.tester.fingerprint.entities.EFgpType;
import com.ralnono.tester.fingerprint.entities.FgpScanPoint;
import com.ralnono.tester.fingerprint.entities.FgpScanSession;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

import java.util.ArrayList;
import java.util.List;

/**
 * ISIRTO representing a path of fingerprints to render 
 */
public class FingerprintPathRto implements ISIRTO
{	
	// the blinking counter
	private static int blinkCounter = 0;
	// the set of colors to use
	private int pathColor, selectedColor, finishedColor, scanningColor, pausedColor;
	
	// the path to render
	private FgpScanSession path;
	// the paint object to use
	private Paint paint;
	private ISERenderMode renderMode;
	// the list of positions for this path
	private List<FingerprintPositionRto> positions;
	
	// the position the user has selected (null is none)
	private FingerprintPositionRto activePosition;
	
	private boolean selected;
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#getRtoID()
	 */
	@Override
	public int getRtoID() 
	{
		return (int)path.getStartTime();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#getZonePoi()
	 */
	@Override
	public ISZonePoi getZonePoi() 
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#setZonePoi(com.ralnono.lbs.map.entities.ISZonePoi)
	 */
	@Override
	public void setZonePoi(ISZonePoi zonePoi) 
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#getMapID()
	 */
	@Override
	public int getMapID() 
	{
		return path.getReliability();
	}
	
// Public Methods --------------------------------------------------------------------------------
	/**
	 * Constructor
	 * @param path the path to render
	 */
	public FingerprintPathRto(FgpScanSession path) 
	{
		this.path = path;
		positions = new ArrayList<FingerprintPositionRto>(path.getScans().size());
		for (FgpScanPoint position : this.path.getScans())
		{	
			// Each position uses its own getSigmaX() as its scale factor.
			FingerprintPositionRto rto = new FingerprintPositionRto(this, position, position.getSigmaX());
			positions.add(rto);
		}
	}
	
	public FgpScanSession getPath()
	{
		return path;
	}
	
	/**
	 * Add a position to the end of the path
	 * @param rto the position to add
	 */
	public void addPosition(FingerprintPositionRto rto, Resources res)
	{
		// Added positions start selected with their arrow shown, whether or not the path itself is
		// selected.
		rto.setResources(res);
		rto.setSelected(true);
		rto.setArrowHidden(false);
		positions.add(rto);
	}
	
	/**
	 * @return the currently active position on this path
	 */
	public FingerprintPositionRto getActivePosition()
	{
		return activePosition;
	}
	
	/**
	 * Select or unselect this path and all of its positions, showing their arrows when selected
	 * @param selected if true the path is selected, unselected otherwise
	 */
	public void setSelected(boolean selected)
	{
		this.selected = selected;
		for (int i = 0; i < positions.size(); i++)
		{
			positions.get(i).setSelected(selected);
			positions.get(i).setArrowHidden(!selected);
		}
	}
	
	/**
	 * Hide the arrows for all positions on this path
	 */
	public void hideArrows()
	{
		for (FingerprintPositionRto rto : positions)
		{
			rto.setArrowHidden(true);
		}
	}
	
	/**
	 * Show the arrows for all positions on this path
	 */
	public void showArrows()
	{
		for (FingerprintPositionRto rto : positions)
		{
			rto.setArrowHidden(false);
		}
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#cloneRTO()
	 */
	@Override
	public ISIRTO cloneRTO() 
	{
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#getRenderMode()
	 */
	@Override
	public ISERenderMode getRenderMode() 
	{
		return renderMode;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#get3DObject()
	 */
	@Override
	public ISObject3D get3DObject() 
	{
		return null;
	}

	private SimpleVector zoneOffset = null;
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#setZoneOffset(com.threed.jpct.SimpleVector)
	 */
	@Override
	public void setZoneOffset(SimpleVector offset) 
	{
		zoneOffset = offset;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#getZoneOffset()
	 */
	@Override
	public SimpleVector getZoneOffset() 
	{
		return zoneOffset;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#setRenderMode(com.ralnono.lbs.map.render.ISERenderMode)
	 */
	@Override
	public void setRenderMode(ISERenderMode renderingMode) 
	{
		this.renderMode = renderingMode;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#setResources(android.content.res.Resources)
	 */
	@Override
	public void setResources(Resources aResources) 
	{
		// This must run before render2D, because drawSegment uses paint and the colours set here.
		// It also passes the resources on to every position.
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(aResources.getDimension(R.dimen.fgp_path_line));
		pathColor = aResources.getColor(R.color.fgp_path_color);
		selectedColor = aResources.getColor(R.color.fgp_path_selected);
		finishedColor = aResources.getColor(R.color.fgp_path_finished);
		scanningColor = aResources.getColor(R.color.fgp_path_scanning);
		pausedColor = aResources.getColor(R.color.fgp_path_paused);
		for (FingerprintPositionRto pos : positions)
		{
			pos.setResources(aResources);
		}
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#freeResources()
	 */
	@Override
	public void freeResources() 
	{
		paint = null;
		for (FingerprintPositionRto pos : positions)
		{
			pos.freeResources();
		}
	}

	private boolean enabled = true;
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#setDisplayEnabled(boolean)
	 */
	@Override
	public void setDisplayEnabled(boolean enabled) 
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#render2D(android.graphics.Canvas, double, android.graphics.Point, float)
	 */
	@Override
	public void render2D(Canvas aCanvas, double aRatio, Point aOffset, float aAngle) 
	{
		if (enabled)
		{
			if (path.getType() == EFgpType.DYNAMIC) renderPath(aCanvas, aRatio, aOffset, aAngle);
			else if (path.getType() == EFgpType.STATIC) renderPositions(aCanvas, aRatio, aOffset, aAngle);
		}
		
		// The counter is static and advances on every render2D call of any path. It cycles through
		// 0..30 (31 frames), and isBlinkPhase is true for 0..15. When several paths are drawn in
		// one frame, the blink runs that many times faster.
		blinkCounter = (blinkCounter == 30) ? 0 : blinkCounter + 1;
	}
	
	/**
	 * Render this path on the given canvas
	 * @param aCanvas the canvas to draw onto
	 * @param aRatio the ratio used to compute coordinates
	 * @param aOffset the offset used to compute coordinates
	 * @param aAngle the angle used to compute coordinates
	 */
	private void renderPath(Canvas aCanvas, double aRatio, Point aOffset, float aAngle) 
	{
		switch(path.getState())
		{
			case IDLE :
				// Colour priority when idle: a selected path uses selectedColor. Otherwise an
				// active path uses finishedColor, and any other path uses pathColor.
				drawSegment(aCanvas, aRatio, aOffset, aAngle, selected ? selectedColor : path.getActive() ? finishedColor : pathColor, path.getScans());
				for (FingerprintPositionRto rto : positions)
				{
					rto.render2D(aCanvas, aRatio, aOffset, aAngle);
				}
			break;
			case READY :
				// A ready path is drawn in the selection colour unless it is already active.
				drawSegment(aCanvas, aRatio, aOffset, aAngle, path.getActive() ? finishedColor : selectedColor, path.getScans());
				for (FingerprintPositionRto rto : positions)
				{
					rto.render2D(aCanvas, aRatio, aOffset, aAngle);
				}
			break;
			case RUNNING : 
				// Finished path part
				if (path.getCurrentIndex() > 0)
				{
					// The finished part ends at the current scan, inclusive, and the unfinished
					// part starts after it. Example: with 5 scans and current index 2, the
					// finished part is scans 0..2 and the next part is scans 3..4. The step from
					// scan 2 to scan 3 is in neither list and is drawn only by the current-pair
					// call below. A current index of 0 draws no finished part.
					List<FgpScanPoint> finishedScans = path.getScans().subList(0, path.getCurrentIndex() + 1);
					drawSegment(aCanvas, aRatio, aOffset, aAngle, scanningColor, finishedScans);
				}
				// Unfinished path part
				if (path.getCurrentIndex() < path.getScans().size() - 1)
				{
					List<FgpScanPoint> nextScans = path.getScans().subList(path.getCurrentIndex() + 1, path.getScans().size());
					drawSegment(aCanvas, aRatio, aOffset, aAngle, selectedColor, nextScans);
				}
				// Current path part, blinking !
				drawSegment(aCanvas, aRatio, aOffset, aAngle, isBlinkPhase() ? scanningColor : selectedColor, path.getCurrentPair());
				for (FingerprintPositionRto rto : positions)
				{
					rto.render2D(aCanvas, aRatio, aOffset, aAngle);
				}
			break;
			case PAUSED :
				// Finished path part
				if (path.getCurrentIndex() > 0)
				{
					List<FgpScanPoint> finishedScans = path.getScans().subList(0, path.getCurrentIndex() + 1);
					drawSegment(aCanvas, aRatio, aOffset, aAngle, scanningColor, finishedScans);
				}
				// Unfinished path part
				if (path.getCurrentIndex() < path.getScans().size() - 1)
				{
					List<FgpScanPoint> nextScans = path.getScans().subList(path.getCurrentIndex() + 1, path.getScans().size());
					drawSegment(aCanvas, aRatio, aOffset, aAngle, selectedColor, nextScans);
				}
				// Current path part, blinking !
				drawSegment(aCanvas, aRatio, aOffset, aAngle, isBlinkPhase() ? pausedColor : selectedColor, path.getCurrentPair());
				for (FingerprintPositionRto rto : positions)
				{
					rto.render2D(aCanvas, aRatio, aOffset, aAngle);
				}
			break;
		}
	}
	
	/**
	 * Render the given fingerprints
	 * @param aCanvas the canvas to draw onto
	 * @param aRatio the ratio used to compute coordinates
	 * @param aOffset the offset used to compute coordinates
	 * @param aAngle the angle used to compute coordinates
	 */
	private void renderPositions(Canvas aCanvas, double aRatio, Point aOffset, float aAngle) 
	{
		for (FingerprintPositionRto rto : positions)
		{
			rto.render2D(aCanvas, aRatio, aOffset, aAngle);
		}
	}
	
	/**
	 * Draw a path segment given a list of fingerprints in it and a color
	 * @param aCanvas the canvas to draw onto
	 * @param aRatio the ratio between SUI and DUI
	 * @param aOffset the offset to use
	 * @param aAngle the angle to use
	 * @param color the color to use
	 * @param positions the list of fingerprints to link
	 */
	private void drawSegment(Canvas aCanvas, double aRatio, Point aOffset, float aAngle, int color, List<FgpScanPoint> positions)
	{
		
		if (path.getType() == EFgpType.DYNAMIC)
		{
			// From here on, path is a local Path object, not the session field. The type check
			// above still reads the field.
			Path path = new Path();
			// set the path from the positions to display
			boolean first = true;
			for (FgpScanPoint position : positions)
			{
				// get the scaled point
				ISPointD point = position.getScaledPoint();

				// convert it
				float x = (float)(point.x * aRatio + aOffset.x);
				float y = (float)(point.y * aRatio + aOffset.y);
				// The first point starts the polyline and each later point joins it. An empty list
				// draws an empty path.
				if (first) path.moveTo(x, y);
				else path.lineTo(x, y);
				first = false;
			}
			// set the proper color
			paint.setColor(color);
			// draw the path 
			aCanvas.drawPath(path, paint);
		}
	}
	
	/**
	 * True if the scanning points are in a blinking phase
	 */
	public static boolean isBlinkPhase()
	{
		return blinkCounter <= 15;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#render3D(com.ralnono.lbs.map.render.ISWorld, com.threed.jpct.FrameBuffer, com.ralnono.lbs.map.entities.ISMap, double, float)
	 */
	@Override
	public void render3D(ISWorld aWorld, FrameBuffer aFrameBuffer, ISMap aMap, double aRatio, float aAngle) 
	{
		// do nothing
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#remove3DObject(com.ralnono.lbs.map.render.ISWorld)
	 */
	@Override
	public void remove3DObject(ISWorld aWorld) 
	{
		// nothing to do here
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#onTouchDown(com.ralnono.lbs.map.render.ISTouch)
	 */
	@Override
	public ISETouchObjectResult onTouchDown(ISTouch aTouch) 
	{
		// Cleared on every touch down, so it only holds the position that consumed the latest
		// move.
		activePosition = null;
		if (enabled)
		{
			// update the positions
			for (int i = positions.size() - 1; i >= 0; i--)
			{
				final ISETouchObjectResult result = positions.get(i).onTouchDown(aTouch);
				if (result != ISETouchObjectResult.RESULT_NOTHING) return result;
			}
		}
		return ISETouchObjectResult.RESULT_NOTHING;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#onTouchPointerDown(com.ralnono.lbs.map.render.ISTouch)
	 */
	@Override
	public ISETouchObjectResult onTouchPointerDown(ISTouch aTouch) 
	{
		return ISETouchObjectResult.RESULT_NOTHING;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#onTouchMove(com.ralnono.lbs.map.render.ISTouch)
	 */
	@Override
	public ISETouchObjectResult onTouchMove(ISTouch aTouch) 
	{
		// update the positions
		for (int i = positions.size() - 1; i >= 0; i--)
		{
			final ISETouchObjectResult result = positions.get(i).onTouchMove(aTouch);
			if (result != ISETouchObjectResult.RESULT_NOTHING) 
			{
				// The position that accepted the move becomes the active one. getActivePosition
				// returns it until the next touch down.
				activePosition = positions.get(i);
				return result;
			}
		}
		return ISETouchObjectResult.RESULT_NOTHING;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#onTouchPointerUp(com.ralnono.lbs.map.render.ISTouch)
	 */
	@Override
	public ISETouchObjectResult onTouchPointerUp(ISTouch aTouch) 
	{
		return ISETouchObjectResult.RESULT_NOTHING;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#onTouchUp(com.ralnono.lbs.map.render.ISTouch)
	 */
	@Override
	public ISETouchObjectResult onTouchUp(ISTouch aTouch) 
	{
		for (int i = positions.size() - 1; i >= 0; i--)
		{
			final ISETouchObjectResult result = positions.get(i).onTouchUp(aTouch);
			if (result != ISETouchObjectResult.RESULT_NOTHING) return result;
		}
		return ISETouchObjectResult.RESULT_NOTHING;
	}
}
