/*
 * Defines the lite protobuf messages for an analytics request. A PBReqAnalyticsMessage holds a
 * repeated list of PBAnalyticsAbstractEvent, and each event carries identity fields plus any of
 * five optional nested event messages, which in turn may hold PBAnalyticsPosition values. Every
 * message type has a builder that collects values and a presence bitmask. buildUnchecked copies
 * those values into an immutable message, and buildChecked also requires that message's
 * isInitialized check to pass. Messages serialize through getSerializedSize, whose result is
 * cached, and writeTo. Builders parse with mergeFrom(CodedInputStream), which switches on wire
 * tags, while string fields are stored as Object and flip lazily between String and UTF-8
 * ByteString.
 */
package com.ralnono.lbs.protobuf.analytics.request;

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
 * Holds no state of its own. Every message here is a nested static class paired with an empty
 * OrBuilder marker interface and a nested builder, and the classes reach each other only through
 * getDefaultInstance, newBuilder, newBuilderFrom and the parse and merge methods.
 */
public final class ProtoAnalyticsMessage {
	/**
	 * Top-level request message with a single repeated field, number 1, holding events. Once built
	 * it is not changed through its own methods, apart from the two memo fields, which lets
	 * isInitialized and getSerializedSize cache their answers.
	 */
	public static final class PBReqAnalyticsMessage extends GeneratedMessageLite implements PBReqAnalyticsMessageOrBuilder {
		private static final long serialVersionUID = 0L;
		private static final PBReqAnalyticsMessage DEFAULT_INSTANCE;
		/**
		 * Holds either Collections.emptyList (default instance) or the list handed over by the
		 * builder in buildUnchecked. That list may still be referenced by the builder or by
		 * another builder that merged this message, so it must never be modified through this
		 * field.
		 */
		private List<PBAnalyticsAbstractEvent> events_;
		/**
		 * Tri-state cache for isInitialized: -1 means not yet computed, 0 means a required value
		 * is missing somewhere, 1 means complete. A byte is enough because only these three values
		 * are ever stored.
		 */
		private byte memoizedIsInitialized;
		/**
		 * Cached result of getSerializedSize. -1 marks "not computed", so a real size of 0 for an
		 * empty message is cached like any other value.
		 */
		private int memoizedSerializedSize;
		
