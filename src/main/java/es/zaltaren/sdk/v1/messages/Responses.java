/*
 * Defines the lite protocol-buffer messages a positioning server answers with. Response carries
 * timing, provider and identifier fields and a oneof that holds at most one of Positioning,
 * OutOfBuilding, Unknown, Invalid or OutdoorLocation. Each message keeps a frozen default instance
 * made in its static block, and each builder copies its instance before every write, so a message
 * that has been built does not change afterwards. The library drives every message through
 * dynamicMethod: parsing reads tagged fields from a CodedInputStream into a fresh instance, VISIT
 * serves merging, equality and hashing, and GET_PARSER creates one shared parser on first use.
 * Serialization calls getSerializedSize, which caches its total, and then writeTo; both skip zero,
 * false and unset fields, so neither sends them.
 */
package es.zaltaren.sdk.v1.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import es.zaltaren.sdk.v1.proto.Messages2;

import java.io.IOException;

/**
 * Messages a positioning server sends back, in the same form as Messages: frozen default
 * instance, builder and lazily created parser.
 */
public final class Responses {

    /**
     * What a positioning server answers. ping and provider are filled in on the device when the
     * response arrives; the branch of the oneof tells what kind of answer it is.
     */
    public static final class Response
            extends GeneratedMessageLite<Response, Response.Builder>
            implements ResponseOrBuilder {
        /**
         * Shared empty Response, with all numbers zero and no oneof branch set, frozen in the
         * static block. Builders start from it and getters of unset branches fall back to the
         * matching default instances, so it must never be written to.
         */
        private static final Response defaultInstance;
        /**
         * Created on the first GET_PARSER request and reused after that. It is volatile so that a
         * parser published by one thread is fully visible to the others.
         */
        private static volatile Parser<Response> parser;
        /**
         * Oneof state: responseSubmessageCase_ holds the field number of the branch that is set, or
         * 0, and responseSubmessage_ that branch's message.
         */
        private int responseSubmessageCase_ = 0;
        private Object responseSubmessage_;
        /**
         * Field 1, read and written as an unsigned 64-bit varint. Zero is never written, so an
         * unset timestamp and a timestamp of 0 cannot be told apart after a round trip.
         */
        private long timestamp_;
        /**
         * Field 2, also an unsigned 64-bit varint. It obeys the same zero-is-absent rule as
         * timestamp_.
         */
        private long timestampSession_;
        /**
         * Round trip in milliseconds, measured on the device.
         */
        private int ping_;
        /**
         * Raw enum number of field 4, not the enum constant. Keeping the number lets a value this
         * build does not know survive parsing and be written out again unchanged.
         */
        private int provider_;
        /**
         * Field 5, a signed 64-bit varint. A negative identifier always costs ten bytes of varint
         * on the wire, and zero is not written.
         */
        private long identifier_;

        /**
         * Private, so instances only come from the static block, NEW_MUTABLE_INSTANCE, the parser
         * and builders.
         */
        private Response() {
        }

        /**
         * Returns a builder whose instance is still the default one. The first setter call copies
         * it, so the default instance stays empty.
         */
        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        /**
         * Starts from the default instance and merges the prototype into it, so the prototype
         * itself is not changed.
         */
        public static Builder newBuilder(Response prototype) {

            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        public static Response getDefaultInstance() {

            return defaultInstance;
        }

        /**
         * Goes through dynamicMethod with GET_PARSER on the default instance, so every caller gets
         * the same lazily created parser.
         */
        public static Parser<Response> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Parses into a fresh instance through MERGE_FROM_STREAM and throws
         * InvalidProtocolBufferException for malformed bytes. An empty array is valid input and
         * gives a message with every field zero and getResponseSubmessageCase returning
         * RESPONSESUBMESSAGE_NOT_SET.
         */
        public static Response parseFrom(byte[] data)
                throws InvalidProtocolBufferException {

            return GeneratedMessageLite.parseFrom(defaultInstance, data);
        }

        /**
         * Names the branch of the responseSubmessage oneof that is set. The number of each constant is
         * the field number of its branch, and 0 means no branch is set.
         */
        public enum ResponseSubmessageCase
                implements Internal.EnumLite {
            POSITIONING(10),
            OUTOFBUILDING(11),
            UNKNOWN(12),
            INVALID(13),
            OUTDOORLOCATION(14),
            RESPONSESUBMESSAGE_NOT_SET(0);

            private final int value;

            ResponseSubmessageCase(int value) {
                this.value = value;
            }

            /**
             * Returns null for a number that is not a branch of the oneof.
             */
            public static ResponseSubmessageCase forNumber(int number) {
                switch (number) {
                    case 10:
                        return POSITIONING;
                    case 11:
                        return OUTOFBUILDING;
                    case 12:
                        return UNKNOWN;
                    case 13:
                        return INVALID;
                    case 14:
                        return OUTDOORLOCATION;
                    case 0:
                        return RESPONSESUBMESSAGE_NOT_SET;
                    default:
                        return null;
                }
            }

            public final int getNumber() {
                return this.value;
            }
        }

        /**
         * responseSubmessageCase_ is only ever given 0 or one of 10 to 14, by the private setters,
         * the stream reader and the merge copy. forNumber therefore never yields null here.
         */
        public final ResponseSubmessageCase getResponseSubmessageCase() {

            return ResponseSubmessageCase.forNumber(responseSubmessageCase_);
        }

        public final long getTimestamp() {

            return timestamp_;
        }

        /**
         * Zero here means either a ping of 0 ms or a ping that was never set. Zero is not
         * serialized, so the two look alike after parsing.
         */
        public final int getPing() {

            return ping_;
        }

        /**
         * A number this build does not know reads as UNRECOGNIZED.
         */
        public final Messages2.ProcessingMode getProvider() {
            // provider_ keeps the unknown number itself. A response read from a newer server and
            // written back sends the same number, even though this getter shows UNRECOGNIZED.
            Messages2.ProcessingMode result = Messages2.ProcessingMode.forNumber(provider_);

            return result == null ? Messages2.ProcessingMode.UNRECOGNIZED : result;
        }

        /**
         * A getter for one branch does not tell which branch is set. If the OutOfBuilding branch
         * (case 11) is set, this still returns an empty Positioning, so check
         * getResponseSubmessageCase first.
         */
        public final Positioning getPositioning() {
            if (responseSubmessageCase_ == 10) {

                return (Positioning) responseSubmessage_;
            }

            return Positioning.getDefaultInstance();
        }

        /**
         * Reached only from Builder.setProvider, after copyOnWrite. A null enum is rejected before
         * provider_ changes.
         */
        private void setProvider(Messages2.ProcessingMode value) {
            if (value == null) {
                throw new NullPointerException();
            }
            provider_ = value.getNumber();
        }

        /**
         * Setting a branch drops whatever branch was stored before. The message object is replaced
         * and the case number is switched, so the old branch cannot be read back.
         */
        private void setPositioning(Positioning value) {
            if (value == null) {
                throw new NullPointerException();
            }
            responseSubmessage_ = value;
            responseSubmessageCase_ = 10;
        }

        /**
         * Same replacement rule as setPositioning, with case 11. For example, calling it after a
         * Positioning was set leaves getPositioning returning the default instance.
         */
        private void setOutOfBuilding(OutOfBuilding value) {
            if (value == null) {
                throw new NullPointerException();
            }
            responseSubmessage_ = value;
            responseSubmessageCase_ = 11;
        }

        /**
         * Case 14 marks the outdoor branch. Any earlier indoor Positioning is discarded.
         */
        private void setOutdoorLocation(OutdoorLocation value) {
            if (value == null) {
                throw new NullPointerException();
            }
            responseSubmessage_ = value;
            responseSubmessageCase_ = 14;
        }

        static {
            // makeImmutable runs before any other code can reach the instance. This order matters
            // because builders and getters share this object from then on.
            defaultInstance = new Response();
            defaultInstance.makeImmutable();
        }

        /**
         * Single entry point through which the library asks this message for instances, builders,
         * merging, parsing and its parser. The meaning of first and second depends on the method:
         * a visitor and another Response for VISIT, a stream and an extension registry for
         * MERGE_FROM_STREAM.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    // Used by the parser and by copyOnWrite to get an empty, writable Response to
                    // fill.
                    return new Response();
                case IS_INITIALIZED:

                    // Any non-null answer reports the message as initialized. None of the fields
                    // is required, so there is nothing to check.
                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    // There is nothing to freeze. The fields are numbers and references to
                    // messages that are themselves immutable once built.
                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    // The visitor decides what each pair of values becomes; the presence flags are
                    // simply "not zero". For example, when merging another Response whose ping_ is
                    // 0, otherPresent is false and this ping_ is kept, but an other ping_ of 40
                    // replaces it.
                    Visitor visitor = (Visitor) first;
                    Response other = (Response) second;
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_, other.timestamp_ != 0L, other.timestamp_);
                    timestampSession_ = visitor.visitLong(timestampSession_ != 0L, timestampSession_, other.timestampSession_ != 0L, other.timestampSession_);
                    ping_ = visitor.visitInt(ping_ != 0, ping_, other.ping_ != 0, other.ping_);
                    provider_ = visitor.visitInt(provider_ != 0, provider_, other.provider_ != 0, other.provider_);
                    identifier_ = visitor.visitLong(identifier_ != 0L, identifier_, other.identifier_ != 0L, other.identifier_);
                    // Only the branch that is set in the other message is visited. Its number is also
                    // this oneof's case, so when both messages have the same branch it is merged, and
                    // otherwise the other message's branch replaces this one.
                    switch (other.responseSubmessageCase_) {
                        case 10:
                            responseSubmessage_ = visitor.visitOneofMessage(responseSubmessageCase_ == 10, responseSubmessage_, other.responseSubmessage_);
                            break;
                        case 11:
                            responseSubmessage_ = visitor.visitOneofMessage(responseSubmessageCase_ == 11, responseSubmessage_, other.responseSubmessage_);
                            break;
                        case 12:
                            responseSubmessage_ = visitor.visitOneofMessage(responseSubmessageCase_ == 12, responseSubmessage_, other.responseSubmessage_);
                            break;
                        case 13:
                            responseSubmessage_ = visitor.visitOneofMessage(responseSubmessageCase_ == 13, responseSubmessage_, other.responseSubmessage_);
                            break;
                        case 14:
                            responseSubmessage_ = visitor.visitOneofMessage(responseSubmessageCase_ == 14, responseSubmessage_, other.responseSubmessage_);
                            break;
                        case 0:
                            // The other message has no branch. The flag tells the visitor whether
                            // this side has one; a merge then keeps this branch as it is.
                            visitor.visitOneofNotSet(responseSubmessageCase_ != 0);
                            break;
                        default:
                            break;
                    }
                    // The case is copied only when merging, not for other visitors such as an equality
                    // check or the hash code.
                    if (visitor == MergeFromVisitor.INSTANCE && other.responseSubmessageCase_ != 0) {
                        responseSubmessageCase_ = other.responseSubmessageCase_;
                    }

                    return this;
                case MERGE_FROM_STREAM:
                    // Reads fields until readTag returns 0 at the end of the input or skipField
                    // meets an end-group tag. A scalar that appears twice keeps its last value.
                    // Each tag is the field number shifted left by three, ORed with the wire type.
                    CodedInputStream input = (CodedInputStream) first;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) second;
                    boolean done = false;

                    while (!done) {
                        try {
                            // For example, tag 8 is field 1 with wire type 0 (varint), and tag 82
                            // is field 10 with wire type 2 (length-delimited).
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    // The unsigned 64-bit value is stored in a signed long. Values
                                    // above Long.MAX_VALUE therefore read as negative numbers.
                                    timestamp_ = input.readUInt64();
                                    continue;
                                case 16:
                                    timestampSession_ = input.readUInt64();
                                    continue;
                                case 24:
                                    // Tag 24 is field 3 as a varint. A ping sent twice keeps the
                                    // second value.
                                    ping_ = input.readInt32();
                                    continue;
                                case 32:
                                    // Tag 32 is field 4. readEnum returns the number without
                                    // checking it against the enum, which is what lets unknown
                                    // providers pass through.
                                    provider_ = input.readEnum();
                                    continue;
                                case 40:
                                    identifier_ = input.readInt64();
                                    continue;
                                // Tag 82 is field 10, length-delimited, so its payload is a whole
                                // Positioning message.
                                case 82:
                                    // A branch that arrives again is merged into the one already read. A
                                    // different branch replaces it, since only the last one on the wire counts.
                                    Positioning.Builder positioningBuilder = null;
                                    if (responseSubmessageCase_ == 10) {
                                        positioningBuilder = ((Positioning) responseSubmessage_).toBuilder();
                                    }
                                    // readMessage reads the length prefix and parses exactly that
                                    // many bytes with the Positioning parser, leaving the rest of
                                    // the stream to this loop.
                                    responseSubmessage_ = input.readMessage(Positioning.parser(), extensionRegistry);
                                    if (positioningBuilder != null) {
                                        positioningBuilder.mergeFrom((Positioning) responseSubmessage_);
                                        // buildPartial turns the merged builder back into a
                                        // message. For example, a first field 10 holding only
                                        // level 2 followed by a second holding only radius 5.0
                                        // ends as one Positioning with both level 2 and radius
                                        // 5.0.
                                        responseSubmessage_ = positioningBuilder.buildPartial();
                                    }
                                    responseSubmessageCase_ = 10;
                                    continue;
                                // Tag 90 is field 11, length-delimited. OutOfBuilding has no
                                // fields, so a merge here only keeps the branch selected.
                                case 90:
                                    OutOfBuilding.Builder outOfBuildingBuilder = null;
                                    if (responseSubmessageCase_ == 11) {
                                        outOfBuildingBuilder = ((OutOfBuilding) responseSubmessage_).toBuilder();
                                    }
                                    responseSubmessage_ = input.readMessage(OutOfBuilding.parser(), extensionRegistry);
                                    if (outOfBuildingBuilder != null) {
                                        outOfBuildingBuilder.mergeFrom((OutOfBuilding) responseSubmessage_);
                                        responseSubmessage_ = outOfBuildingBuilder.buildPartial();
                                    }
                                    responseSubmessageCase_ = 11;
                                    continue;
                                // Tag 98 is field 12, length-delimited, the Unknown branch.
                                case 98:
                                    Unknown.Builder unknownBuilder = null;
                                    if (responseSubmessageCase_ == 12) {
                                        unknownBuilder = ((Unknown) responseSubmessage_).toBuilder();
                                    }
                                    responseSubmessage_ = input.readMessage(Unknown.parser(), extensionRegistry);
                                    if (unknownBuilder != null) {
                                        unknownBuilder.mergeFrom((Unknown) responseSubmessage_);
                                        responseSubmessage_ = unknownBuilder.buildPartial();
                                    }
                                    responseSubmessageCase_ = 12;
                                    continue;
                                // Tag 106 is field 13, length-delimited, the Invalid branch.
                                case 106:
                                    Invalid.Builder invalidBuilder = null;
                                    if (responseSubmessageCase_ == 13) {
                                        invalidBuilder = ((Invalid) responseSubmessage_).toBuilder();
                                    }
                                    responseSubmessage_ = input.readMessage(Invalid.parser(), extensionRegistry);
                                    if (invalidBuilder != null) {
                                        invalidBuilder.mergeFrom((Invalid) responseSubmessage_);
                                        responseSubmessage_ = invalidBuilder.buildPartial();
                                    }
                                    responseSubmessageCase_ = 13;
                                    continue;
                                // Tag 114 is field 14, length-delimited, the OutdoorLocation
                                // branch.
                                case 114:
                                    OutdoorLocation.Builder outdoorLocationBuilder = null;
                                    if (responseSubmessageCase_ == 14) {
                                        outdoorLocationBuilder = ((OutdoorLocation) responseSubmessage_).toBuilder();
                                    }
                                    responseSubmessage_ = input.readMessage(OutdoorLocation.parser(), extensionRegistry);
                                    if (outdoorLocationBuilder != null) {
                                        outdoorLocationBuilder.mergeFrom((OutdoorLocation) responseSubmessage_);
                                        responseSubmessage_ = outdoorLocationBuilder.buildPartial();
                                    }
                                    responseSubmessageCase_ = 14;
                                    continue;
                                default:
                                    // Unknown tags are read past and dropped, not stored, so they
                                    // are lost if the message is written again. skipField returns
                                    // false for an end-group tag, and that ends the loop.
                                    if (input.skipField(tag)) {

                                        continue;
                                    }

                                    done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exception, so the parse error
                            // leaves wrapped in a RuntimeException. setUnfinishedMessage attaches
                            // the partly filled Response for the caller to inspect.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // Other I/O failures are turned into an InvalidProtocolBufferException
                            // with the same message. This way callers only meet one error type.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                // A finished parse falls through here to the final return. The fields were written
                // into this instance, and the returned default instance is not the parsed result.
                case GET_DEFAULT_INSTANCE:

                    break;
                case GET_PARSER:
                    // Double-checked locking: the unsynchronized test avoids the lock once the
                    // parser exists, and the second test inside the lock stops two racing threads
                    // from each creating a parser.
                    if (parser == null) {
                        synchronized (Response.class) {

                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }

                    return parser;
                default:

                    // Any other request is not supported by this message.
                    throw new UnsupportedOperationException();
            }

            return defaultInstance;
        }

        /**
         * The total is cached in memoizedSerializedSize, where -1 means not yet computed. The
         * cache is never cleared, which is why only finished, unchanging instances should be
         * sized. For example, a Response with only timestamp_ = 1 costs 1 tag byte plus 1 varint
         * byte, so 2.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // Fields holding zero are left out entirely, matching the tests in writeTo.
                if (timestamp_ != 0L) {
                    total += CodedOutputStream.computeUInt64Size(1, timestamp_);
                }

                if (timestampSession_ != 0L) {
                    total += CodedOutputStream.computeUInt64Size(2, timestampSession_);
                }

                if (ping_ != 0) {
                    // A negative ping is sign-extended to 64 bits. For example, -1 costs 1 tag
                    // byte plus 10 varint bytes, so 11 bytes.
                    total += CodedOutputStream.computeInt32Size(3, ping_);
                }

                // provider is left out when it equals the number of ProcessingMode.UNKNOWN.
                // writeTo uses the same test.
                if (provider_ != Messages2.ProcessingMode.UNKNOWN.getNumber()) {
                    total += CodedOutputStream.computeEnumSize(4, provider_);
                }

                if (identifier_ != 0L) {
                    total += CodedOutputStream.computeInt64Size(5, identifier_);
                }

                // At most one of these five tests can match, because the case field holds a single
                // number. Each branch adds its tag, its length prefix and its body; a Positioning
                // holding only level 2 has a 2-byte body, so the branch costs 1 + 1 + 2 = 4 bytes.
                if (responseSubmessageCase_ == 10) {
                    total += CodedOutputStream.computeMessageSize(10, (Positioning) responseSubmessage_);
                }

                if (responseSubmessageCase_ == 11) {
                    total += CodedOutputStream.computeMessageSize(11, (OutOfBuilding) responseSubmessage_);
                }

                if (responseSubmessageCase_ == 12) {
                    total += CodedOutputStream.computeMessageSize(12, (Unknown) responseSubmessage_);
                }

                if (responseSubmessageCase_ == 13) {
                    total += CodedOutputStream.computeMessageSize(13, (Invalid) responseSubmessage_);
                }

                if (responseSubmessageCase_ == 14) {
                    total += CodedOutputStream.computeMessageSize(14, (OutdoorLocation) responseSubmessage_);
                }

                // From here on this instance reports the same size without recomputing it.
                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Writes the fields in field-number order. What is written here and what
         * getSerializedSize counts must stay the same.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (timestamp_ != 0L) {
                output.writeUInt64(1, timestamp_);
            }

            if (timestampSession_ != 0L) {
                output.writeUInt64(2, timestampSession_);
            }

            if (ping_ != 0) {
                output.writeInt32(3, ping_);
            }

            if (provider_ != Messages2.ProcessingMode.UNKNOWN.getNumber()) {
                output.writeEnum(4, provider_);
            }

            if (identifier_ != 0L) {
                output.writeInt64(5, identifier_);
            }

            // Only the branch named by the case field is written. With case 0, none is written,
            // and a parser reading the bytes ends with case 0 as well.
            if (responseSubmessageCase_ == 10) {
                output.writeMessage(10, (Positioning) responseSubmessage_);
            }

            if (responseSubmessageCase_ == 11) {
                output.writeMessage(11, (OutOfBuilding) responseSubmessage_);
            }

            if (responseSubmessageCase_ == 12) {
                output.writeMessage(12, (Unknown) responseSubmessage_);
            }

            if (responseSubmessageCase_ == 13) {
                output.writeMessage(13, (Invalid) responseSubmessage_);
            }

            if (responseSubmessageCase_ == 14) {
                output.writeMessage(14, (OutdoorLocation) responseSubmessage_);
            }
        }

        /**
         * Wraps a Response instance. copyOnWrite replaces it with a private copy before the first
         * change, so messages already returned by build are not changed by later setter calls.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<Response, Builder>
                implements ResponseOrBuilder {
            /**
             * The builder begins pointing at the shared default instance; the first setter call
             * copies it.
             */
            private Builder() {
                super(defaultInstance);
            }

            /**
             * Any value is accepted. A value of 0 simply leaves field 1 out of the serialized
             * bytes.
             */
            public final Builder setTimestamp(long value) {
                this.copyOnWrite();
                ((Response) this.instance).timestamp_ = value;

                return this;
            }

            public final Builder setTimestampSession(long value) {
                this.copyOnWrite();
                ((Response) this.instance).timestampSession_ = value;

                return this;
            }

            public final Builder setPing(int value) {
                this.copyOnWrite();
                ((Response) this.instance).ping_ = value;

                return this;
            }

            /**
             * A null value passes copyOnWrite and is then rejected with NullPointerException by
             * the private setProvider.
             */
            public final Builder setProvider(Messages2.ProcessingMode value) {
                this.copyOnWrite();
                ((Response) this.instance).setProvider(value);

                return this;
            }

            public final Builder setIdentifier(long value) {
                this.copyOnWrite();
                ((Response) this.instance).identifier_ = value;

                return this;
            }

            /**
             * Setters that take a builder build it at call time. Later changes to that
             * builder are not reflected in this message.
             */
            public final Builder setPositioning(Positioning.Builder value) {
                // This also replaces any other branch: after setOutOfBuilding, calling this moves
                // the case from 11 to 10. A null builder fails with NullPointerException at
                // value.build().
                this.copyOnWrite();
                ((Response) this.instance).setPositioning((Positioning) value.build());

                return this;
            }

            /**
             * Takes a built message rather than a builder. Null is rejected with
             * NullPointerException after the copy.
             */
            public final Builder setOutOfBuilding(OutOfBuilding value) {
                this.copyOnWrite();
                ((Response) this.instance).setOutOfBuilding(value);

                return this;
            }

            /**
             * Selects branch 14, dropping any indoor branch that was set. Null is rejected with
             * NullPointerException.
             */
            public final Builder setOutdoorLocation(OutdoorLocation value) {
                this.copyOnWrite();
                ((Response) this.instance).setOutdoorLocation(value);

                return this;
            }
        }
    }

