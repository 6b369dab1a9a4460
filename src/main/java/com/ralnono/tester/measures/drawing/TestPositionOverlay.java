/*
 * Draws one test point as stacked circles: an optional selection ring, a filled centre and a state
 * ring. It adds a flag on the last point of a dynamic test and an optional move button below the
 * point. It also handles taps on the point and drags of the move button. Colours depend on the
 * owning test's state and current index, read through a weak reference to the TestPathOverlay.
 * render2D stores the ratio, rotation and screen position that the touch handlers then rely on, so
 * a point must be drawn before touches on it work. The move icons are static and shared, counted
 * through resourceUsers.
 */
package com.ralnono.tester.measures.drawing;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;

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
import com.ralnono.tester.measures.entity.ETestState;
import com.ralnono.tester.measures.entity.ETestType;
import com.ralnono.tester.measures.entity.MeasurePoint;
import com.ralnono.tester.measures.entity.MeasureTest;
import com.threed.jpct.FrameBuffer;
import com.threed.jpct.SimpleVector;

import java.lang.ref.WeakReference;

public class TestPositionOverlay implements ISIRTO {

	private MeasurePoint point;
	private WeakReference<TestPathOverlay> owner;
	private Paint paint;
	private RectF moveButtonRect, flagRect;
	/**
	 * Static, so these are decoded once and shared by all points. They are cleared only when the
	 * last point holding resources frees them, and the next setResources decodes them again.
	 */
	private static Bitmap normalMoveIcon, pressedMoveIcon;
	/**
	 * Counts instances whose paint is non-null, that is, those currently holding resources.
	 */
	private static int resourceUsers;
	private Bitmap currentMoveIcon, flagIcon;
	private int filledColor, emptyColor, selectedColor, pausedColor, scanningColor;
	private int positionRadius, stateStroke, touchRadius, selectionStroke;
	private boolean selected;
	/**
	 * Ratio from the last render, used to turn drag pixels into map units.
	 */
	private double mapRatio = 1.;
	private float rotation = 0;
	/**
	 * Screen centre from the last render, truncated to int; the touch areas are built around it.
	 */
	private Point screenPos = new Point();
	private int moveButtonHalfWidth, moveButtonHeight;
	/**
	 * touchPressed means the press began within the point's touch square; dragging means it began
	 * on the move button.
	 */
	private boolean touchPressed = false, dragging = false;
	/**
	 * Last touch position while dragging, reset after each move so only the change since the
	 * previous event is applied.
	 */
	private Point dragOrigin = new Point();
	private boolean moveButtonVisible = false;
	private int flagWidth, flagHeight;
	
	public TestPositionOverlay(TestPathOverlay aOwner, MeasurePoint aPoint)
	{
		owner = new WeakReference<TestPathOverlay>(aOwner);
		point = aPoint;
	}
	
	public MeasurePoint getPoint()
	{
		return point;
	}
	
	public void setSelected(boolean aSelected)
	{
		selected = aSelected;
	}
	
	@Override
	public int getRtoID() {
		return (int)point.getId();
	}

	@Override
	public ISZonePoi getZonePoi() {
		return null;
	}

	@Override
	public void setZonePoi(ISZonePoi aZonePoi) {
		//nothing
	}

	@Override
	public int getMapID() {
		return point.getMapID();
	}

	@Override
	public ISIRTO cloneRTO() {
		return null;
	}

	@Override
	public void setZoneOffset(SimpleVector aOffset) {
		//nothing
	}

	@Override
	public SimpleVector getZoneOffset() {
		return null;
	}

	@Override
	public void setRenderMode(ISERenderMode aRenderingMode) {
		//nothing
	}

	@Override
	public ISERenderMode getRenderMode() {
		return null;
	}

