/*
 * Wraps a single required nested message, notifmessageContent (field 1, of type
 * PBRepDispatchNotifMessageRootContent), and provides a builder and a stream parser for it.
 * parseFrom runs the builder's mergeFrom over an InputStream and then calls buildParsed.
 * buildParsed turns a missing or incomplete content into an InvalidProtocolBufferException. While
 * parsing, repeated occurrences of field 1 are merged into the existing content rather than
 * replacing it. A message is initialized only when the content is present and is itself
 * initialized.
 */
package com.ralnono.lbs.protobuf.dispatch.response.notifmessage;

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

public final class ProtoRepDispatchNotifMessageRoot {

  public static interface PBRepDispatchNotifMessageRootOrBuilder
      extends MessageLiteOrBuilder {
  }
  /**
   * Protobuf type {@code PBRepDispatchNotifMessageRoot}
   */
  public static final class PBRepDispatchNotifMessageRoot extends
      GeneratedMessageLite implements
      PBRepDispatchNotifMessageRootOrBuilder {
    private static final long serialVersionUID = 0L;

    // Use PBRepDispatchNotifMessageRoot.newBuilder() to construct.
    private PBRepDispatchNotifMessageRoot(PBRepDispatchNotifMessageRootBuilder builder) {
      super(builder);
    }
    /**
     * Used only by the static initializer for the default instance.
     */
    private PBRepDispatchNotifMessageRoot(boolean noInit) {}

    /**
     * Shared empty instance; merges compare against it by identity.
     */
    private static final PBRepDispatchNotifMessageRoot defaultInstance;
    public static PBRepDispatchNotifMessageRoot getDefaultInstance() {
      return defaultInstance;
    }

    public PBRepDispatchNotifMessageRoot getDefaultInstanceForTypeImpl() {
      return defaultInstance;
    }

    @Override
    public MessageLite getDefaultInstanceForType() {
      return getDefaultInstanceForTypeImpl();
    }

    /**
     * Bit 0x1 records whether notifmessageContent was set.
     */
    private int bitField0_;

    /**
     * Holds the nested content's default instance until a value is set or parsed.
     */
    private ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent notifmessageContent_ ;
    public boolean hasNotifmessageContent() {
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent getNotifmessageContent() {
      return notifmessageContent_;
    }

    private void initFields() {
      notifmessageContent_ = ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent.getDefaultInstance();
    }
    /**
     * -1 means not computed, 0 false, 1 true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasNotifmessageContent()) {
        memoizedIsInitialized = 0;
        return false;
      }
      // Initialization is checked recursively: content that is present but missing its own
      // required fields still fails.
      if (!getNotifmessageContent().isInitialized()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computes and caches this message's size before any bytes are written.
      getSerializedSize();
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        // Writes tag 10, then the nested message's length, then its bytes.
        output.writeMessage(1, notifmessageContent_);
      }
    }

    private int memoizedSerializedSize = -1;
    @Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream
          .computeMessageSize(1, notifmessageContent_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    protected Object writeReplace() throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * The mergeFrom(InputStream) call returns the base builder type, hence the cast. An empty
     * stream sets no fields, so buildParsed throws InvalidProtocolBufferException.
     */
    public static ProtoRepDispatchNotifMessageRoot.PBRepDispatchNotifMessageRoot parseFrom(InputStream input)
        throws IOException {
      return ((PBRepDispatchNotifMessageRootBuilder) newBuilder().mergeFrom(input)).buildParsed();
    }

    public static PBRepDispatchNotifMessageRootBuilder newBuilder() { return PBRepDispatchNotifMessageRootBuilder.create(); }

    public PBRepDispatchNotifMessageRootBuilder newBuilderInstance() {
      return newBuilder();
    }

    @Override
    public MessageLite.Builder newBuilderForType() {
      return newBuilderInstance();
    }

    /**
     * Copies the prototype's content, if present, into a fresh builder by merging.
     */
    public static PBRepDispatchNotifMessageRootBuilder newBuilder(ProtoRepDispatchNotifMessageRoot.PBRepDispatchNotifMessageRoot prototype) {
      return newBuilder().mergeFromMessage(prototype);
    }

    public PBRepDispatchNotifMessageRootBuilder toBuilderInstance() {
      return newBuilder(this);
    }

    @Override
    public MessageLite.Builder toBuilder() {
      return toBuilderInstance();
    }

    /**
     * Protobuf type {@code PBRepDispatchNotifMessageRoot}
     */
    public static final class PBRepDispatchNotifMessageRootBuilder extends
        GeneratedMessageLite.Builder implements
        ProtoRepDispatchNotifMessageRoot.PBRepDispatchNotifMessageRootOrBuilder {
      private PBRepDispatchNotifMessageRootBuilder() {
        maybeForceBuilderInitialization();
      }

      private void maybeForceBuilderInitialization() {
      }
      private static PBRepDispatchNotifMessageRootBuilder create() {
        return new PBRepDispatchNotifMessageRootBuilder();
      }

      /**
       * Restores the default content and clears its bit.
       */
      @Override
      public PBRepDispatchNotifMessageRootBuilder clear() {
        super.clear();
        notifmessageContent_ = ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent.getDefaultInstance();
        bitField0_ = (bitField0_ & ~0x00000001);
        return this;
      }

      @Override
      public PBRepDispatchNotifMessageRootBuilder clone() {
        // The clone shares the same content object, which is not copied deeply.
        return create().mergeFromMessage(buildPartialImpl());
      }

      @Override
      public PBRepDispatchNotifMessageRoot getDefaultInstanceForType() {
        return PBRepDispatchNotifMessageRoot.getDefaultInstance();
      }

      @Override
      public MessageLite build() {
        return buildChecked();
      }

      public PBRepDispatchNotifMessageRoot buildChecked() {
        PBRepDispatchNotifMessageRoot result = buildPartialImpl();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Same check as buildChecked, but the failure becomes an InvalidProtocolBufferException so
       * parse callers can handle incomplete input as an IOException.
       */
      private PBRepDispatchNotifMessageRoot buildParsed()
          throws InvalidProtocolBufferException {
        PBRepDispatchNotifMessageRoot result = buildPartialImpl();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }

      @Override
      public MessageLite buildPartial() {
        return buildPartialImpl();
      }

      /**
       * The content reference is passed to the message as is, without copying.
       */
      public PBRepDispatchNotifMessageRoot buildPartialImpl() {
        PBRepDispatchNotifMessageRoot result = new PBRepDispatchNotifMessageRoot(this);
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.notifmessageContent_ = notifmessageContent_;
        result.bitField0_ = to_bitField0_;
        return result;
      }

      @Override
      public GeneratedMessageLite.Builder mergeFrom(GeneratedMessageLite other) {
        return mergeFromMessage((PBRepDispatchNotifMessageRoot) other);
      }

      public PBRepDispatchNotifMessageRootBuilder mergeFromMessage(PBRepDispatchNotifMessageRoot other) {
        if (other == PBRepDispatchNotifMessageRoot.getDefaultInstance()) return this;
        // Merges into any content already present rather than replacing it.
        if (other.hasNotifmessageContent()) {
          mergeNotifmessageContent(other.getNotifmessageContent());
        }
        return this;
      }

      @Override
      public final boolean isInitialized() {
        if (!hasNotifmessageContent()) {
          
          return false;
        }
        if (!getNotifmessageContent().isInitialized()) {
          
          return false;
        }
        return true;
      }

      @Override
      public PBRepDispatchNotifMessageRootBuilder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Loops until tag 0 or until parseUnknownField declines a tag; unrecognised fields are
        // skipped.
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              // end of input
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                return this;
              }
              break;
            }
            // Tag 10 is field 1, length-delimited. The sub-builder starts from the existing
            // content so that a repeated field 1 merges into it. buildPartialImpl avoids failing
            // here on incomplete content; buildParsed checks it afterwards.
            case 10: {
              ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContentBuilder subBuilder = ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent.newBuilder();
              if (hasNotifmessageContent()) {
                subBuilder.mergeContent(getNotifmessageContent());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setNotifmessageContent(subBuilder.buildPartialImpl());
              break;
            }
          }
        }
      }

