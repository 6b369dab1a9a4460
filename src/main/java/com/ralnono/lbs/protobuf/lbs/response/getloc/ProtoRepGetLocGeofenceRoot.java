/*
 * Holds the geofence response envelope: an optional error message under field 1000 and an optional
 * geofence content message under field 1008, each tracked by a presence bit. Callers fill a
 * Builder through the set and merge methods or by parsing a CodedInputStream, then call build or
 * buildPartial. Those copy the builder's field references and presence bits into a new message.
 * The message caches its initialization check and serialized size. writeTo emits only the fields
 * whose bit is set, field 1000 before field 1008. Merging into a field that is already present
 * combines the nested messages instead of replacing the stored one.
 */
package com.ralnono.lbs.protobuf.lbs.response.getloc;

public final class ProtoRepGetLocGeofenceRoot {
  public interface PBRepGetLocGeofenceRootOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {
  }
  public static final class PBRepGetLocGeofenceRoot extends
      com.google.protobuf.GeneratedMessageLite implements
      PBRepGetLocGeofenceRootOrBuilder {
    // Use PBRepGetLocGeofenceRoot.newBuilder() to construct.
    private PBRepGetLocGeofenceRoot(Builder builder) {
      super(builder);
    }
    private PBRepGetLocGeofenceRoot(boolean noInit) {}

    private static final PBRepGetLocGeofenceRoot DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PBRepGetLocGeofenceRoot(true);
      DEFAULT_INSTANCE.initFields();
    }

    public static PBRepGetLocGeofenceRoot getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public PBRepGetLocGeofenceRoot getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Presence bits: 0x1 for ralnonoError_, 0x2 for geofenceContent_. When a bit is clear, the
     * matching field holds its type's default instance, not the last value set.
     */
    private int bitField0_;
    private com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError ralnonoError_;
    public boolean hasRalnonoError() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError getRalnonoError() {
      return ralnonoError_;
    }

    private com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent geofenceContent_;
    public boolean hasGeofenceContent() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent getGeofenceContent() {
      return geofenceContent_;
    }

