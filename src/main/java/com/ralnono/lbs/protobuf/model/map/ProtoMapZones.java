/*
 * Holds a repeated field 1 of ProtoMapZone.PBMapZone messages and parses it from a stream.
 * parseFrom feeds the stream into a fresh builder, whose mergeFrom reads each length-delimited
 * zone through a PBMapZone builder and appends it. buildParsed then turns any incomplete zone into
 * an InvalidProtocolBufferException. The builder shares list instances with built messages and
 * uses bit 1 of bitField0 to mark a private ArrayList it may change, copying the list before any
 * add when that bit is clear.
 */
package com.ralnono.lbs.protobuf.model.map;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ProtoMapZones {
	public static final class PBMapZones extends GeneratedMessageLite implements PBMapZonesOrBuilder {
		private static final PBMapZones defaultInstance;
		private static final long serialVersionUID = 0L;
		/**
		 * Either the empty list, an unmodifiable view from buildUnchecked, or a list shared with
		 * the message it was merged from, so callers of getZonesList cannot add to it.
		 */
		private List<ProtoMapZone.PBMapZone> zones_;
		/**
		 * Cached result of isInitialized: -1 not yet checked, 0 incomplete, 1 complete.
		 */
		private byte memoizedIsInitialized = -1;
		private int memoizedSerializedSize = -1;

		private PBMapZones(PBMapZonesBuilder builder) {
			super(builder);
		}

		private PBMapZones(boolean noInit) {
		}

		static {
			defaultInstance = new PBMapZones(true);
			defaultInstance.initFields();
		}

		public static PBMapZones getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public PBMapZones getDefaultInstanceForType() {
			return getDefaultInstance();
		}

		public List<ProtoMapZone.PBMapZone> getZonesList() {
			return this.zones_;
		}

		public int getZonesCount() {
			return this.zones_.size();
		}

		public ProtoMapZone.PBMapZone getZones(int index) {
			return this.zones_.get(index);
		}

		private void initFields() {
			this.zones_ = Collections.emptyList();
		}

		@Override
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == -1) {
				// Stops at the first incomplete zone; an empty list counts as complete.
				int index = 0;
				while(index < getZonesCount()) {
					if(!getZones(index).isInitialized()) {
						memoizedIsInitialized = 0;
						return false;
					}
					index++;
				}
				memoizedIsInitialized = 1;
				return true;
			}
			return (isInitialized == 1) ? true : false;
		}

		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			// Computing the total first also has each zone cache its own size before writeMessage
			// writes the length prefixes.
			getSerializedSize();
			for (int i = 0; i < this.zones_.size(); i++) {
				output.writeMessage(1, this.zones_.get(i));
			}
		}

		@Override
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			// Each zone costs a one-byte tag, a varint length and its own encoding; a zone of 20
			// bytes adds 22.
			for(int i = 0; i < zones_.size(); i++) {
				size += CodedOutputStream.computeMessageSize(1, zones_.get(i));
			}
			memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}

		/**
		 * Reads the whole stream into a new builder; an empty stream gives a message with no
		 * zones.
		 */
		public static PBMapZones parseFrom(InputStream input) throws IOException {
			return ((PBMapZonesBuilder) newBuilder().mergeFrom(input)).buildParsed();
		}

		public static PBMapZonesBuilder newBuilder() {
			return PBMapZonesBuilder.create();
		}

		@Override
		public PBMapZonesBuilder newBuilderForType() {
			return newBuilder();
		}

		public static PBMapZonesBuilder newBuilder(PBMapZones prototype) {
			return newBuilder().mergeZones(prototype);
		}

		@Override
		public PBMapZonesBuilder toBuilder() {
			return newBuilder(this);
		}

		public static final class PBMapZonesBuilder extends GeneratedMessageLite.Builder implements PBMapZonesOrBuilder {
			/**
			 * Bit 1 is set only while zones is an ArrayList this builder created and may change;
			 * when it is clear, the list may be shared or immutable.
			 */
			private int bitField0;
			private List<ProtoMapZone.PBMapZone> zones;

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
				return mergeZones((PBMapZones) message);
			}

			private PBMapZonesBuilder() {
				// Starts empty and unowned, so the first add allocates the builder's own list.
				this.zones = Collections.emptyList();
				initFields();
			}

			private static PBMapZonesBuilder create() {
				return new PBMapZonesBuilder();
			}

			private void initFields() {
			}

			@Override
			public PBMapZonesBuilder clear() {
				super.clear();
				this.zones = Collections.emptyList();
				// Clearing the bit makes the next add allocate a new list rather than touch one a
				// built message may hold.
				this.bitField0 &= -2;
				return this;
			}

			@Override
			public PBMapZonesBuilder clone() {
				return create().mergeZones(buildUnchecked());
			}

			@Override
			public PBMapZones getDefaultInstanceForType() {
				return PBMapZones.getDefaultInstance();
			}

			public PBMapZones buildChecked() {
				PBMapZones result = buildUnchecked();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
					return result;
			}

			private PBMapZones buildParsed() throws InvalidProtocolBufferException {
				// Same as buildChecked, but reports an incomplete zone as a parse error.
				PBMapZones result = buildUnchecked();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
				}
				return result;
			}

			public PBMapZones buildUnchecked() {
				PBMapZones result = new PBMapZones(this);
				int from_bitField0_ = this.bitField0;
				// Hands the owned list to the message as an unmodifiable view and clears the
				// ownership bit, so a later addZones copies it rather than changing the built
				// message.
				if ((this.bitField0 & 1) == 1) {
					this.zones = Collections.unmodifiableList(this.zones);
					this.bitField0 &= -2;
				}
				result.zones_ = this.zones;
				return result;
			}

			public PBMapZonesBuilder mergeZones(PBMapZones other) {
				// When this builder is empty it adopts other's list without copying and stays
				// unowned, so its first add copies; otherwise its list is made private and other's
				// zones are appended in order.
				if (other != PBMapZones.getDefaultInstance() && !other.zones_.isEmpty()) {
					if (this.zones.isEmpty()) {
						this.zones = other.zones_;
						this.bitField0 &= -2;
					} else {
						ensureZonesIsMutable();
						this.zones.addAll(other.zones_);
					}
				}
				return this;
			}

			@Override
			public final boolean isInitialized() {
				int index = 0;
				while(index < getZonesCount()) {
					if (!getZones(index).isInitialized()) {
						return false;
					}
					index++;
				}
				return true;
			}

			@Override
			public PBMapZonesBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				while (true) {
					int tag = input.readTag();
					if (tag == 0) {
						return this;
					} else {
						// Tag 10 is field 1 with the length-delimited wire type; other tags go to
						// parseUnknownField, whose false result marks an end-group tag.
						if (tag != 10) {
							if (!parseUnknownField(input, extensionRegistry, tag)) {
								return this;
							}
						} else {
							ProtoMapZone.PBMapZone.Builder subBuilder = ProtoMapZone.PBMapZone.newBuilder();
							input.readMessage(subBuilder, extensionRegistry);
							// Each zone is built without a completeness check, which is left to
							// buildParsed or build.
							addZones(subBuilder.buildUnchecked());
						}
					}
				}
			}

			private void ensureZonesIsMutable() {
				// Copy-on-write: a shared or immutable list is copied into a new ArrayList once,
				// then marked as owned.
				if ((this.bitField0 & 1) != 1) {
					this.zones = new ArrayList<>(this.zones);
					this.bitField0 |= 1;
				}
			}

			public int getZonesCount() {
				return this.zones.size();
			}

			public ProtoMapZone.PBMapZone getZones(int index) {
				return this.zones.get(index);
			}

			public PBMapZonesBuilder addZones(ProtoMapZone.PBMapZone value) {
				// A null zone is rejected before the list is copied or changed.
				if (value == null) {
					throw new NullPointerException();
				}
				ensureZonesIsMutable();
				this.zones.add(value);
				return this;
			}

			
		}

		public PBMapZonesBuilder createBuilder() {
			return newBuilder();
		}
		
		/**
		 * Returns a builder preloaded with this message's zones, like toBuilder; createBuilder
		 * returns an empty one.
		 */
		public PBMapZonesBuilder copyBuilder() {
			return newBuilder(this);
		}
	}

	public static interface PBMapZonesOrBuilder extends MessageLiteOrBuilder {

	}

	
}
