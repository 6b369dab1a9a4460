/*
 * Holds an immutable map point with two required float coordinates, x and y, and encodes them in
 * protobuf wire format as fields 1 and 2. A PBMapPointBuilder gathers the values with one has-bit
 * each, through its setters or its mergeFrom parser. Its buildUnchecked copies values and bits
 * into a new PBMapPoint, and build also rejects a point missing either coordinate. The message
 * caches its completeness check and encoded size, which stay valid because its fields are written
 * only inside buildUnchecked.
 */
package com.ralnono.lbs.protobuf.model.map;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class ProtoMapPoint {
	public static final class PBMapPoint extends GeneratedMessageLite implements PBMapPointOrBuilder {
		private static final PBMapPoint defaultInstance;
		private static final long serialVersionUID = 0L;
		/**
		 * Bit 1 marks x as set and bit 2 marks y; getX and getY still return 0.0f when their bit
		 * is clear.
		 */
		private int bitField0_;
		private float x_;
		private float y_;
		/**
		 * Cached result of isInitialized: -1 not yet checked, 0 incomplete, 1 complete.
		 */
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;

		private PBMapPoint(PBMapPointBuilder builder) {
			super(builder);
		}

		/**
		 * Used only for the shared default instance, which initFields zeroes and whose has-bits
		 * stay clear, so it reports itself incomplete.
		 */
		private PBMapPoint(boolean noInit) {
		}

		static {
			defaultInstance = new PBMapPoint(true);
			defaultInstance.initFields();
		}

		public static PBMapPoint getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public PBMapPoint getDefaultInstanceForType() {
			return getDefaultInstance();
		}

		public boolean hasX() {
			return (bitField0_ & 1) == 1;
		}

		public float getX() {
			return this.x_;
		}

		public boolean hasY() {
			return (bitField0_ & 2) == 2;
		}

		public float getY() {
			return this.y_;
		}

		private void initFields() {
			this.x_ = 0.0f;
			this.y_ = 0.0f;
		}

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			// Both coordinates are required, so a point built with only setX(1.5f) fails here and
			// 0 is cached.
			if (isInitialized == -1) {
				if (!hasX()) {
					memoizedIsInitialized = 0;
					return false;
				}
				if (!hasY()) {
					memoizedIsInitialized = 0;
					return false;
				} else {
					memoizedIsInitialized = 1;
					return true;
				}
			}
			return (isInitialized == 1) ? true : false;
		}

		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			// Fills the size cache before writing; the returned size itself is not used here.
			getSerializedSize();
			if ((bitField0_ & 1) == 1) {
				output.writeFloat(1, this.x_);
			}
			if ((bitField0_ & 2) == 2) {
				output.writeFloat(2, this.y_);
			}
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			// Each set float costs a one-byte tag plus four fixed bytes, so x and y together
			// encode to 10 bytes and x alone to 5.
			if (size == -1) {
				size = 0;
				if ((bitField0_ & 1) == 1) {
					size += CodedOutputStream.computeFloatSize(1, this.x_);
				}
				if ((bitField0_ & 2) == 2) {
					size += CodedOutputStream.computeFloatSize(2, this.y_);
				}
				memoizedSerializedSize = size;
			}
			return size;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static PBMapPointBuilder newBuilder() {
			return PBMapPointBuilder.create();
		}

		@Override
		public PBMapPointBuilder newBuilderForType() {
			return newBuilder();
		}

		public static PBMapPointBuilder newBuilder(PBMapPoint prototype) {
			return newBuilder().mergePoint(prototype);
		}

		@Override
		public PBMapPointBuilder toBuilder() {
			return newBuilder(this);
		}

		public static final class PBMapPointBuilder extends GeneratedMessageLite.Builder implements PBMapPointOrBuilder {
			/**
			 * Same bit layout as the message's bitField0_; xValue and yValue start at 0.0f and
			 * change only through the setters, parsing and clear.
			 */
			private int bitField0;
			private float xValue;
			private float yValue;

			@Override
			public MessageLite build() {
				return buildChecked();
			}

			@Override
			public MessageLite buildPartial() {
				return buildUnchecked();
			}

			@Override
			public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite message) {
				return mergePoint((PBMapPoint) message);
			}

			private PBMapPointBuilder() {
				initFields();
			}

			private static PBMapPointBuilder create() {
				return new PBMapPointBuilder();
			}

			private void initFields() {
			}
			
			@Override
			public PBMapPointBuilder clear() {
				super.clear();
				this.xValue = 0.0f;
				// -2 clears only bit 1 (x) and -3 only bit 2 (y).
				bitField0 &= -2;
				this.yValue = 0.0f;
				bitField0 &= -3;
				return this;
			}

			@Override
			public PBMapPointBuilder clone() {
				// The new builder ends with the same bits and values, because a field without its
				// has-bit always still holds 0.0f here.
				return create().mergePoint(buildUnchecked());
			}

			@Override
			public PBMapPoint getDefaultInstanceForType() {
				return PBMapPoint.getDefaultInstance();
			}

			public PBMapPoint buildChecked() {
				// Throws the superclass's uninitialized-message exception when x or y is missing;
				// buildPartial returns such a point instead.
				PBMapPoint result = buildUnchecked();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				} else {
					return result;
				}
			}

			public PBMapPoint buildUnchecked() {
				PBMapPoint pointResult = new PBMapPoint(this);
				// Values are copied even when unset, but only set bits carry over, so the point's
				// hasX and hasY mirror this builder's.
				int from_bitField0_ = bitField0;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 1) == 1) {
					to_bitField0_ |= 1;
				}
				pointResult.x_ = this.xValue;
				if ((from_bitField0_ & 2) == 2) {
					to_bitField0_ |= 2;
				}
				pointResult.y_ = this.yValue;
				pointResult.bitField0_ = to_bitField0_;
				return pointResult;
			}

			public PBMapPointBuilder mergePoint(PBMapPoint other) {
				// The identity check skips the default instance, which has nothing set; otherwise
				// each field set in other overwrites this builder's value, and fields unset in
				// other are left alone.
				if (other != PBMapPoint.getDefaultInstance()) {
					if (other.hasX()) {
						setX(other.getX());
					}
					if (other.hasY()) {
						setY(other.getY());
					}
				}
				return this;
			}

			@Override
			public final boolean isInitialized() {
				if (!hasX()) {
					return false;
				}
				if (!hasY()) {
					return false;
				}
				return true;
			}

			@Override
			public PBMapPointBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				while (true) {
					// Tags combine field number and wire type: 13 is field 1 and 21 is field 2,
					// both 32-bit floats, and 0 means the input ended.
					int tag = input.readTag();
					switch (tag) {
					case 0: 
						return this;
					case 13:
						bitField0 |= 1;
						this.xValue = input.readFloat();
						break;
					case 21:
						bitField0 |= 2;
						this.yValue = input.readFloat();
						break;
					default:
						// Unknown fields are skipped; parseUnknownField returns false on an
						// end-group tag, which ends this message.
						if (parseUnknownField(input, extensionRegistry, tag)) {
							break;
						} else {
							return this;
						}
					}
				}
			}

			public boolean hasX() {
				return (bitField0 & 1) == 1;
			}

			public PBMapPointBuilder setX(float value) {
				bitField0 |= 1;
				this.xValue = value;
				return this;
			}

			public boolean hasY() {
				return (bitField0 & 2) == 2;
			}

			public PBMapPointBuilder setY(float value) {
				bitField0 |= 2;
				this.yValue = value;
				return this;
			}

			
		}
		
		/**
		 * Returns an empty builder, not one holding this point's values; copyBuilder does that,
		 * like toBuilder.
		 */
		public PBMapPointBuilder createBuilder() {
			return newBuilder();
		}
		
		public PBMapPointBuilder copyBuilder() {
			return newBuilder(this);
		}
	}

	public static interface PBMapPointOrBuilder extends MessageLiteOrBuilder {	

	}

	
}
