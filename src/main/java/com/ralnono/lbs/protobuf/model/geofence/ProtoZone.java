/*
 * Defines the protocol-buffers lite message for a geofence zone, with its mutable Builder and an
 * empty OrBuilder interface. A zone is filled either by setters on PBGeofenceZone.Builder or by
 * parsing wire bytes in Builder.mergeFrom(CodedInputStream, ...). buildUnchecked then hands the
 * builder's field values to a new message and maps the builder's presence bits onto the message's
 * own, narrower bit layout. The message reports presence through has* methods and checks its
 * twelve required fields plus nested points in isInitialized. It serializes by memoizing
 * getSerializedSize and then writing each present field in field-number order; string fields
 * switch lazily between String and UTF-8 ByteString form.
 */
package com.ralnono.lbs.protobuf.model.geofence;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer holder with no state of its own; it only nests the zone message class and the OrBuilder
 * interface.
 */
public final class ProtoZone {

    /**
     * Message whose field values are fixed once buildUnchecked has filled it, apart from string
     * fields, which getters and serialization may switch between String and ByteString form.
     * Presence of every singular field is tracked in bitField0. The two repeated fields have no
     * presence bit; they count as present when their list is non-empty. Instances come from a
     * Builder, from the static default, or from toBuilder followed by a build.
     */
    public static final class PBGeofenceZone extends GeneratedMessageLite implements PBGeofenceZoneOrBuilder {
        /**
         * Java serialization of this class goes through writeReplace below, which delegates to the
         * library's own replacement object.
         */
        private static final long serialVersionUID = 0L;

        /**
         * Returns the same shared static default that getDefaultInstance returns, not a new empty
         * message.
         */
        @Override
        public MessageLite getDefaultInstanceForType() {
            return getDefaultInstanceValue();
        }

        /**
         * Gives a fresh, empty builder that does not copy this message's values; toBuilder is the
         * variant that copies them.
         */
        @Override
        public MessageLite.Builder newBuilderForType() {
            return newZoneBuilder();
        }

        /**
         * Seeds a new builder with this message's set fields through mergeFrom, so fields absent
         * here stay absent in the builder too.
         */
        @Override
        public MessageLite.Builder toBuilder() {
            return toZoneBuilder();
        }

        /**
         * Used only by buildUnchecked, which assigns every field and bitField0 on the result right
         * after this call, so the object is incomplete until that method returns.
         */
        private PBGeofenceZone(final Builder builder) {
            super(builder);
        }

        /**
         * Used only for the shared default instance: the flag is not read, the fields are filled
         * later by initFields in the static block, and bitField0 stays 0, so every has* reports
         * false.
         */
        private PBGeofenceZone(final boolean noInit) {
        }

        /**
         * Single shared default, also compared by identity in Builder.mergeFrom to skip merging an
         * empty message.
         */
        private static final PBGeofenceZone defaultInstance;

        /**
         * Returns the shared default, whose has* methods all return false and whose isInitialized
         * is therefore false.
         */
        public static PBGeofenceZone getDefaultInstance() {
            return defaultInstance;
        }

        /**
         * Returns an empty builder with every presence bit clear and every field at its default
         * value.
         */
        public static Builder newBuilder() {
            return Builder.create();
        }

        /**
         * Copies only the prototype's present fields into a new builder; its repeated lists are
         * shared with the prototype until the builder first adds to them, at which point the
         * builder copies them.
         */
        public static Builder newBuilderFrom(final PBGeofenceZone prototype) {
            return newBuilder().mergeFrom(prototype);
        }

        /**
         * Instance-level accessor for the same shared default used by getDefaultInstanceForType.
         */
        public PBGeofenceZone getDefaultInstanceValue() {
            return defaultInstance;
        }

        /**
         * Presence bits in message layout: guid 0x1, mapID 0x2, coord 0x4, indexZL 0x8, inZoneSec
         * 0x10, inZonePos 0x20, outZoneSec 0x40, outZonePos 0x80, stayEnabled 0x100, staySec
         * 0x200, extra1 0x400, extra2 0x800, extra3 0x1000, inEnabled 0x2000, outEnabled 0x4000,
         * p1 0x8000, p2 0x10000, fextra1 0x20000, label 0x40000, message 0x80000, autoStart
         * 0x100000. From indexZL onward these differ from the builder's bits, which reserve 0x8
         * and 0x20 for list ownership.
         */
        private int bitField0;

        // required string guid = 1;
        private Object guid_;

        /**
         * Each has* masks one bit and compares the result with that same bit value, so it is true
         * exactly when the bit is set; with bitField0 = 0x5, guid and coord are present but mapID
         * is not.
         */
        public boolean hasGuid() {
            return ((bitField0 & 0x00000001) == 1);
        }

