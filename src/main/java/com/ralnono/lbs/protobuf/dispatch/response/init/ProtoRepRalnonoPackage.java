/*
 * Holds a protobuf-lite message with five required fields (type, fileUrl, version, zipMd5,
 * packageSize) and the builder that fills it. Values reach the builder through its setters, by
 * merging another message, or by parsing a CodedInputStream. buildPartialImpl then copies the
 * values and their presence bits into a new message. buildChecked rejects the result unless all
 * five bits are set. String fields are kept as either a String or a ByteString and converted on
 * demand, and serialization writes only the fields whose presence bit is set.
 */
package com.ralnono.lbs.protobuf.dispatch.response.init;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.ObjectStreamException;

public final class ProtoRepRalnonoPackage {

  public static interface PBRepRalnonoPackageOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * Protobuf type {@code PBRepRalnonoPackage}
   */
  public static final class PBRepRalnonoPackage extends
      GeneratedMessageLite implements
      PBRepRalnonoPackageOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use PBRepRalnonoPackage.newBuilder() to construct.
    private PBRepRalnonoPackage(PBRepRalnonoPackageBuilder builder) {
      super(builder);
    }
    /**
     * Used only by the static initializer to make the default instance; its fields stay null until
     * initFields runs.
     */
    private PBRepRalnonoPackage(boolean noInit) {}

    /**
     * Shared empty instance; mergeFromMessage compares against it by identity to skip merging.
     */
    private static final PBRepRalnonoPackage defaultInstance;
    public static PBRepRalnonoPackage getDefaultInstance() {
      return defaultInstance;
    }

    public PBRepRalnonoPackage getDefaultInstanceForTypeImpl() {
      return defaultInstance;
    }

    @Override
    public MessageLite getDefaultInstanceForType() {
      return getDefaultInstanceForTypeImpl();
    }

    /**
     * Presence bits: 0x1 type, 0x2 fileUrl, 0x4 version, 0x8 zipMd5, 0x10 packageSize; a set bit
     * means the field was given, even if its value equals the default.
     */
    private int bitField0_;

