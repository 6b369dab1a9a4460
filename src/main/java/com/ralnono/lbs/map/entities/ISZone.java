package com.ralnono.lbs.map.entities;

import android.graphics.PointF;

import com.ralnono.lbs.common.IntRect;
import com.ralnono.lbs.common.utils.ISLog;
import com.ralnono.lbs.common.utils.geometry.ISPosition;
import com.ralnono.lbs.map.render.ISEZoneAction;
import com.ralnono.lbs.protobuf.model.map.ProtoMapPoint;
import com.ralnono.lbs.protobuf.model.map.ProtoMapTile;
import com.ralnono.lbs.protobuf.model.map.ProtoMapZone;

import java.util.ArrayList;
import java.util.List;

/**
 * Zone
 */
public class ISZone {

    /**
     * Log tag for the parse errors reported by the extra field setters.
     */
    private static final String TAG = ISZone.class.getSimpleName();
    /**
     * Zone ID
     */
    private int zoneId;
    /**
     * Zone GUID
     */
    private String guid;
    /**
     * Zone label
     */
    private String label;
    /**
     * Zone type
     */
    private int type;
    /**
     * Zone center
     */
    private ISPosition center;
    /**
     * Z level
     */
    private int zLevel;
    /**
     * Min zoom level for transparency
     */
    private int zoomMin;
    /**
     * Max zoom level for transparency
     */
    private int zoomMax;
    /**
     * Zone sort index
     */
    private int sortIndex;
    /**
     * The polygon of this zone. Each point is normalized (0-1)
     */
    private List<PointF> polygon;
    /**
     * Tile that contains this zone
     */
    private List<IntRect> tileIndex;
    /**
     * Comments
     */
    private String comments;
    /**
     * True if the zone should be displayed
     */
    private boolean visible;
    /**
     * Action type
     */
    private ISEZoneAction actionType;
    /**
     * Related action parameter with action_type
     */
    private String actionParam;
    /**
     * Extra fields
     */
    private String extra1;
    private String extra2;
    private String extra3;
    private String extra4;
    private String extra5;
    private Float fExtra1;
    /**
     * Extra fields for displaying purpose
     */
    private String dispExtra1;
    private String dispExtra2;
    private String dispExtra3;
    private Float dispFExtra1;
    /**
     * Layout params extra data
     */
    private ISPosition p1;
    private ISPosition p2;
    private int pMax;
    /**
     * Product displaying dedicated params
     */
    private float pushProductWidth;
    private int nbShelves;
    private boolean displayShelving;

    /**
     * Creates a new ISZone object
     *
     * @param aID        Zone ID
     * @param aGuid      Zone GUID
     * @param aLabel     Zone label. Can be NULL
     * @param aType      Zone type
     * @param aMapID     Map ID
     * @param aX         Zone center X
     * @param aY         Zone center Y
     * @param aLevel     Z level
     * @param aZoomMin   Min shown zoom for this zone
     * @param aZoomMax   Max shown zoom for this zone
     * @param aPolygon   The polygon that represents this shape on the map (list of normalized points)
     * @param aTileIndex The tile indexes that contains zone
     * @param aSortIndex Sort index
     * @param aComments  Comments. Can be NULL
     * @param aVisible   True is zone is visible
     */
    public ISZone(int aID, String aGuid, String aLabel, int aType, int aMapID, float aX, float aY, int aLevel, int aZoomMin, int aZoomMax, ArrayList<PointF> aPolygon, ArrayList<IntRect> aTileIndex, int aSortIndex, String aComments, boolean aVisible) {
        // fExtra1 starts at 0 rather than null. pushProductWidth starts at -1, the value setExtra3
        // tests before parsing its fields.
        this.actionType = ISEZoneAction.UNKNOWN;
        this.fExtra1 = 0.0f;
        this.pushProductWidth = -1.0f;

        this.zoneId = aID;
        this.guid = aGuid;
        this.label = aLabel;
        this.type = aType;
        // The center carries the map ID, so getMapId and the p1/p2 parsed from extra2 use this
        // map.
        this.center = new ISPosition(aMapID, aX, aY);
        this.zLevel = aLevel;
        this.zoomMin = aZoomMin;
        this.zoomMax = aZoomMax;
        this.polygon = aPolygon;
        this.tileIndex = aTileIndex;
        this.sortIndex = aSortIndex;
        this.comments = aComments;
        this.visible = aVisible;
    }

