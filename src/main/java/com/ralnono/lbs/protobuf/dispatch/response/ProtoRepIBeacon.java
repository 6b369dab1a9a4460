/*
 * Defines a protocol buffers lite message for one beacon record with eleven fields, of which
 * beaconId and uuid are required, plus its builder. Data enters through the builder's setters or
 * its stream parser, each of which stores a value and sets a presence bit in the builder's own
 * bitField0_. buildPartialRaw then copies the values and bits into a new message, and buildChecked
 * also rejects a message that lacks either required field. A message writes only the fields whose
 * bits are set, in field-number order, after getSerializedSize has cached the byte count. String
 * fields are held as either a String or a ByteString and are converted on demand, with the
 * converted form cached.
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
 * Holder type with no state of its own; it only groups the message, its builder and the shared
 * interface.
 */
public final class ProtoRepIBeacon {

	/**
	 * Protobuf type {@code PBRepIBeacon}
	 */
	public static final class PBRepIBeacon extends	GeneratedMessageLite implements PBRepIBeaconOrBuilder {
		
		
		/**
		 * Returns the shared default instance regardless of which message receives the call.
		 */
		@Override
		public MessageLite getDefaultInstanceForType() {
			return getDefaultBeacon();
		}
		
		@Override
		public MessageLite.Builder newBuilderForType() {
			return createBuilder();
		}
		
		@Override
		public MessageLite.Builder toBuilder() {
			return copyToBuilder();
		}
		
		// Use PBRepIBeacon.newBuilder() to construct.
		private PBRepIBeacon(PBRepIBeaconBuilder builder) {
			super(builder);
		}
		
		/**
		 * Leaves every field at its Java default (null strings, zero numbers) and bitField0_ at
		 * zero; only the default instance is built this way, and initFields must run on it
		 * afterwards.
		 */
		private PBRepIBeacon(boolean noInit) {
		}

		private static final PBRepIBeacon defaultInstance = new PBRepIBeacon(true);

		static {
			// Replaces the null string fields with "" so that getters on the default instance
			// never see null; no presence bit is set, so every has method on it returns false.
			defaultInstance.initFields();
		}
		
		public static PBRepIBeacon getDefaultInstance() {
			return defaultInstance;
		}

		/**
		 * Instance method that returns the same shared singleton as getDefaultInstance.
		 */
		public PBRepIBeacon getDefaultBeacon() {
			return defaultInstance;
		}

		/**
		 * Presence bits, where field number n uses bit 1 << (n - 1): beaconId is 0x001, uuid is
		 * 0x004 and fExtra1 is 0x400. A clear bit means the getter returns the field's default.
		 */
		private int bitField0_;

		// required int32 beaconId = 1;
		public boolean hasBeaconId() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}
		
		public int getBeaconId() {
			return beaconId_;
		}
		
		private int beaconId_;
		// optional string label = 2;
		private Object label_;

