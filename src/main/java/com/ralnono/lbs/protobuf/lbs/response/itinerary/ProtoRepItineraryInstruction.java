/*
 * Defines an itinerary instruction message in protobuf lite form, with an immutable message class
 * and a mutable builder that produces it. The message has text fields for id, info, image, overlay
 * and three extras, a nested bounding rectangle, a repeated list of route nodes and a map-changer
 * flag. The builder gathers values through setters, through merging another message, or through
 * parsing wire data in mergeFrom, and then copies them into a new message in
 * buildPartialInstruction. Presence is tracked in bit masks, but the builder and the message
 * number their bits differently, so build translates between the two layouts. The message lazily
 * converts its text fields between String and ByteString and caches its initialization check and
 * its serialized size.
 */
package com.ralnono.lbs.protobuf.lbs.response.itinerary;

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
 * Outer holder class; it has no state and only nests the message type, its builder and the shared
 * interface.
 */
public final class ProtoRepItineraryInstruction {
    /**
     * Common supertype of the message and its builder; it declares no accessors of its own, so
     * code that uses it sees only what MessageLiteOrBuilder offers.
     */
    public interface PBRepItineraryInstructionOrBuilder extends
            MessageLiteOrBuilder {
    }
    /**
     * Immutable once built: every field is assigned by the builder in buildPartialInstruction or
     * by initFields for the default instance, and afterwards changes only through the internal
     * String/ByteString cache swaps and the memoized flags.
     */
    public  static final class PBRepItineraryInstruction extends
     GeneratedMessageLite implements PBRepItineraryInstructionOrBuilder {

        /**
         * Both this and getDefaultInstanceValue return the single static default instance, not a
         * fresh message.
         */
        @Override
        public MessageLite getDefaultInstanceForType() {
                return getDefaultInstanceValue();
        }
        @Override
        public MessageLite.Builder newBuilderForType() {
                return newBuilderInstance();
        }
        @Override
        public MessageLite.Builder toBuilder() {
                return toBuilderCopy();
        }
        static {
            // The default instance is made through the no-init constructor and then filled by
            // initFields, so its getters return defaults rather than nulls; because
            // defaultInstance below has no initializer, the value assigned here is kept.
            PBRepItineraryInstruction.defaultInstance = new PBRepItineraryInstruction(true);
            PBRepItineraryInstruction.defaultInstance.initFields();
        }
        /**
         * Only the builder creates populated messages; buildPartialInstruction sets all fields
         * right after this call.
         */
        private  PBRepItineraryInstruction(PBRepItineraryInstructionBuilder builder) {
            super(builder);
        }

        /**
         * Leaves every field null, so it is safe to use only when initFields runs next, as the
         * static block does.
         */
        private PBRepItineraryInstruction(boolean noInit) {
        }

        /**
         * Identity matters: mergeInstruction compares against this exact object with == to skip
         * merging.
         */
        private static PBRepItineraryInstruction defaultInstance;
        /**
         * Delegates Java serialization to the superclass, so what gets written is whatever
         * replacement object the superclass returns rather than these raw fields.
         */
        @Override
        protected Object writeReplace() throws ObjectStreamException {
            return super.writeReplace();
        }
        public static PBRepItineraryInstruction getDefaultInstance() {
            return PBRepItineraryInstruction.defaultInstance;
        }
        public PBRepItineraryInstruction getDefaultInstanceValue() {
                return PBRepItineraryInstruction.defaultInstance;
        }
        /**
         * Presence bits in the message layout: 1 id, 2 info, 4 image, 8 overlay, 16 rect, 32
         * extra1, 64 extra2, 128 extra3, 256 map changer; the list has no bit here.
         */
        private int bitField0_;
        /**
         * Holds either a String or a ByteString; parsing stores bytes, builder setters store a
         * String, and the accessors below swap the cached form on demand.
         */
        private Object instructionId_;
        public boolean hasInstructionId() {
                return (this.bitField0_ & 0x00000001) == 0x00000001;
        }
        /**
         * Decodes the bytes each call until the decoded text is cached; it is cached only when the
         * bytes are valid UTF-8, so invalid input is decoded again on every call and the original
         * bytes stay available for writing.
         */
        public String getInstructionId() {
            Object ref = this.instructionId_;
            if ((ref instanceof String)) {
                    return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            // Replacing the bytes with the String only when valid keeps writeTo from re-encoding
            // lossy replacement characters instead of the received bytes.
            if (Internal.isValidUtf8(bs)) {
                    this.instructionId_ = s;
            }
            return s;
        }
        /**
         * Used by getSerializedSize and writeTo; encoding the String once and storing the
         * ByteString means the size pass and the write pass share the same bytes.
         */
        private ByteString getInstructionIdBytes() {
            Object ref = (this).instructionId_;
            if (ref instanceof String) {
                    ByteString b = ByteString
                                    .copyFromUtf8((String) ref);
                    (this).instructionId_ = b;
                    return b;
            } else {
                    return (ByteString) ref;
            }
        }
        /**
         * Same dual String/ByteString storage and caching as instructionId_, under presence bit 2.
         */
        private Object instructionInfo_;
        public boolean hasInstructionInfo() {
                return (this.bitField0_ & 0x00000002) == 0x00000002;
        }
        public String getInstructionInfo() {
            Object ref = this.instructionInfo_;
            if ((ref instanceof String)) {
                    return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                    this.instructionInfo_ = s;
            }
            return s;
        }
        private ByteString getInstructionInfoBytes() {
            Object ref = (this).instructionInfo_;
            if (ref instanceof String) {
                    ByteString b = ByteString
                                    .copyFromUtf8((String) ref);
                    (this).instructionInfo_ = b;
                    return b;
            } else {
                    return (ByteString) ref;
            }
        }
        /**
         * Optional text field under bit 4; it is not checked by isInitialized.
         */
        private Object imageUrl_;
        public boolean hasImageUrl() {
                return (this.bitField0_ & 0x00000004) == 0x00000004;
        }
        public String getImageUrl() {
            Object ref = this.imageUrl_;
            if ((ref instanceof String)) {
                    return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                    this.imageUrl_ = s;
            }
            return s;
        }
        private ByteString getImageUrlBytes() {
            Object ref = (this).imageUrl_;
            if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    (this).imageUrl_ = b;
                    return b;
            } else {
                    return (ByteString) ref;
            }
        }
        /**
         * Optional text field under bit 8, handled like the other string fields.
         */
        private Object overlayUrl_;
        public boolean hasOverlayUrl() {
                return (this.bitField0_ & 0x00000008) == 0x00000008;
        }
        public String getOverlayUrl() {
            Object ref = this.overlayUrl_;
            if ((ref instanceof String)) {
                    return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                    this.overlayUrl_ = s;
            }
            return s;
        }
        private ByteString getOverlayUrlBytes() {
            Object ref = (this).overlayUrl_;
            if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    (this).overlayUrl_ = b;
                    return b;
            } else {
                    return (ByteString) ref;
            }
        }
        /**
         * Defaults to the rect type's default instance, never null; presence is decided by bit 16,
         * not by comparing against that default.
         */
        private ProtoRepItineraryMapRect.PBRepItineraryMapRect boundingRect_;
        public boolean hasBoundingRect() {
                return (this.bitField0_ & 0x00000010) == 0x00000010;
        }
        public ProtoRepItineraryMapRect.PBRepItineraryMapRect getBoundingRect() {
                return this.boundingRect_;
        }
        /**
         * Shares the list object handed over by the builder, which build makes unmodifiable; an
         * empty list is the unset state, since repeated fields have no presence bit.
         */
        private List<ProtoRepItineraryNode.PBRepItineraryNode> routeItems_;
        public int getRouteItemsCount() {
                return this.routeItems_.size();
        }
        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getRouteItemsCount() - 1.
         */
        public ProtoRepItineraryNode.PBRepItineraryNode getRouteItems(int index) {
                return this.routeItems_.get(index);
        }
        /**
         * The three extra text fields use message bits 32, 64 and 128, while the builder stores
         * them under 64, 128 and 256.
         */
        private Object extra1_;
        public boolean hasExtra1() {
                return (this.bitField0_ & 0x00000020) == 0x00000020;
        }
        public String getExtra1() {
            Object ref = this.extra1_;
            if ((ref instanceof String)) {
                    return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                    this.extra1_ = s;
            }
            return s;
        }
        private ByteString getExtra1Bytes() {
            Object ref = (this).extra1_;
            if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    (this).extra1_ = b;
                    return b;
            } else {
                    return (ByteString) ref;
            }
        }
        private Object extra2_;
        public boolean hasExtra2() {
                return (this.bitField0_ & 0x00000040) == 0x00000040;
        }
        public String getExtra2() {
            Object ref = this.extra2_;
            if ((ref instanceof String)) {
                    return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                    this.extra2_ = s;
            }
            return s;
        }
        private ByteString getExtra2Bytes() {
            Object ref = (this).extra2_;
            if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    (this).extra2_ = b;
                    return b;
            } else {
                    return (ByteString) ref;
            }
        }
        private Object extra3_;
        public boolean hasExtra3() {
                return (this.bitField0_ & 0x00000080) == 0x00000080;
        }
        public String getExtra3() {
            Object ref = this.extra3_;
            if ((ref instanceof String)) {
                    return (String) ref;
            }
            final ByteString bs = (ByteString) ref;
            final String s = bs.toStringUtf8();
            if (Internal.isValidUtf8(bs)) {
                    this.extra3_ = s;
            }
            return s;
        }
        private ByteString getExtra3Bytes() {
            Object ref = (this).extra3_;
            if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    (this).extra3_ = b;
                    return b;
            } else {
                    return (ByteString) ref;
            }
        }
        /**
         * A primitive, so it reads false when unset; hasIsMapChanger, not this value, tells
         * whether it was sent, and isInitialized requires it.
         */
        private boolean isMapChanger_;
        public boolean hasIsMapChanger() {
                return (this.bitField0_ & 0x00000100) == 0x00000100;
        }
        public boolean getIsMapChanger() {
                return this.isMapChanger_;
        }
        /**
         * Runs only for the default instance; built messages take every value from the builder
         * instead.
         */
        private void initFields() {
                this.instructionId_ = "";
                this.instructionInfo_ = "";
                this.imageUrl_ = "";
                this.overlayUrl_ = "";
                this.boundingRect_ = ProtoRepItineraryMapRect.PBRepItineraryMapRect.getDefaultInstance();
                this.routeItems_ = Collections
                                .emptyList();
                this.extra1_ = "";
                this.extra2_ = "";
                this.extra3_ = "";
                this.isMapChanger_ = false;
        }
        /**
         * Tri-state cache: -1 not yet computed, 0 false, 1 true; caching is possible because the
         * message's fields do not change after build.
         */
        private byte memoizedIsInitialized = -1;
        /**
         * Required fields are id, info, bounding rect and map changer; image, overlay and extras
         * are optional, and each nested rect and route node must pass its own check.
         */
        public final boolean isInitialized() {
            final byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized != -1) {
                    return isInitialized == 1;
            }
            if (!this.hasInstructionId()) {
                    this.memoizedIsInitialized = 0;
                    return false;
            }
            if (!this.hasInstructionInfo()) {
                    this.memoizedIsInitialized = 0;
                    return false;
            }
            if (!this.hasBoundingRect()) {
                    this.memoizedIsInitialized = 0;
                    return false;
            }
            if (!this.hasIsMapChanger()) {
                    this.memoizedIsInitialized = 0;
                    return false;
            }
            // The rect is checked only after hasBoundingRect succeeds, so a default rect on an
            // unset field never reaches this test.
            if (!this.getBoundingRect().isInitialized()) {
                    this.memoizedIsInitialized = 0;
                    return false;
            }
            // An empty list passes, so a message with no route items can still be initialized.
            for (int i = 0; i < this.getRouteItemsCount(); i++) {
                    if (!this.getRouteItems(i).isInitialized()) {
                            this.memoizedIsInitialized = 0;
                            return false;
                    }
            }
            this.memoizedIsInitialized = 1;
            return true;
        }
        /**
         * Fields are written in ascending field number with a length-delimited wire type for
         * strings and messages and a varint for the flag; unset optional fields are skipped.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            // Called for its side effect of computing and caching sizes before anything is
            // written; the result is ignored.
            getSerializedSize();
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                    output.writeBytes(1, getInstructionIdBytes());
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                    output.writeBytes(2, getInstructionInfoBytes());
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                    output.writeBytes(3, getImageUrlBytes());
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                    output.writeBytes(4, getOverlayUrlBytes());
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                    output.writeMessage(5, this.boundingRect_);
            }
            // Each route node goes out as its own field-6 entry, in list order, and a parser
            // appends them back in that order.
            for (int i = 0; i < this.routeItems_.size(); i++) {
                    output.writeMessage(6, this.routeItems_.get(i));
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                    output.writeBytes(7, getExtra1Bytes());
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                    output.writeBytes(8, getExtra2Bytes());
            }
            if (((this.bitField0_ & 0x00000080) == 0x00000080)) {
                    output.writeBytes(9, getExtra3Bytes());
            }
            if (((this.bitField0_ & 0x00000100) == 0x00000100)) {
                    output.writeBool(10, this.isMapChanger_);
            }
        }
        /**
         * -1 means not yet computed; any other value is reused forever, which assumes the fields
         * do not change after the first call.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Sums each set field's tag plus its payload size; for example a set field 10 adds 2
         * bytes, one for the tag and one for the bool varint.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) {
                    return size;
            }
            size = 0;
            if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
                    size += CodedOutputStream.computeBytesSize(1,
                                            getInstructionIdBytes());
            }
            if (((this.bitField0_ & 0x00000002) == 0x00000002)) {
                    size += CodedOutputStream.computeBytesSize(2,
                                            getInstructionInfoBytes());
            }
            if (((this.bitField0_ & 0x00000004) == 0x00000004)) {
                    size += CodedOutputStream.computeBytesSize(3,
                                            getImageUrlBytes());
            }
            if (((this.bitField0_ & 0x00000008) == 0x00000008)) {
                    size += CodedOutputStream.computeBytesSize(4,
                                            getOverlayUrlBytes());
            }
            if (((this.bitField0_ & 0x00000010) == 0x00000010)) {
                    size += CodedOutputStream.computeMessageSize(5,
                                            this.boundingRect_);
            }
            for (int i = 0; i < this.routeItems_.size(); i++) {
                    size += CodedOutputStream
                                    .computeMessageSize(6, this.routeItems_.get(i));
            }
            if (((this.bitField0_ & 0x00000020) == 0x00000020)) {
                    size += CodedOutputStream.computeBytesSize(7,
                                            getExtra1Bytes());
            }
            if (((this.bitField0_ & 0x00000040) == 0x00000040)) {
                    size += CodedOutputStream.computeBytesSize(8,
                                            getExtra2Bytes());
            }
            if (((this.bitField0_ & 0x00000080) == 0x00000080)) {
                    size += CodedOutputStream.computeBytesSize(9,
                                            getExtra3Bytes());
            }
            if (((this.bitField0_ & 0x00000100) == 0x00000100)) {
                    size += CodedOutputStream.computeBoolSize(10,
                                            this.isMapChanger_);
            }
            // Cached here so that a later writeTo or an enclosing message's size pass does not
            // walk the fields again.
            memoizedSerializedSize = size;
            return size;
        }
        private static final long serialVersionUID = 0L;

        /**
         * Each call returns a fresh builder with empty state and bitField0 of 0.
         */
        public static PBRepItineraryInstructionBuilder newBuilder() {
                return PBRepItineraryInstructionBuilder.create();
        }
        public PBRepItineraryInstructionBuilder newBuilderInstance() {
                return newBuilder();
        }
        /**
         * Copies the prototype through mergeInstruction, so only its set fields and its route
         * items carry over.
         */
        public static PBRepItineraryInstructionBuilder newBuilder(
                        PBRepItineraryInstruction prototype) {
                return newBuilder().mergeInstruction(prototype);
        }
        /**
         * The copy starts from this message's values; the route list is shared until the builder
         * first adds to it.
         */
        public PBRepItineraryInstructionBuilder toBuilderCopy() {
                return newBuilder(this);
        }

                /**
                 * Mutable, not thread-confined by design, and reusable after build; its bitField0
                 * uses bit 32 to mean it owns a private, writable route list, which shifts the
                 * extras and the flag up one bit compared with the message.
                 */
                public  static final class PBRepItineraryInstructionBuilder extends
			GeneratedMessageLite.Builder implements
			PBRepItineraryInstructionOrBuilder {
		@Override
		public MessageLite build() {
			return buildInstruction();
		}
		@Override
		public MessageLite buildPartial() {
			return buildPartialInstruction();
		}
		/**
		 * The cast throws ClassCastException if a message of another type is passed.
		 */
		@Override
		public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
			return mergeInstruction((PBRepItineraryInstruction) message);
		}
				private  PBRepItineraryInstructionBuilder() {
                        maybeForceBuilderInitialization();
		}
		private void maybeForceBuilderInitialization() {
		}
				private static PBRepItineraryInstructionBuilder create() {
                        return new PBRepItineraryInstructionBuilder();
		}
		/**
		 * Resets every field to its default and clears each presence bit, including bit 32, so the
		 * next addRouteItems makes a new list instead of writing into the empty one.
		 */
		@Override
		public PBRepItineraryInstructionBuilder clear() {
			super.clear();
                        this.instructionId_ = "";
                        this.bitField0 = (this.bitField0 & ~1);
                        this.instructionInfo_ = "";
                        this.bitField0 = (this.bitField0 & ~2);
                        this.imageUrl_ = "";
                        this.bitField0 = (this.bitField0 & ~4);
                        this.overlayUrl_ = "";
                        this.bitField0 = (this.bitField0 & ~8);
                        this.boundingRect_ = ProtoRepItineraryMapRect.PBRepItineraryMapRect
                                        .getDefaultInstance();
                        this.bitField0 = (this.bitField0 & ~16);
                        // Bit 32 here is list ownership, not presence; clearing it pairs with the
                        // shared empty list.
                        this.routeItems_ = Collections.emptyList();
                        this.bitField0 = (this.bitField0 & ~32);
                        this.extra1_ = "";
                        this.bitField0 = (this.bitField0 & ~64);
                        this.extra2_ = "";
                        this.bitField0 = (this.bitField0 & ~128);
                        this.extra3_ = "";
                        this.bitField0 = (this.bitField0 & ~256);
                        this.isMapChanger_ = false;
                        this.bitField0 = (this.bitField0 & ~512);
			return this;
		}
		/**
		 * Builds a partial message from this builder and merges it into a new one; as a side
		 * effect this builder's route list becomes unmodifiable and its ownership bit is dropped.
		 */
		@Override
		public PBRepItineraryInstructionBuilder clone() {
                        return create()
                                        .mergeInstruction(
                                                        buildPartialInstruction());
		}
		@Override
		public PBRepItineraryInstruction getDefaultInstanceForType() {
                        return PBRepItineraryInstruction.getDefaultInstance();
		}
		/**
		 * Throws when a required field or nested message is missing; use buildPartialInstruction
		 * to get an incomplete message.
		 */
		public PBRepItineraryInstruction buildInstruction() {
                        PBRepItineraryInstruction result = buildPartialInstruction();
			if (!result.isInitialized()) {
				throw newUninitializedMessageException(result);
			}
			return result;
		}
				/**
				 * Translates builder bits to message bits; for example builder bits 1|2|16|512
				 * become message bits 1|2|16|256, that is 0x113.
				 */
				public PBRepItineraryInstruction buildPartialInstruction() {
                        PBRepItineraryInstruction result = new PBRepItineraryInstruction(
                                        this);
                        // Values are copied even when their bit is unset, so unset fields carry
                        // the builder's defaults into the message.
                        int from_bitField0_ = this.bitField0;
			int to_bitField0_ = 0;
			if (((from_bitField0_ & 1) == 1)) {
				to_bitField0_ |= 1;
			}
                        result.instructionId_ = this.instructionId_;
			if (((from_bitField0_ & 2) == 2)) {
				to_bitField0_ |= 2;
			}
                        result.instructionInfo_ = this.instructionInfo_;
			if (((from_bitField0_ & 4) == 4)) {
				to_bitField0_ |= 4;
			}
                        result.imageUrl_ = this.imageUrl_;
			if (((from_bitField0_ & 8) == 8)) {
				to_bitField0_ |= 8;
			}
                        result.overlayUrl_ = this.overlayUrl_;
			if (((from_bitField0_ & 16) == 16)) {
				to_bitField0_ |= 16;
			}
                        result.boundingRect_ = this.boundingRect_;
                        // If the builder owns a writable list, it is wrapped unmodifiable and
                        // ownership is dropped, so the message and builder share a list neither
                        // can change; a later add makes a fresh copy.
                        if (((this.bitField0 & 32) == 32)) {
                                this.routeItems_ = Collections
                                                .unmodifiableList(this.routeItems_);
                                this.bitField0 = (this.bitField0 & ~32);
			}
                        result.routeItems_ = this.routeItems_;
			// From here on each builder bit maps one position lower in the message, because the
			// builder's bit 32 has no message equivalent.
			if (((from_bitField0_ & 64) == 64)) {
				to_bitField0_ |= 32;
			}
                        result.extra1_ = this.extra1_;
			if (((from_bitField0_ & 128) == 128)) {
				to_bitField0_ |= 64;
			}
                        result.extra2_ = this.extra2_;
			if (((from_bitField0_ & 256) == 256)) {
				to_bitField0_ |= 128;
			}
                        result.extra3_ = this.extra3_;
			if (((from_bitField0_ & 512) == 512)) {
				to_bitField0_ |= 256;
			}
                        result.isMapChanger_ = this.isMapChanger_;
                        // Replaces the whole mask at once, so message bits never reflect builder
                        // state left over from list handling.
                        result.bitField0_ = to_bitField0_;
			return result;
		}
                /**
                 * Set string and flag fields from other overwrite this builder's values, the rect
                 * is merged field by field, and route items are appended; unset fields in other
                 * leave this builder unchanged.
                 */
                public PBRepItineraryInstructionBuilder mergeInstruction(
                                PBRepItineraryInstruction other) {
                        // Identity check only; a different message equal in content to the default
                        // is still merged.
                        if (other == PBRepItineraryInstruction.getDefaultInstance()) {
				return this;
			}
			if (other.hasInstructionId()) {
				setInstructionId(other.getInstructionId());
			}
			if (other.hasInstructionInfo()) {
				setInstructionInfo(other.getInstructionInfo());
			}
			if (other.hasImageUrl()) {
				setImageUrl(other.getImageUrl());
			}
			if (other.hasOverlayUrl()) {
				setOverlayUrl(other.getOverlayUrl());
			}
			// mergeBoundingRect combines rather than replaces, so fields set only in this
			// builder's rect survive.
			if (other.hasBoundingRect()) {
				mergeBoundingRect(other.getBoundingRect());
			}
                        // An empty list in other leaves this builder's list untouched, since
                        // repeated fields have no presence.
                        if (!other.routeItems_.isEmpty()) {
				if (this.routeItems_.isEmpty()) {
                                        // Borrows other's list without copying and clears
                                        // ownership, so the first later add copies it before
                                        // writing and other is never changed.
                                        this.routeItems_ = other.routeItems_;
                                        this.bitField0 = (this.bitField0 & ~32);
				} else {
                                        // Makes a private copy first if the list is shared, then
                                        // appends; for example 2 existing plus 3 merged items
                                        // gives 5, in that order.
                                        ensureRouteItemsIsMutable();
                                        this.routeItems_
                                                        .addAll(other.routeItems_);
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
			if (other.hasIsMapChanger()) {
				setIsMapChanger(other.getIsMapChanger());
			}
			return this;
		}

		/**
		 * Recomputed on each call without caching, since the builder can still change; it uses the
		 * same required-field rules as the message.
		 */
		@Override
		public final boolean isInitialized() {
                        if (!hasInstructionId()) {

				return false;
			}
                        if (!hasInstructionInfo()) {

				return false;
			}
                        if (!hasBoundingRect()) {

				return false;
			}
                        if (!hasIsMapChanger()) {

				return false;
			}
                        if (!getBoundingRect().isInitialized()) {

                                return false;
                        }
                        for (int i = 0; i < getRouteItemsCount(); i++) {
                                if (!getRouteItems(i).isInitialized()) {

					return false;
				}
			}
			return true;
		}

        /**
         * Reads tags until end of input; each tag is the field number shifted left three bits plus
         * a wire type, so 10 is field 1 as bytes and 80 is field 10 as a varint, and a repeated
         * scalar tag overwrites the earlier value.
         */
        public PBRepItineraryInstructionBuilder mergeFrom(CodedInputStream input,
                                        ExtensionRegistryLite extensionRegistry)
					throws IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					// Tag 0 is returned at end of input, which ends parsing normally.
					case 0:
						return this;
					// Unrecognised tags are handed to parseUnknownField; a false return stops
					// parsing and returns this builder with what has been read so far.
					default: {
						if (!parseUnknownField(input, extensionRegistry,
										tag)) {
							return this;
						}
						break;
					}
					// Stores raw bytes without UTF-8 checking; validation happens later, in the
					// message's string getter.
					case 10: {
                                                this.bitField0 |= 1;
                                                this.instructionId_ = input
								.readBytes();
						break;
					}
					case 18: {
                                                this.bitField0 |= 2;
                                                this.instructionInfo_ = input
								.readBytes();
						break;
					}
					case 26: {
                                                this.bitField0 |= 4;
                                                this.imageUrl_ = input.readBytes();
						break;
					}
					case 34: {
                                                this.bitField0 |= 8;
                                                this.overlayUrl_ = input.readBytes();
						break;
					}
					// A repeated rect field on the wire is merged into the current rect instead of
					// replacing it, starting from the existing value when present.
					case 42: {
						ProtoRepItineraryMapRect.PBRepItineraryMapRect.PBRepItineraryMapRectBuilder subBuilder = ProtoRepItineraryMapRect.PBRepItineraryMapRect
								.newBuilder();
						if (hasBoundingRect()) {
							subBuilder.mergeRect(getBoundingRect());
						}
					    input.readMessage(subBuilder, extensionRegistry);
					    // buildUnchecked skips the required-field check, so an incomplete nested
					    // rect is accepted here and is caught only by isInitialized.
					    setBoundingRect(subBuilder.buildUnchecked());
						
						break;
					}
					// Each field-50 entry becomes a new node appended to the list; nodes are never
					// merged with one another.
					case 50: {
						ProtoRepItineraryNode.PBRepItineraryNode.PBRepItineraryNodeBuilder subBuilder = ProtoRepItineraryNode.PBRepItineraryNode.newBuilder();
			            input.readMessage(subBuilder, extensionRegistry);
			            addRouteItems(subBuilder.buildUnchecked());
						break;
					}
					case 58: {
                                                this.bitField0 |= 64;
                                                this.extra1_ = input.readBytes();
						break;
					}
					case 66: {
                                                this.bitField0 |= 128;
                                                this.extra2_ = input.readBytes();
						break;
					}
					case 74: {
                                                this.bitField0 |= 256;
                                                this.extra3_ = input.readBytes();
						break;
					}
					// Sets builder bit 512, which build maps to message bit 256.
					case 80: {
                                                this.bitField0 |= 512;
                                                this.isMapChanger_ = input
								.readBool();
						break;
					}
					}
				}
			}

                /**
                 * Builder presence mask; bit 32 marks list ownership and bits 64, 128, 256 and 512
                 * hold extra1, extra2, extra3 and the map-changer flag.
                 */
                private int bitField0;
                private Object instructionId_ = "";
                public boolean hasInstructionId() {
                                return (this.bitField0 & 0x00000001) == 0x00000001;
			}
                /**
                 * Rejects null with NullPointerException; an empty string is accepted and still
                 * marks the field present.
                 */
                public PBRepItineraryInstructionBuilder setInstructionId(String value) {
					if (value == null) {
						throw new NullPointerException();
					}
                                        this.bitField0 |= 1;
                                        this.instructionId_ = value;
					return this;
				}
                private Object instructionInfo_ = "";
                public boolean hasInstructionInfo() {
                        return (this.bitField0 & 0x00000002) == 0x00000002;
                }
                public PBRepItineraryInstructionBuilder setInstructionInfo(String value) {
                        if (value == null) {
                                throw new NullPointerException();
                        }
                        this.bitField0 |= 2;
                        this.instructionInfo_ = value;
                        return this;
                }
                private Object imageUrl_ = "";
                /**
                 * Sets builder bit 4; this builder has no hasImageUrl, so presence is only visible
                 * on the built message.
                 */
                public PBRepItineraryInstructionBuilder setImageUrl(String value) {
                        if (value == null) {
                                throw new NullPointerException();
                        }
                        this.bitField0 |= 4;
                        this.imageUrl_ = value;
                        return this;
                }
                private Object overlayUrl_ = "";
                public PBRepItineraryInstructionBuilder setOverlayUrl(String value) {
                        if (value == null) {
                                throw new NullPointerException();
                        }
                        this.bitField0 |= 8;
                        this.overlayUrl_ = value;
                        return this;
                }
                private ProtoRepItineraryMapRect.PBRepItineraryMapRect boundingRect_ = ProtoRepItineraryMapRect.PBRepItineraryMapRect
                                .getDefaultInstance();
                public boolean hasBoundingRect() {
                                return (this.bitField0 & 0x00000010) == 0x00000010;
			}
                public ProtoRepItineraryMapRect.PBRepItineraryMapRect getBoundingRect() {
                                return this.boundingRect_;
			}
                /**
                 * Replaces any existing rect outright, unlike mergeBoundingRect.
                 */
                public PBRepItineraryInstructionBuilder setBoundingRect(
						ProtoRepItineraryMapRect.PBRepItineraryMapRect value) {
					if (value == null) {
						throw new NullPointerException();
					}
                                        this.boundingRect_ = value;
                                        this.bitField0 |= 16;
					return this;
				}
                /**
                 * Merges field by field into an existing non-default rect, otherwise takes value
                 * as is; either way the field becomes present.
                 */
                public PBRepItineraryInstructionBuilder mergeBoundingRect(
                                                ProtoRepItineraryMapRect.PBRepItineraryMapRect value) {
                                        // Merging only when the field is both set and non-default
                                        // avoids building a copy of the shared default instance.
                                        if (((this.bitField0 & 0x00000010) == 0x00000010)
                                                        && this.boundingRect_ != ProtoRepItineraryMapRect.PBRepItineraryMapRect
                                                                        .getDefaultInstance()) {
                                this.boundingRect_ = ProtoRepItineraryMapRect.PBRepItineraryMapRect
                                                .newBuilderFrom(this.boundingRect_)
                                                .mergeRect(value).buildUnchecked();
				} else {
                                        this.boundingRect_ = value;
				}
                                        this.bitField0 |= 16;
					return this;
				}
                /**
                 * Starts as a shared immutable empty list; ensureRouteItemsIsMutable must run
                 * before any write.
                 */
                private List<ProtoRepItineraryNode.PBRepItineraryNode> routeItems_ = Collections
                                .emptyList();
                /**
                 * Copy-on-write: copies the current list, whether empty, borrowed from another
                 * message or frozen by build, into a new ArrayList and records ownership in bit
                 * 32.
                 */
                private void ensureRouteItemsIsMutable() {
                        if (!((this.bitField0 & 0x00000020) == 0x00000020)) {
                                this.routeItems_ = new ArrayList<ProtoRepItineraryNode.PBRepItineraryNode>(this.routeItems_);
                                this.bitField0 |= 0x00000020;
			}
		}
                public int getRouteItemsCount() {
                        return this.routeItems_.size();
			}
                public ProtoRepItineraryNode.PBRepItineraryNode getRouteItems(int index) {
                        return this.routeItems_.get(index);
			}
                /**
                 * Null is rejected before the list is touched, so a failed add leaves the list and
                 * its ownership bit unchanged.
                 */
                public PBRepItineraryInstructionBuilder addRouteItems(
                                ProtoRepItineraryNode.PBRepItineraryNode value) {
					if (value == null) {
						throw new NullPointerException();
					}
                                        ensureRouteItemsIsMutable();
                                        this.routeItems_.add(value);

					return this;
				}
         
               private Object extra1_ = "";

                /**
                 * Sets builder bit 64, which build maps to message bit 32.
                 */
                public PBRepItineraryInstructionBuilder setExtra1(String value) {
                        if (value == null) {
                                throw new NullPointerException();
                        }
                        this.bitField0 |= 64;
                        this.extra1_ = value;
                        return this;
                }
                private Object extra2_ = "";
                public PBRepItineraryInstructionBuilder setExtra2(String value) {
                        if (value == null) {
                                throw new NullPointerException();
                        }
                        this.bitField0 |= 128;
                        this.extra2_ = value;
                        return this;
                }
                private Object extra3_ = "";
                public PBRepItineraryInstructionBuilder setExtra3(String value) {
                        if (value == null) {
                                throw new NullPointerException();
                        }
                        this.bitField0 |= 256;
                        this.extra3_ = value;
                        return this;
                }
                /**
                 * A primitive, so false when unset; bit 512 records whether it was set.
                 */
                private boolean isMapChanger_;
                public boolean hasIsMapChanger() {
                        return (this.bitField0 & 0x00000200) == 0x00000200;
                }
                /**
                 * Takes a primitive, so no null check is needed; setting false still marks the
                 * field present, which isInitialized requires.
                 */
                public PBRepItineraryInstructionBuilder setIsMapChanger(boolean value) {
                        this.bitField0 |= 512;
                        this.isMapChanger_ = value;
                        return this;
                }

	}
}
}
