/*
 * Holds an immutable map tile of three required int32 fields, x, y and zoom, encoded as protobuf
 * fields 1, 2 and 3. Values reach a PBMapTile through the builder's setters or its mergeFrom
 * parser, both of which set one has-bit per field. buildUnchecked then copies values and bits into
 * a new message, and build also demands that all three were set. The message memoizes its
 * completeness check and encoded size, relying on its fields never changing after buildUnchecked
 * returns.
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

public final class ProtoMapTile {
	public static final class PBMapTile extends GeneratedMessageLite implements PBMapTileOrBuilder {
		private static final PBMapTile defaultInstance;
		private static final long serialVersionUID = 0L;
		/**
		 * Bits 1, 2 and 4 mark x, y and zoom as set; the getters return 0 for any field whose bit
		 * is clear.
		 */
		private int bitField0_;
		private int x_;
		private int y_;
		private int zoom_;
		/**
		 * Cached result of isInitialized: -1 not yet checked, 0 incomplete, 1 complete.
		 */
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;

		private PBMapTile(PBMapTileBuilder builder) {
			super(builder);
		}

		/**
		 * Used only for the shared default instance, which has no has-bits and so is incomplete.
		 */
		private PBMapTile(boolean noInit) {
		}

		static {
			defaultInstance = new PBMapTile(true);
			defaultInstance.initFields();
		}

		public static PBMapTile getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public PBMapTile getDefaultInstanceForType() {
			return getDefaultInstance();
		}

		public boolean hasX() {
			return (bitField0_ & 1) == 1;
		}

		public int getX() {
			return this.x_;
		}

		public boolean hasY() {
			return (bitField0_ & 2) == 2;
		}

		public int getY() {
			return this.y_;
		}

		public boolean hasZoom() {
			return (bitField0_ & 4) == 4;
		}

		public int getZoom() {
			return this.zoom_;
		}

		private void initFields() {
			this.x_ = 0;
			this.y_ = 0;
			this.zoom_ = 0;
		}

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == -1) {
				// All three fields are required; a tile with x and y set but no zoom fails here
				// and 0 is cached.
				if (!hasX()) {
					memoizedIsInitialized = 0;
					return false;
				} else if (!hasY()) {
					memoizedIsInitialized = 0;
					return false;
				} else if (!hasZoom()) {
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
			// Fills the size cache before writing; the returned size itself is not used.
			getSerializedSize();
			if ((bitField0_ & 1) == 1) {
				output.writeInt32(1, this.x_);
			}
			if ((bitField0_ & 2) == 2) {
				output.writeInt32(2, this.y_);
			}
			if ((bitField0_ & 4) == 4) {
				output.writeInt32(3, this.zoom_);
			}
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			// Each set field costs a one-byte tag plus a varint: zoom 15 takes 2 bytes in all and
			// x 300 takes 3, while a negative value is sign-extended to a 10-byte varint, 11 bytes
			// in all.
			if (size == -1) {
				size = 0;
				if ((bitField0_ & 1) == 1) {
					size += CodedOutputStream.computeInt32Size(1, this.x_);
				}
				if ((bitField0_ & 2) == 2) {
					size += CodedOutputStream.computeInt32Size(2, this.y_);
				}
				if ((bitField0_ & 4) == 4) {
					size += CodedOutputStream.computeInt32Size(3, this.zoom_);
				}
				memoizedSerializedSize = size;
			}
			return size;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		public static PBMapTileBuilder newBuilder() {
			return PBMapTileBuilder.create();
		}

		@Override
		public PBMapTileBuilder newBuilderForType() {
			return newBuilder();
		}

		public static PBMapTileBuilder newBuilder(PBMapTile prototype) {
			return newBuilder().mergeTile(prototype);
		}

		@Override
		public PBMapTileBuilder toBuilder() {
			return newBuilder(this);
		}

		public static final class PBMapTileBuilder extends GeneratedMessageLite.Builder implements PBMapTileOrBuilder {
			/**
			 * Same bit layout as the message's bitField0_; the values start at 0 and change only
			 * through the setters, parsing and clear.
			 */
			private int bitField0;
			private int xValue;
			private int yValue;
			private int zoomValue;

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
				return mergeTile((PBMapTile) message);
			}

			private PBMapTileBuilder() {
				initFields();
			}

			private static PBMapTileBuilder create() {
				return new PBMapTileBuilder();
			}

			private void initFields() {
			}
			
			@Override
			public PBMapTileBuilder clear() {
				super.clear();
				this.xValue = 0;
				// The masks -2, -3 and -5 each clear one bit, for x, y and zoom in turn, leaving
				// the others.
				bitField0 &= -2;
				this.yValue = 0;
				bitField0 &= -3;
				this.zoomValue = 0;
				bitField0 &= -5;
				return this;
			}

			@Override
			public PBMapTileBuilder clone() {
				// Matches this builder's bits and values, since an unset field here always still
				// holds 0.
				return create().mergeTile(buildUnchecked());
			}

			@Override
			public PBMapTile getDefaultInstanceForType() {
				return PBMapTile.getDefaultInstance();
			}

			/**
			 * Throws the superclass's uninitialized-message exception when any of the three fields
			 * is missing; buildPartial skips this check.
			 */
			public PBMapTile buildChecked() {
				PBMapTile result = buildUnchecked();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				} else {
					return result;
				}
			}

			public PBMapTile buildUnchecked() {
				PBMapTile tileResult = new PBMapTile(this);
				// Values are copied even when unset, but only set bits carry over, so the tile's
				// has-methods mirror this builder's.
				int from_bitField0_ = bitField0;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 1) == 1) {
					to_bitField0_ |= 1;
				}
				tileResult.x_ = this.xValue;
				if ((from_bitField0_ & 2) == 2) {
					to_bitField0_ |= 2;
				}
				tileResult.y_ = this.yValue;
				if ((from_bitField0_ & 4) == 4) {
					to_bitField0_ |= 4;
				}
				tileResult.zoom_ = this.zoomValue;
				tileResult.bitField0_ = to_bitField0_;
				return tileResult;
			}

			public PBMapTileBuilder mergeTile(PBMapTile other) {
				// The identity check skips the default instance, which has nothing set; otherwise
				// fields set in other overwrite this builder's, and unset ones leave it unchanged.
				if (other != PBMapTile.getDefaultInstance()) {
					if (other.hasX()) {
						setX(other.getX());
					}
					if (other.hasY()) {
						setY(other.getY());
					}
					if (other.hasZoom()) {
						setZoom(other.getZoom());
					}
				}
				return this;
			}

			@Override
			public final boolean isInitialized() {
				if (!hasX()) {
					return false;
				} else if (!hasY()) {
					return false;
				} else if (!hasZoom()) {
					return false;
				} else {
					return true;
				}
			}

			@Override
			public PBMapTileBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				while (true) {
					// Tags 8, 16 and 24 are fields 1, 2 and 3 with the varint wire type; 0 means
					// the input ended.
					int tag = input.readTag();
					switch (tag) {
					case 0:
						return this;
					case 8:
						bitField0 |= 1;
						this.xValue = input.readInt32();
						break;
					case 16:
						bitField0 |= 2;
						this.yValue = input.readInt32();
						break;
					case 24:
						bitField0 |= 4;
						this.zoomValue = input.readInt32();
						break;
					default:
						// Unknown fields are skipped; a false result marks an end-group tag, which
						// ends this message.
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

			public PBMapTileBuilder setX(int value) {
				bitField0 |= 1;
				this.xValue = value;
				return this;
			}

			public boolean hasY() {
				return (bitField0 & 2) == 2;
			}

			public PBMapTileBuilder setY(int value) {
				bitField0 |= 2;
				this.yValue = value;
				return this;
			}

			public boolean hasZoom() {
				return (bitField0 & 4) == 4;
			}

			public PBMapTileBuilder setZoom(int value) {
				bitField0 |= 4;
				this.zoomValue = value;
				return this;
			}

			
		}

		/**
		 * Returns an empty builder; copyBuilder returns one preloaded with this tile's set fields,
		 * like toBuilder.
		 */
		public PBMapTileBuilder createBuilder() {
			return newBuilder();
		}
		
		public PBMapTileBuilder copyBuilder() {
			return newBuilder(this);
		}
	}

	public static interface PBMapTileOrBuilder extends MessageLiteOrBuilder {
	}
}
