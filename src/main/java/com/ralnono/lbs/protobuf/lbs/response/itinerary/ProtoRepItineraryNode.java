/*
 * Defines an immutable protobuf-lite message for an itinerary node and its builder. The node holds
 * a nested map point, an int road type, vertex and edge identifier strings, and three optional
 * strings. A builder collects values and a presence bitmask, either through its setters or by
 * parsing a CodedInputStream, and buildUnchecked copies both into a new message. The message uses
 * the same bitmask to decide which fields isInitialized requires and which fields
 * getSerializedSize and writeTo emit, and it caches the size and the initialization result. Each
 * string field holds either a String or a UTF-8 ByteString and switches form lazily when read or
 * written.
 */
package com.ralnono.lbs.protobuf.lbs.response.itinerary;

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

/**
 * Outer holder class that only groups the message type and its marker interface.
 */
public final class ProtoRepItineraryNode 
{
  /**
   * Protobuf type {@code PBRepItineraryNode}
   */
  public static final class PBRepItineraryNode extends
      GeneratedMessageLite implements
      PBRepItineraryNodeOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use PBRepItineraryNode.newBuilder() to construct.
    private PBRepItineraryNode(PBRepItineraryNodeBuilder builder) {
      // Only buildUnchecked calls this. The fields and presence bits are assigned by
      // buildUnchecked right after, so the object is complete only once that method returns.
      super(builder);
    }
    /**
     * Used only for the shared default instance, whose fields stay at Java defaults until
     * initFields runs in the static block below.
     */
    private PBRepItineraryNode(boolean noInit) {}
    
    /**
     * The default instance keeps bitField0_ at zero, so every has method returns false on it;
     * mergeFrom(other) compares against it by identity to skip work.
     */
    private static final PBRepItineraryNode defaultInstance = new PBRepItineraryNode(true);
    static {
      defaultInstance.initFields();
    }
    public static PBRepItineraryNode getDefaultInstance() {
      return defaultInstance;
    }
    