	@Override
	public void setResources(Resources aResources) {
		// A non-null paint marks an instance that is already counted, so calling setResources
		// twice without freeing adds only one user.
		if (paint == null) resourceUsers++;
		paint = new Paint();
		paint.setAntiAlias(true);

		//Get resources values
		emptyColor = aResources.getColor(R.color.test_position_empty);
		filledColor = aResources.getColor(R.color.test_position_filled);
		selectedColor = aResources.getColor(R.color.test_position_selected);
		pausedColor = aResources.getColor(R.color.test_position_paused);
		scanningColor = aResources.getColor(R.color.test_position_scanning);
		
		touchRadius = aResources.getDimensionPixelSize(R.dimen.test_touch_radius);
		positionRadius = aResources.getDimensionPixelSize(R.dimen.test_position_radius);
		stateStroke = aResources.getDimensionPixelSize(R.dimen.test_state_stroke);
		selectionStroke = aResources.getDimensionPixelSize(R.dimen.test_selection_stroke);

		// The shared icons are decoded only when absent, either for the first user or after the
		// last user freed them.
		if( normalMoveIcon == null )
		{
			normalMoveIcon = BitmapFactory.decodeResource(aResources, R.drawable.ic_pos_move_normal);
		}
		
		if( pressedMoveIcon == null )
		{
			pressedMoveIcon = BitmapFactory.decodeResource(aResources, R.drawable.ic_pos_move_pressed);
		}
		currentMoveIcon = normalMoveIcon;
		
		moveButtonHalfWidth = aResources.getDimensionPixelSize(R.dimen.move_button_width) / 2;
		moveButtonHeight = aResources.getDimensionPixelSize(R.dimen.move_button_height);
		
		moveButtonRect = new RectF();
		
		flagWidth = aResources.getDimensionPixelSize(R.dimen.flag_width);
		flagHeight = aResources.getDimensionPixelSize(R.dimen.flag_height);
		
		// Unlike the move icons, the flag bitmap is decoded separately for each point.
		flagIcon = BitmapFactory.decodeResource(aResources, R.drawable.ic_flag);
		flagRect = new RectF();
	}

	@Override
	public void freeResources() {
		// When the count reaches 0, the shared icons are dropped, and the next setResources
		// decodes them again.
		if (paint != null) resourceUsers--;
		paint = null;
		moveButtonRect = null;
		if (resourceUsers == 0) normalMoveIcon = null;
		if (resourceUsers == 0) pressedMoveIcon = null;
		
		flagIcon = null;
		flagRect = null;
	}

	@Override
	public void setDisplayEnabled(boolean aEnabled) {
		//nothing
	}

	@Override
	public void render2D(Canvas aCanvas, double aRatio, Point aOffset,
			float aAngle) {
		mapRatio = aRatio;
		float x = (float)(point.getX() * aRatio + aOffset.x);
		float y = (float)(point.getY() * aRatio + aOffset.y);
		
		// Rotating the canvas by -aAngle around the point turns all of this point's drawings about
		// its own centre. The touch handlers later rotate touches by the stored angle around the
		// same centre.
		if( aAngle != 0. )
		{
			aCanvas.save();
			aCanvas.rotate(-aAngle, x, y);
		}
		
		if( selected )
		{
			//Draw selection
			drawSelectionRing(aCanvas, x, y);
		}
		
		//Draw filled circle
		drawFillCircle(aCanvas, x, y);
		
		//Draw state ring
		drawStateRing(aCanvas, x, y);
		
		//Draw flag if dynamic test and last point
		drawFlag(aCanvas, x, y);
		
		//Draw move button
		if( moveButtonVisible )
		{
			// Places the button centred under the filled circle. For example, x = 100, y = 200,
			// radius 10, half width 20 and height 30 give the rectangle (80,210)-(120,240).
			moveButtonRect.set(x - moveButtonHalfWidth, y + positionRadius, x + moveButtonHalfWidth, y + positionRadius + moveButtonHeight);
			aCanvas.drawBitmap(currentMoveIcon, null, moveButtonRect, null);
		}
		
		if( aAngle != 0. )
		{
			aCanvas.restore();
		}
		
		// Stored after drawing so that touch handlers work in this frame's coordinates.
		rotation = aAngle;
		screenPos.set((int)x, (int)y);
		
	}

