/*
 * Holds one init response message whose only field, number 1, is a nested login content message
 * that must be present and itself initialized. Builders gather that field by setting, merging or
 * parsing, and buildRoot or buildParsed turn builder state into a message. Both of those reject
 * the result when the field is absent or incomplete. Presence of the field lives in bit 0 of
 * bitField0_, kept separately in the message and in the builder, and buildPartialRoot copies that
 * bit and the content reference across. Serialization emits field 1 only when the bit is set, and
 * the message caches its size and initialization results after first computing them.
 */
package com.ralnono.lbs.protobuf.dispatch.response.auth;

import com.google.protobuf.MessageLite;

import java.io.InputStream;

public final class ProtoRepDispatchLoginRoot {

    public interface LoginRootOrBuilder
            extends com.google.protobuf.MessageLiteOrBuilder {
    }

	/**
	 * Message type; instances come from its builder or from the static default instance.
	 */
	public static final class PBRepDispatchLoginRoot extends
            com.google.protobuf.GeneratedMessageLite
            implements LoginRootOrBuilder {

        private static final long serialVersionUID = 0L;

        // Use PBRepDispatchLoginRoot.newBuilder() to construct.
        private PBRepDispatchLoginRoot(LoginRootBuilder builder) {
            super(builder);
        }
        /**
         * Used only for the default instance, whose field is filled by initFields in the static
         * block, so its presence bit stays 0.
         */
        private PBRepDispatchLoginRoot(boolean noInit) {}

        private static final PBRepDispatchLoginRoot defaultInstance;
        public static PBRepDispatchLoginRoot getDefaultInstance() {
            return defaultInstance;
        }

        public PBRepDispatchLoginRoot getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Bit 0 records whether field 1 was set; getLoginContent still returns the default content
         * when the bit is clear.
         */
        private int bitField0_;
        private ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent loginContent_;
        public boolean hasLoginContent() {
            return ((bitField0_ & 0x00000001) == 0x00000001);
        }
        public ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent getLoginContent() {
            return loginContent_;
        }

        private void initFields() {
            loginContent_ = ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent
                    .getDefaultInstance();
        }
        /**
         * Cache for isInitialized: -1 means not yet computed, 0 means false, 1 means true.
         */
        private byte memoizedIsInitialized = -1;
        public final boolean isInitialized() {
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized != -1)
                return isInitialized == 1;

            // Field 1 is required, so an unset field fails here even though getLoginContent would
            // hand back a default object.
            if (!hasLoginContent()) {
                memoizedIsInitialized = 0;
                return false;
            }
            // A content that is present but fails its own check also makes this root fail.
            if (!getLoginContent().isInitialized()) {
                memoizedIsInitialized = 0;
                return false;
            }
            memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(com.google.protobuf.CodedOutputStream output)
                throws java.io.IOException {
            // Sizes are computed and cached before any bytes are written.
            getSerializedSize();
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                // Emitted as tag 10, then the content's length, then its bytes; with the bit clear
                // nothing is written, so an unset root serializes to zero bytes.
                output.writeMessage(1, loginContent_);
            }
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1)
                return size;

