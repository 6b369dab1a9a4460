/*
 * Defines a protobuf-lite message for a proximity profile with fifteen numbered fields, eleven
 * required and four optional, together with its mutable builder. Values reach the builder through
 * setters, mergeProfile or wire parsing in mergeFrom, and each of these also sets that field's bit
 * in the builder's bitField0. buildPartialProfile then copies the values and the bits into a new
 * message, which is not changed afterwards. The message serializes only fields whose bit is set,
 * caches its encoded size and its required-field check, and converts string fields lazily between
 * String and UTF-8 ByteString. A single shared default instance with no bits set is created in the
 * static initializer.
 */
package com.ralnono.lbs.protobuf.dispatch.response;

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

/**
 * Proto representation of Proximity Profile
 */
public final class ProtoRepProximityProfile {

	/**
	 * Proximity profile message and its builder.
	 */
	public static final class PBRepProximityProfile extends
	GeneratedMessageLite
	implements ProximityProfileOrBuilder {
		// Use PBRepProximityProfile.newBuilder() to construct.
		private PBRepProximityProfile(PBRepProximityProfileBuilder builder) {
			// Hands the builder to the GeneratedMessageLite constructor; buildPartialProfile, the
			// only caller, fills every field and bitField0_ directly afterwards.
			super(builder);
		}
		/**
		 * Used only by the static initializer to create the default instance, whose fields are
		 * then set by initFields.
		 */
		private PBRepProximityProfile(boolean noInit) {}

		/**
		 * Shared empty message with bitField0_ left at 0, so every has method returns false and
		 * its serialized size is 0.
		 */
		private static final PBRepProximityProfile defaultInstance;
		public static PBRepProximityProfile getDefaultInstance() {
			return defaultInstance;
		}

		/**
		 * Satisfies MessageLite and returns the same shared instance as getDefaultInstance.
		 */
		public MessageLite getDefaultInstanceForType() {
			return getDefaultProfile();
		}

		public PBRepProximityProfile getDefaultProfile() {
			return defaultInstance;
		}

		/**
		 * Presence mask where field number n uses bit 1 << (n - 1); for example scanPeriod, field
		 * 9, is 0x100. Only buildPartialProfile assigns it, so it never changes after a message is
		 * built.
		 */
		private int bitField0_;
		// required int32 proximityId = 1;
		/**
		 * <code>required int32 proximityId = 1;</code>
		 */
		public boolean hasProximityId() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}
		/**
		 * <code>required int32 proximityId = 1;</code>
		 */
		public int getProximityId() {
			// Returns the stored value even when hasProximityId is false; in that case the value
			// is the builder's default of 0.
			return proximityId_;
		}
		private int proximityId_;