	/**
	 * The current point blinks according to the test state, points before the current index use
	 * the scanning colour, and later points use the selected colour.
	 */
	private void drawSelectionRing(Canvas aCanvas, float aX, float aY)
	{
		MeasureTest test = owner.get().getTest();
		
		if( test.getCurrentIndex() == point.getOrder() )
		{
			switch( test.getState() )
			{
				case RUNNING:
					paint.setColor(TestPathOverlay.isBlinkOn() ? scanningColor : selectedColor);
					break;
					
				case PAUSED:
					paint.setColor(TestPathOverlay.isBlinkOn() ? pausedColor : selectedColor);
					break;
					
				case READY:
					paint.setColor(TestPathOverlay.isBlinkOn() ? pausedColor : selectedColor);
					break;
					
				default:
					paint.setColor(selectedColor);
					break;
			}
		}
		else if( test.getCurrentIndex() > point.getOrder() )
		{
			paint.setColor(scanningColor);
		}
		else
		{
			paint.setColor(selectedColor);
		}
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(selectionStroke);
		// Strokes are centred on the radius, so this ring sits just outside the state ring. With
		// radius 10, stateStroke 4 and selectionStroke 6, the state ring is drawn at 11 and spans
		// 9..13, while this ring is drawn at 16 and spans 13..19.
		aCanvas.drawCircle(aX, aY, positionRadius + stateStroke + (selectionStroke/2) - 1, paint);
	}
	