    public PBRepItineraryNode getDefaultInstanceForType() {
      return defaultInstance;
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
     * Presence mask: 0x01 point, 0x02 roadType, 0x04 vertexId, 0x08 edgeId, 0x10, 0x20 and 0x40
     * for extra1 to extra3. A getter still returns the initFields default when its bit is clear.
     */
    private int bitField0_;
    // required PBRepItineraryMapPoint point = 1;
    private ProtoRepItineraryMapPoint.PBRepItineraryMapPoint point_;
    public boolean hasPoint() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ProtoRepItineraryMapPoint.PBRepItineraryMapPoint getPoint() {
      return point_;
    }
    
    // required int32 roadType = 2;
    private int roadType_;
    public boolean hasRoadType() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public int getRoadType() {
      return roadType_;
    }
    
    // required string vertexId = 3;
    private Object vertexId_;
    public boolean hasVertexId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    /**
     * A parsed value arrives as a ByteString and is decoded here on first read. The String
     * replaces the bytes only when they are valid UTF-8, so invalid input keeps its original bytes
     * for re-serialization, while callers get the lossy decoded text each time.
     */
    public String getVertexId() {
      Object ref = vertexId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          vertexId_ = s;
        }
        return s;
      }
    }
    /**
     * Counterpart of getVertexId for writing: a String value is encoded once and the ByteString is
     * cached, so getSerializedSize and writeTo do not encode it twice.
     */
    private ByteString getVertexIdBytes() {
      Object ref = vertexId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        vertexId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // required string edgeId = 4;
    private Object edgeId_;
    public boolean hasEdgeId() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    /**
     * Same lazy String/ByteString switch as getVertexId, applied to edgeId_.
     */
    public String getEdgeId() {
      Object ref = edgeId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          edgeId_ = s;
        }
        return s;
      }
    }
    private ByteString getEdgeIdBytes() {
      Object ref = edgeId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        edgeId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional string extra1 = 5;
    private Object extra1_;
    public boolean hasExtra1() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    /**
     * Same decoding pattern as getVertexId; extra1_ is optional and not checked by isInitialized.
     */
    public String getExtra1() {
      Object ref = extra1_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          extra1_ = s;
        }
        return s;
      }
    }
    private ByteString getExtra1Bytes() {
      Object ref = extra1_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        extra1_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional string extra2 = 6;
    private Object extra2_;
    public boolean hasExtra2() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public String getExtra2() {
      Object ref = extra2_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          extra2_ = s;
        }
        return s;
      }
    }
    private ByteString getExtra2Bytes() {
      Object ref = extra2_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        extra2_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    // optional string extra3 = 7;
    private Object extra3_;
    public boolean hasExtra3() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public String getExtra3() {
      Object ref = extra3_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          extra3_ = s;
        }
        return s;
      }
    }
    private ByteString getExtra3Bytes() {
      Object ref = extra3_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        extra3_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }
    
    /**
     * Sets the values getters return for unset fields: the map point's default instance, zero, and
     * empty strings.
     */
    private void initFields() {
      point_ = ProtoRepItineraryMapPoint.PBRepItineraryMapPoint
          .getDefaultInstance();
      roadType_ = 0;
      vertexId_ = "";
      edgeId_ = "";
      extra1_ = "";
      extra2_ = "";
      extra3_ = "";
    }
    /**
     * Tri-state cache: -1 not yet computed, 0 false, 1 true. Safe to cache because the message
     * never changes after it is built.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      // Four fields are required: point, roadType, vertexId and edgeId. Any missing one makes the
      // message uninitialized; the three extra strings never do.
      if (!hasPoint()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasRoadType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasVertexId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasEdgeId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // A present point must itself be initialized, so the check recurses into the nested message.
      if (!getPoint().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computes and caches the total size before writing; this call also caches the nested
      // point's size on the point itself.
      getSerializedSize();
      // Fields go out in ascending field-number order. A field whose bit is clear is skipped even
      // if it is required, so an unchecked message may serialize without them.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeMessage(1, point_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt32(2, roadType_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getVertexIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getEdgeIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBytes(5, getExtra1Bytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeBytes(6, getExtra2Bytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getExtra3Bytes());
      }
    }
    
    /**
     * -1 means not computed yet; any real size, including 0 for a message with no bits set, is
     * cached after the first call.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeMessageSize(1, point_);
      }
      // The size is one tag byte plus the varint value: roadType 5 gives 2 bytes. A negative value
      // sign-extends to a 10-byte varint, giving 11.
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeInt32Size(2, roadType_);
      }
      // The size is tag plus length prefix plus UTF-8 bytes: vertexId "ab" gives 1 + 1 + 2 = 4
      // bytes.
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeBytesSize(3, getVertexIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getEdgeIdBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeBytesSize(5, getExtra1Bytes());
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream
          .computeBytesSize(6, getExtra2Bytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream
          .computeBytesSize(7, getExtra3Bytes());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    @java.lang.Override
    protected Object writeReplace()
        throws ObjectStreamException {
      // Java serialization is delegated to the superclass's replacement object.
      return super.writeReplace();
    }
    
    public static PBRepItineraryNodeBuilder newBuilder() { return PBRepItineraryNodeBuilder.create(); }
    public PBRepItineraryNodeBuilder newBuilderInstance() { return newBuilder(); }
    /**
     * Starts from an empty builder and copies only the prototype's fields whose has bits are set.
     */
    public static PBRepItineraryNodeBuilder newBuilder(PBRepItineraryNode prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public PBRepItineraryNodeBuilder toBuilderInstance() { return newBuilder(this); }
    
    /**
     * Builder for {@code PBRepItineraryNode}
     */
    public static final class PBRepItineraryNodeBuilder extends
        GeneratedMessageLite.Builder<
          PBRepItineraryNode,
          PBRepItineraryNodeBuilder>
        implements
        PBRepItineraryNodeOrBuilder {
      // Construct using PBRepItineraryNode.newBuilder()
      private PBRepItineraryNodeBuilder() {
        // Empty hook; no field needs a nested builder created up front.
        maybeForceBuilderInitialization();
      }
      
      private static PBRepItineraryNodeBuilder create() {
        return new PBRepItineraryNodeBuilder();
      }
      
      private void maybeForceBuilderInitialization() {
      }
      
      @Override
      public MessageLite build() {
        // Delegates to buildChecked, so a missing required field throws instead of returning a
        // message.
        return buildChecked();
      }
      
      @Override
      public MessageLite buildPartial() {
        // Skips the required-field check, so partial messages can be built.
        return buildUnchecked();
      }
      
      /**
       * Resets each field to its default and clears its bit. The bit must be cleared too, or a has
       * method would still report the old field as present.
       */
      public PBRepItineraryNodeBuilder clear() {
        super.clear();
        point_ = ProtoRepItineraryMapPoint.PBRepItineraryMapPoint
            .getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        roadType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000002);
        vertexId_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        edgeId_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        extra1_ = "";
        bitField0_ = (bitField0_ & ~0x00000010);
        extra2_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        extra3_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        return this;
      }
      
      public PBRepItineraryNodeBuilder clone() {
        // Round-trips through a partial message. Because mergeFrom copies only fields with set
        // bits, the clone carries the same presence mask and values.
        return create().mergeFrom(buildUnchecked());
      }
      
      public PBRepItineraryNode getDefaultInstanceForType() {
        return PBRepItineraryNode.getDefaultInstance();
      }
      
      public PBRepItineraryNode buildChecked() {
        PBRepItineraryNode result = buildUnchecked();
        if (!result.isInitialized()) {
          // The exception is built from the incomplete result, which describes what is missing.
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Copies each field value regardless of its bit and then copies the bits unchanged into the
       * message's mask. Unset fields therefore carry their defaults, and a has method still
       * reports them absent.
       */
      public PBRepItineraryNode buildUnchecked() {
        PBRepItineraryNode result = new PBRepItineraryNode(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The point message is shared by reference rather than copied.
        result.point_ = point_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.roadType_ = roadType_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.vertexId_ = vertexId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.edgeId_ = edgeId_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.extra1_ = extra1_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.extra2_ = extra2_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.extra3_ = extra3_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Merge rules: point is merged field by field through mergePoint, while each other field
       * with a set bit overwrites the builder's value. Fields unset in other are left as they are.
       */
      public PBRepItineraryNodeBuilder mergeFrom(PBRepItineraryNode other) {
        if (other == PBRepItineraryNode.getDefaultInstance()) return this;
        if (other.hasPoint()) {
          mergePoint(other.getPoint());
        }
        if (other.hasRoadType()) {
          setRoadType(other.getRoadType());
        }
        if (other.hasVertexId()) {
          // getVertexId decodes any pending bytes, so a string is stored here in String form.
          setVertexId(other.getVertexId());
        }
        if (other.hasEdgeId()) {
          setEdgeId(other.getEdgeId());
        }
        if (other.hasExtra1()) {
          setExtra1(other.getExtra1());
        }
        if (other.hasExtra2()) {
          setExtra2(other.getExtra2());
        }
        if (other.hasExtra3()) {
          setExtra3(other.getExtra3());
        }
        return this;
      }
      
      /**
       * Checks the same required fields as the message but without caching, because the builder
       * can still change.
       */
      public final boolean isInitialized() {
        if (!hasPoint()) {
          
          return false;
        }
        if (!hasVertexId()) {
          
          return false;
        }
        if (!hasEdgeId()) {
          
          return false;
        }
        if (!hasRoadType()) {
          
          return false;
        }
        if (!getPoint().isInitialized()) {
          
          return false;
        }
        return true;
      }
      
      public PBRepItineraryNodeBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Reads tags until end of input or an end-group tag. Each case sets the field's bit before
        // or with storing its value.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at end of input, which ends parsing normally.
            case 0:
              
              return this;
            default: {
              // Tags not listed below are skipped or kept by parseUnknownField. It returns false
              // on an end-group tag, which ends this message.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            // Tag 10 is field 1 shifted left by 3 with wire type 2, meaning a length-delimited
            // point message.
            case 10: {
              ProtoRepItineraryMapPoint.PBRepItineraryMapPoint.PBRepItineraryMapPointBuilder subBuilder = ProtoRepItineraryMapPoint.PBRepItineraryMapPoint.newBuilder();
              // If point appeared before, the new occurrence merges into it, as repeated embedded
              // messages do in protobuf.
              if (hasPoint()) {
                subBuilder.mergeFrom(getPoint());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // The nested message is built unchecked, so a point missing its own required fields
              // is only caught later by isInitialized.
              setPoint(subBuilder.buildUnchecked());
              break;
            }
            // Tag 16 is field 2 with wire type 0, a varint int32.
            case 16: {
              bitField0_ |= 0x00000002;
              roadType_ = input.readInt32();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              // String bytes are kept raw; decoding to String waits for a getter. Tags 34, 42, 50
              // and 58 follow the same pattern for fields 4 to 7.
              vertexId_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              edgeId_ = input.readBytes();
              break;
            }
            case 42: {
              bitField0_ |= 0x00000010;
              extra1_ = input.readBytes();
              break;
            }
            case 50: {
              bitField0_ |= 0x00000020;
              extra2_ = input.readBytes();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              extra3_ = input.readBytes();
              break;
            }
          }
        }
      }
      
      /**
       * Same bit layout as the message's mask; buildUnchecked copies it over unchanged.
       */
      private int bitField0_;
      
      // required PBRepItineraryMapPoint point = 1;
      private ProtoRepItineraryMapPoint.PBRepItineraryMapPoint point_ = ProtoRepItineraryMapPoint.PBRepItineraryMapPoint.getDefaultInstance();
      public boolean hasPoint() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public ProtoRepItineraryMapPoint.PBRepItineraryMapPoint getPoint() {
        return point_;
      }
      /**
       * Null is rejected so point_ is never null. The value replaces any earlier point rather than
       * merging.
       */
      public PBRepItineraryNodeBuilder setPoint(ProtoRepItineraryMapPoint.PBRepItineraryMapPoint value) {
        if (value == null) {
          throw new NullPointerException();
        }
        point_ = value;
        
        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * Merges only when a non-default point is already set; otherwise the value is stored as is.
       * Either way the point's bit ends up set.
       */
      public PBRepItineraryNodeBuilder mergePoint(ProtoRepItineraryMapPoint.PBRepItineraryMapPoint value) {
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            point_ != ProtoRepItineraryMapPoint.PBRepItineraryMapPoint.getDefaultInstance()) {
          point_ =
            ProtoRepItineraryMapPoint.PBRepItineraryMapPoint.newBuilder(point_).mergeFrom(value).buildUnchecked();
        } else {
          point_ = value;
        }
        
        bitField0_ |= 0x00000001;
        return this;
      }
      
      // required int32 roadType = 2;
      private int roadType_ ;
      public boolean hasRoadType() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Accepts any int, including zero and negatives, and marks the field present even when the
       * value is 0.
       */
      public PBRepItineraryNodeBuilder setRoadType(int value) {
        bitField0_ |= 0x00000002;
        roadType_ = value;
        
        return this;
      }
      
      // required string vertexId = 3;
      private Object vertexId_ = "";
      public boolean hasVertexId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * Rejects null; an empty string is accepted and still counts as present for isInitialized.
       */
      public PBRepItineraryNodeBuilder setVertexId(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        vertexId_ = value;
        
        return this;
      }
      
      // required string edgeId = 4;
      private Object edgeId_ = "";
      public boolean hasEdgeId() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public PBRepItineraryNodeBuilder setEdgeId(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        edgeId_ = value;
        
        return this;
      }
      
      // optional string extra1 = 5;
      private Object extra1_ = "";
      /**
       * Optional field: setting it, even to an empty string, makes it serialized as field 5.
       */
      public PBRepItineraryNodeBuilder setExtra1(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000010;
        extra1_ = value;
        
        return this;
      }
      
      // optional string extra2 = 6;
      private Object extra2_ = "";
      /**
       * Same contract as setExtra1, for field 6.
       */
      public PBRepItineraryNodeBuilder setExtra2(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000020;
        extra2_ = value;
        
        return this;
      }
      
      // optional string extra3 = 7;
      private Object extra3_ = "";
      /**
       * Same contract as setExtra1, for field 7.
       */
      public PBRepItineraryNodeBuilder setExtra3(
          String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000040;
        extra3_ = value;
        
        return this;
      }
    }
  }
  
  /**
   * Empty marker interface shared by the message and its builder; it declares no accessors.
   */
  public static abstract interface PBRepItineraryNodeOrBuilder extends
      MessageLiteOrBuilder {
  }
}
