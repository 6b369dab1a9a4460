/*
 * Defines a protobuf-lite message with no fields, along with its builder; the geofence root in
 * this package carries it as field 1008. A single default instance is created in the static block,
 * and both getDefaultInstance methods return it. Building and merging copy nothing, because there
 * is no state to copy. The serialized size is always zero, writeTo emits no bytes, and parsing
 * hands every tag to parseUnknownField until the input ends. isInitialized always reports true, so
 * build never throws.
 */
package com.ralnono.lbs.protobuf.lbs.response.getloc;

public final class ProtoRepGetLocGeofenceContent {
  public interface PBRepGetLocGeofenceContentOrBuilder
      extends com.google.protobuf.MessageLiteOrBuilder {
  }
  public static final class PBRepGetLocGeofenceContent extends
      com.google.protobuf.GeneratedMessageLite implements
      PBRepGetLocGeofenceContentOrBuilder {
    // Use PBRepGetLocGeofenceContent.newBuilder() to construct.
    private PBRepGetLocGeofenceContent(Builder builder) {
      super(builder);
    }
    /**
     * Only the static block uses this constructor, to make DEFAULT_INSTANCE without going through
     * a builder.
     */
    private PBRepGetLocGeofenceContent(boolean noInit) {}

    private static final PBRepGetLocGeofenceContent DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PBRepGetLocGeofenceContent(true);
      DEFAULT_INSTANCE.initFields();
    }

    public static PBRepGetLocGeofenceContent getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public PBRepGetLocGeofenceContent getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

    private void initFields() {
    }
    /**
     * Caches isInitialized: -1 means not yet computed and 1 means true. This class never stores 0.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      memoizedIsInitialized = 1;
      return true;
    }

    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // With no fields there is nothing to write, so this call only fills the size cache, which
      // stays 0.
      getSerializedSize();
    }

    /**
     * Caches getSerializedSize, with -1 marking it as not yet computed. Once set it never changes,
     * because the message has no fields.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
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
    public static Builder newBuilder(com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent prototype) {
      // toBuilder and createBuilderFrom both end here. Merging the prototype copies nothing, so
      // the returned builder holds the same state as a fresh one.
      return newBuilder().mergeContent(prototype);
    }
    public Builder createBuilderFrom() {
      return newBuilder(this);
    }
    public Builder toBuilder() { return createBuilderFrom(); }

    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent, Builder>
        implements com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContentOrBuilder {
      // Construct using com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent.newBuilder()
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
        return this;
      }

      public Builder clone() {
        // Round-trips through buildPartial and mergeContent. With no fields, the copy is
        // equivalent to a fresh builder.
        return create().mergeContent(buildPartial());
      }

      public com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent getDefaultInstanceForType() {
        return com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent.getDefaultInstance();
      }

      @java.lang.Override
      public com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent build() {
        com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent result = buildPartial();
        // Never taken for this message, because its isInitialized always returns true.
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @java.lang.Override
      public com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent buildPartial() {
        com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent result = new com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent(this);
        return result;
      }

      @java.lang.Override
      public Builder mergeFrom(com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent other) {
        return mergeContent(other);
      }

      public Builder mergeContent(com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent other) {
        // The early return for the default instance and the final return have the same effect:
        // nothing is copied in either case.
        if (other == com.ralnono.lbs.protobuf.lbs.response.getloc.ProtoRepGetLocGeofenceContent.PBRepGetLocGeofenceContent.getDefaultInstance()) return this;
        return this;
      }

      public final boolean isInitialized() {
        return true;
      }

      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          // readTag returns 0 at the end of input, which ends the loop. There are no field cases,
          // so every other tag goes to parseUnknownField, and parsing also stops when that returns
          // false.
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
    }
  }
}
