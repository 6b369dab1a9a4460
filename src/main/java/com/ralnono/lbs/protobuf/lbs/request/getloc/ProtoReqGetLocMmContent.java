/*
 * Defines a protobuf-lite message with one required string field, guid, numbered 1, plus its
 * builder. The value is held as an Object that is either a String or a ByteString. Parsing stores
 * raw bytes. getGuid decodes them and caches the String when the bytes are valid UTF-8, and
 * getGuidBytes encodes and caches a ByteString for sizing and writing. Presence sits in bit 0x1 of
 * bitField0_, which buildPartialImpl copies from builder to message, and build rejects a message
 * without guid. DEFAULT_INSTANCE holds an empty guid with the bit unset.
 */
package com.ralnono.lbs.protobuf.lbs.request.getloc;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.ObjectStreamException;

/**
 * Protocol buffer message for the mm content of a GetLoc request
 */
public final class ProtoReqGetLocMmContent {

	public static final class PBReqGetLocMmContent extends
			GeneratedMessageLite implements PBReqGetLocMmContentOrBuilder {

		private static final PBReqGetLocMmContent DEFAULT_INSTANCE;

		private static final long serialVersionUID = 0L;

		static {
			DEFAULT_INSTANCE = new PBReqGetLocMmContent(true);
			DEFAULT_INSTANCE.initFields();
		}

		public static PBReqGetLocMmContent getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static PBReqGetLocMmContentBuilder newBuilder() {
			return PBReqGetLocMmContentBuilder.create();
		}

		public static PBReqGetLocMmContentBuilder newBuilder(
				final PBReqGetLocMmContent prototype) {
			return newBuilder().mergeFromInternal(prototype);
		}

		@Override
		public MessageLite getDefaultInstanceForType() {
			return defaultInstance();
		}

		public PBReqGetLocMmContent defaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private int bitField0_;

		/**
		 * Holds either a String or a ByteString; the accessors swap the form lazily, so code that
		 * reads this field directly must handle both.
		 */
		private Object guid_;

		public boolean hasGuid() {
			return ((this.bitField0_ & 0x00000001) == 0x00000001);
		}

		/**
		 * When the field holds bytes, they are decoded on each call until a String is cached. The
		 * String replaces the bytes only if they are valid UTF-8, so invalid input keeps its
		 * original bytes while callers still get a decoded String.
		 */
		public String getGuid() {
			final Object ref = this.guid_;
			if (ref instanceof String) {
				return (String) ref;
			} else {
				final com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
				final String s = bs.toStringUtf8();
				if (com.google.protobuf.Internal.isValidUtf8(bs)) {
					this.guid_ = s;
				}
				return s;
			}
		}

		/**
		 * Encodes a String to UTF-8 once and caches the ByteString, so getSerializedSize and
		 * writeTo reuse the same bytes.
		 */
		private com.google.protobuf.ByteString getGuidBytes() {
			final Object ref = this.guid_;
			if (ref instanceof String) {
				final com.google.protobuf.ByteString b = com.google.protobuf.ByteString
						.copyFromUtf8((String) ref);
				this.guid_ = b;
				return b;
			} else {
				return (com.google.protobuf.ByteString) ref;
			}
		}

		private void initFields() {
			// Empty string by default; the presence bit stays unset, so hasGuid() is false on the
			// default instance.
			this.guid_ = "";
		}

		private byte memoizedIsInitialized = -1;

		private int memoizedSerializedSize = -1;

		@Override
		public final boolean isInitialized() {
			final byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}

			// guid is required; without it buildImpl throws.
			if (!hasGuid()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			// When guid is present, this call also runs getGuidBytes, so the ByteString is cached
			// before writeBytes needs it.
			getSerializedSize();
			if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeBytes(1, getGuidBytes());
			}

		}

