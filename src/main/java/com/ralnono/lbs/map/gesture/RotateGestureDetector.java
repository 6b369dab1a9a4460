package com.ralnono.lbs.map.gesture;

import android.view.MotionEvent;

import com.ralnono.lbs.common.utils.geometry.PolygonUtils;

/**
 * Rotation detector to use with touch events.
 * Will generate events when the user rotates two fingers on the screen.
 */
public class RotateGestureDetector
{
    public static final String TAG = RotateGestureDetector.class.getSimpleName();

    private float startX1, startY1;
    private float startX2, startY2;

    // rotation
    private boolean rotationStarted = false;
    private float angle = 0f;
    private float previousAngle = 0f;
    // Distance between fingers (to know if rotation or zoom)
    private int lastDistance = 0;
    private int pointerId1, pointerId2;

    private OnRotateListener listener;
    private boolean allowRotation;

    /**
     * Call back to get gesture events.
     */
    public interface OnRotateListener
    {
        boolean onRotate(RotateGestureDetector detector);

        boolean isRotationAllowed();
    }

    /**
     * Get delta rotation angle between the last event.
     *
     * @return {@link Float} : rotation angle
     */
    public float getAngleDelta()
    {
        // Sign is flipped relative to the angle change; with angle 15 and previousAngle 12 this
        // returns -3. Inside onRotate it gives the change since the previous move event.
        return -(angle - previousAngle);
    }

    /**
     * Constructor.
     *
     * @param aListener : {@link OnRotateListener} - Event listener
     */
    public RotateGestureDetector(OnRotateListener aListener)
    {
        listener = aListener;
        // -1 means no pointer is tracked in that slot; reset() and pointer-up restore it.
        pointerId1 = -1;
        pointerId2 = -1;
    }

    /**
     * Handle touch event.
     *
     * @param event : {@link MotionEvent} - Event to process
     * @return boolean : true if the event was processed
     */
    public boolean onTouchEvent(MotionEvent event)
    {
        switch (event.getActionMasked())
        {
            // Single touch, we reset all rotation informations
            case MotionEvent.ACTION_DOWN:
                // A new gesture drops any rotation in progress before the first pointer is
                // recorded.
                reset();
                // Get the pointer id if not already found
                if (pointerId1 == -1)
                {
                    pointerId1 = event.getPointerId(event.getActionIndex());
                }
                break;

            // Single release, we reset all rotation informations
            case MotionEvent.ACTION_UP:
                reset();
                break;

            // Multi touch gestures
            case MotionEvent.ACTION_POINTER_DOWN:
                int index1;
                int index2;

                // Get the pointer id if not already found
                if (pointerId2 == -1)
                {
                    pointerId2 = event.getPointerId(event.getActionIndex());
                }
                if (pointerId1 == -1)
                {
                    pointerId1 = event.getPointerId(event.getActionIndex());
                }
                // If we are touching the screen
                if (pointerId1 != -1 && pointerId2 != -1)
                {
                    // Get the position of finger 1
                    index1 = event.findPointerIndex(pointerId1);
                    startX1 = event.getX(index1);
                    startY1 = event.getY(index1);
                    // Get the position of finger 2
                    index2 = event.findPointerIndex(pointerId2);
                    startX2 = event.getX(index2);
                    startY2 = event.getY(index2);
                }

                // reset values while pointer down
                previousAngle = 0;
                // With lastDistance at 0, the first move after a second finger lands sees a
                // distance delta equal to the full finger spacing. Rotation therefore can't start
                // on that event unless the fingers are within 4 px of each other.
                lastDistance = 0;

                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Release pointer id
                if (event.getPointerId(event.getActionIndex()) == pointerId2)
                {
                    pointerId2 = -1;
                }
                if (event.getPointerId(event.getActionIndex()) == pointerId1)
                {
                    pointerId1 = -1;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 2)
                {
                    // Ids are re-read from indices 0 and 1 on every two-pointer move; a changed
                    // pair starts again from the current positions. Moves with
                    // any other pointer count produce no rotation.
                    if (pointerId1 != event.getPointerId(0) || pointerId2 != event.getPointerId(1))
                    {
                        pointerId1 = event.getPointerId(0);
                        pointerId2 = event.getPointerId(1);
                        startX1 = event.getX(0);
                        startY1 = event.getY(0);
                        startX2 = event.getX(1);
                        startY2 = event.getY(1);
                        previousAngle = 0;
                        lastDistance = 0;
                    }

                    // If we are touching the screen
                    if (pointerId1 != -1 && pointerId2 != -1)
                    {
                        // Get the position of finger 2
                        float movedX2 = event.getX(event.findPointerIndex(pointerId2));
                        float movedY2 = event.getY(event.findPointerIndex(pointerId2));
                        // Get the position of finger 1
                        float movedX1 = event.getX(event.findPointerIndex(pointerId1));
                        float movedY1 = event.getY(event.findPointerIndex(pointerId1));

                        // The start positions stay fixed until the start threshold is passed, so
                        // the angle is measured against the finger line at that moment.
                        angle = computeRotation(startX1, startY1, startX2, startY2, movedX1, movedY1, movedX2, movedY2);
                        // onRotate runs before previousAngle is updated, and only once rotation
                        // has started. allowRotation is read from the listener once per gesture,
                        // in computeRotation.
                        if (listener != null && rotationStarted && allowRotation)
                        {
                            listener.onRotate(this);
                        }

                        // Computing previous rotation angle state
                        previousAngle = angle;
                    }
                }
                break;
        }

        // Every event is reported as handled, whatever its type.
        return true;
    }

