/*
 * Defines two protocol-buffer lite messages: a site record and the four-float rectangle it embeds.
 * The site record holds an id, a label, repeated int versions, repeated language strings, three
 * optional strings, an optional float and an optional nested rectangle. Each message is fixed once
 * built; its nested builder collects values from setters or by parsing wire bytes in mergeFrom.
 * buildUnchecked then copies those values into a new message and translates the builder's presence
 * bits into the message's layout. Serialization first computes and caches the size in
 * getSerializedSize, then writeTo emits the present fields in field-number order. isInitialized
 * enforces the required fields: site id and label, plus all four coordinates of any present
 * rectangle.
 */
package com.ralnono.lbs.protobuf.dispatch.response;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.LazyStringArrayList;
import com.google.protobuf.LazyStringList;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.UnmodifiableLazyStringList;

import java.io.IOException;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Outer container for both message types and their marker interfaces; it holds no state of its
 * own.
 */
public final class ProtoRepUserSite {
    /**
     * Adds no methods beyond MessageLiteOrBuilder; the message and SiteBuilder both implement it.
     */
    public interface PBRepUserSiteOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Built site message. Presence of singular fields lives in bitField0_: 1 siteId, 2 siteLabel,
     * 4 extra1, 8 extra2, 16 extra3, 32 fExtra1, 64 location. The repeated versions and lang lists
     * have no presence bit and count as present when non-empty.
     */
    public static final class PBRepUserSite extends GeneratedMessageLite implements PBRepUserSiteOrBuilder {
        /**
         * Shared empty instance returned by getDefaultInstance; mergeSite compares against it by
         * identity to skip merging. Its bitField0_ stays 0, so it reports no field present.
         */
        private static final PBRepUserSite DEFAULT_INSTANCE = new PBRepUserSite(true);
        private static final long serialVersionUID = 0;
        private int bitField0_;
        /**
         * siteLabel_ and extra1_ to extra3_ each hold either a String or a UTF-8 ByteString; the
         * getters and the private *Bytes methods convert between the two forms and store the
         * converted form back in place.
         */
        private Object extra1_;
        private Object extra2_;
        private Object extra3_;
        private float fExtra1_;
        /**
         * Strings from field 4, which the lazy list can keep as parsed bytes until they are read.
         */
        private LazyStringList lang_;
        private PBRepUserSiteLocationRect location_;
        /**
         * Tri-state cache for isInitialized: -1 not yet computed, 0 false, 1 true. Caching holds
         * because presence bits and the nested location are not reassigned once buildUnchecked
         * returns the message.
         */
        private byte memoizedIsInitialized;
        /**
         * Byte count cached by getSerializedSize, -1 until first computed.
         */
        private int memoizedSerializedSize;
        private int siteId_;
        private Object siteLabel_;
        private List<Integer> versions_;

        static {
            // Fills the default instance with empty strings, empty lists and the rectangle's
            // default instance, so its getters return those defaults rather than null.
            DEFAULT_INSTANCE.initFields();
        }

