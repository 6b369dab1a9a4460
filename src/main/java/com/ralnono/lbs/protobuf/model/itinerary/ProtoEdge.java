/*
 * Holds one edge record in protobuf lite form and converts it between Java objects and the
 * protobuf wire format. An EdgeBuilder gathers field values from its setters, from mergeFrom of
 * another Edge, or by parsing a CodedInputStream, and records in a bit mask which fields were set.
 * buildPartial copies the values and bits into an Edge, and build also rejects an Edge whose
 * required fields are unset. An Edge answers has/get queries from its own mask, checks required
 * fields in isInitialized, and writes the set fields in field-number order through
 * getSerializedSize and writeTo. String fields are stored as either String or ByteString and
 * converted on demand in whichever direction a caller needs, with the result cached in the field.
 */
package com.ralnono.lbs.protobuf.model.itinerary;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;

import java.io.IOException;

/**
 * Outer holder class; it only nests the Edge message and its EdgeOrBuilder interface and keeps no
 * state of its own.
 */
public final class ProtoEdge {
  /**
   * Message with fifteen fields, filled either by EdgeBuilder.buildPartial or by the static
   * default-instance block. Bit n-1 of bitField0_ records whether field number n is present, so
   * 0x00000001 is field 1 and 0x00004000 is field 15.
   */
  public static final class Edge extends GeneratedMessageLite
      implements EdgeOrBuilder {
    // Use Edge.newBuilder() to construct.
    private Edge(EdgeBuilder builder) {
      super(builder);
    }
    /**
     * Called only by the static block below to create the default instance, whose fields
     * initFields then fills.
     */
    private Edge(boolean noInit) {}
    
    /**
     * Shared empty Edge with no presence bits set; EdgeBuilder.mergeFrom compares against it by
     * identity so that it can skip the merge.
     */
    private static final Edge defaultInstance;
    public static Edge getDefaultInstance() {
      return defaultInstance;
    }
    
    public Edge getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Presence mask copied from the builder in buildPartial; the has methods and the serialisation
     * code read it, and nothing in Edge changes it afterwards.
     */
    private int bitField0_;
    
    // field 1: required string id
    private java.lang.Object id_;
    /**
     * Field 1 is present when bit 0 is set; an empty string with the bit set still counts as
     * present and is still written.
     */
    public boolean hasId() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Returns the value as a String, decoding it when it arrived as a ByteString from parsing. The
     * decoded String replaces the stored bytes only when they are valid UTF-8. Malformed input is
     * therefore decoded again on every call, each time with bad sequences replaced, and the
     * original bytes stay in place for writeTo.
     */
    public String getId() {
      java.lang.Object ref = id_;
      if (!(ref instanceof String)) {
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          id_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    /**
     * Supplies the UTF-8 bytes used by writeTo and getSerializedSize; a stored String is encoded
     * and replaced by the ByteString. A later getId decodes again, so the field can switch between
     * its two forms across calls.
     */
    private com.google.protobuf.ByteString getIdBytes() {
      java.lang.Object ref = id_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        id_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // field 2: required string sourceId
    private java.lang.Object sourceId_;
    /**
     * Field 2, bit 1 (0x00000002); getSourceId and getSourceIdBytes use the same String/ByteString
     * conversion and caching as the id accessors.
     */
    public boolean hasSourceId() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public String getSourceId() {
      java.lang.Object ref = sourceId_;
      if (!(ref instanceof String)) {
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          sourceId_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    private com.google.protobuf.ByteString getSourceIdBytes() {
      java.lang.Object ref = sourceId_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        sourceId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // field 3: required string targetId
    private java.lang.Object targetId_;
    /**
     * Field 3, bit 2 (0x00000004), same conversion pattern as id.
     */
    public boolean hasTargetId() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public String getTargetId() {
      java.lang.Object ref = targetId_;
      if (!(ref instanceof String)) {
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          targetId_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    private com.google.protobuf.ByteString getTargetIdBytes() {
      java.lang.Object ref = targetId_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        targetId_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // field 4: required string name
    private java.lang.Object name_;
    /**
     * Field 4, bit 3 (0x00000008), same conversion pattern as id.
     */
    public boolean hasName() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getName() {
      java.lang.Object ref = name_;
      if (!(ref instanceof String)) {
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          name_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    private com.google.protobuf.ByteString getNameBytes() {
      java.lang.Object ref = name_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        name_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // field 5: required ItiCost cost
    private com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost cost_;
    /**
     * Field 5 is a nested ItiCost message. Both initFields and the builder start it at ItiCost's
     * default instance, and setCost rejects null.
     */
    public boolean hasCost() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost getCost() {
      return cost_;
    }
    
    // field 6: required int32 roadType
    private int roadType_;
    /**
     * Field 6, bit 5 (0x00000020); as an int32 it is written as a varint, so a negative roadType
     * takes ten bytes on the wire.
     */
    public boolean hasRoadType() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    public int getRoadType() {
      return roadType_;
    }
    
    // field 7: required bool prohibitsForHandicap
    private boolean prohibitsForHandicap_;
    /**
     * Field 7, bit 6 (0x00000040). The getter returns false when the field is unset, but the field
     * is required, so false must be set explicitly for build to succeed.
     */
    public boolean hasProhibitsForHandicap() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    public boolean getProhibitsForHandicap() {
      return prohibitsForHandicap_;
    }
    
    // field 8: optional string extra1
    private java.lang.Object extra1_;
    /**
     * Fields 8 to 12 are optional strings on bits 7 to 11 (0x00000080 to 0x00000800).
     * isInitialized does not check them, and their accessors follow the same conversion pattern as
     * getId.
     */
    public boolean hasExtra1() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public String getExtra1() {
      java.lang.Object ref = extra1_;
      if (!(ref instanceof String)) {
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          extra1_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    private com.google.protobuf.ByteString getExtra1Bytes() {
      java.lang.Object ref = extra1_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        extra1_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // field 9: optional string extra2
    private java.lang.Object extra2_;
    public boolean hasExtra2() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    public String getExtra2() {
      java.lang.Object ref = extra2_;
      if (!(ref instanceof String)) {
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          extra2_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    private com.google.protobuf.ByteString getExtra2Bytes() {
      java.lang.Object ref = extra2_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        extra2_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // field 10: optional string extra3
    private java.lang.Object extra3_;
    public boolean hasExtra3() {
      return ((bitField0_ & 0x00000200) == 0x00000200);
    }
    public String getExtra3() {
      java.lang.Object ref = extra3_;
      if (!(ref instanceof String)) {
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          extra3_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    private com.google.protobuf.ByteString getExtra3Bytes() {
      java.lang.Object ref = extra3_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        extra3_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // field 11: optional string extra4
    private java.lang.Object extra4_;
    public boolean hasExtra4() {
      return ((bitField0_ & 0x00000400) == 0x00000400);
    }
    public String getExtra4() {
      java.lang.Object ref = extra4_;
      if (!(ref instanceof String)) {
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          extra4_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    private com.google.protobuf.ByteString getExtra4Bytes() {
      java.lang.Object ref = extra4_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        extra4_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // field 12: optional string extra5
    private java.lang.Object extra5_;
    /**
     * Field 12 uses bit 11 (0x00000800), the last of the five optional extra strings.
     */
    public boolean hasExtra5() {
      return ((bitField0_ & 0x00000800) == 0x00000800);
    }
    public String getExtra5() {
      java.lang.Object ref = extra5_;
      if (!(ref instanceof String)) {
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          extra5_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    private com.google.protobuf.ByteString getExtra5Bytes() {
      java.lang.Object ref = extra5_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        extra5_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // field 13: required bool isLinkable
    private boolean isLinkable_;
    /**
     * Field 13, bit 12 (0x00001000), required like field 14 below, so an unset value that reads as
     * false still makes isInitialized fail.
     */
    public boolean hasIsLinkable() {
      return ((bitField0_ & 0x00001000) == 0x00001000);
    }
    public boolean getIsLinkable() {
      return isLinkable_;
    }
    
    // field 14: required bool isMapChanger
    private boolean isMapChanger_;
    public boolean hasIsMapChanger() {
      return ((bitField0_ & 0x00002000) == 0x00002000);
    }
    public boolean getIsMapChanger() {
      return isMapChanger_;
    }
    
    // field 15: optional string photo
    private java.lang.Object photo_;
    /**
     * Field 15, bit 14 (0x00004000), optional; this is the highest bit any code here sets.
     */
    public boolean hasPhoto() {
      return ((bitField0_ & 0x00004000) == 0x00004000);
    }
    public String getPhoto() {
      java.lang.Object ref = photo_;
      if (!(ref instanceof String)) {
        com.google.protobuf.ByteString bs = (com.google.protobuf.ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          photo_ = s;
        }
        return s;
      } else {
        return (String) ref;
      }
    }
    private com.google.protobuf.ByteString getPhotoBytes() {
      java.lang.Object ref = photo_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        photo_ = b;
        return b;
      } else {
        return (com.google.protobuf.ByteString) ref;
      }
    }
    
    /**
     * Gives every field its empty value without touching bitField0_; only the default instance
     * goes through it, because built instances receive their values from buildPartial.
     */
    private void initFields() {
      id_ = "";
      sourceId_ = "";
      targetId_ = "";
      name_ = "";
      cost_ = com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost.getDefaultInstance();
      roadType_ = 0;
      prohibitsForHandicap_ = false;
      extra1_ = "";
      extra2_ = "";
      extra3_ = "";
      extra4_ = "";
      extra5_ = "";
      isLinkable_ = false;
      isMapChanger_ = false;
      photo_ = "";
    }
    /**
     * Cache for isInitialized: -1 means not yet computed, 0 means false and 1 means true. Nothing
     * resets it, so the first answer stands for the object's lifetime.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Checks the nine required fields in field order and then the nested cost, stopping at the
     * first failure. For example, an Edge missing only isMapChanger fails at the hasIsMapChanger
     * test and stores 0, so later calls return false at once. The default instance has no bits set
     * and therefore reports false.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;
      
      if (!hasId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSourceId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTargetId()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasCost()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasRoadType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasProhibitsForHandicap()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasIsLinkable()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasIsMapChanger()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Presence alone is not enough for cost: the nested ItiCost must also pass its own
      // required-field check.
      if (!getCost().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes each present field in ascending field number and skips absent ones. A field is
     * written whenever its bit is set, even if it holds an empty or zero value.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // The return value is not used; the call fills memoizedSerializedSize, and through
      // computeMessageSize the cost message's size, before any bytes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeBytes(1, getIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getSourceIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getTargetIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getNameBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // Cost goes out as a length-delimited nested message with tag 42 (field 5 shifted left by
        // 3, plus wire type 2).
        output.writeMessage(5, cost_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        output.writeInt32(6, roadType_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBool(7, prohibitsForHandicap_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getExtra1Bytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getExtra2Bytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        output.writeBytes(10, getExtra3Bytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        output.writeBytes(11, getExtra4Bytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        output.writeBytes(12, getExtra5Bytes());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        output.writeBool(13, isLinkable_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        output.writeBool(14, isMapChanger_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        output.writeBytes(15, getPhotoBytes());
      }
    }
    
    /**
     * Cache for getSerializedSize; it is -1 until first computed and is never reset afterwards.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds the encoded size of each present field, tag included. Example: an id of "ab" with its
     * bit set contributes 1 tag byte, 1 length byte and 2 data bytes, so 4 bytes in all.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(1, getIdBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(2, getSourceIdBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(3, getTargetIdBytes());
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(4, getNameBytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        // computeMessageSize asks cost_ for its own size and adds the tag and the length prefix.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, cost_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(6, roadType_);
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        // A bool field takes 2 bytes here, one for the tag and one for the value; fields 13 and 14
        // are the same.
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(7, prohibitsForHandicap_);
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(8, getExtra1Bytes());
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(9, getExtra2Bytes());
      }
      if (((bitField0_ & 0x00000200) == 0x00000200)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(10, getExtra3Bytes());
      }
      if (((bitField0_ & 0x00000400) == 0x00000400)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(11, getExtra4Bytes());
      }
      if (((bitField0_ & 0x00000800) == 0x00000800)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(12, getExtra5Bytes());
      }
      if (((bitField0_ & 0x00001000) == 0x00001000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(13, isLinkable_);
      }
      if (((bitField0_ & 0x00002000) == 0x00002000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(14, isMapChanger_);
      }
      if (((bitField0_ & 0x00004000) == 0x00004000)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(15, getPhotoBytes());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    /**
     * Delegates Java serialization replacement to GeneratedMessageLite.
     */
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      return super.writeReplace();
    }
    
    /**
     * Returns a fresh builder whose fields start at their empty values with no presence bits set.
     */
    public static EdgeBuilder newBuilder() {
      return EdgeBuilder.create();
    }
    /**
     * Copies every present field of prototype into a new builder; for the default instance this
     * returns an empty builder, because mergeFrom returns early on it.
     */
    public static EdgeBuilder newBuilder(Edge prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    
    /**
     * Both methods route through createBuilder and copyBuilder at the end of Edge, so they return
     * EdgeBuilder instances typed as the generic builder interface.
     */
    @java.lang.Override
    public MessageLite.Builder newBuilderForType() {
      return createBuilder();
    }
    @java.lang.Override
    public MessageLite.Builder toBuilder() {
      return copyBuilder();
    }
    
    /**
     * Mutable builder whose fields mirror Edge's, with its own presence mask. Setters store
     * strings as String and the parser stores them as ByteString, and buildPartial hands over
     * whichever form is present without converting it.
     */
    public static final class EdgeBuilder extends GeneratedMessageLite.Builder
       implements ProtoEdge.EdgeOrBuilder {
      // Construct using Edge.newBuilder()
      private EdgeBuilder() {
        super();
        // The called method is empty, so construction only runs the superclass constructor.
        maybeForceBuilderInitialization();
      }
      
      private static EdgeBuilder create() {
        return new EdgeBuilder();
      }
      
      private void maybeForceBuilderInitialization() {}
      
      /**
       * Uses the same bit per field number as Edge; setters and the parser set bits, and only
       * clear removes them.
       */
      private int bitField0_;
      
      /**
       * Resets each field to its empty value and clears its bit, leaving the builder as newBuilder
       * returns it.
       */
      @java.lang.Override
      public EdgeBuilder clear() {
        super.clear();
        id_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        sourceId_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        targetId_ = "";
        bitField0_ = (bitField0_ & ~0x00000004);
        name_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        cost_ = com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000010);
        roadType_ = 0;
        bitField0_ = (bitField0_ & ~0x00000020);
        prohibitsForHandicap_ = false;
        bitField0_ = (bitField0_ & ~0x00000040);
        extra1_ = "";
        bitField0_ = (bitField0_ & ~0x00000080);
        extra2_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        extra3_ = "";
        bitField0_ = (bitField0_ & ~0x00000200);
        extra4_ = "";
        bitField0_ = (bitField0_ & ~0x00000400);
        extra5_ = "";
        bitField0_ = (bitField0_ & ~0x00000800);
        isLinkable_ = false;
        bitField0_ = (bitField0_ & ~0x00001000);
        isMapChanger_ = false;
        bitField0_ = (bitField0_ & ~0x00002000);
        photo_ = "";
        bitField0_ = (bitField0_ & ~0x00004000);
        return this;
      }
      
      /**
       * Copies through a partial build so that missing required fields do not throw. The copy
       * shares field values, including the cost message reference, with this builder.
       */
      @java.lang.Override
      public EdgeBuilder clone() {
        return create().mergeFrom(buildPartial());
      }
     
      @java.lang.Override
      public Edge getDefaultInstanceForType() {
        return Edge.getDefaultInstance();
      }
      
      /**
       * Like buildPartial, but throws the exception from newUninitializedMessageException when a
       * required field or one of cost's own required fields is missing. The builder's state is not
       * changed by a failing call.
       */
      public Edge build() {
        Edge result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Creates the Edge and copies all fifteen values whether or not their bit is set, so an
       * unset field carries the builder's current value, which is its empty default unless it was
       * set before. The bits are copied one per field, giving the result the same mask. The
       * builder keeps its state and can build again, and every result shares value references with
       * it.
       */
      public Edge buildPartial() {
        Edge result = new Edge(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.id_ = id_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.sourceId_ = sourceId_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.targetId_ = targetId_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.name_ = name_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.cost_ = cost_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.roadType_ = roadType_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.prohibitsForHandicap_ = prohibitsForHandicap_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.extra1_ = extra1_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.extra2_ = extra2_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.extra3_ = extra3_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.extra4_ = extra4_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.extra5_ = extra5_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.isLinkable_ = isLinkable_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.isMapChanger_ = isMapChanger_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.photo_ = photo_;
        result.bitField0_ = to_bitField0_;
        return result;
      }
      
      /**
       * Casts the generic message to Edge; a message of any other type throws ClassCastException
       * here.
       */
      @java.lang.Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        return mergeFrom((Edge) other);
      }
      
      /**
       * Overwrites this builder's scalar and string fields with each field present in other and
       * leaves fields absent from other unchanged; cost is combined through mergeCost rather than
       * replaced. Example: merging an other that has only name set changes name and its bit and
       * nothing else.
       */
      public EdgeBuilder mergeFrom(Edge other) {
        // Identity check against the shared default instance, which has no fields present, so
        // merging it would change nothing.
        if (other == Edge.getDefaultInstance()) return this;
        if (other.hasId()) {
          // getId decodes other's bytes when needed, so the builder receives a String even if
          // other came from parsing.
          setId(other.getId());
        }
        if (other.hasSourceId()) {
          setSourceId(other.getSourceId());
        }
        if (other.hasTargetId()) {
          setTargetId(other.getTargetId());
        }
        if (other.hasName()) {
          setName(other.getName());
        }
        if (other.hasCost()) {
          mergeCost(other.getCost());
        }
        if (other.hasRoadType()) {
          setRoadType(other.getRoadType());
        }
        if (other.hasProhibitsForHandicap()) {
          setProhibitsForHandicap(other.getProhibitsForHandicap());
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
        if (other.hasExtra4()) {
          setExtra4(other.getExtra4());
        }
        if (other.hasExtra5()) {
          setExtra5(other.getExtra5());
        }
        if (other.hasIsLinkable()) {
          setIsLinkable(other.getIsLinkable());
        }
        if (other.hasIsMapChanger()) {
          setIsMapChanger(other.getIsMapChanger());
        }
        if (other.hasPhoto()) {
          setPhoto(other.getPhoto());
        }
        return this;
      }
      
      /**
       * Applies the same required-field rule as Edge.isInitialized but recomputes it on each call,
       * since builder fields can still change.
       */
      @java.lang.Override
      public final boolean isInitialized() {
        return hasId()
            && hasSourceId()
            && hasTargetId()
            && hasName()
            && hasCost()
            && hasRoadType()
            && hasProhibitsForHandicap()
            && hasIsLinkable()
            && hasIsMapChanger()
            && getCost().isInitialized();
      }
      
      /**
       * Reads tags until the input ends and stores each known field, setting its bit. When a
       * scalar or string field occurs more than once the last value wins, while repeated cost
       * occurrences are merged. Each tag is the field number times 8 plus the wire type: 10 is
       * field 1 with type 2 (length-delimited), and 48 is field 6 with type 0 (varint).
       */
      @java.lang.Override
      public EdgeBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at the end of input, which ends parsing normally.
            case 0:
              return this;
            default: {
              // parseUnknownField skips unrecognised tags; a false return, which an end-group tag
              // produces, also ends parsing.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              // Keeps the raw bytes without UTF-8 checking; conversion to String happens later, in
              // Edge.getId or in mergeFrom through it.
              id_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              sourceId_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0_ |= 0x00000004;
              targetId_ = input.readBytes();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              name_ = input.readBytes();
              break;
            }
            case 42: {
              // Starts from the cost already present, if any, so a second cost occurrence in the
              // input merges into the first instead of replacing it.
              com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost.ItiCostBuilder subBuilder =
                  com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost.newBuilder();
              if (hasCost()) {
                subBuilder.mergeFrom(getCost());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial lets through a cost whose own required fields are missing; a later
              // build of this Edge is where that is rejected.
              setCost(subBuilder.buildPartial());
              break;
            }
            case 48: {
              bitField0_ |= 0x00000020;
              // 48 is field 6 shifted left by 3 with wire type 0, read as a varint int32.
              roadType_ = input.readInt32();
              break;
            }
            case 56: {
              bitField0_ |= 0x00000040;
              prohibitsForHandicap_ = input.readBool();
              break;
            }
            case 66: {
              bitField0_ |= 0x00000080;
              extra1_ = input.readBytes();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              extra2_ = input.readBytes();
              break;
            }
            case 82: {
              bitField0_ |= 0x00000200;
              extra3_ = input.readBytes();
              break;
            }
            case 90: {
              bitField0_ |= 0x00000400;
              extra4_ = input.readBytes();
              break;
            }
            case 98: {
              bitField0_ |= 0x00000800;
              extra5_ = input.readBytes();
              break;
            }
            // 104 is 13 times 8 and 112 is 14 times 8, both varint-encoded bools.
            case 104: {
              bitField0_ |= 0x00001000;
              isLinkable_ = input.readBool();
              break;
            }
            case 112: {
              bitField0_ |= 0x00002000;
              isMapChanger_ = input.readBool();
              break;
            }
            // 122 is 15 times 8 plus 2, the length-delimited photo string and the highest tag
            // handled.
            case 122: {
              bitField0_ |= 0x00004000;
              photo_ = input.readBytes();
              break;
            }
          }
        }
      }
      
      
      
      /**
       * Holds a String after setId or a ByteString after parsing; declaring it as Object lets one
       * field carry both forms.
       */
      private Object id_ = "";
      public boolean hasId() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      /**
       * Rejects null with NullPointerException before touching the bit, so a failed call leaves
       * the builder unchanged. An empty string is accepted and marks the field present.
       */
      public EdgeBuilder setId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        id_ = value;
        return this;
      }
     
      
      
      private Object sourceId_ = "";
      public boolean hasSourceId() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      /**
       * Same null rule as setId, applied to field 2.
       */
      public EdgeBuilder setSourceId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000002;
        sourceId_ = value;
        return this;
      }
     
      
      
      private Object targetId_ = "";
      public boolean hasTargetId() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public EdgeBuilder setTargetId(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000004;
        targetId_ = value;
        return this;
      }
     
      
      
      private Object name_ = "";
      public boolean hasName() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public EdgeBuilder setName(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000008;
        name_ = value;
        return this;
      }
      
      
      
      /**
       * Starts at ItiCost's default instance rather than null, so getCost on a fresh builder
       * returns an empty message.
       */
      private com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost cost_ = com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost.getDefaultInstance();
      public boolean hasCost() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost getCost() {
        return cost_;
      }
      /**
       * Replaces any earlier cost outright, unlike mergeCost.
       */
      public EdgeBuilder setCost(com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost value) {
        if (value == null) {
          throw new NullPointerException();
        }
        cost_ = value;
        
        bitField0_ |= 0x00000010;
        return this;
      }
      
      
      
      /**
       * Takes value as is when no cost bit is set or the current cost is the shared default
       * instance. Otherwise it builds a copy of the current cost with value merged in through
       * ItiCost's own builder. Either way, the cost bit ends up set.
       */
      public EdgeBuilder mergeCost(com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost value) {
        if (((bitField0_ & 0x00000010) == 0x00000010) &&
            cost_ != com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost.getDefaultInstance()) {
          // buildPartial keeps the merged cost even if its own required fields are missing.
          cost_ =
            com.ralnono.lbs.protobuf.model.itinerary.ProtoItiCost.ItiCost.newBuilder(cost_).mergeFrom(value).buildPartial();
        } else {
          cost_ = value;
        }
        
        bitField0_ |= 0x00000010;
        return this;
      }
      
      
      
      private int roadType_ ;
      public boolean hasRoadType() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * Accepts any int, including negatives, which are the costly ten-byte case on the wire.
       */
      public EdgeBuilder setRoadType(int value) {
        bitField0_ |= 0x00000020;
        roadType_ = value;
        return this;
      }
      
      
      
      private boolean prohibitsForHandicap_ ;
      public boolean hasProhibitsForHandicap() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      /**
       * Must be called even when the intended value is false, because the field is required.
       */
      public EdgeBuilder setProhibitsForHandicap(boolean value) {
        bitField0_ |= 0x00000040;
        prohibitsForHandicap_ = value;
        return this;
      }
      
      
      
      /**
       * The optional strings, fields 8 to 12 and photo, have setters that set their bit and reject
       * null just like setId.
       */
      private java.lang.Object extra1_ = "";
      public EdgeBuilder setExtra1(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000080;
        extra1_ = value;
        return this;
      }
     
      
      
      private java.lang.Object extra2_ = "";
      public EdgeBuilder setExtra2(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000100;
        extra2_ = value;
        return this;
      }
     
      
      
      private java.lang.Object extra3_ = "";
      public EdgeBuilder setExtra3(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000200;
        extra3_ = value;
        return this;
      }
     
      
      
      private java.lang.Object extra4_ = "";
      public EdgeBuilder setExtra4(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000400;
        extra4_ = value;
        return this;
      }
     
      
      
      private java.lang.Object extra5_ = "";
      public EdgeBuilder setExtra5(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000800;
        extra5_ = value;
        return this;
      }
     
      
      
      private boolean isLinkable_ ;
      public boolean hasIsLinkable() {
        return ((bitField0_ & 0x00001000) == 0x00001000);
      }
      /**
       * Required like field 7: an explicit false must be set for build to pass.
       */
      public EdgeBuilder setIsLinkable(boolean value) {
        bitField0_ |= 0x00001000;
        isLinkable_ = value;
        return this;
      }
      
      
      
      private boolean isMapChanger_ ;
      public boolean hasIsMapChanger() {
        return ((bitField0_ & 0x00002000) == 0x00002000);
      }
      /**
       * Also required; unset it makes both isInitialized checks fail even though the stored value
       * is false.
       */
      public EdgeBuilder setIsMapChanger(boolean value) {
        bitField0_ |= 0x00002000;
        isMapChanger_ = value;
        return this;
      }
      
      
      
      private java.lang.Object photo_ = "";
      public EdgeBuilder setPhoto(String value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00004000;
        photo_ = value;
        return this;
      }
      
    }
    
    static {
        // Created through the no-init constructor, so bitField0_ stays 0 and no field reads as
        // present.
        defaultInstance = new Edge(true);
        // Without this call the string fields would stay null, and getId would throw
        // NullPointerException when it calls toStringUtf8 on the null reference.
        defaultInstance.initFields();
    }
    
    /**
     * These back newBuilderForType and toBuilder: the first returns an empty builder, the second a
     * builder preloaded with this Edge's present fields.
     */
    public EdgeBuilder createBuilder() {
      return newBuilder();
    }
    public EdgeBuilder copyBuilder() {
      return newBuilder(this);
    }
    
  }
  
  
  /**
   * Type shared by Edge and EdgeBuilder; it adds no methods beyond MessageLiteOrBuilder's, so the
   * field accessors cannot be called through it.
   */
  public static interface EdgeOrBuilder extends com.google.protobuf.MessageLiteOrBuilder {
  }
}