	private void drawStateRing(Canvas aCanvas, float aX, float aY)
	{
		int color;
		MeasureTest test = owner.get().getTest();
		
		// In IDLE every point shares one colour set by whether the test is finished. In other
		// states, only points before the current index are filled.
		if( test.getState() == ETestState.IDLE )
		{
			if( test.isFinished() )
			{
				color = filledColor;
			}
			else
			{
				color = emptyColor;
			}
		}
		else
		{
			if( test.getCurrentIndex() > point.getOrder() )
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
		
		aCanvas.drawCircle(aX, aY, positionRadius + (stateStroke/2) - 1, paint);
	}
	
	private void drawFillCircle(Canvas aCanvas, float aX, float aY)
	{
		int color;
		MeasureTest test = owner.get().getTest();
		
		// The first point, order 0, is always white whatever the state.
		if( point.getOrder() == 0 )
		{
			color = Color.WHITE;
		}
		else
		{
			if( test.getState() == ETestState.IDLE )
			{
				if( test.isFinished() )
				{
					color = filledColor;
				}
				else
				{
					color = emptyColor;
				}
			}
			else
			{
				if( test.getCurrentIndex() > point.getOrder() )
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
		aCanvas.drawCircle(aX, aY, positionRadius, paint);
	}
	
	private void drawFlag(Canvas aCanvas, float aX, float aY)
	{
		// The flag's bottom-left corner sits on the point: the rectangle spans from (x, y -
		// flagHeight) to (x + flagWidth, y).
		if( (owner.get().getTest().getType() == ETestType.DYNAMIC) && (point.getOrder() == owner.get().getTest().getPoints().size() - 1) )
		{
			flagRect.set(aX, aY - flagHeight, aX + flagWidth, aY);
			aCanvas.drawBitmap(flagIcon, null, flagRect, null);
		}
	}
	
	@Override
	public ISObject3D get3DObject() {
		return null;
	}

	@Override
	public void render3D(ISWorld aWorld, FrameBuffer aBuffer, ISMap aMap,
			double aRatio, float aAngle) {
	}

	@Override
	public void remove3DObject(ISWorld aWorld) {
	}

	public void setMoveButtonHidden(boolean aHidden)
	{
		moveButtonVisible = !aHidden;
	}
	
	@Override
	public ISETouchObjectResult onTouchDown(ISTouch aTouch) {
		ISETouchObjectResult res = ISETouchObjectResult.RESULT_NOTHING;
		// The touch is copied so the rotation below does not change the event that later points
		// receive.
		ISTouch newTouch = new ISTouch(aTouch);
		
		if( rotation != 0. )
		{
			// Undoes the canvas rotation from render2D, so hit tests can use unrotated rectangles.
			newTouch.rotate(rotation, screenPos.x, screenPos.y);
		}
		
		// Press and drag state from any earlier gesture are cleared first.
		touchPressed = false;
		dragging = false;
		
		int touchX = newTouch.getPosition(0).x;
		int touchY = newTouch.getPosition(0).y;
		
		// The hit area is a square of side 2 * touchRadius, not a circle. A tap inside it is
		// checked before the move button, so it wins where the two overlap.
		RectF touchArea = new RectF(screenPos.x - touchRadius, screenPos.y - touchRadius, screenPos.x + touchRadius, screenPos.y + touchRadius);
		
		if( touchArea.contains(touchX, touchY) )
		{
			touchPressed = true;
			dragOrigin.set(touchX, touchY);
			res = ISETouchObjectResult.RESULT_NOTIFY_CONSUME;
		}
		else if( moveButtonVisible && (moveButtonRect != null) && moveButtonRect.contains(touchX, touchY) )
		{
			dragging = true;
			// The origin is taken from the unrotated touch, matching the raw positions that
			// onTouchMove compares against.
			dragOrigin.set(aTouch.getPosition(0).x, aTouch.getPosition(0).y);
			currentMoveIcon = pressedMoveIcon;
			res = ISETouchObjectResult.RESULT_NOTIFY_CONSUME;
		}
		
		return res;
	}

	@Override
	public ISETouchObjectResult onTouchPointerDown(ISTouch aTouch) {
		return ISETouchObjectResult.RESULT_NOTHING;
	}

	@Override
	public ISETouchObjectResult onTouchMove(ISTouch aTouch) {
		ISETouchObjectResult res = ISETouchObjectResult.RESULT_NOTHING;
		
		// A second finger cancels both the press and the drag.
		if( aTouch.isMultiTouch() )
		{
			touchPressed = false;
			dragging = false;
		}
		else if( dragging )
		{
			Point p = aTouch.getPosition(0);
			int shiftX = p.x - dragOrigin.x;
			int shiftY = p.y - dragOrigin.y;
			
			ISPointD curPos = point.getCoord();
			
			// Adds the screen delta divided by the last ratio to the coordinate from getCoord; for
			// example, a 12 px move at ratio 2 adds 6 map units.
			curPos.x += shiftX / mapRatio;
			curPos.y += shiftY / mapRatio;
			
			dragOrigin.set(p.x, p.y);
			
			res = ISETouchObjectResult.RESULT_NOTIFY_CONSUME;
		}
		return res;
	}

	@Override
	public ISETouchObjectResult onTouchPointerUp(ISTouch aTouch) {
		return ISETouchObjectResult.RESULT_NOTHING;
	}

	@Override
	public ISETouchObjectResult onTouchUp(ISTouch aTouch) {
		ISETouchObjectResult res = ISETouchObjectResult.RESULT_NOTHING;
		
		ISTouch newTouch = new ISTouch(aTouch);
		
		if( rotation != 0. )
		{
			newTouch.rotate(rotation, screenPos.x, screenPos.y);
		}
		
		
		int touchX = newTouch.getPosition(0).x;
		int touchY = newTouch.getPosition(0).y;
		
		RectF touchArea = new RectF(screenPos.x - touchRadius, screenPos.y - touchRadius, screenPos.x + touchRadius, screenPos.y + touchRadius);
		
		// A tap counts only if it both began and ended inside the touch square; a drag is consumed
		// wherever it ends.
		if( touchPressed && touchArea.contains(touchX, touchY) )
		{
			res = ISETouchObjectResult.RESULT_NOTIFY_CONSUME;
		}
		else if( dragging )
		{
			res = ISETouchObjectResult.RESULT_NOTIFY_CONSUME;
		}
		
		// The gesture state and the pressed icon are reset on every touch-up, whether or not this
		// point consumed it.
		currentMoveIcon = normalMoveIcon;
		touchPressed = false;
		dragging = false;
		
		return res;
	}

}
