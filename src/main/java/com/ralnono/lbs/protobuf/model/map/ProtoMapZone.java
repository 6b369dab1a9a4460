/*
 * Defines a protocol buffer lite message for a map zone and the Builder that fills it: numeric
 * ids, zoom range and layer, UTF-8 text fields, an outline of points, tiles, and up to three extra
 * points. Values are parsed from a CodedInputStream into a Builder, or set by hand, and then
 * frozen into a PBMapZone by build or buildUnchecked. The message and the Builder each track field
 * presence in their own int bitField0_, and the two layouts differ: the Builder also keeps a
 * copy-on-write flag for each of its two lists, so buildUnchecked renumbers the bits when it
 * copies them. The message caches its serialized size and its required-field check, so its fields
 * must not change after it is built. A shared default instance, filled by a static initializer,
 * stands for an empty zone.
 */
package com.ralnono.lbs.protobuf.model.map;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

/**
 * Holder class for the zone message and its accessor interface; it keeps no state of its own.
 */
public final class ProtoMapZone {

    /**
     * Message object whose fields are set only by Builder.buildUnchecked or, for the shared
     * default, by initFields. Each singular field has a presence bit in bitField0_, the repeated
     * fields have none, and string fields hold either a String or a ByteString.
     */
    public static final class PBMapZone extends
            GeneratedMessageLite implements
            PBMapZoneOrBuilder {

        /**
         * Used only by Builder.buildUnchecked, which assigns every field and bitField0_ right
         * after this returns; initFields is not called here, so any new field must be copied there
         * as well.
         */
        private PBMapZone(Builder builder) {
            super(builder);
        }

        /**
         * Used only for the shared default instance; its fields stay null until the static block
         * at the end of this class calls initFields.
         */
        private PBMapZone(boolean noInit) {
        }

        /**
         * Java serialization of this message goes through writeReplace below.
         */
        private static final long serialVersionUID = 0L;
        /**
         * The single empty zone. Its bitField0_ is never set, so every has method returns false
         * and isInitialized returns false, because the required fields are missing. mergeFromZone
         * uses it by reference to skip merging an empty zone.
         */
        private static final PBMapZone defaultInstance = new PBMapZone(true);

        /**
         * Returns the shared empty zone; the same object is returned on every call.
         */
        public static PBMapZone getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Instance form of getDefaultInstance, used by getDefaultInstanceForType.
         */
        public PBMapZone getDefault() {
            return defaultInstance;
        }

        /**
         * Gives each field its protocol buffer default: zero for numbers, false for the flag, an
         * empty string for text, an empty immutable list for repeated fields and the default point
         * for point fields. It leaves bitField0_ alone, so values set here still read as absent.
         */
        private void initFields() {
            zoneId_ = 0;
            guid_ = "";
            mapId_ = 0;
            zoneTypeId_ = 0;
            comments_ = "";
            zoomMin_ = 0;
            zoomMax_ = 0;
            z_ = 0;
            polygon_ = java.util.Collections.emptyList();
            coord_ = ProtoMapPoint.PBMapPoint.getDefaultInstance();
            isHiddenZone_ = false;
            tilesList_ = java.util.Collections.emptyList();
            extra1_ = "";
            extra2_ = "";
            extra3_ = "";
            extra4_ = "";
            extra5_ = "";
            fextra1_ = 0F;
            dispLabel_ = "";
            dispExtra1_ = "";
            dispExtra2_ = "";
            dispExtra3_ = "";
            dispFextra1_ = 0F;
            dispSortIndex_ = 0;
            actionType_ = 0;
            actionParameter_ = "";
            p1_ = ProtoMapPoint.PBMapPoint.getDefaultInstance();
            p2_ = ProtoMapPoint.PBMapPoint.getDefaultInstance();
            nbShelves_ = 0;
            pMax_ = 0;
            pushProductWidth_ = 0F;
        }

        /**
         * Presence bits in message layout: zoneId 0x1, guid 0x2, mapId 0x4, zoneTypeId 0x8,
         * comments 0x10, zoomMin 0x20, zoomMax 0x40, z 0x80, coord 0x100, isHiddenZone 0x200,
         * extra1 through extra5 0x400 to 0x4000, fextra1 0x8000, dispLabel 0x10000, the three
         * dispExtra fields 0x20000 to 0x80000, dispFextra1 0x100000, dispSortIndex 0x200000,
         * actionType 0x400000, actionParameter 0x800000, p1 0x1000000, p2 0x2000000, nbShelves
         * 0x4000000, pMax 0x8000000, pushProductWidth 0x10000000.
         */
        private int bitField0_;
        // required int32 zoneId = 1;
        private int zoneId_;

        /**
         * Tests the zoneId bit; for example, bitField0_ equal to 0x5 means zoneId and mapId are
         * present while guid is not.
         */
        public boolean hasZoneId() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }

        /**
         * Returns 0 when the field was never set, so only hasZoneId tells an unset id apart from a
         * real id of zero.
         */
        public int getZoneId() {
            return zoneId_;
        }

        // required string guid = 2;
        private java.lang.Object guid_;

        public boolean hasGuid() {
            return ((bitField0_ & 0x00000002) == 0x00000002);
        }

