/*
 * Holds one init response message whose only field, number 1, is a nested init content message
 * that is required and must pass its own initialization check. Builders accept the field through
 * set, merge or a tag-by-tag parse, and then buildRoot or buildParsed create the message. Those
 * two reject the message when the content is missing or incomplete. Bit 0 of bitField0_ records
 * whether the field was set, both in the builder and in the built message, and buildPartialRoot
 * moves the bit and the content reference from one to the other. Writing and size calculation look
 * only at that bit, and the message caches its size and initialization results once computed.
 */
package com.ralnono.lbs.protobuf.dispatch.response.init;

import com.google.protobuf.MessageLite;

import java.io.InputStream;

public final class ProtoRepDispatchInitRoot {

    public interface InitRootOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
    }

	/**
	 * Message type, reached through its builder or through the static default instance.
	 */
	public static final class PBRepDispatchInitRoot extends
            com.google.protobuf.GeneratedMessageLite
            implements InitRootOrBuilder {

        private static final long serialVersionUID = 0L;

        // Use PBRepDispatchInitRoot.newBuilder() to construct.
        private PBRepDispatchInitRoot(InitRootBuilder builder) {
            super(builder);
        }
        /**
         * Reserved for the default instance, which gets its field from initFields in the static
         * block and keeps its presence bit at 0.
         */
        private PBRepDispatchInitRoot(boolean noInit) {}

        private static final PBRepDispatchInitRoot defaultInstance;
        public static PBRepDispatchInitRoot getDefaultInstance() {
            return defaultInstance;
        }

        public PBRepDispatchInitRoot getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Bit 0 tells whether field 1 was set; with the bit clear, getInitContent still yields the
         * default content object.
         */
        private int bitField0_;
        private ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent initContent_;
        public boolean hasInitContent() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent getInitContent() {
            return initContent_;
        }

        private void initFields() {
            initContent_ = ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent
                    .getDefaultInstance();
        }
        /**
         * Tri-state cache: -1 means unknown, 0 means not initialized, 1 means initialized.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            // The field is required, so an absent field fails here regardless of the default
            // object getInitContent returns.
            if (!hasInitContent()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // A content that is present but incomplete makes the root fail as well.
            if (!getInitContent().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Computes and caches sizes before the first byte goes out.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Written as tag 10, the content length, then the content bytes; an unset field
                // produces no output, so an empty root serializes to 0 bytes.
                output.writeMessage(1, initContent_);
            }
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            // Worked example: a 3 byte content gives a 1 byte tag plus a 1 byte length plus 3, so
            // size is 5, and that value is then cached.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, initContent_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * After the whole stream goes through the builder's mergeFrom loop, buildParsed enforces
         * the required field and reports failure as an InvalidProtocolBufferException.
         */
        public static PBRepDispatchInitRoot parseFrom(
        		InputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(
                    input).buildParsed();
        }

        public static InitRootBuilder newBuilder() {
            return InitRootBuilder.create();
        }
        @Override public InitRootBuilder newBuilderForType() { return newBuilder(); }
        /**
         * An empty builder merged with the prototype picks up its content only when the
         * prototype's bit 0 is set.
         */
        public static InitRootBuilder newBuilder(PBRepDispatchInitRoot prototype) {
            return newBuilder().mergeRoot(prototype);
        }
        @Override public InitRootBuilder toBuilder() { return newBuilder(this); }

        /**
         * Mutable state for building the message, with its own presence bits and content, starting
         * with the bit clear and the default content.
         */
        public static final class InitRootBuilder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        PBRepDispatchInitRoot, InitRootBuilder>
                implements InitRootOrBuilder {
            // Construct using PBRepDispatchInitRoot.newBuilder()
            private InitRootBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {}
            private static InitRootBuilder create() {
                return new InitRootBuilder();
            }

            public InitRootBuilder clear() {
                super.clear();
                initContent_ = ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent
                        .getDefaultInstance();
                // Resetting bit 0 makes hasInitContent false; the line above also puts the default
                // content back.
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public InitRootBuilder clone() {
                // Turns the current state into a message and merges it into a fresh builder, so
                // the clone and the original take separate set calls afterwards.
                return create().mergeRoot(buildPartialRoot());
            }

            public PBRepDispatchInitRoot getDefaultInstanceForType() {
                return PBRepDispatchInitRoot.getDefaultInstance();
            }

            @Override
            public MessageLite build() {
                return buildRoot();
            }

            @Override
            public MessageLite buildPartial() {
                return buildPartialRoot();
            }

            /**
             * Fails with the unchecked UninitializedMessageException if the content is absent or
             * incomplete; buildPartialRoot by itself does no such check.
             */
            public PBRepDispatchInitRoot buildRoot() {
            	PBRepDispatchInitRoot result = buildPartialRoot();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }
            /**
             * Parse-time variant of buildRoot whose failure becomes the checked
             * InvalidProtocolBufferException.
             */
            private PBRepDispatchInitRoot buildParsed()
                    throws com.google.protobuf.InvalidProtocolBufferException {
            	PBRepDispatchInitRoot result = buildPartialRoot();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }
            public PBRepDispatchInitRoot buildPartialRoot() {
            	// The builder's presence mask is read, and only bit 0 is carried into a new mask
            	// for the message.
            	PBRepDispatchInitRoot result = new PBRepDispatchInitRoot(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The message receives the same content reference the builder holds.
                result.initContent_ = initContent_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            
            public InitRootBuilder mergeFrom(PBRepDispatchInitRoot other) {
                return mergeRoot(other);
            }

            public InitRootBuilder mergeRoot(PBRepDispatchInitRoot other) {
                // Comparing against the shared default by identity skips work, since that message
                // has no field set.
                if (other == PBRepDispatchInitRoot.getDefaultInstance())
                    return this;
                // An unset field in other does not clear or alter this builder's content.
                if (other.hasInitContent()) {
                    mergeInitContent(other.getInitContent());
                }
                return this;
            }

            /**
             * Recomputed on every call, with no cache, because builder fields can still change
             * between calls.
             */
            public final boolean isInitialized() {
                if (!hasInitContent()) {
                    
                    return false;
                }
                if (!getInitContent().isInitialized()) {
                    
                    return false;
                }
                return true;
            }

            /**
             * Reads tag after tag, each (field number << 3) | wire type, until the input ends or
             * parseUnknownField declines a tag.
             */
            public InitRootBuilder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        // A zero tag marks the end of input and returns the builder with the
                        // fields read so far.
                        case 0:

                            return this;
                        default: {
                            // Other tags are passed to parseUnknownField; a false result stops the
                            // loop and keeps what has been read.
                            if (!parseUnknownField(input, extensionRegistry,
                                    tag)) {

                                return this;
                            }
                            break;
                        }
                        // 10 is (1 << 3) | 2: field 1, length-delimited.
                        case 10: {
                            ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent.Builder subBuilder = ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent
                                    .newBuilder();
                            // The earlier content is given to the sub-builder's mergeContent
                            // before the new bytes are read, so a repeated field 1 builds on the
                            // first occurrence.
                            if (hasInitContent()) {
                                subBuilder.mergeContent(getInitContent());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the required-field check here. buildParsed
                            // applies that check after the whole stream has been read.
                            setInitContent(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            private int bitField0_;

            /**
             * Initialized to the default content, so getInitContent returns that object, not null,
             * before the field is set.
             */
            private ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent initContent_ = ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent
                    .getDefaultInstance();
            public boolean hasInitContent() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent getInitContent() {
                return initContent_;
            }
            public InitRootBuilder setInitContent(
            		ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent value) {
                // Rejecting null keeps this method from setting bit 0 with a null content.
                if (value == null) {
                    throw new NullPointerException();
                }
                initContent_ = value;

                bitField0_ |= 0x00000001;
                return this;
            }
            public InitRootBuilder mergeInitContent(
            		ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent value) {
                // When a non-default content is already set, value goes through a builder seeded
                // with the current content and mergeContent, combining the two instead of
                // overwriting.
                if (((bitField0_ & 0x00000001) == 0x00000001)
                        && initContent_ != ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent
                                .getDefaultInstance()) {
                    initContent_ = ProtoRepDispatchInitRootContent.PBRepDispatchInitRootContent
                            .newBuilder(initContent_)
                            .mergeContent(value).buildPartial();
                } else {
                    // With no set content, or only the default held, value is stored as is.
                    initContent_ = value;
                }

                bitField0_ |= 0x00000001;
                return this;
            }
        }

        static {
            // Created without a builder; initFields fills in the content type's default and bit 0
            // stays clear, so the default root reports hasInitContent and isInitialized as false.
            defaultInstance = new PBRepDispatchInitRoot(true);
            defaultInstance.initFields();
        }


    }

}
