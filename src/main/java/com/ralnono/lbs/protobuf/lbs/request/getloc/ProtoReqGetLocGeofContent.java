/*
 * Defines a protobuf-lite message with no fields, along with its builder and an empty marker
 * interface. Builders come from newBuilder, which can seed them from a prototype through
 * mergeFromInternal. build runs buildPartialImpl and then the isInitialized check, which here
 * always passes. Serialization writes no bytes and reports size 0. Parsing reads tags until tag 0
 * and passes every other tag to parseUnknownField. A single DEFAULT_INSTANCE, made in the static
 * block, stands for the empty value, and mergeFromInternal compares against it by identity.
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
 * Protocol buffer message for the geof content of a GetLoc request
 */
public final class ProtoReqGetLocGeofContent {

	public static final class PBReqGetLocGeofContent extends
			GeneratedMessageLite implements PBReqGetLocGeofContentOrBuilder {

		/**
		 * Created once in the static initializer through the noInit constructor;
		 * getDefaultInstance and the builder's getDefaultInstanceForType both return this same
		 * object.
		 */
		private static final PBReqGetLocGeofContent DEFAULT_INSTANCE;

		private static final long serialVersionUID = 0L;

		static {
			DEFAULT_INSTANCE = new PBReqGetLocGeofContent(true);
			DEFAULT_INSTANCE.initFields();
		}

		public static PBReqGetLocGeofContent getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}

		public static PBReqGetLocGeofContentBuilder newBuilder() {
			return PBReqGetLocGeofContentBuilder.create();
		}

		public static PBReqGetLocGeofContentBuilder newBuilder(
				final PBReqGetLocGeofContent prototype) {
			// Starts from a fresh builder and merges the prototype in; the message has no fields,
			// so the result matches a plain newBuilder().
			return newBuilder().mergeFromInternal(prototype);
		}

		@Override
		public MessageLite getDefaultInstanceForType() {
			return defaultInstance();
		}

		public PBReqGetLocGeofContent defaultInstance() {
			return DEFAULT_INSTANCE;
		}

		private void initFields() {
		}

		/**
		 * Cache for isInitialized: -1 means not yet computed, 1 means initialized and 0 means not;
		 * with no required fields only 1 is ever stored.
		 */
		private byte memoizedIsInitialized = -1;

		/**
		 * Cache for getSerializedSize, where -1 means not yet computed; with no fields the
		 * computed value is always 0.
		 */
		private int memoizedSerializedSize = -1;

		@Override
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized != -1) {
				return isInitialized == 1;
			}

			this.memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output) throws IOException {
			// The size is computed and cached before writing, as in the other messages' writeTo;
			// there are no fields, so nothing reaches output.
			getSerializedSize();
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}

			size = 0;
			memoizedSerializedSize = size;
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

		private PBReqGetLocGeofContent(final PBReqGetLocGeofContentBuilder builder) {
			super(builder);
		}

		/**
		 * Used only to create DEFAULT_INSTANCE, so the static block needs no builder.
		 */
		private PBReqGetLocGeofContent(final boolean noInit) {
		}

		public static final class PBReqGetLocGeofContentBuilder extends
				GeneratedMessageLite.Builder implements PBReqGetLocGeofContentOrBuilder {

			@Override
			public MessageLite build() {
				return this.buildImpl();
			}

			@Override
			public MessageLite buildPartial() {
				return this.buildPartialImpl();
			}

			/**
			 * Use of framework method
			 */
			@Override
			public GeneratedMessageLite.Builder mergeFrom(final GeneratedMessageLite other) {
				// Casts the generic message, so a message of any other type fails here with a
				// ClassCastException.
				return this.mergeFromInternal((PBReqGetLocGeofContent) other);
			}

			private static PBReqGetLocGeofContentBuilder create() {
				return new PBReqGetLocGeofContentBuilder();
			}

			private PBReqGetLocGeofContentBuilder() {
				super();

				initFields();
			}

			private void initFields() {
			}

			@Override
			public PBReqGetLocGeofContentBuilder clear() {
				super.clear();
				return this;
			}

			@Override
			public PBReqGetLocGeofContentBuilder clone() {
				// Builds a partial message from this builder and merges it into a new builder, so
				// the clone is a separate builder object.
				return create().mergeFromInternal(this.buildPartialImpl());
			}

			@Override
			public PBReqGetLocGeofContent getDefaultInstanceForType() {
				return PBReqGetLocGeofContent.getDefaultInstance();
			}

			public PBReqGetLocGeofContent buildImpl() {
				final PBReqGetLocGeofContent result = this.buildPartialImpl();
				if (!result.isInitialized()) {
					// For this message isInitialized always returns true, so this branch does not
					// throw.
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			public PBReqGetLocGeofContent buildPartialImpl() {
				final PBReqGetLocGeofContent result = new PBReqGetLocGeofContent(
						this);
				return result;
			}

			public PBReqGetLocGeofContentBuilder mergeFromInternal(
					final PBReqGetLocGeofContent other) {
				// The default instance is matched by identity and skipped; any other instance also
				// changes nothing, since there are no fields to copy.
				if (other == PBReqGetLocGeofContent.getDefaultInstance())
					return this;

				return this;
			}

			@Override
			public final boolean isInitialized() {
				return true;
			}

			@Override
			public PBReqGetLocGeofContentBuilder mergeFrom(
					final CodedInputStream input,
					final ExtensionRegistryLite extensionRegistry)
					throws IOException {
				while (true) {
					final int tag = input.readTag();
					// Tag 0 marks the end of input; every other tag belongs to an unknown field
					// handed to parseUnknownField, and a false result from it ends the loop.
					switch (tag) {
					case 0:
						return this;
					default: {
						if (!parseUnknownField(input, extensionRegistry, tag)) {
							return this;
						}
						break;
					}
					}
				}
			}

		};

		public PBReqGetLocGeofContentBuilder newBuilderInternal() {
			return newBuilder();
		}

		public PBReqGetLocGeofContentBuilder toBuilderInternal() {
			return newBuilder(this);
		}

	}

	public interface PBReqGetLocGeofContentOrBuilder extends
			MessageLiteOrBuilder {
	}

}