		/**
		 * Generic MessageLite entry points delegate to the typed helpers below, so callers holding
		 * only a MessageLite reference still get this type's default instance and builders.
		 */
		@Override
		public MessageLite getDefaultInstanceForType() {
			return getDefault();
		}
		
		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInstance();
		}
		
		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInstance();
		}
		
		/**
		 * Used only by the builder's buildUnchecked, which assigns events_ right after this
		 * returns. Both caches start at -1 so nothing stale is reported for a fresh instance.
		 */
		private PBReqAnalyticsMessage(PBReqAnalyticsMessage.PBReqAnalyticsMessageBuilder builder) {
			super(builder);
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		/**
		 * Used only by the static initializer to create DEFAULT_INSTANCE. It leaves events_ null,
		 * so the object is not usable until initFields runs right after it.
		 */
		private PBReqAnalyticsMessage(boolean noInit) {
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		public static PBReqAnalyticsMessage getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}
		
		/**
		 * Instance-level accessor for the shared default, so getDefaultInstanceForType can be
		 * answered without a static reference.
		 */
		public PBReqAnalyticsMessage getDefault() {
			return DEFAULT_INSTANCE;
		}
		
		/**
		 * Reads the list held by this message. An index outside 0..count-1 passed to getEvents
		 * raises the list's IndexOutOfBoundsException.
		 */
		public int getEventsCount() {
			return this.events_.size();
		}
		
		public PBAnalyticsAbstractEvent getEvents(int index) {
			return this.events_.get(index);
		}
		
		/**
		 * Runs only on DEFAULT_INSTANCE. Messages created by a builder get their list from
		 * buildUnchecked instead.
		 */
		private void initFields() {
			this.events_ = Collections.emptyList();
		}
		
		/**
		 * An empty events list counts as initialized. Otherwise each event must pass its own
		 * isInitialized, and the first failure stores 0 and stops. For example, with two events
		 * where the second lacks bundleId, the loop returns false at index 1 and later calls
		 * return false from the cache without walking the list again.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == -1) {
				for (int i = 0; i < getEventsCount(); ++i) {
					if (!getEvents(i).isInitialized()) {
						this.memoizedIsInitialized = 0;
						return false;
					}
				}
				this.memoizedIsInitialized = 1;
				return true;
			} else {
				return isInitialized == 1;
			}
		}
		
		/**
		 * getSerializedSize runs first so that this message and every nested event have their
		 * sizes cached before writeMessage writes each length prefix. Events go out in list order,
		 * each under field 1, and an empty list writes no bytes.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			for (int i = 0; i < this.events_.size(); ++i) {
				output.writeMessage(1, this.events_.get(i));
			}
		}
		
		/**
		 * Each event costs computeMessageSize(1, event): one tag byte, a varint length and the
		 * event body. An event body of 60 bytes adds 1 + 1 + 60 = 62, while a body of 200 bytes
		 * needs a two-byte length and adds 1 + 2 + 200 = 203. An empty list yields 0.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size == -1) {
				size = 0;
				for (int i = 0; i < this.events_.size(); ++i) {
					size += CodedOutputStream.computeMessageSize(1, this.events_.get(i));
				}
				this.memoizedSerializedSize = size;
			}
			return size;
		}
		
		/**
		 * Java serialization is handed to the superclass's writeReplace, so the replacement object
		 * written to the stream is whatever GeneratedMessageLite produces for this message.
		 */
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}
		
		/**
		 * Returns a fresh builder whose list is the shared empty list, with the ownership bit
		 * clear.
		 */
		public static PBReqAnalyticsMessageBuilder newBuilder() {
			return PBReqAnalyticsMessageBuilder.create();
		}
		
		public PBReqAnalyticsMessageBuilder newBuilderInstance() {
			return newBuilder();
		}
		
		/**
		 * The merge adopts the prototype's events list by reference when it is non-empty. The
		 * builder copies that list on its first addEvents, so the prototype is never touched.
		 */
		public static PBReqAnalyticsMessageBuilder newBuilderFrom(PBReqAnalyticsMessage prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		
		public PBReqAnalyticsMessageBuilder toBuilderInstance() {
			return newBuilderFrom(this);
		}
		
		static {
			// The default instance must be created and then filled by initFields in this order.
			// Until initFields runs, events_ is null and getEventsCount would throw. Other classes
			// compare against this object by identity, so it must be the single default.
			DEFAULT_INSTANCE = new PBReqAnalyticsMessage(true);
			DEFAULT_INSTANCE.initFields();
		}
		
		/**
		 * Accumulates events before buildUnchecked freezes them into a message. Builders are
		 * mutable and are not meant to be used from several threads at once.
		 */
		public static final class PBReqAnalyticsMessageBuilder extends GeneratedMessageLite.Builder implements PBReqAnalyticsMessageOrBuilder {
			/**
			 * Only bit 0x1 is used. When set, events_ is an ArrayList owned by this builder and
			 * may be changed in place. When clear, the list may be shared (the empty list, another
			 * message's list or a frozen view) and ensureEventsIsMutable must copy it before any
			 * add.
			 */
			private int bitField0_;
			/**
			 * Starts as Collections.emptyList. It only becomes a private ArrayList once something
			 * is added through ensureEventsIsMutable.
			 */
			private List<PBAnalyticsAbstractEvent> events_;
			
			/**
			 * build enforces required fields and throws when any event is incomplete, while
			 * buildPartial returns whatever has been collected.
			 */
			@Override
			public MessageLite build() {
				return buildChecked();
			}
			
			@Override
			public MessageLite buildPartial() {
				return buildUnchecked();
			}
			
			/**
			 * The cast means merging a message of another type fails with ClassCastException
			 * instead of silently ignoring it.
			 */
			@Override
			public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
				return mergeFrom((PBReqAnalyticsMessage) other);
			}
			
			/**
			 * The empty list is shared and the ownership bit starts at 0. The first addEvents
			 * therefore allocates the real ArrayList.
			 */
			private PBReqAnalyticsMessageBuilder() {
				this.events_ = Collections.emptyList();
				
				initFields();
			}
			
			private void initFields() {
			}
			
			private static PBReqAnalyticsMessageBuilder create() {
				return new PBReqAnalyticsMessageBuilder();
			}
			
			/**
			 * Drops the list reference instead of clearing it in place, because the old list may
			 * be shared with a built message. The mask -2 is ~1 in two's complement, so only bit
			 * 0x1 is turned off.
			 */
			public PBReqAnalyticsMessageBuilder clear() {
				super.clear();
				this.events_ = Collections.emptyList();
				this.bitField0_ &= -2;
				return this;
			}
			
			/**
			 * Builds without checks and merges into a fresh builder. Because that builder starts
			 * empty, it adopts the frozen list by reference, so both builders share one
			 * unmodifiable list until either adds and copies.
			 */
			public PBReqAnalyticsMessageBuilder clone() {
				return create().mergeFrom(buildUnchecked());
			}
			
			public PBReqAnalyticsMessage getDefaultInstanceForType() {
				return PBReqAnalyticsMessage.getDefaultInstance();
			}
			
			/**
			 * Throws the library's uninitialized-message exception when any event is missing
			 * required data, otherwise returns the built message.
			 */
			public PBReqAnalyticsMessage buildChecked() {
				PBReqAnalyticsMessage result = buildUnchecked();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}
			
			/**
			 * Hands the list to the new message. If this builder owned a mutable list, it is
			 * wrapped as unmodifiable and the ownership bit is cleared, so a later addEvents
			 * copies into a new ArrayList instead of changing the list the message now holds.
			 * Required fields are not checked here.
			 */
			public PBReqAnalyticsMessage buildUnchecked() {
				int from_bitField0_ = this.bitField0_;
				PBReqAnalyticsMessage result = new PBReqAnalyticsMessage(this);
				if ((this.bitField0_ & 0x1) == (short) 1) {
					this.events_ = Collections.unmodifiableList(this.events_);
					this.bitField0_ &= -2;
				}
				result.events_ = this.events_;
				return result;
			}
			
			/**
			 * Returns early only when other is the default instance by identity. A non-empty list
			 * from other is either adopted by reference when this builder is empty (bit cleared so
			 * a later add copies it) or appended after a copy-on-write. For example, this [a]
			 * merged with other [b, c] gives [a, b, c].
			 */
			public PBReqAnalyticsMessageBuilder mergeFrom(PBReqAnalyticsMessage other) {
				if (other == PBReqAnalyticsMessage.getDefaultInstance()) {
					return this;
				}
				if (!other.events_.isEmpty()) {
					if (this.events_.isEmpty()) {
						this.events_ = other.events_;
						this.bitField0_ &= -2;
					} else {
						ensureEventsIsMutable();
						this.events_.addAll(other.events_);
					}
				}
				return this;
			}
			
			/**
			 * Same rule as the message's isInitialized but recomputed on every call, since a
			 * builder can still change. An empty list counts as initialized.
			 */
			public final boolean isInitialized() {
				boolean isInitialized = true;
				for (int i = 0; i < getEventsCount(); ++i) {
					if (!getEvents(i).isInitialized()) {
						return false;
					}
				}
				return isInitialized;
			}
			
			/**
			 * Reads tags until the stream ends. Tag 10 is field 1 with wire type 2, computed as (1
			 * << 3) | 2. Each occurrence becomes a new appended event built unchecked, so an
			 * incomplete event does not stop parsing and is only rejected if build is called.
			 * Other tags go to parseUnknownField, and a false result from it ends parsing and
			 * returns the builder.
			 */
			public PBReqAnalyticsMessageBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// tag 0 marks the end of the input
							return this;
						case 10:
							PBAnalyticsAbstractEvent.PBAnalyticsAbstractEventBuilder subBuilder = PBAnalyticsAbstractEvent.newBuilder();
							input.readMessage(subBuilder, extensionRegistry);
							addEvents(subBuilder.buildUnchecked());
							break;
						default:
							if (!parseUnknownField(input, extensionRegistry, tag)) {
								return this;
							}
							continue;
					}
				}
			}
			
			/**
			 * Copies the current list into a new ArrayList once and records ownership in bit 0x1.
			 * Later calls see the bit and do nothing, so repeated adds reuse the same list.
			 */
			private void ensureEventsIsMutable() {
				if ((this.bitField0_ & 0x1) != (short) 1) {
					this.events_ = new ArrayList<>(this.events_);
					this.bitField0_ |= (short) 1;
				}
			}
			
			public int getEventsCount() {
				return this.events_.size();
			}
			
			public PBAnalyticsAbstractEvent getEvents(int index) {
				return this.events_.get(index);
			}
			
			/**
			 * Nulls are rejected up front so the list never holds a null that would fail later
			 * during sizing or writing.
			 */
			public PBReqAnalyticsMessageBuilder addEvents(PBAnalyticsAbstractEvent value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensureEventsIsMutable();
				this.events_.add(value);
				return this;
			}
			
			/**
			 * Builds the given builder with buildChecked, so an event missing required fields
			 * throws here and nothing is added.
			 */
			public PBReqAnalyticsMessageBuilder addEvents(PBAnalyticsAbstractEvent.PBAnalyticsAbstractEventBuilder builderForValue) {
				ensureEventsIsMutable();
				this.events_.add(builderForValue.buildChecked());
				return this;
			}
		}
	}
	
	/**
	 * Marker interface with no methods. It only links the message and its builder under
	 * MessageLiteOrBuilder.
	 */
	public interface PBReqAnalyticsMessageOrBuilder extends MessageLiteOrBuilder {
	}
	
	/**
	 * One analytics event. Fields 1 to 6 carry identity and metadata, and fields 1000 to 1004 each
	 * hold an optional nested event message. Presence is tracked only by bitField0_, because unset
	 * fields still hold defaults.
	 */
	public static final class PBAnalyticsAbstractEvent extends GeneratedMessageLite implements PBAnalyticsAbstractEventOrBuilder {
		private static final long serialVersionUID = 0L;
		private static final PBAnalyticsAbstractEvent DEFAULT_INSTANCE;
		/**
		 * Presence bits: 0x1 deviceGuid, 0x2 userGuid, 0x4 timestamp, 0x8 protoVersion, 0x10
		 * bundleId, 0x20 siteId, then 0x40, 0x80, 0x100, 0x200 and 0x400 for the system, generic,
		 * location, initialize-API and start-site events. bundleId uses bit 0x10 although it is
		 * field 6, and siteId uses bit 0x20 although it is field 5.
		 */
		private int bitField0_;
		/**
		 * Each string-valued field holds either a String (set through a builder) or a ByteString
		 * (read from the wire). The getters below convert lazily and store the converted form
		 * back.
		 */
		private Object deviceGuid_;
		private Object userGuid_;
		private long timestamp_;
		private Object protoVersion_;
		private Object bundleId_;
		private int siteId_;
		/**
		 * In messages from a builder these hold the nested type's default instance when unset,
		 * never null. Callers must check the matching has method, because the getter alone cannot
		 * tell unset from empty.
		 */
		private PBAnalyticsPhoneSystemEvent systemEvent_;
		private PBAnalyticsGenericEvent genericEvent_;
		private PBAnalyticsLocationEvent locationEvent_;
		private PBAnalyticsInitializeApiEvent initializeApiEvent_;
		private PBAnalyticsStartSiteEvent startSiteEvent_;
		private byte memoizedIsInitialized;
		private int memoizedSerializedSize;
		
		@Override
		public MessageLite getDefaultInstanceForType() {
			return getDefault();
		}
		
		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInstance();
		}
		
		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInstance();
		}
		
		private PBAnalyticsAbstractEvent(PBAnalyticsAbstractEvent.PBAnalyticsAbstractEventBuilder builder) {
			super(builder);
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		private PBAnalyticsAbstractEvent(boolean noInit) {
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		public static PBAnalyticsAbstractEvent getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}
		
		public PBAnalyticsAbstractEvent getDefault() {
			return DEFAULT_INSTANCE;
		}
		
		public boolean hasDeviceGuid() {
			return (this.bitField0_ & 0x1) == (short) 1;
		}
		
		/**
		 * A String is returned directly. Parsed bytes are decoded as UTF-8, and the String
		 * replaces the stored ByteString only when the bytes are valid UTF-8. For invalid bytes
		 * the lossy decoded text is returned but the original bytes stay stored, so writeTo still
		 * emits them unchanged.
		 */
		public String getDeviceGuid() {
			Object ref = this.deviceGuid_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.deviceGuid_ = s;
			return s;
		}
		
		/**
		 * The reverse of getDeviceGuid: a stored String is encoded to UTF-8 once and the
		 * ByteString is kept, so repeated calls from getSerializedSize and writeTo do not encode
		 * again.
		 */
		private ByteString getDeviceGuidBytes() {
			Object ref = this.deviceGuid_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.deviceGuid_ = byteString;
			return byteString;
		}
		
		public boolean hasUserGuid() {
			return (this.bitField0_ & 0x2) == 2;
		}
		
		/**
		 * Same lazy String and ByteString swap as getDeviceGuid, applied to userGuid_. The cached
		 * String is only kept for valid UTF-8.
		 */
		public String getUserGuid() {
			Object ref = this.userGuid_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.userGuid_ = s;
			return s;
		}
		
		private ByteString getUserGuidBytes() {
			Object ref = this.userGuid_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.userGuid_ = byteString;
			return byteString;
		}
		
		public boolean hasTimestamp() {
			return (this.bitField0_ & 0x4) == 4;
		}
		
		/**
		 * Returns 0 when the field is unset, the same as an explicit 0. hasTimestamp is the only
		 * way to tell the two apart.
		 */
		public long getTimestamp() {
			return this.timestamp_;
		}
		
		public boolean hasProtoVersion() {
			return (this.bitField0_ & 0x8) == 8;
		}
		
		/**
		 * Same lazy decoding rule as the other string getters, applied to protoVersion_, which is
		 * optional for isInitialized.
		 */
		public String getProtoVersion() {
			Object ref = this.protoVersion_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.protoVersion_ = s;
			return s;
		}
		
		private ByteString getProtoVersionBytes() {
			Object ref = this.protoVersion_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.protoVersion_ = byteString;
			return byteString;
		}
		
		public boolean hasBundleId() {
			return (this.bitField0_ & 0x10) == 16;
		}
		
		/**
		 * Same lazy decoding rule, applied to bundleId_, which isInitialized requires to be
		 * present.
		 */
		public String getBundleId() {
			Object ref = this.bundleId_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.bundleId_ = s;
			return s;
		}
		
		private ByteString getBundleIdBytes() {
			Object ref = this.bundleId_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.bundleId_ = byteString;
			return byteString;
		}
		
		public boolean hasSiteId() {
			return (this.bitField0_ & 0x20) == 32;
		}
		
		/**
		 * Returns 0 when unset. siteId is optional here and is not checked by isInitialized.
		 */
		public int getSiteId() {
			return this.siteId_;
		}
		
		public boolean hasSystemEvent() {
			return (this.bitField0_ & 0x40) == 64;
		}
		
		/**
		 * Gives back the nested default instance when unset, so hasSystemEvent must be checked
		 * before treating the result as real data.
		 */
		public PBAnalyticsPhoneSystemEvent getSystemEvent() {
			return this.systemEvent_;
		}
		
		public boolean hasGenericEvent() {
			return (this.bitField0_ & 0x80) == 128;
		}
		
		public PBAnalyticsGenericEvent getGenericEvent() {
			return this.genericEvent_;
		}
		
		public boolean hasLocationEvent() {
			return (this.bitField0_ & 0x100) == 256;
		}
		
		public PBAnalyticsLocationEvent getLocationEvent() {
			return this.locationEvent_;
		}
		
		public boolean hasInitializeApiEvent() {
			return (this.bitField0_ & 0x200) == 512;
		}
		
		public PBAnalyticsInitializeApiEvent getInitializeApiEvent() {
			return this.initializeApiEvent_;
		}
		
		public boolean hasStartSiteEvent() {
			return (this.bitField0_ & 0x400) == 1024;
		}
		
		public PBAnalyticsStartSiteEvent getStartSiteEvent() {
			return this.startSiteEvent_;
		}
		
		/**
		 * Runs only on DEFAULT_INSTANCE, giving every field its empty value and every nested field
		 * the nested default instance. Builders set the same defaults in their own constructor.
		 */
		private void initFields() {
			this.deviceGuid_ = "";
			this.userGuid_ = "";
			this.timestamp_ = 0;
			this.protoVersion_ = "";
			this.bundleId_ = "";
			this.siteId_ = 0;
			this.systemEvent_ = PBAnalyticsPhoneSystemEvent.getDefaultInstance();
			this.genericEvent_ = PBAnalyticsGenericEvent.getDefaultInstance();
			this.locationEvent_ = PBAnalyticsLocationEvent.getDefaultInstance();
			this.initializeApiEvent_ = PBAnalyticsInitializeApiEvent.getDefaultInstance();
			this.startSiteEvent_ = PBAnalyticsStartSiteEvent.getDefaultInstance();
		}
		
		/**
		 * Requires deviceGuid, userGuid, timestamp and bundleId to be present. protoVersion and
		 * siteId are optional. A nested event is checked only when its bit is set. For example, an
		 * event with the four required fields and a location event lacking azimuth returns false
		 * and caches 0.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == -1) {
				if (!hasDeviceGuid()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasUserGuid()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasTimestamp()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasBundleId()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (hasSystemEvent() && !getSystemEvent().isInitialized()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (hasGenericEvent() && !getGenericEvent().isInitialized()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (hasLocationEvent() && !getLocationEvent().isInitialized()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (hasInitializeApiEvent() && !getInitializeApiEvent().isInitialized()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (hasStartSiteEvent() && !getStartSiteEvent().isInitialized()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else {
					this.memoizedIsInitialized = 1;
					return true;
				}
			} else {
				return isInitialized == 1;
			}
		}
		
		/**
		 * Writes fields in field-number order, so siteId (field 5, bit 0x20) is written before
		 * bundleId (field 6, bit 0x10) even though the bits run the other way. Nested events go
		 * under fields 1000 to 1004, and only fields whose bit is set are written.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == (short) 1) {
				output.writeBytes(1, getDeviceGuidBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeBytes(2, getUserGuidBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeInt64(3, this.timestamp_);
			}
			if ((this.bitField0_ & 0x8) == 8) {
				output.writeBytes(4, getProtoVersionBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				output.writeInt32(5, this.siteId_);
			}
			if ((this.bitField0_ & 0x10) == 16) {
				output.writeBytes(6, getBundleIdBytes());
			}
			if ((this.bitField0_ & 0x40) == 64) {
				output.writeMessage(1000, this.systemEvent_);
			}
			if ((this.bitField0_ & 0x80) == 128) {
				output.writeMessage(1001, this.genericEvent_);
			}
			if ((this.bitField0_ & 0x100) == 256) {
				output.writeMessage(1002, this.locationEvent_);
			}
			if ((this.bitField0_ & 0x200) == 512) {
				output.writeMessage(1003, this.initializeApiEvent_);
			}
			if ((this.bitField0_ & 0x400) == 1024) {
				output.writeMessage(1004, this.startSiteEvent_);
			}
		}
		
		/**
		 * Adds the encoded size of each present field. Field 1 to 6 tags take one byte, but a
		 * nested event under 1000 has tag (1000 << 3) | 2 = 8002, a two-byte varint, so even an
		 * empty nested event costs 2 + 1 + 0 = 3 bytes. A timestamp of 1 costs 1 + 1 = 2 bytes,
		 * while any negative timestamp needs a ten-byte varint, 11 bytes in all.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == (short) 1) {
				size = 0 + CodedOutputStream.computeBytesSize(1, getDeviceGuidBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeBytesSize(2, getUserGuidBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeInt64Size(3, this.timestamp_);
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeBytesSize(4, getProtoVersionBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				size += CodedOutputStream.computeInt32Size(5, this.siteId_);
			}
			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeBytesSize(6, getBundleIdBytes());
			}
			if ((this.bitField0_ & 0x40) == 64) {
				size += CodedOutputStream.computeMessageSize(1000, this.systemEvent_);
			}
			if ((this.bitField0_ & 0x80) == 128) {
				size += CodedOutputStream.computeMessageSize(1001, this.genericEvent_);
			}
			if ((this.bitField0_ & 0x100) == 256) {
				size += CodedOutputStream.computeMessageSize(1002, this.locationEvent_);
			}
			if ((this.bitField0_ & 0x200) == 512) {
				size += CodedOutputStream.computeMessageSize(1003, this.initializeApiEvent_);
			}
			if ((this.bitField0_ & 0x400) == 1024) {
				size += CodedOutputStream.computeMessageSize(1004, this.startSiteEvent_);
			}
			this.memoizedSerializedSize = size;
			return size;
		}
		
		/**
		 * Java serialization is delegated to the superclass, as for the other messages here.
		 */
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}
		
		public static PBAnalyticsAbstractEventBuilder newBuilder() {
			return PBAnalyticsAbstractEventBuilder.create();
		}
		
		public PBAnalyticsAbstractEventBuilder newBuilderInstance() {
			return newBuilder();
		}
		
		/**
		 * Starts from an empty builder and merges the prototype, so only fields whose bit is set
		 * in the prototype are carried over.
		 */
		public static PBAnalyticsAbstractEventBuilder newBuilderFrom(PBAnalyticsAbstractEvent prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		
		public PBAnalyticsAbstractEventBuilder toBuilderInstance() {
			return newBuilderFrom(this);
		}
		
		static {
			// Creates and fills the shared default in this order. The builder's constructor and
			// the nested merge methods compare against the nested defaults created in the same way
			// by the other classes.
			DEFAULT_INSTANCE = new PBAnalyticsAbstractEvent(true);
			DEFAULT_INSTANCE.initFields();
		}
		
		/**
		 * Collects the event's fields and bits, then freezes them with buildUnchecked. It uses the
		 * same bit layout as the message, so presence bits map one to one.
		 */
		public static final class PBAnalyticsAbstractEventBuilder extends GeneratedMessageLite.Builder implements PBAnalyticsAbstractEventOrBuilder {
			private int bitField0_;
			private Object deviceGuid_;
			private Object userGuid_;
			private long timestamp_;
			private Object protoVersion_;
			private Object bundleId_;
			private int siteId_;
			private PBAnalyticsPhoneSystemEvent systemEvent_;
			private PBAnalyticsGenericEvent genericEvent_;
			private PBAnalyticsLocationEvent locationEvent_;
			private PBAnalyticsInitializeApiEvent initializeApiEvent_;
			private PBAnalyticsStartSiteEvent startSiteEvent_;
			
			@Override
			public MessageLite build() {
				return buildChecked();
			}
			
			@Override
			public MessageLite buildPartial() {
				return buildUnchecked();
			}
			
			@Override
			public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
				return mergeFrom((PBAnalyticsAbstractEvent) other);
			}
			
			/**
			 * String fields start as empty strings and nested fields as the nested default
			 * instances, so built messages never hold nulls. timestamp_ and siteId_ start at
			 * Java's 0.
			 */
			private PBAnalyticsAbstractEventBuilder() {
				this.deviceGuid_ = "";
				this.userGuid_ = "";
				this.protoVersion_ = "";
				this.bundleId_ = "";
				this.systemEvent_ = PBAnalyticsPhoneSystemEvent.getDefaultInstance();
				this.genericEvent_ = PBAnalyticsGenericEvent.getDefaultInstance();
				this.locationEvent_ = PBAnalyticsLocationEvent.getDefaultInstance();
				this.initializeApiEvent_ = PBAnalyticsInitializeApiEvent.getDefaultInstance();
				this.startSiteEvent_ = PBAnalyticsStartSiteEvent.getDefaultInstance();
				
				initFields();
			}
			
			private void initFields() {
			}
			
			private static PBAnalyticsAbstractEventBuilder create() {
				return new PBAnalyticsAbstractEventBuilder();
			}
			
			/**
			 * Resets each value and clears its bit. Each mask is the complement of that bit, for
			 * example -65 is ~64 and clears the system event bit, and -1025 is ~1024 and clears
			 * the start-site event bit.
			 */
			public PBAnalyticsAbstractEventBuilder clear() {
				super.clear();
				this.deviceGuid_ = "";
				this.bitField0_ &= -2;
				this.userGuid_ = "";
				this.bitField0_ &= -3;
				this.timestamp_ = 0;
				this.bitField0_ &= -5;
				this.protoVersion_ = "";
				this.bitField0_ &= -9;
				this.bundleId_ = "";
				this.bitField0_ &= -17;
				this.siteId_ = 0;
				this.bitField0_ &= -33;
				this.systemEvent_ = PBAnalyticsPhoneSystemEvent.getDefaultInstance();
				this.bitField0_ &= -65;
				this.genericEvent_ = PBAnalyticsGenericEvent.getDefaultInstance();
				this.bitField0_ &= -129;
				this.locationEvent_ = PBAnalyticsLocationEvent.getDefaultInstance();
				this.bitField0_ &= -257;
				this.initializeApiEvent_ = PBAnalyticsInitializeApiEvent.getDefaultInstance();
				this.bitField0_ &= -513;
				this.startSiteEvent_ = PBAnalyticsStartSiteEvent.getDefaultInstance();
				this.bitField0_ &= -1025;
				return this;
			}
			
			/**
			 * Copies the current state by building unchecked and merging into a fresh builder, so
			 * the clone holds only the fields whose bits are set.
			 */
			public PBAnalyticsAbstractEventBuilder clone() {
				return create().mergeFrom(buildUnchecked());
			}
			
			public PBAnalyticsAbstractEvent getDefaultInstanceForType() {
				return PBAnalyticsAbstractEvent.getDefaultInstance();
			}
			
			/**
			 * Returns the message only when it passes isInitialized, otherwise throws the
			 * library's uninitialized-message exception naming the built message.
			 */
			public PBAnalyticsAbstractEvent buildChecked() {
				PBAnalyticsAbstractEvent result = buildUnchecked();
				if (result.isInitialized()) {
					return result;
				}
				throw newUninitializedMessageException(result);
			}
			
			/**
			 * Copies every value, set or not, and rebuilds the presence mask bit by bit. Because
			 * the builder and message share the bit layout, a builder mask of 0x17 gives a message
			 * mask of 0x17. The message shares String, ByteString and nested message references
			 * with the builder, which stays usable afterwards.
			 */
			public PBAnalyticsAbstractEvent buildUnchecked() {
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				PBAnalyticsAbstractEvent result = new PBAnalyticsAbstractEvent(this);
				if ((from_bitField0_ & 0x1) == (short) 1) {
					to_bitField0_ = 0 | 1;
				}
				result.deviceGuid_ = this.deviceGuid_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.userGuid_ = this.userGuid_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.timestamp_ = this.timestamp_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 8;
				}
				result.protoVersion_ = this.protoVersion_;
				if ((from_bitField0_ & 0x10) == 16) {
					to_bitField0_ |= 16;
				}
				result.bundleId_ = this.bundleId_;
				if ((from_bitField0_ & 0x20) == 32) {
					to_bitField0_ |= 32;
				}
				result.siteId_ = this.siteId_;
				if ((from_bitField0_ & 0x40) == 64) {
					to_bitField0_ |= 64;
				}
				result.systemEvent_ = this.systemEvent_;
				if ((from_bitField0_ & 0x80) == 128) {
					to_bitField0_ |= 128;
				}
				result.genericEvent_ = this.genericEvent_;
				if ((from_bitField0_ & 0x100) == 256) {
					to_bitField0_ |= 256;
				}
				result.locationEvent_ = this.locationEvent_;
				if ((from_bitField0_ & 0x200) == 512) {
					to_bitField0_ |= 512;
				}
				result.initializeApiEvent_ = this.initializeApiEvent_;
				if ((from_bitField0_ & 0x400) == 1024) {
					to_bitField0_ |= 1024;
				}
				result.startSiteEvent_ = this.startSiteEvent_;
				result.bitField0_ = to_bitField0_;
				return result;
			}
			
			/**
			 * Strings and scalars are overwritten only when other has them set, so unset fields in
			 * other never erase values here. Nested events go through the merge methods, which
			 * combine fields instead of replacing them. For example, a system event holding only a
			 * carrier merged with one holding only a network ends up with both.
			 */
			public PBAnalyticsAbstractEventBuilder mergeFrom(PBAnalyticsAbstractEvent other) {
				if (other == PBAnalyticsAbstractEvent.getDefaultInstance()) {
					return this;
				}
				if (other.hasDeviceGuid()) {
					setDeviceGuid(other.getDeviceGuid());
				}
				if (other.hasUserGuid()) {
					setUserGuid(other.getUserGuid());
				}
				if (other.hasTimestamp()) {
					setTimestamp(other.getTimestamp());
				}
				if (other.hasProtoVersion()) {
					setProtoVersion(other.getProtoVersion());
				}
				if (other.hasBundleId()) {
					setBundleId(other.getBundleId());
				}
				if (other.hasSiteId()) {
					setSiteId(other.getSiteId());
				}
				if (other.hasSystemEvent()) {
					mergeSystemEvent(other.getSystemEvent());
				}
				if (other.hasGenericEvent()) {
					mergeGenericEvent(other.getGenericEvent());
				}
				if (other.hasLocationEvent()) {
					mergeLocationEvent(other.getLocationEvent());
				}
				if (other.hasInitializeApiEvent()) {
					mergeInitializeApiEvent(other.getInitializeApiEvent());
				}
				if (other.hasStartSiteEvent()) {
					mergeStartSiteEvent(other.getStartSiteEvent());
				}
				return this;
			}
			
			/**
			 * Same required-field rule as the message's isInitialized, recomputed on each call
			 * because the builder can still change.
			 */
			public final boolean isInitialized() {
				if (!hasDeviceGuid()) {
					return false;
				}
				if (!hasUserGuid()) {
					return false;
				}
				if (!hasTimestamp()) {
					return false;
				}
				if (!hasBundleId()) {
					return false;
				}
				if (hasSystemEvent() && !getSystemEvent().isInitialized()) {
					return false;
				}
				if (hasGenericEvent() && !getGenericEvent().isInitialized()) {
					return false;
				}
				if (hasLocationEvent() && !getLocationEvent().isInitialized()) {
					return false;
				}
				if (hasInitializeApiEvent() && !getInitializeApiEvent().isInitialized()) {
					return false;
				}
				if (hasStartSiteEvent() && !getStartSiteEvent().isInitialized()) {
					return false;
				}
				return true;
			}
			
			/**
			 * Tags combine field number and wire type as (field << 3) | type: 10, 18, 34 and 50
			 * are the length-delimited strings of fields 1, 2, 4 and 6, while 24 and 40 are the
			 * varints of fields 3 and 5. A nested event that is already present is merged with the
			 * new occurrence, so a field sent twice combines instead of replacing. Nested messages
			 * are built unchecked, leaving required-field checks to build.
			 */
			public PBAnalyticsAbstractEventBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// tag 0 marks the end of the input
							return this;
						case 10:
							// The raw bytes are stored without decoding. The message's getters
							// decode them on first use, and writeTo can emit them as they are.
							this.bitField0_ |= 1;
							this.deviceGuid_ = input.readBytes();
							break;
						case 18:
							this.bitField0_ |= 2;
							this.userGuid_ = input.readBytes();
							break;
						case 24:
							this.bitField0_ |= 4;
							this.timestamp_ = input.readInt64();
							break;
						case 34:
							this.bitField0_ |= 8;
							this.protoVersion_ = input.readBytes();
							break;
						case 40:
							// Field 5 (siteId) sets bit 32 and field 6 (bundleId, below) sets bit
							// 16, matching the message's has methods rather than field order.
							this.bitField0_ |= 32;
							this.siteId_ = input.readInt32();
							break;
						case 50:
							this.bitField0_ |= 16;
							this.bundleId_ = input.readBytes();
							break;
						// 8002 is (1000 << 3) | 2. The following nested cases step by 8 for fields
						// 1001 to 1004: 8010, 8018, 8026 and 8034.
						case 8002:
							PBAnalyticsPhoneSystemEvent.PBAnalyticsPhoneSystemEventBuilder subBuilder = PBAnalyticsPhoneSystemEvent.newBuilder();
							if (hasSystemEvent()) {
								subBuilder.mergeFrom(getSystemEvent());
							}
							input.readMessage(subBuilder, extensionRegistry);
							setSystemEvent(subBuilder.buildUnchecked());
							break;
						case 8010:
							PBAnalyticsGenericEvent.PBAnalyticsGenericEventBuilder subBuilder2 = PBAnalyticsGenericEvent.newBuilder();
							if (hasGenericEvent()) {
								subBuilder2.mergeFrom(getGenericEvent());
							}
							input.readMessage(subBuilder2, extensionRegistry);
							setGenericEvent(subBuilder2.buildUnchecked());
							break;
						case 8018:
							PBAnalyticsLocationEvent.PBAnalyticsLocationEventBuilder subBuilder3 = PBAnalyticsLocationEvent.newBuilder();
							if (hasLocationEvent()) {
								subBuilder3.mergeFrom(getLocationEvent());
							}
							input.readMessage(subBuilder3, extensionRegistry);
							setLocationEvent(subBuilder3.buildUnchecked());
							break;
						case 8026:
							PBAnalyticsInitializeApiEvent.PBAnalyticsInitializeApiEventBuilder subBuilder4 = PBAnalyticsInitializeApiEvent.newBuilder();
							if (hasInitializeApiEvent()) {
								subBuilder4.mergeFrom(getInitializeApiEvent());
							}
							input.readMessage(subBuilder4, extensionRegistry);
							setInitializeApiEvent(subBuilder4.buildUnchecked());
							break;
						case 8034:
							PBAnalyticsStartSiteEvent.PBAnalyticsStartSiteEventBuilder subBuilder5 = PBAnalyticsStartSiteEvent.newBuilder();
							if (hasStartSiteEvent()) {
								subBuilder5.mergeFrom(getStartSiteEvent());
							}
							input.readMessage(subBuilder5, extensionRegistry);
							setStartSiteEvent(subBuilder5.buildUnchecked());
							break;
						default:
							if (!parseUnknownField(input, extensionRegistry, tag)) {
								return this;
							}
							continue;
					}
				}
			}
			
			public boolean hasDeviceGuid() {
				return (this.bitField0_ & 0x1) == (short) 1;
			}
			
			/**
			 * A null string is rejected before any state changes, so the bit and the value never
			 * disagree.
			 */
			public PBAnalyticsAbstractEventBuilder setDeviceGuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 1;
				this.deviceGuid_ = value;
				return this;
			}
			
			public boolean hasUserGuid() {
				return (this.bitField0_ & 0x2) == 2;
			}
			
			public PBAnalyticsAbstractEventBuilder setUserGuid(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 2;
				this.userGuid_ = value;
				return this;
			}
			
			public boolean hasTimestamp() {
				return (this.bitField0_ & 0x4) == 4;
			}
			
			/**
			 * Any long is accepted, including 0 and negative values. Setting 0 still marks the
			 * field present, which satisfies isInitialized.
			 */
			public PBAnalyticsAbstractEventBuilder setTimestamp(long value) {
				this.bitField0_ |= 4;
				this.timestamp_ = value;
				return this;
			}
			
			public PBAnalyticsAbstractEventBuilder setProtoVersion(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 8;
				this.protoVersion_ = value;
				return this;
			}
			
			public boolean hasBundleId() {
				return (this.bitField0_ & 0x10) == 16;
			}
			
			public PBAnalyticsAbstractEventBuilder setBundleId(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 16;
				this.bundleId_ = value;
				return this;
			}
			
			/**
			 * Marks siteId present with bit 32, matching the message even though the field number
			 * is 5.
			 */
			public PBAnalyticsAbstractEventBuilder setSiteId(int value) {
				this.bitField0_ |= 32;
				this.siteId_ = value;
				return this;
			}
			
			public boolean hasSystemEvent() {
				return (this.bitField0_ & 0x40) == 64;
			}
			
			public PBAnalyticsPhoneSystemEvent getSystemEvent() {
				return this.systemEvent_;
			}
			
			/**
			 * Accepts a partly filled nested message. Required fields inside it are checked only
			 * by the outer buildChecked when this event's bit is set.
			 */
			public PBAnalyticsAbstractEventBuilder setSystemEvent(PBAnalyticsPhoneSystemEvent value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.systemEvent_ = value;
				this.bitField0_ |= 64;
				return this;
			}
			
			/**
			 * Unlike the overload taking a message, this builds the nested builder with
			 * buildChecked, so an incomplete system event throws here and leaves the current value
			 * and bit unchanged.
			 */
			public PBAnalyticsAbstractEventBuilder setSystemEvent(PBAnalyticsPhoneSystemEvent.PBAnalyticsPhoneSystemEventBuilder builderForValue) {
				this.systemEvent_ = builderForValue.buildChecked();
				this.bitField0_ |= 64;
				return this;
			}
			
			/**
			 * If no system event is set yet, or the current one is the shared default, value is
			 * stored as is. Otherwise a builder is made from the current event, value is merged
			 * into it, and the unchecked result replaces it. Either way the bit is set afterwards.
			 */
			public PBAnalyticsAbstractEventBuilder mergeSystemEvent(PBAnalyticsPhoneSystemEvent value) {
				if ((this.bitField0_ & 0x40) != 64 || this.systemEvent_ == PBAnalyticsPhoneSystemEvent.getDefaultInstance()) {
					this.systemEvent_ = value;
				} else {
					this.systemEvent_ = PBAnalyticsPhoneSystemEvent.newBuilderFrom(this.systemEvent_).mergeFrom(value).buildUnchecked();
				}
				this.bitField0_ |= 64;
				return this;
			}
			
			public boolean hasGenericEvent() {
				return (this.bitField0_ & 0x80) == 128;
			}
			
			public PBAnalyticsGenericEvent getGenericEvent() {
				return this.genericEvent_;
			}
			
			public PBAnalyticsAbstractEventBuilder setGenericEvent(PBAnalyticsGenericEvent value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.genericEvent_ = value;
				this.bitField0_ |= 128;
				return this;
			}
			
			public PBAnalyticsAbstractEventBuilder setGenericEvent(PBAnalyticsGenericEvent.PBAnalyticsGenericEventBuilder builderForValue) {
				this.genericEvent_ = builderForValue.buildChecked();
				this.bitField0_ |= 128;
				return this;
			}
			
			/**
			 * Same merge rule as mergeSystemEvent applied to the generic event, so positions from
			 * both events end up appended in one list.
			 */
			public PBAnalyticsAbstractEventBuilder mergeGenericEvent(PBAnalyticsGenericEvent value) {
				if ((this.bitField0_ & 0x80) != 128 || this.genericEvent_ == PBAnalyticsGenericEvent.getDefaultInstance()) {
					this.genericEvent_ = value;
				} else {
					this.genericEvent_ = PBAnalyticsGenericEvent.newBuilderFrom(this.genericEvent_).mergeFrom(value).buildUnchecked();
				}
				this.bitField0_ |= 128;
				return this;
			}
			
			public boolean hasLocationEvent() {
				return (this.bitField0_ & 0x100) == 256;
			}
			
			public PBAnalyticsLocationEvent getLocationEvent() {
				return this.locationEvent_;
			}
			
			public PBAnalyticsAbstractEventBuilder setLocationEvent(PBAnalyticsLocationEvent value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.locationEvent_ = value;
				this.bitField0_ |= 256;
				return this;
			}
			
			public PBAnalyticsAbstractEventBuilder setLocationEvent(PBAnalyticsLocationEvent.PBAnalyticsLocationEventBuilder builderForValue) {
				this.locationEvent_ = builderForValue.buildChecked();
				this.bitField0_ |= 256;
				return this;
			}
			
			/**
			 * Same merge rule applied to the location event. An existing position is itself merged
			 * field by field with the incoming one.
			 */
			public PBAnalyticsAbstractEventBuilder mergeLocationEvent(PBAnalyticsLocationEvent value) {
				if ((this.bitField0_ & 0x100) != 256 || this.locationEvent_ == PBAnalyticsLocationEvent.getDefaultInstance()) {
					this.locationEvent_ = value;
				} else {
					this.locationEvent_ = PBAnalyticsLocationEvent.newBuilderFrom(this.locationEvent_).mergeFrom(value).buildUnchecked();
				}
				this.bitField0_ |= 256;
				return this;
			}
			
			public boolean hasInitializeApiEvent() {
				return (this.bitField0_ & 0x200) == 512;
			}
			
			public PBAnalyticsInitializeApiEvent getInitializeApiEvent() {
				return this.initializeApiEvent_;
			}
			
			public PBAnalyticsAbstractEventBuilder setInitializeApiEvent(PBAnalyticsInitializeApiEvent value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.initializeApiEvent_ = value;
				this.bitField0_ |= 512;
				return this;
			}
			
			public PBAnalyticsAbstractEventBuilder setInitializeApiEvent(PBAnalyticsInitializeApiEvent.PBAnalyticsInitializeApiEventBuilder builderForValue) {
				this.initializeApiEvent_ = builderForValue.buildChecked();
				this.bitField0_ |= 512;
				return this;
			}
			
			/**
			 * Same merge rule applied to the initialize-API event. Its only field, language, is
			 * overwritten when value has it set.
			 */
			public PBAnalyticsAbstractEventBuilder mergeInitializeApiEvent(PBAnalyticsInitializeApiEvent value) {
				if ((this.bitField0_ & 0x200) != 512 || this.initializeApiEvent_ == PBAnalyticsInitializeApiEvent.getDefaultInstance()) {
					this.initializeApiEvent_ = value;
				} else {
					this.initializeApiEvent_ = PBAnalyticsInitializeApiEvent.newBuilderFrom(this.initializeApiEvent_).mergeFrom(value).buildUnchecked();
				}
				this.bitField0_ |= 512;
				return this;
			}
			
			public boolean hasStartSiteEvent() {
				return (this.bitField0_ & 0x400) == 1024;
			}
			
			public PBAnalyticsStartSiteEvent getStartSiteEvent() {
				return this.startSiteEvent_;
			}
			
			public PBAnalyticsAbstractEventBuilder setStartSiteEvent(PBAnalyticsStartSiteEvent value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.startSiteEvent_ = value;
				this.bitField0_ |= 1024;
				return this;
			}
			
			public PBAnalyticsAbstractEventBuilder setStartSiteEvent(PBAnalyticsStartSiteEvent.PBAnalyticsStartSiteEventBuilder builderForValue) {
				this.startSiteEvent_ = builderForValue.buildChecked();
				this.bitField0_ |= 1024;
				return this;
			}
			
			/**
			 * Same merge rule applied to the start-site event. Each field in value that is present
			 * overwrites the stored one.
			 */
			public PBAnalyticsAbstractEventBuilder mergeStartSiteEvent(PBAnalyticsStartSiteEvent value) {
				if ((this.bitField0_ & 0x400) != 1024 || this.startSiteEvent_ == PBAnalyticsStartSiteEvent.getDefaultInstance()) {
					this.startSiteEvent_ = value;
				} else {
					this.startSiteEvent_ = PBAnalyticsStartSiteEvent.newBuilderFrom(this.startSiteEvent_).mergeFrom(value).buildUnchecked();
				}
				this.bitField0_ |= 1024;
				return this;
			}
		}
	}
	
	/**
	 * Marker interface with no methods, shared by the event message and its builder.
	 */
	public interface PBAnalyticsAbstractEventOrBuilder extends MessageLiteOrBuilder {
	}
	
	/**
	 * A location reading with a nested position (field 1), two floats for accuracy and azimuth
	 * (fields 2 and 3) and an int flags field (field 4). All four are required, and the position
	 * must itself be complete.
	 */
	public static final class PBAnalyticsLocationEvent extends GeneratedMessageLite implements PBAnalyticsLocationEventOrBuilder {
		private static final long serialVersionUID = 0L;
		private static final PBAnalyticsLocationEvent DEFAULT_INSTANCE;
		/**
		 * Presence bits: 0x1 position, 0x2 accuracy, 0x4 azimuth, 0x8 flags, matching the field
		 * numbers one to four in order.
		 */
		private int bitField0_;
		private PBAnalyticsPosition position_;
		private float accuracy_;
		private float azimuth_;
		private int flags_;
		private byte memoizedIsInitialized;
		private int memoizedSerializedSize;
		
		@Override
		public MessageLite getDefaultInstanceForType() {
			return getDefault();
		}
		
		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInstance();
		}
		
		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInstance();
		}
		
		private PBAnalyticsLocationEvent(PBAnalyticsLocationEvent.PBAnalyticsLocationEventBuilder builder) {
			super(builder);
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		private PBAnalyticsLocationEvent(boolean noInit) {
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		public static PBAnalyticsLocationEvent getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}
		
		public PBAnalyticsLocationEvent getDefault() {
			return DEFAULT_INSTANCE;
		}
		
		public boolean hasPosition() {
			return (this.bitField0_ & 0x1) == (short) 1;
		}
		
		public PBAnalyticsPosition getPosition() {
			return this.position_;
		}
		
		public boolean hasAccuracy() {
			return (this.bitField0_ & 0x2) == 2;
		}
		
		public float getAccuracy() {
			return this.accuracy_;
		}
		
		public boolean hasAzimuth() {
			return (this.bitField0_ & 0x4) == 4;
		}
		
		public float getAzimuth() {
			return this.azimuth_;
		}
		
		public boolean hasFlags() {
			return (this.bitField0_ & 0x8) == 8;
		}
		
		public int getFlags() {
			return this.flags_;
		}
		
		private void initFields() {
			this.position_ = PBAnalyticsPosition.getDefaultInstance();
			this.accuracy_ = 0.0f;
			this.azimuth_ = 0.0f;
			this.flags_ = 0;
		}
		
		/**
		 * All four fields must be present and the position must pass its own check, which requires
		 * mapId, x and y. For example, a location with every field but a position lacking y
		 * returns false and caches 0.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == -1) {
				if (!hasPosition()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasAccuracy()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasAzimuth()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasFlags()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (getPosition().isInitialized()) {
					this.memoizedIsInitialized = 1;
					return true;
				} else {
					this.memoizedIsInitialized = 0;
					return false;
				}
			} else {
				return isInitialized == 1;
			}
		}
		
		/**
		 * Floats are written as fixed four-byte values, and flags as an int32 varint, which takes
		 * ten bytes for any negative value.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == (short) 1) {
				output.writeMessage(1, this.position_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeFloat(2, this.accuracy_);
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeFloat(3, this.azimuth_);
			}
			if ((this.bitField0_ & 0x8) == 8) {
				output.writeInt32(4, this.flags_);
			}
		}
		
		/**
		 * A position with mapId 3 plus x and y has a 20-byte body, so field 1 costs 1 + 1 + 20 =
		 * 22. Each float costs 1 + 4 = 5, and flags 8 costs 1 + 1 = 2, giving 34 bytes for a full
		 * location.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == (short) 1) {
				size = 0 + CodedOutputStream.computeMessageSize(1, this.position_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeFloatSize(2, this.accuracy_);
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeFloatSize(3, this.azimuth_);
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeInt32Size(4, this.flags_);
			}
			this.memoizedSerializedSize = size;
			return size;
		}
		
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}
		
		/**
		 * Fresh builder whose position holds the default instance and whose bits are all clear.
		 */
		public static PBAnalyticsLocationEventBuilder newBuilder() {
			return PBAnalyticsLocationEventBuilder.create();
		}
		
		public PBAnalyticsLocationEventBuilder newBuilderInstance() {
			return newBuilder();
		}
		
		public static PBAnalyticsLocationEventBuilder newBuilderFrom(PBAnalyticsLocationEvent prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		
		public PBAnalyticsLocationEventBuilder toBuilderInstance() {
			return newBuilderFrom(this);
		}
		
		static {
			// Builds the shared default. Its position field points to the position default, which
			// is created by that class's own static initializer on first use.
			DEFAULT_INSTANCE = new PBAnalyticsLocationEvent(true);
			DEFAULT_INSTANCE.initFields();
		}
		
		/**
		 * Collects the location fields. Only position needs an explicit default in the
		 * constructor, because the numeric fields already start at Java's zero values.
		 */
		public static final class PBAnalyticsLocationEventBuilder extends GeneratedMessageLite.Builder implements PBAnalyticsLocationEventOrBuilder {
			private int bitField0_;
			private PBAnalyticsPosition position_;
			private float accuracy_;
			private float azimuth_;
			private int flags_;
			
			@Override
			public MessageLite build() {
				return buildChecked();
			}
			
			@Override
			public MessageLite buildPartial() {
				return buildUnchecked();
			}
			
			@Override
			public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
				return mergeFrom((PBAnalyticsLocationEvent) other);
			}
			
			private PBAnalyticsLocationEventBuilder() {
				this.position_ = PBAnalyticsPosition.getDefaultInstance();
				
				initFields();
			}
			
			private void initFields() {
			}
			
			private static PBAnalyticsLocationEventBuilder create() {
				return new PBAnalyticsLocationEventBuilder();
			}
			
			/**
			 * Resets each field and clears its bit, for example -9 is ~8 and clears the flags bit.
			 */
			public PBAnalyticsLocationEventBuilder clear() {
				super.clear();
				this.position_ = PBAnalyticsPosition.getDefaultInstance();
				this.bitField0_ &= -2;
				this.accuracy_ = 0.0f;
				this.bitField0_ &= -3;
				this.azimuth_ = 0.0f;
				this.bitField0_ &= -5;
				this.flags_ = 0;
				this.bitField0_ &= -9;
				return this;
			}
			
			public PBAnalyticsLocationEventBuilder clone() {
				return create().mergeFrom(buildUnchecked());
			}
			
			public PBAnalyticsLocationEvent getDefaultInstanceForType() {
				return PBAnalyticsLocationEvent.getDefaultInstance();
			}
			
			public PBAnalyticsLocationEvent buildChecked() {
				PBAnalyticsLocationEvent result = buildUnchecked();
				if (result.isInitialized()) {
					return result;
				}
				throw newUninitializedMessageException(result);
			}
			
			/**
			 * Rebuilds the message's presence mask from the builder's bits and shares the position
			 * reference, which is immutable once built.
			 */
			public PBAnalyticsLocationEvent buildUnchecked() {
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				PBAnalyticsLocationEvent result = new PBAnalyticsLocationEvent(this);
				if ((from_bitField0_ & 0x1) == (short) 1) {
					to_bitField0_ = 0 | 1;
				}
				result.position_ = this.position_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.accuracy_ = this.accuracy_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.azimuth_ = this.azimuth_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 8;
				}
				result.flags_ = this.flags_;
				result.bitField0_ = to_bitField0_;
				return result;
			}
			
			/**
			 * Position is merged field by field through mergePosition, while accuracy, azimuth and
			 * flags overwrite the current value only when other has them set.
			 */
			public PBAnalyticsLocationEventBuilder mergeFrom(PBAnalyticsLocationEvent other) {
				if (other == PBAnalyticsLocationEvent.getDefaultInstance()) {
					return this;
				}
				if (other.hasPosition()) {
					mergePosition(other.getPosition());
				}
				if (other.hasAccuracy()) {
					setAccuracy(other.getAccuracy());
				}
				if (other.hasAzimuth()) {
					setAzimuth(other.getAzimuth());
				}
				if (other.hasFlags()) {
					setFlags(other.getFlags());
				}
				return this;
			}
			
			public final boolean isInitialized() {
				if (!hasPosition()) {
					return false;
				}
				if (!hasAccuracy()) {
					return false;
				}
				if (!hasAzimuth()) {
					return false;
				}
				if (!hasFlags()) {
					return false;
				}
				if (getPosition().isInitialized()) {
					return true;
				}
				return false;
			}
			
			/**
			 * Tag 10 is field 1 length-delimited, 21 is (2 << 3) | 5 and 29 is (3 << 3) | 5 for
			 * the fixed32 floats, and 32 is (4 << 3) | 0 for flags. A repeated position merges
			 * into the existing one before setPosition stores the result.
			 */
			public PBAnalyticsLocationEventBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// tag 0 marks the end of the input
							return this;
						case 10:
							PBAnalyticsPosition.PBAnalyticsPositionBuilder subBuilder = PBAnalyticsPosition.newBuilder();
							if (hasPosition()) {
								subBuilder.mergeFrom(getPosition());
							}
							input.readMessage(subBuilder, extensionRegistry);
							setPosition(subBuilder.buildUnchecked());
							break;
						case 21:
							this.bitField0_ |= 2;
							this.accuracy_ = input.readFloat();
							break;
						case 29:
							this.bitField0_ |= 4;
							this.azimuth_ = input.readFloat();
							break;
						case 32:
							this.bitField0_ |= 8;
							this.flags_ = input.readInt32();
							break;
						default:
							if (!parseUnknownField(input, extensionRegistry, tag)) {
								return this;
							}
							continue;
					}
				}
			}
			
			public boolean hasPosition() {
				return (this.bitField0_ & 0x1) == (short) 1;
			}
			
			public PBAnalyticsPosition getPosition() {
				return this.position_;
			}
			
			public PBAnalyticsLocationEventBuilder setPosition(PBAnalyticsPosition value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.position_ = value;
				this.bitField0_ |= 1;
				return this;
			}
			
			/**
			 * Builds the position with buildChecked, so a position missing mapId, x or y throws
			 * here and nothing changes.
			 */
			public PBAnalyticsLocationEventBuilder setPosition(PBAnalyticsPosition.PBAnalyticsPositionBuilder builderForValue) {
				this.position_ = builderForValue.buildChecked();
				this.bitField0_ |= 1;
				return this;
			}
			
			/**
			 * If no position is set yet or the current one is the shared default, value is stored
			 * directly. Otherwise the two are merged, so fields present in value overwrite and
			 * others are kept. The presence bit is set either way.
			 */
			public PBAnalyticsLocationEventBuilder mergePosition(PBAnalyticsPosition value) {
				if ((this.bitField0_ & 0x1) != (short) 1 || this.position_ == PBAnalyticsPosition.getDefaultInstance()) {
					this.position_ = value;
				} else {
					this.position_ = PBAnalyticsPosition.newBuilderFrom(this.position_).mergeFrom(value).buildUnchecked();
				}
				this.bitField0_ |= 1;
				return this;
			}
			
			public boolean hasAccuracy() {
				return (this.bitField0_ & 0x2) == 2;
			}
			
			public PBAnalyticsLocationEventBuilder setAccuracy(float value) {
				this.bitField0_ |= 2;
				this.accuracy_ = value;
				return this;
			}
			
			public boolean hasAzimuth() {
				return (this.bitField0_ & 0x4) == 4;
			}
			
			public PBAnalyticsLocationEventBuilder setAzimuth(float value) {
				this.bitField0_ |= 4;
				this.azimuth_ = value;
				return this;
			}
			
			public boolean hasFlags() {
				return (this.bitField0_ & 0x8) == 8;
			}
			
			public PBAnalyticsLocationEventBuilder setFlags(int value) {
				this.bitField0_ |= 8;
				this.flags_ = value;
				return this;
			}
		}
	}
	
	public interface PBAnalyticsLocationEventOrBuilder extends MessageLiteOrBuilder {
	}
	
	/**
	 * A loosely typed event. type (field 1) is required. Two strings, two doubles and two ints
	 * (fields 2 to 7) are optional, and positions (field 8) is a repeated list of positions.
	 */
	public static final class PBAnalyticsGenericEvent extends GeneratedMessageLite implements PBAnalyticsGenericEventOrBuilder {
		private static final long serialVersionUID = 0L;
		private static final PBAnalyticsGenericEvent DEFAULT_INSTANCE;
		/**
		 * Message bits 0x1 to 0x40 cover type, string1, string2, double1, double2, int1 and int2
		 * in that order. The repeated positions field has no presence bit in the message.
		 */
		private int bitField0_;
		private Object type_;
		private Object string1_;
		private Object string2_;
		private double double1_;
		private double double2_;
		private int int1_;
		private int int2_;
		/**
		 * Either the empty list for the default instance or the list handed over by the builder.
		 * It may be shared with a builder and must not be modified.
		 */
		private List<PBAnalyticsPosition> positions_;
		private byte memoizedIsInitialized;
		private int memoizedSerializedSize;
		
		@Override
		public MessageLite getDefaultInstanceForType() {
			return getDefault();
		}
		
		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInstance();
		}
		
		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInstance();
		}
		
		private PBAnalyticsGenericEvent(PBAnalyticsGenericEvent.PBAnalyticsGenericEventBuilder builder) {
			super(builder);
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		private PBAnalyticsGenericEvent(boolean noInit) {
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		public static PBAnalyticsGenericEvent getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}
		
		public PBAnalyticsGenericEvent getDefault() {
			return DEFAULT_INSTANCE;
		}
		
		public boolean hasType() {
			return (this.bitField0_ & 0x1) == (short) 1;
		}
		
		public String getType() {
			Object ref = this.type_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.type_ = s;
			return s;
		}
		
		private ByteString getTypeBytes() {
			Object ref = this.type_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.type_ = byteString;
			return byteString;
		}
		
		public boolean hasString1() {
			return (this.bitField0_ & 0x2) == 2;
		}
		
		public String getString1() {
			Object ref = this.string1_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.string1_ = s;
			return s;
		}
		
		private ByteString getString1Bytes() {
			Object ref = this.string1_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.string1_ = byteString;
			return byteString;
		}
		
		public boolean hasString2() {
			return (this.bitField0_ & 0x4) == 4;
		}
		
		public String getString2() {
			Object ref = this.string2_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.string2_ = s;
			return s;
		}
		
		private ByteString getString2Bytes() {
			Object ref = this.string2_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.string2_ = byteString;
			return byteString;
		}
		
		public boolean hasDouble1() {
			return (this.bitField0_ & 0x8) == 8;
		}
		
		public double getDouble1() {
			return this.double1_;
		}
		
		public boolean hasDouble2() {
			return (this.bitField0_ & 0x10) == 16;
		}
		
		public double getDouble2() {
			return this.double2_;
		}
		
		public boolean hasInt1() {
			return (this.bitField0_ & 0x20) == 32;
		}
		
		public int getInt1() {
			return this.int1_;
		}
		
		public boolean hasInt2() {
			return (this.bitField0_ & 0x40) == 64;
		}
		
		public int getInt2() {
			return this.int2_;
		}
		
		public int getPositionsCount() {
			return this.positions_.size();
		}
		
		public PBAnalyticsPosition getPositions(int index) {
			return this.positions_.get(index);
		}
		
		private void initFields() {
			this.type_ = "";
			this.string1_ = "";
			this.string2_ = "";
			this.double1_ = 0.0d;
			this.double2_ = 0.0d;
			this.int1_ = 0;
			this.int2_ = 0;
			this.positions_ = Collections.emptyList();
		}
		
		/**
		 * type must be present and every position must be complete. When type is missing the
		 * positions are not examined at all. An event with a type and no positions counts as
		 * initialized.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == -1) {
				if (hasType()) {
					for (int i = 0; i < getPositionsCount(); ++i) {
						if (!getPositions(i).isInitialized()) {
							this.memoizedIsInitialized = 0;
							return false;
						}
					}
					this.memoizedIsInitialized = 1;
					return true;
				}
				this.memoizedIsInitialized = 0;
				return false;
			}
			return isInitialized == 1;
		}
		
		/**
		 * Positions are written last, each under field 8, in list order after the scalar fields.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == (short) 1) {
				output.writeBytes(1, getTypeBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeBytes(2, getString1Bytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeBytes(3, getString2Bytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				output.writeDouble(4, this.double1_);
			}
			if ((this.bitField0_ & 0x10) == 16) {
				output.writeDouble(5, this.double2_);
			}
			if ((this.bitField0_ & 0x20) == 32) {
				output.writeInt32(6, this.int1_);
			}
			if ((this.bitField0_ & 0x40) == 64) {
				output.writeInt32(7, this.int2_);
			}
			for (int i = 0; i < this.positions_.size(); ++i) {
				output.writeMessage(8, this.positions_.get(i));
			}
		}
		
		/**
		 * Strings cost tag, length and bytes. Each double costs 1 + 8 = 9, and each position costs
		 * one tag byte because (8 << 3) | 2 = 66 fits in one varint byte. For example, type "x"
		 * alone with two full positions costs 3 + 2 * 22 = 47 bytes.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == (short) 1) {
				size = 0 + CodedOutputStream.computeBytesSize(1, getTypeBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeBytesSize(2, getString1Bytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeBytesSize(3, getString2Bytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeDoubleSize(4, this.double1_);
			}
			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeDoubleSize(5, this.double2_);
			}
			if ((this.bitField0_ & 0x20) == 32) {
				size += CodedOutputStream.computeInt32Size(6, this.int1_);
			}
			if ((this.bitField0_ & 0x40) == 64) {
				size += CodedOutputStream.computeInt32Size(7, this.int2_);
			}
			for (int i = 0; i < this.positions_.size(); ++i) {
				size += CodedOutputStream.computeMessageSize(8, this.positions_.get(i));
			}
			this.memoizedSerializedSize = size;
			return size;
		}
		
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}
		
		public static PBAnalyticsGenericEventBuilder newBuilder() {
			return PBAnalyticsGenericEventBuilder.create();
		}
		
		public PBAnalyticsGenericEventBuilder newBuilderInstance() {
			return newBuilder();
		}
		
		public static PBAnalyticsGenericEventBuilder newBuilderFrom(PBAnalyticsGenericEvent prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		
		public PBAnalyticsGenericEventBuilder toBuilderInstance() {
			return newBuilderFrom(this);
		}
		
		static {
			DEFAULT_INSTANCE = new PBAnalyticsGenericEvent(true);
			DEFAULT_INSTANCE.initFields();
		}
		
		/**
		 * Collects the event fields. Bit 0x80 of the builder's mask marks that positions_ is a
		 * private ArrayList, and the message has no such bit.
		 */
		public static final class PBAnalyticsGenericEventBuilder extends GeneratedMessageLite.Builder implements PBAnalyticsGenericEventOrBuilder {
			private int bitField0_;
			private Object type_;
			private Object string1_;
			private Object string2_;
			private double double1_;
			private double double2_;
			private int int1_;
			private int int2_;
			private List<PBAnalyticsPosition> positions_;
			
			@Override
			public MessageLite build() {
				return buildChecked();
			}
			
			@Override
			public MessageLite buildPartial() {
				return buildUnchecked();
			}
			
			@Override
			public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
				return mergeFrom((PBAnalyticsGenericEvent) other);
			}
			
			/**
			 * String fields start empty and the positions list is the shared empty list. The
			 * doubles and ints start at Java's zeros.
			 */
			private PBAnalyticsGenericEventBuilder() {
				this.type_ = "";
				this.string1_ = "";
				this.string2_ = "";
				this.positions_ = Collections.emptyList();
				
				initFields();
			}
			
			private void initFields() {
			}
			
			private static PBAnalyticsGenericEventBuilder create() {
				return new PBAnalyticsGenericEventBuilder();
			}
			
			/**
			 * Replaces the positions list instead of clearing it, because a built message may
			 * share it. The mask -129 is ~128 and clears the ownership bit.
			 */
			public PBAnalyticsGenericEventBuilder clear() {
				super.clear();
				this.type_ = "";
				this.bitField0_ &= -2;
				this.string1_ = "";
				this.bitField0_ &= -3;
				this.string2_ = "";
				this.bitField0_ &= -5;
				this.double1_ = 0.0d;
				this.bitField0_ &= -9;
				this.double2_ = 0.0d;
				this.bitField0_ &= -17;
				this.int1_ = 0;
				this.bitField0_ &= -33;
				this.int2_ = 0;
				this.bitField0_ &= -65;
				this.positions_ = Collections.emptyList();
				this.bitField0_ &= -129;
				return this;
			}
			
			public PBAnalyticsGenericEventBuilder clone() {
				return create().mergeFrom(buildUnchecked());
			}
			
			public PBAnalyticsGenericEvent getDefaultInstanceForType() {
				return PBAnalyticsGenericEvent.getDefaultInstance();
			}
			
			public PBAnalyticsGenericEvent buildChecked() {
				PBAnalyticsGenericEvent result = buildUnchecked();
				if (result.isInitialized()) {
					return result;
				}
				throw newUninitializedMessageException(result);
			}
			
			/**
			 * Scalar bits 0x1 to 0x40 are copied into the message. The ownership bit 0x80 is not
			 * copied: if set, the list is wrapped as unmodifiable and the bit cleared, so a later
			 * addPositions copies instead of changing the list now held by the message.
			 */
			public PBAnalyticsGenericEvent buildUnchecked() {
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				PBAnalyticsGenericEvent result = new PBAnalyticsGenericEvent(this);
				if ((from_bitField0_ & 0x1) == (short) 1) {
					to_bitField0_ = 0 | 1;
				}
				result.type_ = this.type_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.string1_ = this.string1_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.string2_ = this.string2_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 8;
				}
				result.double1_ = this.double1_;
				if ((from_bitField0_ & 0x10) == 16) {
					to_bitField0_ |= 16;
				}
				result.double2_ = this.double2_;
				if ((from_bitField0_ & 0x20) == 32) {
					to_bitField0_ |= 32;
				}
				result.int1_ = this.int1_;
				if ((from_bitField0_ & 0x40) == 64) {
					to_bitField0_ |= 64;
				}
				result.int2_ = this.int2_;
				if ((this.bitField0_ & 0x80) == 128) {
					this.positions_ = Collections.unmodifiableList(this.positions_);
					this.bitField0_ &= -129;
				}
				result.positions_ = this.positions_;
				result.bitField0_ = to_bitField0_;
				return result;
			}
			
			/**
			 * Scalars and strings overwrite only when present in other. Positions are appended
			 * after the current ones, or adopted by reference when this builder has none, with the
			 * ownership bit cleared so the next add copies.
			 */
			public PBAnalyticsGenericEventBuilder mergeFrom(PBAnalyticsGenericEvent other) {
				if (other == PBAnalyticsGenericEvent.getDefaultInstance()) {
					return this;
				}
				if (other.hasType()) {
					setType(other.getType());
				}
				if (other.hasString1()) {
					setString1(other.getString1());
				}
				if (other.hasString2()) {
					setString2(other.getString2());
				}
				if (other.hasDouble1()) {
					setDouble1(other.getDouble1());
				}
				if (other.hasDouble2()) {
					setDouble2(other.getDouble2());
				}
				if (other.hasInt1()) {
					setInt1(other.getInt1());
				}
				if (other.hasInt2()) {
					setInt2(other.getInt2());
				}
				if (!other.positions_.isEmpty()) {
					if (this.positions_.isEmpty()) {
						this.positions_ = other.positions_;
						this.bitField0_ &= -129;
					} else {
						ensurePositionsIsMutable();
						this.positions_.addAll(other.positions_);
					}
				}
				return this;
			}
			
			/**
			 * type must be set and each position must be complete. This is recomputed on every
			 * call, since the builder can still change.
			 */
			public final boolean isInitialized() {
				if (!hasType()) {
					return false;
				}
				for (int i = 0; i < getPositionsCount(); ++i) {
					if (!getPositions(i).isInitialized()) {
						return false;
					}
				}
				return true;
			}
			
			/**
			 * Tags 10, 18 and 26 are length-delimited fields 1 to 3. 33 and 41 are (4 << 3) | 1
			 * and (5 << 3) | 1, the fixed64 doubles, and 48 and 56 are int varints for fields 6
			 * and 7. 66 appends one position per occurrence, built unchecked.
			 */
			public PBAnalyticsGenericEventBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// tag 0 marks the end of the input
							return this;
						case 10:
							this.bitField0_ |= 1;
							this.type_ = input.readBytes();
							break;
						case 18:
							this.bitField0_ |= 2;
							this.string1_ = input.readBytes();
							break;
						case 26:
							this.bitField0_ |= 4;
							this.string2_ = input.readBytes();
							break;
						case 33:
							this.bitField0_ |= 8;
							this.double1_ = input.readDouble();
							break;
						case 41:
							this.bitField0_ |= 16;
							this.double2_ = input.readDouble();
							break;
						case 48:
							this.bitField0_ |= 32;
							this.int1_ = input.readInt32();
							break;
						case 56:
							this.bitField0_ |= 64;
							this.int2_ = input.readInt32();
							break;
						case 66:
							PBAnalyticsPosition.PBAnalyticsPositionBuilder subBuilder = PBAnalyticsPosition.newBuilder();
							input.readMessage(subBuilder, extensionRegistry);
							addPositions(subBuilder.buildUnchecked());
							break;
						default:
							if (!parseUnknownField(input, extensionRegistry, tag)) {
								return this;
							}
							continue;
					}
				}
			}
			
			public boolean hasType() {
				return (this.bitField0_ & 0x1) == (short) 1;
			}
			
			public PBAnalyticsGenericEventBuilder setType(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 1;
				this.type_ = value;
				return this;
			}
			
			public PBAnalyticsGenericEventBuilder setString1(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 2;
				this.string1_ = value;
				return this;
			}
			
			public PBAnalyticsGenericEventBuilder setString2(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 4;
				this.string2_ = value;
				return this;
			}
			
			public PBAnalyticsGenericEventBuilder setDouble1(double value) {
				this.bitField0_ |= 8;
				this.double1_ = value;
				return this;
			}
			
			public PBAnalyticsGenericEventBuilder setDouble2(double value) {
				this.bitField0_ |= 16;
				this.double2_ = value;
				return this;
			}
			
			public PBAnalyticsGenericEventBuilder setInt1(int value) {
				this.bitField0_ |= 32;
				this.int1_ = value;
				return this;
			}
			
			public PBAnalyticsGenericEventBuilder setInt2(int value) {
				this.bitField0_ |= 64;
				this.int2_ = value;
				return this;
			}
			
			/**
			 * Copies the current list into a private ArrayList once and sets bit 0x80, so the
			 * shared empty list or a list borrowed from a message is never changed in place.
			 */
			private void ensurePositionsIsMutable() {
				if ((this.bitField0_ & 0x80) != 128) {
					this.positions_ = new ArrayList<>(this.positions_);
					this.bitField0_ |= 128;
				}
			}
			
			public int getPositionsCount() {
				return this.positions_.size();
			}
			
			public PBAnalyticsPosition getPositions(int index) {
				return this.positions_.get(index);
			}
			
			/**
			 * Rejects null, then appends after ensuring the list is owned by this builder.
			 */
			public PBAnalyticsGenericEventBuilder addPositions(PBAnalyticsPosition value) {
				if (value == null) {
					throw new NullPointerException();
				}
				ensurePositionsIsMutable();
				this.positions_.add(value);
				return this;
			}
			
			/**
			 * Inserts at index rather than appending, so index must lie within 0 to the current
			 * count or the ArrayList throws. The position is built with buildChecked and must be
			 * complete.
			 */
			public PBAnalyticsGenericEventBuilder addPositions(int index, PBAnalyticsPosition.PBAnalyticsPositionBuilder builderForValue) {
				ensurePositionsIsMutable();
				this.positions_.add(index, builderForValue.buildChecked());
				return this;
			}
		}
	}
	
	/**
	 * Marker interface with no methods for the generic event and its builder.
	 */
	public interface PBAnalyticsGenericEventOrBuilder extends MessageLiteOrBuilder {
	}
	
	/**
	 * Single-field message holding a required language string in field 1.
	 */
	public static final class PBAnalyticsInitializeApiEvent extends GeneratedMessageLite implements PBAnalyticsInitializeApiEventOrBuilder {
		private static final long serialVersionUID = 0L;
		private static final PBAnalyticsInitializeApiEvent DEFAULT_INSTANCE;
		private int bitField0_;
		private Object language_;
		private byte memoizedIsInitialized;
		private int memoizedSerializedSize;
		
		@Override
		public MessageLite getDefaultInstanceForType() {
			return getDefault();
		}
		
		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInstance();
		}
		
		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInstance();
		}
		
		private PBAnalyticsInitializeApiEvent(PBAnalyticsInitializeApiEvent.PBAnalyticsInitializeApiEventBuilder builder) {
			super(builder);
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		private PBAnalyticsInitializeApiEvent(boolean noInit) {
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		public static PBAnalyticsInitializeApiEvent getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}
		
		public PBAnalyticsInitializeApiEvent getDefault() {
			return DEFAULT_INSTANCE;
		}
		
		public boolean hasLanguage() {
			return (this.bitField0_ & 0x1) == (short) 1;
		}
		
		public String getLanguage() {
			Object ref = this.language_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.language_ = s;
			return s;
		}
		
		private ByteString getLanguageBytes() {
			Object ref = this.language_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.language_ = byteString;
			return byteString;
		}
		
		private void initFields() {
			this.language_ = "";
		}
		
		/**
		 * Only language is required, so the result is simply whether its bit is set. The answer is
		 * cached after the first call.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == -1) {
				if (hasLanguage()) {
					this.memoizedIsInitialized = 1;
					return true;
				}
				this.memoizedIsInitialized = 0;
				return false;
			}
			return isInitialized == 1;
		}
		
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == (short) 1) {
				output.writeBytes(1, getLanguageBytes());
			}
		}
		
		/**
		 * Only the language field contributes. "en" costs 1 tag byte + 1 length byte + 2 = 4, and
		 * an unset language gives 0.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == (short) 1) {
				size = 0 + CodedOutputStream.computeBytesSize(1, getLanguageBytes());
			}
			this.memoizedSerializedSize = size;
			return size;
		}
		
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}
		
		public static PBAnalyticsInitializeApiEventBuilder newBuilder() {
			return PBAnalyticsInitializeApiEventBuilder.create();
		}
		
		public PBAnalyticsInitializeApiEventBuilder newBuilderInstance() {
			return newBuilder();
		}
		
		public static PBAnalyticsInitializeApiEventBuilder newBuilderFrom(PBAnalyticsInitializeApiEvent prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		
		public PBAnalyticsInitializeApiEventBuilder toBuilderInstance() {
			return newBuilderFrom(this);
		}
		
		static {
			// Builds and fills the shared default, whose language is the empty string with no
			// presence bit.
			DEFAULT_INSTANCE = new PBAnalyticsInitializeApiEvent(true);
			DEFAULT_INSTANCE.initFields();
		}
		
		public static final class PBAnalyticsInitializeApiEventBuilder extends GeneratedMessageLite.Builder implements PBAnalyticsInitializeApiEventOrBuilder {
			private int bitField0_;
			private Object language_;
			
			@Override
			public MessageLite build() {
				return buildChecked();
			}
			
			@Override
			public MessageLite buildPartial() {
				return buildUnchecked();
			}
			
			@Override
			public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
				return mergeFrom((PBAnalyticsInitializeApiEvent) other);
			}
			
			private PBAnalyticsInitializeApiEventBuilder() {
				this.language_ = "";
				
				initFields();
			}
			
			private void initFields() {
			}
			
			private static PBAnalyticsInitializeApiEventBuilder create() {
				return new PBAnalyticsInitializeApiEventBuilder();
			}
			
			public PBAnalyticsInitializeApiEventBuilder clear() {
				super.clear();
				this.language_ = "";
				this.bitField0_ &= -2;
				return this;
			}
			
			public PBAnalyticsInitializeApiEventBuilder clone() {
				return create().mergeFrom(buildUnchecked());
			}
			
			public PBAnalyticsInitializeApiEvent getDefaultInstanceForType() {
				return PBAnalyticsInitializeApiEvent.getDefaultInstance();
			}
			
			public PBAnalyticsInitializeApiEvent buildChecked() {
				PBAnalyticsInitializeApiEvent result = buildUnchecked();
				if (result.isInitialized()) {
					return result;
				}
				throw newUninitializedMessageException(result);
			}
			
			/**
			 * Copies the language reference and its bit into the message. Without the bit the
			 * message reports no language even if a value was stored.
			 */
			public PBAnalyticsInitializeApiEvent buildUnchecked() {
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				PBAnalyticsInitializeApiEvent result = new PBAnalyticsInitializeApiEvent(this);
				if ((from_bitField0_ & 0x1) == (short) 1) {
					to_bitField0_ = 0 | 1;
				}
				result.language_ = this.language_;
				result.bitField0_ = to_bitField0_;
				return result;
			}
			
			public PBAnalyticsInitializeApiEventBuilder mergeFrom(PBAnalyticsInitializeApiEvent other) {
				if (other == PBAnalyticsInitializeApiEvent.getDefaultInstance()) {
					return this;
				}
				if (other.hasLanguage()) {
					setLanguage(other.getLanguage());
				}
				return this;
			}
			
			public final boolean isInitialized() {
				if (hasLanguage()) {
					return true;
				}
				return false;
			}
			
			/**
			 * Tag 10 is field 1, length-delimited, read as raw bytes and decoded later by
			 * getLanguage.
			 */
			public PBAnalyticsInitializeApiEventBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// tag 0 marks the end of the input
							return this;
						case 10:
							this.bitField0_ |= 1;
							this.language_ = input.readBytes();
							break;
						default:
							if (!parseUnknownField(input, extensionRegistry, tag)) {
								return this;
							}
							continue;
					}
				}
			}
			
			public boolean hasLanguage() {
				return (this.bitField0_ & 0x1) == (short) 1;
			}
			
			public PBAnalyticsInitializeApiEventBuilder setLanguage(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 1;
				this.language_ = value;
				return this;
			}
		}
	}
	
	public interface PBAnalyticsInitializeApiEventOrBuilder extends MessageLiteOrBuilder {
	}
	
	/**
	 * Device and app details: ten string fields numbered 1 to 10 and a bool debugModeEnabled in
	 * field 11. All eleven are required.
	 */
	public static final class PBAnalyticsPhoneSystemEvent extends GeneratedMessageLite implements PBAnalyticsPhoneSystemEventOrBuilder {
		private static final long serialVersionUID = 0L;
		private static final PBAnalyticsPhoneSystemEvent DEFAULT_INSTANCE;
		/**
		 * Bits 0x1 to 0x400 follow the field numbers 1 to 11 in order, from applicationVersion up
		 * to debugModeEnabled.
		 */
		private int bitField0_;
		private Object applicationVersion_;
		private Object applicationName_;
		private Object apiVersion_;
		private Object platform_;
		private Object osVersion_;
		private Object resolution_;
		private Object carrier_;
		private Object network_;
		private Object deviceName_;
		private Object modelName_;
		private boolean debugModeEnabled_;
		private byte memoizedIsInitialized;
		private int memoizedSerializedSize;
		
		@Override
		public MessageLite getDefaultInstanceForType() {
			return getDefault();
		}
		
		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInstance();
		}
		
		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInstance();
		}
		
		private PBAnalyticsPhoneSystemEvent(PBAnalyticsPhoneSystemEvent.PBAnalyticsPhoneSystemEventBuilder builder) {
			super(builder);
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		private PBAnalyticsPhoneSystemEvent(boolean noInit) {
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		public static PBAnalyticsPhoneSystemEvent getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}
		
		public PBAnalyticsPhoneSystemEvent getDefault() {
			return DEFAULT_INSTANCE;
		}
		
		public boolean hasApplicationVersion() {
			return (this.bitField0_ & 0x1) == (short) 1;
		}
		
		/**
		 * Same lazy decoding rule as the other string getters: the String form is cached only for
		 * valid UTF-8, so invalid bytes are kept for output.
		 */
		public String getApplicationVersion() {
			Object ref = this.applicationVersion_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.applicationVersion_ = s;
			return s;
		}
		
		private ByteString getApplicationVersionBytes() {
			Object ref = this.applicationVersion_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.applicationVersion_ = byteString;
			return byteString;
		}
		
		public boolean hasApplicationName() {
			return (this.bitField0_ & 0x2) == 2;
		}
		
		public String getApplicationName() {
			Object ref = this.applicationName_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.applicationName_ = s;
			return s;
		}
		
		private ByteString getApplicationNameBytes() {
			Object ref = this.applicationName_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.applicationName_ = byteString;
			return byteString;
		}
		
		public boolean hasApiVersion() {
			return (this.bitField0_ & 0x4) == 4;
		}
		
		public String getApiVersion() {
			Object ref = this.apiVersion_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.apiVersion_ = s;
			return s;
		}
		
		private ByteString getApiVersionBytes() {
			Object ref = this.apiVersion_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.apiVersion_ = byteString;
			return byteString;
		}
		
		public boolean hasPlatform() {
			return (this.bitField0_ & 0x8) == 8;
		}
		
		public String getPlatform() {
			Object ref = this.platform_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.platform_ = s;
			return s;
		}
		
		private ByteString getPlatformBytes() {
			Object ref = this.platform_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.platform_ = byteString;
			return byteString;
		}
		
		public boolean hasOsVersion() {
			return (this.bitField0_ & 0x10) == 16;
		}
		
		public String getOsVersion() {
			Object ref = this.osVersion_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.osVersion_ = s;
			return s;
		}
		
		private ByteString getOsVersionBytes() {
			Object ref = this.osVersion_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.osVersion_ = byteString;
			return byteString;
		}
		
		public boolean hasResolution() {
			return (this.bitField0_ & 0x20) == 32;
		}
		
		public String getResolution() {
			Object ref = this.resolution_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.resolution_ = s;
			return s;
		}
		
		private ByteString getResolutionBytes() {
			Object ref = this.resolution_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.resolution_ = byteString;
			return byteString;
		}
		
		public boolean hasCarrier() {
			return (this.bitField0_ & 0x40) == 64;
		}
		
		public String getCarrier() {
			Object ref = this.carrier_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.carrier_ = s;
			return s;
		}
		
		private ByteString getCarrierBytes() {
			Object ref = this.carrier_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.carrier_ = byteString;
			return byteString;
		}
		
		public boolean hasNetwork() {
			return (this.bitField0_ & 0x80) == 128;
		}
		
		public String getNetwork() {
			Object ref = this.network_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.network_ = s;
			return s;
		}
		
		private ByteString getNetworkBytes() {
			Object ref = this.network_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.network_ = byteString;
			return byteString;
		}
		
		public boolean hasDeviceName() {
			return (this.bitField0_ & 0x100) == 256;
		}
		
		public String getDeviceName() {
			Object ref = this.deviceName_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.deviceName_ = s;
			return s;
		}
		
		private ByteString getDeviceNameBytes() {
			Object ref = this.deviceName_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.deviceName_ = byteString;
			return byteString;
		}
		
		public boolean hasModelName() {
			return (this.bitField0_ & 0x200) == 512;
		}
		
		public String getModelName() {
			Object ref = this.modelName_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			this.modelName_ = s;
			return s;
		}
		
		private ByteString getModelNameBytes() {
			Object ref = this.modelName_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			this.modelName_ = byteString;
			return byteString;
		}
		
		public boolean hasDebugModeEnabled() {
			return (this.bitField0_ & 0x400) == 1024;
		}
		
		/**
		 * Returns false when unset, the same as an explicit false. hasDebugModeEnabled is the only
		 * way to tell them apart.
		 */
		public boolean getDebugModeEnabled() {
			return this.debugModeEnabled_;
		}
		
		private void initFields() {
			this.applicationVersion_ = "";
			this.applicationName_ = "";
			this.apiVersion_ = "";
			this.platform_ = "";
			this.osVersion_ = "";
			this.resolution_ = "";
			this.carrier_ = "";
			this.network_ = "";
			this.deviceName_ = "";
			this.modelName_ = "";
			this.debugModeEnabled_ = false;
		}
		
		/**
		 * Checks the eleven fields in order and reports false at the first one missing.
		 * debugModeEnabled must have been set even if its value is false, because only its bit is
		 * tested.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == -1) {
				if (!hasApplicationVersion()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasApplicationName()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasApiVersion()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasPlatform()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasOsVersion()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasResolution()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasCarrier()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasNetwork()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasDeviceName()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasModelName()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (hasDebugModeEnabled()) {
					this.memoizedIsInitialized = 1;
					return true;
				} else {
					this.memoizedIsInitialized = 0;
					return false;
				}
			} else {
				return isInitialized == 1;
			}
		}
		
		/**
		 * Writes each present string under its field number and the bool under field 11, in
		 * ascending field order.
		 */
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == (short) 1) {
				output.writeBytes(1, getApplicationVersionBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeBytes(2, getApplicationNameBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeBytes(3, getApiVersionBytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				output.writeBytes(4, getPlatformBytes());
			}
			if ((this.bitField0_ & 0x10) == 16) {
				output.writeBytes(5, getOsVersionBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				output.writeBytes(6, getResolutionBytes());
			}
			if ((this.bitField0_ & 0x40) == 64) {
				output.writeBytes(7, getCarrierBytes());
			}
			if ((this.bitField0_ & 0x80) == 128) {
				output.writeBytes(8, getNetworkBytes());
			}
			if ((this.bitField0_ & 0x100) == 256) {
				output.writeBytes(9, getDeviceNameBytes());
			}
			if ((this.bitField0_ & 0x200) == 512) {
				output.writeBytes(10, getModelNameBytes());
			}
			if ((this.bitField0_ & 0x400) == 1024) {
				output.writeBool(11, this.debugModeEnabled_);
			}
		}
		
		/**
		 * Every tag here fits in one byte, since field 10 gives (10 << 3) | 2 = 82. A
		 * five-character ASCII deviceName costs 1 + 1 + 5 = 7 bytes, and the bool always costs 1 +
		 * 1 = 2.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == (short) 1) {
				size = 0 + CodedOutputStream.computeBytesSize(1, getApplicationVersionBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeBytesSize(2, getApplicationNameBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeBytesSize(3, getApiVersionBytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeBytesSize(4, getPlatformBytes());
			}
			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeBytesSize(5, getOsVersionBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				size += CodedOutputStream.computeBytesSize(6, getResolutionBytes());
			}
			if ((this.bitField0_ & 0x40) == 64) {
				size += CodedOutputStream.computeBytesSize(7, getCarrierBytes());
			}
			if ((this.bitField0_ & 0x80) == 128) {
				size += CodedOutputStream.computeBytesSize(8, getNetworkBytes());
			}
			if ((this.bitField0_ & 0x100) == 256) {
				size += CodedOutputStream.computeBytesSize(9, getDeviceNameBytes());
			}
			if ((this.bitField0_ & 0x200) == 512) {
				size += CodedOutputStream.computeBytesSize(10, getModelNameBytes());
			}
			if ((this.bitField0_ & 0x400) == 1024) {
				size += CodedOutputStream.computeBoolSize(11, this.debugModeEnabled_);
			}
			this.memoizedSerializedSize = size;
			return size;
		}
		
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}
		
		public static PBAnalyticsPhoneSystemEventBuilder newBuilder() {
			return PBAnalyticsPhoneSystemEventBuilder.create();
		}
		
		public PBAnalyticsPhoneSystemEventBuilder newBuilderInstance() {
			return newBuilder();
		}
		
		public static PBAnalyticsPhoneSystemEventBuilder newBuilderFrom(PBAnalyticsPhoneSystemEvent prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		
		public PBAnalyticsPhoneSystemEventBuilder toBuilderInstance() {
			return newBuilderFrom(this);
		}
		
		static {
			// Builds and fills the shared default, whose strings are empty and whose bool is
			// false, with no bits set.
			DEFAULT_INSTANCE = new PBAnalyticsPhoneSystemEvent(true);
			DEFAULT_INSTANCE.initFields();
		}
		
		public static final class PBAnalyticsPhoneSystemEventBuilder extends GeneratedMessageLite.Builder implements PBAnalyticsPhoneSystemEventOrBuilder {
			private int bitField0_;
			private Object applicationVersion_;
			private Object applicationName_;
			private Object apiVersion_;
			private Object platform_;
			private Object osVersion_;
			private Object resolution_;
			private Object carrier_;
			private Object network_;
			private Object deviceName_;
			private Object modelName_;
			private boolean debugModeEnabled_;
			
			@Override
			public MessageLite build() {
				return buildChecked();
			}
			
			@Override
			public MessageLite buildPartial() {
				return buildUnchecked();
			}
			
			@Override
			public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
				return mergeFrom((PBAnalyticsPhoneSystemEvent) other);
			}
			
			/**
			 * All ten string fields start empty, and debugModeEnabled_ starts at Java's false.
			 */
			private PBAnalyticsPhoneSystemEventBuilder() {
				this.applicationVersion_ = "";
				this.applicationName_ = "";
				this.apiVersion_ = "";
				this.platform_ = "";
				this.osVersion_ = "";
				this.resolution_ = "";
				this.carrier_ = "";
				this.network_ = "";
				this.deviceName_ = "";
				this.modelName_ = "";
				
				initFields();
			}
			
			private void initFields() {
			}
			
			private static PBAnalyticsPhoneSystemEventBuilder create() {
				return new PBAnalyticsPhoneSystemEventBuilder();
			}
			
			/**
			 * Resets each field and clears its bit, ending with -1025, which is ~1024 and clears
			 * the debugModeEnabled bit.
			 */
			public PBAnalyticsPhoneSystemEventBuilder clear() {
				super.clear();
				this.applicationVersion_ = "";
				this.bitField0_ &= -2;
				this.applicationName_ = "";
				this.bitField0_ &= -3;
				this.apiVersion_ = "";
				this.bitField0_ &= -5;
				this.platform_ = "";
				this.bitField0_ &= -9;
				this.osVersion_ = "";
				this.bitField0_ &= -17;
				this.resolution_ = "";
				this.bitField0_ &= -33;
				this.carrier_ = "";
				this.bitField0_ &= -65;
				this.network_ = "";
				this.bitField0_ &= -129;
				this.deviceName_ = "";
				this.bitField0_ &= -257;
				this.modelName_ = "";
				this.bitField0_ &= -513;
				this.debugModeEnabled_ = false;
				this.bitField0_ &= -1025;
				return this;
			}
			
			public PBAnalyticsPhoneSystemEventBuilder clone() {
				return create().mergeFrom(buildUnchecked());
			}
			
			public PBAnalyticsPhoneSystemEvent getDefaultInstanceForType() {
				return PBAnalyticsPhoneSystemEvent.getDefaultInstance();
			}
			
			public PBAnalyticsPhoneSystemEvent buildChecked() {
				PBAnalyticsPhoneSystemEvent result = buildUnchecked();
				if (result.isInitialized()) {
					return result;
				}
				throw newUninitializedMessageException(result);
			}
			
			/**
			 * Copies every value and rebuilds the presence mask bit by bit. Strings are shared
			 * references, which is fine because String and ByteString are immutable.
			 */
			public PBAnalyticsPhoneSystemEvent buildUnchecked() {
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				PBAnalyticsPhoneSystemEvent result = new PBAnalyticsPhoneSystemEvent(this);
				if ((from_bitField0_ & 0x1) == (short) 1) {
					to_bitField0_ = 0 | 1;
				}
				result.applicationVersion_ = this.applicationVersion_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.applicationName_ = this.applicationName_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.apiVersion_ = this.apiVersion_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 8;
				}
				result.platform_ = this.platform_;
				if ((from_bitField0_ & 0x10) == 16) {
					to_bitField0_ |= 16;
				}
				result.osVersion_ = this.osVersion_;
				if ((from_bitField0_ & 0x20) == 32) {
					to_bitField0_ |= 32;
				}
				result.resolution_ = this.resolution_;
				if ((from_bitField0_ & 0x40) == 64) {
					to_bitField0_ |= 64;
				}
				result.carrier_ = this.carrier_;
				if ((from_bitField0_ & 0x80) == 128) {
					to_bitField0_ |= 128;
				}
				result.network_ = this.network_;
				if ((from_bitField0_ & 0x100) == 256) {
					to_bitField0_ |= 256;
				}
				result.deviceName_ = this.deviceName_;
				if ((from_bitField0_ & 0x200) == 512) {
					to_bitField0_ |= 512;
				}
				result.modelName_ = this.modelName_;
				if ((from_bitField0_ & 0x400) == 1024) {
					to_bitField0_ |= 1024;
				}
				result.debugModeEnabled_ = this.debugModeEnabled_;
				result.bitField0_ = to_bitField0_;
				return result;
			}
			
			/**
			 * Each field present in other overwrites the current value. Fields absent in other
			 * keep their current values and bits.
			 */
			public PBAnalyticsPhoneSystemEventBuilder mergeFrom(PBAnalyticsPhoneSystemEvent other) {
				if (other == PBAnalyticsPhoneSystemEvent.getDefaultInstance()) {
					return this;
				}
				if (other.hasApplicationVersion()) {
					setApplicationVersion(other.getApplicationVersion());
				}
				if (other.hasApplicationName()) {
					setApplicationName(other.getApplicationName());
				}
				if (other.hasApiVersion()) {
					setApiVersion(other.getApiVersion());
				}
				if (other.hasPlatform()) {
					setPlatform(other.getPlatform());
				}
				if (other.hasOsVersion()) {
					setOsVersion(other.getOsVersion());
				}
				if (other.hasResolution()) {
					setResolution(other.getResolution());
				}
				if (other.hasCarrier()) {
					setCarrier(other.getCarrier());
				}
				if (other.hasNetwork()) {
					setNetwork(other.getNetwork());
				}
				if (other.hasDeviceName()) {
					setDeviceName(other.getDeviceName());
				}
				if (other.hasModelName()) {
					setModelName(other.getModelName());
				}
				if (other.hasDebugModeEnabled()) {
					setDebugModeEnabled(other.getDebugModeEnabled());
				}
				return this;
			}
			
			public final boolean isInitialized() {
				if (!hasApplicationVersion()) {
					return false;
				}
				if (!hasApplicationName()) {
					return false;
				}
				if (!hasApiVersion()) {
					return false;
				}
				if (!hasPlatform()) {
					return false;
				}
				if (!hasOsVersion()) {
					return false;
				}
				if (!hasResolution()) {
					return false;
				}
				if (!hasCarrier()) {
					return false;
				}
				if (!hasNetwork()) {
					return false;
				}
				if (!hasDeviceName()) {
					return false;
				}
				if (!hasModelName()) {
					return false;
				}
				if (hasDebugModeEnabled()) {
					return true;
				}
				return false;
			}
			
			/**
			 * Tags 10 to 82 in steps of 8 are fields 1 to 10, each (n << 3) | 2, read as raw
			 * bytes. 88 is (11 << 3) | 0, the bool read as a varint.
			 */
			public PBAnalyticsPhoneSystemEventBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// tag 0 marks the end of the input
							return this;
						case 10:
							this.bitField0_ |= 1;
							this.applicationVersion_ = input.readBytes();
							break;
						case 18:
							this.bitField0_ |= 2;
							this.applicationName_ = input.readBytes();
							break;
						case 26:
							this.bitField0_ |= 4;
							this.apiVersion_ = input.readBytes();
							break;
						case 34:
							this.bitField0_ |= 8;
							this.platform_ = input.readBytes();
							break;
						case 42:
							this.bitField0_ |= 16;
							this.osVersion_ = input.readBytes();
							break;
						case 50:
							this.bitField0_ |= 32;
							this.resolution_ = input.readBytes();
							break;
						case 58:
							this.bitField0_ |= 64;
							this.carrier_ = input.readBytes();
							break;
						case 66:
							this.bitField0_ |= 128;
							this.network_ = input.readBytes();
							break;
						case 74:
							this.bitField0_ |= 256;
							this.deviceName_ = input.readBytes();
							break;
						case 82:
							this.bitField0_ |= 512;
							this.modelName_ = input.readBytes();
							break;
						case 88:
							this.bitField0_ |= 1024;
							this.debugModeEnabled_ = input.readBool();
							break;
						default:
							if (!parseUnknownField(input, extensionRegistry, tag)) {
								return this;
							}
							continue;
					}
				}
			}
			
			public boolean hasApplicationVersion() {
				return (this.bitField0_ & 0x1) == (short) 1;
			}
			
			public PBAnalyticsPhoneSystemEventBuilder setApplicationVersion(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 1;
				this.applicationVersion_ = value;
				return this;
			}
			
			public boolean hasApplicationName() {
				return (this.bitField0_ & 0x2) == 2;
			}
			
			public PBAnalyticsPhoneSystemEventBuilder setApplicationName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 2;
				this.applicationName_ = value;
				return this;
			}
			
			public boolean hasApiVersion() {
				return (this.bitField0_ & 0x4) == 4;
			}
			
			public PBAnalyticsPhoneSystemEventBuilder setApiVersion(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 4;
				this.apiVersion_ = value;
				return this;
			}
			
			public boolean hasPlatform() {
				return (this.bitField0_ & 0x8) == 8;
			}
			
			public PBAnalyticsPhoneSystemEventBuilder setPlatform(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 8;
				this.platform_ = value;
				return this;
			}
			
			public boolean hasOsVersion() {
				return (this.bitField0_ & 0x10) == 16;
			}
			
			public PBAnalyticsPhoneSystemEventBuilder setOsVersion(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 16;
				this.osVersion_ = value;
				return this;
			}
			
			public boolean hasResolution() {
				return (this.bitField0_ & 0x20) == 32;
			}
			
			public PBAnalyticsPhoneSystemEventBuilder setResolution(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 32;
				this.resolution_ = value;
				return this;
			}
			
			public boolean hasCarrier() {
				return (this.bitField0_ & 0x40) == 64;
			}
			
			public PBAnalyticsPhoneSystemEventBuilder setCarrier(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 64;
				this.carrier_ = value;
				return this;
			}
			
			public boolean hasNetwork() {
				return (this.bitField0_ & 0x80) == 128;
			}
			
			public PBAnalyticsPhoneSystemEventBuilder setNetwork(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 128;
				this.network_ = value;
				return this;
			}
			
			public boolean hasDeviceName() {
				return (this.bitField0_ & 0x100) == 256;
			}
			
			public PBAnalyticsPhoneSystemEventBuilder setDeviceName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 256;
				this.deviceName_ = value;
				return this;
			}
			
			public boolean hasModelName() {
				return (this.bitField0_ & 0x200) == 512;
			}
			
			public PBAnalyticsPhoneSystemEventBuilder setModelName(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 512;
				this.modelName_ = value;
				return this;
			}
			
			public boolean hasDebugModeEnabled() {
				return (this.bitField0_ & 0x400) == 1024;
			}
			
			/**
			 * Setting false still marks the field present, which is what isInitialized needs.
			 */
			public PBAnalyticsPhoneSystemEventBuilder setDebugModeEnabled(boolean value) {
				this.bitField0_ |= 1024;
				this.debugModeEnabled_ = value;
				return this;
			}
		}
	}
	
	public interface PBAnalyticsPhoneSystemEventOrBuilder extends MessageLiteOrBuilder {
	}
	
	/**
	 * A point given by an int mapId (field 1) and double coordinates x and y (fields 2 and 3). All
	 * three are required.
	 */
	public static final class PBAnalyticsPosition extends GeneratedMessageLite implements PBAnalyticsPositionOrBuilder {
		private static final long serialVersionUID = 0L;
		private static final PBAnalyticsPosition DEFAULT_INSTANCE;
		private int bitField0_;
		private int mapId_;
		private double x_;
		private double y_;
		private byte memoizedIsInitialized;
		private int memoizedSerializedSize;
		
		@Override
		public MessageLite getDefaultInstanceForType() {
			return getDefault();
		}
		
		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInstance();
		}
		
		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInstance();
		}
		
		private PBAnalyticsPosition(PBAnalyticsPosition.PBAnalyticsPositionBuilder builder) {
			super(builder);
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		private PBAnalyticsPosition(boolean noInit) {
			this.memoizedIsInitialized = -1;
			this.memoizedSerializedSize = -1;
		}
		
		public static PBAnalyticsPosition getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}
		
		public PBAnalyticsPosition getDefault() {
			return DEFAULT_INSTANCE;
		}
		
		public boolean hasMapId() {
			return (this.bitField0_ & 0x1) == (short) 1;
		}
		
		public int getMapId() {
			return this.mapId_;
		}
		
		public boolean hasX() {
			return (this.bitField0_ & 0x2) == 2;
		}
		
		public double getX() {
			return this.x_;
		}
		
		public boolean hasY() {
			return (this.bitField0_ & 0x4) == 4;
		}
		
		public double getY() {
			return this.y_;
		}
		
		private void initFields() {
			this.mapId_ = 0;
			this.x_ = 0.0d;
			this.y_ = 0.0d;
		}
		
		/**
		 * mapId, x and y must all have their bits set. Zero values count as long as they were set
		 * explicitly.
		 */
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == -1) {
				if (!hasMapId()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (!hasX()) {
					this.memoizedIsInitialized = 0;
					return false;
				} else if (hasY()) {
					this.memoizedIsInitialized = 1;
					return true;
				} else {
					this.memoizedIsInitialized = 0;
					return false;
				}
			} else {
				return isInitialized == 1;
			}
		}
		
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((this.bitField0_ & 0x1) == (short) 1) {
				output.writeInt32(1, this.mapId_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeDouble(2, this.x_);
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeDouble(3, this.y_);
			}
		}
		
		/**
		 * mapId 3 costs 1 + 1 = 2, and each double costs 1 + 8 = 9, so a full position is 20
		 * bytes. A negative mapId is a ten-byte varint, which raises that to 29.
		 */
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == (short) 1) {
				size = 0 + CodedOutputStream.computeInt32Size(1, this.mapId_);
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeDoubleSize(2, this.x_);
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeDoubleSize(3, this.y_);
			}
			this.memoizedSerializedSize = size;
			return size;
		}
		
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}
		
		public static PBAnalyticsPositionBuilder newBuilder() {
			return PBAnalyticsPositionBuilder.create();
		}
		
		public PBAnalyticsPositionBuilder newBuilderInstance() {
			return newBuilder();
		}
		
		public static PBAnalyticsPositionBuilder newBuilderFrom(PBAnalyticsPosition prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		
		public PBAnalyticsPositionBuilder toBuilderInstance() {
			return newBuilderFrom(this);
		}
		
		static {
			// Builds and fills the shared default with zero values and no bits, which the merge
			// methods in the location and generic builders compare against by identity.
			DEFAULT_INSTANCE = new PBAnalyticsPosition(true);
			DEFAULT_INSTANCE.initFields();
		}
		
		public static final class PBAnalyticsPositionBuilder extends GeneratedMessageLite.Builder implements PBAnalyticsPositionOrBuilder {
			private int bitField0_;
			private int mapId_;
			private double x_;
			private double y_;
			
			@Override
			public MessageLite build() {
				return buildChecked();
			}
			
			@Override
			public MessageLite buildPartial() {
				return buildUnchecked();
			}
			
			@Override
			public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
				return mergeFrom((PBAnalyticsPosition) other);
			}
			
			/**
			 * All fields start at Java's zeros with no bits set, so the builder's initFields has
			 * nothing to do.
			 */
			private PBAnalyticsPositionBuilder() {
				initFields();
			}
			
			private void initFields() {
			}
			
			private static PBAnalyticsPositionBuilder create() {
				return new PBAnalyticsPositionBuilder();
			}
			
			public PBAnalyticsPositionBuilder clear() {
				super.clear();
				this.mapId_ = 0;
				this.bitField0_ &= -2;
				this.x_ = 0.0d;
				this.bitField0_ &= -3;
				this.y_ = 0.0d;
				this.bitField0_ &= -5;
				return this;
			}
			
			public PBAnalyticsPositionBuilder clone() {
				return create().mergeFrom(buildUnchecked());
			}
			
			public PBAnalyticsPosition getDefaultInstanceForType() {
				return PBAnalyticsPosition.getDefaultInstance();
			}
			
			public PBAnalyticsPosition buildChecked() {
				PBAnalyticsPosition result = buildUnchecked();
				if (result.isInitialized()) {
					return result;
				}
				throw newUninitializedMessageException(result);
			}
			
			/**
			 * Copies mapId, x and y and their three bits into the new message.
			 */
			public PBAnalyticsPosition buildUnchecked() {
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				PBAnalyticsPosition result = new PBAnalyticsPosition(this);
				if ((from_bitField0_ & 0x1) == (short) 1) {
					to_bitField0_ = 0 | 1;
				}
				result.mapId_ = this.mapId_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.x_ = this.x_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.y_ = this.y_;
				result.bitField0_ = to_bitField0_;
				return result;
			}
			
			/**
			 * Each coordinate present in other overwrites the current one, so merging a position
			 * that holds only x changes x and keeps mapId and y.
			 */
			public PBAnalyticsPositionBuilder mergeFrom(PBAnalyticsPosition other) {
				if (other == PBAnalyticsPosition.getDefaultInstance()) {
					return this;
				}
				if (other.hasMapId()) {
					setMapId(other.getMapId());
				}
				if (other.hasX()) {
					setX(other.getX());
				}
				if (other.hasY()) {
					setY(other.getY());
				}
				return this;
			}
			
			public final boolean isInitialized() {
				if (!hasMapId()) {
					return false;
				}
				if (!hasX()) {
					return false;
				}
				if (hasY()) {
					return true;
				}
				return false;
			}
			
			/**
			 * Tag 8 is (1 << 3) | 0, the int varint for mapId. 17 and 25 are (2 << 3) | 1 and (3
			 * << 3) | 1, the fixed64 doubles x and y.
			 */
			public PBAnalyticsPositionBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// tag 0 marks the end of the input
							return this;
						case 8:
							this.bitField0_ |= 1;
							this.mapId_ = input.readInt32();
							break;
						case 17:
							this.bitField0_ |= 2;
							this.x_ = input.readDouble();
							break;
						case 25:
							this.bitField0_ |= 4;
							this.y_ = input.readDouble();
							break;
						default:
							if (!parseUnknownField(input, extensionRegistry, tag)) {
								return this;
							}
							continue;
					}
				}
			}
			
			public boolean hasMapId() {
				return (this.bitField0_ & 0x1) == (short) 1;
			}
			
			public PBAnalyticsPositionBuilder setMapId(int value) {
				this.bitField0_ |= 1;
				this.mapId_ = value;
				return this;
			}
			
			public boolean hasX() {
				return (this.bitField0_ & 0x2) == 2;
			}
			
			public PBAnalyticsPositionBuilder setX(double value) {
				this.bitField0_ |= 2;
				this.x_ = value;
				return this;
			}
			
			public boolean hasY() {
				return (this.bitField0_ & 0x4) == 4;
			}
			
			public PBAnalyticsPositionBuilder setY(double value) {
				this.bitField0_ |= 4;
				this.y_ = value;
				return this;
			}
		}
	}
	
	public interface PBAnalyticsPositionOrBuilder extends MessageLiteOrBuilder {
	}
	
	/**
	 * Event holding siteId (field 1), language (field 2), version (field 3) and label (field 4).
	 * The first three are required and label is optional.
	 */
	public static final class PBAnalyticsStartSiteEvent extends GeneratedMessageLite implements PBAnalyticsStartSiteEventOrBuilder {
		private static final long serialVersionUID = 0;
		private static final PBAnalyticsStartSiteEvent DEFAULT_INSTANCE;
		/**
		 * Bits 0x1 siteId, 0x2 language, 0x4 version, 0x8 label, following field order.
		 */
		private int bitField0_;
		private int siteId_;
		private Object language_;
		private int version_;
		private Object label_;
		private byte memoizedIsInitialized;
		private int memoizedSerializedSize;
		
		@Override
		public MessageLite getDefaultInstanceForType() {
			return getDefault();
		}
		
		@Override
		public MessageLite.Builder newBuilderForType() {
			return newBuilderInstance();
		}
		
		@Override
		public MessageLite.Builder toBuilder() {
			return toBuilderInstance();
		}
		
		private PBAnalyticsStartSiteEvent(PBAnalyticsStartSiteEventBuilder builder) {
			super(builder);
			memoizedIsInitialized = -1;
			memoizedSerializedSize = -1;
		}
		
		private PBAnalyticsStartSiteEvent(boolean noInit) {
			memoizedIsInitialized = -1;
			memoizedSerializedSize = -1;
		}
		
		public static PBAnalyticsStartSiteEvent getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}
		
		public PBAnalyticsStartSiteEvent getDefault() {
			return DEFAULT_INSTANCE;
		}
		
		public boolean hasSiteId() {
			return (bitField0_ & 0x1) == (short) 1;
		}
		
		public int getSiteId() {
			return siteId_;
		}
		
		public boolean hasLanguage() {
			return (bitField0_ & 0x2) == 2;
		}
		
		public String getLanguage() {
			Object ref = language_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			language_ = s;
			return s;
		}
		
		private ByteString getLanguageBytes() {
			Object ref = language_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			language_ = byteString;
			return byteString;
		}
		
		public boolean hasVersion() {
			return (bitField0_ & 0x4) == 4;
		}
		
		public int getVersion() {
			return version_;
		}
		
		public boolean hasLabel() {
			return (bitField0_ & 0x8) == 8;
		}
		
		public String getLabel() {
			Object ref = label_;
			if (ref instanceof String) {
				return (String) ref;
			}
			ByteString bs = (ByteString) ref;
			String s = bs.toStringUtf8();
			if (!Internal.isValidUtf8(bs)) {
				return s;
			}
			label_ = s;
			return s;
		}
		
		private ByteString getLabelBytes() {
			Object ref = label_;
			if (!(ref instanceof String)) {
				return (ByteString) ref;
			}
			ByteString byteString = ByteString.copyFromUtf8((String) ref);
			label_ = byteString;
			return byteString;
		}
		
		private void initFields() {
			siteId_ = 0;
			language_ = "";
			version_ = 0;
			label_ = "";
		}
		
		/**
		 * siteId, language and version must be present. label does not affect the result.
		 */
		public final boolean isInitialized() {
			byte isInitialized = memoizedIsInitialized;
			if (isInitialized == -1) {
				if (!hasSiteId()) {
					memoizedIsInitialized = (byte) 0;
					return false;
				} else if (!hasLanguage()) {
					memoizedIsInitialized = (byte) 0;
					return false;
				} else if (hasVersion()) {
					memoizedIsInitialized = (byte) 1;
					return true;
				} else {
					memoizedIsInitialized = (byte) 0;
					return false;
				}
			} else {
				return isInitialized == (byte) 1;
			}
		}
		
		public void writeTo(CodedOutputStream output) throws IOException {
			getSerializedSize();
			if ((bitField0_ & 0x1) == (short) 1) {
				output.writeInt32(1, siteId_);
			}
			if ((bitField0_ & 0x2) == 2) {
				output.writeBytes(2, getLanguageBytes());
			}
			if ((bitField0_ & 0x4) == 4) {
				output.writeInt32(3, version_);
			}
			if ((bitField0_ & 0x8) == 8) {
				output.writeBytes(4, getLabelBytes());
			}
		}
		
		/**
		 * siteId 5 costs 2 bytes, language "fr" costs 1 + 1 + 2 = 4, and version 2 costs 2, so
		 * without a label the message is 8 bytes.
		 */
		public int getSerializedSize() {
			int size = memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((bitField0_ & 0x1) == (short) 1) {
				size = 0 + CodedOutputStream.computeInt32Size(1, siteId_);
			}
			if ((bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeBytesSize(2, getLanguageBytes());
			}
			if ((bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeInt32Size(3, version_);
			}
			if ((bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeBytesSize(4, getLabelBytes());
			}
			memoizedSerializedSize = size;
			return size;
		}
		
		protected Object writeReplace() throws ObjectStreamException {
			return super.writeReplace();
		}
		
		public static PBAnalyticsStartSiteEventBuilder newBuilder() {
			return PBAnalyticsStartSiteEventBuilder.create();
		}
		
		public PBAnalyticsStartSiteEventBuilder newBuilderInstance() {
			return newBuilder();
		}
		
		public static PBAnalyticsStartSiteEventBuilder newBuilderFrom(PBAnalyticsStartSiteEvent prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		
		public PBAnalyticsStartSiteEventBuilder toBuilderInstance() {
			return newBuilderFrom(this);
		}
		
		static {
			// Builds and fills the shared default: zero ints, empty strings and no bits set.
			DEFAULT_INSTANCE = new PBAnalyticsStartSiteEvent(true);
			DEFAULT_INSTANCE.initFields();
		}
		
		public static final class PBAnalyticsStartSiteEventBuilder extends GeneratedMessageLite.Builder implements PBAnalyticsStartSiteEventOrBuilder {
			private int bitField0_;
			private int siteId_;
			private Object language_;
			private int version_;
			private Object label_;
			
			@Override
			public MessageLite build() {
				return buildChecked();
			}
			
			@Override
			public MessageLite buildPartial() {
				return buildUnchecked();
			}
			
			@Override
			public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
				return mergeFrom((PBAnalyticsStartSiteEvent) other);
			}
			
			private PBAnalyticsStartSiteEventBuilder() {
				language_ = "";
				label_ = "";
				initFields();
			}
			
			private void initFields() {
			}
			
			private static PBAnalyticsStartSiteEventBuilder create() {
				return new PBAnalyticsStartSiteEventBuilder();
			}
			
			public PBAnalyticsStartSiteEventBuilder clear() {
				super.clear();
				siteId_ = 0;
				bitField0_ &= -2;
				language_ = "";
				bitField0_ &= -3;
				version_ = 0;
				bitField0_ &= -5;
				label_ = "";
				bitField0_ &= -9;
				return this;
			}
			
			public PBAnalyticsStartSiteEventBuilder clone() {
				return create().mergeFrom(buildUnchecked());
			}
			
			public PBAnalyticsStartSiteEvent getDefaultInstanceForType() {
				return PBAnalyticsStartSiteEvent.getDefaultInstance();
			}
			
			public PBAnalyticsStartSiteEvent buildChecked() {
				PBAnalyticsStartSiteEvent result = buildUnchecked();
				if (result.isInitialized()) {
					return result;
				}
				throw newUninitializedMessageException(result);
			}
			
			/**
			 * Copies the four values and rebuilds the presence mask bit by bit, sharing the string
			 * references.
			 */
			public PBAnalyticsStartSiteEvent buildUnchecked() {
				int from_bitField0_ = bitField0_;
				int to_bitField0_ = 0;
				PBAnalyticsStartSiteEvent result = new PBAnalyticsStartSiteEvent(this);
				if ((from_bitField0_ & 0x1) == (short) 1) {
					to_bitField0_ = 0 | 1;
				}
				result.siteId_ = siteId_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 2;
				}
				result.language_ = language_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 4;
				}
				result.version_ = version_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 8;
				}
				result.label_ = label_;
				result.bitField0_ = to_bitField0_;
				return result;
			}
			
			/**
			 * Each field present in other overwrites the current value, so a merge never clears a
			 * field here.
			 */
			public PBAnalyticsStartSiteEventBuilder mergeFrom(PBAnalyticsStartSiteEvent other) {
				if (other == PBAnalyticsStartSiteEvent.getDefaultInstance()) {
					return this;
				}
				if (other.hasSiteId()) {
					setSiteId(other.getSiteId());
				}
				if (other.hasLanguage()) {
					setLanguage(other.getLanguage());
				}
				if (other.hasVersion()) {
					setVersion(other.getVersion());
				}
				if (other.hasLabel()) {
					setLabel(other.getLabel());
				}
				return this;
			}
			
			public final boolean isInitialized() {
				if (!hasSiteId()) {
					return false;
				}
				if (!hasLanguage()) {
					return false;
				}
				if (hasVersion()) {
					return true;
				}
				return false;
			}
			
			/**
			 * Tag 8 is siteId as a varint, 18 is language length-delimited (2 << 3) | 2, 24 is
			 * version (3 << 3) | 0 and 34 is label (4 << 3) | 2.
			 */
			public PBAnalyticsStartSiteEventBuilder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				while (true) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							// tag 0 marks the end of the input
							return this;
						case 8:
							bitField0_ |= 1;
							siteId_ = input.readInt32();
							break;
						case 18:
							bitField0_ |= 2;
							language_ = input.readBytes();
							break;
						case 24:
							bitField0_ |= 4;
							version_ = input.readInt32();
							break;
						case 34:
							bitField0_ |= 8;
							label_ = input.readBytes();
							break;
						default:
							if (!parseUnknownField(input, extensionRegistry, tag)) {
								return this;
							}
							continue;
					}
				}
			}
			
			public boolean hasSiteId() {
				return (bitField0_ & 0x1) == (short) 1;
			}
			
			public PBAnalyticsStartSiteEventBuilder setSiteId(int value) {
				bitField0_ |= 1;
				siteId_ = value;
				return this;
			}
			
			public boolean hasLanguage() {
				return (bitField0_ & 0x2) == 2;
			}
			
			public PBAnalyticsStartSiteEventBuilder setLanguage(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 2;
				language_ = value;
				return this;
			}
			
			public boolean hasVersion() {
				return (bitField0_ & 0x4) == 4;
			}
			
			public PBAnalyticsStartSiteEventBuilder setVersion(int value) {
				bitField0_ |= 4;
				version_ = value;
				return this;
			}
			
			/**
			 * Rejects null, then marks label present with bit 8.
			 */
			public PBAnalyticsStartSiteEventBuilder setLabel(String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				bitField0_ |= 8;
				label_ = value;
				return this;
			}
		}
	}
	
	/**
	 * Marker interface with no methods for the start-site event and its builder.
	 */
	public interface PBAnalyticsStartSiteEventOrBuilder extends MessageLiteOrBuilder {
	}
}