		// required string label = 2;
		/**
		 * <code>required string label = 2;</code>
		 */
		public boolean hasLabel() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}
		/**
		 * <code>required string label = 2;</code>
		 */
		public String getLabel() {
			// label_ holds either a String (set through setLabel) or a ByteString (read off the
			// wire); the String form is returned as is.
			Object ref = label_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				// The decoded String replaces the bytes only when they are valid UTF-8. Invalid
				// bytes stay raw, so re-serialization emits them unchanged, while each call
				// decodes them again into a lossy String.
				if (Internal.isValidUtf8(bs)){
					label_ = s;
				}
				return s;
			}
		}
		/**
		 * <code>required string label = 2;</code>
		 */
		private ByteString getLabelBytes() {
			// Reverse conversion: encodes a String once and stores the ByteString, so later size
			// and write calls reuse it. A later getLabel may switch label_ back to a String.
			Object ref = label_;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				label_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}
		/**
		 * Declared as Object so it can hold either representation; the two accessors above switch
		 * between them.
		 */
		private Object label_;

		// required bool isEnabled = 3;
		/**
		 * <code>required bool isEnabled = 3;</code>
		 */
		public boolean hasIsEnabled() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}
		/**
		 * <code>required bool isEnabled = 3;</code>
		 */
		public boolean getIsEnabled() {
			return isEnabled_;
		}
		private boolean isEnabled_;

		// required int32 farDbmThreshold = 4;
		/**
		 * <code>required int32 farDbmThreshold = 4;</code>
		 */
		public boolean hasFarDbmThreshold() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}
		/**
		 * <code>required int32 farDbmThreshold = 4;</code>
		 */
		public int getFarDbmThreshold() {
			return farDbmThreshold_;
		}
		private int farDbmThreshold_;

		// required int32 nearDbmThreshold = 5;
		/**
		 * <code>required int32 nearDbmThreshold = 5;</code>
		 */
		public boolean hasNearDbmThreshold() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}
		/**
		 * <code>required int32 nearDbmThreshold = 5;</code>
		 */
		public int getNearDbmThreshold() {
			return nearDbmThreshold_;
		}
		private int nearDbmThreshold_;

		// required int32 immediateDbmThreshold = 6;
		/**
		 * <code>required int32 immediateDbmThreshold = 6;</code>
		 */
		public boolean hasImmediateDbmThreshold() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}
		/**
		 * <code>required int32 immediateDbmThreshold = 6;</code>
		 */
		public int getImmediateDbmThreshold() {
			return immediateDbmThreshold_;
		}
		private int immediateDbmThreshold_;

		// required int32 inTimer = 7;
		/**
		 * <code>required int32 inTimer = 7;</code>
		 */
		public boolean hasInTimer() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}
		/**
		 * <code>required int32 inTimer = 7;</code>
		 */
		public int getInTimer() {
			return inTimer_;
		}
		private int inTimer_;

		// required int32 outTimer = 8;
		/**
		 * <code>required int32 outTimer = 8;</code>
		 */
		public boolean hasOutTimer() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}
		/**
		 * <code>required int32 outTimer = 8;</code>
		 */
		public int getOutTimer() {
			return outTimer_;
		}
		private int outTimer_;

		// required int32 scanPeriod = 9;
		/**
		 * <code>required int32 scanPeriod = 9;</code>
		 */
		public boolean hasScanPeriod() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}
		/**
		 * <code>required int32 scanPeriod = 9;</code>
		 */
		public int getScanPeriod() {
			return scanPeriod_;
		}
		private int scanPeriod_;

		// required int32 scanDuration = 10;
		/**
		 * <code>required int32 scanDuration = 10;</code>
		 */
		public boolean hasScanDuration() {
			return ((bitField0_ & 0x00000200) == 0x00000200);
		}
		/**
		 * <code>required int32 scanDuration = 10;</code>
		 */
		public int getScanDuration() {
			return scanDuration_;
		}
		private int scanDuration_;

		// required bool areOldAndroidDisabled = 11;
		/**
		 * <code>required bool areOldAndroidDisabled = 11;</code>
		 */
		public boolean hasAreOldAndroidDisabled() {
			return ((bitField0_ & 0x00000400) == 0x00000400);
		}
		/**
		 * <code>required bool areOldAndroidDisabled = 11;</code>
		 */
		public boolean getAreOldAndroidDisabled() {
			return areOldAndroidDisabled_;
		}
		private boolean areOldAndroidDisabled_;

		// optional string extra1 = 12;
		/**
		 * <code>optional string extra1 = 12;</code>
		 */
		public boolean hasExtra1() {
			return ((bitField0_ & 0x00000800) == 0x00000800);
		}
		/**
		 * <code>optional string extra1 = 12;</code>
		 */
		public String getExtra1() {
			// Follows the same lazy String/ByteString caching as getLabel; an unset extra1 returns
			// the empty string set by the builder's field initializer.
			Object ref = extra1_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)){
					extra1_ = s;
				}
				return s;
			}
		}
		/**
		 * <code>optional string extra1 = 12;</code>
		 */
		private ByteString getExtra1Bytes() {
			// Encodes and caches the bytes the same way as getLabelBytes; only getSerializedSize
			// and writeTo call it.
			Object ref = extra1_;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				extra1_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}
		private Object extra1_;

		// optional string extra2 = 13;
		/**
		 * <code>optional string extra2 = 13;</code>
		 */
		public boolean hasExtra2() {
			return ((bitField0_ & 0x00001000) == 0x00001000);
		}
		/**
		 * <code>optional string extra2 = 13;</code>
		 */
		public String getExtra2() {
			// Follows the same lazy decoding as getLabel for field 13.
			Object ref = extra2_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)){
					extra2_ = s;
				}
				return s;
			}
		}
		/**
		 * <code>optional string extra2 = 13;</code>
		 */
		private ByteString getExtra2Bytes() {
			Object ref = extra2_;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				extra2_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}
		private Object extra2_;

		// optional string extra3 = 14;
		/**
		 * <code>optional string extra3 = 14;</code>
		 */
		public boolean hasExtra3() {
			return ((bitField0_ & 0x00002000) == 0x00002000);
		}
		/**
		 * <code>optional string extra3 = 14;</code>
		 */
		public String getExtra3() {
			// Follows the same lazy decoding as getLabel for field 14.
			Object ref = extra3_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)){
					extra3_ = s;
				}
				return s;
			}
		}
		/**
		 * <code>optional string extra3 = 14;</code>
		 */
		private ByteString getExtra3Bytes() {
			Object ref = extra3_;
			if (ref instanceof String) {
				ByteString b =
						ByteString.copyFromUtf8((String) ref);
				extra3_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}
		private Object extra3_;

		// optional float fExtra1 = 15;
		/**
		 * <code>optional float fExtra1 = 15;</code>
		 */
		public boolean hasFExtra1() {
			// Bit 0x4000 is 1 << 14, which belongs to field 15.
			return ((bitField0_ & 0x00004000) == 0x00004000);
		}
		/**
		 * <code>optional float fExtra1 = 15;</code>
		 */
		public float getFExtra1() {
			return fExtra1_;
		}
		private float fExtra1_;

		/**
		 * Only the default instance calls this; the values match the builder's field initializers,
		 * so an unset field reads the same on the default and on a built message.
		 */
		private void initFields() {
			proximityId_ = 0;
			label_ = "";
			isEnabled_ = false;
			farDbmThreshold_ = 0;
			nearDbmThreshold_ = 0;
			immediateDbmThreshold_ = 0;
			inTimer_ = 0;
			outTimer_ = 0;
			scanPeriod_ = 0;
			scanDuration_ = 0;
			areOldAndroidDisabled_ = false;
			extra1_ = "";
			extra2_ = "";
			extra3_ = "";
			fExtra1_ = 0F;
		}
		/**
		 * Tri-state cache: -1 means not computed, 0 means a required field is missing, and 1 means
		 * all eleven are present. The result can be cached because presence bits never change
		 * after build.
		 */
		private byte memoizedIsInitialized = -1;
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1) return isInitialized == 1;

			// Fields 1 to 11 are checked in order and the first missing one stops the check. For
			// example, a message lacking only scanDuration returns false and caches 0. Optional
			// fields 12 to 15 are never checked.
			if (!hasProximityId()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasLabel()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasIsEnabled()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasFarDbmThreshold()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasNearDbmThreshold()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasImmediateDbmThreshold()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasInTimer()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasOutTimer()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasScanPeriod()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasScanDuration()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasAreOldAndroidDisabled()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}

		public void writeTo(CodedOutputStream output)
				throws IOException {
			// Fills the size cache first. Through the getXBytes calls, this also turns string
			// fields into ByteString, so the writes below reuse the encoded bytes.
			getSerializedSize();
			// Fields are written in field-number order and only when their bit is set. Nothing
			// here calls isInitialized, so an unset required field is just left out of the output.
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeInt32(1, proximityId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, getLabelBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeBool(3, isEnabled_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeInt32(4, farDbmThreshold_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeInt32(5, nearDbmThreshold_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeInt32(6, immediateDbmThreshold_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeInt32(7, inTimer_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeInt32(8, outTimer_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeInt32(9, scanPeriod_);
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				output.writeInt32(10, scanDuration_);
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				output.writeBool(11, areOldAndroidDisabled_);
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				// String fields go out as length-delimited bytes, which keeps raw invalid UTF-8 as
				// it was received.
				output.writeBytes(12, getExtra1Bytes());
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				output.writeBytes(13, getExtra2Bytes());
			}
			if (((bitField0_ & 0x00002000) == 0x00002000)) {
				output.writeBytes(14, getExtra3Bytes());
			}
			if (((bitField0_ & 0x00004000) == 0x00004000)) {
				// Floats are written as fixed 4-byte little-endian values, which wire tag 125
				// denotes.
				output.writeFloat(15, fExtra1_);
			}
		}

		/**
		 * -1 means not yet computed; 0 is a real result, for example for the default instance.
		 */
		private int memoizedSerializedSize = -1;
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) return size;

			size = 0;
			// Each term counts the tag plus the payload. proximityId 5 costs 1 + 1 = 2 bytes,
			// while a negative int32 such as -70 is sign-extended to a 10-byte varint, giving 11.
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream.computeInt32Size(1, proximityId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				// Counts the tag, the length varint and the bytes; a label of "abc" costs 1 + 1 +
				// 3 = 5.
				size += CodedOutputStream.computeBytesSize(2, getLabelBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				// A bool is always 1 tag byte plus 1 value byte.
				size += CodedOutputStream.computeBoolSize(3, isEnabled_);
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream.computeInt32Size(4, farDbmThreshold_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream.computeInt32Size(5, nearDbmThreshold_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream.computeInt32Size(6, immediateDbmThreshold_);
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream.computeInt32Size(7, inTimer_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += CodedOutputStream.computeInt32Size(8, outTimer_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += CodedOutputStream.computeInt32Size(9, scanPeriod_);
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				size += CodedOutputStream.computeInt32Size(10, scanDuration_);
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				size += CodedOutputStream.computeBoolSize(11, areOldAndroidDisabled_);
			}
			if (((bitField0_ & 0x00000800) == 0x00000800)) {
				size += CodedOutputStream.computeBytesSize(12, getExtra1Bytes());
			}
			if (((bitField0_ & 0x00001000) == 0x00001000)) {
				size += CodedOutputStream.computeBytesSize(13, getExtra2Bytes());
			}
			if (((bitField0_ & 0x00002000) == 0x00002000)) {
				size += CodedOutputStream.computeBytesSize(14, getExtra3Bytes());
			}
			if (((bitField0_ & 0x00004000) == 0x00004000)) {
				// A float is always 1 tag byte plus 4 fixed bytes, so 5.
				size += CodedOutputStream.computeFloatSize(15, fExtra1_);
			}
			// Stored only after all fifteen fields are summed, so a partial sum is never cached.
			memoizedSerializedSize = size;
			return size;
		}

		/**
		 * Java serialization of this class goes through the writeReplace override below.
		 */
		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace()
				throws ObjectStreamException {
			// Delegates the replacement object for Java serialization to GeneratedMessageLite.
			return super.writeReplace();
		}


		/**
		 * Returns a fresh builder with no bits set and default field values.
		 */
		public static PBRepProximityProfileBuilder newBuilder() { return PBRepProximityProfileBuilder.create(); }
		public PBRepProximityProfileBuilder newBuilderImpl() { return newBuilder(); }
		/**
		 * Copies only the fields present in prototype. Passing the default instance yields an
		 * empty builder because of the identity check in mergeProfile.
		 */
		public static PBRepProximityProfileBuilder newBuilderFrom(PBRepProximityProfile prototype) {
			return newBuilder().mergeProfile(prototype);
		}
		/**
		 * Builder seeded from this message, so editing it leaves this message unchanged.
		 */
		public PBRepProximityProfileBuilder toBuilderImpl() { return newBuilderFrom(this); }
		public MessageLite.Builder newBuilderForType() {
			return newBuilderImpl();
		}
		public MessageLite.Builder toBuilder() {
			return toBuilderImpl();
		}

		static {
			// Static initializers run in textual order, so the default instance is assigned here,
			// after its declaration, and before any static method can return it.
			defaultInstance = new PBRepProximityProfile(true);
			defaultInstance.initFields();
		}

		/**
		 * Mutable counterpart that keeps its own presence mask bitField0 and its own copies of the
		 * fields. Its values reach a message only through buildPartialProfile, and later edits do
		 * not affect messages already built.
		 */
		public static final class PBRepProximityProfileBuilder
		extends GeneratedMessageLite.Builder
		implements ProximityProfileOrBuilder {

			// Construct using PBRepProximityProfile.newBuilder()
			private PBRepProximityProfileBuilder() {
				maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
			}

			private static PBRepProximityProfileBuilder create() {
				return new PBRepProximityProfileBuilder();
			}

			/**
			 * Throws if any of the eleven required fields is missing; see buildChecked.
			 */
			public MessageLite build() {
				return buildChecked();
			}

			/**
			 * Builds without the required-field check, so the result may report isInitialized
			 * false.
			 */
			public MessageLite buildPartial() {
				return buildPartialProfile();
			}

			/**
			 * Merges any GeneratedMessageLite by casting it; a message of another type throws
			 * ClassCastException.
			 */
			public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
				return mergeProfile((PBRepProximityProfile) other);
			}

			public PBRepProximityProfileBuilder clear() {
				// Resets the superclass state, then each field to its initial value with its bit
				// cleared, which leaves the builder equal to a fresh newBuilder.
				super.clear();
				proximityId_ = 0;
				bitField0 = (bitField0 & ~0x00000001);
				label_ = "";
				bitField0 = (bitField0 & ~0x00000002);
				isEnabled_ = false;
				bitField0 = (bitField0 & ~0x00000004);
				farDbmThreshold_ = 0;
				bitField0 = (bitField0 & ~0x00000008);
				nearDbmThreshold_ = 0;
				bitField0 = (bitField0 & ~0x00000010);
				immediateDbmThreshold_ = 0;
				bitField0 = (bitField0 & ~0x00000020);
				inTimer_ = 0;
				bitField0 = (bitField0 & ~0x00000040);
				outTimer_ = 0;
				bitField0 = (bitField0 & ~0x00000080);
				scanPeriod_ = 0;
				bitField0 = (bitField0 & ~0x00000100);
				scanDuration_ = 0;
				bitField0 = (bitField0 & ~0x00000200);
				areOldAndroidDisabled_ = false;
				bitField0 = (bitField0 & ~0x00000400);
				extra1_ = "";
				bitField0 = (bitField0 & ~0x00000800);
				extra2_ = "";
				bitField0 = (bitField0 & ~0x00001000);
				extra3_ = "";
				bitField0 = (bitField0 & ~0x00002000);
				fExtra1_ = 0F;
				bitField0 = (bitField0 & ~0x00004000);
				return this;
			}

			public PBRepProximityProfileBuilder clone() {
				// Takes a snapshot with buildPartialProfile and merges it into a new builder.
				// Since merging copies only present fields, the copy has the same bits and values.
				return create().mergeProfile(buildPartialProfile());
			}

			public PBRepProximityProfile getDefaultInstanceForType() {
				return PBRepProximityProfile.getDefaultInstance();
			}

			/**
			 * For example, if label was never set, isInitialized returns false and the unchecked
			 * exception from newUninitializedMessageException is thrown instead of returning the
			 * message.
			 */
			public PBRepProximityProfile buildChecked() {
				PBRepProximityProfile profile = buildPartialProfile();
				if (!profile.isInitialized()) {
					throw newUninitializedMessageException(profile);
				}
				return profile;
			}

			public PBRepProximityProfile buildPartialProfile() {
				// Every value is copied whether or not its bit is set, so unset fields carry the
				// builder's defaults. String fields share the same String or ByteString object,
				// and both types are immutable.
				PBRepProximityProfile profile = new PBRepProximityProfile(this);
				// The target mask is rebuilt bit by bit for bits 0x1 to 0x4000; builder bits
				// 0x0003 (id and label) give a message mask of 0x0003.
				int from_bitField0 = bitField0;
				int to_bitField0 = 0;
				if (((from_bitField0 & 0x00000001) == 0x00000001)) {
					to_bitField0 |= 0x00000001;
				}
				profile.proximityId_ = proximityId_;
				if (((from_bitField0 & 0x00000002) == 0x00000002)) {
					to_bitField0 |= 0x00000002;
				}
				profile.label_ = label_;
				if (((from_bitField0 & 0x00000004) == 0x00000004)) {
					to_bitField0 |= 0x00000004;
				}
				profile.isEnabled_ = isEnabled_;
				if (((from_bitField0 & 0x00000008) == 0x00000008)) {
					to_bitField0 |= 0x00000008;
				}
				profile.farDbmThreshold_ = farDbmThreshold_;
				if (((from_bitField0 & 0x00000010) == 0x00000010)) {
					to_bitField0 |= 0x00000010;
				}
				profile.nearDbmThreshold_ = nearDbmThreshold_;
				if (((from_bitField0 & 0x00000020) == 0x00000020)) {
					to_bitField0 |= 0x00000020;
				}
				profile.immediateDbmThreshold_ = immediateDbmThreshold_;
				if (((from_bitField0 & 0x00000040) == 0x00000040)) {
					to_bitField0 |= 0x00000040;
				}
				profile.inTimer_ = inTimer_;
				if (((from_bitField0 & 0x00000080) == 0x00000080)) {
					to_bitField0 |= 0x00000080;
				}
				profile.outTimer_ = outTimer_;
				if (((from_bitField0 & 0x00000100) == 0x00000100)) {
					to_bitField0 |= 0x00000100;
				}
				profile.scanPeriod_ = scanPeriod_;
				if (((from_bitField0 & 0x00000200) == 0x00000200)) {
					to_bitField0 |= 0x00000200;
				}
				profile.scanDuration_ = scanDuration_;
				if (((from_bitField0 & 0x00000400) == 0x00000400)) {
					to_bitField0 |= 0x00000400;
				}
				profile.areOldAndroidDisabled_ = areOldAndroidDisabled_;
				if (((from_bitField0 & 0x00000800) == 0x00000800)) {
					to_bitField0 |= 0x00000800;
				}
				profile.extra1_ = extra1_;
				if (((from_bitField0 & 0x00001000) == 0x00001000)) {
					to_bitField0 |= 0x00001000;
				}
				profile.extra2_ = extra2_;
				if (((from_bitField0 & 0x00002000) == 0x00002000)) {
					to_bitField0 |= 0x00002000;
				}
				profile.extra3_ = extra3_;
				if (((from_bitField0 & 0x00004000) == 0x00004000)) {
					to_bitField0 |= 0x00004000;
				}
				profile.fExtra1_ = fExtra1_;
				// The mask is assigned last, after every value is in place.
				profile.bitField0_ = to_bitField0;
				return profile;
			}

			public PBRepProximityProfileBuilder mergeProfile(PBRepProximityProfile other) {
				// A reference comparison that skips the default instance, which has no bits set
				// and would change nothing anyway.
				if (other == PBRepProximityProfile.getDefaultInstance()) return this;
				// Only fields present in other overwrite. If the builder has scanPeriod 10 and
				// other lacks scanPeriod, it stays 10; if other has it, other's value wins.
				if (other.hasProximityId()) {
					setProximityId(other.getProximityId());
				}
				if (other.hasLabel()) {
					// getLabel decodes a wire ByteString, and setLabel then stores the String form
					// in the builder.
					setLabel(other.getLabel());
				}
				if (other.hasIsEnabled()) {
					setIsEnabled(other.getIsEnabled());
				}
				if (other.hasFarDbmThreshold()) {
					setFarDbmThreshold(other.getFarDbmThreshold());
				}
				if (other.hasNearDbmThreshold()) {
					setNearDbmThreshold(other.getNearDbmThreshold());
				}
				if (other.hasImmediateDbmThreshold()) {
					setImmediateDbmThreshold(other.getImmediateDbmThreshold());
				}
				if (other.hasInTimer()) {
					setInTimer(other.getInTimer());
				}
				if (other.hasOutTimer()) {
					setOutTimer(other.getOutTimer());
				}
				if (other.hasScanPeriod()) {
					setScanPeriod(other.getScanPeriod());
				}
				if (other.hasScanDuration()) {
					setScanDuration(other.getScanDuration());
				}
				if (other.hasAreOldAndroidDisabled()) {
					setAreOldAndroidDisabled(other.getAreOldAndroidDisabled());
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
				return this;
			}

			/**
			 * Runs the same eleven required-field checks as the message but without caching,
			 * because builder fields keep changing.
			 */
			public final boolean isInitialized() {
				if (!hasProximityId()) {

					return false;
				}
				if (!hasLabel()) {

					return false;
				}
				if (!hasIsEnabled()) {

					return false;
				}
				if (!hasFarDbmThreshold()) {

					return false;
				}
				if (!hasNearDbmThreshold()) {

					return false;
				}
				if (!hasImmediateDbmThreshold()) {

					return false;
				}
				if (!hasInTimer()) {

					return false;
				}
				if (!hasOutTimer()) {

					return false;
				}
				if (!hasScanPeriod()) {

					return false;
				}
				if (!hasScanDuration()) {

					return false;
				}
				if (!hasAreOldAndroidDisabled()) {

					return false;
				}
				return true;
			}

			/**
			 * Reads tags until the input ends, assigning each known field and setting its bit. A
			 * field seen twice keeps the last value read.
			 */
			public PBRepProximityProfileBuilder mergeFrom(
					CodedInputStream input,
					ExtensionRegistryLite extensionRegistry)
							throws IOException {
				while (true) {
					// A tag is (field number << 3) | wire type; 0 is returned at end of input and
					// ends the loop.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						return this;
					default: {
						// Unknown or unmatched tags go to parseUnknownField. A false return stops
						// parsing and leaves the builder with what was read so far.
						if (!parseUnknownField(input, extensionRegistry, tag)) {
							return this;
						}
						break;
					}
					// Tag 8 is 1 << 3 | 0, a varint for field 1.
					case 8: {
						bitField0 |= 0x00000001;
						proximityId_ = input.readInt32();
						break;
					}
					// Tag 18 is 2 << 3 | 2, length-delimited; the bytes are stored raw and decoded
					// later by getLabel on the built message.
					case 18: {
						bitField0 |= 0x00000002;
						label_ = input.readBytes();
						break;
					}
					// Tag 24 is 3 << 3 | 0, a varint read as a bool.
					case 24: {
						bitField0 |= 0x00000004;
						isEnabled_ = input.readBool();
						break;
					}
					case 32: {
						bitField0 |= 0x00000008;
						farDbmThreshold_ = input.readInt32();
						break;
					}
					case 40: {
						bitField0 |= 0x00000010;
						nearDbmThreshold_ = input.readInt32();
						break;
					}
					case 48: {
						bitField0 |= 0x00000020;
						immediateDbmThreshold_ = input.readInt32();
						break;
					}
					case 56: {
						bitField0 |= 0x00000040;
						inTimer_ = input.readInt32();
						break;
					}
					case 64: {
						bitField0 |= 0x00000080;
						outTimer_ = input.readInt32();
						break;
					}
					case 72: {
						bitField0 |= 0x00000100;
						scanPeriod_ = input.readInt32();
						break;
					}
					case 80: {
						bitField0 |= 0x00000200;
						scanDuration_ = input.readInt32();
						break;
					}
					case 88: {
						bitField0 |= 0x00000400;
						areOldAndroidDisabled_ = input.readBool();
						break;
					}
					// Tag 98 is 12 << 3 | 2, so extra1 is read as raw bytes like label.
					case 98: {
						bitField0 |= 0x00000800;
						extra1_ = input.readBytes();
						break;
					}
					case 106: {
						bitField0 |= 0x00001000;
						extra2_ = input.readBytes();
						break;
					}
					case 114: {
						bitField0 |= 0x00002000;
						extra3_ = input.readBytes();
						break;
					}
					// Tag 125 is 15 << 3 | 5, a fixed 32-bit value read as a float.
					case 125: {
						bitField0 |= 0x00004000;
						fExtra1_ = input.readFloat();
						break;
					}
					}
				}
			}

			/**
			 * Uses the same bit layout as the message's bitField0_, and buildPartialProfile copies
			 * it there.
			 */
			private int bitField0;

			// required int32 proximityId = 1;
			private int proximityId_ ;
			/**
			 * <code>required int32 proximityId = 1;</code>
			 */
			public boolean hasProximityId() {
				return ((bitField0 & 0x00000001) == 0x00000001);
			}
			/**
			 * <code>required int32 proximityId = 1;</code>
			 */
			public PBRepProximityProfileBuilder setProximityId(int value) {
				// Each setter sets the field's bit, stores the value and returns this so that
				// calls can be chained.
				bitField0 |= 0x00000001;
				proximityId_ = value;

				return this;
			}

			// required string label = 2;
			private Object label_ = "";
			/**
			 * <code>required string label = 2;</code>
			 */
			public boolean hasLabel() {
				return ((bitField0 & 0x00000002) == 0x00000002);
			}
			/**
			 * <code>required string label = 2;</code>
			 */
			public PBRepProximityProfileBuilder setLabel(String value) {
				// The null check runs before the bit is set, so a rejected call leaves the builder
				// unchanged.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00000002;
				label_ = value;

				return this;
			}

			// required bool isEnabled = 3;
			private boolean isEnabled_ ;
			/**
			 * <code>required bool isEnabled = 3;</code>
			 */
			public boolean hasIsEnabled() {
				return ((bitField0 & 0x00000004) == 0x00000004);
			}
			/**
			 * <code>required bool isEnabled = 3;</code>
			 */
			public PBRepProximityProfileBuilder setIsEnabled(boolean value) {
				bitField0 |= 0x00000004;
				isEnabled_ = value;

				return this;
			}

			// required int32 farDbmThreshold = 4;
			private int farDbmThreshold_ ;
			/**
			 * <code>required int32 farDbmThreshold = 4;</code>
			 */
			public boolean hasFarDbmThreshold() {
				return ((bitField0 & 0x00000008) == 0x00000008);
			}
			/**
			 * <code>required int32 farDbmThreshold = 4;</code>
			 */
			public PBRepProximityProfileBuilder setFarDbmThreshold(int value) {
				bitField0 |= 0x00000008;
				farDbmThreshold_ = value;

				return this;
			}

			// required int32 nearDbmThreshold = 5;
			private int nearDbmThreshold_ ;
			/**
			 * <code>required int32 nearDbmThreshold = 5;</code>
			 */
			public boolean hasNearDbmThreshold() {
				return ((bitField0 & 0x00000010) == 0x00000010);
			}
			/**
			 * <code>required int32 nearDbmThreshold = 5;</code>
			 */
			public PBRepProximityProfileBuilder setNearDbmThreshold(int value) {
				bitField0 |= 0x00000010;
				nearDbmThreshold_ = value;

				return this;
			}

			// required int32 immediateDbmThreshold = 6;
			private int immediateDbmThreshold_ ;
			/**
			 * <code>required int32 immediateDbmThreshold = 6;</code>
			 */
			public boolean hasImmediateDbmThreshold() {
				return ((bitField0 & 0x00000020) == 0x00000020);
			}
			/**
			 * <code>required int32 immediateDbmThreshold = 6;</code>
			 */
			public PBRepProximityProfileBuilder setImmediateDbmThreshold(int value) {
				bitField0 |= 0x00000020;
				immediateDbmThreshold_ = value;

				return this;
			}

			// required int32 inTimer = 7;
			private int inTimer_ ;
			/**
			 * <code>required int32 inTimer = 7;</code>
			 */
			public boolean hasInTimer() {
				return ((bitField0 & 0x00000040) == 0x00000040);
			}
			/**
			 * <code>required int32 inTimer = 7;</code>
			 */
			public PBRepProximityProfileBuilder setInTimer(int value) {
				bitField0 |= 0x00000040;
				inTimer_ = value;

				return this;
			}

			// required int32 outTimer = 8;
			private int outTimer_ ;
			/**
			 * <code>required int32 outTimer = 8;</code>
			 */
			public boolean hasOutTimer() {
				return ((bitField0 & 0x00000080) == 0x00000080);
			}
			/**
			 * <code>required int32 outTimer = 8;</code>
			 */
			public PBRepProximityProfileBuilder setOutTimer(int value) {
				bitField0 |= 0x00000080;
				outTimer_ = value;

				return this;
			}

			// required int32 scanPeriod = 9;
			private int scanPeriod_ ;
			/**
			 * <code>required int32 scanPeriod = 9;</code>
			 */
			public boolean hasScanPeriod() {
				return ((bitField0 & 0x00000100) == 0x00000100);
			}
			/**
			 * <code>required int32 scanPeriod = 9;</code>
			 */
			public PBRepProximityProfileBuilder setScanPeriod(int value) {
				bitField0 |= 0x00000100;
				scanPeriod_ = value;

				return this;
			}

			// required int32 scanDuration = 10;
			private int scanDuration_ ;
			/**
			 * <code>required int32 scanDuration = 10;</code>
			 */
			public boolean hasScanDuration() {
				return ((bitField0 & 0x00000200) == 0x00000200);
			}
			/**
			 * <code>required int32 scanDuration = 10;</code>
			 */
			public PBRepProximityProfileBuilder setScanDuration(int value) {
				bitField0 |= 0x00000200;
				scanDuration_ = value;

				return this;
			}

			// required bool areOldAndroidDisabled = 11;
			private boolean areOldAndroidDisabled_ ;
			/**
			 * <code>required bool areOldAndroidDisabled = 11;</code>
			 */
			public boolean hasAreOldAndroidDisabled() {
				return ((bitField0 & 0x00000400) == 0x00000400);
			}
			/**
			 * <code>required bool areOldAndroidDisabled = 11;</code>
			 */
			public PBRepProximityProfileBuilder setAreOldAndroidDisabled(boolean value) {
				bitField0 |= 0x00000400;
				areOldAndroidDisabled_ = value;

				return this;
			}

			// optional string extra1 = 12;
			private Object extra1_ = "";
			/**
			 * <code>optional string extra1 = 12;</code>
			 */
			public PBRepProximityProfileBuilder setExtra1(String value) {
				// Rejects null the same way as setLabel, then marks optional field 12 present.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00000800;
				extra1_ = value;

				return this;
			}

			// optional string extra2 = 13;
			private Object extra2_ = "";
			/**
			 * <code>optional string extra2 = 13;</code>
			 */
			public PBRepProximityProfileBuilder setExtra2(String value) {
				// Rejects null before marking optional field 13 present.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00001000;
				extra2_ = value;

				return this;
			}

			// optional string extra3 = 14;
			private Object extra3_ = "";
			/**
			 * <code>optional string extra3 = 14;</code>
			 */
			public PBRepProximityProfileBuilder setExtra3(String value) {
				// Rejects null before marking optional field 14 present.
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00002000;
				extra3_ = value;

				return this;
			}

			// optional float fExtra1 = 15;
			private float fExtra1_ ;
			/**
			 * <code>optional float fExtra1 = 15;</code>
			 */
			public PBRepProximityProfileBuilder setFExtra1(float value) {
				// Any float, including NaN or 0, marks field 15 present and is written as 4 bytes.
				bitField0 |= 0x00004000;
				fExtra1_ = value;

				return this;
			}
		}

	}

	/**
	 * Shared interface implemented by both the message and its builder; it declares nothing beyond
	 * MessageLiteOrBuilder.
	 */
	public interface ProximityProfileOrBuilder extends MessageLiteOrBuilder {
	}
}