		public boolean hasLabel() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}
		
		/**
		 * A String is returned as it is. A ByteString taken from the wire is decoded as UTF-8, and
		 * the String replaces the bytes only when they are valid UTF-8. Invalid bytes therefore
		 * stay as they are for re-serialization and are decoded again on every call.
		 */
		public String getLabel() {
			Object ref = label_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					label_ = s;
				}
				return s;
			}
		}

		/**
		 * Works the other way from getLabel: a String is encoded to UTF-8 once and the ByteString
		 * replaces it, so writeTo and getSerializedSize do not encode it again. The field may
		 * switch between the two forms as the getters are called.
		 */
		private ByteString getLabelBytes() {
			Object ref = label_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				label_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}

		// required string uuid = 3;
		private Object uuid_;

		public boolean hasUuid() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		/**
		 * Same lazy decode-and-cache rule as getLabel; uuid is one of the two fields that
		 * isInitialized requires.
		 */
		public String getUuid() {
			Object ref = uuid_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					uuid_ = s;
				}
				return s;
			}
		}
		private ByteString getUuidBytes() {
			Object ref = uuid_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				uuid_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}
		
		// optional int32 major = 4;
		private int major_;

		public boolean hasMajor() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		public int getMajor() {
			return major_;
		}
		
		// optional int32 minor = 5;
		private int minor_;

		public boolean hasMinor() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		public int getMinor() {
			return minor_;
		}
		
		// optional string customId = 6;
		private Object customId_;

		public boolean hasCustomId() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		/**
		 * Same decode-and-cache rule as getLabel, applied to customId_.
		 */
		public String getCustomId() {
			Object ref = customId_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					customId_ = s;
				}
				return s;
			}
		}
		private ByteString getCustomIdBytes() {
			Object ref = customId_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				customId_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}
		
		// optional int32 siteId = 7;
		private int siteId_;

		public boolean hasSiteId() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}

		public int getSiteId() {
			return siteId_;
		}
		
		// optional string extra1 = 8;
		private Object extra1_;

		public boolean hasExtra1() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}

		/**
		 * extra1_, extra2_ and extra3_ each follow the same String or ByteString caching as
		 * label_.
		 */
		public String getExtra1() {
			Object ref = extra1_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					extra1_ = s;
				}
				return s;
			}
		}
		private ByteString getExtra1Bytes() {
			Object ref = extra1_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				extra1_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}
		
		// optional string extra2 = 9;
		private Object extra2_;

		public boolean hasExtra2() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}

		public String getExtra2() {
			Object ref = extra2_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					extra2_ = s;
				}
				return s;
			}
		}
		private ByteString getExtra2Bytes() {
			Object ref = extra2_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				extra2_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}
		
		// optional string extra3 = 10;
		private Object extra3_;

		public boolean hasExtra3() {
			return ((bitField0_ & 0x00000200) == 0x00000200);
		}

		public String getExtra3() {
			Object ref = extra3_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				ByteString bs = (ByteString) ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					extra3_ = s;
				}
				return s;
			}
		}
		private ByteString getExtra3Bytes() {
			Object ref = extra3_;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String) ref);
				extra3_ = b;
				return b;
			} else {
				return (ByteString) ref;
			}
		}
		
		// optional float fExtra1 = 11;
		private float fExtra1_;

		public boolean hasFExtra1() {
			return ((bitField0_ & 0x00000400) == 0x00000400);
		}

		public float getFExtra1() {
			return fExtra1_;
		}
		
		/**
		 * Called only from the static initializer for the default instance; built messages instead
		 * get their values from the builder's fields.
		 */
		private void initFields() {
			beaconId_ = 0;
			label_ = "";
			uuid_ = "";
			major_ = 0;
			minor_ = 0;
			customId_ = "";
			siteId_ = 0;
			extra1_ = "";
			extra2_ = "";
			extra3_ = "";
			fExtra1_ = 0F;
		}
		
		/**
		 * Tri-state cache: -1 not yet computed, 0 missing a required field, 1 complete.
		 */
		private byte memoizedIsInitialized = -1;
		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;
			
			// Only presence is checked. A beaconId of 0 or an empty uuid still counts as set if
			// its bit is on.
			if (!hasBeaconId()) {
				memoizedIsInitialized = 0;
				return false;
			}
			if (!hasUuid()) {
				memoizedIsInitialized = 0;
				return false;
			}
			memoizedIsInitialized = 1;
			return true;
		}
		
		@Override
		public void writeTo(CodedOutputStream output)
				throws IOException {
			// Fills memoizedSerializedSize and, as a side effect, converts each present string
			// field to its cached ByteString, so the writes below reuse those bytes.
			getSerializedSize();
			// Fields are written in ascending field-number order. Unset fields are skipped even
			// when they hold a non-default value.
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeInt32(1, beaconId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, getLabelBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeBytes(3, getUuidBytes());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeInt32(4, major_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeInt32(5, minor_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeBytes(6, getCustomIdBytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeInt32(7, siteId_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeBytes(8, getExtra1Bytes());
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeBytes(9, getExtra2Bytes());
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				output.writeBytes(10, getExtra3Bytes());
			}
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				output.writeFloat(11, fExtra1_);
			}
		}

		/**
		 * Computed once and never reset, so it relies on the field values staying as
		 * buildPartialRaw left them.
		 */
		private int memoizedSerializedSize = -1;
		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;
			
			size = 0;
			// Each entry counts tag bytes plus value bytes. For example, beaconId 300 gives 1 tag
			// byte plus the 2-byte varint 0xAC 0x02, which is 3. A negative int32 takes a 10-byte
			// varint.
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				size += CodedOutputStream
						.computeInt32Size(1, beaconId_);
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream
						.computeBytesSize(2, getLabelBytes());
			}
			// A length-delimited field costs tag + length varint + payload, so a 36-character
			// ASCII uuid adds 1 + 1 + 36 = 38.
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream
						.computeBytesSize(3, getUuidBytes());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream
						.computeInt32Size(4, major_);
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream
						.computeInt32Size(5, minor_);
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream
						.computeBytesSize(6, getCustomIdBytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream
						.computeInt32Size(7, siteId_);
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				size += CodedOutputStream
						.computeBytesSize(8, getExtra1Bytes());
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += CodedOutputStream
						.computeBytesSize(9, getExtra2Bytes());
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				size += CodedOutputStream
						.computeBytesSize(10, getExtra3Bytes());
			}
			// A float is always fixed width: 1 tag byte plus 4 data bytes, so 5.
			if (((bitField0_ & 0x00000400) == 0x00000400)) {
				size += CodedOutputStream
						.computeFloatSize(11, fExtra1_);
			}
			memoizedSerializedSize = size;
			return size;
		}
		
		private static final long serialVersionUID = 0L;
		@Override
		protected Object writeReplace()
				throws ObjectStreamException {
			// Java serialization is handed to the superclass unchanged.
			return super.writeReplace();
		}
		
		public static PBRepIBeaconBuilder newBuilder() {
			return PBRepIBeaconBuilder.create();
		}
		
		public PBRepIBeaconBuilder createBuilder() {
			return newBuilder();
		}
		
		/**
		 * Returns a fresh builder seeded with the prototype's set fields. The default instance as
		 * prototype yields an empty builder because mergeFromBeacon returns early for it.
		 */
		public static PBRepIBeaconBuilder newBuilder(
				PBRepIBeacon prototype) {
			return newBuilder().mergeFromBeacon(prototype);
		}
		
		public PBRepIBeaconBuilder copyToBuilder() {
			return newBuilder(this);
		}
		
		/**
		 * Protobuf type {@code PBRepIBeacon}
		 */
		public static final class PBRepIBeaconBuilder	extends
		GeneratedMessageLite.Builder<PBRepIBeacon, PBRepIBeaconBuilder>	implements PBRepIBeaconOrBuilder {
			private PBRepIBeaconBuilder() {
				maybeForceBuilderInitialization();
			}
			
			private void maybeForceBuilderInitialization() {
			}
			
			private static PBRepIBeaconBuilder create() {
				return new PBRepIBeaconBuilder();
			}
			
			@Override
			public PBRepIBeaconBuilder clear() {
				// Each field goes back to its default and its presence bit is cleared, so
				// afterwards isInitialized is false until beaconId and uuid are set again.
				super.clear();
				beaconId_ = 0;
				bitField0_ = (bitField0_ & ~0x00000001);
				label_ = "";
				bitField0_ = (bitField0_ & ~0x00000002);
				uuid_ = "";
				bitField0_ = (bitField0_ & ~0x00000004);
				major_ = 0;
				bitField0_ = (bitField0_ & ~0x00000008);
				minor_ = 0;
				bitField0_ = (bitField0_ & ~0x00000010);
				customId_ = "";
				bitField0_ = (bitField0_ & ~0x00000020);
				siteId_ = 0;
				bitField0_ = (bitField0_ & ~0x00000040);
				extra1_ = "";
				bitField0_ = (bitField0_ & ~0x00000080);
				extra2_ = "";
				bitField0_ = (bitField0_ & ~0x00000100);
				extra3_ = "";
				bitField0_ = (bitField0_ & ~0x00000200);
				fExtra1_ = 0F;
				bitField0_ = (bitField0_ & ~0x00000400);
				return this;
			}
			
			@Override
			public PBRepIBeaconBuilder clone() {
				// Takes an unchecked snapshot and merges it into a new builder. Only fields whose
				// bits are set carry over, and string values arrive as decoded Strings.
				return create().mergeFromBeacon(buildPartialRaw());
			}
			
			@Override
			public PBRepIBeacon getDefaultInstanceForType() {
				return PBRepIBeacon.getDefaultInstance();
			}
			
			@Override
			public MessageLite build() {
				// Unlike buildPartial, this throws when beaconId or uuid has not been set.
				return buildChecked();
			}

			@Override
			public MessageLite buildPartial() {
				return buildPartialRaw();
			}

			@Override
			public PBRepIBeaconBuilder mergeFrom(PBRepIBeacon other) {
				return mergeFromBeacon(other);
			}
			
			public PBRepIBeacon buildChecked() {
				PBRepIBeacon result = buildPartialRaw();
				if (!result.isInitialized()) {
					// newUninitializedMessageException comes from the library builder base class;
					// the exception is thrown here rather than returned, so no partial message
					// escapes.
					throw newUninitializedMessageException(result);
				}
				return result;
			}
			
			public PBRepIBeacon buildPartialRaw() {
				PBRepIBeacon result = new PBRepIBeacon(this);
				// Values are copied whether or not their bits are set, but only set bits go into
				// to_bitField0_. An unset field therefore keeps the builder's value yet reports
				// has false and is left out of serialization.
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
					to_bitField0_ |= 0x00000001;
				}
				result.beaconId_ = beaconId_;
				if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
					to_bitField0_ |= 0x00000002; 
				}
				// The String or ByteString object is shared with the message rather than copied;
				// later setter calls replace the builder's reference and do not alter it.
				result.label_ = label_;
				if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
					to_bitField0_ |= 0x00000004;
				}
				result.uuid_ = uuid_;
				if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
					to_bitField0_ |= 0x00000008;
				}
				result.major_ = major_;
				if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
					to_bitField0_ |= 0x00000010;
				}
				result.minor_ = minor_;
				if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
					to_bitField0_ |= 0x00000020;
				}
				result.customId_ = customId_;
				if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
					to_bitField0_ |= 0x00000040;
				}
				result.siteId_ = siteId_;
				if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
					to_bitField0_ |= 0x00000080;
				}
				result.extra1_ = extra1_;
				if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
					to_bitField0_ |= 0x00000100;
				}
				result.extra2_ = extra2_;
				if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
					to_bitField0_ |= 0x00000200;
				}
				result.extra3_ = extra3_;
				if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
					to_bitField0_ |= 0x00000400;
				}
				result.fExtra1_ = fExtra1_;
				result.bitField0_ = to_bitField0_;
				return result;
			}
			
			public PBRepIBeaconBuilder mergeFromBeacon(PBRepIBeacon other) {
				// The identity check skips the default instance, which has no set fields anyway.
				if (other == PBRepIBeacon.getDefaultInstance())
					return this;
				// Only fields set in other overwrite this builder; its other fields keep their
				// current values and bits. Each string passes through the getter, so a ByteString
				// from other arrives decoded.
				if (other.hasBeaconId()) {
					setBeaconId(other.getBeaconId());
				}
				if (other.hasLabel()) {
					setLabel(other.getLabel());
				}
				if (other.hasUuid()) {
					setUuid(other.getUuid());
				}
				if (other.hasMajor()) {
					setMajor(other.getMajor());
				}
				if (other.hasMinor()) {
					setMinor(other.getMinor());
				}
				if (other.hasCustomId()) {
					setCustomId(other.getCustomId());
				}
				if (other.hasSiteId()) {
					setSiteId(other.getSiteId());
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
			
			@Override
			public final boolean isInitialized() {
				// Not cached like the message's version, because the builder's fields can still
				// change between calls.
				if (!hasBeaconId()) {
					return false;
				}
				if (!hasUuid()) {
					return false;
				}
				return true;
			}
			
			@Override
			public PBRepIBeaconBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
					throws IOException {
				boolean done = false;
				while (!done) {
					// Each tag is (field number << 3) | wire type. For example, 8 is field 1 as a
					// varint, 18 is field 2 as length-delimited and 93 is field 11 as a 32-bit
					// fixed value. readTag returns 0 at the end of input, which ends the loop.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						done = true;
						break;
					default: {
						// Tags that are not listed are handed to the library. A false return, such
						// as for an end-group tag, ends parsing without error.
						if (!parseUnknownField(input, extensionRegistry, tag)) {
							done = true;
						}
						break;
					}
					case 8: {
						// If a field number appears more than once, the last value read wins,
						// because each case simply overwrites.
						bitField0_ |= 0x00000001;
						beaconId_ = input.readInt32();
						break;
					}
					case 18: {
						bitField0_ |= 0x00000002;
						// Raw bytes are stored without UTF-8 checking; decoding is left to the
						// message's getters after build.
						label_ = input.readBytes();
						break;
					}
					case 26: {
						bitField0_ |= 0x00000004;
						uuid_ = input.readBytes();
						break;
					}
					case 32: {
						bitField0_ |= 0x00000008;
						major_ = input.readInt32();
						break;
					}
					case 40: {
						bitField0_ |= 0x00000010;
						minor_ = input.readInt32();
						break;
					}
					case 50: {
						bitField0_ |= 0x00000020;
						customId_ = input.readBytes();
						break;
					}
					case 56: {
						bitField0_ |= 0x00000040;
						siteId_ = input.readInt32();
						break;
					}
					case 66: {
						bitField0_ |= 0x00000080;
						extra1_ = input.readBytes();
						break;
					}
					case 74: {
						bitField0_ |= 0x00000100;
						extra2_ = input.readBytes();
						break;
					}
					case 82: {
						bitField0_ |= 0x00000200;
						extra3_ = input.readBytes();
						break;
					}
					// Wire type 5 is a fixed 4-byte value, read here as an IEEE float.
					case 93: {
						bitField0_ |= 0x00000400;
						fExtra1_ = input.readFloat();
						break;
					}
					}
				}
				return this;
			}
			
			/**
			 * Uses the same bit layout as the message's bitField0_; buildPartialRaw copies these
			 * bits across.
			 */
			private int bitField0_;
			
			// required int32 beaconId = 1;
			private int beaconId_;

			public boolean hasBeaconId() {
				return ((bitField0_ & 0x00000001) == 0x00000001);
			}

			public PBRepIBeaconBuilder setBeaconId(int value) {
				bitField0_ |= 0x00000001;
				beaconId_ = value;
				return this;
			}
			
			// optional string label = 2;
			private Object label_ = "";

			public PBRepIBeaconBuilder setLabel(String value) {
				// The check throws before the presence bit is set, so a rejected call leaves the
				// builder unchanged.
				if (value == null) {
					throw new NullPointerException();
				} 		  
				bitField0_ |= 0x00000002;
				label_ = value;
				return this;
			}
			
			// required string uuid = 3;
			private Object uuid_ = "";

			public boolean hasUuid() {
				return ((bitField0_ & 0x00000004) == 0x00000004);
			}

			public PBRepIBeaconBuilder setUuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				} 		  
				bitField0_ |= 0x00000004;
				uuid_ = value;
				return this;
			}

			// optional int32 major = 4;
			private int major_;

			/**
			 * Setting any value, including 0, marks the field present, so it is then written out.
			 */
			public PBRepIBeaconBuilder setMajor(int value) {
				bitField0_ |= 0x00000008;
				major_ = value;
				return this;
			}
			
			// optional int32 minor = 5;
			private int minor_;

			public PBRepIBeaconBuilder setMinor(int value) {
				bitField0_ |= 0x00000010;
				minor_ = value;
				return this;
			}
			
			// optional string customId = 6;
			private Object customId_ = "";

			public PBRepIBeaconBuilder setCustomId(String value) {
				if (value == null) {
					throw new NullPointerException();
				} 		  
				bitField0_ |= 0x00000020;
				customId_ = value;
				return this;
			}
			
			// optional int32 siteId = 7;
			private int siteId_;

			public PBRepIBeaconBuilder setSiteId(int value) {
				bitField0_ |= 0x00000040;
				siteId_ = value;
				return this;
			}
			
			// optional string extra1 = 8;
			private Object extra1_ = "";

			public PBRepIBeaconBuilder setExtra1(String value) {
				if (value == null) {
					throw new NullPointerException();
				} 		  
				bitField0_ |= 0x00000080;
				extra1_ = value;
				return this;
			}
			
			// optional string extra2 = 9;
			private Object extra2_ = "";

			public PBRepIBeaconBuilder setExtra2(String value) {
				if (value == null) {
					throw new NullPointerException();
				} 		  
				bitField0_ |= 0x00000100;
				extra2_ = value;
				return this;
			}
			
			// optional string extra3 = 10;
			private Object extra3_ = "";

			public PBRepIBeaconBuilder setExtra3(String value) {
				if (value == null) {
					throw new NullPointerException();
				} 		  
				bitField0_ |= 0x00000200;
				extra3_ = value;
				return this;
			}
			
			// optional float fExtra1 = 11;
			private float fExtra1_ ;

			/**
			 * The bit is set even for 0F, so an explicit zero is serialized as 5 bytes rather than
			 * omitted.
			 */
			public PBRepIBeaconBuilder setFExtra1(float value) {
				bitField0_ |= 0x00000400;
				fExtra1_ = value;
				
				return this;
			}
		}
	}
	
	/**
	 * Shared supertype of the message and its builder. It adds nothing to MessageLiteOrBuilder, so
	 * field access goes through the concrete classes.
	 */
	public interface PBRepIBeaconOrBuilder extends MessageLiteOrBuilder {
	

	}
}