        /**
         * guid_ holds either a String (set through the builder or defaulted) or a ByteString
         * (straight from parsing). Bytes are decoded on each call, but the decoded String replaces
         * the bytes only when they are valid UTF-8. Invalid input thus keeps its original bytes
         * for re-serialization, while callers still get text in which malformed sequences are
         * replaced.
         */
        public String getGuid() {
            final Object ref = this.guid_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                final ByteString bs = (ByteString) ref;
                final String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    this.guid_ = s;
                }
                return s;
            }
        }

        /**
         * Inverse of getGuid: encodes a held String once and caches the ByteString in its place.
         * writeTo and getSerializedSize both call this, so the encoding cost is paid only on the
         * first of them; a later getGuid decodes again and, the bytes being valid, caches the
         * String back.
         */
        private ByteString getGuidBytes() {
            final Object ref = this.guid_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.guid_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // required int32 mapID = 2;
        private int mapID_;

        /**
         * Bit 0x2 in both message and builder layouts.
         */
        public boolean hasMapID() {
            return ((bitField0 & 0x00000002) == 2);
        }

        /**
         * Returns 0 when mapID was never set; only hasMapID tells an explicit 0 from absence.
         */
        public int getMapID() {
            return this.mapID_;
        }

        // required .PBGeofencePoint coord = 3;
        private ProtoPoint.PBGeofencePoint coord_;

        /**
         * Required field; isInitialized fails without this bit even if coord_ holds a point.
         */
        public boolean hasCoord() {
            return ((bitField0 & 0x00000004) == 4);
        }

        /**
         * When coord was never set this is the default point rather than null, so hasCoord is the
         * only way to tell absence from a point left at defaults.
         */
        public ProtoPoint.PBGeofencePoint getCoord() {
            return this.coord_;
        }

        // repeated .PBGeofencePoint polygon = 4;
        private List<ProtoPoint.PBGeofencePoint> polygon_;

        /**
         * Returns the held list itself, not a copy; after a build it is an unmodifiable view, the
         * shared empty list, or a list taken over from another message by mergeFrom.
         */
        public List<ProtoPoint.PBGeofencePoint> getPolygonList() {
            return this.polygon_;
        }

        /**
         * An empty list gives 0, and no presence bit exists for this field.
         */
        public int getPolygonCount() {
            return this.polygon_.size();
        }

        /**
         * Delegates to List.get, so an index outside 0..count-1 throws IndexOutOfBoundsException.
         */
        public ProtoPoint.PBGeofencePoint getPolygon(final int index) {
            return this.polygon_.get(index);
        }

        // required int32 indexZL = 5;
        private int indexZL_;

        /**
         * Message bit 0x8; the builder tracks the same field with 0x10, and buildUnchecked
         * translates between them.
         */
        public boolean hasIndexZL() {
            return ((bitField0 & 0x00000008) == 8);
        }

        /**
         * Returns 0 when unset.
         */
        public int getIndexZL() {
            return this.indexZL_;
        }

        // repeated .PBGeofenceTileIndex indexes = 6;
        private List<ProtoTileIndex.PBGeofenceTileIndex> indexes_;

        /**
         * Same sharing rules as getPolygonList: the returned list is the message's own, not a
         * copy.
         */
        public List<ProtoTileIndex.PBGeofenceTileIndex> getIndexesList() {
            return this.indexes_;
        }

        public int getIndexesCount() {
            return this.indexes_.size();
        }

        /**
         * Out-of-range indexes throw IndexOutOfBoundsException from List.get.
         */
        public ProtoTileIndex.PBGeofenceTileIndex getIndexes(final int index) {
            return this.indexes_.get(index);
        }

        // required int32 inZoneSec = 7;
        private int inZoneSec_;

        /**
         * Message bit 0x10; builder bit 0x40.
         */
        public boolean hasInZoneSec() {
            return ((bitField0 & 0x00000010) == 16);
        }

        public int getInZoneSec() {
            return this.inZoneSec_;
        }

        // required int32 inZonePos = 8;
        private int inZonePos_;

        public boolean hasInZonePos() {
            // Message bit 0x20; builder bit 0x80.
            return ((bitField0 & 0x00000020) == 32);
        }

        public int getInZonePos() {
            return this.inZonePos_;
        }

        // required int32 outZoneSec = 9;
        private int outZoneSec_;

        public boolean hasOutZoneSec() {
            // Message bit 0x40; builder bit 0x100.
            return ((bitField0 & 0x00000040) == 64);
        }

        public int getOutZoneSec() {
            return this.outZoneSec_;
        }

        // required int32 outZonePos = 10;
        private int outZonePos_;

        public boolean hasOutZonePos() {
            // Message bit 0x80; builder bit 0x200.
            return ((bitField0 & 0x00000080) == 128);
        }

        public int getOutZonePos() {
            return this.outZonePos_;
        }

        // required bool stayEnabled = 11;
        private boolean stayEnabled_;

        public boolean hasStayEnabled() {
            // Message bit 0x100; builder bit 0x400.
            return ((bitField0 & 0x00000100) == 256);
        }

        /**
         * Returns false both when unset and when set to false; hasStayEnabled separates the two.
         */
        public boolean getStayEnabled() {
            return this.stayEnabled_;
        }

        // required int32 staySec = 12;
        private int staySec_;

        public boolean hasStaySec() {
            // Message bit 0x200; builder bit 0x800.
            return ((bitField0 & 0x00000200) == 512);
        }

        public int getStaySec() {
            return this.staySec_;
        }

        // optional string extra1 = 13;
        private Object extra1_;

        public boolean hasExtra1() {
            // Optional field with message bit 0x400; isInitialized does not look at it.
            return ((bitField0 & 0x00000400) == 1024);
        }

        /**
         * Same lazy decoding as getGuid: a valid UTF-8 ByteString is swapped for its String, an
         * invalid one is decoded on every call and kept as bytes.
         */
        public String getExtra1() {
            final Object ref = this.extra1_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                final ByteString bs = (ByteString) ref;
                final String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    this.extra1_ = s;
                }
                return s;
            }
        }

        /**
         * Encodes a held String once and caches the ByteString; used by writeTo and
         * getSerializedSize.
         */
        private ByteString getExtra1Bytes() {
            final Object ref = this.extra1_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.extra1_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string extra2 = 14;
        private Object extra2_;

        public boolean hasExtra2() {
            // Optional, message bit 0x800.
            return ((bitField0 & 0x00000800) == 2048);
        }

        /**
         * Lazy String/ByteString conversion as for guid.
         */
        public String getExtra2() {
            final Object ref = this.extra2_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                final ByteString bs = (ByteString) ref;
                final String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    this.extra2_ = s;
                }
                return s;
            }
        }

        /**
         * Caches the UTF-8 encoding for serialization.
         */
        private ByteString getExtra2Bytes() {
            final Object ref = this.extra2_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.extra2_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string extra3 = 15;
        private Object extra3_;

        public boolean hasExtra3() {
            // Optional, message bit 0x1000.
            return ((bitField0 & 0x00001000) == 4096);
        }

        /**
         * Lazy String/ByteString conversion as for guid.
         */
        public String getExtra3() {
            final Object ref = this.extra3_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                final ByteString bs = (ByteString) ref;
                final String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    this.extra3_ = s;
                }
                return s;
            }
        }

        /**
         * Caches the UTF-8 encoding for serialization.
         */
        private ByteString getExtra3Bytes() {
            final Object ref = this.extra3_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.extra3_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // required bool inEnabled = 16;
        private boolean inEnabled_;

        public boolean hasInEnabled() {
            // Required, message bit 0x2000; builder bit 0x8000.
            return ((bitField0 & 0x00002000) == 8192);
        }

        public boolean getInEnabled() {
            return this.inEnabled_;
        }

        // required bool outEnabled = 17;
        private boolean outEnabled_;

        public boolean hasOutEnabled() {
            // Required, message bit 0x4000; builder bit 0x10000.
            return ((bitField0 & 0x00004000) == 16384);
        }

        public boolean getOutEnabled() {
            return this.outEnabled_;
        }

        // optional .PBGeofencePoint p1 = 18;
        private ProtoPoint.PBGeofencePoint p1_;

        public boolean hasP1() {
            // Optional, message bit 0x8000; isInitialized checks the nested point only when this
            // bit is set.
            return ((bitField0 & 0x00008000) == 32768);
        }

        /**
         * Gives the default point when p1 is absent, never a merged or built value in that case.
         */
        public ProtoPoint.PBGeofencePoint getP1() {
            return this.p1_;
        }

        // optional .PBGeofencePoint p2 = 19;
        private ProtoPoint.PBGeofencePoint p2_;

        public boolean hasP2() {
            // Optional, message bit 0x10000.
            return ((bitField0 & 0x00010000) == 65536);
        }

        public ProtoPoint.PBGeofencePoint getP2() {
            return this.p2_;
        }

        // optional float fextra1 = 20;
        private float fextra1_;

        public boolean hasFextra1() {
            // Optional, message bit 0x20000; serialized as a fixed four-byte float.
            return ((bitField0 & 0x00020000) == 131072);
        }

        /**
         * Returns 0F when unset.
         */
        public float getFextra1() {
            return this.fextra1_;
        }

        // optional string label = 21;
        private Object label_;

        public boolean hasLabel() {
            // Optional, message bit 0x40000.
            return ((bitField0 & 0x00040000) == 262144);
        }

        /**
         * Lazy String/ByteString conversion as for guid.
         */
        public String getLabel() {
            final Object ref = this.label_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                final ByteString bs = (ByteString) ref;
                final String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    this.label_ = s;
                }
                return s;
            }
        }

        /**
         * Caches the UTF-8 encoding for serialization.
         */
        private ByteString getLabelBytes() {
            final Object ref = this.label_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.label_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional string message = 22;
        private Object message_;

        public boolean hasMessage() {
            // Optional, message bit 0x80000.
            return ((bitField0 & 0x00080000) == 524288);
        }

        /**
         * Lazy String/ByteString conversion as for guid.
         */
        public String getMessage() {
            final Object ref = this.message_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                final ByteString bs = (ByteString) ref;
                final String s = bs.toStringUtf8();
                if (Internal.isValidUtf8(bs)) {
                    this.message_ = s;
                }
                return s;
            }
        }

        /**
         * Caches the UTF-8 encoding for serialization.
         */
        private ByteString getMessageBytes() {
            final Object ref = this.message_;
            if (ref instanceof String) {
                final ByteString b = ByteString.copyFromUtf8((String) ref);
                this.message_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        // optional bool autoStart = 23;
        private boolean autoStart_;

        public boolean hasAutoStart() {
            // Optional, message bit 0x100000, the highest bit this message uses.
            return ((bitField0 & 0x00100000) == 1048576);
        }

        public boolean getAutoStart() {
            return this.autoStart_;
        }

        /**
         * Called only from the static block for the shared default. It sets each field to its
         * protocol default without touching bitField0, so values are usable while every has* stays
         * false. Strings start as empty String objects, so their getters take the String branch;
         * points start as the default point; lists start as the shared immutable empty list.
         */
        private void initFields() {
            this.guid_ = "";
            this.mapID_ = 0;
            this.coord_ = ProtoPoint.PBGeofencePoint.getDefaultInstance();
            this.polygon_ = Collections.emptyList();
            this.indexZL_ = 0;
            this.indexes_ = Collections.emptyList();
            this.inZoneSec_ = 0;
            this.inZonePos_ = 0;
            this.outZoneSec_ = 0;
            this.outZonePos_ = 0;
            this.stayEnabled_ = false;
            this.staySec_ = 0;
            this.extra1_ = "";
            this.extra2_ = "";
            this.extra3_ = "";
            this.inEnabled_ = false;
            this.outEnabled_ = false;
            this.p1_ = ProtoPoint.PBGeofencePoint.getDefaultInstance();
            this.p2_ = ProtoPoint.PBGeofencePoint.getDefaultInstance();
            this.fextra1_ = 0F;
            this.label_ = "";
            this.message_ = "";
            this.autoStart_ = false;
        }

        /**
         * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true. Caching
         * holds because presence bits and nested messages do not change after the message is
         * built.
         */
        private byte memoizedIsInitialized = -1;

        /**
         * Checks in this order: the twelve required presence bits, then the coord point, each
         * polygon point, each tile index, and p1 and p2 only if present. The first failure stores
         * 0 and returns. A message with every required bit set but one polygon point lacking its
         * own required fields returns false and caches 0.
         */
        @Override
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                return isInitialized == 1;
            }

            if (!hasGuid()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasMapID()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasCoord()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasIndexZL()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasInZoneSec()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasInZonePos()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasOutZoneSec()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasOutZonePos()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasStayEnabled()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasStaySec()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasInEnabled()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!hasOutEnabled()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            if (!getCoord().isInitialized()) {
                this.memoizedIsInitialized = 0;
                return false;
            }
            // An empty polygon list passes; each element must itself report initialized.
            for (int i = 0; i < getPolygonCount(); i++) {
                if (!getPolygon(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            // Same rule for the tile indexes: empty passes, every element is checked.
            for (int i = 0; i < getIndexesCount(); i++) {
                if (!getIndexes(i).isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            // An absent p1 is skipped, so the default point held in its place is never checked.
            if (hasP1()) {
                if (!getP1().isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            if (hasP2()) {
                if (!getP2().isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
                }
            }
            // Reached only when every check passed; later calls return true straight from the
            // cache.
            this.memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each present field in field-number order, tag first, then payload. It does not
         * check isInitialized, so a partial message simply omits its missing required fields.
         */
        @Override
        public void writeTo(final CodedOutputStream output) throws IOException {
            // Called for its side effect: the size of this message is memoized before writing
            // starts. writeMessage writes a length prefix taken from each nested message's size.
            getSerializedSize();
            // Going through getGuidBytes may replace a held String with its ByteString for later
            // calls.
            if ((this.bitField0 & 0x00000001) == 1) {
                output.writeBytes(1, getGuidBytes());
            }
            if ((this.bitField0 & 0x00000002) == 2) {
                output.writeInt32(2, this.mapID_);
            }
            if ((this.bitField0 & 0x00000004) == 4) {
                output.writeMessage(3, this.coord_);
            }
            // Each point becomes its own field-4 entry with its own tag and length, in list order;
            // there is no presence bit, so an empty list writes nothing.
            for (int i = 0; i < this.polygon_.size(); i++) {
                output.writeMessage(4, this.polygon_.get(i));
            }
            if ((this.bitField0 & 0x00000008) == 8) {
                output.writeInt32(5, this.indexZL_);
            }
            // Tile indexes are written one field-6 entry each, in list order.
            for (int i = 0; i < this.indexes_.size(); i++) {
                output.writeMessage(6, this.indexes_.get(i));
            }
            if ((this.bitField0 & 0x00000010) == 16) {
                output.writeInt32(7, this.inZoneSec_);
            }
            if ((this.bitField0 & 0x00000020) == 32) {
                output.writeInt32(8, this.inZonePos_);
            }
            if ((this.bitField0 & 0x00000040) == 64) {
                output.writeInt32(9, this.outZoneSec_);
            }
            if ((this.bitField0 & 0x00000080) == 128) {
                output.writeInt32(10, this.outZonePos_);
            }
            if ((this.bitField0 & 0x00000100) == 256) {
                output.writeBool(11, this.stayEnabled_);
            }
            if ((this.bitField0 & 0x00000200) == 512) {
                output.writeInt32(12, this.staySec_);
            }
            if ((this.bitField0 & 0x00000400) == 1024) {
                output.writeBytes(13, getExtra1Bytes());
            }
            if ((this.bitField0 & 0x00000800) == 2048) {
                output.writeBytes(14, getExtra2Bytes());
            }
            if ((this.bitField0 & 0x00001000) == 4096) {
                output.writeBytes(15, getExtra3Bytes());
            }
            if ((this.bitField0 & 0x00002000) == 8192) {
                output.writeBool(16, this.inEnabled_);
            }
            if ((this.bitField0 & 0x00004000) == 16384) {
                output.writeBool(17, this.outEnabled_);
            }
            if ((this.bitField0 & 0x00008000) == 32768) {
                output.writeMessage(18, this.p1_);
            }
            if ((this.bitField0 & 0x00010000) == 65536) {
                output.writeMessage(19, this.p2_);
            }
            if ((this.bitField0 & 0x00020000) == 131072) {
                // Floats go out as fixed32, always four bytes of payload.
                output.writeFloat(20, this.fextra1_);
            }
            if ((this.bitField0 & 0x00040000) == 262144) {
                output.writeBytes(21, getLabelBytes());
            }
            if ((this.bitField0 & 0x00080000) == 524288) {
                output.writeBytes(22, getMessageBytes());
            }
            if ((this.bitField0 & 0x00100000) == 1048576) {
                // Last field, 23; the tag alone needs two varint bytes here.
                output.writeBool(23, this.autoStart_);
            }
        }

        /**
         * Cache for getSerializedSize, -1 until first computed. It is never reset, which matches a
         * message whose values do not change.
         */
        private int memoizedSerializedSize = -1;

        /**
         * Sums tag plus payload bytes for exactly the fields writeTo emits, in the same order and
         * under the same bit tests, so the two must stay in step. A message with only guid "abc"
         * and mapID 5 gives 5 + 2 = 7 bytes.
         */
        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }

            size = 0;
            if ((this.bitField0 & 0x00000001) == 1) {
                // Tag, length varint, then the bytes: guid "abc" costs 1 + 1 + 3 = 5 bytes.
                size += CodedOutputStream.computeBytesSize(1, getGuidBytes());
            }
            if ((this.bitField0 & 0x00000002) == 2) {
                // int32 is a plain varint: mapID 5 costs 1 tag byte + 1 byte = 2, while a negative
                // value such as -1 is sign-extended to ten bytes, giving 11.
                size += CodedOutputStream.computeInt32Size(2, this.mapID_);
            }
            if ((this.bitField0 & 0x00000004) == 4) {
                // Nested messages cost tag, length varint and the nested message's own serialized
                // size.
                size += CodedOutputStream.computeMessageSize(3, this.coord_);
            }
            for (int i = 0; i < this.polygon_.size(); i++) {
                // Each polygon point adds its own tag, length and body, so n points cost n
                // separate entries.
                size += CodedOutputStream.computeMessageSize(4, this.polygon_.get(i));
            }
            if ((this.bitField0 & 0x00000008) == 8) {
                size += CodedOutputStream.computeInt32Size(5, this.indexZL_);
            }
            for (int i = 0; i < this.indexes_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(6, this.indexes_.get(i));
            }
            if ((this.bitField0 & 0x00000010) == 16) {
                size += CodedOutputStream.computeInt32Size(7, this.inZoneSec_);
            }
            if ((this.bitField0 & 0x00000020) == 32) {
                size += CodedOutputStream.computeInt32Size(8, this.inZonePos_);
            }
            if ((this.bitField0 & 0x00000040) == 64) {
                size += CodedOutputStream.computeInt32Size(9, this.outZoneSec_);
            }
            if ((this.bitField0 & 0x00000080) == 128) {
                size += CodedOutputStream.computeInt32Size(10, this.outZonePos_);
            }
            if ((this.bitField0 & 0x00000100) == 256) {
                // A bool is a one-byte varint, so field 11 costs 2 bytes.
                size += CodedOutputStream.computeBoolSize(11, this.stayEnabled_);
            }
            if ((this.bitField0 & 0x00000200) == 512) {
                size += CodedOutputStream.computeInt32Size(12, this.staySec_);
            }
            if ((this.bitField0 & 0x00000400) == 1024) {
                size += CodedOutputStream.computeBytesSize(13, getExtra1Bytes());
            }
            if ((this.bitField0 & 0x00000800) == 2048) {
                size += CodedOutputStream.computeBytesSize(14, getExtra2Bytes());
            }
            if ((this.bitField0 & 0x00001000) == 4096) {
                size += CodedOutputStream.computeBytesSize(15, getExtra3Bytes());
            }
            if ((this.bitField0 & 0x00002000) == 8192) {
                // Field 16 is the first whose tag (128) needs two varint bytes, so this bool costs
                // 3.
                size += CodedOutputStream.computeBoolSize(16, this.inEnabled_);
            }
            if ((this.bitField0 & 0x00004000) == 16384) {
                size += CodedOutputStream.computeBoolSize(17, this.outEnabled_);
            }
            if ((this.bitField0 & 0x00008000) == 32768) {
                size += CodedOutputStream.computeMessageSize(18, this.p1_);
            }
            if ((this.bitField0 & 0x00010000) == 65536) {
                size += CodedOutputStream.computeMessageSize(19, this.p2_);
            }
            if ((this.bitField0 & 0x00020000) == 131072) {
                // Tag 165 takes two varint bytes plus four fixed bytes, giving 6.
                size += CodedOutputStream.computeFloatSize(20, this.fextra1_);
            }
            if ((this.bitField0 & 0x00040000) == 262144) {
                size += CodedOutputStream.computeBytesSize(21, getLabelBytes());
            }
            if ((this.bitField0 & 0x00080000) == 524288) {
                size += CodedOutputStream.computeBytesSize(22, getMessageBytes());
            }
            if ((this.bitField0 & 0x00100000) == 1048576) {
                // Tag 184 takes two bytes plus one for the bool, giving 3.
                size += CodedOutputStream.computeBoolSize(23, this.autoStart_);
            }
            // Stored so that writeTo and repeated size queries do not recompute.
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Java serialization hook; it only forwards to GeneratedMessageLite's implementation.
         */
        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * Same as the static newBuilder; no values from this message are copied.
         */
        public Builder newZoneBuilder() {
            return newBuilder();
        }

        /**
         * Builds a builder pre-filled with this message's present fields.
         */
        public Builder toZoneBuilder() {
            return newBuilderFrom(this);
        }

        /**
         * Mutable counterpart used to assemble a zone field by field or from wire bytes. Its own
         * bitField0 includes two ownership bits for the repeated lists, so presence bits after
         * coord sit at different positions from the message's. Values are handed to a message only
         * through buildUnchecked and the build methods that call it.
         */
        public static final class Builder extends GeneratedMessageLite.Builder implements PBGeofenceZoneOrBuilder {
            // Construct using ProtoZone.PBGeofenceZone.newBuilder()
            private Builder() {
                // The hook does no work, so a new builder starts with field-initializer defaults
                // and bitField0 = 0.
                maybeForceBuilderInitialization();
            }

            /**
             * Only factory for builders; reached through PBGeofenceZone.newBuilder.
             */
            private static Builder create() {
                return new Builder();
            }

            private void maybeForceBuilderInitialization() {
            }

            /**
             * Calls the superclass clear first, then resets each field and clears its matching
             * bit. The two list ownership bits (0x8 and 0x20) are cleared too, so the next add
             * copies the shared empty list into a fresh ArrayList. All 23 bits from 0x1 to
             * 0x400000 are cleared, leaving bitField0 = 0.
             */
            @Override
            public Builder clear() {
                super.clear();
                this.guid_ = "";
                this.bitField0 = (this.bitField0 & (~0x00000001));
                this.mapID_ = 0;
                this.bitField0 = (this.bitField0 & (~0x00000002));
                this.coord_ = ProtoPoint.PBGeofencePoint.getDefaultInstance();
                this.bitField0 = (this.bitField0 & (~0x00000004));
                this.polygon_ = Collections.emptyList();
                this.bitField0 = (this.bitField0 & (~0x00000008));
                this.indexZL_ = 0;
                this.bitField0 = (this.bitField0 & (~0x00000010));
                this.indexes_ = Collections.emptyList();
                this.bitField0 = (this.bitField0 & (~0x00000020));
                this.inZoneSec_ = 0;
                this.bitField0 = (this.bitField0 & (~0x00000040));
                this.inZonePos_ = 0;
                this.bitField0 = (this.bitField0 & (~0x00000080));
                this.outZoneSec_ = 0;
                this.bitField0 = (this.bitField0 & (~0x00000100));
                this.outZonePos_ = 0;
                this.bitField0 = (this.bitField0 & (~0x00000200));
                this.stayEnabled_ = false;
                this.bitField0 = (this.bitField0 & (~0x00000400));
                this.staySec_ = 0;
                this.bitField0 = (this.bitField0 & (~0x00000800));
                this.extra1_ = "";
                this.bitField0 = (this.bitField0 & (~0x00001000));
                this.extra2_ = "";
                this.bitField0 = (this.bitField0 & (~0x00002000));
                this.extra3_ = "";
                this.bitField0 = (this.bitField0 & (~0x00004000));
                this.inEnabled_ = false;
                this.bitField0 = (this.bitField0 & (~0x00008000));
                this.outEnabled_ = false;
                this.bitField0 = (this.bitField0 & (~0x00010000));
                this.p1_ = ProtoPoint.PBGeofencePoint.getDefaultInstance();
                this.bitField0 = (this.bitField0 & (~0x00020000));
                this.p2_ = ProtoPoint.PBGeofencePoint.getDefaultInstance();
                this.bitField0 = (this.bitField0 & (~0x00040000));
                this.fextra1_ = 0F;
                this.bitField0 = (this.bitField0 & (~0x00080000));
                this.label_ = "";
                this.bitField0 = (this.bitField0 & (~0x00100000));
                this.message_ = "";
                this.bitField0 = (this.bitField0 & (~0x00200000));
                this.autoStart_ = false;
                this.bitField0 = (this.bitField0 & (~0x00400000));
                return this;
            }

            /**
             * Goes through a partial build, which also freezes this builder's lists and clears
             * their ownership bits. The new builder then takes over those same lists; whichever
             * builder adds next copies first, so the two never write to one list.
             */
            @Override
            public Builder clone() {
                return create().mergeFrom(buildUnchecked());
            }

            /**
             * Same shared default as PBGeofenceZone.getDefaultInstance.
             */
            @Override
            public PBGeofenceZone getDefaultInstanceForType() {
                return PBGeofenceZone.getDefaultInstance();
            }

            /**
             * Checked build; missing required fields or uninitialized nested points cause an
             * exception instead of a message.
             */
            @Override
            public MessageLite build() {
                return buildChecked();
            }

            /**
             * Builds first and checks afterwards. Even when it throws, this builder's lists have
             * already been frozen by buildUnchecked, so later adds copy them.
             */
            public PBGeofenceZone buildChecked() {
                final PBGeofenceZone result = buildUnchecked();
                if (!result.isInitialized()) {
                    // The exception comes from the library's newUninitializedMessageException and
                    // carries the partial result.
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            @Override
            public MessageLite buildPartial() {
                // No checks at all: the result may lack required fields, and writeTo will then
                // just omit them.
                return buildUnchecked();
            }

            /**
             * Hands every field value over by reference, set or not, so unset fields carry the
             * builder's defaults. Each builder bit is translated to its message bit: bits up to
             * coord keep their value, and bits from indexZL upward are remapped past the two list
             * ownership bits. A builder with bitField0 = 0x11 (guid and indexZL) yields a message
             * with 0x9 (guid 0x1, indexZL 0x8).
             */
            public PBGeofenceZone buildUnchecked() {
                final PBGeofenceZone result = new PBGeofenceZone(this);
                int from_bitField0 = this.bitField0;
                int to_bitField0 = 0;
                if ((from_bitField0 & 0x00000001) == 1) {
                    to_bitField0 |= 0x00000001;
                }
                result.guid_ = this.guid_;
                if ((from_bitField0 & 0x00000002) == 2) {
                    to_bitField0 |= 0x00000002;
                }
                result.mapID_ = this.mapID_;
                if ((from_bitField0 & 0x00000004) == 4) {
                    to_bitField0 |= 0x00000004;
                }
                result.coord_ = this.coord_;
                // If the builder owns a mutable polygon list, it is wrapped as unmodifiable and
                // ownership is dropped. Without this, later adds through the builder would show up
                // in the built message, because the wrapper is only a view of the same list.
                if ((this.bitField0 & 0x00000008) == 8) {
                    this.polygon_ = Collections.unmodifiableList(this.polygon_);
                    this.bitField0 = (this.bitField0 & (~0x00000008));
                }
                result.polygon_ = this.polygon_;
                // Builder bit 0x10 becomes message bit 0x8 for indexZL.
                if ((from_bitField0 & 0x00000010) == 16) {
                    to_bitField0 |= 0x00000008;
                }
                result.indexZL_ = this.indexZL_;
                // Same freeze and ownership drop for the tile index list, using builder bit 0x20.
                if ((this.bitField0 & 0x00000020) == 32) {
                    this.indexes_ = Collections.unmodifiableList(this.indexes_);
                    this.bitField0 = (this.bitField0 & (~0x00000020));
                }
                result.indexes_ = this.indexes_;
                if ((from_bitField0 & 0x00000040) == 64) {
                    to_bitField0 |= 0x00000010;
                }
                result.inZoneSec_ = this.inZoneSec_;
                if ((from_bitField0 & 0x00000080) == 128) {
                    to_bitField0 |= 0x00000020;
                }
                result.inZonePos_ = this.inZonePos_;
                if ((from_bitField0 & 0x00000100) == 256) {
                    to_bitField0 |= 0x00000040;
                }
                result.outZoneSec_ = this.outZoneSec_;
                if ((from_bitField0 & 0x00000200) == 512) {
                    to_bitField0 |= 0x00000080;
                }
                result.outZonePos_ = this.outZonePos_;
                if ((from_bitField0 & 0x00000400) == 1024) {
                    to_bitField0 |= 0x00000100;
                }
                result.stayEnabled_ = this.stayEnabled_;
                if ((from_bitField0 & 0x00000800) == 2048) {
                    to_bitField0 |= 0x00000200;
                }
                result.staySec_ = this.staySec_;
                if ((from_bitField0 & 0x00001000) == 4096) {
                    to_bitField0 |= 0x00000400;
                }
                result.extra1_ = this.extra1_;
                if ((from_bitField0 & 0x00002000) == 8192) {
                    to_bitField0 |= 0x00000800;
                }
                result.extra2_ = this.extra2_;
                if ((from_bitField0 & 0x00004000) == 16384) {
                    to_bitField0 |= 0x00001000;
                }
                result.extra3_ = this.extra3_;
                if ((from_bitField0 & 0x00008000) == 32768) {
                    to_bitField0 |= 0x00002000;
                }
                result.inEnabled_ = this.inEnabled_;
                if ((from_bitField0 & 0x00010000) == 65536) {
                    to_bitField0 |= 0x00004000;
                }
                result.outEnabled_ = this.outEnabled_;
                if ((from_bitField0 & 0x00020000) == 131072) {
                    to_bitField0 |= 0x00008000;
                }
                result.p1_ = this.p1_;
                if ((from_bitField0 & 0x00040000) == 262144) {
                    to_bitField0 |= 0x00010000;
                }
                result.p2_ = this.p2_;
                if ((from_bitField0 & 0x00080000) == 524288) {
                    to_bitField0 |= 0x00020000;
                }
                result.fextra1_ = this.fextra1_;
                if ((from_bitField0 & 0x00100000) == 1048576) {
                    to_bitField0 |= 0x00040000;
                }
                result.label_ = this.label_;
                if ((from_bitField0 & 0x00200000) == 2097152) {
                    to_bitField0 |= 0x00080000;
                }
                result.message_ = this.message_;
                // Highest builder bit 0x400000 maps to message bit 0x100000.
                if ((from_bitField0 & 0x00400000) == 4194304) {
                    to_bitField0 |= 0x00100000;
                }
                result.autoStart_ = this.autoStart_;
                // Presence is set in one assignment after all values are in place.
                result.bitField0 = to_bitField0;
                return result;
            }

            @Override
            public GeneratedMessageLite.Builder mergeFrom(final GeneratedMessageLite other) {
                // Generic entry point; passing a message of another type fails with
                // ClassCastException at the cast.
                return mergeFrom((PBGeofenceZone) other);
            }

            /**
             * Merge rules: scalar and string fields present in other overwrite this builder's
             * values; coord, p1 and p2 are merged field by field; repeated lists are appended. The
             * shared default is recognized by identity and skipped outright, as it has nothing
             * present. Strings pass through other's getters, so they arrive here as decoded String
             * values.
             */
            public Builder mergeFrom(final PBGeofenceZone other) {
                if (other == PBGeofenceZone.getDefaultInstance()) {
                    return this;
                }
                if (other.hasGuid()) {
                    setGuid(other.getGuid());
                }
                if (other.hasMapID()) {
                    setMapID(other.getMapID());
                }
                if (other.hasCoord()) {
                    mergeCoord(other.getCoord());
                }
                // An empty list here simply takes over other's list without copying and drops
                // ownership, so the first later add copies it. Merging a message with three points
                // into an empty builder shares that list; merging a second message with two points
                // then copies the three into an ArrayList and appends, giving five.
                if (!other.polygon_.isEmpty()) {
                    if (this.polygon_.isEmpty()) {
                        this.polygon_ = other.polygon_;
                        this.bitField0 = (this.bitField0 & (~0x00000008));
                    } else {
                        ensurePolygonIsMutable();
                        this.polygon_.addAll(other.polygon_);
                    }
                }
                if (other.hasIndexZL()) {
                    setIndexZL(other.getIndexZL());
                }
                // Same take-over-or-append rule for the tile index list, with ownership bit 0x20.
                if (!other.indexes_.isEmpty()) {
                    if (this.indexes_.isEmpty()) {
                        this.indexes_ = other.indexes_;
                        this.bitField0 = (this.bitField0 & (~0x00000020));
                    } else {
                        ensureIndexesIsMutable();
                        this.indexes_.addAll(other.indexes_);
                    }
                }
                if (other.hasInZoneSec()) {
                    setInZoneSec(other.getInZoneSec());
                }
                if (other.hasInZonePos()) {
                    setInZonePos(other.getInZonePos());
                }
                if (other.hasOutZoneSec()) {
                    setOutZoneSec(other.getOutZoneSec());
                }
                if (other.hasOutZonePos()) {
                    setOutZonePos(other.getOutZonePos());
                }
                if (other.hasStayEnabled()) {
                    setStayEnabled(other.getStayEnabled());
                }
                if (other.hasStaySec()) {
                    setStaySec(other.getStaySec());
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
                if (other.hasInEnabled()) {
                    setInEnabled(other.getInEnabled());
                }
                if (other.hasOutEnabled()) {
                    setOutEnabled(other.getOutEnabled());
                }
                if (other.hasP1()) {
                    mergeP1(other.getP1());
                }
                if (other.hasP2()) {
                    mergeP2(other.getP2());
                }
                if (other.hasFextra1()) {
                    setFextra1(other.getFextra1());
                }
                if (other.hasLabel()) {
                    setLabel(other.getLabel());
                }
                if (other.hasMessage()) {
                    setMessage(other.getMessage());
                }
                if (other.hasAutoStart()) {
                    setAutoStart(other.getAutoStart());
                }
                return this;
            }

            /**
             * Same checks as the message version but against builder bits and without caching,
             * since the builder keeps changing.
             */
            @Override
            public final boolean isInitialized() {
                if (!hasGuid()) {
                    return false;
                }
                if (!hasMapID()) {
                    return false;
                }
                if (!hasCoord()) {
                    return false;
                }
                if (!hasIndexZL()) {
                    return false;
                }
                if (!hasInZoneSec()) {
                    return false;
                }
                if (!hasInZonePos()) {
                    return false;
                }
                if (!hasOutZoneSec()) {
                    return false;
                }
                if (!hasOutZonePos()) {
                    return false;
                }
                if (!hasStayEnabled()) {
                    return false;
                }
                if (!hasStaySec()) {
                    return false;
                }
                if (!hasInEnabled()) {
                    return false;
                }
                if (!hasOutEnabled()) {
                    return false;
                }
                if (!getCoord().isInitialized()) {
                    return false;
                }
                for (int i = 0; i < getPolygonCount(); i++) {
                    if (!getPolygon(i).isInitialized()) {
                        return false;
                    }
                }
                for (int i = 0; i < getIndexesCount(); i++) {
                    if (!getIndexes(i).isInitialized()) {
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
             * Reads tags until the end of input. Each tag is the field number shifted left three
             * bits combined with the wire type, so field 1 as length-delimited gives 10 and field
             * 20 as fixed32 gives 165. A singular field seen twice keeps the last value, except
             * message fields, which merge. Repeated fields append one element per occurrence.
             */
            @Override
            public Builder mergeFrom(final CodedInputStream input, final ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    final int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            // readTag returns 0 at the end of the input, which ends this message.
                            return this;
                        default: {
                            // Unrecognized tags go to the library. A false result ends parsing of
                            // this message and returns the builder as it stands.
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                        }
                        // Field 1 as length-delimited (1 << 3 | 2). The raw ByteString is stored
                        // without UTF-8 checking; decoding happens later in the message's getter.
                        case 10: {
                            this.bitField0 |= 0x00000001;
                            this.guid_ = input.readBytes();
                            break;
                        }
                        // Field 2 as varint (2 << 3 | 0).
                        case 16: {
                            this.bitField0 |= 0x00000002;
                            this.mapID_ = input.readInt32();
                            break;
                        }
                        // Field 3 as length-delimited. A coord already present is copied into the
                        // sub-builder first, so repeated coord entries combine rather than
                        // replace. buildUnchecked means the nested point's required fields are
                        // left to isInitialized.
                        case 26: {
                            ProtoPoint.PBGeofencePoint.PBGeofencePointBuilder subBuilder =
                                    ProtoPoint.PBGeofencePoint.newBuilder();
                            if (hasCoord()) {
                                subBuilder.mergeFromPoint(getCoord());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setCoord(subBuilder.buildUnchecked());
                            break;
                        }
                        // Field 4: each occurrence becomes a new point appended to the polygon
                        // list, never merged with an earlier one.
                        case 34: {
                            ProtoPoint.PBGeofencePoint.PBGeofencePointBuilder subBuilder =
                                    ProtoPoint.PBGeofencePoint.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addPolygon(subBuilder.buildUnchecked());
                            break;
                        }
                        // Field 5 as varint; note the builder bit 0x10 for indexZL, not the
                        // message bit 0x8.
                        case 40: {
                            this.bitField0 |= 0x00000010;
                            this.indexZL_ = input.readInt32();
                            break;
                        }
                        // Field 6: each occurrence adds one tile index built without checks.
                        case 50: {
                            ProtoTileIndex.PBGeofenceTileIndex.Builder subBuilder =
                                    ProtoTileIndex.PBGeofenceTileIndex.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addIndexes(subBuilder.buildUnchecked());
                            break;
                        }
                        case 56: {
                            this.bitField0 |= 0x00000040;
                            this.inZoneSec_ = input.readInt32();
                            break;
                        }
                        case 64: {
                            this.bitField0 |= 0x00000080;
                            this.inZonePos_ = input.readInt32();
                            break;
                        }
                        case 72: {
                            this.bitField0 |= 0x00000100;
                            this.outZoneSec_ = input.readInt32();
                            break;
                        }
                        case 80: {
                            this.bitField0 |= 0x00000200;
                            this.outZonePos_ = input.readInt32();
                            break;
                        }
                        // Field 11 (88 = 11 << 3) read as a varint bool.
                        case 88: {
                            this.bitField0 |= 0x00000400;
                            this.stayEnabled_ = input.readBool();
                            break;
                        }
                        case 96: {
                            this.bitField0 |= 0x00000800;
                            this.staySec_ = input.readInt32();
                            break;
                        }
                        case 106: {
                            this.bitField0 |= 0x00001000;
                            this.extra1_ = input.readBytes();
                            break;
                        }
                        case 114: {
                            this.bitField0 |= 0x00002000;
                            this.extra2_ = input.readBytes();
                            break;
                        }
                        case 122: {
                            this.bitField0 |= 0x00004000;
                            this.extra3_ = input.readBytes();
                            break;
                        }
                        // Field 16 (128 = 16 << 3); from here on each tag is two bytes on the
                        // wire.
                        case 128: {
                            this.bitField0 |= 0x00008000;
                            this.inEnabled_ = input.readBool();
                            break;
                        }
                        case 136: {
                            this.bitField0 |= 0x00010000;
                            this.outEnabled_ = input.readBool();
                            break;
                        }
                        // Field 18 as length-delimited, merged into an existing p1 as coord is.
                        case 146: {
                            ProtoPoint.PBGeofencePoint.PBGeofencePointBuilder subBuilder =
                                    ProtoPoint.PBGeofencePoint.newBuilder();
                            if (hasP1()) {
                                subBuilder.mergeFromPoint(getP1());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setP1(subBuilder.buildUnchecked());
                            break;
                        }
                        // Field 19 as length-delimited, merged into an existing p2 the same way.
                        case 154: {
                            ProtoPoint.PBGeofencePoint.PBGeofencePointBuilder subBuilder =
                                    ProtoPoint.PBGeofencePoint.newBuilder();
                            if (hasP2()) {
                                subBuilder.mergeFromPoint(getP2());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setP2(subBuilder.buildUnchecked());
                            break;
                        }
                        // Field 20 with wire type 5 (20 << 3 | 5 = 165), read as a four-byte
                        // float.
                        case 165: {
                            this.bitField0 |= 0x00080000;
                            this.fextra1_ = input.readFloat();
                            break;
                        }
                        // Field 21 (170 = 21 << 3 | 2); stored as raw bytes like the other
                        // strings.
                        case 170: {
                            this.bitField0 |= 0x00100000;
                            this.label_ = input.readBytes();
                            break;
                        }
                        case 178: {
                            this.bitField0 |= 0x00200000;
                            this.message_ = input.readBytes();
                            break;
                        }
                        // Field 23 as varint (23 << 3 = 184), the last field this message knows.
                        case 184: {
                            this.bitField0 |= 0x00400000;
                            this.autoStart_ = input.readBool();
                            break;
                        }
                    }
                }
            }

            /**
             * Presence bits in builder layout: guid 0x1, mapID 0x2, coord 0x4, polygon ownership
             * 0x8, indexZL 0x10, indexes ownership 0x20, inZoneSec 0x40, inZonePos 0x80,
             * outZoneSec 0x100, outZonePos 0x200, stayEnabled 0x400, staySec 0x800, extra1 0x1000,
             * extra2 0x2000, extra3 0x4000, inEnabled 0x8000, outEnabled 0x10000, p1 0x20000, p2
             * 0x40000, fextra1 0x80000, label 0x100000, message 0x200000, autoStart 0x400000.
             */
            private int bitField0;

            // required string guid = 1;
            private Object guid_ = "";

            public boolean hasGuid() {
                return ((this.bitField0 & 0x00000001) == 1);
            }

            /**
             * A null value throws before the bit is touched, so a failed call leaves the builder
             * unchanged.
             */
            public Builder setGuid(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 0x00000001;
                this.guid_ = value;
                return this;
            }

            // required int32 mapID = 2;
            private int mapID_;

            public boolean hasMapID() {
                return ((this.bitField0 & 0x00000002) == 2);
            }

            /**
             * Any int is accepted, including negatives, which cost ten varint bytes when
             * serialized.
             */
            public Builder setMapID(final int value) {
                this.bitField0 |= 0x00000002;
                this.mapID_ = value;
                return this;
            }

            // required .PBGeofencePoint coord = 3;
            private ProtoPoint.PBGeofencePoint coord_ = ProtoPoint.PBGeofencePoint.getDefaultInstance();

            public boolean hasCoord() {
                return ((this.bitField0 & 0x00000004) == 4);
            }

            public ProtoPoint.PBGeofencePoint getCoord() {
                return this.coord_;
            }

            /**
             * Replaces the held point outright; mergeCoord is the combining variant.
             */
            public Builder setCoord(final ProtoPoint.PBGeofencePoint value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.coord_ = value;
                this.bitField0 |= 0x00000004;
                return this;
            }

            /**
             * A point is merged only when one is already present and it is not the shared default.
             * Otherwise value is stored as given, so merging into an absent or default coord is
             * the same as setting it. Either way the coord bit ends up set.
             */
            public Builder mergeCoord(final ProtoPoint.PBGeofencePoint value) {
                if (((this.bitField0 & 0x00000004) == 0x4) &&
                        (this.coord_ != ProtoPoint.PBGeofencePoint.getDefaultInstance())) {
                    this.coord_ =
                            ProtoPoint.PBGeofencePoint.newBuilderFrom(this.coord_).mergeFromPoint(value).buildUnchecked();
                } else {
                    this.coord_ = value;
                }
                this.bitField0 |= 0x00000004;
                return this;
            }

            // repeated .PBGeofencePoint polygon = 4;
            private List<ProtoPoint.PBGeofencePoint> polygon_ = Collections.emptyList();

            /**
             * Copy-on-write: bit 0x8 set means polygon_ is an ArrayList owned by this builder.
             * When it is clear, the current list, which may be the shared empty list or one taken
             * from a message, is copied before any change.
             */
            private void ensurePolygonIsMutable() {
                if ((this.bitField0 & 0x00000008) != 0x8) {
                    this.polygon_ = new ArrayList<ProtoPoint.PBGeofencePoint>(this.polygon_);
                    this.bitField0 |= 0x00000008;
                }
            }

            public int getPolygonCount() {
                return this.polygon_.size();
            }

            public ProtoPoint.PBGeofencePoint getPolygon(final int index) {
                return this.polygon_.get(index);
            }

            /**
             * Null is rejected before the list is copied or changed; there is no presence bit to
             * set for a repeated field.
             */
            public Builder addPolygon(final ProtoPoint.PBGeofencePoint value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensurePolygonIsMutable();
                this.polygon_.add(value);
                return this;
            }

            // required int32 indexZL = 5;
            private int indexZL_;

            public boolean hasIndexZL() {
                return ((this.bitField0 & 0x00000010) == 16);
            }

            /**
             * Sets builder bit 0x10, which buildUnchecked turns into message bit 0x8.
             */
            public Builder setIndexZL(final int value) {
                this.bitField0 |= 0x00000010;
                this.indexZL_ = value;
                return this;
            }

            // repeated .PBGeofenceTileIndex indexes = 6;
            private List<ProtoTileIndex.PBGeofenceTileIndex> indexes_ = Collections.emptyList();

            /**
             * Same copy-on-write rule as the polygon list, using ownership bit 0x20.
             */
            private void ensureIndexesIsMutable() {
                if ((this.bitField0 & 0x00000020) != 0x20) {
                    this.indexes_ = new ArrayList<ProtoTileIndex.PBGeofenceTileIndex>(this.indexes_);
                    this.bitField0 |= 0x00000020;
                }
            }

            public int getIndexesCount() {
                return this.indexes_.size();
            }

            public ProtoTileIndex.PBGeofenceTileIndex getIndexes(final int index) {
                return this.indexes_.get(index);
            }

            /**
             * Null throws before any copy; otherwise the element is appended after ensuring
             * ownership.
             */
            public Builder addIndexes(final ProtoTileIndex.PBGeofenceTileIndex value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                ensureIndexesIsMutable();
                this.indexes_.add(value);
                return this;
            }

            // required int32 inZoneSec = 7;
            private int inZoneSec_;

            public boolean hasInZoneSec() {
                return ((this.bitField0 & 0x00000040) == 64);
            }

            /**
             * Builder bit 0x40, message bit 0x10.
             */
            public Builder setInZoneSec(final int value) {
                this.bitField0 |= 0x00000040;
                this.inZoneSec_ = value;
                return this;
            }

            // required int32 inZonePos = 8;
            private int inZonePos_;

            public boolean hasInZonePos() {
                return ((this.bitField0 & 0x00000080) == 128);
            }

            public Builder setInZonePos(final int value) {
                this.bitField0 |= 0x00000080;
                this.inZonePos_ = value;
                return this;
            }

            // required int32 outZoneSec = 9;
            private int outZoneSec_;

            public boolean hasOutZoneSec() {
                return ((this.bitField0 & 0x00000100) == 256);
            }

            public Builder setOutZoneSec(final int value) {
                this.bitField0 |= 0x00000100;
                this.outZoneSec_ = value;
                return this;
            }

            // required int32 outZonePos = 10;
            private int outZonePos_;

            public boolean hasOutZonePos() {
                return ((this.bitField0 & 0x00000200) == 512);
            }

            public Builder setOutZonePos(final int value) {
                this.bitField0 |= 0x00000200;
                this.outZonePos_ = value;
                return this;
            }

            // required bool stayEnabled = 11;
            private boolean stayEnabled_;

            public boolean hasStayEnabled() {
                return ((this.bitField0 & 0x00000400) == 1024);
            }

            /**
             * Builder bit 0x400; setting false still marks the field present, which a required
             * field needs.
             */
            public Builder setStayEnabled(final boolean value) {
                this.bitField0 |= 0x00000400;
                this.stayEnabled_ = value;
                return this;
            }

            // required int32 staySec = 12;
            private int staySec_;

            public boolean hasStaySec() {
                return ((this.bitField0 & 0x00000800) == 2048);
            }

            public Builder setStaySec(final int value) {
                this.bitField0 |= 0x00000800;
                this.staySec_ = value;
                return this;
            }

            // optional string extra1 = 13;
            private Object extra1_ = "";

            /**
             * Null throws; builder bit 0x1000 becomes message bit 0x400.
             */
            public Builder setExtra1(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 0x00001000;
                this.extra1_ = value;
                return this;
            }

            // optional string extra2 = 14;
            private Object extra2_ = "";

            public Builder setExtra2(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 0x00002000;
                this.extra2_ = value;
                return this;
            }

            // optional string extra3 = 15;
            private Object extra3_ = "";

            public Builder setExtra3(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 0x00004000;
                this.extra3_ = value;
                return this;
            }

            // required bool inEnabled = 16;
            private boolean inEnabled_;

            public boolean hasInEnabled() {
                return ((this.bitField0 & 0x00008000) == 32768);
            }

            /**
             * Builder bit 0x8000, message bit 0x2000; false still counts as present.
             */
            public Builder setInEnabled(final boolean value) {
                this.bitField0 |= 0x00008000;
                this.inEnabled_ = value;
                return this;
            }

            // required bool outEnabled = 17;
            private boolean outEnabled_;

            public boolean hasOutEnabled() {
                return ((this.bitField0 & 0x00010000) == 65536);
            }

            public Builder setOutEnabled(final boolean value) {
                this.bitField0 |= 0x00010000;
                this.outEnabled_ = value;
                return this;
            }

            // optional .PBGeofencePoint p1 = 18;
            private ProtoPoint.PBGeofencePoint p1_ = ProtoPoint.PBGeofencePoint.getDefaultInstance();

            public boolean hasP1() {
                return ((this.bitField0 & 0x00020000) == 131072);
            }

            public ProtoPoint.PBGeofencePoint getP1() {
                return this.p1_;
            }

            /**
             * Replaces p1 outright; null throws before any change.
             */
            public Builder setP1(final ProtoPoint.PBGeofencePoint value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.p1_ = value;
                this.bitField0 |= 0x00020000;
                return this;
            }

            /**
             * Same merge-or-replace rule as mergeCoord, keyed on builder bit 0x20000.
             */
            public Builder mergeP1(final ProtoPoint.PBGeofencePoint value) {
                if (((this.bitField0 & 0x00020000) == 0x20000) &&
                        (this.p1_ != ProtoPoint.PBGeofencePoint.getDefaultInstance())) {
                    this.p1_ = ProtoPoint.PBGeofencePoint.newBuilderFrom(this.p1_).mergeFromPoint(value).buildUnchecked();
                } else {
                    this.p1_ = value;
                }
                this.bitField0 |= 0x00020000;
                return this;
            }

            // optional .PBGeofencePoint p2 = 19;
            private ProtoPoint.PBGeofencePoint p2_ = ProtoPoint.PBGeofencePoint.getDefaultInstance();

            public boolean hasP2() {
                return ((this.bitField0 & 0x00040000) == 262144);
            }

            public ProtoPoint.PBGeofencePoint getP2() {
                return this.p2_;
            }

            public Builder setP2(final ProtoPoint.PBGeofencePoint value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.p2_ = value;
                this.bitField0 |= 0x00040000;
                return this;
            }

            /**
             * Same merge-or-replace rule, keyed on builder bit 0x40000.
             */
            public Builder mergeP2(final ProtoPoint.PBGeofencePoint value) {
                if (((this.bitField0 & 0x00040000) == 0x40000) &&
                        (this.p2_ != ProtoPoint.PBGeofencePoint.getDefaultInstance())) {
                    this.p2_ = ProtoPoint.PBGeofencePoint.newBuilderFrom(this.p2_).mergeFromPoint(value).buildUnchecked();
                } else {
                    this.p2_ = value;
                }
                this.bitField0 |= 0x00040000;
                return this;
            }

            // optional float fextra1 = 20;
            private float fextra1_;

            /**
             * Builder bit 0x80000, message bit 0x20000.
             */
            public Builder setFextra1(final float value) {
                this.bitField0 |= 0x00080000;
                this.fextra1_ = value;
                return this;
            }

            // optional string label = 21;
            private Object label_ = "";

            /**
             * Null throws; builder bit 0x100000 becomes message bit 0x40000.
             */
            public Builder setLabel(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 0x00100000;
                this.label_ = value;
                return this;
            }

            // optional string message = 22;
            private Object message_ = "";

            public Builder setMessage(final String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0 |= 0x00200000;
                this.message_ = value;
                return this;
            }

            // optional bool autoStart = 23;
            private boolean autoStart_;

            /**
             * Builder bit 0x400000 becomes message bit 0x100000.
             */
            public Builder setAutoStart(final boolean value) {
                this.bitField0 |= 0x00400000;
                this.autoStart_ = value;
                return this;
            }
        }

        static {
            // Created with the no-init constructor and filled by initFields when the class is
            // initialized. bitField0 stays 0, so the default reports every field absent and fails
            // isInitialized.
            defaultInstance = new PBGeofenceZone(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Carries no methods of its own; the message and its Builder both implement it, adding nothing
     * beyond MessageLiteOrBuilder.
     */
    public interface PBGeofenceZoneOrBuilder extends MessageLiteOrBuilder {
    }
}
