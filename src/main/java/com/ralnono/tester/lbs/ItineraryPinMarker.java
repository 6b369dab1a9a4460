package com.ralnono.tester.lbs;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;

import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.map.render.ISERenderMode;
import com.ralnono.lbs.map.render.ISGenericRTO;
import com.ralnono.tester.R;

/**
 * Custom marker for the start & end points of itineraries
 */
public class ItineraryPinMarker extends ISGenericRTO {

    /** The paint for the drawing the pin's shadow */
    private Paint shadowPaint;

    /** The shadow's thickness */
    private int shadowSize;

    /** The pin's anchor offset used while the pin is dragged */
    private Point anchorPoint;

    /** The remaining offset of the pin's drop animation */
    private int pinAnimOffset;

    public ItineraryPinMarker(ISPosition aPos, String aLabel) {
        super(aPos, aLabel);
        // Only the pin bitmap is drawn: label, action and indicator stay hidden.
        mIsLabelDisplayed = false;
        mIsActionDisplayed = false;
        mIsIndicatorDisplayed = false;
        setAnnotationLabel(aLabel);
        setDraggable(true);
    }

    @Override
    protected boolean shouldToggleWindowOnMarkerClick() {
        // Clicking the marker toggles its window only outside 2D mode.
        return (mRenderingMode != ISERenderMode.MODE_2D);
    }

    @Override
    public void setResources(Resources aResources) {
        int x = aResources.getDimensionPixelSize(R.dimen.gfx_itinerary_pin_anchor_x);
        int y = aResources.getDimensionPixelSize(R.dimen.gfx_itinerary_pin_anchor_y);
        shadowPaint = new Paint();
        shadowPaint.setStyle(Paint.Style.FILL);
        shadowPaint.setColor(aResources.getColor(R.color.gfx_itinerary_shadow_color));
        shadowSize = aResources.getDimensionPixelSize(R.dimen.gfx_itinerary_shadow_size);
        anchorPoint = new Point(x, y);
        pinAnimOffset = aResources.getDimensionPixelSize(R.dimen.gfx_itinerary_pin_anim_offset);
        // Each call re-reads pinAnimOffset from resources, which restarts the drop animation.
        super.setResources(aResources);
    }

    public void setHighlighted(boolean b) {
        // Do nothing for this one
    }

    @Override
    protected Point get2DDrawingPosition(double aRatio, Point aOffset) {
        Point p;
        if(isDragged() == true){
            // While dragged, the point comes from the scaled map position plus the anchor offset,
            // with no animation lift.
            int x = aOffset.x + (int)(getPosition().getX() * aRatio) + anchorPoint.x;
            int y = aOffset.y + (int)(getPosition().getY() * aRatio) + anchorPoint.y;
            p = new Point(x, y);
        }
        else{
            // With an offset of 30 and a 40 px bitmap, the pin is drawn 50 px higher.
            p = super.get2DDrawingPosition(aRatio, aOffset);
            // Lift the pin by the animation offset and half the marker's height
            p.y -= pinAnimOffset + sMarkerBitmap.getHeight() / 2;
            p.x++;
        }
        return p;
    }

    /**
     * The shadow is drawn at the unlifted map position, so it stays on the ground while the pin
     * drops. Each draw lowers the offset by 10: starting at 30, the pin lands after three draws.
     */
    @Override
    public void render2D(Canvas aCanvas, double aRatio, Point aOffset, float aRotDeg) {
        // First we draw the shadow of the marker at its position
        aCanvas.drawCircle(aOffset.x + (int)(getPosition().getX() * aRatio),
                           aOffset.y + (int)(getPosition().getY() * aRatio),
                           shadowSize, shadowPaint);
        // Then the default marker
        super.render2D(aCanvas, aRatio, aOffset, aRotDeg);

        // When drawn, advance the drop animation
        if (pinAnimOffset > 0) pinAnimOffset = Math.max(0, pinAnimOffset - 10);
    }

}