    /**
     * Creates a new ISZone object with an PBMapZone
     *
     * @param aPBMapZone Protobuf MapZone object
     */
    public ISZone(ProtoMapZone.PBMapZone aPBMapZone) {
        this.actionType = ISEZoneAction.UNKNOWN;
        this.fExtra1 = 0.0f;
        this.pushProductWidth = -1.0f;

        // Lists are presized from the message counts.
        this.polygon = new ArrayList<>(aPBMapZone.getPolygonCount());
        for (ProtoMapPoint.PBMapPoint point : aPBMapZone.getPolygonList()) {
            this.polygon.add(new PointF(point.getX(), point.getY()));
        }
        this.tileIndex = new ArrayList<>(aPBMapZone.getTilesCount());
        for (ProtoMapTile.PBMapTile tile : aPBMapZone.getTilesList()) {
            // Each tile rect takes the zone's map ID with the tile's x, y and zoom.
            this.tileIndex.add(new IntRect(aPBMapZone.getMapId(), tile.getX(), tile.getY(), tile.getZoom()));
        }
        this.zoneId = aPBMapZone.getZoneId();
        this.guid = aPBMapZone.getGuid();
        // A missing label stays null so that setExtra1 below can derive one. A label present in
        // the message always wins.
        this.label = aPBMapZone.hasDispLabel() ? aPBMapZone.getDispLabel() : null;
        this.type = aPBMapZone.getZoneTypeId();
        // Type 2 zones show shelving by default; setExtra3 can change this.
        this.displayShelving = this.type == 2;
        this.center = new ISPosition(aPBMapZone.getMapId(), aPBMapZone.getCoord().getX(), aPBMapZone.getCoord().getY());
        this.zLevel = aPBMapZone.getZ();
        this.zoomMin = aPBMapZone.getZoomMin();
        this.zoomMax = aPBMapZone.getZoomMax();
        this.sortIndex = aPBMapZone.getDispSortIndex();
        this.comments = aPBMapZone.getComments();
        // The message holds a hidden flag, so visibility is its negation.
        this.visible = !aPBMapZone.getIsHiddenZone();

        // Zone Action
        if (aPBMapZone.hasActionType()) this.setActionParam(ISEZoneAction.getFromValue(aPBMapZone.getActionType()), aPBMapZone.getActionParameter());

        // Zone Extra Data
        if (aPBMapZone.hasExtra1()) this.setExtra1(aPBMapZone.getExtra1());
        // setExtra2 runs before p1 and p2 are read from the message, so positions sent in the
        // message replace those parsed from extra2.
        if (aPBMapZone.hasExtra2()) this.setExtra2(aPBMapZone.getExtra2());
        if (aPBMapZone.hasExtra3()) this.setExtra3(aPBMapZone.getExtra3());
        if (aPBMapZone.hasExtra4()) this.setExtra4(aPBMapZone.getExtra4());
        if (aPBMapZone.hasExtra5()) this.setExtra5(aPBMapZone.getExtra5());
        // Extras absent from the message stay null, except fExtra1, which keeps its 0 default.
        if (aPBMapZone.hasFextra1()) this.setFExtra1(aPBMapZone.getFextra1());

        // Zone displaying data
        if (aPBMapZone.hasDispExtra1()) this.setDispExtra1(aPBMapZone.getDispExtra1());
        if (aPBMapZone.hasDispExtra2()) this.setDispExtra2(aPBMapZone.getDispExtra2());
        if (aPBMapZone.hasDispExtra3()) this.setDispExtra3(aPBMapZone.getDispExtra3());
        if (aPBMapZone.hasDispFextra1()) this.setDispFExtra1(aPBMapZone.getDispFextra1());

        // Zone layout original coordinates (before 2D transformation)
        if (aPBMapZone.hasP1())
            this.p1 = new ISPosition(aPBMapZone.getMapId(), aPBMapZone.getP1().getX(), aPBMapZone.getP1().getY());
        if (aPBMapZone.hasP2())
            this.p2 = new ISPosition(aPBMapZone.getMapId(), aPBMapZone.getP2().getX(), aPBMapZone.getP2().getY());
        if (aPBMapZone.hasPMax()) this.pMax = aPBMapZone.getPMax();

        // Push product params
        if (aPBMapZone.hasPushProductWidth()) this.pushProductWidth = aPBMapZone.getPushProductWidth();
        if (aPBMapZone.hasNbShelves()) this.nbShelves = aPBMapZone.getNbShelves();
    }

    /**
     * Returns the zone ID
     */
    public int getId() {
        return this.zoneId;
    }

    /**
     * Returns the zone GUID
     */
    public String getGuid() {
        return this.guid;
    }

    /**
     * Returns the zone label. Can be NULL
     */
    public String getLabel() {
        return this.label;
    }