            size = 0;
            // Worked example: a content of 5 bytes gives a 1 byte tag plus a 1 byte length plus 5,
            // so size is 7.
            if (((bitField0_ & 0x00000001) == 0x00000001)) {
                size += com.google.protobuf.CodedOutputStream
                        .computeMessageSize(1, loginContent_);
            }
            memoizedSerializedSize = size;
            return size;
        }

        protected Object writeReplace()
                throws java.io.ObjectStreamException {
            return super.writeReplace();
        }

        /**
         * The stream is read through the builder's tag loop below, and buildParsed then checks the
         * required field, so a missing or incomplete content comes out as an
         * InvalidProtocolBufferException.
         */
        public static PBRepDispatchLoginRoot parseFrom(
        		InputStream input)
                throws java.io.IOException {
            return newBuilder().mergeFrom(
                    input).buildParsed();
        }

        public static LoginRootBuilder newBuilder() {
            return LoginRootBuilder.create();
        }
        @Override public LoginRootBuilder newBuilderForType() { return newBuilder(); }
        /**
         * Starts from an empty builder and merges the prototype, so its content is carried over
         * only when the prototype's presence bit is set.
         */
        public static LoginRootBuilder newBuilder(PBRepDispatchLoginRoot prototype) {
            return newBuilder().mergeRoot(prototype);
        }
        @Override public LoginRootBuilder toBuilder() { return newBuilder(this); }

        /**
         * Mutable counterpart with its own bitField0_ and loginContent_, starting with the bit
         * clear and the default content, the same state as the default message.
         */
        public static final class LoginRootBuilder extends
                com.google.protobuf.GeneratedMessageLite.Builder<
                        PBRepDispatchLoginRoot, LoginRootBuilder>
                implements LoginRootOrBuilder {
            // Construct using PBRepDispatchLoginRoot.newBuilder()
            private LoginRootBuilder() {
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {}
            private static LoginRootBuilder create() {
                return new LoginRootBuilder();
            }

            public LoginRootBuilder clear() {
                super.clear();
                loginContent_ = ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent
                        .getDefaultInstance();
                // Clearing bit 0 makes hasLoginContent false, and the reset above makes
                // getLoginContent return the default again.
                bitField0_ = (bitField0_ & ~0x00000001);
                return this;
            }

            public LoginRootBuilder clone() {
                // Snapshots the current state into a message and merges that into a fresh builder,
                // so later set calls on either builder do not reach the other.
                return create().mergeRoot(buildPartialRoot());
            }

            public PBRepDispatchLoginRoot getDefaultInstanceForType() {
                return PBRepDispatchLoginRoot.getDefaultInstance();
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
             * Throws the unchecked UninitializedMessageException when field 1 is missing or
             * incomplete; buildPartialRoot alone skips this check.
             */
            public PBRepDispatchLoginRoot buildRoot() {
                PBRepDispatchLoginRoot result = buildPartialRoot();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result);
                }
                return result;
            }
            /**
             * Same check as buildRoot, but the error is turned into the checked
             * InvalidProtocolBufferException that parseFrom declares.
             */
            private PBRepDispatchLoginRoot buildParsed()
                    throws com.google.protobuf.InvalidProtocolBufferException {
                PBRepDispatchLoginRoot result = buildPartialRoot();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(
                            result).asInvalidProtocolBufferException();
                }
                return result;
            }
            public PBRepDispatchLoginRoot buildPartialRoot() {
            	// Only the presence bits known here are copied from the builder's mask into a new
            	// mask for the message.
            	PBRepDispatchLoginRoot result = new PBRepDispatchLoginRoot(this);
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
                    to_bitField0_ |= 0x00000001;
                }
                // The content reference is shared between builder and message, not copied.
                result.loginContent_ = loginContent_;
                result.bitField0_ = to_bitField0_;
                return result;
            }

            
            public LoginRootBuilder mergeFrom(PBRepDispatchLoginRoot other) {
                return mergeRoot(other);
            }

            public LoginRootBuilder mergeRoot(PBRepDispatchLoginRoot other) {
                // Identity check against the shared default message: it has no field set, so
                // merging it would change nothing.
                if (other == PBRepDispatchLoginRoot.getDefaultInstance())
                    return this;
                // Only a set field is merged; an unset field in other leaves this builder's
                // content as it is.
                if (other.hasLoginContent()) {
                    mergeLoginContent(other.getLoginContent());
                }
                return this;
            }

            /**
             * Same rules as the message's isInitialized, but recomputed on each call with no
             * cache, since builder state can still change.
             */
            public final boolean isInitialized() {
                if (!hasLoginContent()) {
                    
                    return false;
                }
                if (!getLoginContent().isInitialized()) {
                    
                    return false;
                }
                return true;
            }

            /**
             * Each tag read is (field number << 3) | wire type, and the loop runs until the input
             * ends or an unknown field stops it.
             */
            public LoginRootBuilder mergeFrom(
                    com.google.protobuf.CodedInputStream input,
                    com.google.protobuf.ExtensionRegistryLite extensionRegistry)
                    throws java.io.IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 at the end of input, which ends the loop with the
                        // fields gathered so far.
                        case 0:

                            return this;
                        default: {
                            // Tags other than 10 go to parseUnknownField; when it returns false,
                            // reading stops and the builder keeps what it has.
                            if (!parseUnknownField(input, extensionRegistry,
                                    tag)) {

                                return this;
                            }
                            break;
                        }
                        // 10 is (1 << 3) | 2, meaning field 1 with the length-delimited wire type.
                        case 10: {
                            ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent.PBRepDispatchLoginRootContentBuilder subBuilder = ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent
                                    .newBuilder();
                            // Seeding the sub-builder with the earlier content makes a repeated
                            // field 1 merge into the first occurrence instead of replacing it.
                            if (hasLoginContent()) {
                                subBuilder.mergeFrom(getLoginContent());
                            }
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the required-field check here. buildParsed
                            // applies that check once the whole stream has been read.
                            setLoginContent(subBuilder.buildPartial());
                            break;
                        }
                    }
                }
            }

            private int bitField0_;

            /**
             * Starts at the default content, so getLoginContent returns that object, not null,
             * before anything is set.
             */
            private ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent loginContent_ = ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent
                    .getDefaultInstance();
            public boolean hasLoginContent() {
                return ((bitField0_ & 0x00000001) == 0x00000001);
            }
            public ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent getLoginContent() {
                return loginContent_;
            }
            public LoginRootBuilder setLoginContent(
            		ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent value) {
                // Null is rejected here, so this method never pairs a set bit with a null content.
                if (value == null) {
                    throw new NullPointerException();
                }
                loginContent_ = value;

                bitField0_ |= 0x00000001;
                return this;
            }
            public LoginRootBuilder mergeLoginContent(
            		ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent value) {
                // When content is already set and is not the shared default, value is merged into
                // a copy of it; for example, a held content with one field set, merged with a
                // value that sets another, ends up with both.
                if (((bitField0_ & 0x00000001) == 0x00000001)
                        && loginContent_ != ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent
                                .getDefaultInstance()) {
                    loginContent_ = ProtoRepDispatchLoginRootContent.PBRepDispatchLoginRootContent
                            .newBuilder(loginContent_)
                            .mergeFrom(value).buildPartial();
                } else {
                    // With nothing set, or only the default held, value replaces the field
                    // directly with no builder round trip.
                    loginContent_ = value;
                }

                bitField0_ |= 0x00000001;
                return this;
            }
        }

        static {
            // Built without a builder; initFields gives it the content type's default while bit 0
            // stays clear, so the default root reports hasLoginContent and isInitialized as false.
            defaultInstance = new PBRepDispatchLoginRoot(true);
            defaultInstance.initFields();
        }


    }

}
