/*
 * Defines a protocol-buffers lite message and the Builder that creates it. The message has one
 * required string (lang), eight optional strings, one optional float and a repeated list of nested
 * package messages. Values reach a Builder through its setters, through mergeFrom parsing a
 * CodedInputStream tag by tag, or through mergeContent from another message. buildPartial copies
 * those values into a new message and translates the builder's presence bits into the message's
 * bitField0_, and build also enforces isInitialized. On the message side, string fields switch
 * lazily between String and ByteString forms. getSerializedSize memoizes the size, and writeTo
 * emits the present fields in field-number order.
 */
package com.ralnono.lbs.protobuf.dispatch.response.init;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Outer holder with no state of its own; it only nests the message class and its marker interface.
 */
public final class ProtoRepDispatchInitRootContent {
	
	/**
	 * Created only by Builder.buildPartial or as the shared default instance. After creation the
	 * only writes are lazy caches: string and byte forms, the memoized size and the memoized
	 * initialized flag.
	 */
	public static final class PBRepDispatchInitRootContent extends
			GeneratedMessageLite implements
			PBRepDispatchInitRootContentOrBuilder {
		private static final long serialVersionUID = 0L;

		// Use newBuilder() to construct.
		private PBRepDispatchInitRootContent(Builder builder) {
			super(builder);
		}

		/**
		 * Used only for defaultInstance. It bypasses the builder, so every field is null until the
		 * static block runs initFields.
		 */
		private PBRepDispatchInitRootContent(boolean noInit) {
		}

		private static final PBRepDispatchInitRootContent defaultInstance = new PBRepDispatchInitRootContent(
				true);

		static {
			// Without this, the default instance's string fields would be null and getLang would
			// throw on bs.toStringUtf8. Afterwards every getter returns an empty string, an empty
			// list or 0, and every has method returns false because bitField0_ stays 0.
			defaultInstance.initFields();
		}

		public static PBRepDispatchInitRootContent getDefaultInstance() {
			return defaultInstance;
		}

		public PBRepDispatchInitRootContent getDefault() {
			return defaultInstance;
		}

		@Override
		public MessageLite getDefaultInstanceForType() {
			return getDefault();
		}

		@Override
		public MessageLite.Builder newBuilderForType() {
			return createBuilder();
		}

		@Override
		public MessageLite.Builder toBuilder() {
			return copyToBuilder();
		}

		/**
		 * Message presence bits: 0x1 lang, 0x2 contentServer, 0x4 mapsServer, 0x8 lbsServer, 0x10
		 * extra1, 0x20 extra2, 0x40 extra3, 0x80 fExtra1, 0x100 analyticsServer, 0x200
		 * gamingServer. The packages list has no bit; an empty list means absent. Only
		 * buildPartial assigns this field.
		 */
		private int bitField0_;
		// required string lang = 1;
		private Object lang_;

		public boolean hasLang() {
			return ((bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * Parsed values arrive as a ByteString and are decoded here. The decoded String is cached
		 * back into lang_ only when the bytes are valid UTF-8, so invalid input is decoded again
		 * on every call and comes back with replacement characters.
		 */
		public String getLang() {
			Object ref = lang_;
			if (ref instanceof String) {
				return (String)ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					lang_ = s;
				}
				return s;
			}
		}

		/**
		 * The inverse cache: a String is encoded to UTF-8 once and the bytes replace it, so later
		 * size and write passes reuse the bytes. A later getLang call turns the field back into a
		 * String.
		 */
		private com.google.protobuf.ByteString getLangBytes() {
			Object ref = lang_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String)ref);
				lang_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString)ref;
			}
		}

		// optional string contentServer = 2;
		private Object contentServer_;

		public boolean hasContentServer() {
			return ((bitField0_ & 0x00000002) == 0x00000002);
		}

		/**
		 * Same lazy String and ByteString caching as getLang.
		 */
		public String getContentServer() {
			Object ref = contentServer_;
			if (ref instanceof String) {
				return (String)ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					contentServer_ = s;
				}
				return s;
			}
		}

		private com.google.protobuf.ByteString getContentServerBytes() {
			Object ref = contentServer_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String)ref);
				contentServer_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString)ref;
			}
		}

		// optional string mapsServer = 3;
		private Object mapsServer_;

		public boolean hasMapsServer() {
			return ((bitField0_ & 0x00000004) == 0x00000004);
		}

		/**
		 * Same lazy String and ByteString caching as getLang.
		 */
		public String getMapsServer() {
			Object ref = mapsServer_;
			if (ref instanceof String) {
				return (String)ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					mapsServer_ = s;
				}
				return s;
			}
		}

		private com.google.protobuf.ByteString getMapsServerBytes() {
			Object ref = mapsServer_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String)ref);
				mapsServer_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString)ref;
			}
		}

		// optional string lbsServer = 4;
		private Object lbsServer_;

		public boolean hasLbsServer() {
			return ((bitField0_ & 0x00000008) == 0x00000008);
		}

		/**
		 * Same lazy String and ByteString caching as getLang.
		 */
		public String getLbsServer() {
			Object ref = lbsServer_;
			if (ref instanceof String) {
				return (String)ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					lbsServer_ = s;
				}
				return s;
			}
		}

		private com.google.protobuf.ByteString getLbsServerBytes() {
			Object ref = lbsServer_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String)ref);
				lbsServer_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString)ref;
			}
		}

		// repeated .PBRepRalnonoPackage packages = 5;
		private java.util.List<ProtoRepRalnonoPackage.PBRepRalnonoPackage> packages_;

		/**
		 * Returns the stored list itself, not a copy. For a built message it is the empty list, a
		 * list adopted through mergeContent, or a list that buildPartial wrapped as unmodifiable.
		 */
		public java.util.List<ProtoRepRalnonoPackage.PBRepRalnonoPackage> getPackagesList() {
			return packages_;
		}

		public int getPackagesCount() {
			return packages_.size();
		}

		/**
		 * Throws IndexOutOfBoundsException for an index outside 0 to getPackagesCount() - 1.
		 */
		public ProtoRepRalnonoPackage.PBRepRalnonoPackage getPackages(int index) {
			return packages_.get(index);
		}

		// optional string extra1 = 6;
		private Object extra1_;

		public boolean hasExtra1() {
			return ((bitField0_ & 0x00000010) == 0x00000010);
		}

		/**
		 * Same lazy String and ByteString caching as getLang, as are getExtra2, getExtra3,
		 * getAnalyticsServer and getGamingServer below.
		 */
		public String getExtra1() {
			Object ref = extra1_;
			if (ref instanceof String) {
				return (String)ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					extra1_ = s;
				}
				return s;
			}
		}

		private com.google.protobuf.ByteString getExtra1Bytes() {
			Object ref = extra1_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String)ref);
				extra1_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString)ref;
			}
		}

		// optional string extra2 = 7;
		private Object extra2_;

		public boolean hasExtra2() {
			return ((bitField0_ & 0x00000020) == 0x00000020);
		}

		public String getExtra2() {
			Object ref = extra2_;
			if (ref instanceof String) {
				return (String)ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					extra2_ = s;
				}
				return s;
			}
		}

		private com.google.protobuf.ByteString getExtra2Bytes() {
			Object ref = extra2_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String)ref);
				extra2_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString)ref;
			}
		}

		// optional string extra3 = 8;
		private Object extra3_;

		public boolean hasExtra3() {
			return ((bitField0_ & 0x00000040) == 0x00000040);
		}

		public String getExtra3() {
			Object ref = extra3_;
			if (ref instanceof String) {
				return (String)ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					extra3_ = s;
				}
				return s;
			}
		}

		private com.google.protobuf.ByteString getExtra3Bytes() {
			Object ref = extra3_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String)ref);
				extra3_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString)ref;
			}
		}

		// optional float fExtra1 = 9;
		private float fExtra1_;

		public boolean hasFExtra1() {
			return ((bitField0_ & 0x00000080) == 0x00000080);
		}

		/**
		 * Returns 0 when the field is absent, so only hasFExtra1 tells an explicit 0 apart from a
		 * missing value.
		 */
		public float getFExtra1() {
			return fExtra1_;
		}

		// optional string analyticsServer = 10;
		private Object analyticsServer_;

		public boolean hasAnalyticsServer() {
			return ((bitField0_ & 0x00000100) == 0x00000100);
		}

		public String getAnalyticsServer() {
			Object ref = analyticsServer_;
			if (ref instanceof String) {
				return (String)ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					analyticsServer_ = s;
				}
				return s;
			}
		}

		private com.google.protobuf.ByteString getAnalyticsServerBytes() {
			Object ref = analyticsServer_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String)ref);
				analyticsServer_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString)ref;
			}
		}

		// optional string gamingServer = 11;
		private Object gamingServer_;

		public boolean hasGamingServer() {
			return ((bitField0_ & 0x00000200) == 0x00000200);
		}

		public String getGamingServer() {
			Object ref = gamingServer_;
			if (ref instanceof String) {
				return (String)ref;
			} else {
				com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString)ref;
				String s = bs.toStringUtf8();
				if (Internal.isValidUtf8(bs)) {
					gamingServer_ = s;
				}
				return s;
			}
		}

		private com.google.protobuf.ByteString getGamingServerBytes() {
			Object ref = gamingServer_;
			if (ref instanceof String) {
				com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String)ref);
				gamingServer_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString)ref;
			}
		}

		private void initFields() {
			lang_ = "";
			contentServer_ = "";
			mapsServer_ = "";
			lbsServer_ = "";
			packages_ = java.util.Collections.emptyList();
			extra1_ = "";
			extra2_ = "";
			extra3_ = "";
			fExtra1_ = 0F;
			analyticsServer_ = "";
			gamingServer_ = "";
		}

		/**
		 * Tri-state cache: -1 means not yet computed, 0 means false, 1 means true. The cache is
		 * sound because the fields it checks never change after the message is built.
		 */
		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized != -1)
				return isInitialized == 1;

			// lang is the only required field; without it the message is not initialized even if
			// everything else is set.
			if (!hasLang()) {
				memoizedIsInitialized = 0;
				return false;
			}
			// Every nested package must itself be initialized; the first failure caches false and
			// stops the loop.
			for (int i = 0; i < getPackagesCount(); i++) {
				if (!getPackages(i).isInitialized()) {
					memoizedIsInitialized = 0;
					return false;
				}
			}
			memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			// Called first so this message's size, and through computeMessageSize each package's
			// size, is memoized before any bytes are written.
			getSerializedSize();
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeBytes(1, getLangBytes());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				output.writeBytes(2, getContentServerBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				output.writeBytes(3, getMapsServerBytes());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				output.writeBytes(4, getLbsServerBytes());
			}
			// Each package is written as its own length-delimited entry under field 5, in list
			// order, between fields 4 and 6; an empty list writes nothing.
			for (int i = 0; i < packages_.size(); i++) {
				output.writeMessage(5, packages_.get(i));
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				output.writeBytes(6, getExtra1Bytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				output.writeBytes(7, getExtra2Bytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				output.writeBytes(8, getExtra3Bytes());
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				output.writeFloat(9, fExtra1_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				output.writeBytes(10, getAnalyticsServerBytes());
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				output.writeBytes(11, getGamingServerBytes());
			}
		}

		/**
		 * -1 means not yet computed; memoizing is sound because the fields it sums never change
		 * after the message is built.
		 */
		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1)
				return size;

			size = 0;
			if (((bitField0_ & 0x00000001) == 0x00000001)) {
				// computeBytesSize counts the tag, a length varint and the bytes. For lang "en"
				// that is 1 + 1 + 2 = 4 bytes.
				size += CodedOutputStream.computeBytesSize(1, getLangBytes());
			}
			if (((bitField0_ & 0x00000002) == 0x00000002)) {
				size += CodedOutputStream.computeBytesSize(2,
						getContentServerBytes());
			}
			if (((bitField0_ & 0x00000004) == 0x00000004)) {
				size += CodedOutputStream.computeBytesSize(3,
						getMapsServerBytes());
			}
			if (((bitField0_ & 0x00000008) == 0x00000008)) {
				size += CodedOutputStream.computeBytesSize(4,
						getLbsServerBytes());
			}
			for (int i = 0; i < packages_.size(); i++) {
				size += CodedOutputStream
						.computeMessageSize(5, packages_.get(i));
			}
			if (((bitField0_ & 0x00000010) == 0x00000010)) {
				size += CodedOutputStream.computeBytesSize(6, getExtra1Bytes());
			}
			if (((bitField0_ & 0x00000020) == 0x00000020)) {
				size += CodedOutputStream.computeBytesSize(7, getExtra2Bytes());
			}
			if (((bitField0_ & 0x00000040) == 0x00000040)) {
				size += CodedOutputStream.computeBytesSize(8, getExtra3Bytes());
			}
			if (((bitField0_ & 0x00000080) == 0x00000080)) {
				// Tag 77 fits in one byte and a float is fixed at 4 bytes, so this adds 5.
				size += CodedOutputStream.computeFloatSize(9, fExtra1_);
			}
			if (((bitField0_ & 0x00000100) == 0x00000100)) {
				size += CodedOutputStream.computeBytesSize(10,
						getAnalyticsServerBytes());
			}
			if (((bitField0_ & 0x00000200) == 0x00000200)) {
				size += CodedOutputStream.computeBytesSize(11,
						getGamingServerBytes());
			}
			memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static Builder newBuilder() {
			return Builder.create();
		}

		public Builder createBuilder() {
			return newBuilder();
		}

		/**
		 * Copies only the prototype's present fields plus its packages, through mergeContent.
		 */
		public static Builder newBuilder(PBRepDispatchInitRootContent prototype) {
			return newBuilder().mergeContent(prototype);
		}

		public Builder copyToBuilder() {
			return newBuilder(this);
		}

		/**
		 * Its own bitField0 uses one more bit than the message: 0x10 means packages_ is an
		 * ArrayList this builder owns and may change. Each field after packages therefore sits one
		 * bit higher: extra1 0x20, extra2 0x40, extra3 0x80, fExtra1 0x100, analyticsServer 0x200,
		 * gamingServer 0x400.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder
				implements PBRepDispatchInitRootContentOrBuilder {
			private Builder() {
				initFields();
			}

			private void initFields() {
			}

			private static Builder create() {
				return new Builder();
			}

			@Override
			public Builder clear() {
				// Resets every field and clears all eleven bits. Clearing the ownership bit
				// matters: a later addPackages then copies into a fresh list instead of changing
				// one a built message may hold.
				super.clear();
				lang_ = "";
				bitField0 = (bitField0 & ~0x00000001);
				contentServer_ = "";
				bitField0 = (bitField0 & ~0x00000002);
				mapsServer_ = "";
				bitField0 = (bitField0 & ~0x00000004);
				lbsServer_ = "";
				bitField0 = (bitField0 & ~0x00000008);
				packages_ = java.util.Collections.emptyList();
				bitField0 = (bitField0 & ~0x00000010);
				extra1_ = "";
				bitField0 = (bitField0 & ~0x00000020);
				extra2_ = "";
				bitField0 = (bitField0 & ~0x00000040);
				extra3_ = "";
				bitField0 = (bitField0 & ~0x00000080);
				fExtra1_ = 0F;
				bitField0 = (bitField0 & ~0x00000100);
				analyticsServer_ = "";
				bitField0 = (bitField0 & ~0x00000200);
				gamingServer_ = "";
				bitField0 = (bitField0 & ~0x00000400);
				return this;
			}

			@Override
			public Builder clone() {
				// Goes through buildPartial, so cloning works even when lang is unset. Both
				// builders then share the now unmodifiable packages list until either one adds and
				// copies it.
				return create().mergeContent(buildPartial());
			}

			@Override
			public PBRepDispatchInitRootContent getDefaultInstanceForType() {
				return getDefaultInstance();
			}

			@Override
			public PBRepDispatchInitRootContent build() {
				// buildPartial does no checking; this throws when lang is missing or any package
				// is uninitialized.
				PBRepDispatchInitRootContent result = buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public PBRepDispatchInitRootContent buildPartial() {
				PBRepDispatchInitRootContent result = new PBRepDispatchInitRootContent(
						this);
				// The first four bits keep their positions, and fields after packages move one bit
				// down. For example, builder 0x400 for gamingServer becomes message 0x200.
				int from_bitField0 = bitField0;
				int to_bitField0 = 0;
				if (((from_bitField0 & 0x00000001) == 0x00000001)) {
					to_bitField0 |= 0x00000001;
				}
				// Each value is copied whether or not its bit is set, so an unset field carries
				// the builder's default empty string or 0.
				result.lang_ = lang_;
				if (((from_bitField0 & 0x00000002) == 0x00000002)) {
					to_bitField0 |= 0x00000002;
				}
				result.contentServer_ = contentServer_;
				if (((from_bitField0 & 0x00000004) == 0x00000004)) {
					to_bitField0 |= 0x00000004;
				}
				result.mapsServer_ = mapsServer_;
				if (((from_bitField0 & 0x00000008) == 0x00000008)) {
					to_bitField0 |= 0x00000008;
				}
				result.lbsServer_ = lbsServer_;
				// If this builder owns a mutable list, it is wrapped unmodifiable and ownership is
				// dropped. The built message then holds a list nobody changes, and this builder's
				// next add copies it first.
				if (((bitField0 & 0x00000010) == 0x00000010)) {
					packages_ = java.util.Collections
							.unmodifiableList(packages_);
					bitField0 = (bitField0 & ~0x00000010);
				}
				result.packages_ = packages_;
				if (((from_bitField0 & 0x00000020) == 0x00000020)) {
					to_bitField0 |= 0x00000010;
				}
				result.extra1_ = extra1_;
				if (((from_bitField0 & 0x00000040) == 0x00000040)) {
					to_bitField0 |= 0x00000020;
				}
				result.extra2_ = extra2_;
				if (((from_bitField0 & 0x00000080) == 0x00000080)) {
					to_bitField0 |= 0x00000040;
				}
				result.extra3_ = extra3_;
				if (((from_bitField0 & 0x00000100) == 0x00000100)) {
					to_bitField0 |= 0x00000080;
				}
				result.fExtra1_ = fExtra1_;
				if (((from_bitField0 & 0x00000200) == 0x00000200)) {
					to_bitField0 |= 0x00000100;
				}
				result.analyticsServer_ = analyticsServer_;
				if (((from_bitField0 & 0x00000400) == 0x00000400)) {
					to_bitField0 |= 0x00000200;
				}
				result.gamingServer_ = gamingServer_;
				result.bitField0_ = to_bitField0;
				return result;
			}

			@Override
			public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
				// Throws ClassCastException when given any other message type.
				return mergeContent((PBRepDispatchInitRootContent) message);
			}

			public Builder mergeContent(
					PBRepDispatchInitRootContent other) {
				// Identity check: merging the shared default instance changes nothing.
				if (other == getDefaultInstance())
					return this;
				if (other.hasLang()) {
					// Each present scalar field of other overwrites this builder's value and sets
					// its bit; absent fields leave this builder untouched.
					setLang(other.getLang());
				}
				if (other.hasContentServer()) {
					setContentServer(other.getContentServer());
				}
				if (other.hasMapsServer()) {
					setMapsServer(other.getMapsServer());
				}
				if (other.hasLbsServer()) {
					setLbsServer(other.getLbsServer());
				}
				// With no packages of its own, this builder adopts the other message's list
				// without copying and clears the ownership bit, so its first later add copies the
				// list. Otherwise the other's elements are appended after its own.
				if (!other.packages_.isEmpty()) {
					if (packages_.isEmpty()) {
						packages_ = other.packages_;
						bitField0 = (bitField0 & ~0x00000010);
					} else {
						ensurePackagesMutable();
						packages_.addAll(other.packages_);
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
				if (other.hasAnalyticsServer()) {
					setAnalyticsServer(other.getAnalyticsServer());
				}
				if (other.hasGamingServer()) {
					setGamingServer(other.getGamingServer());
				}
				return this;
			}

			@Override
			public final boolean isInitialized() {
				// Same checks as the message's isInitialized, but without memoizing, because the
				// builder can still change.
				if (!hasLang()) {

					return false;
				}
				for (int i = 0; i < getPackagesCount(); i++) {
					if (!getPackages(i).isInitialized()) {

						return false;
					}
				}
				return true;
			}

			@Override
			public Builder mergeFrom(
					com.google.protobuf.CodedInputStream input,
					com.google.protobuf.ExtensionRegistryLite extensionRegistry)
					throws IOException {
				// Loops until tag 0, which readTag returns at end of input, or until
				// parseUnknownField reports that parsing should stop. Tags not listed go to
				// parseUnknownField.
				while (true) {
					int tag = input.readTag();
					switch (tag) {
					case 0:
						return this;
					default: {
						if (!parseUnknownField(input, extensionRegistry, tag)) {
							return this;
						}
						break;
					}
					// A tag is the field number shifted left 3 bits, ORed with the wire type: 10 =
					// 1 << 3 | 2, a length-delimited field 1. Raw bytes are stored, and the
					// message's getLang decodes them later.
					case 10: {
						bitField0 |= 0x00000001;
						lang_ = input.readBytes();
						break;
					}
					case 18: {
						bitField0 |= 0x00000002;
						contentServer_ = input.readBytes();
						break;
					}
					case 26: {
						bitField0 |= 0x00000004;
						mapsServer_ = input.readBytes();
						break;
					}
					case 34: {
						bitField0 |= 0x00000008;
						lbsServer_ = input.readBytes();
						break;
					}
					case 42: {
						// Each tag 42 parses one nested message and appends it, so repeated
						// entries build up in wire order. buildPartialImpl is used, so the nested
						// message's own required fields are not checked here.
						ProtoRepRalnonoPackage.PBRepRalnonoPackage.PBRepRalnonoPackageBuilder subBuilder = ProtoRepRalnonoPackage.PBRepRalnonoPackage.newBuilder();
						input.readMessage(subBuilder, extensionRegistry);
						addPackages(subBuilder.buildPartialImpl());
						break;
					}
					case 50: {
						bitField0 |= 0x00000020;
						extra1_ = input.readBytes();
						break;
					}
					case 58: {
						bitField0 |= 0x00000040;
						extra2_ = input.readBytes();
						break;
					}
					case 66: {
						bitField0 |= 0x00000080;
						extra3_ = input.readBytes();
						break;
					}
					// 77 = 9 << 3 | 5, a fixed 32-bit value read as a float.
					case 77: {
						bitField0 |= 0x00000100;
						fExtra1_ = input.readFloat();
						break;
					}
					case 82: {
						bitField0 |= 0x00000200;
						analyticsServer_ = input.readBytes();
						break;
					}
					// Sets builder bit 0x400, which buildPartial maps to message bit 0x200.
					case 90: {
						bitField0 |= 0x00000400;
						gamingServer_ = input.readBytes();
						break;
					}
					}
				}
			}

			private int bitField0;
			// required string lang = 1;
			private Object lang_ = "";

			public boolean hasLang() {
				return ((bitField0 & 0x00000001) == 0x00000001);
			}

			/**
			 * Null throws NullPointerException. Otherwise lang_ holds a String until a later parse
			 * replaces it with bytes; the same pattern applies to every string setter below.
			 */
			public Builder setLang(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00000001;
				lang_ = value;

				return this;
			}

			// optional string contentServer = 2;
			private Object contentServer_ = "";

			public Builder setContentServer(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00000002;
				contentServer_ = value;

				return this;
			}

			// optional string mapsServer = 3;
			private Object mapsServer_ = "";

			public Builder setMapsServer(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00000004;
				mapsServer_ = value;

				return this;
			}

			// optional string lbsServer = 4;
			private Object lbsServer_ = "";

			public Builder setLbsServer(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00000008;
				lbsServer_ = value;

				return this;
			}

			// repeated .PBRepRalnonoPackage packages = 5;
			private java.util.List<ProtoRepRalnonoPackage.PBRepRalnonoPackage> packages_ = java.util.Collections
					.emptyList();

			/**
			 * Copy-on-write. The first change after building, merging or clearing copies the
			 * current list, which may be the shared empty or unmodifiable list, into a new
			 * ArrayList. Setting 0x10 then lets later adds go straight to that copy.
			 */
			private void ensurePackagesMutable() {
				if (!((bitField0 & 0x00000010) == 0x00000010)) {
					packages_ = new java.util.ArrayList<ProtoRepRalnonoPackage.PBRepRalnonoPackage>(
							packages_);
					bitField0 |= 0x00000010;
				}
			}

			public int getPackagesCount() {
				return packages_.size();
			}

			public ProtoRepRalnonoPackage.PBRepRalnonoPackage getPackages(
					int index) {
				return packages_.get(index);
			}

			/**
			 * Null throws NullPointerException before the list is touched, so a rejected value
			 * never forces a copy.
			 */
			public Builder addPackages(
					ProtoRepRalnonoPackage.PBRepRalnonoPackage value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensurePackagesMutable();
				packages_.add(value);

				return this;
			}

			// optional string extra1 = 6;
			private Object extra1_ = "";

			public Builder setExtra1(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00000020;
				extra1_ = value;

				return this;
			}

			// optional string extra2 = 7;
			private Object extra2_ = "";

			public Builder setExtra2(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00000040;
				extra2_ = value;

				return this;
			}

			// optional string extra3 = 8;
			private Object extra3_ = "";

			public Builder setExtra3(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00000080;
				extra3_ = value;

				return this;
			}

			// optional float fExtra1 = 9;
			private float fExtra1_;

			/**
			 * No null check is needed for a primitive; NaN and negative zero are stored as given.
			 */
			public Builder setFExtra1(float value) {
				bitField0 |= 0x00000100;
				fExtra1_ = value;

				return this;
			}

			// optional string analyticsServer = 10;
			private Object analyticsServer_ = "";

			public Builder setAnalyticsServer(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0 |= 0x00000200;
				analyticsServer_ = value;

				return this;
			}

			// optional string gamingServer = 11;
			private Object gamingServer_ = "";

			public Builder setGamingServer(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				// Uses bit 0x400, not 0x200, because the builder reserves 0x10 for packages
				// ownership.
				bitField0 |= 0x00000400;
				gamingServer_ = value;

				return this;
			}

		}
	}

	/**
	 * Declares no members; the message and its Builder implement it only as a shared type.
	 */
	public interface PBRepDispatchInitRootContentOrBuilder extends MessageLiteOrBuilder {
	}
}
