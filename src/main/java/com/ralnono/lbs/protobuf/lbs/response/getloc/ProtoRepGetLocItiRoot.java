/*
 * Holds the itinerary response envelope: an optional error message under field 1000 and an
 * optional itinerary content message under field 1007, each tracked by a presence bit. It follows
 * the same flow as the geofence root in this package. Set and merge calls or stream parsing fill a
 * Builder, then build or buildPartial copies field references and bits into a new message. Unlike
 * that root, the initialization check here covers both nested messages, so build throws when
 * either present one is not initialized. The message caches its size and initialization results
 * after the first call.
 */
package com.ralnono.lbs.protobuf.lbs.response.getloc;

public final class ProtoRepGetLocItiRoot {
  public interface PBRepGetLocItiRootOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {
  }
  public static final class PBRepGetLocItiRoot extends
      com.google.protobuf.GeneratedMessageLite implements
      PBRepGetLocItiRootOrBuilder {
    // Use PBRepGetLocItiRoot.newBuilder() to construct.
    private PBRepGetLocItiRoot(Builder builder) {
      super(builder);
    }
    private PBRepGetLocItiRoot(boolean noInit) {}

    private static final PBRepGetLocItiRoot DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PBRepGetLocItiRoot(true);
      DEFAULT_INSTANCE.initFields();
    }

    public static PBRepGetLocItiRoot getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public PBRepGetLocItiRoot getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Presence bits: 0x1 for ralnonoError_, 0x2 for itiContent_. When a bit is clear, the matching
     * field holds its type's default instance.
     */
    private int bitField0_;
    private com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError ralnonoError_;
    public boolean hasRalnonoError() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError getRalnonoError() {
      return ralnonoError_;
    }

    private com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent itiContent_;
    public boolean hasItiContent() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent getItiContent() {
      return itiContent_;
    }

    private void initFields() {
      // Gives the default instance non-null fields, so its getters return the nested types'
      // default instances while no presence bit is set.
      ralnonoError_ = com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError.getDefaultInstance();
      itiContent_ = com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent.getDefaultInstance();
    }
    /**
     * -1 means not yet checked, 0 means false and 1 means true. Once a check has run, later calls
     * return the stored answer without walking the nested messages again.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Each present nested message must be initialized. The first one that is not stores 0 and
      // stops the check.
      if (hasRalnonoError()) {
        if (!getRalnonoError().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      if (hasItiContent()) {
        if (!getItiContent().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches before writing, because writeMessage prefixes each nested message
      // with its length.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1000, ralnonoError_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(1007, itiContent_);
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each present field costs its tag bytes, a length varint and the nested size. For example,
      // field 1007 has tag 8058 = (1007 << 3) | 2, which needs two varint bytes, so a nested
      // message of size 5 adds 2 + 1 + 5 = 8 bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1000, ralnonoError_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1007, itiContent_);
      }
      // The cache is never cleared, so it relies on the fields staying fixed once buildPartial has
      // returned the message.
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder createBuilder() { return newBuilder(); }
    public Builder newBuilderForType() { return createBuilder(); }
    public static Builder newBuilder(com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot prototype) {
      // toBuilder and createBuilderFrom both end here, merging only the fields the prototype has
      // present.
      return newBuilder().mergeRoot(prototype);
    }
    public Builder createBuilderFrom() {
      return newBuilder(this);
    }
    public Builder toBuilder() { return createBuilderFrom(); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot, Builder>
        implements com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRootOrBuilder {
      // Construct using com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static Builder create() {
        return new Builder();
      }

      public Builder clear() {
        super.clear();
        // Puts both fields back to their default instances and clears their bits, so a reused
        // builder carries nothing over.
        ralnonoError_ = com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        itiContent_ = com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        // Copies through an intermediate message. The nested messages are shared by reference,
        // because merging into an empty builder assigns them directly.
        return create().mergeRoot(buildPartial());
      }

      public com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot getDefaultInstanceForType() {
        return com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot.getDefaultInstance();
      }

      @java.lang.Override
      public com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot build() {
        com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot result = buildPartial();
        if (!result.isInitialized()) {
          // Throws when a present nested message is not initialized, including the itinerary
          // content, which the geofence root does not check.
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @java.lang.Override
      public com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot buildPartial() {
        com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot result = new com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot(this);
        // Copies bit 0x1 and bit 0x2 separately into a fresh mask. Field references move across
        // regardless of their bit; a clear bit always goes with a default instance in the builder.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.ralnonoError_ = ralnonoError_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.itiContent_ = itiContent_;
        // Written after both fields are in place, so the message's has methods match the builder's
        // presence state at the time of the call.
        result.bitField0_ = to_bitField0_;
        return result;
      }

      @java.lang.Override
      public Builder mergeFrom(com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot other) {
        return mergeRoot(other);
      }

      public Builder mergeRoot(com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot other) {
        // Identity check against the shared default instance, which has no bits set, so merging it
        // would be a no-op.
        if (other == com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocItiRoot.PBRepGetLocItiRoot.getDefaultInstance()) return this;
        // Absent fields in other are skipped, so they never clear a value that is already set
        // here.
        if (other.hasRalnonoError()) {
          mergeRalnonoError(other.getRalnonoError());
        }
        if (other.hasItiContent()) {
          mergeItiContent(other.getItiContent());
        }
        return this;
      }

      public final boolean isInitialized() {
        // Same checks as the message's isInitialized, but uncached, because the builder can still
        // change.
        if (hasRalnonoError()) {
          if (!getRalnonoError().isInitialized()) {
            return false;
          }
        }
        if (hasItiContent()) {
          if (!getItiContent().isInitialized()) {
            return false;
          }
        }
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          // readTag returns 0 at the end of input, and parsing also stops if parseUnknownField
          // returns false. The tag 8002 = (1000 << 3) | 2 selects the error field and 8058 = (1007
          // << 3) | 2 the itinerary content, both length-delimited. Any other tag goes to the
          // default label.
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 8002: {
              com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError.Builder subBuilder = com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError.newBuilder();
              // Seeding the sub-builder with the current value makes a second occurrence of field
              // 1000 merge onto the first instead of replacing it.
              if (hasRalnonoError()) {
                subBuilder.mergeFromError(getRalnonoError());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setRalnonoError(subBuilder.buildUnchecked());
              break;
            }
            case 8058: {
              com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent.Builder subBuilder = com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent.newBuilder();
              // Seeding the sub-builder with the current itinerary content makes repeated
              // occurrences of field 1007 build on the earlier value.
              if (hasItiContent()) {
                subBuilder.mergeFromContent(getItiContent());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setItiContent(subBuilder.buildPartialMessage());
              break;
            }
          }
        }
      }

      /**
       * Presence bits for the fields below: 0x1 for the error and 0x2 for the itinerary content.
       * buildPartial copies them into the message.
       */
      private int bitField0_;