    private void initFields() {
      // Gives the default instance non-null fields, so its getters return the nested types'
      // default instances while both presence bits stay clear.
      ralnonoError_ = com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError.getDefaultInstance();
      geofenceContent_ = com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent.getDefaultInstance();
    }
    /**
     * -1 means not yet checked, 0 means false and 1 means true. The first call's answer is reused
     * by every later call.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // The geofence content is not checked here; its own isInitialized always returns true.
      if (hasRalnonoError()) {
        if (!getRalnonoError().isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches first, because writeMessage writes each nested message's length
      // prefix ahead of its bytes.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1000, ralnonoError_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeMessage(1008, geofenceContent_);
      }
    }

    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each present field costs its tag bytes, a length varint and the nested size. For example,
      // field 1008 with wire type 2 has tag 8066, which takes two varint bytes, so an empty
      // geofence content adds 2 + 1 + 0 = 3 bytes.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1000, ralnonoError_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1008, geofenceContent_);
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
    public static Builder newBuilder(com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot prototype) {
      // toBuilder and createBuilderFrom both end here: a fresh builder merges in whichever fields
      // the prototype has present.
      return newBuilder().mergeRoot(prototype);
    }
    public Builder createBuilderFrom() {
      return newBuilder(this);
    }
    public Builder toBuilder() { return createBuilderFrom(); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot, Builder>
        implements com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRootOrBuilder {
      // Construct using com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot.newBuilder()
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
        // Resets each field to its type's default instance and clears its bit, so a reused builder
        // starts with nothing present.
        ralnonoError_ = com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        geofenceContent_ = com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000002);
        return this;
      }

      public Builder clone() {
        // Copies through an intermediate message. Nested messages end up shared by reference,
        // because merging into an empty builder assigns them directly.
        return create().mergeRoot(buildPartial());
      }

      public com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot getDefaultInstanceForType() {
        return com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot.getDefaultInstance();
      }

      @java.lang.Override
      public com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot build() {
        com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot result = buildPartial();
        if (!result.isInitialized()) {
          // Fails only when a present error message reports that it is not initialized.
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @java.lang.Override
      public com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot buildPartial() {
        com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot result = new com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot(this);
        // Maps the builder's bits onto the message's bits one by one. The fields are copied
        // whatever their bit says, and an unset field always holds the default instance, because
        // clear and the initializers are the only places that leave a bit off.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.ralnonoError_ = ralnonoError_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.geofenceContent_ = geofenceContent_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      @java.lang.Override
      public Builder mergeFrom(com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot other) {
        return mergeRoot(other);
      }

      public Builder mergeRoot(com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot other) {
        // Identity check: the shared default instance has no bits set, so merging it would change
        // nothing.
        if (other == com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceRoot.PBRepGetLocGeofenceRoot.getDefaultInstance()) return this;
        // Only present fields are merged, so a field that is absent in other never clears one that
        // is set here.
        if (other.hasRalnonoError()) {
          mergeRalnonoError(other.getRalnonoError());
        }
        if (other.hasGeofenceContent()) {
          mergeGeofenceContent(other.getGeofenceContent());
        }
        return this;
      }

      public final boolean isInitialized() {
        // Repeats the message's check without caching, since the builder can still change.
        if (hasRalnonoError()) {
          if (!getRalnonoError().isInitialized()) {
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
          // A tag packs field number and wire type as (number << 3) | type: 8002 = (1000 << 3) | 2
          // and 8066 = (1008 << 3) | 2, both length-delimited. Although the default label comes
          // first, it runs only when no case matches.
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
              // A repeated occurrence of field 1000 builds on the value read earlier, because the
              // existing message seeds the sub-builder before the stream is read.
              if (hasRalnonoError()) {
                subBuilder.mergeFromError(getRalnonoError());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setRalnonoError(subBuilder.buildUnchecked());
              break;
            }
            case 8066: {
              com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent.Builder subBuilder = com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent.newBuilder();
              if (hasGeofenceContent()) {
                subBuilder.mergeContent(getGeofenceContent());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setGeofenceContent(subBuilder.buildPartial());
              break;
            }
          }
        }
      }

      /**
       * Builder-side presence bits, laid out like the message's bitField0_. buildPartial copies
       * them across.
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
        // Merges into the current value only when the bit is set and the value is not the shared
        // default instance; otherwise o replaces it. For example, after clear the first merge just
        // stores o, and a second merge combines o into that stored message.
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            ralnonoError_ != com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError.getDefaultInstance()) {
          ralnonoError_ =
            com.ralnono.lbs.protobuf.lbs.response.ProtoRepLbsRalnonoError.PBRepLbsRalnonoError.newBuilder(ralnonoError_).mergeFromError(o).buildUnchecked();
        } else {
          ralnonoError_ = o;
        }

        // Set in both branches, so even merging the default instance marks the field present.
        bitField0_ |= 0x00000001;
        return this;
      }

      private com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent geofenceContent_ = com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent.getDefaultInstance();
      public boolean hasGeofenceContent() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent getGeofenceContent() {
        return geofenceContent_;
      }
      public Builder setGeofenceContent(com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent value) {
        if (value == null) {
          throw new NullPointerException();
        }
        geofenceContent_ = value;

        bitField0_ |= 0x00000002;
        return this;
      }
      public Builder mergeGeofenceContent(com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent o) {
        // Follows the same rule as mergeRalnonoError, using the content builder's mergeContent and
        // buildPartial.
        if (((bitField0_ & 0x00000002) == 0x00000002) &&
            geofenceContent_ != com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent.getDefaultInstance()) {
          geofenceContent_ =
            com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent.newBuilder(geofenceContent_).mergeContent(o).buildPartial();
        } else {
          geofenceContent_ = o;
        }

        bitField0_ |= 0x00000002;
        return this;
      }
    }
  }
}