    /**
     * Returns the zone type
     */
    public int getType() {
        return this.type;
    }

    /**
     * Returns the center
     */
    public ISPosition getCenter() {
        return this.center;
    }

    /**
     * Returns the Map ID
     */
    public int getMapId() {
        // -1 when there is no center, though both constructors always create one.
        return this.center != null ? this.center.getMapID() : -1;
    }

    /**
     * Returns the map Z level ID
     */
    public int getZ() {
        return this.zLevel;
    }

    /**
     * Returns minimum zoom for animation & transparency purpose
     */
    public int getZoomMin() {
        return this.zoomMin;
    }

    /**
     * Returns maximum zoom for animation & transparency purpose
     */
    public int getZoomMax()
    {
        return this.zoomMax;
    }

    /**
     * Returns the sort index
     */
    public int getSortIndex() {
        return this.sortIndex;
    }

    /**
     * Returns the comments
     */
    public String getComments() {
        return this.comments;
    }

    /**
     * Returns the visibility
     */
    public boolean isVisible() {
        return this.visible;
    }

    /**
     * Returns the polygon for this shape
     */
    public List<PointF> getPolygon() {
        return this.polygon;
    }

    /**
     * Returns the tile indexes that contains this zone's polygon
     */
    public List<IntRect> getTileIndex() {
        return this.tileIndex;
    }

    /**
     * Returns the action type
     */
    public ISEZoneAction getActionType() {
        return this.actionType;
    }

    /**
     * Returns the action parameter
     *
     * @see #getActionType()
     */
    public String getActionParam() {
        return this.actionParam;
    }

    /**
     * Sets action type & parameter
     *
     * @param aAction Action type
     * @param aParam  Action param
     */
    public void setActionParam(ISEZoneAction aAction, String aParam) {
        this.actionType = aAction;
        this.actionParam = aParam;
    }

    /**
     * Returns the extra1 field
     */
    public String getExtra1() {
        return this.extra1;
    }

    /**
     * Sets the extra1 field
     *
     * @param aExtra1 Value
     */
    public void setExtra1(String aExtra1) {
        this.extra1 = aExtra1;

        // label extraction belongs to Extra1 field
        if (this.extra1 != null && this.label == null) {
            // The label is the first ';' field, e.g. "Entrance;x;y" gives "Entrance". It only
            // fills a null label and never replaces one.
            final String[] parts = this.extra1.split(";");

            // A value made only of separators splits into no parts and leaves the label null.
            if (parts.length > 0) {
                this.label = parts[0];
            }
        }
    }

    /**
     * Returns the extra2 field
     */
    public String getExtra2() {
        return this.extra2;
    }

    /**
     * Sets the extra2 field
     *
     * @param aExtra2 Value
     */
    public void setExtra2(String aExtra2) {
        this.extra2 = aExtra2;

        // p1 and p2 belongs to Extra2 field
        if (this.extra2 != null && (this.p1 == null || this.p2 == null)) {
            // Expected form is "x1,y1;x2,y2", e.g. "1.5,2;3,4" gives p1 (1.5, 2) and p2 (3, 4) on
            // the center's map. This runs when either point is missing and then rewrites both.
            final String[] parts = this.extra2.split(";");

            // Any other number of ';' fields is ignored, and both points stay as they were.
            if (parts.length == 2) {
                try {
                    final String[] p1next = parts[0].split(",");

                    // A point needs exactly two comma fields; otherwise it is left as it was.
                    if (p1next.length == 2) {
                        try {
                            this.p1 = new ISPosition(this.center.getMapID(), Float.parseFloat(p1next[0]), Float.parseFloat(p1next[1]));
                        } catch (NumberFormatException numberException) {
                            // A bad number only skips this point; p2 is still parsed afterwards.
                            ISLog.d(TAG, "An error occured while parsing P1.");
                        }
                    }

                    final String[] p2next = parts[1].split(",");

                    if (p2next.length == 2) {
                        try {
                            this.p2 = new ISPosition(this.center.getMapID(), Float.parseFloat(p2next[0]), Float.parseFloat(p2next[1]));
                        } catch (NumberFormatException numberException) {
                            ISLog.d(TAG, "An error occured while parsing P2.");
                        }
                    }
                } catch (NumberFormatException numberException) {
                    this.p1 = this.p2 = null;
                }
            }
        }
    }

    /**
     * Returns the extra3 field
     */
    public String getExtra3() {
        return this.extra3;
    }