      private com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError ralnonoError_ = com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError.getDefaultInstance();
      public boolean hasRalnonoError() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError getRalnonoError() {
        return ralnonoError_;
      }
      public Builder setRalnonoError(com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError value) {
        // Rejecting null keeps this setter from storing null in the field.
        if (value == null) {
          throw new NullPointerException();
        }
        ralnonoError_ = value;

        bitField0_ |= 0x00000001;
        return this;
      }
      public Builder mergeRalnonoError(com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError o) {
        // Merges o into the current error only when the bit is set and the stored value is not the
        // shared default instance; otherwise o replaces it. For example, the first merge after
        // clear stores o as is.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            ralnonoError_ != com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError.getDefaultInstance()) {
          ralnonoError_ =
            com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError.newBuilder(ralnonoError_).mergeFromError(o).buildUnchecked();
        } else {
          ralnonoError_ = o;
        }

        // Set after either branch, so any merge call marks the error present.
        bitField0_ |= 0x00000001;
        return this;
      }

      private com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent itiContent_ = com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent.getDefaultInstance();
      public boolean hasItiContent() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent getItiContent() {
        return itiContent_;
      }
      public Builder setItiContent(com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent value) {
        // Rejecting null keeps this setter from storing null in the field.
        if (value == null) {
          throw new NullPointerException();
        }
        itiContent_ = value;

        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder mergeItiContent(com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent o) {
        // Same rule as mergeRalnonoError: merge into a stored non-default value, otherwise store
        // o. The merge itself goes through the itinerary content builder's newBuilderFrom,
        // mergeFromContent and buildPartialMessage.
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            itiContent_ != com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent.getDefaultInstance()) {
          itiContent_ =
            com.ralnono.lbs.protobuf.lbs.response.itinerary.ProtoRepItineraryContent.PBRepItineraryContent.newBuilderFrom(itiContent_).mergeFromContent(o).buildPartialMessage();
        } else {
          itiContent_ = o;
        }

        // Set in both branches, so any call to mergeItiContent marks the itinerary content
        // present.
        bitField0_ |= 0x00000002;
        return this;
      }
    }
  }
}
