package com.ralnono.lbs.map.render;

/**
 * Returned by an RTO touch handler; decides listener notification and whether dispatch continues
 * to other RTOs.
 */
public enum ISETouchObjectResult {
    /** The listener is notified. The event will be forward to the other {@link ISIRTO}**/
    RESULT_NOTIFY,
    /** The listener is NOT notified. The event will NOT be forward to the other {@link ISIRTO} **/
    RESULT_CONSUME,
    /** The listener is notified. The event will NOT be forward to the other {@link ISIRTO} **/
    RESULT_NOTIFY_CONSUME,
    /** The listener is NOT notified. The event will be forward to the other {@link ISIRTO} **/
    RESULT_NOTHING
}