    /**
     * Holds a String when set through the builder and a ByteString when it came from parsed input;
     * the getters below switch the form and cache it.
     */
    private Object type_;
    public boolean hasType() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    /**
     * Decodes stored bytes as UTF-8 and caches the String only when the bytes are valid UTF-8, so
     * invalid input keeps its original bytes for re-serialization and is decoded again on each
     * call.
     */
    public String getType() {
      Object ref = type_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          type_ = s;
        }
        return s;
      }
    }
    /**
     * Encodes a String to UTF-8 once and caches the ByteString, so getSerializedSize and writeTo
     * do not re-encode it.
     */
    private ByteString getTypeBytes() {
      Object ref = type_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        type_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    private Object fileUrl_;
    public boolean hasFileUrl() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public String getFileUrl() {
      Object ref = fileUrl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          fileUrl_ = s;
        }
        return s;
      }
    }
    private ByteString getFileUrlBytes() {
      Object ref = fileUrl_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        fileUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Written as int32 field 3, so a negative version costs ten bytes on the wire.
     */
    private int version_;
    public boolean hasVersion() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public int getVersion() {
      return version_;
    }

    private Object zipMd5_;
    public boolean hasZipMd5() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public String getZipMd5() {
      Object ref = zipMd5_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = (ByteString) ref;
        String s = bs.toStringUtf8();
        if (com.google.protobuf.Internal.isValidUtf8(bs)) {
          zipMd5_ = s;
        }
        return s;
      }
    }
    private ByteString getZipMd5Bytes() {
      Object ref = zipMd5_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8((String) ref);
        zipMd5_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Written as int64 field 5.
     */
    private long packageSize_;
    public boolean hasPackageSize() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public long getPackageSize() {
      return packageSize_;
    }

    /**
     * Called only for the default instance; it sets values but leaves bitField0_ at zero, so no
     * field reports as present.
     */
    private void initFields() {
      type_ = "";
      fileUrl_ = "";
      version_ = 0;
      zipMd5_ = "";
      packageSize_ = 0L;
    }
    /**
     * -1 means not yet computed, 0 false, 1 true; caching is possible because a built message is
     * not changed afterwards.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      // Every field is required, so the first missing one fails the check and the result is cached
      // as 0.
      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasFileUrl()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasZipMd5()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasPackageSize()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computes and caches the size before writing; it tests the same bits in the same field
      // order as getSerializedSize, so the two agree.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Field 1 goes out as length-delimited bytes with tag 10, which is what mergeFrom expects.
        output.writeBytes(1, getTypeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeBytes(2, getFileUrlBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeInt32(3, version_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeBytes(4, getZipMd5Bytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeInt64(5, packageSize_);
      }
    }

    /**
     * -1 marks the size as not yet computed.
     */
    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      // Example: with only type set to "ab", computeBytesSize gives 1 tag byte + 1 length byte + 2
      // data bytes = 4.
      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeBytesSize(1, getTypeBytes());
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream
          .computeBytesSize(2, getFileUrlBytes());
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream
          .computeInt32Size(3, version_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream
          .computeBytesSize(4, getZipMd5Bytes());
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream
          .computeInt64Size(5, packageSize_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected Object writeReplace() throws ObjectStreamException {
      return super.writeReplace();
    }

    public static PBRepRalnonoPackageBuilder newBuilder() { return PBRepRalnonoPackageBuilder.create(); }

    public PBRepRalnonoPackageBuilder newBuilderInstance() {
      return newBuilder();
    }

    @Override
    public MessageLite.Builder newBuilderForType() {
      return newBuilderInstance();
    }

    /**
     * Starts from an empty builder and copies in only the fields the prototype has set.
     */
    public static PBRepRalnonoPackageBuilder newBuilder(ProtoRepRalnonoPackage.PBRepRalnonoPackage prototype) {
      return newBuilder().mergeFromMessage(prototype);
    }

    public PBRepRalnonoPackageBuilder toBuilderInstance() {
      return newBuilder(this);
    }

    @Override
    public MessageLite.Builder toBuilder() {
      return toBuilderInstance();
    }

    /**
     * Protobuf type {@code PBRepRalnonoPackage}
     */
    public static final class PBRepRalnonoPackageBuilder extends
        GeneratedMessageLite.Builder implements
        ProtoRepRalnonoPackage.PBRepRalnonoPackageOrBuilder {
      private PBRepRalnonoPackageBuilder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static PBRepRalnonoPackageBuilder create() {
        return new PBRepRalnonoPackageBuilder();
      }

      /**
       * Resets each value to its default and clears its presence bit, so has* returns false until
       * the field is set again.
       */
      @Override
      public PBRepRalnonoPackageBuilder clear() {
        super.clear();
        type_ = "";
        bitField0_ = (bitField0_ & ~0x00000001);
        fileUrl_ = "";
        bitField0_ = (bitField0_ & ~0x00000002);
        version_ = 0;
        bitField0_ = (bitField0_ & ~0x00000004);
        zipMd5_ = "";
        bitField0_ = (bitField0_ & ~0x00000008);
        packageSize_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000010);
        return this;
      }

      @Override
      public PBRepRalnonoPackageBuilder clone() {
        // Snapshots the current state through buildPartialImpl and merges it into a fresh builder;
        // only fields whose bits are set carry over.
        return create().mergeFromMessage(buildPartialImpl());
      }

      @Override
      public PBRepRalnonoPackage getDefaultInstanceForType() {
        return PBRepRalnonoPackage.getDefaultInstance();
      }

      @Override
      public MessageLite build() {
        return buildChecked();
      }

      /**
       * Throws if any of the five required fields is missing; use buildPartialImpl to get an
       * incomplete message.
       */
      public PBRepRalnonoPackage buildChecked() {
        PBRepRalnonoPackage result = buildPartialImpl();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public MessageLite buildPartial() {
        return buildPartialImpl();
      }

      /**
       * Copies all five values whether or not their bits are set, but carries over only the set
       * bits; unset fields keep the builder's "" or 0 and report as absent.
       */
      public PBRepRalnonoPackage buildPartialImpl() {
        PBRepRalnonoPackage result = new PBRepRalnonoPackage(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.fileUrl_ = fileUrl_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.version_ = version_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.zipMd5_ = zipMd5_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.packageSize_ = packageSize_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        return mergeFromMessage((PBRepRalnonoPackage) other);
      }

      public PBRepRalnonoPackageBuilder mergeFromMessage(PBRepRalnonoPackage other) {
        // The default instance has no bits set, so merging it would change nothing.
        if (other == PBRepRalnonoPackage.getDefaultInstance()) return this;
        // Copies only the fields present in other and overwrites the builder's values; getType
        // turns any stored bytes into a String on the way.
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasFileUrl()) {
          setFileUrl(other.getFileUrl());
        }
        if (other.hasVersion()) {
          setVersion(other.getVersion());
        }
        if (other.hasZipMd5()) {
          setZipMd5(other.getZipMd5());
        }
        if (other.hasPackageSize()) {
          setPackageSize(other.getPackageSize());
        }
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // Same rules as the message's check but not cached, because the builder can still change.
        if (!hasType()) {
          
          return false;
        }
        if (!hasFileUrl()) {
          
          return false;
        }
        if (!hasVersion()) {
          
          return false;
        }
        if (!hasZipMd5()) {
          
          return false;
        }
        if (!hasPackageSize()) {
          
          return false;
        }
        return true;
      }

      @Override
      public PBRepRalnonoPackageBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Each tag is field number × 8 + wire type: 10, 18 and 34 are fields 1, 2 and 4 as
        // length-delimited bytes, and 24 and 40 are fields 3 and 5 as varints. Tag 0 ends the
        // input. A repeated field overwrites the earlier value.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              // end of input
              return this;
            default: {
              // Skips fields it does not recognise; a false return, such as an end-group tag, ends
              // this message.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            case 10: {
              bitField0_ |= 0x00000001;
              // Keeps the raw bytes without checking UTF-8; getType on the built message decodes
              // them later.
              type_ = input.readBytes();
              break;
            }
            case 18: {
              bitField0_ |= 0x00000002;
              fileUrl_ = input.readBytes();
              break;
            }
            case 24: {
              bitField0_ |= 0x00000004;
              version_ = input.readInt32();
              break;
            }
            case 34: {
              bitField0_ |= 0x00000008;
              zipMd5_ = input.readBytes();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              packageSize_ = input.readInt64();
              break;
            }
          }
        }
      }

      /**
       * Same bit layout as the message's bitField0_; buildPartialImpl copies it across.
       */
      private int bitField0_;

      private Object type_ = "";
      public boolean hasType() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public PBRepRalnonoPackageBuilder setType(
          String value) {
        // Rejects null before the bit is touched, so a failed call leaves the builder unchanged.
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000001;
        type_ = value;

        return this;
      }

      private Object fileUrl_ = "";
      public boolean hasFileUrl() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public PBRepRalnonoPackageBuilder setFileUrl(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000002;
        fileUrl_ = value;

        return this;
      }

      private int version_ ;
      public boolean hasVersion() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      /**
       * Accepts any int, including negative or zero; setting 0 still marks the field as present.
       */
      public PBRepRalnonoPackageBuilder setVersion(int value) {
        bitField0_ |= 0x00000004;
        version_ = value;

        return this;
      }

      private Object zipMd5_ = "";
      public boolean hasZipMd5() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public PBRepRalnonoPackageBuilder setZipMd5(
          String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000008;
        zipMd5_ = value;

        return this;
      }

      private long packageSize_ ;
      public boolean hasPackageSize() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public PBRepRalnonoPackageBuilder setPackageSize(long value) {
        bitField0_ |= 0x00000010;
        packageSize_ = value;

        return this;
      }
    }

    static {
      // Builds the empty instance with every has* false and isInitialized false, because its
      // required fields are absent.
      defaultInstance = new PBRepRalnonoPackage(true);
      defaultInstance.initFields();
    }
  }
}