      private int bitField0_;

      private ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent notifmessageContent_ = ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent.getDefaultInstance();
      public boolean hasNotifmessageContent() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent getNotifmessageContent() {
        return notifmessageContent_;
      }
      /**
       * Replaces the content outright. A null value throws before the bit is set.
       */
      public PBRepDispatchNotifMessageRootBuilder setNotifmessageContent(ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent value) {
        if (value == null) {
	throw new NullPointerException();
  }
  notifmessageContent_ = value;

        bitField0_ |= 0x00000001;
        return this;
      }
      /**
       * If real content is already set, it builds a new content by merging value into the existing
       * one. When nothing is set, or the current content is the default instance, it simply takes
       * value's reference.
       */
      public PBRepDispatchNotifMessageRootBuilder mergeNotifmessageContent(ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent value) {
        if (((bitField0_ & 0x00000001) == 0x00000001) &&
            notifmessageContent_ != ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent.getDefaultInstance()) {
          notifmessageContent_ =
            ProtoRepDispatchNotifMessageRootContent.PBRepDispatchNotifMessageRootContent.newBuilderFrom(notifmessageContent_).mergeContent(value).buildPartialImpl();
        } else {
          notifmessageContent_ = value;
        }
        bitField0_ |= 0x00000001;
        return this;
      }
    }

    static {
      // Builds the empty instance; with its bit unset, hasNotifmessageContent is false and
      // isInitialized is false.
      defaultInstance = new PBRepDispatchNotifMessageRoot(true);
      defaultInstance.initFields();
    }
  }
}