    /**
     * Sets the extra3 field
     *
     * @param aExtra3 Value
     */
    public void setExtra3(String aExtra3) {
        boolean check = true;
        this.extra3 = aExtra3;

        // displayShelving and CustomWidth belongs to Extra3 field
        if (this.extra3 != null && this.pushProductWidth == -1) {
            // Fields are split on ';'. Index 0 is not read, index 1 is the shelving flag and index
            // 2 the width, e.g. "a;1;12.5" gives shelving on and width 12.5. Parsing only runs
            // while pushProductWidth still has its -1 default.
            final String[] parts = this.extra3.split(";");

            if (parts.length > 1) {
                try {
                    // Only the integer 1 enables shelving; any other integer disables it.
                    this.displayShelving = Integer.parseInt(parts[1]) == 1 ? check : false;
                } catch (NumberFormatException numException) {
                    ISLog.d(TAG, "An error occured while parsing DisplayShelving.");
                    // An unparsable flag turns shelving off rather than keeping the type default.
                    this.displayShelving = false;
                }
            }

            if (parts.length > 2) {
                try {
                    this.pushProductWidth = Float.parseFloat(parts[2]);
                } catch (NumberFormatException numException) {
                    ISLog.d(TAG, "An error occured while parsing CustomWidth.");
                    // An unparsable width becomes 0, not -1, so the guard above stops later
                    // calls from parsing.
                    this.pushProductWidth = 0.0f;
                }
            }
        }
    }

    /**
     * Returns the extra4 field
     */
    public String getExtra4() {
        return this.extra4;
    }

    /**
     * Sets the extra4 field
     *
     * @param aExtra4 Value
     */
    public void setExtra4(String aExtra4) {
        this.extra4 = aExtra4;
    }

    /**
     * Returns the extra5 field
     */
    public String getExtra5() {
        return this.extra5;
    }

    /**
     * Sets the extra5 field
     *
     * @param aExtra5 Value
     */
    public void setExtra5(String aExtra5) {
        this.extra5 = aExtra5;
    }

    /**
     * Returns the fExtra1 field
     *
     */
    public Float getFExtra1() {
        return this.fExtra1;
    }

    /**
     * Sets the fExtra1 field
     *
     * @param aExtraF Value
     */
    public void setFExtra1(float aExtraF) {
        this.fExtra1 = aExtraF;
    }

    /**
     * Return the public extra1 field for display purposes
     *
     * @return Can be null
     */
    public String getDispExtra1() {
        return this.dispExtra1;
    }

    /**
     * Sets the public extra1 field for display purposes
     *
     * @param aDispExtra1 Value
     */
    public void setDispExtra1(String aDispExtra1) {
        this.dispExtra1 = aDispExtra1;
    }

    /**
     * Return the public extra2 field for display purposes
     *
     * @return Can be null
     */
    public String getDispExtra2() {
        return this.dispExtra2;
    }

    /**
     * Sets the public extra2 field for display purposes
     *
     * @param aDispExtra2 Value
     */
    public void setDispExtra2(String aDispExtra2) {
        this.dispExtra2 = aDispExtra2;
    }

    /**
     * Return the public extra3 field for display purposes
     *
     * @return Can be null
     */
    public String getDispExtra3() {
        return this.dispExtra3;
    }

    /**
     * Sets the public extra3 field for display purposes
     *
     * @param aDispExtra3 Value
     */
    public void setDispExtra3(String aDispExtra3) {
        this.dispExtra3 = aDispExtra3;
    }

    /**
     * Return the public fExtra1 field for display purposes
     *
     * @return Can be null
     */
    public Float getDispFExtra1() {
        return this.dispFExtra1;
    }

    /**
     * Sets the public fExtra1 field for display purposes
     *
     * @param aExtraF Value
     */
    public void setDispFExtra1(float aExtraF) {
        // Once set, getDispFExtra1 no longer returns null; this setter cannot clear it.
        this.dispFExtra1 = aExtraF;
    }

    /**
     * Returns LayoutParams zone data
     */
    public ISPosition getP1() {
        return this.p1;
    }

    /**
     * Returns LayoutParams zone data
     */
    public ISPosition getP2() {
        return this.p2;
    }

    /**
     * Returns PushProduct Dynamic shelf zone params
     */
    public boolean isDisplayShelving() {
        return this.displayShelving;
    }

    /**
     * Returns PushProduct Dynamic shelf zone param
     */
    public int getNbShelves() {
        return this.nbShelves;
    }

    /**
     * Returns LayoutParams zone data
     */
    public int getPMax() {
        return this.pMax;
    }

    /**
     * Returns PushProducts top zone params
     */
    public float getPushProductWidth() {
        return this.pushProductWidth;
    }
}
