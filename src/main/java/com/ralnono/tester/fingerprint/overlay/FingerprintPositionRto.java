/*
 * Draws one scan point of a fingerprint session as a filled circle with an inner ring, an optional
 * outer state ring, an optional move arrow below it and, for the last point of a dynamic session,
 * a flag. Colours come from the owning path's session, read through a weak reference on each draw.
 * render2D caches the ratio, angle and screen position that the touch handlers later use for hit
 * tests and dragging, so touches are measured against the last drawn frame. setResources must run
 * before render2D or a touch on the arrow, since it creates the paint, rectangles and bitmaps; the
 * bitmaps are static and shared by every position, counted by resourceUsers.
 */
package com.ralnono.tester.fingerprint.overlay;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

import com.ralnono.lbs.common.CommonConstants;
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
import com.ralnono.tester.fingerprint.entities.EFgpState;
import com.ralnono.tester.fingerprint.entities.EFgpType;
import com.ralnono.tester.fingerprint.entities.FgpScanPoint;
import com.ralnono.tester.fingerprint.entities.FgpScanSession;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

import java.lang.ref.WeakReference;

/**
 * ISIRTO responsible for the rendering of a FingerprintPoint
 */
public class FingerprintPositionRto implements ISIRTO
{	
	// the position this rto is representing
	private FgpScanPoint position;
	// weak reference on its associated fingerprint path
	private WeakReference<FingerprintPathRto> ownerRef;
	// the scale factor applied to the position
	private float scale;
	// the set of resources and colors to be used
	private static Bitmap normalMoveBitmap, pressedMoveBitmap, currentMoveBitmap, flagBitmap;
	// number of positions currently holding the shared bitmaps
	private static int resourceUsers;
	/**
	 * Colours and pixel sizes read by setResources; all stay zero until it is called.
	 */
	private int emptyColor, filledColor, selectedColor, touchRadius, positionRadius, stateStroke, selectionStroke, scanningColor, pausedColor;
	// the selection status of this position
	private boolean selected;
	// the paint object to use for rendering
	private Paint paint;
	
	/**
	 * Constructor
	 * @param position the point to represent
	 * @param scale the scale factor to apply to this position
	 */
	public FingerprintPositionRto(FingerprintPathRto owner, FgpScanPoint position, float scale) 
	{
		// A weak reference does not by itself keep the owning path reachable; every draw helper
		// reads the session through it.
		ownerRef = new WeakReference<FingerprintPathRto>(owner);
		this.position = position;
		this.scale = scale;
	
		// moveRect stays null until setResources, which is why onTouchDown checks it before
		// testing the arrow.
		moveRect = null;
		
		// Prepares the scaled point that render2D reads with getScaledPoint; onTouchMove repeats
		// this after moving the coordinates.
		this.position.scale(this.scale);
	}