    /**
     * Reset all rotation computing variables.
     */
    private void reset()
    {
        previousAngle = 0;
        lastDistance = 0;
        pointerId1 = -1;
        pointerId2 = -1;
        rotationStarted = false;
    }

    /**
     * Computes rotation angle between two vectors.
     *
     * @param AX      : coordinate X of A end of the first vector
     * @param AY      : coordinate Y of A end of the first vector
     * @param BX      : coordinate X of B end of the first vector
     * @param BY      : coordinate Y of B end of the first vector
     * @param startCX : coordinate X of C end of the second vector
     * @param startCY : coordinate Y of C end of the second vector
     * @param startDX : coordinate X of D end of the second vector
     * @param startDY : coordinate Y of D end of the second vector
     * @return float : computed angle
     */
    private float computeRotation(float AX, float AY, float BX, float BY, float startCX, float startCY, float startDX, float startDY)
    {
        // Calculate angle 1
        float angleA = (float) Math.atan2(AY - BY, AX - BX);

        // Calculate angle 2
        float angleB = (float) Math.atan2(startCY - startDY, startCX - startDX);

        // normalize angle into [-180,180]
        float angle = (float) (Math.toDegrees(angleA - angleB) % 360);
        // The atan2 difference lies in (-360, 360) degrees; this folds it into [-180, 180], e.g.
        // 350 becomes -10 and -200 becomes 160.
        if (angle < -180)
            angle += 360;
        if (angle > 180)
            angle -= 360;

        // Calculate distance between fingers
        float deltaX = startCX - startDX;
        float deltaY = startCY - startDY;
        // Finger spacing uses the current positions only, through an approximate square root
        // truncated to whole pixels.
        int currentDist = (int) PolygonUtils.approxSqrt(deltaX * deltaX + deltaY * deltaY);
        // get delta between last dist and current one
        int distDelta = Math.abs(currentDist - lastDistance);
        // Save current distance
        lastDistance = currentDist;

        // ignore rotation if angle not enough
        if (!rotationStarted && Math.abs(angle) < 10)
        {
            // Before rotation starts, turns under 10 degrees from the start line report 0.
            angle = 0;
        }
        // Ignore rotation if delta distance is too high
        else if (!rotationStarted && distDelta > 4)
        {
            // A spacing change above 4 px since the previous move is taken as a pinch, not a
            // rotation.
            angle = 0;
        }
        // reset start positions if filter passed
        else if (!rotationStarted)
        {
            // Once both filters pass, the start positions are moved to the current fingers so
            // rotation begins at 0 instead of jumping by the threshold.
            angle = 0;
            startX2 = startDX;
            startY2 = startDY;
            startX1 = startCX;
            startY1 = startCY;
            rotationStarted = true;
            if (listener != null)
            {
                allowRotation = listener.isRotationAllowed();
            }
        }
        return angle;
    }
}