        /**
         * Decodes lazily. A parsed message holds the raw ByteString, and the first call turns it
         * into a String.
         */
        public String getGuid() {
            java.lang.Object ref = guid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                // The field holds only a String or a ByteString, so anything that is not a String
                // is read as bytes.
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                // The decoded String replaces the bytes only when they are valid UTF-8. Invalid
                // bytes stay raw, so that writeTo re-emits them unchanged, and they are decoded
                // again on every call.
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    guid_ = s;
                }
                return s;
            }
        }

        /**
         * Reverse of getGuid, used by getSerializedSize and writeTo. A String is encoded once and
         * the bytes are stored back, so the size pass and the write pass share one encoding.
         */
        private com.google.protobuf.ByteString getGuidBytes() {
            java.lang.Object ref = guid_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                // From here on the field holds bytes, and the next getGuid decodes them again; the
                // field can switch between the two forms many times with the same text.
                guid_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // required int32 mapId = 3;
        private int mapId_;

        /**
         * Required field; isInitialized fails while this bit is clear.
         */
        public boolean hasMapId() {
            return ((bitField0_ & 0x00000004) == 0x00000004);
        }

        /**
         * Returns 0 when mapId is absent.
         */
        public int getMapId() {
            return mapId_;
        }

        // required int32 zoneTypeId = 4;
        private int zoneTypeId_;

        /**
         * Required; checked by isInitialized and by Builder.build.
         */
        public boolean hasZoneTypeId() {
            return ((bitField0_ & 0x00000008) == 0x00000008);
        }

        /**
         * Returns 0 when zoneTypeId is absent.
         */
        public int getZoneTypeId() {
            return zoneTypeId_;
        }

        // optional string comments = 5;
        private java.lang.Object comments_;

        /**
         * Optional field, so a missing comment does not affect isInitialized.
         */
        public boolean hasComments() {
            return ((bitField0_ & 0x00000010) == 0x00000010);
        }

        /**
         * Same lazy String-or-bytes scheme as getGuid: bytes are cached as a String only when they
         * are valid UTF-8.
         */
        public String getComments() {
            java.lang.Object ref = comments_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    comments_ = s;
                }
                return s;
            }
        }

        /**
         * Same caching as getGuidBytes; writeTo emits these bytes under field number 5.
         */
        private com.google.protobuf.ByteString getCommentsBytes() {
            java.lang.Object ref = comments_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                comments_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // required int32 zoomMin = 6;
        private int zoomMin_;

        /**
         * Required lower zoom bound; the code does not check that it is at or below zoomMax.
         */
        public boolean hasZoomMin() {
            return ((bitField0_ & 0x00000020) == 0x00000020);
        }

        /**
         * Returns 0 when zoomMin is absent.
         */
        public int getZoomMin() {
            return zoomMin_;
        }

        // required int32 zoomMax = 7;
        private int zoomMax_;

        /**
         * Required; bit 0x40.
         */
        public boolean hasZoomMax() {
            return ((bitField0_ & 0x00000040) == 0x00000040);
        }

        /**
         * Returns 0 when zoomMax is absent.
         */
        public int getZoomMax() {
            return zoomMax_;
        }

        // required int32 z = 8;
        private int z_;

        /**
         * Required; bit 0x80, the last bit before the Builder and message layouts start to differ.
         */
        public boolean hasZ() {
            return ((bitField0_ & 0x00000080) == 0x00000080);
        }

        /**
         * Returns 0 when z is absent.
         */
        public int getZ() {
            return z_;
        }

        // repeated message polygon = 9;
        private java.util.List<ProtoMapPoint.PBMapPoint> polygon_;

        /**
         * Returns the message's own list object. After build it is either the empty list from
         * initFields or a list the Builder wrapped as unmodifiable. Repeated fields have no
         * presence bit, so an empty list means none were set.
         */
        public java.util.List<ProtoMapPoint.PBMapPoint> getPolygonList() {
            return polygon_;
        }

        /**
         * Used by isInitialized to walk the points.
         */
        public int getPolygonCount() {
            return polygon_.size();
        }

        /**
         * An index outside 0 to count minus 1 throws the usual list IndexOutOfBoundsException.
         */
        public ProtoMapPoint.PBMapPoint getPolygon(int index) {
            return polygon_.get(index);
        }

        // required message coord = 10;
        private ProtoMapPoint.PBMapPoint coord_;

        /**
         * Coord presence is bit 0x100 here but 0x200 in the Builder, because the Builder spends
         * 0x100 on the polygon list flag.
         */
        public boolean hasCoord() {
            return ((bitField0_ & 0x00000100) == 0x00000100);
        }

        /**
         * Returns the shared default point when coord was not set, so check hasCoord before
         * trusting the value.
         */
        public ProtoMapPoint.PBMapPoint getCoord() {
            return coord_;
        }

        // required bool isHiddenZone = 11;
        private boolean isHiddenZone_;

        /**
         * Required boolean; because of hasIsHiddenZone, a false value that was set explicitly
         * differs from a missing one.
         */
        public boolean hasIsHiddenZone() {
            return ((bitField0_ & 0x00000200) == 0x00000200);
        }

        /**
         * Returns false when the field is absent.
         */
        public boolean getIsHiddenZone() {
            return isHiddenZone_;
        }

        // repeated message tilesList = 12;
        private java.util.List<ProtoMapTile.PBMapTile> tilesList_;

        /**
         * Same ownership as getPolygonList: the Builder freezes its list before it hands it over.
         */
        public java.util.List<ProtoMapTile.PBMapTile> getTilesList() {
            return tilesList_;
        }

        /**
         * Used by isInitialized to check each tile.
         */
        public int getTilesCount() {
            return tilesList_.size();
        }

        /**
         * Throws on an index outside the list.
         */
        public ProtoMapTile.PBMapTile getTiles(int index) {
            return tilesList_.get(index);
        }

        // optional string extra1 = 13;
        private java.lang.Object extra1_;

        /**
         * Optional text; the bits for extra1 to extra5 run from 0x400 to 0x4000 in the message and
         * from 0x1000 to 0x10000 in the Builder.
         */
        public boolean hasExtra1() {
            return ((bitField0_ & 0x00000400) == 0x00000400);
        }

        /**
         * Lazy UTF-8 decode, cached only for valid bytes, like getGuid.
         */
        public String getExtra1() {
            java.lang.Object ref = extra1_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    extra1_ = s;
                }
                return s;
            }
        }

        /**
         * Provides the bytes for field 13 to the size and write passes and keeps the encoded form
         * in the field.
         */
        private com.google.protobuf.ByteString getExtra1Bytes() {
            java.lang.Object ref = extra1_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                extra1_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional string extra2 = 14;
        private java.lang.Object extra2_;

        /**
         * Bit 0x800 here; the Builder uses 0x2000 for the same field.
         */
        public boolean hasExtra2() {
            return ((bitField0_ & 0x00000800) == 0x00000800);
        }

        /**
         * Decoded on first read when parsed from bytes.
         */
        public String getExtra2() {
            java.lang.Object ref = extra2_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    extra2_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a String once and caches the bytes for writeTo.
         */
        private com.google.protobuf.ByteString getExtra2Bytes() {
            java.lang.Object ref = extra2_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                extra2_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional string extra3 = 15;
        private java.lang.Object extra3_;

        /**
         * Bit 0x1000 here, 0x4000 in the Builder.
         */
        public boolean hasExtra3() {
            return ((bitField0_ & 0x00001000) == 0x00001000);
        }

        /**
         * Same String-or-bytes handling as the other text getters.
         */
        public String getExtra3() {
            java.lang.Object ref = extra3_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    extra3_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes for field 15.
         */
        private com.google.protobuf.ByteString getExtra3Bytes() {
            java.lang.Object ref = extra3_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                extra3_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional string extra4 = 16;
        private java.lang.Object extra4_;

        /**
         * Bit 0x2000 here, 0x8000 in the Builder.
         */
        public boolean hasExtra4() {
            return ((bitField0_ & 0x00002000) == 0x00002000);
        }

        /**
         * Returns an empty string when the field is absent.
         */
        public String getExtra4() {
            java.lang.Object ref = extra4_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    extra4_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes for field 16, whose tag needs two bytes on the wire.
         */
        private com.google.protobuf.ByteString getExtra4Bytes() {
            java.lang.Object ref = extra4_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                extra4_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional string extra5 = 17;
        private java.lang.Object extra5_;

        /**
         * Bit 0x4000 here, 0x10000 in the Builder.
         */
        public boolean hasExtra5() {
            return ((bitField0_ & 0x00004000) == 0x00004000);
        }

        /**
         * Same lazy decoding as getGuid.
         */
        public String getExtra5() {
            java.lang.Object ref = extra5_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    extra5_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes for field 17.
         */
        private com.google.protobuf.ByteString getExtra5Bytes() {
            java.lang.Object ref = extra5_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                extra5_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional float fextra1 = 18;
        private float fextra1_;

        /**
         * Optional float; on the wire it always takes 4 data bytes, whatever its value.
         */
        public boolean hasFextra1() {
            return ((bitField0_ & 0x00008000) == 0x00008000);
        }

        /**
         * Returns 0F when the field is absent.
         */
        public float getFextra1() {
            return fextra1_;
        }

        // optional string dispLabel = 19;
        private java.lang.Object dispLabel_;

        /**
         * Bit 0x10000 here, 0x40000 in the Builder.
         */
        public boolean hasDispLabel() {
            return ((bitField0_ & 0x00010000) == 0x00010000);
        }

        /**
         * Lazy decode with caching of valid UTF-8 only.
         */
        public String getDispLabel() {
            java.lang.Object ref = dispLabel_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    dispLabel_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes for field 19.
         */
        private com.google.protobuf.ByteString getDispLabelBytes() {
            java.lang.Object ref = dispLabel_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                dispLabel_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional string dispExtra1 = 20;
        private java.lang.Object dispExtra1_;

        /**
         * Bit 0x20000 here, 0x80000 in the Builder.
         */
        public boolean hasDispExtra1() {
            return ((bitField0_ & 0x00020000) == 0x00020000);
        }

        /**
         * Same decoding scheme as getGuid.
         */
        public String getDispExtra1() {
            java.lang.Object ref = dispExtra1_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    dispExtra1_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes for field 20.
         */
        private com.google.protobuf.ByteString getDispExtra1Bytes() {
            java.lang.Object ref = dispExtra1_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                dispExtra1_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional string dispExtra2 = 21;
        private java.lang.Object dispExtra2_;

        /**
         * Bit 0x40000 here, 0x100000 in the Builder.
         */
        public boolean hasDispExtra2() {
            return ((bitField0_ & 0x00040000) == 0x00040000);
        }

        /**
         * Decoded on demand from parsed bytes.
         */
        public String getDispExtra2() {
            java.lang.Object ref = dispExtra2_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    dispExtra2_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes for field 21.
         */
        private com.google.protobuf.ByteString getDispExtra2Bytes() {
            java.lang.Object ref = dispExtra2_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                dispExtra2_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional string dispExtra3 = 22;
        private java.lang.Object dispExtra3_;

        /**
         * Bit 0x80000 here, 0x200000 in the Builder.
         */
        public boolean hasDispExtra3() {
            return ((bitField0_ & 0x00080000) == 0x00080000);
        }

        /**
         * Same lazy String-or-bytes handling.
         */
        public String getDispExtra3() {
            java.lang.Object ref = dispExtra3_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    dispExtra3_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes for field 22.
         */
        private com.google.protobuf.ByteString getDispExtra3Bytes() {
            java.lang.Object ref = dispExtra3_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                dispExtra3_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional float dispFextra1 = 23;
        private float dispFextra1_;

        /**
         * Optional float, written as a fixed 4-byte value under field 23.
         */
        public boolean hasDispFextra1() {
            return ((bitField0_ & 0x00100000) == 0x00100000);
        }

        /**
         * Returns 0F when the field is absent.
         */
        public float getDispFextra1() {
            return dispFextra1_;
        }

        // optional int32 dispSortIndex = 24;
        private int dispSortIndex_;

        /**
         * Optional int32; the code does not require sort indexes to be unique.
         */
        public boolean hasDispSortIndex() {
            return ((bitField0_ & 0x00200000) == 0x00200000);
        }

        /**
         * Returns 0 when the field is absent.
         */
        public int getDispSortIndex() {
            return dispSortIndex_;
        }

        // optional int32 actionType = 25;
        private int actionType_;

        /**
         * Optional int32; the code gives its values no meaning.
         */
        public boolean hasActionType() {
            return ((bitField0_ & 0x00400000) == 0x00400000);
        }

        /**
         * Returns 0 when the field is absent.
         */
        public int getActionType() {
            return actionType_;
        }

        // optional string actionParameter = 26;
        private java.lang.Object actionParameter_;

        /**
         * Bit 0x800000 here, 0x2000000 in the Builder.
         */
        public boolean hasActionParameter() {
            return ((bitField0_ & 0x00800000) == 0x00800000);
        }

        /**
         * Lazy decode like getGuid.
         */
        public String getActionParameter() {
            java.lang.Object ref = actionParameter_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                com.google.protobuf.ByteString bs =
                        (com.google.protobuf.ByteString) ref;
                String s = bs.toStringUtf8();
                if (com.google.protobuf.Internal.isValidUtf8(bs)) {
                    actionParameter_ = s;
                }
                return s;
            }
        }

        /**
         * Bytes for field 26.
         */
        private com.google.protobuf.ByteString getActionParameterBytes() {
            java.lang.Object ref = actionParameter_;
            if (ref instanceof String) {
                com.google.protobuf.ByteString b =
                        com.google.protobuf.ByteString.copyFromUtf8((String) ref);
                actionParameter_ = b;
                return b;
            } else {
                return (com.google.protobuf.ByteString) ref;
            }
        }

        // optional message p1 = 27;
        private ProtoMapPoint.PBMapPoint p1_;

        /**
         * Optional point, unlike coord: isInitialized checks it only when this bit is set.
         */
        public boolean hasP1() {
            return ((bitField0_ & 0x01000000) == 0x01000000);
        }

        /**
         * Returns the default point when p1 is absent.
         */
        public ProtoMapPoint.PBMapPoint getP1() {
            return p1_;
        }

        // optional message p2 = 28;
        private ProtoMapPoint.PBMapPoint p2_;

        /**
         * Optional point with bit 0x2000000 here and 0x8000000 in the Builder.
         */
        public boolean hasP2() {
            return ((bitField0_ & 0x02000000) == 0x02000000);
        }

        /**
         * Returns the default point when p2 is absent.
         */
        public ProtoMapPoint.PBMapPoint getP2() {
            return p2_;
        }

        // optional int32 nbShelves = 29;
        private int nbShelves_;

        /**
         * Optional int32 with bit 0x4000000 here and 0x10000000 in the Builder.
         */
        public boolean hasNbShelves() {
            return ((bitField0_ & 0x04000000) == 0x04000000);
        }

        /**
         * Returns 0 when the field is absent.
         */
        public int getNbShelves() {
            return nbShelves_;
        }

        // optional int32 pMax = 30;
        private int pMax_;

        /**
         * Optional int32 with bit 0x8000000 here and 0x20000000 in the Builder.
         */
        public boolean hasPMax() {
            return ((bitField0_ & 0x08000000) == 0x08000000);
        }

        /**
         * Returns 0 when the field is absent.
         */
        public int getPMax() {
            return pMax_;
        }

        // optional float pushProductWidth = 31;
        private float pushProductWidth_;

        /**
         * Highest presence bit in the message layout; in the Builder the same field uses
         * 0x40000000.
         */
        public boolean hasPushProductWidth() {
            return ((bitField0_ & 0x10000000) == 0x10000000);
        }

        /**
         * Returns 0F when the field is absent.
         */
        public float getPushProductWidth() {
            return pushProductWidth_;
        }

        /**
         * Cached result of isInitialized: -1 not yet computed, 0 false, 1 true. Caching is sound
         * only because a built message's presence bits and nested messages never change.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Checks the nine required fields in field order, then each nested message: every polygon
         * point, coord, every tile, and p1 and p2 only when present. The first failure is cached
         * as 0 and returned.
         */
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            // Fast path after the first call; both results are cached, not only success.
            if (isInitialized != -1) return isInitialized == 1;

            if (!hasZoneId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasGuid()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMapId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasZoneTypeId()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasZoomMin()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasZoomMax()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasZ()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCoord()) {
                memoizedIsInitialized = 0;
                return false;
            }
            if (!hasIsHiddenZone()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Nested points have their own required fields, so a zone whose own fields are all
            // present still fails when one outline point is incomplete.
            for (int i = 0; i < getPolygonCount(); i++) {
                if (!getPolygon(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            // Coord is required, so it is checked even when it may be the default point; the
            // hasCoord check above has already failed any zone without one.
            if (!getCoord().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // Each tile is checked with the tile's own isInitialized.
            for (int i = 0; i < getTilesCount(); i++) {
                if (!getTiles(i).isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            // An absent optional point is skipped; only a present one must be complete.
            if (hasP1()) {
                if (!getP1().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (hasP2()) {
                if (!getP2().isInitialized()) {
                    memoizedIsInitialized = 0;
                    return false;
                }
            }
            // Reached only when every check passed.
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes fields in ascending field number, each singular one only when its presence bit is
         * set. Repeated fields write one record per element with no packing, and an empty list
         * writes nothing.
         */
        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Computes and caches this message's size first; writeMessage prefixes each nested
            // point or tile with its own serialized size, so sizes are worked out once before
            // writing.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                output.writeInt32(1, zoneId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Tag 18 (field 2, length-delimited), then the length and the UTF-8 bytes; an
                // empty guid that was set explicitly still writes a tag and a zero length.
                output.writeBytes(2, getGuidBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                output.writeInt32(3, mapId_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                output.writeInt32(4, zoneTypeId_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                output.writeBytes(5, getCommentsBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                output.writeInt32(6, zoomMin_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                output.writeInt32(7, zoomMax_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                output.writeInt32(8, z_);
            }
            // Each point becomes its own tag-74 record, so the order of the list is kept on the
            // wire.
            for (int i = 0; i < polygon_.size(); i++) {
                output.writeMessage(9, polygon_.get(i));
            }
            // Written only when present; build rejects a missing coord, but buildUnchecked can
            // produce a message that writes none.
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                output.writeMessage(10, coord_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                output.writeBool(11, isHiddenZone_);
            }
            // One tag-98 record per tile.
            for (int i = 0; i < tilesList_.size(); i++) {
                output.writeMessage(12, tilesList_.get(i));
            }
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                output.writeBytes(13, getExtra1Bytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                output.writeBytes(14, getExtra2Bytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                output.writeBytes(15, getExtra3Bytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                output.writeBytes(16, getExtra4Bytes());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                output.writeBytes(17, getExtra5Bytes());
            }
            // Float fields use the 32-bit fixed wire type: tag 149 in two bytes, then 4 data
            // bytes.
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                output.writeFloat(18, fextra1_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                output.writeBytes(19, getDispLabelBytes());
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                output.writeBytes(20, getDispExtra1Bytes());
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                output.writeBytes(21, getDispExtra2Bytes());
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                output.writeBytes(22, getDispExtra3Bytes());
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                output.writeFloat(23, dispFextra1_);
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                output.writeInt32(24, dispSortIndex_);
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                output.writeInt32(25, actionType_);
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                output.writeBytes(26, getActionParameterBytes());
            }
            // Optional points go under tags 218 and 228 only when their bits are set.
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                output.writeMessage(27, p1_);
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                output.writeMessage(28, p2_);
            }
            if (((bitField0_ & 0x04000000) == 0x04000000)) {
                output.writeInt32(29, nbShelves_);
            }
            if (((bitField0_ & 0x08000000) == 0x08000000)) {
                output.writeInt32(30, pMax_);
            }
            // Last field; nothing follows, and unknown fields seen while parsing were not kept, so
            // they are not written.
            if (((bitField0_ & 0x10000000) == 0x10000000)) {
                output.writeFloat(31, pushProductWidth_);
            }
        }

        /**
         * -1 means not yet computed; any real size is zero or more.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Adds up the encoded length of every field that writeTo would emit, using the same
         * presence tests. A change to one method must be matched in the other, or the stream
         * writes a number of bytes that differs from the size it reports.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // A tag under field 16 takes one byte. For example, zoneId 5 costs 1 + 1 = 2
                // bytes, while a negative int32 is sign-extended to a 10-byte varint and costs 11.
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(1, zoneId_);
            }
            if (((bitField0_ & 0x00000002) == 0x00000002)) {
                // Tag, length varint, then the bytes; a guid "abc" costs 1 + 1 + 3 = 5 bytes.
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(2, getGuidBytes());
            }
            if (((bitField0_ & 0x00000004) == 0x00000004)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(3, mapId_);
            }
            if (((bitField0_ & 0x00000008) == 0x00000008)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(4, zoneTypeId_);
            }
            if (((bitField0_ & 0x00000010) == 0x00000010)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(5, getCommentsBytes());
            }
            if (((bitField0_ & 0x00000020) == 0x00000020)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(6, zoomMin_);
            }
            if (((bitField0_ & 0x00000040) == 0x00000040)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(7, zoomMax_);
            }
            if (((bitField0_ & 0x00000080) == 0x00000080)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(8, z_);
            }
            // Each point costs its tag byte, the varint of its own size, and that size; this is
            // where nested sizes get computed.
            for (int i = 0; i < polygon_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(9, polygon_.get(i));
            }
            if (((bitField0_ & 0x00000100) == 0x00000100)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(10, coord_);
            }
            if (((bitField0_ & 0x00000200) == 0x00000200)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBoolSize(11, isHiddenZone_);
            }
            for (int i = 0; i < tilesList_.size(); i++) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(12, tilesList_.get(i));
            }
            // Fields 16 and up, such as extra4 and extra5, cost two tag bytes instead of one.
            if (((bitField0_ & 0x00000400) == 0x00000400)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(13, getExtra1Bytes());
            }
            if (((bitField0_ & 0x00000800) == 0x00000800)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(14, getExtra2Bytes());
            }
            if (((bitField0_ & 0x00001000) == 0x00001000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(15, getExtra3Bytes());
            }
            if (((bitField0_ & 0x00002000) == 0x00002000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(16, getExtra4Bytes());
            }
            if (((bitField0_ & 0x00004000) == 0x00004000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(17, getExtra5Bytes());
            }
            // A float costs a fixed 4 bytes plus the tag, so field 18 costs 2 + 4 = 6.
            if (((bitField0_ & 0x00008000) == 0x00008000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(18, fextra1_);
            }
            if (((bitField0_ & 0x00010000) == 0x00010000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(19, getDispLabelBytes());
            }
            if (((bitField0_ & 0x00020000) == 0x00020000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(20, getDispExtra1Bytes());
            }
            if (((bitField0_ & 0x00040000) == 0x00040000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(21, getDispExtra2Bytes());
            }
            if (((bitField0_ & 0x00080000) == 0x00080000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(22, getDispExtra3Bytes());
            }
            if (((bitField0_ & 0x00100000) == 0x00100000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(23, dispFextra1_);
            }
            if (((bitField0_ & 0x00200000) == 0x00200000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(24, dispSortIndex_);
            }
            if (((bitField0_ & 0x00400000) == 0x00400000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(25, actionType_);
            }
            if (((bitField0_ & 0x00800000) == 0x00800000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeBytesSize(26, getActionParameterBytes());
            }
            // Optional points add to the total only when present.
            if (((bitField0_ & 0x01000000) == 0x01000000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(27, p1_);
            }
            if (((bitField0_ & 0x02000000) == 0x02000000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(28, p2_);
            }
            if (((bitField0_ & 0x04000000) == 0x04000000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(29, nbShelves_);
            }
            if (((bitField0_ & 0x08000000) == 0x08000000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeInt32Size(30, pMax_);
            }
            if (((bitField0_ & 0x10000000) == 0x10000000)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeFloatSize(31, pushProductWidth_);
            }
            // Cached without limit of time, because the message's fields do not change; converting
            // a string between its String and bytes forms does not change its encoded length.
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization goes through the superclass's replacement object.
         */
        @Override
        protected java.lang.Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }


        /**
         * Returns the shared empty zone, the same object as getDefaultInstance.
         */
        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefault();
        }

        /**
         * Returns a new empty Builder; nothing is copied from this message.
         */
        @Override
        public MessageLite.Builder newBuilderForType() {
            return createBuilder();
        }

        /**
         * Same as the static newBuilder.
         */
        public Builder createBuilder() {
            return newBuilder();
        }

        /**
         * Returns a Builder holding a copy of this message's present fields.
         */
        @Override
        public MessageLite.Builder toBuilder() {
            return toBuilderCopy();
        }

        /**
         * Merging into a fresh Builder copies the values; the lists are shared until the Builder
         * first appends to them.
         */
        public Builder toBuilderCopy() {
            return newBuilder(this);
        }

        /**
         * Copies only the fields present in the prototype. Passing the shared default instance
         * returns an empty Builder, because mergeFromZone skips it.
         */
        public static Builder newBuilder(PBMapZone prototype) {
            return newBuilder().mergeFromZone(prototype);
        }

        /**
         * The single way to get a new Builder from outside this class.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Mutable Builder for PBMapZone. It keeps its own copy of every field and its own
         * bitField0_, in which 0x100 and 0x800 flag that the polygon and tile lists are private
         * ArrayLists. Because of these flags, every field after polygon sits one bit higher, and
         * every field after tilesList two bits higher, than in the message.
         */
        public static final class Builder extends
                GeneratedMessageLite.Builder<
                PBMapZone, Builder>
                implements
                PBMapZoneOrBuilder {

            /**
             * Constructed only through create, so outside code uses newBuilder.
             */
            private Builder() {
                maybeForceBuilderInitialization();
            }

            /**
             * Empty hook, called from the constructor.
             */
            private void maybeForceBuilderInitialization() {
            }

            /**
             * Factory used by newBuilder and clone.
             */
            private static Builder create() {
                return new Builder();
            }

            /**
             * Resets every field to its default and clears its bit in the Builder layout. Clearing
             * 0x100 and 0x800 after the lists drops the private-copy flags, so the next add copies
             * the empty list and never touches a list that a built message may share.
             */
            public Builder clear() {
                // Lets the superclass clear its own state before the fields are reset.
                super.clear();
                zoneId_ = 0;
                bitField0_ = (bitField0_ & ~0x00000001);
                guid_ = "";
                bitField0_ = (bitField0_ & ~0x00000002);
                mapId_ = 0;
                bitField0_ = (bitField0_ & ~0x00000004);
                zoneTypeId_ = 0;
                bitField0_ = (bitField0_ & ~0x00000008);
                comments_ = "";
                bitField0_ = (bitField0_ & ~0x00000010);
                zoomMin_ = 0;
                bitField0_ = (bitField0_ & ~0x00000020);
                zoomMax_ = 0;
                bitField0_ = (bitField0_ & ~0x00000040);
                z_ = 0;
                bitField0_ = (bitField0_ & ~0x00000080);
                // The empty immutable list plus the cleared flag on the next line keep
                // ensurePolygonIsMutable copying on the next add.
                polygon_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000100);
                coord_ = ProtoMapPoint.PBMapPoint.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x00000200);
                isHiddenZone_ = false;
                bitField0_ = (bitField0_ & ~0x00000400);
                // Same reset and flag clear for the tile list, whose flag is 0x800.
                tilesList_ = java.util.Collections.emptyList();
                bitField0_ = (bitField0_ & ~0x00000800);
                extra1_ = "";
                bitField0_ = (bitField0_ & ~0x00001000);
                extra2_ = "";
                bitField0_ = (bitField0_ & ~0x00002000);
                extra3_ = "";
                bitField0_ = (bitField0_ & ~0x00004000);
                extra4_ = "";
                bitField0_ = (bitField0_ & ~0x00008000);
                extra5_ = "";
                bitField0_ = (bitField0_ & ~0x00010000);
                fextra1_ = 0F;
                bitField0_ = (bitField0_ & ~0x00020000);
                dispLabel_ = "";
                bitField0_ = (bitField0_ & ~0x00040000);
                dispExtra1_ = "";
                bitField0_ = (bitField0_ & ~0x00080000);
                dispExtra2_ = "";
                bitField0_ = (bitField0_ & ~0x00100000);
                dispExtra3_ = "";
                bitField0_ = (bitField0_ & ~0x00200000);
                dispFextra1_ = 0F;
                bitField0_ = (bitField0_ & ~0x00400000);
                dispSortIndex_ = 0;
                bitField0_ = (bitField0_ & ~0x00800000);
                actionType_ = 0;
                bitField0_ = (bitField0_ & ~0x01000000);
                actionParameter_ = "";
                bitField0_ = (bitField0_ & ~0x02000000);
                p1_ = ProtoMapPoint.PBMapPoint.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x04000000);
                p2_ = ProtoMapPoint.PBMapPoint.getDefaultInstance();
                bitField0_ = (bitField0_ & ~0x08000000);
                nbShelves_ = 0;
                bitField0_ = (bitField0_ & ~0x10000000);
                pMax_ = 0;
                bitField0_ = (bitField0_ & ~0x20000000);
                pushProductWidth_ = 0F;
                bitField0_ = (bitField0_ & ~0x40000000);
                return this;
            }

            /**
             * Built with buildUnchecked, so a Builder missing required fields can still be cloned.
             * As a side effect this Builder's lists are frozen, and both Builders copy their own
             * list on their next add.
             */
            public Builder clone() {
                return create().mergeFromZone(buildUnchecked());
            }

            /**
             * Same shared empty zone as the message's static accessor.
             */
            public PBMapZone getDefaultInstanceForType() {
                return PBMapZone.getDefaultInstance();
            }

            /**
             * Builds, then throws the exception made by newUninitializedMessageException when any
             * required field or nested message is missing. The Builder's lists are frozen even
             * when it throws.
             */
            public PBMapZone build() {
                PBMapZone result = buildUnchecked();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Builds with no required-field check, for callers that accept a partial zone.
             */
            @Override
            public MessageLite buildPartial() {
                return buildUnchecked();
            }

            /**
             * Copies every field to a new message, which has no private state of its own. It turns
             * presence bits from the Builder layout into the message layout and freezes the two
             * lists so that later adds to the Builder cannot change the message.
             */
            public PBMapZone buildUnchecked() {
                PBMapZone result = new PBMapZone(this);
                // The bits are read into from_bitField0_ first because freezing a list below
                // clears a flag in the live bitField0_.
                int from_bitField0_ = bitField0_;
                // Built up bit by bit, then stored in result.bitField0_ at the end.
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                result.zoneId_ = zoneId_;
                if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
                    to_bitField0_ |= 0x00000002;
                }
                result.guid_ = guid_;
                if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
                    to_bitField0_ |= 0x00000004;
                }
                result.mapId_ = mapId_;
                if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
                    to_bitField0_ |= 0x00000008;
                }
                result.zoneTypeId_ = zoneTypeId_;
                if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
                    to_bitField0_ |= 0x00000010;
                }
                result.comments_ = comments_;
                if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
                    to_bitField0_ |= 0x00000020;
                }
                result.zoomMin_ = zoomMin_;
                if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
                    to_bitField0_ |= 0x00000040;
                }
                result.zoomMax_ = zoomMax_;
                if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
                    to_bitField0_ |= 0x00000080;
                }
                result.z_ = z_;
                // When the Builder holds a private ArrayList, it is wrapped as unmodifiable and
                // the flag is cleared, so the message and the Builder share it read-only and the
                // Builder's next addPolygon copies it.
                if (((bitField0_ & 0x00000100) == 0x00000100)) {
                    polygon_ = java.util.Collections.unmodifiableList(polygon_);
                    bitField0_ = (bitField0_ & ~0x00000100);
                }
                result.polygon_ = polygon_;
                // Remaps coord from Builder bit 0x200 to message bit 0x100.
                if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
                    to_bitField0_ |= 0x00000100;
                }
                result.coord_ = coord_;
                // isHiddenZone moves from Builder 0x400 to message 0x200.
                if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
                    to_bitField0_ |= 0x00000200;
                }
                result.isHiddenZone_ = isHiddenZone_;
                // The tile list is frozen the same way, using flag 0x800.
                if (((bitField0_ & 0x00000800) == 0x00000800)) {
                    tilesList_ = java.util.Collections.unmodifiableList(tilesList_);
                    bitField0_ = (bitField0_ & ~0x00000800);
                }
                result.tilesList_ = tilesList_;
                // From here on each bit moves down two places, for example extra1 from 0x1000 to
                // 0x400.
                if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
                    to_bitField0_ |= 0x00000400;
                }
                result.extra1_ = extra1_;
                if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
                    to_bitField0_ |= 0x00000800;
                }
                result.extra2_ = extra2_;
                if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
                    to_bitField0_ |= 0x00001000;
                }
                result.extra3_ = extra3_;
                if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
                    to_bitField0_ |= 0x00002000;
                }
                result.extra4_ = extra4_;
                if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
                    to_bitField0_ |= 0x00004000;
                }
                result.extra5_ = extra5_;
                if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
                    to_bitField0_ |= 0x00008000;
                }
                result.fextra1_ = fextra1_;
                if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
                    to_bitField0_ |= 0x00010000;
                }
                result.dispLabel_ = dispLabel_;
                if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
                    to_bitField0_ |= 0x00020000;
                }
                result.dispExtra1_ = dispExtra1_;
                if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
                    to_bitField0_ |= 0x00040000;
                }
                result.dispExtra2_ = dispExtra2_;
                if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
                    to_bitField0_ |= 0x00080000;
                }
                result.dispExtra3_ = dispExtra3_;
                if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
                    to_bitField0_ |= 0x00100000;
                }
                result.dispFextra1_ = dispFextra1_;
                if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
                    to_bitField0_ |= 0x00200000;
                }
                result.dispSortIndex_ = dispSortIndex_;
                if (((from_bitField0_ & 0x01000000) == 0x01000000)) {
                    to_bitField0_ |= 0x00400000;
                }
                result.actionType_ = actionType_;
                if (((from_bitField0_ & 0x02000000) == 0x02000000)) {
                    to_bitField0_ |= 0x00800000;
                }
                result.actionParameter_ = actionParameter_;
                // nbShelves: Builder 0x10000000 becomes message 0x4000000.
                if (((from_bitField0_ & 0x04000000) == 0x04000000)) {
                    to_bitField0_ |= 0x01000000;
                }
                result.p1_ = p1_;
                if (((from_bitField0_ & 0x08000000) == 0x08000000)) {
                    to_bitField0_ |= 0x02000000;
                }
                result.p2_ = p2_;
                if (((from_bitField0_ & 0x10000000) == 0x10000000)) {
                    to_bitField0_ |= 0x04000000;
                }
                result.nbShelves_ = nbShelves_;
                if (((from_bitField0_ & 0x20000000) == 0x20000000)) {
                    to_bitField0_ |= 0x08000000;
                }
                result.pMax_ = pMax_;
                // The highest Builder bit, 0x40000000, becomes message bit 0x10000000.
                if (((from_bitField0_ & 0x40000000) == 0x40000000)) {
                    to_bitField0_ |= 0x10000000;
                }
                result.pushProductWidth_ = pushProductWidth_;
                // Written last so the message has all its presence bits at once.
                result.bitField0_ = to_bitField0_;
                return result;
            }

            /**
             * Typed entry point used by the lite runtime; it does the same as mergeFromZone.
             */
            @Override
            public Builder mergeFrom(PBMapZone other) {
                return mergeFromZone(other);
            }

            /**
             * Merges another zone into this Builder. Present scalar and text fields overwrite the
             * current values, lists are appended, and present point fields are merged field by
             * field into any point already held. Absent fields in other leave this Builder
             * unchanged.
             */
            public Builder mergeFromZone(PBMapZone other) {
                // Merging the empty default would change nothing, so it returns at once; the test
                // compares references, so an empty zone built separately still goes through every
                // check.
                if (other == PBMapZone.getDefaultInstance()) return this;
                if (other.hasZoneId()) {
                    setZoneId(other.getZoneId());
                }
                if (other.hasGuid()) {
                    // getGuid decodes other's bytes to a String, so invalid UTF-8 in other comes
                    // across as decoded text, not raw bytes.
                    setGuid(other.getGuid());
                }
                if (other.hasMapId()) {
                    setMapId(other.getMapId());
                }
                if (other.hasZoneTypeId()) {
                    setZoneTypeId(other.getZoneTypeId());
                }
                if (other.hasComments()) {
                    setComments(other.getComments());
                }
                if (other.hasZoomMin()) {
                    setZoomMin(other.getZoomMin());
                }
                if (other.hasZoomMax()) {
                    setZoomMax(other.getZoomMax());
                }
                if (other.hasZ()) {
                    setZ(other.getZ());
                }
                // Empty source lists are skipped entirely.
                if (!other.polygon_.isEmpty()) {
                    if (polygon_.isEmpty()) {
                        // When this Builder has no points yet, it reuses other's frozen list
                        // instead of copying it.
                        polygon_ = other.polygon_;
                        // Clearing the flag marks the borrowed list as not owned, so the next add
                        // copies it instead of changing other's message.
                        bitField0_ = (bitField0_ & ~0x00000100);
                    } else {
                        // Otherwise take a private copy first, then append, keeping the existing
                        // points before other's points.
                        ensurePolygonIsMutable();
                        polygon_.addAll(other.polygon_);
                    }

                }
                if (other.hasCoord()) {
                    // A required point is merged, not replaced, so fields that other's coord
                    // leaves unset keep their current values.
                    mergeCoord(other.getCoord());
                }
                if (other.hasIsHiddenZone()) {
                    setIsHiddenZone(other.getIsHiddenZone());
                }
                // Tiles are merged with the same borrow-or-append logic, using flag 0x800.
                if (!other.tilesList_.isEmpty()) {
                    if (tilesList_.isEmpty()) {
                        tilesList_ = other.tilesList_;
                        bitField0_ = (bitField0_ & ~0x00000800);
                    } else {
                        ensureTilesIsMutable();
                        tilesList_.addAll(other.tilesList_);
                    }

                }
                if (other.hasExtra1()) {
                    setExtra1(other.getExtra1());
                }
                if (other.hasExtra2()) {
                    setExtra2(other.getExtra2());
                }
                if (other.hasExtra3()) {
                    setExtra3(other.getExtra3());
                }
                if (other.hasExtra4()) {
                    setExtra4(other.getExtra4());
                }
                if (other.hasExtra5()) {
                    setExtra5(other.getExtra5());
                }
                if (other.hasFextra1()) {
                    setFextra1(other.getFextra1());
                }
                if (other.hasDispLabel()) {
                    setDispLabel(other.getDispLabel());
                }
                if (other.hasDispExtra1()) {
                    setDispExtra1(other.getDispExtra1());
                }
                if (other.hasDispExtra2()) {
                    setDispExtra2(other.getDispExtra2());
                }
                if (other.hasDispExtra3()) {
                    setDispExtra3(other.getDispExtra3());
                }
                if (other.hasDispFextra1()) {
                    setDispFextra1(other.getDispFextra1());
                }
                if (other.hasDispSortIndex()) {
                    setDispSortIndex(other.getDispSortIndex());
                }
                if (other.hasActionType()) {
                    setActionType(other.getActionType());
                }
                if (other.hasActionParameter()) {
                    setActionParameter(other.getActionParameter());
                }
                if (other.hasP1()) {
                    // Optional points are merged the same way as coord.
                    mergeP1(other.getP1());
                }
                if (other.hasP2()) {
                    mergeP2(other.getP2());
                }
                if (other.hasNbShelves()) {
                    setNbShelves(other.getNbShelves());
                }
                if (other.hasPMax()) {
                    setPMax(other.getPMax());
                }
                if (other.hasPushProductWidth()) {
                    setPushProductWidth(other.getPushProductWidth());
                }
                return this;
            }

            /**
             * Same rules as the message's isInitialized, but read against the Builder's fields and
             * bits; nothing is cached, because the Builder can still change.
             */
            public final boolean isInitialized() {
                if (!hasZoneId()) {

                    return false;
                }
                if (!hasGuid()) {

                    return false;
                }
                if (!hasMapId()) {

                    return false;
                }
                if (!hasZoneTypeId()) {

                    return false;
                }
                if (!hasZoomMin()) {

                    return false;
                }
                if (!hasZoomMax()) {

                    return false;
                }
                if (!hasZ()) {

                    return false;
                }
                if (!hasCoord()) {

                    return false;
                }
                if (!hasIsHiddenZone()) {

                    return false;
                }
                for (int i = 0; i < getPolygonCount(); i++) {
                    if (!getPolygon(i).isInitialized()) {

                        return false;
                    }
                }
                if (!getCoord().isInitialized()) {

                    return false;
                }
                for (int i = 0; i < getTilesCount(); i++) {
                    if (!getTiles(i).isInitialized()) {

                        return false;
                    }
                }
                if (hasP1()) {
                    if (!getP1().isInitialized()) {

                        return false;
                    }
                }
                if (hasP2()) {
                    if (!getP2().isInitialized()) {

                        return false;
                    }
                }
                return true;
            }

            /**
             * Reads fields until end of input, each into the Builder's fields with the Builder
             * layout bits. Each tag is field number times 8 plus the wire type (0 varint, 2
             * length-delimited, 5 fixed 32-bit). A field that repeats overwrites a scalar, appends
             * to a list and merges into a point.
             */
            public Builder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    // readTag returns 0 at the end of the input.
                    int tag = input.readTag();
                    switch (tag) {
                        // End of input: stop and keep whatever has been read.
                        case 0:

                            return this;
                        default: {
                            // Tags not listed below are skipped and not kept; a false return means
                            // an end-group tag, so parsing stops there.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {

                                return this;
                            }
                            break;
                        }
                        // 1 × 8 + 0: zoneId as a varint.
                        case 8: {
                            bitField0_ |= 0x00000001;
                            zoneId_ = input.readInt32();
                            break;
                        }
                        // 2 × 8 + 2 = 18: the raw bytes are stored, and UTF-8 decoding is put off
                        // until getGuid is called on the built message.
                        case 18: {
                            bitField0_ |= 0x00000002;
                            guid_ = input.readBytes();
                            break;
                        }
                        case 24: {
                            bitField0_ |= 0x00000004;
                            mapId_ = input.readInt32();
                            break;
                        }
                        case 32: {
                            bitField0_ |= 0x00000008;
                            zoneTypeId_ = input.readInt32();
                            break;
                        }
                        // 5 × 8 + 2 = 42: comments as raw bytes.
                        case 42: {
                            bitField0_ |= 0x00000010;
                            comments_ = input.readBytes();
                            break;
                        }
                        case 48: {
                            bitField0_ |= 0x00000020;
                            zoomMin_ = input.readInt32();
                            break;
                        }
                        case 56: {
                            bitField0_ |= 0x00000040;
                            zoomMax_ = input.readInt32();
                            break;
                        }
                        // 8 × 8 + 0 = 64: the layer value z.
                        case 64: {
                            bitField0_ |= 0x00000080;
                            z_ = input.readInt32();
                            break;
                        }
                        // 9 × 8 + 2 = 74: each record is read into a fresh point and appended;
                        // buildUnchecked defers the point's own required check to this zone's
                        // build.
                        case 74: {
                            ProtoMapPoint.PBMapPoint.PBMapPointBuilder subBuilder = ProtoMapPoint.PBMapPoint.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addPolygon(subBuilder.buildUnchecked());
                            break;
                        }
                        // 10 × 8 + 2 = 82: a second coord record is merged onto the first, not
                        // replacing it.
                        case 82: {
                            ProtoMapPoint.PBMapPoint.PBMapPointBuilder subBuilder = ProtoMapPoint.PBMapPoint.newBuilder();
                            if (hasCoord()) {
                                subBuilder.mergePoint(getCoord());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setCoord(subBuilder.buildUnchecked());
                            break;
                        }
                        // 11 × 8 + 0 = 88; the Builder's bit for isHiddenZone is 0x400.
                        case 88: {
                            bitField0_ |= 0x00000400;
                            isHiddenZone_ = input.readBool();
                            break;
                        }
                        // 12 × 8 + 2 = 98: one tile per record, appended in order.
                        case 98: {
                            ProtoMapTile.PBMapTile.PBMapTileBuilder subBuilder = ProtoMapTile.PBMapTile.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addTiles(subBuilder.buildUnchecked());
                            break;
                        }
                        // 13 × 8 + 2 = 106; Builder bit 0x1000.
                        case 106: {
                            bitField0_ |= 0x00001000;
                            extra1_ = input.readBytes();
                            break;
                        }
                        case 114: {
                            bitField0_ |= 0x00002000;
                            extra2_ = input.readBytes();
                            break;
                        }
                        case 122: {
                            bitField0_ |= 0x00004000;
                            extra3_ = input.readBytes();
                            break;
                        }
                        // 16 × 8 + 2 = 130, the first tag that needs two varint bytes.
                        case 130: {
                            bitField0_ |= 0x00008000;
                            extra4_ = input.readBytes();
                            break;
                        }
                        case 138: {
                            bitField0_ |= 0x00010000;
                            extra5_ = input.readBytes();
                            break;
                        }
                        // 18 × 8 + 5 = 149: a fixed 4-byte float.
                        case 149: {
                            bitField0_ |= 0x00020000;
                            fextra1_ = input.readFloat();
                            break;
                        }
                        case 154: {
                            bitField0_ |= 0x00040000;
                            dispLabel_ = input.readBytes();
                            break;
                        }
                        case 162: {
                            bitField0_ |= 0x00080000;
                            dispExtra1_ = input.readBytes();
                            break;
                        }
                        case 170: {
                            bitField0_ |= 0x00100000;
                            dispExtra2_ = input.readBytes();
                            break;
                        }
                        case 178: {
                            bitField0_ |= 0x00200000;
                            dispExtra3_ = input.readBytes();
                            break;
                        }
                        // 23 × 8 + 5 = 189.
                        case 189: {
                            bitField0_ |= 0x00400000;
                            dispFextra1_ = input.readFloat();
                            break;
                        }
                        // 24 × 8 + 0 = 192.
                        case 192: {
                            bitField0_ |= 0x00800000;
                            dispSortIndex_ = input.readInt32();
                            break;
                        }
                        case 200: {
                            bitField0_ |= 0x01000000;
                            actionType_ = input.readInt32();
                            break;
                        }
                        // 26 × 8 + 2 = 210: actionParameter as raw bytes.
                        case 210: {
                            bitField0_ |= 0x02000000;
                            actionParameter_ = input.readBytes();
                            break;
                        }
                        // 27 × 8 + 2 = 218: p1 is merged with any p1 already read, like coord.
                        case 218: {
                            ProtoMapPoint.PBMapPoint.PBMapPointBuilder subBuilder = ProtoMapPoint.PBMapPoint.newBuilder();
                            if (hasP1()) {
                                subBuilder.mergePoint(getP1());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setP1(subBuilder.buildUnchecked());
                            break;
                        }
                        // 28 × 8 + 2 = 226 for p2.
                        case 226: {
                            ProtoMapPoint.PBMapPoint.PBMapPointBuilder subBuilder = ProtoMapPoint.PBMapPoint.newBuilder();
                            if (hasP2()) {
                                subBuilder.mergePoint(getP2());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setP2(subBuilder.buildUnchecked());
                            break;
                        }
                        // 29 × 8 + 0 = 232; Builder bit 0x10000000.
                        case 232: {
                            bitField0_ |= 0x10000000;
                            nbShelves_ = input.readInt32();
                            break;
                        }
                        case 240: {
                            bitField0_ |= 0x20000000;
                            pMax_ = input.readInt32();
                            break;
                        }
                        // 31 × 8 + 5 = 253: the last known field.
                        case 253: {
                            bitField0_ |= 0x40000000;
                            pushProductWidth_ = input.readFloat();
                            break;
                        }
                    }
                }
            }

            /**
             * Builder layout: the message bits up to z (0x80), then 0x100 polygon list owned,
             * coord 0x200, isHiddenZone 0x400, 0x800 tile list owned, extra1 0x1000 onward, up to
             * pushProductWidth 0x40000000. Unlike the message layout, 0x100 and 0x800 mean list
             * ownership, not presence.
             */
            private int bitField0_;

            // required int32 zoneId = 1;
            private int zoneId_;

            public boolean hasZoneId() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }

            /**
             * Each setter sets the presence bit and returns this for chaining; setting 0 still
             * marks the field present.
             */
            public Builder setZoneId(int value) {
                bitField0_ |= 0x00000001;
                zoneId_ = value;

                return this;
            }

            // required string guid = 2;
            private java.lang.Object guid_ = "";

            public boolean hasGuid() {
                return ((bitField0_ & 0x00000002) == 0x00000002);
            }

            /**
             * Null is rejected; an empty string is accepted and still counts as present.
             */
            public Builder setGuid(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000002;
                guid_ = value;

                return this;
            }

            // required int32 mapId = 3;
            private int mapId_;

            public boolean hasMapId() {
                return ((bitField0_ & 0x00000004) == 0x00000004);
            }

            /**
             * Marks mapId present even when value is 0.
             */
            public Builder setMapId(int value) {
                bitField0_ |= 0x00000004;
                mapId_ = value;

                return this;
            }

            // required int32 zoneTypeId = 4;
            private int zoneTypeId_;

            public boolean hasZoneTypeId() {
                return ((bitField0_ & 0x00000008) == 0x00000008);
            }

            /**
             * Sets zoneTypeId's bit, 0x8 in both layouts.
             */
            public Builder setZoneTypeId(int value) {
                bitField0_ |= 0x00000008;
                zoneTypeId_ = value;

                return this;
            }

            // optional string comments = 5;
            private java.lang.Object comments_ = "";

            /**
             * Stores the String as is; it is encoded to UTF-8 only when the built message is sized
             * or written.
             */
            public Builder setComments(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00000010;
                comments_ = value;

                return this;
            }

            // required int32 zoomMin = 6;
            private int zoomMin_;

            public boolean hasZoomMin() {
                return ((bitField0_ & 0x00000020) == 0x00000020);
            }

            /**
             * The code does not compare zoomMin and zoomMax.
             */
            public Builder setZoomMin(int value) {
                bitField0_ |= 0x00000020;
                zoomMin_ = value;

                return this;
            }

            // required int32 zoomMax = 7;
            private int zoomMax_;

            public boolean hasZoomMax() {
                return ((bitField0_ & 0x00000040) == 0x00000040);
            }

            public Builder setZoomMax(int value) {
                bitField0_ |= 0x00000040;
                zoomMax_ = value;

                return this;
            }

            // required int32 z = 8;
            private int z_;

            public boolean hasZ() {
                return ((bitField0_ & 0x00000080) == 0x00000080);
            }

            /**
             * Sets the last bit that is the same in both layouts.
             */
            public Builder setZ(int value) {
                bitField0_ |= 0x00000080;
                z_ = value;

                return this;
            }

            // repeated message polygon = 9;
            private java.util.List<ProtoMapPoint.PBMapPoint> polygon_ = java.util.Collections.emptyList();

            /**
             * Copy-on-write. When flag 0x100 is clear, the list may be the shared empty list or a
             * list borrowed from a message, so it is copied into a new ArrayList before any
             * change.
             */
            private void ensurePolygonIsMutable() {
                if (!((bitField0_ & 0x00000100) == 0x00000100)) {
                    polygon_ = new java.util.ArrayList<ProtoMapPoint.PBMapPoint>(polygon_);
                    bitField0_ |= 0x00000100;
                }
            }

            public int getPolygonCount() {
                return polygon_.size();
            }

            public ProtoMapPoint.PBMapPoint getPolygon(int index) {
                return polygon_.get(index);
            }

            /**
             * Rejects null, then appends through a private copy; the point's own completeness is
             * checked only at build.
             */
            public Builder addPolygon(ProtoMapPoint.PBMapPoint value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensurePolygonIsMutable();
                polygon_.add(value);

                return this;
            }

            // required message coord = 10;
            private ProtoMapPoint.PBMapPoint coord_ = ProtoMapPoint.PBMapPoint.getDefaultInstance();

            public boolean hasCoord() {
                return ((bitField0_ & 0x00000200) == 0x00000200);
            }

            public ProtoMapPoint.PBMapPoint getCoord() {
                return coord_;
            }

            /**
             * Replaces coord completely and marks it present; compare mergeCoord.
             */
            public Builder setCoord(ProtoMapPoint.PBMapPoint value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                coord_ = value;

                bitField0_ |= 0x00000200;
                return this;
            }

            /**
             * Merges value into the current coord when one is present, otherwise takes value as it
             * is; either way coord ends up present.
             */
            public Builder mergeCoord(ProtoMapPoint.PBMapPoint value) {
                // The reference check against the default point also sends an explicitly set
                // default coord down the replace branch.
                if (((bitField0_ & 0x00000200) == 0x00000200) &&
                        coord_ != ProtoMapPoint.PBMapPoint.getDefaultInstance()) {
                    coord_ = ProtoMapPoint.PBMapPoint.newBuilder(coord_).mergePoint(value).buildUnchecked();
                } else {
                    coord_ = value;
                }

                bitField0_ |= 0x00000200;
                return this;
            }

            // required bool isHiddenZone = 11;
            private boolean isHiddenZone_;

            public boolean hasIsHiddenZone() {
                return ((bitField0_ & 0x00000400) == 0x00000400);
            }

            public Builder setIsHiddenZone(boolean value) {
                bitField0_ |= 0x00000400;
                isHiddenZone_ = value;

                return this;
            }

            // repeated message tilesList = 12;
            private java.util.List<ProtoMapTile.PBMapTile> tilesList_ = java.util.Collections.emptyList();

            /**
             * Same copy-on-write as ensurePolygonIsMutable, using flag 0x800.
             */
            private void ensureTilesIsMutable() {
                if (!((bitField0_ & 0x00000800) == 0x00000800)) {
                    tilesList_ = new java.util.ArrayList<ProtoMapTile.PBMapTile>(tilesList_);
                    bitField0_ |= 0x00000800;
                }
            }

            public int getTilesCount() {
                return tilesList_.size();
            }

            public ProtoMapTile.PBMapTile getTiles(int index) {
                return tilesList_.get(index);
            }

            /**
             * Appends one tile; null throws before the list is touched.
             */
            public Builder addTiles(ProtoMapTile.PBMapTile value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureTilesIsMutable();
                tilesList_.add(value);

                return this;
            }

            // optional string extra1 = 13;
            private java.lang.Object extra1_ = "";

            /**
             * Builder bit 0x1000 becomes message bit 0x400 in buildUnchecked.
             */
            public Builder setExtra1(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00001000;
                extra1_ = value;

                return this;
            }

            // optional string extra2 = 14;
            private java.lang.Object extra2_ = "";

            /**
             * Builder bit 0x2000.
             */
            public Builder setExtra2(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00002000;
                extra2_ = value;

                return this;
            }

            // optional string extra3 = 15;
            private java.lang.Object extra3_ = "";

            /**
             * Builder bit 0x4000.
             */
            public Builder setExtra3(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00004000;
                extra3_ = value;

                return this;
            }

            // optional string extra4 = 16;
            private java.lang.Object extra4_ = "";

            /**
             * Builder bit 0x8000.
             */
            public Builder setExtra4(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00008000;
                extra4_ = value;

                return this;
            }

            // optional string extra5 = 17;
            private java.lang.Object extra5_ = "";

            /**
             * Builder bit 0x10000.
             */
            public Builder setExtra5(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00010000;
                extra5_ = value;

                return this;
            }

            // optional float fextra1 = 18;
            private float fextra1_;

            /**
             * Any float value, including NaN, is stored as given and marked present.
             */
            public Builder setFextra1(float value) {
                bitField0_ |= 0x00020000;
                fextra1_ = value;

                return this;
            }

            // optional string dispLabel = 19;
            private java.lang.Object dispLabel_ = "";

            /**
             * Builder bit 0x40000, which buildUnchecked moves to message bit 0x10000.
             */
            public Builder setDispLabel(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00040000;
                dispLabel_ = value;

                return this;
            }

            // optional string dispExtra1 = 20;
            private java.lang.Object dispExtra1_ = "";

            /**
             * Null throws; the value is stored as given.
             */
            public Builder setDispExtra1(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00080000;
                dispExtra1_ = value;

                return this;
            }

            // optional string dispExtra2 = 21;
            private java.lang.Object dispExtra2_ = "";

            /**
             * Builder bit 0x100000.
             */
            public Builder setDispExtra2(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00100000;
                dispExtra2_ = value;

                return this;
            }

            // optional string dispExtra3 = 22;
            private java.lang.Object dispExtra3_ = "";

            /**
             * Builder bit 0x200000.
             */
            public Builder setDispExtra3(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x00200000;
                dispExtra3_ = value;

                return this;
            }

            // optional float dispFextra1 = 23;
            private float dispFextra1_;

            /**
             * Builder bit 0x400000.
             */
            public Builder setDispFextra1(float value) {
                bitField0_ |= 0x00400000;
                dispFextra1_ = value;

                return this;
            }

            // optional int32 dispSortIndex = 24;
            private int dispSortIndex_;

            /**
             * Builder bit 0x800000.
             */
            public Builder setDispSortIndex(int value) {
                bitField0_ |= 0x00800000;
                dispSortIndex_ = value;

                return this;
            }

            // optional int32 actionType = 25;
            private int actionType_;

            /**
             * Builder bit 0x1000000.
             */
            public Builder setActionType(int value) {
                bitField0_ |= 0x01000000;
                actionType_ = value;

                return this;
            }

            // optional string actionParameter = 26;
            private java.lang.Object actionParameter_ = "";

            /**
             * Builder bit 0x2000000; null throws.
             */
            public Builder setActionParameter(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                bitField0_ |= 0x02000000;
                actionParameter_ = value;

                return this;
            }

            // optional message p1 = 27;
            private ProtoMapPoint.PBMapPoint p1_ = ProtoMapPoint.PBMapPoint.getDefaultInstance();

            public boolean hasP1() {
                return ((bitField0_ & 0x04000000) == 0x04000000);
            }

            public ProtoMapPoint.PBMapPoint getP1() {
                return p1_;
            }

            /**
             * Replaces p1 outright and marks it present.
             */
            public Builder setP1(ProtoMapPoint.PBMapPoint value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                p1_ = value;

                bitField0_ |= 0x04000000;
                return this;
            }

            /**
             * Same merge-or-replace rule as mergeCoord, using Builder bit 0x4000000.
             */
            public Builder mergeP1(ProtoMapPoint.PBMapPoint value) {
                if (((bitField0_ & 0x04000000) == 0x04000000) &&
                        p1_ != ProtoMapPoint.PBMapPoint.getDefaultInstance()) {
                    p1_ = ProtoMapPoint.PBMapPoint.newBuilder(p1_).mergePoint(value).buildUnchecked();
                } else {
                    p1_ = value;
                }

                bitField0_ |= 0x04000000;
                return this;
            }

            // optional message p2 = 28;
            private ProtoMapPoint.PBMapPoint p2_ = ProtoMapPoint.PBMapPoint.getDefaultInstance();

            public boolean hasP2() {
                return ((bitField0_ & 0x08000000) == 0x08000000);
            }

            public ProtoMapPoint.PBMapPoint getP2() {
                return p2_;
            }

            /**
             * Replaces p2 outright; Builder bit 0x8000000.
             */
            public Builder setP2(ProtoMapPoint.PBMapPoint value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                p2_ = value;

                bitField0_ |= 0x08000000;
                return this;
            }

            /**
             * Merges into an existing non-default p2, otherwise replaces it.
             */
            public Builder mergeP2(ProtoMapPoint.PBMapPoint value) {
                if (((bitField0_ & 0x08000000) == 0x08000000) &&
                        p2_ != ProtoMapPoint.PBMapPoint.getDefaultInstance()) {
                    p2_ = ProtoMapPoint.PBMapPoint.newBuilder(p2_).mergePoint(value).buildUnchecked();
                } else {
                    p2_ = value;
                }

                bitField0_ |= 0x08000000;
                return this;
            }

            // optional int32 nbShelves = 29;
            private int nbShelves_;

            /**
             * Builder bit 0x10000000; the message stores it as 0x4000000.
             */
            public Builder setNbShelves(int value) {
                bitField0_ |= 0x10000000;
                nbShelves_ = value;

                return this;
            }

            // optional int32 pMax = 30;
            private int pMax_;

            /**
             * Builder bit 0x20000000, message bit 0x8000000.
             */
            public Builder setPMax(int value) {
                bitField0_ |= 0x20000000;
                pMax_ = value;

                return this;
            }

            // optional float pushProductWidth = 31;
            private float pushProductWidth_;

            /**
             * Highest Builder bit used, 0x40000000.
             */
            public Builder setPushProductWidth(float value) {
                bitField0_ |= 0x40000000;
                pushProductWidth_ = value;

                return this;
            }
        }

        static {
            // Runs after defaultInstance is created, so the shared empty zone has non-null
            // defaults before any getter on it is called from outside.
            defaultInstance.initFields();
        }
    }

    /**
     * Empty accessor interface shared by the message and its Builder; it adds nothing to
     * MessageLiteOrBuilder.
     */
    public interface PBMapZoneOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
    }
}