        public static PBRepUserSite getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public PBRepUserSite getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Used only for DEFAULT_INSTANCE; its fields stay at Java defaults until the static block
         * calls initFields.
         */
        private PBRepUserSite(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        /**
         * Used by SiteBuilder.buildUnchecked, which assigns every field and the presence bits
         * right after this constructor returns.
         */
        private PBRepUserSite(SiteBuilder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public boolean hasSiteId() {
            return (this.bitField0_ & 1) == 1;
        }

        public int getSiteId() {
            return this.siteId_;
        }

        public boolean hasSiteLabel() {
            return (this.bitField0_ & 2) == 2;
        }

        /**
         * Decodes a parsed ByteString on first use. The decoded String replaces the bytes only
         * when they are valid UTF-8. Invalid bytes stay as the raw ByteString, so writeTo re-emits
         * the exact original bytes, and each later call decodes them again.
         */
        public String getSiteLabel() {
            Object ref = this.siteLabel_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (!Internal.isValidUtf8(bs)) {
                return s;
            }
            this.siteLabel_ = s;
            return s;
        }

        /**
         * Inverse of getSiteLabel: encodes a String label to UTF-8 once and stores the ByteString,
         * so repeated getSerializedSize and writeTo calls do not re-encode. The field can switch
         * between the two forms, which is why siteLabel_ is typed Object.
         */
        private ByteString getSiteLabelBytes() {
            Object ref = this.siteLabel_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.siteLabel_ = b;
            return b;
        }

        /**
         * Returns the stored list itself, not a copy; buildUnchecked hands over a builder-owned
         * list only after wrapping it as unmodifiable.
         */
        public List<Integer> getVersionsList() {
            return this.versions_;
        }

        public int getVersionsCount() {
            return this.versions_.size();
        }

        /**
         * Unboxes the element at index; an index outside 0 to getVersionsCount() - 1 throws from
         * List.get.
         */
        public int getVersions(int index) {
            return this.versions_.get(index).intValue();
        }

        /**
         * Exposes the lazy list as List<String>; entries held as bytes are decoded when read.
         */
        public List<String> getLangList() {
            return this.lang_;
        }

        public int getLangCount() {
            return this.lang_.size();
        }

        public String getLang(int index) {
            return this.lang_.get(index);
        }

        public boolean hasExtra1() {
            return (this.bitField0_ & 4) == 4;
        }

        /**
         * Same lazy decode rule as getSiteLabel, applied to field 5: the String is cached only
         * when the bytes are valid UTF-8.
         */
        public String getExtra1() {
            Object ref = this.extra1_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (!Internal.isValidUtf8(bs)) {
                return s;
            }
            this.extra1_ = s;
            return s;
        }

        /**
         * Same encode-once caching as getSiteLabelBytes; used by getSerializedSize and writeTo.
         */
        private ByteString getExtra1Bytes() {
            Object ref = this.extra1_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.extra1_ = b;
            return b;
        }

        public boolean hasExtra2() {
            return (this.bitField0_ & 8) == 8;
        }

        /**
         * Same lazy decode rule as getSiteLabel, applied to field 6.
         */
        public String getExtra2() {
            Object ref = this.extra2_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (!Internal.isValidUtf8(bs)) {
                return s;
            }
            this.extra2_ = s;
            return s;
        }

        /**
         * Same encode-once caching as getSiteLabelBytes, for field 6.
         */
        private ByteString getExtra2Bytes() {
            Object ref = this.extra2_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.extra2_ = b;
            return b;
        }

        public boolean hasExtra3() {
            return (this.bitField0_ & 16) == 16;
        }

        /**
         * Same lazy decode rule as getSiteLabel, applied to field 7.
         */
        public String getExtra3() {
            Object ref = this.extra3_;
            if (ref instanceof String) {
                return (String) ref;
            }
            ByteString bs = (ByteString) ref;
            String s = bs.toStringUtf8();
            if (!Internal.isValidUtf8(bs)) {
                return s;
            }
            this.extra3_ = s;
            return s;
        }

        /**
         * Same encode-once caching as getSiteLabelBytes, for field 7.
         */
        private ByteString getExtra3Bytes() {
            Object ref = this.extra3_;
            if (!(ref instanceof String)) {
                return (ByteString) ref;
            }
            ByteString b = ByteString.copyFromUtf8((String) ref);
            this.extra3_ = b;
            return b;
        }

        public boolean hasFExtra1() {
            return (this.bitField0_ & 32) == 32;
        }

        public float getFExtra1() {
            return this.fExtra1_;
        }

        public boolean hasLocation() {
            return (this.bitField0_ & 64) == 64;
        }

        /**
         * Returns the rectangle's default instance when no location was set, so hasLocation is
         * what tells an absent rectangle from one with zero coordinates.
         */
        public PBRepUserSiteLocationRect getLocation() {
            return this.location_;
        }

        /**
         * Called only for DEFAULT_INSTANCE; built messages get every field from the builder
         * instead.
         */
        private void initFields() {
            this.siteId_ = 0;
            this.siteLabel_ = "";
            this.versions_ = Collections.emptyList();
            this.lang_ = LazyStringArrayList.EMPTY;
            this.extra1_ = "";
            this.extra2_ = "";
            this.extra3_ = "";
            this.fExtra1_ = 0.0f;
            this.location_ = PBRepUserSiteLocationRect.getDefaultInstance();
        }

        /**
         * Site id and label are required; location is optional but must itself be initialized when
         * present. The first answer is memoized. Example: id and label set, plus a location
         * holding only lat1, yields false and stores 0.
         */
        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != (byte) -1) {
                return isInitialized == (byte) 1;
            } else {
                if (!hasSiteId()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasSiteLabel()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasLocation() || getLocation().isInitialized()) {
                    this.memoizedIsInitialized = (byte) 1;
                    return true;
                } else {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Computes and caches the sizes first; writeMessage for location writes the nested
            // size as a length prefix, and the memoized values keep each size from being
            // recomputed.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeInt32(1, this.siteId_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeBytes(2, getSiteLabelBytes());
            }
            // Versions go out unpacked, one tag per element, which matches the one tag byte per
            // element counted in getSerializedSize.
            for (int i = 0; i < this.versions_.size(); i++) {
                output.writeInt32(3, this.versions_.get(i).intValue());
            }
            // Entries are written from their byte form, so entries parsed as bytes are copied
            // without decoding.
            for (int i2 = 0; i2 < this.lang_.size(); i2++) {
                output.writeBytes(4, this.lang_.getByteString(i2));
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeBytes(5, getExtra1Bytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeBytes(6, getExtra2Bytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                output.writeBytes(7, getExtra3Bytes());
            }
            if ((this.bitField0_ & 32) == 32) {
                output.writeFloat(8, this.fExtra1_);
            }
            if ((this.bitField0_ & 64) == 64) {
                output.writeMessage(9, this.location_);
            }
        }

        @Override
        public int getSerializedSize() {
            int dataSize;
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            int size2 = 0;
            if ((this.bitField0_ & 1) == 1) {
                size2 = 0 + CodedOutputStream.computeInt32Size(1, this.siteId_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size2 += CodedOutputStream.computeBytesSize(2, getSiteLabelBytes());
            }
            // For the repeated fields, payload sizes are summed separately and one tag byte per
            // element is added, because field numbers 3 and 4 encode to single-byte tags. Example:
            // versions [1, 300] cost 1 + 2 payload bytes plus 2 tag bytes, 5 in all. A negative
            // value costs 10 payload bytes as a sign-extended varint.
            int dataSize2 = 0;
            for (int i = 0; i < this.versions_.size(); i++) {
                dataSize2 += CodedOutputStream.computeInt32SizeNoTag(this.versions_.get(i).intValue());
            }
            size = (size2 + dataSize2) + (getVersionsList().size() * 1);
            dataSize = 0;
            for (int i2 = 0; i2 < this.lang_.size(); i2++) {
                dataSize += CodedOutputStream.computeBytesSizeNoTag(this.lang_.getByteString(i2));
            }
            size += dataSize + (getLangList().size() * 1);
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeBytesSize(5, getExtra1Bytes());
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeBytesSize(6, getExtra2Bytes());
            }
            if ((this.bitField0_ & 16) == 16) {
                size += CodedOutputStream.computeBytesSize(7, getExtra3Bytes());
            }
            // A float field costs 5 bytes: one tag byte and four fixed bytes.
            if ((this.bitField0_ & 32) == 32) {
                size += CodedOutputStream.computeFloatSize(8, this.fExtra1_);
            }
            if ((this.bitField0_ & 64) == 64) {
                // Counts the nested rectangle's own size plus its tag and length prefix.
                size += CodedOutputStream.computeMessageSize(9, this.location_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static SiteBuilder newBuilder() {
            return SiteBuilder.create();
        }

        @Override
        public SiteBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Preloads a fresh builder with every present field of prototype; repeated lists are
         * adopted, not copied, until the builder first changes them.
         */
        public static SiteBuilder newBuilder(PBRepUserSite prototype) {
            return newBuilder().mergeSite(prototype);
        }

        @Override
        public SiteBuilder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable accumulator for PBRepUserSite. Its bitField0_ layout differs from the message: 1
         * siteId, 2 siteLabel, 4 versions owned and mutable, 8 lang owned and mutable, 16 extra1,
         * 32 extra2, 64 extra3, 128 fExtra1, 256 location. buildUnchecked translates this into the
         * message layout.
         */
        public static final class SiteBuilder extends GeneratedMessageLite.Builder<PBRepUserSite, SiteBuilder> implements PBRepUserSiteOrBuilder {
            private int bitField0_;
            private Object extra1_;
            private Object extra2_;
            private Object extra3_;
            private float fExtra1_;
            private LazyStringList lang_;
            private PBRepUserSiteLocationRect location_;
            private int siteId_;
            private Object siteLabel_;
            private List<Integer> versions_;

            @Override
            public SiteBuilder mergeFrom(PBRepUserSite other) {
                return mergeSite(other);
            }

            /**
             * Installs the same empty defaults as the message's initFields, so a fresh builder
             * starts with empty lists and the default rectangle rather than null; siteId_ and
             * fExtra1_ rely on Java's zero default.
             */
            private SiteBuilder() {
                this.siteLabel_ = "";
                this.versions_ = Collections.emptyList();
                this.lang_ = LazyStringArrayList.EMPTY;
                this.extra1_ = "";
                this.extra2_ = "";
                this.extra3_ = "";
                this.location_ = PBRepUserSiteLocationRect.getDefaultInstance();
                initFields();
            }

            private void initFields() {
            }

            private static SiteBuilder create() {
                return new SiteBuilder();
            }

            @Override
            public SiteBuilder clear() {
                super.clear();
                this.siteId_ = 0;
                this.bitField0_ &= -2;
                this.siteLabel_ = "";
                this.bitField0_ &= -3;
                this.versions_ = Collections.emptyList();
                this.bitField0_ &= -5;
                this.lang_ = LazyStringArrayList.EMPTY;
                this.bitField0_ &= -9;
                this.extra1_ = "";
                this.bitField0_ &= -17;
                this.extra2_ = "";
                this.bitField0_ &= -33;
                this.extra3_ = "";
                this.bitField0_ &= -65;
                this.fExtra1_ = 0.0f;
                this.bitField0_ &= -129;
                this.location_ = PBRepUserSiteLocationRect.getDefaultInstance();
                this.bitField0_ &= -257;
                return this;
            }

            @Override
            public SiteBuilder clone() {
                return create().mergeSite(buildUnchecked());
            }

            @Override
            public PBRepUserSite getDefaultInstanceForType() {
                return PBRepUserSite.getDefaultInstance();
            }

            @Override
            public PBRepUserSite build() {
                PBRepUserSite result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public PBRepUserSite buildPartial() {
                return buildUnchecked();
            }

            /**
             * Copies fields into a new message without checking required fields and remaps the
             * presence bits. Example: builder bits 1|2|16|256 = 275 become message bits 1|2|4|64 =
             * 71. Bits 4 and 8 carry no presence: an owned list is wrapped unmodifiable and its
             * ownership cleared, so message and builder share one read-only list until the builder
             * copies it on its next change.
             */
            public PBRepUserSite buildUnchecked() {
                PBRepUserSite pBRepUserSite = new PBRepUserSite(this);
                int resultBit = 0;
                if ((this.bitField0_ & 1) == 1) {
                    resultBit = 1;
                }
                pBRepUserSite.siteId_ = this.siteId_;
                if ((this.bitField0_ & 2) == 2) {
                    resultBit |= 2;
                }
                pBRepUserSite.siteLabel_ = this.siteLabel_;
                if ((this.bitField0_ & 4) == 4) {
                    this.versions_ = Collections.unmodifiableList(this.versions_);
                    this.bitField0_ &= -5;
                }
                pBRepUserSite.versions_ = this.versions_;
                if ((this.bitField0_ & 8) == 8) {
                    this.lang_ = new UnmodifiableLazyStringList(this.lang_);
                    this.bitField0_ &= -9;
                }
                pBRepUserSite.lang_ = this.lang_;
                if ((this.bitField0_ & 16) == 16) {
                    resultBit |= 4;
                }
                pBRepUserSite.extra1_ = this.extra1_;
                if ((this.bitField0_ & 32) == 32) {
                    resultBit |= 8;
                }
                pBRepUserSite.extra2_ = this.extra2_;
                if ((this.bitField0_ & 64) == 64) {
                    resultBit |= 16;
                }
                pBRepUserSite.extra3_ = this.extra3_;
                if ((this.bitField0_ & 128) == 128) {
                    resultBit |= 32;
                }
                pBRepUserSite.fExtra1_ = this.fExtra1_;
                if ((this.bitField0_ & 256) == 256) {
                    resultBit |= 64;
                }
                pBRepUserSite.location_ = this.location_;
                pBRepUserSite.bitField0_ = resultBit;
                return pBRepUserSite;
            }

            /**
             * Singular fields present in other overwrite this builder's values, repeated fields
             * are appended, and location is merged coordinate by coordinate. The shared default
             * instance returns at once because nothing in it is present.
             */
            public SiteBuilder mergeSite(PBRepUserSite other) {
                if (other == PBRepUserSite.getDefaultInstance()) {
                    return this;
                }
                if (other.hasSiteId()) {
                    setSiteId(other.getSiteId());
                }
                if (other.hasSiteLabel()) {
                    setSiteLabel(other.getSiteLabel());
                }
                if (!other.versions_.isEmpty()) {
                    // An empty list here adopts other's list without copying and marks it not
                    // owned, so any later add copies it first. A non-empty list is made owned and
                    // mutable, then other's values are appended. Example: [1] merged with [2, 3]
                    // gives [1, 2, 3].
                    if (this.versions_.isEmpty()) {
                        this.versions_ = other.versions_;
                        this.bitField0_ &= -5;
                    } else {
                        ensureVersionsIsMutable();
                        this.versions_.addAll(other.versions_);
                    }
                }
                // Same adopt-or-append rule for lang, using ownership bit 8.
                if (!other.lang_.isEmpty()) {
                    if (this.lang_.isEmpty()) {
                        this.lang_ = other.lang_;
                        this.bitField0_ &= -9;
                    } else {
                        ensureLangIsMutable();
                        this.lang_.addAll(other.lang_);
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
                if (other.hasFExtra1()) {
                    setFExtra1(other.getFExtra1());
                }
                if (other.hasLocation()) {
                    mergeLocation(other.getLocation());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasSiteId()) {
                    return false;
                }
                if (!hasSiteLabel()) {
                    return false;
                }
                if (hasLocation() && !getLocation().isInitialized()) {
                    return false;
                }
                return true;
            }

            @Override
            public SiteBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    int length;
                    int limit;
                    switch (tag) {
                        case 0:
                            return this;
                        case 8:
                            this.bitField0_ |= 1;
                            this.siteId_ = input.readInt32();
                            break;
                        case 18:
                            this.bitField0_ |= 2;
                            // Stores the raw bytes; the built message's getSiteLabel decodes them
                            // later.
                            this.siteLabel_ = input.readBytes();
                            break;
                        // Tag 24 is one unpacked int32 of field 3; tag 26 is the same field in
                        // packed form, so both encodings are accepted.
                        case 24:
                            ensureVersionsIsMutable();
                            this.versions_.add(Integer.valueOf(input.readInt32()));
                            break;
                        case 26:
                            // packed encoding of versions
                            length = input.readRawVarint32();
                            // pushLimit confines reads to the packed block's length bytes, so the
                            // loop ends at the block's end; popLimit restores the outer limit.
                            // Example: length 3 holding varints 1 and 300 adds two entries.
                            limit = input.pushLimit(length);
                            while (input.getBytesUntilLimit() > 0) {
                                addVersions(input.readInt32());
                            }
                            input.popLimit(limit);
                            break;
                        case 34:
                            ensureLangIsMutable();
                            // Language entries are kept as bytes in the lazy list.
                            this.lang_.add(input.readBytes());
                            break;
                        case 42:
                            this.bitField0_ |= 16;
                            this.extra1_ = input.readBytes();
                            break;
                        case 50:
                            this.bitField0_ |= 32;
                            this.extra2_ = input.readBytes();
                            break;
                        case 58:
                            this.bitField0_ |= 64;
                            this.extra3_ = input.readBytes();
                            break;
                        // 69 is field 8 with wire type 5 (8 << 3 | 5), the fixed 32-bit encoding
                        // of a float.
                        case 69:
                            this.bitField0_ |= 128;
                            this.fExtra1_ = input.readFloat();
                            break;
                        case 74: {
                            // Parses into a sub-builder seeded with any location already present,
                            // so a second occurrence merges into the first. buildUnchecked keeps a
                            // partial rectangle; only build() rejects it later through
                            // isInitialized.
                            PBRepUserSiteLocationRect.LocationRectBuilder subBuilder = PBRepUserSiteLocationRect.newBuilder();
                            if (hasLocation()) {
                                subBuilder.mergeLocation(getLocation());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            setLocation(subBuilder.buildUnchecked());
                            break;
                        }
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }

            public boolean hasSiteId() {
                return (this.bitField0_ & 1) == 1;
            }

            public SiteBuilder setSiteId(int value) {
                this.bitField0_ |= 1;
                this.siteId_ = value;
                return this;
            }

            public boolean hasSiteLabel() {
                return (this.bitField0_ & 2) == 2;
            }

            /**
             * Throws NullPointerException on null; stores the String as is, and the built message
             * encodes it when serializing.
             */
            public SiteBuilder setSiteLabel(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 2;
                this.siteLabel_ = value;
                return this;
            }

            /**
             * Copy-on-write guard: when bit 4 is clear, the builder does not own its list, which
             * may be an immutable empty list, an unmodifiable wrapper or a list adopted from
             * another message. The guard then copies it into a new ArrayList and claims ownership.
             */
            private void ensureVersionsIsMutable() {
                if ((this.bitField0_ & 4) != 4) {
                    this.versions_ = new ArrayList(this.versions_);
                    this.bitField0_ |= 4;
                }
            }

            public SiteBuilder addVersions(int value) {
                ensureVersionsIsMutable();
                this.versions_.add(Integer.valueOf(value));
                return this;
            }

            /**
             * Same copy-on-write guard for lang, using bit 8 and a new LazyStringArrayList.
             */
            private void ensureLangIsMutable() {
                if ((this.bitField0_ & 8) != 8) {
                    this.lang_ = new LazyStringArrayList(this.lang_);
                    this.bitField0_ |= 8;
                }
            }

            /**
             * Throws on null; sets builder bit 16, which buildUnchecked maps to message bit 4.
             */
            public SiteBuilder setExtra1(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 16;
                this.extra1_ = value;
                return this;
            }

            /**
             * Throws on null; sets builder bit 32, mapped to message bit 8.
             */
            public SiteBuilder setExtra2(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 32;
                this.extra2_ = value;
                return this;
            }

            /**
             * Throws on null; sets builder bit 64, mapped to message bit 16.
             */
            public SiteBuilder setExtra3(String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.bitField0_ |= 64;
                this.extra3_ = value;
                return this;
            }

            /**
             * Sets builder bit 128, mapped to message bit 32.
             */
            public SiteBuilder setFExtra1(float value) {
                this.bitField0_ |= 128;
                this.fExtra1_ = value;
                return this;
            }

            public boolean hasLocation() {
                return (this.bitField0_ & 256) == 256;
            }

            public PBRepUserSiteLocationRect getLocation() {
                return this.location_;
            }

            /**
             * Replaces any current rectangle outright, unlike mergeLocation; null throws
             * NullPointerException.
             */
            public SiteBuilder setLocation(PBRepUserSiteLocationRect value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                this.location_ = value;
                this.bitField0_ |= 256;
                return this;
            }

            /**
             * With no location set, or with the current one being the default instance, value is
             * adopted as is. Otherwise a new rectangle is built in which value's present
             * coordinates overwrite the current ones. Example: current lat1=1, lon1=2 merged with
             * lat1=5 gives lat1=5, lon1=2.
             */
            public SiteBuilder mergeLocation(PBRepUserSiteLocationRect value) {
                if ((this.bitField0_ & 256) != 256 || this.location_ == PBRepUserSiteLocationRect.getDefaultInstance()) {
                    this.location_ = value;
                } else {
                    this.location_ = PBRepUserSiteLocationRect.newBuilder(this.location_).mergeLocation(value).buildUnchecked();
                }
                this.bitField0_ |= 256;
                return this;
            }
        }
    }

    public interface PBRepUserSiteLocationRectOrBuilder extends MessageLiteOrBuilder {
    }

    /**
     * Built rectangle of four floats, all required by isInitialized. Presence bits are 1 lat1, 2
     * lon1, 4 lat2, 8 lon2. Its builder uses the same layout, so buildUnchecked copies the bits
     * one to one.
     */
    public static final class PBRepUserSiteLocationRect extends GeneratedMessageLite implements PBRepUserSiteLocationRectOrBuilder {
        /**
         * Shared empty rectangle; mergeLocation compares against it by identity to skip merging,
         * and the site message uses it as its default location.
         */
        private static final PBRepUserSiteLocationRect DEFAULT_INSTANCE = new PBRepUserSiteLocationRect(true);
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private float lat1_;
        private float lat2_;
        private float lon1_;
        private float lon2_;
        /**
         * Tri-state cache: -1 not yet computed, 0 false, 1 true.
         */
        private byte memoizedIsInitialized;
        private int memoizedSerializedSize;

        static {
            DEFAULT_INSTANCE.initFields();
        }

        public static PBRepUserSiteLocationRect getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public PBRepUserSiteLocationRect getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        /**
         * Used only for DEFAULT_INSTANCE, which the static block then passes to initFields.
         */
        private PBRepUserSiteLocationRect(boolean noInit) {
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        private PBRepUserSiteLocationRect(LocationRectBuilder builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
            this.memoizedSerializedSize = -1;
        }

        public boolean hasLat1() {
            return (this.bitField0_ & 1) == 1;
        }

        public float getLat1() {
            return this.lat1_;
        }

        public boolean hasLon1() {
            return (this.bitField0_ & 2) == 2;
        }

        public float getLon1() {
            return this.lon1_;
        }

        public boolean hasLat2() {
            return (this.bitField0_ & 4) == 4;
        }

        public float getLat2() {
            return this.lat2_;
        }

        public boolean hasLon2() {
            return (this.bitField0_ & 8) == 8;
        }

        public float getLon2() {
            return this.lon2_;
        }

        /**
         * Called only for DEFAULT_INSTANCE; every coordinate is zero and absent.
         */
        private void initFields() {
            this.lat1_ = 0.0f;
            this.lon1_ = 0.0f;
            this.lat2_ = 0.0f;
            this.lon2_ = 0.0f;
        }

        @Override
        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != (byte) -1) {
                return isInitialized == (byte) 1;
            } else {
                if (!hasLat1()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasLon1()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (!hasLat2()) {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                } else if (hasLon2()) {
                    this.memoizedIsInitialized = (byte) 1;
                    return true;
                } else {
                    this.memoizedIsInitialized = (byte) 0;
                    return false;
                }
            }
        }

        @Override
        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache before writing, as the site message does.
            getSerializedSize();
            if ((this.bitField0_ & 1) == 1) {
                output.writeFloat(1, this.lat1_);
            }
            if ((this.bitField0_ & 2) == 2) {
                output.writeFloat(2, this.lon1_);
            }
            if ((this.bitField0_ & 4) == 4) {
                output.writeFloat(3, this.lat2_);
            }
            if ((this.bitField0_ & 8) == 8) {
                output.writeFloat(4, this.lon2_);
            }
        }

        @Override
        public int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if ((this.bitField0_ & 1) == 1) {
                size = 0 + CodedOutputStream.computeFloatSize(1, this.lat1_);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += CodedOutputStream.computeFloatSize(2, this.lon1_);
            }
            if ((this.bitField0_ & 4) == 4) {
                size += CodedOutputStream.computeFloatSize(3, this.lat2_);
            }
            if ((this.bitField0_ & 8) == 8) {
                size += CodedOutputStream.computeFloatSize(4, this.lon2_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }

        public static LocationRectBuilder newBuilder() {
            return LocationRectBuilder.create();
        }

        @Override
        public LocationRectBuilder newBuilderForType() {
            return newBuilder();
        }

        /**
         * Preloads a fresh builder with prototype's present coordinates.
         */
        public static LocationRectBuilder newBuilder(PBRepUserSiteLocationRect prototype) {
            return newBuilder().mergeLocation(prototype);
        }

        @Override
        public LocationRectBuilder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mutable accumulator for the rectangle; its presence bits match the message layout.
         */
        public static final class LocationRectBuilder extends GeneratedMessageLite.Builder<PBRepUserSiteLocationRect, LocationRectBuilder> implements PBRepUserSiteLocationRectOrBuilder {
            private int bitField0_;
            private float lat1_;
            private float lat2_;
            private float lon1_;
            private float lon2_;

            @Override
            public LocationRectBuilder mergeFrom(PBRepUserSiteLocationRect other) {
                return mergeLocation(other);
            }

            private LocationRectBuilder() {
                initFields();
            }

            private void initFields() {
            }

            private static LocationRectBuilder create() {
                return new LocationRectBuilder();
            }

            @Override
            public LocationRectBuilder clear() {
                super.clear();
                this.lat1_ = 0.0f;
                this.bitField0_ &= -2;
                this.lon1_ = 0.0f;
                this.bitField0_ &= -3;
                this.lat2_ = 0.0f;
                this.bitField0_ &= -5;
                this.lon2_ = 0.0f;
                this.bitField0_ &= -9;
                return this;
            }

            @Override
            public LocationRectBuilder clone() {
                return create().mergeLocation(buildUnchecked());
            }

            @Override
            public PBRepUserSiteLocationRect getDefaultInstanceForType() {
                return PBRepUserSiteLocationRect.getDefaultInstance();
            }

            @Override
            public PBRepUserSiteLocationRect build() {
                PBRepUserSiteLocationRect result = buildUnchecked();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            @Override
            public PBRepUserSiteLocationRect buildPartial() {
                return buildUnchecked();
            }

            /**
             * Copies coordinates and bits unchanged; coordinates never set arrive as 0, because
             * only setters, parsing and clear assign them.
             */
            public PBRepUserSiteLocationRect buildUnchecked() {
                PBRepUserSiteLocationRect pBRepUserSiteLocationRect = new PBRepUserSiteLocationRect(this);
                int resultBit = 0;
                if ((this.bitField0_ & 1) == 1) {
                    resultBit = 1;
                }
                pBRepUserSiteLocationRect.lat1_ = this.lat1_;
                if ((this.bitField0_ & 2) == 2) {
                    resultBit |= 2;
                }
                pBRepUserSiteLocationRect.lon1_ = this.lon1_;
                if ((this.bitField0_ & 4) == 4) {
                    resultBit |= 4;
                }
                pBRepUserSiteLocationRect.lat2_ = this.lat2_;
                if ((this.bitField0_ & 8) == 8) {
                    resultBit |= 8;
                }
                pBRepUserSiteLocationRect.lon2_ = this.lon2_;
                pBRepUserSiteLocationRect.bitField0_ = resultBit;
                return pBRepUserSiteLocationRect;
            }

            /**
             * Overwrites only the coordinates present in other; the default instance is skipped by
             * identity.
             */
            public LocationRectBuilder mergeLocation(PBRepUserSiteLocationRect other) {
                if (other == PBRepUserSiteLocationRect.getDefaultInstance()) {
                    return this;
                }
                if (other.hasLat1()) {
                    setLat1(other.getLat1());
                }
                if (other.hasLon1()) {
                    setLon1(other.getLon1());
                }
                if (other.hasLat2()) {
                    setLat2(other.getLat2());
                }
                if (other.hasLon2()) {
                    setLon2(other.getLon2());
                }
                return this;
            }

            @Override
            public final boolean isInitialized() {
                if (!hasLat1()) {
                    return false;
                }
                if (!hasLon1()) {
                    return false;
                }
                if (!hasLat2()) {
                    return false;
                }
                if (hasLon2()) {
                    return true;
                }
                return false;
            }

            @Override
            public LocationRectBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 13:
                            this.bitField0_ |= 1;
                            this.lat1_ = input.readFloat();
                            break;
                        case 21:
                            this.bitField0_ |= 2;
                            this.lon1_ = input.readFloat();
                            break;
                        case 29:
                            this.bitField0_ |= 4;
                            this.lat2_ = input.readFloat();
                            break;
                        case 37:
                            this.bitField0_ |= 8;
                            this.lon2_ = input.readFloat();
                            break;
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) {
                                return this;
                            }
                            break;
                    }
                }
            }

            public boolean hasLat1() {
                return (this.bitField0_ & 1) == 1;
            }

            /**
             * Stores the value and marks lat1 present; the other three setters follow the same
             * pattern with bits 2, 4 and 8.
             */
            public LocationRectBuilder setLat1(float value) {
                this.bitField0_ |= 1;
                this.lat1_ = value;
                return this;
            }

            public boolean hasLon1() {
                return (this.bitField0_ & 2) == 2;
            }

            public LocationRectBuilder setLon1(float value) {
                this.bitField0_ |= 2;
                this.lon1_ = value;
                return this;
            }

            public boolean hasLat2() {
                return (this.bitField0_ & 4) == 4;
            }

            public LocationRectBuilder setLat2(float value) {
                this.bitField0_ |= 4;
                this.lat2_ = value;
                return this;
            }

            public boolean hasLon2() {
                return (this.bitField0_ & 8) == 8;
            }

            public LocationRectBuilder setLon2(float value) {
                this.bitField0_ |= 8;
                this.lon2_ = value;
                return this;
            }
        }
    }
}
