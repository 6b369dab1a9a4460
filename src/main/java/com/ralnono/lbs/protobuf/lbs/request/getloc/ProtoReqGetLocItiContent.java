/*
 * Defines a protobuf-lite message with one required int32 field, sessionId, numbered 1, plus its
 * builder. Presence of the field is kept in bit 0x1 of bitField0_ in both the builder and the
 * message. buildPartialImpl copies the value and that bit across, and build then rejects a message
 * whose bit is unset. getSerializedSize and writeTo emit the field only when the bit is set, and
 * the builder's mergeFrom reads it back from tag 8. DEFAULT_INSTANCE has the bit unset and
 * sessionId 0.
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
 * Protocol buffer message for the iti content of a GetLoc request
 */
public final class ProtoReqGetLocItiContent {

	public static final class PBReqGetLocItiContent extends
			GeneratedMessageLite implements PBReqGetLocItiContentOrBuilder {

		private static final PBReqGetLocItiContent DEFAULT_INSTANCE;

		private static final long serialVersionUID = 0L;

		static {
			DEFAULT_INSTANCE = new PBReqGetLocItiContent(true);
			DEFAULT_INSTANCE.initFields();
		}

		public static PBReqGetLocItiContent getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static PBReqGetLocItiContentBuilder newBuilder() {
			return PBReqGetLocItiContentBuilder.create();
		}

		public static PBReqGetLocItiContentBuilder newBuilder(
				final PBReqGetLocItiContent prototype) {
			return newBuilder().mergeFromInternal(prototype);
		}

		@Override
		public MessageLite getDefaultInstanceForType() {
			return defaultInstance();
		}

		public PBReqGetLocItiContent defaultInstance() {
			return DEFAULT_INSTANCE;
		}

		/**
		 * Presence bits; only bit 0x1 is used, and it is set once sessionId has been given a
		 * value.
		 */
		private int bitField0_;

		private int sessionId_;

		/**
		 * Tests the presence bit, not the value, so a sessionId explicitly set to 0 still counts
		 * as present.
		 */
		public boolean hasSessionId() {
			return ((this.bitField0_ & 0x00000001) == 0x00000001);
		}

		public int getSessionId() {
			return this.sessionId_;
		}

		private void initFields() {
			// Only the value is reset; bitField0_ stays 0, so the default instance reports
			// hasSessionId() as false.
			this.sessionId_ = 0;
		}

		/**
		 * Memoized isInitialized result: -1 unknown, 0 sessionId missing, 1 complete.
		 */
		private byte memoizedIsInitialized = -1;

		private int memoizedSerializedSize = -1;

		@Override
		public final boolean isInitialized() {
			final byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}

			// sessionId is required; a message without it is not initialized, and that is what
			// makes buildImpl throw.
			if (!hasSessionId()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			// The size is computed and cached before the field is written.
			getSerializedSize();
			if (((this.bitField0_ & 0x00000001) == 0x00000001)) {
				output.writeInt32(1, this.sessionId_);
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
				// Tag byte plus varint value: sessionId 5 gives 1 + 1 = 2 bytes, while a negative
				// value is sign-extended to a 10-byte varint, giving 11.
				size += CodedOutputStream.computeInt32Size(1, this.sessionId_);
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

		private PBReqGetLocItiContent(final PBReqGetLocItiContentBuilder builder) {
			super(builder);
		}

		private PBReqGetLocItiContent(final boolean noInit) {
		}

		public static final class PBReqGetLocItiContentBuilder extends Builder
				implements PBReqGetLocItiContentOrBuilder {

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
				return mergeFromInternal((PBReqGetLocItiContent) other);
			}

			private static PBReqGetLocItiContentBuilder create() {
				return new PBReqGetLocItiContentBuilder();
			}

			private PBReqGetLocItiContentBuilder() {
				super();

				initFields();
			}

			/**
			 * Builder-side presence bits, which buildPartialImpl translates into the message's
			 * bitField0_.
			 */
			private int bitField0_;

			private int sessionId_;

			public boolean hasSessionId() {
				return ((this.bitField0_ & 0x00000001) == 0x00000001);
			}

			public PBReqGetLocItiContentBuilder setSessionId(final int value) {
				// Setting the bit marks the field present even when value is 0.
				this.bitField0_ |= 0x00000001;
				this.sessionId_ = value;

				return this;
			}

			private void initFields() {
			}

			@Override
			public PBReqGetLocItiContentBuilder clear() {
				super.clear();
				// Value and presence bit are both reset, so hasSessionId() is false after
				// clearing.
				this.sessionId_ = 0;
				this.bitField0_ = (this.bitField0_ & ~0x00000001);
				return this;
			}

			@Override
			public PBReqGetLocItiContentBuilder clone() {
				return create().mergeFromInternal(this.buildPartialImpl());
			}

			@Override
			public PBReqGetLocItiContent getDefaultInstanceForType() {
				return PBReqGetLocItiContent.getDefaultInstance();
			}

			public PBReqGetLocItiContent buildImpl() {
				final PBReqGetLocItiContent result = this.buildPartialImpl();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public PBReqGetLocItiContent buildPartialImpl() {
				final PBReqGetLocItiContent result = new PBReqGetLocItiContent(
						this);
				// Maps builder presence bits to message bits; with one field, bit 0x1 maps
				// straight to bit 0x1.
				int fromBitField0_ = this.bitField0_;
				int toBitField0_ = 0;
				if (((fromBitField0_ & 0x00000001) == 0x00000001)) {
					toBitField0_ |= 0x00000001;
				}
				// Copied whatever the bit says; when the bit is unset the builder still holds 0,
				// and hasSessionId on the result decides whether it counts.
				result.sessionId_ = this.sessionId_;
				result.bitField0_ = toBitField0_;
				return result;
			}

			public PBReqGetLocItiContentBuilder mergeFromInternal(
					final PBReqGetLocItiContent other) {
				// Skips the default instance by identity; otherwise sessionId is copied only when
				// present, overwriting any value already in this builder.
				if (other == PBReqGetLocItiContent.getDefaultInstance())
					return this;
				if (other.hasSessionId()) {
					setSessionId(other.getSessionId());
				}

				return this;
			}

			@Override
			public final boolean isInitialized() {
				if (!hasSessionId()) {
					return false;
				}
				return true;
			}

			@Override
			public PBReqGetLocItiContentBuilder mergeFrom(
					final CodedInputStream input,
					final ExtensionRegistryLite extensionRegistry)
					throws IOException {
				while (true) {
					final int tag = input.readTag();
					// Tag 8 is (1 << 3) | 0, field 1 with varint wire type; the place of the
					// default label does not affect matching, so tag 8 still reaches its own case,
					// tag 0 ends input and other tags are skipped as unknown.
					switch (tag) {
					case 0:
						return this;
					default: {
						if (!parseUnknownField(input, extensionRegistry, tag)) {
							return this;
						}
						break;
					}
					// field 1 (sessionId), varint
					case 8: {
						this.bitField0_ |= 0x00000001;
						// A later tag 8 overwrites an earlier one, so the last value read wins.
						this.sessionId_ = input.readInt32();
						break;
					}
					}
				}
			}

		};

		public PBReqGetLocItiContentBuilder newBuilderInternal() {
			return newBuilder();
		}

		public PBReqGetLocItiContentBuilder toBuilderInternal() {
			return newBuilder(this);
		}

	}

	public interface PBReqGetLocItiContentOrBuilder extends
			MessageLiteOrBuilder {
	}

}