		@Override
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
				// Tag byte, length varint and the UTF-8 bytes: a 3-byte guid gives 1 + 1 + 3 = 5
				// bytes.
				size += CodedOutputStream
						.computeBytesSize(1, getGuidBytes());
			}
			this.memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInternal();
		}

		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInternal();
		}

		private PBReqGetLocMmContent(final PBReqGetLocMmContentBuilder builder) {
			super(builder);
		}

		private PBReqGetLocMmContent(final boolean noInit) {
		}

		public static final class PBReqGetLocMmContentBuilder extends Builder
				implements PBReqGetLocMmContentOrBuilder {

			@Override
			public MessageLite build() {
				return this.buildImpl();
			}

			@Override
			public MessageLite buildPartial() {
				return buildPartialImpl();
			}

			/**
			 * Use of framework method
			 */
			@Override
			public GeneratedMessageLite.Builder mergeFrom(final GeneratedMessageLite other) {
				return mergeFromInternal((PBReqGetLocMmContent) other);
			}

			private static PBReqGetLocMmContentBuilder create() {
				return new PBReqGetLocMmContentBuilder();
			}

			private PBReqGetLocMmContentBuilder() {
				super();

				initFields();
			}

			private int bitField0_;

			/**
			 * Holds a String from setGuid or a ByteString read by mergeFrom; buildPartialImpl
			 * passes either form to the message unchanged.
			 */
			private Object guid_ = "";

			public boolean hasGuid() {
				return ((this.bitField0_ & 0x00000001) == 0x00000001);
			}

			public PBReqGetLocMmContentBuilder setGuid(final String value) {
				// Null is rejected before the presence bit is touched, so a failed call leaves the
				// builder unchanged.
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x00000001;
				this.guid_ = value;

				return this;
			}

			private void initFields() {
			}

			@Override
			public PBReqGetLocMmContentBuilder clear() {
				super.clear();
				this.guid_ = "";
				// The value goes back to the empty string and the presence bit is cleared, so
				// hasGuid() is false afterwards.
				this.bitField0_ = (this.bitField0_ & ~0x00000001);
				return this;
			}

			@Override
			public PBReqGetLocMmContentBuilder clone() {
				return create().mergeFromInternal(this.buildPartialImpl());
			}

			@Override
			public PBReqGetLocMmContent getDefaultInstanceForType() {
				return PBReqGetLocMmContent.getDefaultInstance();
			}

			public PBReqGetLocMmContent buildImpl() {
				final PBReqGetLocMmContent result = this.buildPartialImpl();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public PBReqGetLocMmContent buildPartialImpl() {
				final PBReqGetLocMmContent result = new PBReqGetLocMmContent(
						this);
				int fromBitField0_ = this.bitField0_;
				int toBitField0_ = 0;
				if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
					toBitField0_ |= 0x00000001;
				}
				// The String or ByteString reference is shared with the message rather than
				// copied; both types are immutable.
				result.guid_ = this.guid_;
				result.bitField0_ = toBitField0_;
				return result;
			}

			public PBReqGetLocMmContentBuilder mergeFromInternal(
					final PBReqGetLocMmContent other) {
				if (other == PBReqGetLocMmContent.getDefaultInstance())
					return this;
				if (other.hasGuid()) {
					// getGuid converts the other message's bytes to a String and may cache it
					// there, so the builder receives a String.
					setGuid(other.getGuid());
				}

				return this;
			}

			@Override
			public final boolean isInitialized() {
				if (!hasGuid()) {
					return false;
				}
				return true;
			}

			@Override
			public PBReqGetLocMmContentBuilder mergeFrom(
					final CodedInputStream input,
					final ExtensionRegistryLite extensionRegistry)
					throws IOException {
				while (true) {
					final int tag = input.readTag();
					// Tag 10 is (1 << 3) | 2, field 1 with length-delimited wire type; tag 0 ends
					// input and any other tag goes to parseUnknownField.
					switch (tag) {
					case 0:
						return this;
					default: {
						if (!parseUnknownField(input, extensionRegistry, tag)) {
							return this;
						}
						break;
					}
					// field 1 (guid), length-delimited
					case 10: {
						this.bitField0_ |= 0x00000001;
						// Stored as raw bytes without decoding; UTF-8 is checked later, in the
						// message's getGuid.
						this.guid_ = input.readBytes();
						break;
					}
					}
				}
			}

		};

		public PBReqGetLocMmContentBuilder newBuilderInternal() {
			return newBuilder();
		}

		public PBReqGetLocMmContentBuilder toBuilderInternal() {
			return newBuilder(this);
		}

	}

	public interface PBReqGetLocMmContentOrBuilder extends
			MessageLiteOrBuilder {
	}

}