	public FgpScanPoint getPosition()
	{
		return position;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#getRtoID()
	 */
	@Override
	public int getRtoID() 
	{
		return (int)position.getScanId();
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
		return position.getMapID();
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
	 * @see com.ralnono.lbs.map.render.ISIRTO#setZoneOffset(com.threed.jpct.SimpleVector)
	 */
	@Override
	public void setZoneOffset(SimpleVector offset) 
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#getZoneOffset()
	 */
	@Override
	public SimpleVector getZoneOffset() 
	{
		return null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#setRenderMode(com.ralnono.lbs.map.render.ISERenderMode)
	 */
	@Override
	public void setRenderMode(ISERenderMode renderingMode) 
	{
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#getRenderMode()
	 */
	@Override
	public ISERenderMode getRenderMode() 
	{
		return null;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#setResources(android.content.res.Resources)
	 */
	@Override
	public void setResources(Resources aResources) 
	{
		// A position counts as a user only on the call where its paint was still null, so repeated
		// setResources calls do not count it twice; freeResources undoes the count with the same
		// test.
		if (paint == null) resourceUsers++;
		paint = new Paint();
		paint.setAntiAlias(true);
		emptyColor = aResources.getColor(R.color.fgp_position_empty);
		filledColor = aResources.getColor(R.color.fgp_position_filled);
		selectedColor = aResources.getColor(R.color.fgp_position_selected);
		pausedColor = aResources.getColor(R.color.fgp_position_paused);
		scanningColor = aResources.getColor(R.color.fgp_position_scanning);
		touchRadius = aResources.getDimensionPixelSize(R.dimen.fgp_touch_radius);
		positionRadius = aResources.getDimensionPixelSize(R.dimen.fgp_position_radius);
		stateStroke = aResources.getDimensionPixelSize(R.dimen.fgp_state_stroke);
		selectionStroke = aResources.getDimensionPixelSize(R.dimen.fgp_selection_stroke);
		
		// Bitmaps are decoded once and shared by all positions until the last user frees them.
		if (normalMoveBitmap == null) normalMoveBitmap = BitmapFactory.decodeResource(aResources, R.drawable.ic_pos_move_normal);
		if (pressedMoveBitmap == null) pressedMoveBitmap = BitmapFactory.decodeResource(aResources, R.drawable.ic_pos_move_pressed);

		// Each setup starts in the unpressed arrow look.
		currentMoveBitmap = normalMoveBitmap;
		
		// Arrow sizes come from the normal bitmap and are also used to place the pressed one.
		moveHalfWidth = normalMoveBitmap.getWidth() / 2;
		moveHeight = normalMoveBitmap.getHeight();
		moveRect = new RectF();
		
		// The flag size comes from dimensions rather than the bitmap, which is stretched into
		// flagRect.
		flagWidth = aResources.getDimensionPixelSize(R.dimen.flag_width);
		flagHeight = aResources.getDimensionPixelSize(R.dimen.flag_height);
		if (flagBitmap == null) flagBitmap = BitmapFactory.decodeResource(aResources, R.drawable.ic_flag);
		flagRect = new RectF();
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#freeResources()
	 */
	@Override
	public void freeResources() 
	{
		// Shared bitmaps are dropped only when the count reaches zero: with three positions set up
		// and two freed, the count is one and the bitmaps remain.
		if (paint != null) resourceUsers--;
		paint = null;
		if (resourceUsers == 0) normalMoveBitmap = null;
		if (resourceUsers == 0) pressedMoveBitmap = null;
		moveRect = null;
		flagRect = null;
		if (resourceUsers == 0) flagBitmap = null;
		flagRect = null;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#setDisplayEnabled(boolean)
	 */
	@Override
	public void setDisplayEnabled(boolean enabled) 
	{
	}

	/**
	 * Values from the last render2D call, read by the touch handlers.
	 */
	private double ratio = 1;
	private float lastAngle = 0;
	private Point screenPosition = new Point();
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#render2D(android.graphics.Canvas, double, android.graphics.Point, float)
	 */
	@Override
	public void render2D(Canvas aCanvas, double aRatio, Point aOffset, float aAngle) 
	{
		// store ratio for touch computation
		ratio = aRatio;
		
		// get the scaled point
		ISPointD point = position.getScaledPoint();
		
		// draw the position
		if (point != null)
		{
			// convert it
			float x = (float)(point.x * aRatio + aOffset.x);
			// Screen position is the scaled point times the ratio plus the offset: point (10, 20),
			// ratio 2, offset (100, 50) gives (120, 90).
			float y = (float)(point.y * aRatio + aOffset.y);
			
			// Rotating by the negative map angle around the point keeps the marker and bitmaps
			// upright; save and restore use the same condition so they stay paired.
			if (aAngle != 0) 
			{
				aCanvas.save();
				aCanvas.rotate(-aAngle, x, y);
			}
			
			// The outer ring shows only while the path is selected.
			if (selected) 
			{
				drawStateRing(aCanvas, x, y);
			}
			
			// Order matters: the fill goes first so the ring strokes and the flag are painted over
			// it.
			drawFill(aCanvas, x, y);
			drawInnerDot(aCanvas, x, y);
			drawFlag(aCanvas, x, y);
			if (arrowVisible)
			{
				// The arrow sits just below the circle: centre (120, 90), radius 10, half width
				// 16, height 40 gives the rectangle (104, 100, 136, 140), in unrotated screen
				// coordinates matching the un-rotated touches.
				moveRect.set(x - moveHalfWidth, positionRadius + y, x + moveHalfWidth, positionRadius + y + moveHeight);
				aCanvas.drawBitmap(currentMoveBitmap, null, moveRect, null);
			}
			
			if (aAngle != 0) aCanvas.restore();
			
			// store angle for touch computation
			lastAngle = aAngle;
			// Cast to int truncates; this is the centre for the touch area and the rotation pivot
			// in the touch handlers.
			screenPosition.set((int)x, (int)y);
		}
	}
	
	/**
	 * Outer ring colour follows how getFloor compares with the session's current index: equal
	 * gives a state-dependent blink, lower gives the scanning colour, higher gives the selected
	 * colour.
	 */
	private void drawStateRing(Canvas canvas, float x, float y)
	{
		FingerprintPathRto parent = ownerRef.get();
		FgpScanSession session = parent.getPath();
		// READY and PAUSED blink between paused and selected, RUNNING between scanning and
		// selected; other states stay selected.
		if (session.getCurrentIndex() == position.getFloor())
		{
			switch(session.getState())
			{
				case READY :
					paint.setColor(FingerprintPathRto.isBlinkPhase() ? pausedColor : selectedColor);
				break;
				case RUNNING : 
					paint.setColor(FingerprintPathRto.isBlinkPhase() ? scanningColor : selectedColor);
				break;
				case PAUSED :
					paint.setColor(FingerprintPathRto.isBlinkPhase() ? pausedColor : selectedColor);
				break;
				default :
					paint.setColor(selectedColor);
				break;
			}
		}
		else if (session.getCurrentIndex() > position.getFloor())
		{
			paint.setColor(scanningColor);
		}
		else
		{
			paint.setColor(selectedColor);
		}
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(selectionStroke);
		// The ring sits outside the inner ring: radius 10, state stroke 4 and selection stroke 6
		// give radius 16, so the stroke spans 13 to 19.
		canvas.drawCircle(x, y, positionRadius + stateStroke + selectionStroke / 2 - 1, paint);
	}
	
	/**
	 * Inner ring colour: in IDLE it depends only on whether the session is active, otherwise it is
	 * filled once the current index has passed getFloor.
	 */
	private void drawInnerDot(Canvas canvas, float x, float y)
	{
		int color;
		FingerprintPathRto parent = ownerRef.get();
		FgpScanSession session = parent.getPath();
		if (session.getState() == EFgpState.IDLE)
		{
			color = session.getActive() ? filledColor : emptyColor;
		}
		else
		{
			if (session.getCurrentIndex() > position.getFloor())
			{
				color = filledColor;
			}
			else
			{
				color = emptyColor;
			}
		}
		paint.setColor(color);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(stateStroke);
		// With radius 10 and stroke 4 the centre line is at 11, so the stroke spans 9 to 13 and
		// overlaps the fill edge.
		canvas.drawCircle(x, y, positionRadius + stateStroke / 2 - 1, paint);
	}
	
	/**
	 * Same colour rule as the inner ring, except a getFloor of 0 is always white.
	 */
	private void drawFill(Canvas canvas, float x, float y)
	{
		int color;
		FingerprintPathRto parent = ownerRef.get();
		FgpScanSession session = parent.getPath();
		
		if (position.getFloor() == 0)
		{
			// center color on first position
			color = Color.WHITE;
		}
		else
		{
			if (session.getState() == EFgpState.IDLE)
			{
				color = session.getActive() ? filledColor : emptyColor;
			}
			else
			{
				if (session.getCurrentIndex() > position.getFloor())
				{
					color = filledColor;
				}
				else
				{
					color = emptyColor;
				}
			}
		}
		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);
		canvas.drawCircle(x, y, positionRadius, paint);
	}
	
	private RectF flagRect;
	/**
	 * Only dynamic sessions get a flag, on the point whose getFloor equals the last scan index;
	 * its bottom-left corner is at the point's centre.
	 */
	private void drawFlag(Canvas canvas, float x, float y)
	{
		FingerprintPathRto parent = ownerRef.get();
		FgpScanSession session = parent.getPath();
		if (session.getType() == EFgpType.DYNAMIC)
		{
			if (position.getFloor() == session.getScans().size() - 1)
			{
				float left = x;
				float top = y - flagHeight;
				float right = x + flagWidth;
				float bottom = y;
				flagRect.set(left, top, right, bottom);
				canvas.drawBitmap(flagBitmap, null, flagRect, null);
			}
		}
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

	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#render3D(com.ralnono.lbs.map.render.ISWorld, com.threed.jpct.FrameBuffer, com.ralnono.lbs.map.entities.ISMap, double, float)
	 */
	@Override
	public void render3D(ISWorld aWorld, FrameBuffer aFrameBuffer, ISMap aMap, double aRatio, float aOrientation) 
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

	/**
	 * Gesture state: pressedOnPosition marks a down inside the touch square, draggingMove a down
	 * on the arrow; touchOrigin holds the last raw touch used to measure moves.
	 */
	private boolean arrowVisible = false;
	private RectF moveRect;
	private int moveHalfWidth;
	private int moveHeight;
	private int flagWidth;
	private int flagHeight;
	private boolean pressedOnPosition = false;
	private boolean draggingMove = false;
	private Point touchOrigin = new Point();
	/**
	 * Takes the hidden flag, so it stores the inverse.
	 */
	public void setArrowHidden(boolean hide)
	{
		arrowVisible = !hide;
	}
	
	/*
	 * (non-Javadoc)
	 * @see com.ralnono.lbs.map.render.ISIRTO#onTouchDown(com.ralnono.lbs.map.render.ISTouch)
	 */
	@Override
	public ISETouchObjectResult onTouchDown(ISTouch aTouch) 
	{
		ISETouchObjectResult result = ISETouchObjectResult.RESULT_NOTHING;
		
		// copy the touch and undo the map rotation around the position
		ISTouch lastEvent = null;
		// The touch is copied before rotating so the caller's event, also passed to other
		// positions, keeps its coordinates.
		lastEvent = new ISTouch(aTouch);
		// Undoes the canvas rotation around the last drawn centre so the touch can be tested
		// against the unrotated square and arrow.
		if (lastAngle != 0) lastEvent.rotate(lastAngle, screenPosition.x, screenPosition.y);
		
		// initialize
		pressedOnPosition = false;
		draggingMove = false;
		
		// get the last position
		int x = lastEvent.getPosition(0).x;
		int y = lastEvent.getPosition(0).y;
		
		// get the area to check
		RectF area = new RectF(screenPosition.x - touchRadius, screenPosition.y - touchRadius, screenPosition.x + touchRadius, screenPosition.y + touchRadius);
		
		// The square has side 2 × touchRadius around the last drawn centre; it is tested before
		// the arrow, so a touch inside both counts as a press, and touchOrigin keeps the raw,
		// unrotated touch because moves compare raw coordinates.
		if (area.contains(x, y)) 
		{
			pressedOnPosition = true;
			touchOrigin.set(aTouch.getPosition(0).x, aTouch.getPosition(0).y);
			result = ISETouchObjectResult.RESULT_NOTIFY_CONSUME;
		}
		else if (arrowVisible && moveRect != null && moveRect.contains(x, y))
		{
			draggingMove = true;
			touchOrigin.set(aTouch.getPosition(0).x, aTouch.getPosition(0).y);
			// The pressed arrow shows until onTouchUp puts the normal one back.
			currentMoveBitmap = pressedMoveBitmap;
			result = ISETouchObjectResult.RESULT_NOTIFY_CONSUME;
		}
		
		return result;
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
		ISETouchObjectResult result = ISETouchObjectResult.RESULT_NOTHING;
		
		// A second finger cancels both the press and the drag.
		if (aTouch.isMultiTouch())
		{
			pressedOnPosition = false;
			draggingMove = false;
		}
		else
		{	
			if (pressedOnPosition) 
			{
				int x = aTouch.getPosition(0).x;
				int y = aTouch.getPosition(0).y;
				int dx = Math.abs(x - touchOrigin.x);
				int dy = Math.abs(y - touchOrigin.y);
				// Moving beyond CLICKABLE_ZONE_SIZE on either axis ends the press, so the release
				// is no longer a click; this move is still consumed, later ones return nothing.
				if (dx > CommonConstants.CLICKABLE_ZONE_SIZE || dy >  CommonConstants.CLICKABLE_ZONE_SIZE)
				{
					pressedOnPosition = false;
				}
				result = ISETouchObjectResult.RESULT_CONSUME;
			}
			else if (draggingMove)
			{
				int x = aTouch.getPosition(0).x;
				int y = aTouch.getPosition(0).y;
				int dx = x - touchOrigin.x;
				int dy = y - touchOrigin.y;
				
				// The pixel change is turned into coordinate units by dividing by scale × ratio:
				// dx 20 with scale 2 and ratio 5 adds 2.
				ISPointD coord = position.getCoord();
				coord.x += dx / (scale * ratio);
				coord.y += dy / (scale * ratio);
				
				// Re-scaling makes the next render2D draw at the new coordinates.
				position.scale(scale);
				
				// Advancing the origin makes each move add only the change since the previous one.
				touchOrigin.set(x, y);
				result = ISETouchObjectResult.RESULT_NOTIFY_CONSUME;
			}
		}
		
		return result;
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
		// prepare the result to send
		ISETouchObjectResult result = ISETouchObjectResult.RESULT_NOTHING;
		
		// copy the touch and undo the map rotation around the position
		ISTouch lastEvent = null;
		lastEvent = new ISTouch(aTouch);
		if (lastAngle != 0) lastEvent.rotate(lastAngle, screenPosition.x, screenPosition.y);
		
		// get the last position
		int x = lastEvent.getPosition(0).x;
		int y = lastEvent.getPosition(0).y;
		
		// get the area to check
		RectF area = new RectF(screenPosition.x - touchRadius, screenPosition.y - touchRadius, screenPosition.x + touchRadius, screenPosition.y + touchRadius);
		
		// A click needs the press to have stayed within the zone and the release to land in the
		// square; the end of a drag is always reported.
		if (pressedOnPosition && area.contains(x, y)) 
		{
			result = ISETouchObjectResult.RESULT_NOTIFY_CONSUME;
		}
		else if (draggingMove)
		{
			result = ISETouchObjectResult.RESULT_NOTIFY_CONSUME;
		}
		
		// State is reset on every release so the next gesture starts clean.
		currentMoveBitmap = normalMoveBitmap;
		pressedOnPosition = false;
		draggingMove = false;
		
		// return selection status
		return result;
	}
}