    /**
     * Declares no getters of its own. Code that holds a Response through this type sees only the
     * MessageLiteOrBuilder methods.
     */
    public interface ResponseOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * A position computed by the server: the pose in building coordinates (x, y, and the yaw in z),
     * the floor level, the accuracy radius and whether position and yaw have converged.
     */
    public static final class Positioning
            extends GeneratedMessageLite<Positioning, Positioning.Builder>
            implements PositioningOrBuilder {
        /**
         * Frozen empty Positioning, returned by Response.getPositioning whenever branch 10 is not
         * set.
         */
        private static final Positioning defaultInstance;
        private static volatile Parser<Positioning> parser;
        /**
         * Unlike the scalar fields, null here means unset. This lets hasPose tell a missing pose
         * apart from a pose whose values are all zero.
         */
        private Messages2.Orientation pose_;
        /**
         * Field 2. Level 0 is not written, so a ground floor stored as 0 and an unset level look
         * the same after parsing.
         */
        private int level_;
        /**
         * Field 3. Only values that compare equal to 0.0F are skipped. -0.0F also compares equal,
         * so it reads back as 0.0F, while NaN is written.
         */
        private float radius_;
        /**
         * Field 4. false is not written, and true costs 2 bytes.
         */
        private boolean converged_;
        /**
         * Field 5, read from tag 40. It follows the same false-is-absent rule as converged_.
         */
        private boolean yawConverged_;

        private Positioning() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Positioning getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Positioning> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Presence test for pose_. getPose alone cannot show it, because it never returns null.
         */
        public final boolean hasPose() {

            return pose_ != null;
        }

        /**
         * Never returns null. An unset field reads as the shared default instance; use
         * hasPose to test for presence.
         */
        public final Messages2.Orientation getPose() {

            return pose_ == null ? Messages2.Orientation.getDefaultInstance() : pose_;
        }

        public final int getLevel() {

            return level_;
        }

        public final float getRadius() {

            return radius_;
        }

        public final boolean getConverged() {

            return converged_;
        }

        public final boolean getYawConverged() {

            return yawConverged_;
        }

        /**
         * Reached from Builder.setPose after copyOnWrite. It replaces any pose already stored; it
         * does not merge.
         */
        private void setPose(Messages2.Orientation value) {
            if (value == null) {
                throw new NullPointerException();
            }
            pose_ = value;
        }

        static {
            // Frozen before use, like the other default instances.
            defaultInstance = new Positioning();
            defaultInstance.makeImmutable();
        }

        /**
         * Dispatches the same library requests as Response.dynamicMethod, for the five Positioning
         * fields.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Positioning();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    // There is nothing to freeze: pose_ refers to a built message and the rest are
                    // primitives.
                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Positioning other = (Positioning) second;
                    // When merging, two set poses are combined field by field, and otherwise
                    // whichever side is non-null is kept. The other visitors compare or hash the
                    // two references.
                    pose_ = (Messages2.Orientation) visitor.visitMessage(pose_, other.pose_);
                    level_ = visitor.visitInt(level_ != 0, level_, other.level_ != 0, other.level_);
                    radius_ = visitor.visitFloat(radius_ != 0.0F, radius_, other.radius_ != 0.0F, other.radius_);
                    // Booleans use their own value as the presence flag. A merge where this side
                    // is true and the other false leaves true, so a merge can never reset
                    // convergence.
                    converged_ = visitor.visitBoolean(converged_, converged_, other.converged_, other.converged_);
                    yawConverged_ = visitor.visitBoolean(yawConverged_, yawConverged_, other.yawConverged_, other.yawConverged_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) second;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 10:
                                    // Tag 10 is field 1, length-delimited. A pose that arrives a
                                    // second time is merged into the first rather than replacing
                                    // it.
                                    Messages2.Orientation.Builder poseBuilder = pose_ != null ? pose_.toBuilder() : null;
                                    pose_ = (Messages2.Orientation) input.readMessage(Messages2.Orientation.parser(), extensionRegistry);
                                    if (poseBuilder != null) {
                                        poseBuilder.mergeFrom(pose_);
                                        pose_ = (Messages2.Orientation) poseBuilder.buildPartial();
                                    }

                                    continue;
                                case 16:
                                    // Tag 16 is field 2 as a varint. A negative level takes ten
                                    // bytes on the wire.
                                    level_ = input.readInt32();
                                    continue;
                                case 29:
                                    // Tag 29 is field 3 with wire type 5, a fixed four-byte float.
                                    radius_ = input.readFloat();
                                    continue;
                                case 32:
                                    // Tag 32 is field 4 as a varint. Any non-zero varint reads as
                                    // true.
                                    converged_ = input.readBool();
                                    continue;
                                case 40:
                                    yawConverged_ = input.readBool();
                                    continue;
                                default:
                                    // Unknown fields are discarded, and an end-group tag ends the
                                    // loop.
                                    if (input.skipField(tag)) {

                                        continue;
                                    }

                                    done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped for the same reason as in Response: dynamicMethod declares
                            // no checked exception. The partly read Positioning travels with the
                            // error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:

                    break;
                case GET_PARSER:
                    // Same double-checked lazy creation as in Response, locking on
                    // Positioning.class.
                    if (parser == null) {
                        synchronized (Positioning.class) {

                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }

                    return parser;
                default:

                    throw new UnsupportedOperationException();
            }

            return defaultInstance;
        }

        /**
         * Cached in memoizedSerializedSize like Response's size. For example, radius 2.5 alone
         * costs 1 + 4 = 5 bytes, and converged true adds 2 more, for 7.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // The pose costs its tag, its length prefix and its own serialized size.
                if (pose_ != null) {
                    total += CodedOutputStream.computeMessageSize(1, pose_);
                }

                if (level_ != 0) {
                    total += CodedOutputStream.computeInt32Size(2, level_);
                }

                // The same != 0.0F test as writeTo, so the count and the bytes written agree.
                if (radius_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(3, radius_);
                }

                if (converged_) {
                    total += CodedOutputStream.computeBoolSize(4, converged_);
                }

                if (yawConverged_) {
                    total += CodedOutputStream.computeBoolSize(5, yawConverged_);
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Writes the fields in field-number order. What is written here and what
         * getSerializedSize counts must stay the same.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (pose_ != null) {
                output.writeMessage(1, pose_);
            }

            if (level_ != 0) {
                output.writeInt32(2, level_);
            }

            if (radius_ != 0.0F) {
                output.writeFloat(3, radius_);
            }

            if (converged_) {
                output.writeBool(4, converged_);
            }

            if (yawConverged_) {
                output.writeBool(5, yawConverged_);
            }
        }

        /**
         * Has setters for pose, level, radius and converged. Each copies the instance first, as in
         * Response.Builder.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<Positioning, Builder>
                implements PositioningOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            /**
             * Setters that take a builder build it at call time. Later changes to that
             * builder are not reflected in this message.
             */
            public final Builder setPose(Messages2.Orientation.Builder value) {
                // A null builder fails with NullPointerException at value.build(), before anything
                // is stored.
                this.copyOnWrite();
                ((Positioning) this.instance).setPose((Messages2.Orientation) value.build());

                return this;
            }

            /**
             * Any int is accepted, and 0 leaves field 2 out of the bytes.
             */
            public final Builder setLevel(int value) {
                this.copyOnWrite();
                ((Positioning) this.instance).level_ = value;

                return this;
            }

            /**
             * Any float is accepted. 0.0F and -0.0F are both left out of the bytes.
             */
            public final Builder setRadius(float value) {
                this.copyOnWrite();
                ((Positioning) this.instance).radius_ = value;

                return this;
            }

            /**
             * Storing false makes field 4 absent on the wire, the same as never setting it.
             */
            public final Builder setConverged(boolean value) {
                this.copyOnWrite();
                ((Positioning) this.instance).converged_ = value;

                return this;
            }
        }
    }

    /**
     * Has no getters of its own beyond MessageLiteOrBuilder.
     */
    public interface PositioningOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * A location from the platform's fused provider, in degrees and metres.
     */
    public static final class OutdoorLocation
            extends GeneratedMessageLite<OutdoorLocation, OutdoorLocation.Builder>
            implements OutdoorLocationOrBuilder {
        /**
         * Frozen empty OutdoorLocation, whose four floats are all 0.0F.
         */
        private static final OutdoorLocation defaultInstance;
        private static volatile Parser<OutdoorLocation> parser;
        /**
         * Stored as 32-bit floats, which carry about seven significant digits. Near 40 degrees,
         * for example, neighbouring floats lie about 0.0000038 degrees apart, which is roughly 0.4
         * m of latitude.
         */
        private float latitude_;
        private float longitude_;
        /**
         * Field 3. As with the other floats, 0.0F is treated as unset.
         */
        private float accuracy_;
        /**
         * Field 4. A bearing of exactly 0.0F is not written and reads back as 0.0F.
         */
        private float bearing_;

        private OutdoorLocation() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static OutdoorLocation getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<OutdoorLocation> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new OutdoorLocation();
            defaultInstance.makeImmutable();
        }

        /**
         * Same library dispatch as the other messages, for four float fields.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new OutdoorLocation();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    OutdoorLocation other = (OutdoorLocation) second;
                    // Presence is "not 0.0F", so merging another location whose latitude is 0.0F
                    // keeps this latitude.
                    latitude_ = visitor.visitFloat(latitude_ != 0.0F, latitude_, other.latitude_ != 0.0F, other.latitude_);
                    longitude_ = visitor.visitFloat(longitude_ != 0.0F, longitude_, other.longitude_ != 0.0F, other.longitude_);
                    accuracy_ = visitor.visitFloat(accuracy_ != 0.0F, accuracy_, other.accuracy_ != 0.0F, other.accuracy_);
                    bearing_ = visitor.visitFloat(bearing_ != 0.0F, bearing_, other.bearing_ != 0.0F, other.bearing_);

                    return this;
                case MERGE_FROM_STREAM:
                    // This reader takes no extension registry, because no field holds a nested
                    // message.
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 13:
                                    // Tag 13 is field 1 with wire type 5 (fixed32). The tags 21,
                                    // 29 and 37 below are fields 2, 3 and 4 of the same type.
                                    latitude_ = input.readFloat();
                                    continue;
                                case 21:
                                    longitude_ = input.readFloat();
                                    continue;
                                case 29:
                                    accuracy_ = input.readFloat();
                                    continue;
                                case 37:
                                    bearing_ = input.readFloat();
                                    continue;
                                default:
                                    // Unknown fields are discarded, and an end-group tag ends the
                                    // loop.
                                    if (input.skipField(tag)) {

                                        continue;
                                    }

                                    done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The partly read OutdoorLocation is attached to the wrapped parse
                            // error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:

                    break;
                case GET_PARSER:
                    // Lazy parser creation as in the other messages, locking on
                    // OutdoorLocation.class.
                    if (parser == null) {
                        synchronized (OutdoorLocation.class) {

                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }

                    return parser;
                default:

                    throw new UnsupportedOperationException();
            }

            return defaultInstance;
        }

        /**
         * Each set float costs 1 tag byte plus 4 bytes. All four set give 20, and the branch in
         * Response adds 2 more for its tag and length.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (latitude_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(1, latitude_);
                }

                if (longitude_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(2, longitude_);
                }

                if (accuracy_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(3, accuracy_);
                }

                if (bearing_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(4, bearing_);
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Writes the fields in field-number order. What is written here and what
         * getSerializedSize counts must stay the same.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (latitude_ != 0.0F) {
                output.writeFloat(1, latitude_);
            }

            if (longitude_ != 0.0F) {
                output.writeFloat(2, longitude_);
            }

            if (accuracy_ != 0.0F) {
                output.writeFloat(3, accuracy_);
            }

            if (bearing_ != 0.0F) {
                output.writeFloat(4, bearing_);
            }
        }

        /**
         * Each setter copies the instance first and accepts any float. 0.0F leaves that field out
         * of the bytes.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<OutdoorLocation, Builder>
                implements OutdoorLocationOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setLatitude(float value) {
                this.copyOnWrite();
                ((OutdoorLocation) this.instance).latitude_ = value;

                return this;
            }

            public final Builder setLongitude(float value) {
                this.copyOnWrite();
                ((OutdoorLocation) this.instance).longitude_ = value;

                return this;
            }

            public final Builder setAccuracy(float value) {
                this.copyOnWrite();
                ((OutdoorLocation) this.instance).accuracy_ = value;

                return this;
            }

            public final Builder setBearing(float value) {
                this.copyOnWrite();
                ((OutdoorLocation) this.instance).bearing_ = value;

                return this;
            }
        }
    }

    /**
     * Has no getters of its own beyond MessageLiteOrBuilder.
     */
    public interface OutdoorLocationOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * The user is not in the building. It has no fields.
     */
    public static final class OutOfBuilding
            extends GeneratedMessageLite<OutOfBuilding, OutOfBuilding.Builder>
            implements OutOfBuildingOrBuilder {
        /**
         * Frozen empty OutOfBuilding. Every OutOfBuilding is equal to it, since it has no fields.
         */
        private static final OutOfBuilding defaultInstance;
        private static volatile Parser<OutOfBuilding> parser;

        private OutOfBuilding() {
        }

        public static OutOfBuilding getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<OutOfBuilding> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new OutOfBuilding();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new OutOfBuilding();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                // With no fields there is nothing to merge or compare. Any two OutOfBuilding
                // messages are equal.
                case VISIT:

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    // Only skips whatever fields arrive, and stops at the end of input or at an
                    // end-group tag.
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default:
                                    if (input.skipField(tag)) {

                                        continue;
                                    }

                                    done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The empty message is still attached to the wrapped parse error.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:

                    break;
                case GET_PARSER:
                    // Lazy parser creation, locking on OutOfBuilding.class.
                    if (parser == null) {
                        synchronized (OutOfBuilding.class) {

                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }

                    return parser;
                default:

                    throw new UnsupportedOperationException();
            }

            return defaultInstance;
        }

        /**
         * Always 0. Inside Response the branch still costs 2 bytes, one for tag 90 and one for the
         * zero length, and that is what marks it as set.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Writes nothing; the enclosing Response's tag and zero length carry the whole meaning.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
        }

        /**
         * Has no setters. The only use of it is building an empty OutOfBuilding.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<OutOfBuilding, Builder>
                implements OutOfBuildingOrBuilder {
            private Builder() {
                super(defaultInstance);
            }
        }
    }

    /**
     * Has no getters of its own beyond MessageLiteOrBuilder.
     */
    public interface OutOfBuildingOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * The server cannot tell the position yet. It has no fields.
     */
    public static final class Unknown
            extends GeneratedMessageLite<Unknown, Unknown.Builder>
            implements UnknownOrBuilder {
        /**
         * Frozen empty Unknown, shared by every Unknown branch read from the wire.
         */
        private static final Unknown defaultInstance;
        private static volatile Parser<Unknown> parser;

        private Unknown() {
        }

        public static Unknown getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Unknown> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new Unknown();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Unknown();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:

                    // No fields, so merging does nothing and any two Unknown messages compare
                    // equal.
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            // Reads tags only to skip them, until the end of input or an end-group
                            // tag.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default:
                                    if (input.skipField(tag)) {

                                        continue;
                                    }

                                    done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:

                    break;
                case GET_PARSER:
                    // Lazy parser creation, locking on Unknown.class.
                    if (parser == null) {
                        synchronized (Unknown.class) {

                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }

                    return parser;
                default:

                    throw new UnsupportedOperationException();
            }

            return defaultInstance;
        }

        /**
         * Always 0, so as branch 12 of Response it costs exactly 2 bytes: tag 98 and a zero
         * length.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Writes nothing, because the message has no fields.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
        }

        /**
         * Has no setters, only an empty build.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<Unknown, Builder>
                implements UnknownOrBuilder {
            private Builder() {
                super(defaultInstance);
            }
        }
    }

    /**
     * Has no getters of its own beyond MessageLiteOrBuilder.
     */
    public interface UnknownOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * The server could not use the data it got. It has no fields.
     */
    public static final class Invalid
            extends GeneratedMessageLite<Invalid, Invalid.Builder>
            implements InvalidOrBuilder {
        /**
         * Frozen empty Invalid, used for branch 13 of Response.
         */
        private static final Invalid defaultInstance;
        private static volatile Parser<Invalid> parser;

        private Invalid() {
        }

        public static Invalid getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Invalid> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new Invalid();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Invalid();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:

                    // No fields, so merging does nothing and any two Invalid messages compare
                    // equal.
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            // Skips every field until the end of input or an end-group tag.
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                default:
                                    if (input.skipField(tag)) {

                                        continue;
                                    }

                                    done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                case GET_DEFAULT_INSTANCE:

                    break;
                case GET_PARSER:
                    // Lazy parser creation, locking on Invalid.class.
                    if (parser == null) {
                        synchronized (Invalid.class) {

                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }

                    return parser;
                default:

                    throw new UnsupportedOperationException();
            }

            return defaultInstance;
        }

        /**
         * Always 0, so as branch 13 of Response it costs 2 bytes: tag 106 and a zero length.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Writes nothing, because the message has no fields.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<Invalid, Builder>
                implements InvalidOrBuilder {
            private Builder() {
                super(defaultInstance);
            }
        }
    }

    /**
     * Has no getters of its own beyond MessageLiteOrBuilder.
     */
    public interface InvalidOrBuilder
            extends MessageLiteOrBuilder {
    }
}
