/*
 * Defines the protobuf-lite messages the device sends: one envelope, ZaltarenMessage, whose oneof
 * carries a Config, Ping, Disconnect, InitPositioned, Set, Reset, Status, LocationRequest or
 * BatterySaver, with an optional GroundTruth beside it. Every class follows one pattern: a private
 * constructor, a frozen default instance made in a static block, a Builder that copies on write,
 * and a dynamicMethod switch through which GeneratedMessageLite asks for new instances, merging,
 * stream parsing and the parser. getSerializedSize and writeTo walk the same fields in
 * field-number order and skip defaults, so they must change together. Parsing reads tags until 0
 * and skips numbers it does not know.
 */
package es.zaltaren.sdk.v1.messages;

import com.google.protobuf.AbstractMessageLite;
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
import java.io.InputStream;
import java.util.List;

/**
 * Messages the device sends to a positioning server, each with a frozen default instance, a
 * builder and a lazily created parser. Scalars at their default value (0, false, empty) are
 * not written, and a reader sees the default again.
 */
public final class Messages {

    /**
     * The envelope of everything the device sends to a positioning server. The header (mac,
     * timestamp, timestampSession) uses the same field numbers as DebugIndoorOutdoor. Exactly one
     * branch of the submessage oneof is carried; gt travels outside the oneof, next to a SET.
     */
    public static final class ZaltarenMessage
            extends GeneratedMessageLite<ZaltarenMessage, ZaltarenMessage.Builder>
            implements ZaltarenMessageOrBuilder {
        /**
         * Built once in the static block and frozen; every Builder starts from it, the parser
         * creates new messages through it, and getters of an unset branch return the matching
         * class's own default instead.
         */
        private static final ZaltarenMessage defaultInstance;
        /**
         * Created on the first GET_PARSER request; volatile so a thread that sees it non-null also
         * sees the parser fully constructed.
         */
        private static volatile Parser<ZaltarenMessage> parser;
        /**
         * Oneof state: submessageCase_ holds the field number of the branch that is set, or 0, and
         * submessage_ holds that branch's message. The two are always changed together.
         */
        private int submessageCase_ = 0;
        /**
         * Typed as Object because it holds whichever branch message is set; getters and writers
         * cast it only after checking submessageCase_, so a wrong cast cannot happen while the two
         * stay in step.
         */
        private Object submessage_;
        /**
         * Field 1, written as an unsigned varint: a value below 128 costs 2 bytes with its tag,
         * and a negative long takes the full 10 varint bytes plus the tag.
         */
        private long mac_;
        private long timestamp_;
        /**
         * Field 3, kept separate from timestamp_ and handled exactly the same way on the wire and
         * on merge.
         */
        private long timestampSession_;
        /**
         * Written as an unsigned varint, so a negative id costs 10 bytes.
         */
        private long buildingId_;
        /**
         * Field 5, read and written as a signed int64, unlike the unsigned header fields; a
         * negative value still costs 10 varint bytes because int64 is not zigzag encoded.
         */
        private long identifier_;
        /**
         * Holds the raw enum number rather than the enum, so a number this build does not know
         * survives a parse and is written back unchanged.
         */
        private int provider_;
        /**
         * Null means absent. The field sits outside the oneof, so setting it never clears the
         * branch, and it is written as field 7 whenever it is non-null.
         */
        private GroundTruth gt_;

        /**
         * Private: instances come only from the static block, NEW_MUTABLE_INSTANCE and the
         * Builder, so every message passes through the same construction path.
         */
        private ZaltarenMessage() {
        }

        public static Builder newBuilder() {

            // toBuilder on the frozen default gives a Builder with its own mutable instance, so
            // builders from separate calls never share state.
            return defaultInstance.toBuilder();
        }

        public static ZaltarenMessage getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<ZaltarenMessage> parser() {

            // The same object GET_PARSER hands out; it is created lazily on the first call and
            // then reused by every caller.
            return defaultInstance.getParserForType();
        }

        public static ZaltarenMessage parseFrom(byte[] data)
                throws InvalidProtocolBufferException {

            // Throws InvalidProtocolBufferException for truncated or malformed bytes; an empty
            // array parses to a message with every field at its default and no branch set.
            return GeneratedMessageLite.parseFrom(defaultInstance, data);
        }

        /**
         * Reads the whole stream as one message.
         */
        public static ZaltarenMessage parseFrom(InputStream input)
                throws IOException {

            // Bytes of a following message in the same stream would be read as more fields of this
            // one, since nothing marks where a message ends.
            return GeneratedMessageLite.parseFrom(defaultInstance, input);
        }

        /**
         * Names the branch of the submessage oneof that is set. The number of each constant is
         * the field number of its branch, and 0 means no branch is set.
         */
        public enum SubmessageCase
                implements Internal.EnumLite {
            /**
             * Constants follow field order; the numbers 10 to 18 are the same field numbers the
             * case field stores, the parser assigns and writeTo uses.
             */
            CONFIG(10),
            PING(11),
            DISCONNECT(12),
            INIT(13),
            SET(14),
            RESET(15),
            STATUS(16),
            LOCATIONREQUEST(17),
            BATTERYSAVER(18),
            /**
             * Matches a case field of 0, the value before any branch setter or parsed branch
             * record has run.
             */
            SUBMESSAGE_NOT_SET(0);

            private final int value;

            SubmessageCase(int value) {
                this.value = value;
            }

            /**
             * Returns null for a number that is not a branch of the oneof.
             */
            public static SubmessageCase forNumber(int number) {
                // Maps a stored case number back to its constant: 14 gives SET, while 19 or -1
                // give null.
                switch (number) {
                    case 10:
                        return CONFIG;
                    case 11:
                        return PING;
                    case 12:
                        return DISCONNECT;
                    case 13:
                        return INIT;
                    case 14:
                        return SET;
                    case 15:
                        return RESET;
                    case 16:
                        return STATUS;
                    case 17:
                        return LOCATIONREQUEST;
                    case 18:
                        return BATTERYSAVER;
                    case 0:
                        return SUBMESSAGE_NOT_SET;
                    default:
                        return null;
                }
            }

            /**
             * Gives the field number of the branch, or 0 for SUBMESSAGE_NOT_SET, the inverse of
             * forNumber.
             */
            public final int getNumber() {
                return this.value;
            }
        }

        public final SubmessageCase getSubmessageCase() {

            // The case field only ever holds 0 or 10 to 18, as every writer of submessageCase_
            // shows, so this does not return null for a message of this class.
            return SubmessageCase.forNumber(submessageCase_);
        }

        public final long getTimestamp() {

            // Returns 0 both when the timestamp was never set and when it was set to 0, since
            // plain scalars carry no presence.
            return timestamp_;
        }

        /**
         * A number this build does not know reads as UNRECOGNIZED.
         */
        public final Messages2.ProcessingMode getProvider() {
            // provider_ keeps whatever number arrived, so an unknown one is mapped here instead of
            // at parse time; the raw number stays in the field for re-serialization.
            Messages2.ProcessingMode result = Messages2.ProcessingMode.forNumber(provider_);

            return result == null ? Messages2.ProcessingMode.UNRECOGNIZED : result;
        }

        public final Set getSet() {
            // Checks the case before casting, so calling it while another branch is set returns an
            // empty Set rather than throwing; getSubmessageCase tells those two situations apart.
            if (submessageCase_ == 14) {

                return (Set) submessage_;
            }

            return Set.getDefaultInstance();
        }

        public final InitPositioned getInit() {
            // Same guard as getSet; with the SET branch chosen, this returns InitPositioned's
            // default, whose getters all give 0.
            return submessageCase_ == 13 ? (InitPositioned) submessage_ : InitPositioned.getDefaultInstance();
        }

        public final long getBuildingId() {
            return buildingId_;
        }

        /**
         * Stores only the number, so getProvider recomputes the constant on each call; null throws
         * before the field changes.
         */
        private void setProvider(Messages2.ProcessingMode value) {
            if (value == null) {
                throw new NullPointerException();
            }
            provider_ = value.getNumber();
        }

        /**
         * Replaces any earlier ground truth outright; merging two ground truths happens only
         * through parsing or the merge visitor.
         */
        private void setGt(GroundTruth value) {
            if (value == null) {
                throw new NullPointerException();
            }
            gt_ = value;
        }

        private void setConfig(Config value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Assigning submessage_ first and the case second leaves them matched once the method
            // returns; a Ping set afterwards replaces this Config, and getSubmessageCase then
            // gives PING.
            submessage_ = value;
            submessageCase_ = 10;
        }

        private void setPing(Ping value) {
            if (value == null) {
                throw new NullPointerException();
            }
            submessage_ = value;
            submessageCase_ = 11;
        }

        private void setDisconnect(Disconnect value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Disconnect has no fields, so the branch's presence is all it carries; the case alone
            // decides that it gets written.
            submessage_ = value;
            submessageCase_ = 12;
        }

        private void setInit(InitPositioned value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // After this, getInit returns this value and getSet falls back to the default Set,
            // because the Set reference is gone.
            submessage_ = value;
            submessageCase_ = 13;
        }

        private void setSet(Set value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Replacing the branch drops the message held before, for example a Config set
            // earlier, since only one object is kept in submessage_.
            submessage_ = value;
            submessageCase_ = 14;
        }

        private void setReset(Reset value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Reset is field-less too, so its case number is the whole message; it costs 2 bytes
            // on the wire, tag 122 and a zero length.
            submessage_ = value;
            submessageCase_ = 15;
        }

        private void setStatus(Status value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Status uses field 16, the first branch whose tag, 130, needs two bytes on the wire.
            submessage_ = value;
            submessageCase_ = 16;
        }

        private void setLocationRequest(LocationRequest value) {
            if (value == null) {
                throw new NullPointerException();
            }
            submessage_ = value;
            submessageCase_ = 17;
        }

        private void setBatterySaver(BatterySaver value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // BatterySaver is the highest branch, field 18; its tag 146 also takes two bytes.
            submessage_ = value;
            submessageCase_ = 18;
        }

        static {
            // Runs at class load, so defaultInstance exists before any static method can reach it.
            defaultInstance = new ZaltarenMessage();
            // Runs the MAKE_IMMUTABLE hook on the shared instance; for classes with repeated
            // fields that freezes their lists, so the shared default cannot be changed through
            // them.
            defaultInstance.makeImmutable();
        }

        /**
         * GeneratedMessageLite calls this hook with one MethodToInvoke at a time; the meaning of
         * first and second depends on it: the visitor and the other message for VISIT, the stream
         * and the extension registry for MERGE_FROM_STREAM.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    // A blank instance with every field at its default and no branch, which the
                    // parser and builders then fill.
                    return new ZaltarenMessage();
                case IS_INITIALIZED:

                    // Any non-null answer means initialized; the class has no required fields, so
                    // it never answers null.
                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    // Nothing to freeze, as this class has no repeated fields.
                    return null;
                case NEW_BUILDER:

                    // The Builder constructor makes its own mutable instance from defaultInstance.
                    return new Builder();
                case VISIT:
                    // The same visitor drives merging, equality and hash code; for merging, this
                    // is the target and other the source.
                    Visitor visitor = (Visitor) first;
                    ZaltarenMessage other = (ZaltarenMessage) second;
                    // Each presence flag is value != 0; merging takes the other value only when it
                    // is non-zero, so a source mac of 0 never clears a non-zero one here.
                    mac_ = visitor.visitLong(mac_ != 0L, mac_, other.mac_ != 0L, other.mac_);
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_, other.timestamp_ != 0L, other.timestamp_);
                    timestampSession_ = visitor.visitLong(timestampSession_ != 0L, timestampSession_, other.timestampSession_ != 0L, other.timestampSession_);
                    buildingId_ = visitor.visitLong(buildingId_ != 0L, buildingId_, other.buildingId_ != 0L, other.buildingId_);
                    identifier_ = visitor.visitLong(identifier_ != 0L, identifier_, other.identifier_ != 0L, other.identifier_);
                    provider_ = visitor.visitInt(provider_ != 0, provider_, other.provider_ != 0, other.provider_);
                    // visitMessage merges two non-null ground truths field by field; if only one
                    // side is set, merging keeps that one.
                    gt_ = (GroundTruth) visitor.visitMessage(gt_, other.gt_);
                    // Only the branch that is set in the other message is visited. Its number is also
                    // this oneof's case, so when both messages have the same branch it is merged, and
                    // otherwise the other message's branch replaces this one.
                    switch (other.submessageCase_) {
                        case 10:
                            submessage_ = visitor.visitOneofMessage(submessageCase_ == 10, submessage_, other.submessage_);
                            break;
                        case 11:
                            submessage_ = visitor.visitOneofMessage(submessageCase_ == 11, submessage_, other.submessage_);
                            break;
                        case 12:
                            submessage_ = visitor.visitOneofMessage(submessageCase_ == 12, submessage_, other.submessage_);
                            break;
                        case 13:
                            submessage_ = visitor.visitOneofMessage(submessageCase_ == 13, submessage_, other.submessage_);
                            break;
                        case 14:
                            submessage_ = visitor.visitOneofMessage(submessageCase_ == 14, submessage_, other.submessage_);
                            break;
                        case 15:
                            submessage_ = visitor.visitOneofMessage(submessageCase_ == 15, submessage_, other.submessage_);
                            break;
                        case 16:
                            submessage_ = visitor.visitOneofMessage(submessageCase_ == 16, submessage_, other.submessage_);
                            break;
                        case 17:
                            submessage_ = visitor.visitOneofMessage(submessageCase_ == 17, submessage_, other.submessage_);
                            break;
                        case 18:
                            submessage_ = visitor.visitOneofMessage(submessageCase_ == 18, submessage_, other.submessage_);
                            break;
                        case 0:
                            visitor.visitOneofNotSet(submessageCase_ != 0);
                            break;
                        default:
                            break;
                    }
                    // The case is copied only when merging, not for other visitors such as an equality
                    // check or the hash code.
                    if (visitor == MergeFromVisitor.INSTANCE && other.submessageCase_ != 0) {
                        submessageCase_ = other.submessageCase_;
                    }

                    // Returns this, the message the visitor has just merged into or compared.
                    return this;
                case MERGE_FROM_STREAM:
                    // Reads fields one at a time until the end of the input; a repeated scalar tag
                    // overwrites, so the last value on the wire wins.
                    CodedInputStream input = (CodedInputStream) first;
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) second;
                    boolean done = false;

                    while (!done) {
                        try {
                            // A tag is (field number << 3) | wire type, and readTag returns 0 at
                            // the end of the input.
                            int tag = input.readTag();
                            switch (tag) {
                                // 0 is never a valid tag, so it only marks the end; the loop stops
                                // and control falls through the GET_DEFAULT_INSTANCE case to the
                                // final return.
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is (1 << 3) | 0: field 1 with wire type 0, a varint.
                                case 8:
                                    mac_ = input.readUInt64();
                                    continue;
                                // Tag 16 is field 2, a varint.
                                case 16:
                                    timestamp_ = input.readUInt64();
                                    continue;
                                // Tag 24 is field 3, a varint.
                                case 24:
                                    timestampSession_ = input.readUInt64();
                                    continue;
                                // Tag 32 is field 4; readUInt64 fills all 64 bits, so values above
                                // Long.MAX_VALUE show up as negative longs.
                                case 32:
                                    buildingId_ = input.readUInt64();
                                    continue;
                                // Tag 40 is field 5, read as a signed int64 to match writeInt64 in
                                // writeTo.
                                case 40:
                                    identifier_ = input.readInt64();
                                    continue;
                                // Tag 48 is field 6; readEnum returns the raw number without
                                // checking it against ProcessingMode.
                                case 48:
                                    provider_ = input.readEnum();
                                    continue;
                                // Tag 58 is (7 << 3) | 2: field 7, length-delimited. A second
                                // ground truth in the same stream is merged into the first, so
                                // fields set only in the first survive.
                                case 58:
                                    GroundTruth.Builder gtBuilder = gt_ != null ? gt_.toBuilder() : null;
                                    gt_ = (GroundTruth) input.readMessage(GroundTruth.parser(), extensionRegistry);
                                    if (gtBuilder != null) {
                                        gtBuilder.mergeFrom(gt_);
                                        gt_ = (GroundTruth) gtBuilder.buildPartial();
                                    }

                                    continue;
                                case 82:
                                    // A branch that arrives again is merged into the one already read. A
                                    // different branch replaces it, since only the last one on the wire counts.
                                    Config.Builder configBuilder = null;
                                    if (submessageCase_ == 10) {
                                        configBuilder = ((Config) submessage_).toBuilder();
                                    }
                                    // readMessage parses only the length-prefixed bytes of this
                                    // record into a new Config, then returns to the envelope's
                                    // fields.
                                    submessage_ = input.readMessage(Config.parser(), extensionRegistry);
                                    if (configBuilder != null) {
                                        configBuilder.mergeFrom((Config) submessage_);
                                        submessage_ = configBuilder.buildPartial();
                                    }
                                    // Assigned only after readMessage returns; if the read throws,
                                    // submessage_ and the case both still describe the earlier
                                    // branch.
                                    submessageCase_ = 10;
                                    continue;
                                // Tag 90 is field 11, length-delimited; Ping has no fields, so
                                // merging two records still leaves one empty Ping.
                                case 90:
                                    Ping.Builder pingBuilder = null;
                                    if (submessageCase_ == 11) {
                                        pingBuilder = ((Ping) submessage_).toBuilder();
                                    }
                                    submessage_ = input.readMessage(Ping.parser(), extensionRegistry);
                                    if (pingBuilder != null) {
                                        pingBuilder.mergeFrom((Ping) submessage_);
                                        submessage_ = pingBuilder.buildPartial();
                                    }
                                    submessageCase_ = 11;
                                    continue;
                                // Tag 98 is field 12, the Disconnect branch, which is equally
                                // empty.
                                case 98:
                                    Disconnect.Builder disconnectBuilder = null;
                                    if (submessageCase_ == 12) {
                                        disconnectBuilder = ((Disconnect) submessage_).toBuilder();
                                    }
                                    submessage_ = input.readMessage(Disconnect.parser(), extensionRegistry);
                                    if (disconnectBuilder != null) {
                                        disconnectBuilder.mergeFrom((Disconnect) submessage_);
                                        submessage_ = disconnectBuilder.buildPartial();
                                    }
                                    submessageCase_ = 12;
                                    continue;
                                // Tag 106 is field 13; a second InitPositioned merges scalar by
                                // scalar, and a zero in the later record keeps the earlier value.
                                case 106:
                                    InitPositioned.Builder initBuilder = null;
                                    if (submessageCase_ == 13) {
                                        initBuilder = ((InitPositioned) submessage_).toBuilder();
                                    }
                                    submessage_ = input.readMessage(InitPositioned.parser(), extensionRegistry);
                                    if (initBuilder != null) {
                                        initBuilder.mergeFrom((InitPositioned) submessage_);
                                        submessage_ = initBuilder.buildPartial();
                                    }
                                    submessageCase_ = 13;
                                    continue;
                                // Tag 114 is field 14, the Set branch; merging two Sets merges
                                // each of their parts in turn.
                                case 114:
                                    Set.Builder setBuilder = null;
                                    if (submessageCase_ == 14) {
                                        setBuilder = ((Set) submessage_).toBuilder();
                                    }
                                    submessage_ = input.readMessage(Set.parser(), extensionRegistry);
                                    if (setBuilder != null) {
                                        setBuilder.mergeFrom((Set) submessage_);
                                        submessage_ = setBuilder.buildPartial();
                                    }
                                    submessageCase_ = 14;
                                    continue;
                                // Tag 122 is field 15, the Reset branch.
                                case 122:
                                    Reset.Builder resetBuilder = null;
                                    if (submessageCase_ == 15) {
                                        resetBuilder = ((Reset) submessage_).toBuilder();
                                    }
                                    submessage_ = input.readMessage(Reset.parser(), extensionRegistry);
                                    if (resetBuilder != null) {
                                        resetBuilder.mergeFrom((Reset) submessage_);
                                        submessage_ = resetBuilder.buildPartial();
                                    }
                                    submessageCase_ = 15;
                                    continue;
                                // Tag 130 is (16 << 3) | 2; it no longer fits in 7 bits, so it
                                // takes two varint bytes, as do the tags of fields 17 and 18.
                                case 130:
                                    Status.Builder statusBuilder = null;
                                    if (submessageCase_ == 16) {
                                        statusBuilder = ((Status) submessage_).toBuilder();
                                    }
                                    submessage_ = input.readMessage(Status.parser(), extensionRegistry);
                                    if (statusBuilder != null) {
                                        statusBuilder.mergeFrom((Status) submessage_);
                                        submessage_ = statusBuilder.buildPartial();
                                    }
                                    submessageCase_ = 16;
                                    continue;
                                // Tag 138 is field 17, the LocationRequest branch; merging appends
                                // repeated entries, so features from both records are kept.
                                case 138:
                                    LocationRequest.Builder locationRequestBuilder = null;
                                    if (submessageCase_ == 17) {
                                        locationRequestBuilder = ((LocationRequest) submessage_).toBuilder();
                                    }
                                    submessage_ = input.readMessage(LocationRequest.parser(), extensionRegistry);
                                    if (locationRequestBuilder != null) {
                                        locationRequestBuilder.mergeFrom((LocationRequest) submessage_);
                                        submessage_ = locationRequestBuilder.buildPartial();
                                    }
                                    submessageCase_ = 17;
                                    continue;
                                // Tag 146 is field 18, the BatterySaver branch.
                                case 146:
                                    BatterySaver.Builder batterySaverBuilder = null;
                                    if (submessageCase_ == 18) {
                                        batterySaverBuilder = ((BatterySaver) submessage_).toBuilder();
                                    }
                                    submessage_ = input.readMessage(BatterySaver.parser(), extensionRegistry);
                                    if (batterySaverBuilder != null) {
                                        batterySaverBuilder.mergeFrom((BatterySaver) submessage_);
                                        submessage_ = batterySaverBuilder.buildPartial();
                                    }
                                    submessageCase_ = 18;
                                    continue;
                                default:
                                    // skipField consumes an unknown field according to its wire
                                    // type and returns true; it returns false on an end-group tag,
                                    // which ends the loop. The skipped bytes are dropped, so they
                                    // are not written back.
                                    if (input.skipField(tag)) {

                                        continue;
                                    }

                                    done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod cannot throw checked exceptions, so the parse error is
                            // wrapped, with the partly filled message attached to it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // An I/O failure becomes an InvalidProtocolBufferException first, so
                            // callers find one exception type inside the wrapper.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                // Reached by a GET_DEFAULT_INSTANCE request or by fall-through from
                // MERGE_FROM_STREAM; both end at the final return.
                case GET_DEFAULT_INSTANCE:

                    break;
                case GET_PARSER:
                    // Double-checked locking: the unlocked read is the fast path, and the second
                    // check under the class lock stops two threads from each creating a parser.
                    if (parser == null) {
                        synchronized (ZaltarenMessage.class) {

                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }

                    return parser;
                default:

                    // Any MethodToInvoke not listed here is not supported by this class.
                    throw new UnsupportedOperationException();
            }

            // The answer for GET_DEFAULT_INSTANCE; after MERGE_FROM_STREAM the same value comes
            // back, while the parsed data lives in this instance, changed in place.
            return defaultInstance;
        }

        public final int getSerializedSize() {
            // memoizedSerializedSize is -1 until the first computation; a built message does not
            // change, so the cached total stays valid.
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (mac_ != 0L) {
                    // computeUInt64Size adds the 1-byte tag to the varint length: a mac of 300
                    // gives 1 + 2 = 3 bytes.
                    total += CodedOutputStream.computeUInt64Size(1, mac_);
                }

                if (timestamp_ != 0L) {
                    total += CodedOutputStream.computeUInt64Size(2, timestamp_);
                }

                if (timestampSession_ != 0L) {
                    total += CodedOutputStream.computeUInt64Size(3, timestampSession_);
                }

                if (buildingId_ != 0L) {
                    // A building id of 5000 needs a 2-byte varint, so the field costs 3 bytes with
                    // its tag.
                    total += CodedOutputStream.computeUInt64Size(4, buildingId_);
                }

                if (identifier_ != 0L) {
                    // Uses the signed int64 size to match writeInt64; an identifier of -1 gives 1
                    // + 10 = 11 bytes.
                    total += CodedOutputStream.computeInt64Size(5, identifier_);
                }

                if (provider_ != Messages2.ProcessingMode.UNKNOWN.getNumber()) {
                    // Compared with UNKNOWN's number rather than a literal, the same default test
                    // writeTo uses.
                    total += CodedOutputStream.computeEnumSize(6, provider_);
                }

                if (gt_ != null) {
                    // computeMessageSize counts tag, length prefix and body, so even an all-zero
                    // GroundTruth costs 2 bytes: presence rests on the reference, not on content.
                    total += CodedOutputStream.computeMessageSize(7, gt_);
                }

                if (submessageCase_ == 10) {
                    // At most one of these oneof checks can match, since submessageCase_ holds a
                    // single number.
                    total += CodedOutputStream.computeMessageSize(10, (Config) submessage_);
                }

                if (submessageCase_ == 11) {
                    total += CodedOutputStream.computeMessageSize(11, (Ping) submessage_);
                }

                if (submessageCase_ == 12) {
                    total += CodedOutputStream.computeMessageSize(12, (Disconnect) submessage_);
                }

                if (submessageCase_ == 13) {
                    total += CodedOutputStream.computeMessageSize(13, (InitPositioned) submessage_);
                }

                if (submessageCase_ == 14) {
                    total += CodedOutputStream.computeMessageSize(14, (Set) submessage_);
                }

                if (submessageCase_ == 15) {
                    total += CodedOutputStream.computeMessageSize(15, (Reset) submessage_);
                }

                if (submessageCase_ == 16) {
                    // Tags for fields 16 to 18 take two bytes, so an empty Status here costs 3
                    // bytes instead of the 2 an empty Reset costs.
                    total += CodedOutputStream.computeMessageSize(16, (Status) submessage_);
                }

                if (submessageCase_ == 17) {
                    total += CodedOutputStream.computeMessageSize(17, (LocationRequest) submessage_);
                }

                if (submessageCase_ == 18) {
                    total += CodedOutputStream.computeMessageSize(18, (BatterySaver) submessage_);
                }

                // Stored so later calls, including the length prefix an outer writer computes,
                // reuse it without walking the fields again.
                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Writes the fields in field-number order. What is written here and what
         * getSerializedSize counts must stay the same.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Each condition here mirrors one in getSerializedSize; a field written but not
            // counted would make an enclosing length prefix wrong and corrupt the stream for the
            // reader.
            if (mac_ != 0L) {
                output.writeUInt64(1, mac_);
            }

            if (timestamp_ != 0L) {
                output.writeUInt64(2, timestamp_);
            }

            if (timestampSession_ != 0L) {
                output.writeUInt64(3, timestampSession_);
            }

            if (buildingId_ != 0L) {
                output.writeUInt64(4, buildingId_);
            }

            if (identifier_ != 0L) {
                output.writeInt64(5, identifier_);
            }

            if (provider_ != Messages2.ProcessingMode.UNKNOWN.getNumber()) {
                output.writeEnum(6, provider_);
            }

            if (gt_ != null) {
                output.writeMessage(7, gt_);
            }

            // Only the branch named by submessageCase_ is written; any other branch object is no
            // longer held, so nothing else could be.
            if (submessageCase_ == 10) {
                output.writeMessage(10, (Config) submessage_);
            }

            if (submessageCase_ == 11) {
                output.writeMessage(11, (Ping) submessage_);
            }

            if (submessageCase_ == 12) {
                output.writeMessage(12, (Disconnect) submessage_);
            }

            if (submessageCase_ == 13) {
                output.writeMessage(13, (InitPositioned) submessage_);
            }

            if (submessageCase_ == 14) {
                output.writeMessage(14, (Set) submessage_);
            }

            if (submessageCase_ == 15) {
                output.writeMessage(15, (Reset) submessage_);
            }

            if (submessageCase_ == 16) {
                // The Status branch is field 16, so writeMessage emits the two-byte tag 130 before
                // the length.
                output.writeMessage(16, (Status) submessage_);
            }

            if (submessageCase_ == 17) {
                output.writeMessage(17, (LocationRequest) submessage_);
            }

            if (submessageCase_ == 18) {
                output.writeMessage(18, (BatterySaver) submessage_);
            }
        }

        /**
         * Each setter first calls copyOnWrite, then changes the builder's own instance; build
         * returns that instance and marks it built.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<ZaltarenMessage, Builder>
                implements ZaltarenMessageOrBuilder {
            private Builder() {
                // The base Builder constructor takes a fresh mutable instance from this default,
                // so the builder never writes into the shared default.
                super(defaultInstance);
            }

            public final Builder setMac(long value) {
                // copyOnWrite copies the instance if it has already been returned by build, so a
                // message built earlier keeps its values when the builder is reused.
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).mac_ = value;

                return this;
            }

            public final Builder setTimestamp(long value) {
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).timestamp_ = value;

                return this;
            }

            public final Builder setTimestampSession(long value) {
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).timestampSession_ = value;

                return this;
            }

            public final Builder setBuildingId(long value) {
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).buildingId_ = value;

                return this;
            }

            public final Builder setIdentifier(long value) {
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).identifier_ = value;

                return this;
            }

            public final Builder setProvider(Messages2.ProcessingMode value) {
                // Null throws NullPointerException after copyOnWrite has run, so the builder keeps
                // its earlier provider.
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).setProvider(value);

                return this;
            }

            public final Builder setGt(GroundTruth value) {
                // A null GroundTruth throws; a later call replaces the earlier ground truth
                // instead of merging into it.
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).setGt(value);

                return this;
            }

            /**
             * Setters that take a builder build it at call time. Later changes to that
             * builder are not reflected in this message.
             */
            public final Builder setConfig(Config.Builder value) {
                // value.build() runs before the message setter, so a null builder throws here; the
                // new branch replaces whichever one was set.
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).setConfig((Config) value.build());

                return this;
            }

            public final Builder setPing(Ping.Builder value) {
                // Ping.Builder has no setters, so any Ping builder gives the same empty branch.
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).setPing((Ping) value.build());

                return this;
            }

            public final Builder setDisconnect(Disconnect.Builder value) {
                // Like Ping, the Disconnect builder carries no fields; only the change of case
                // matters.
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).setDisconnect((Disconnect) value.build());

                return this;
            }

            public final Builder setInit(InitPositioned.Builder value) {
                // Setting the init branch drops a Set chosen earlier, so one message cannot carry
                // both a start pose and readings.
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).setInit((InitPositioned) value.build());

                return this;
            }

            public final Builder setSet(Set.Builder value) {
                // After this, getSet returns the built Set and getSubmessageCase returns SET.
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).setSet((Set) value.build());

                return this;
            }

            public final Builder setReset(Reset.Builder value) {
                // An empty Reset still marks the branch as set and costs 2 bytes on the wire.
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).setReset((Reset) value.build());

                return this;
            }

            public final Builder setStatus(Status.Builder value) {
                // Status holds a oneof of its own, so the built Status carries either a feature or
                // a battery level, not both.
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).setStatus((Status) value.build());

                return this;
            }

            public final Builder setLocationRequest(LocationRequest value) {
                // Takes a built LocationRequest rather than its builder; null throws from the
                // message setter.
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).setLocationRequest(value);

                return this;
            }

            public final Builder setBatterySaver(BatterySaver value) {
                // Also takes a built message; enabled false still sends the branch, as an empty
                // BatterySaver.
                this.copyOnWrite();
                ((ZaltarenMessage) this.instance).setBatterySaver(value);

                return this;
            }
        }
    }

    /**
     * Has no accessors of its own; it only ties ZaltarenMessage and its Builder to
     * MessageLiteOrBuilder.
     */
    public interface ZaltarenMessageOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * One package of sensor readings. Every part is optional: an unset part is left off the wire
     * and reads back as its default instance.
     */
    public static final class Set
            extends GeneratedMessageLite<Set, Set.Builder>
            implements SetOrBuilder {
        /**
         * Frozen shared instance with all eleven parts null; it is what the envelope's getSet
         * returns when no Set branch is present.
         */
        private static final Set defaultInstance;
        private static volatile Parser<Set> parser;
        /**
         * Field 1. Each of these eleven references is null when its part is absent; presence is
         * tested by null, never by content.
         */
        private PedometerReading pedometer_;
        private AltimeterReading altimeter_;
        /**
         * Field 3; ble_, field 4, has the same RadioReadingSet type, so Wi-Fi and BLE scans differ
         * only by field number.
         */
        private RadioReadingSet wifi_;
        private RadioReadingSet ble_;
        private CompassReading compass_;
        /**
         * Field 6; gnssLocation_, field 7, shares the Messages2.Snapshot type.
         */
        private Messages2.Snapshot coarseLocation_;
        private Messages2.Snapshot gnssLocation_;
        private Messages2.Batch gnssSatellites_;
        private VisualOdometryReading visualOdometry_;
        private BarometerReading barometer_;
        /**
         * Field 11, the same PathPositions type LocationRequest uses for its route delimiter
         * options.
         */
        private PathPositions pathPositions_;

        private Set() {
        }

        public static Builder newBuilder() {

            // A fresh Builder over its own mutable instance; parts not set stay null and are left
            // off the wire.
            return defaultInstance.toBuilder();
        }

        public static Set getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Set> parser() {

            return defaultInstance.getParserForType();
        }

        public final boolean hasCoarseLocation() {
            // Tells an unset part from one set to an empty Snapshot, which getCoarseLocation alone
            // cannot do.
            return coarseLocation_ != null;
        }

        public final boolean hasWifi() {
            // True even for a Wi-Fi part with no readings, since presence is the reference, not
            // the list.
            return wifi_ != null;
        }

        public final RadioReadingSet getWifi() {
            // Never null; an absent Wi-Fi part reads as the shared empty RadioReadingSet, whose
            // list is empty.
            return wifi_ == null ? RadioReadingSet.getDefaultInstance() : wifi_;
        }

        /**
         * Never returns null. An unset field reads as the shared default instance; use
         * hasCoarseLocation to test for presence.
         */
        public final Messages2.Snapshot getCoarseLocation() {

            return coarseLocation_ == null ? Messages2.Snapshot.getDefaultInstance() : coarseLocation_;
        }

        public final boolean hasGnssLocation() {

            return gnssLocation_ != null;
        }

        /**
         * Never returns null. An unset field reads as the shared default instance; use
         * hasGnssLocation to test for presence.
         */
        public final Messages2.Snapshot getGnssLocation() {

            return gnssLocation_ == null ? Messages2.Snapshot.getDefaultInstance() : gnssLocation_;
        }

        /**
         * Null throws NullPointerException before the field changes; the same holds for every
         * private setter of this class.
         */
        private void setPedometer(PedometerReading value) {
            if (value == null) {
                throw new NullPointerException();
            }
            pedometer_ = value;
        }

        private void setAltimeter(AltimeterReading value) {
            if (value == null) {
                throw new NullPointerException();
            }
            altimeter_ = value;
        }

        private void setWifi(RadioReadingSet value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // A later call replaces the Wi-Fi part outright; only parsing and the merge visitor
            // combine two parts.
            wifi_ = value;
        }

        private void setBle(RadioReadingSet value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ble_ = value;
        }

        private void setCompass(CompassReading value) {
            if (value == null) {
                throw new NullPointerException();
            }
            compass_ = value;
        }

        private void setGnssSatellites(Messages2.Batch value) {
            if (value == null) {
                throw new NullPointerException();
            }
            gnssSatellites_ = value;
        }

        private void setVisualOdometry(VisualOdometryReading value) {
            if (value == null) {
                throw new NullPointerException();
            }
            visualOdometry_ = value;
        }

        private void setBarometer(BarometerReading value) {
            if (value == null) {
                throw new NullPointerException();
            }
            barometer_ = value;
        }

        private void setPathPositions(PathPositions value) {
            if (value == null) {
                throw new NullPointerException();
            }
            pathPositions_ = value;
        }

        static {
            // Created at class load, so the static getters never see null.
            defaultInstance = new Set();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Set();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    // Nothing to freeze: Set has no repeated fields of its own, and lists inside
                    // its parts belong to those messages.
                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Set other = (Set) second;
                    // Under merging, visitMessage keeps the other side when this part is null and
                    // merges both when each is set; two pedometer readings merge float by float.
                    pedometer_ = (PedometerReading) visitor.visitMessage(pedometer_, other.pedometer_);
                    altimeter_ = (AltimeterReading) visitor.visitMessage(altimeter_, other.altimeter_);
                    wifi_ = (RadioReadingSet) visitor.visitMessage(wifi_, other.wifi_);
                    ble_ = (RadioReadingSet) visitor.visitMessage(ble_, other.ble_);
                    compass_ = (CompassReading) visitor.visitMessage(compass_, other.compass_);
                    coarseLocation_ = (Messages2.Snapshot) visitor.visitMessage(coarseLocation_, other.coarseLocation_);
                    gnssLocation_ = (Messages2.Snapshot) visitor.visitMessage(gnssLocation_, other.gnssLocation_);
                    gnssSatellites_ = (Messages2.Batch) visitor.visitMessage(gnssSatellites_, other.gnssSatellites_);
                    visualOdometry_ = (VisualOdometryReading) visitor.visitMessage(visualOdometry_, other.visualOdometry_);
                    barometer_ = (BarometerReading) visitor.visitMessage(barometer_, other.barometer_);
                    pathPositions_ = (PathPositions) visitor.visitMessage(pathPositions_, other.pathPositions_);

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
                                // Tag 10 is field 1, length-delimited. If a pedometer part was
                                // already read, the new one is merged into a copy of it rather
                                // than replacing it.
                                case 10:
                                    PedometerReading.Builder pedometerBuilder = pedometer_ != null ? pedometer_.toBuilder() : null;
                                    pedometer_ = (PedometerReading) input.readMessage(PedometerReading.parser(), extensionRegistry);
                                    if (pedometerBuilder != null) {
                                        pedometerBuilder.mergeFrom(pedometer_);
                                        pedometer_ = (PedometerReading) pedometerBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 18 is field 2, the altimeter part, merged the same way.
                                case 18:
                                    AltimeterReading.Builder altimeterBuilder = altimeter_ != null ? altimeter_.toBuilder() : null;
                                    altimeter_ = (AltimeterReading) input.readMessage(AltimeterReading.parser(), extensionRegistry);
                                    if (altimeterBuilder != null) {
                                        altimeterBuilder.mergeFrom(altimeter_);
                                        altimeter_ = (AltimeterReading) altimeterBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 26 is field 3; a second Wi-Fi part merges into the first,
                                // which appends its readings after the earlier ones.
                                case 26:
                                    RadioReadingSet.Builder wifiBuilder = wifi_ != null ? wifi_.toBuilder() : null;
                                    wifi_ = (RadioReadingSet) input.readMessage(RadioReadingSet.parser(), extensionRegistry);
                                    if (wifiBuilder != null) {
                                        wifiBuilder.mergeFrom(wifi_);
                                        wifi_ = (RadioReadingSet) wifiBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 34 is field 4, the BLE part, with the same append-on-merge
                                // behaviour as Wi-Fi.
                                case 34:
                                    RadioReadingSet.Builder bleBuilder = ble_ != null ? ble_.toBuilder() : null;
                                    ble_ = (RadioReadingSet) input.readMessage(RadioReadingSet.parser(), extensionRegistry);
                                    if (bleBuilder != null) {
                                        bleBuilder.mergeFrom(ble_);
                                        ble_ = (RadioReadingSet) bleBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 42 is field 5, the compass part.
                                case 42:
                                    CompassReading.Builder compassBuilder = compass_ != null ? compass_.toBuilder() : null;
                                    compass_ = (CompassReading) input.readMessage(CompassReading.parser(), extensionRegistry);
                                    if (compassBuilder != null) {
                                        compassBuilder.mergeFrom(compass_);
                                        compass_ = (CompassReading) compassBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 50 is field 6, the coarse location snapshot.
                                case 50:
                                    Messages2.Snapshot.Builder coarseLocationBuilder = coarseLocation_ != null ? coarseLocation_.toBuilder() : null;
                                    coarseLocation_ = (Messages2.Snapshot) input.readMessage(Messages2.Snapshot.parser(), extensionRegistry);
                                    if (coarseLocationBuilder != null) {
                                        coarseLocationBuilder.mergeFrom(coarseLocation_);
                                        coarseLocation_ = (Messages2.Snapshot) coarseLocationBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 58 is field 7, the GNSS location snapshot; tags are per
                                // class, so the same value means ground truth in ZaltarenMessage.
                                case 58:
                                    Messages2.Snapshot.Builder gnssLocationBuilder = gnssLocation_ != null ? gnssLocation_.toBuilder() : null;
                                    gnssLocation_ = (Messages2.Snapshot) input.readMessage(Messages2.Snapshot.parser(), extensionRegistry);
                                    if (gnssLocationBuilder != null) {
                                        gnssLocationBuilder.mergeFrom(gnssLocation_);
                                        gnssLocation_ = (Messages2.Snapshot) gnssLocationBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 66 is field 8, the satellite batch.
                                case 66:
                                    Messages2.Batch.Builder gnssSatellitesBuilder = gnssSatellites_ != null ? gnssSatellites_.toBuilder() : null;
                                    gnssSatellites_ = (Messages2.Batch) input.readMessage(Messages2.Batch.parser(), extensionRegistry);
                                    if (gnssSatellitesBuilder != null) {
                                        gnssSatellitesBuilder.mergeFrom(gnssSatellites_);
                                        gnssSatellites_ = (Messages2.Batch) gnssSatellitesBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 74 is field 9, the visual odometry part.
                                case 74:
                                    VisualOdometryReading.Builder visualOdometryBuilder = visualOdometry_ != null ? visualOdometry_.toBuilder() : null;
                                    visualOdometry_ = (VisualOdometryReading) input.readMessage(VisualOdometryReading.parser(), extensionRegistry);
                                    if (visualOdometryBuilder != null) {
                                        visualOdometryBuilder.mergeFrom(visualOdometry_);
                                        visualOdometry_ = (VisualOdometryReading) visualOdometryBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 82 is field 10, the barometer part.
                                case 82:
                                    BarometerReading.Builder barometerBuilder = barometer_ != null ? barometer_.toBuilder() : null;
                                    barometer_ = (BarometerReading) input.readMessage(BarometerReading.parser(), extensionRegistry);
                                    if (barometerBuilder != null) {
                                        barometerBuilder.mergeFrom(barometer_);
                                        barometer_ = (BarometerReading) barometerBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 90 is field 11, path positions, whose points list grows by
                                // appending when two records merge.
                                case 90:
                                    PathPositions.Builder pathPositionsBuilder = pathPositions_ != null ? pathPositions_.toBuilder() : null;
                                    pathPositions_ = (PathPositions) input.readMessage(PathPositions.parser(), extensionRegistry);
                                    if (pathPositionsBuilder != null) {
                                        pathPositionsBuilder.mergeFrom(pathPositions_);
                                        pathPositions_ = (PathPositions) pathPositionsBuilder.buildPartial();
                                    }

                                    continue;
                                default:
                                    // An unknown field, for example a field 12, is skipped and
                                    // lost on re-serialization.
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
                    // Same lazy, locked creation as in the other message classes.
                    if (parser == null) {
                        synchronized (Set.class) {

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

        public final int getSerializedSize() {
            // -1 means not computed yet; the cached value is reused because a built Set does not
            // change.
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // A pedometer with all four floats set adds 1 tag byte, 1 length byte and 4 × 5
                // body bytes: 22 bytes.
                if (pedometer_ != null) {
                    total += CodedOutputStream.computeMessageSize(1, pedometer_);
                }

                if (altimeter_ != null) {
                    total += CodedOutputStream.computeMessageSize(2, altimeter_);
                }

                // An empty Wi-Fi part still costs 2 bytes, tag and zero length, because presence
                // rests on the reference.
                if (wifi_ != null) {
                    total += CodedOutputStream.computeMessageSize(3, wifi_);
                }

                if (ble_ != null) {
                    total += CodedOutputStream.computeMessageSize(4, ble_);
                }

                if (compass_ != null) {
                    total += CodedOutputStream.computeMessageSize(5, compass_);
                }

                if (coarseLocation_ != null) {
                    total += CodedOutputStream.computeMessageSize(6, coarseLocation_);
                }

                if (gnssLocation_ != null) {
                    total += CodedOutputStream.computeMessageSize(7, gnssLocation_);
                }

                if (gnssSatellites_ != null) {
                    total += CodedOutputStream.computeMessageSize(8, gnssSatellites_);
                }

                if (visualOdometry_ != null) {
                    total += CodedOutputStream.computeMessageSize(9, visualOdometry_);
                }

                if (barometer_ != null) {
                    total += CodedOutputStream.computeMessageSize(10, barometer_);
                }

                if (pathPositions_ != null) {
                    total += CodedOutputStream.computeMessageSize(11, pathPositions_);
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
            if (pedometer_ != null) {
                output.writeMessage(1, pedometer_);
            }

            if (altimeter_ != null) {
                output.writeMessage(2, altimeter_);
            }

            if (wifi_ != null) {
                output.writeMessage(3, wifi_);
            }

            if (ble_ != null) {
                output.writeMessage(4, ble_);
            }

            if (compass_ != null) {
                output.writeMessage(5, compass_);
            }

            if (coarseLocation_ != null) {
                output.writeMessage(6, coarseLocation_);
            }

            if (gnssLocation_ != null) {
                output.writeMessage(7, gnssLocation_);
            }

            if (gnssSatellites_ != null) {
                output.writeMessage(8, gnssSatellites_);
            }

            if (visualOdometry_ != null) {
                output.writeMessage(9, visualOdometry_);
            }

            if (barometer_ != null) {
                output.writeMessage(10, barometer_);
            }

            if (pathPositions_ != null) {
                output.writeMessage(11, pathPositions_);
            }
        }

        /**
         * Setters take builders and build them at once, except setPathPositions, which also has an
         * overload for a built message.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<Set, Builder>
                implements SetOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            /**
             * Setters that take a builder build it at call time. Later changes to that
             * builder are not reflected in this message.
             */
            public final Builder setPedometer(PedometerReading.Builder value) {
                // A null builder throws NullPointerException at value.build(), after copyOnWrite
                // has run.
                this.copyOnWrite();
                ((Set) this.instance).setPedometer((PedometerReading) value.build());

                return this;
            }

            public final Builder setAltimeter(AltimeterReading.Builder value) {
                this.copyOnWrite();
                ((Set) this.instance).setAltimeter((AltimeterReading) value.build());

                return this;
            }

            public final Builder setWifi(RadioReadingSet.Builder value) {
                // Replacing the Wi-Fi part discards the readings set before; the builder does not
                // merge parts.
                this.copyOnWrite();
                ((Set) this.instance).setWifi((RadioReadingSet) value.build());

                return this;
            }

            public final Builder setBle(RadioReadingSet.Builder value) {
                // Shares its parameter type with setWifi; only the field number, 4 instead of 3,
                // tells BLE from Wi-Fi.
                this.copyOnWrite();
                ((Set) this.instance).setBle((RadioReadingSet) value.build());

                return this;
            }

            public final Builder setCompass(CompassReading.Builder value) {
                this.copyOnWrite();
                ((Set) this.instance).setCompass((CompassReading) value.build());

                return this;
            }

            /**
             * The builder is built at call time. Later changes to it are not reflected here.
             * The field is assigned directly, without a set method on the message:
             * toString follows public getters that have a matching set method, and it
             * fails on Messages2.Snapshot, whose orientation getter is private.
             */
            public final Builder setCoarseLocation(Messages2.Snapshot.Builder value) {
                this.copyOnWrite();
                ((Set) this.instance).coarseLocation_ = (Messages2.Snapshot) value.build();

                return this;
            }

            /**
             * The builder is built at call time. Later changes to it are not reflected here.
             * The field is assigned directly, without a set method on the message:
             * toString follows public getters that have a matching set method, and it
             * fails on Messages2.Snapshot, whose orientation getter is private.
             */
            public final Builder setGnssLocation(Messages2.Snapshot.Builder value) {
                this.copyOnWrite();
                ((Set) this.instance).gnssLocation_ = (Messages2.Snapshot) value.build();

                return this;
            }

            public final Builder setGnssSatellites(Messages2.Batch.Builder value) {
                // The satellite batch is built here like the other parts; a null builder throws.
                this.copyOnWrite();
                ((Set) this.instance).setGnssSatellites((Messages2.Batch) value.build());

                return this;
            }

            public final Builder setVisualOdometry(VisualOdometryReading.Builder value) {
                // A visual odometry part without a camera pose still counts as present and costs 2
                // bytes.
                this.copyOnWrite();
                ((Set) this.instance).setVisualOdometry((VisualOdometryReading) value.build());

                return this;
            }

            public final Builder setBarometer(BarometerReading.Builder value) {
                this.copyOnWrite();
                ((Set) this.instance).setBarometer((BarometerReading) value.build());

                return this;
            }

            public final Builder setPathPositions(PathPositions value) {
                // Overload for an already built PathPositions; a null argument throws from the
                // message setter.
                this.copyOnWrite();
                ((Set) this.instance).setPathPositions(value);

                return this;
            }

            public final Builder setPathPositions(PathPositions.Builder value) {
                // Builder overload of the previous method; both end in the same null-checked
                // message setter.
                this.copyOnWrite();
                ((Set) this.instance).setPathPositions((PathPositions) value.build());

                return this;
            }
        }
    }

    /**
     * Marker interface only; Set and its Builder add no read methods through it.
     */
    public interface SetOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Step displacement since the previous package, with its heading and the motion probability.
     */
    public static final class PedometerReading
            extends GeneratedMessageLite<PedometerReading, PedometerReading.Builder>
            implements PedometerReadingOrBuilder {
        private static final PedometerReading defaultInstance;
        private static volatile Parser<PedometerReading> parser;
        /**
         * Field 1, a 32-bit float written as fixed32, so a set value always costs 5 bytes with its
         * tag.
         */
        private float x_;
        private float y_;
        private float yaw_;
        /**
         * Field 4; like the other three, a value of exactly 0 cannot be told apart from unset.
         */
        private float motionProb_;

        private PedometerReading() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static PedometerReading getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<PedometerReading> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new PedometerReading();
            defaultInstance.makeImmutable();
        }

        /**
         * Handles only four float fields, so every request except VISIT and MERGE_FROM_STREAM is
         * the same fixed answer as in the other classes.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new PedometerReading();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    PedometerReading other = (PedometerReading) second;
                    // Presence is value != 0.0F, and -0.0F compares equal to 0.0F, so merging a
                    // -0.0F never overwrites a set value here.
                    x_ = visitor.visitFloat(x_ != 0.0F, x_, other.x_ != 0.0F, other.x_);
                    y_ = visitor.visitFloat(y_ != 0.0F, y_, other.y_ != 0.0F, other.y_);
                    yaw_ = visitor.visitFloat(yaw_ != 0.0F, yaw_, other.yaw_ != 0.0F, other.yaw_);
                    motionProb_ = visitor.visitFloat(motionProb_ != 0.0F, motionProb_, other.motionProb_ != 0.0F, other.motionProb_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    // No extension registry is read: the class has only scalar fields, so nothing
                    // nested is parsed.
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 13 is (1 << 3) | 5: field 1 with wire type 5, four
                                // little-endian bytes.
                                case 13:
                                    x_ = input.readFloat();
                                    continue;
                                // Tag 21 is field 2, fixed32.
                                case 21:
                                    y_ = input.readFloat();
                                    continue;
                                // Tag 29 is field 3, fixed32.
                                case 29:
                                    yaw_ = input.readFloat();
                                    continue;
                                // Tag 37 is field 4, fixed32; a repeated tag overwrites, so the
                                // last motion probability read wins.
                                case 37:
                                    motionProb_ = input.readFloat();
                                    continue;
                                default:
                                    if (input.skipField(tag)) {

                                        continue;
                                    }

                                    // Reached only when skipField returns false, on an end-group
                                    // tag.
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
                    if (parser == null) {
                        synchronized (PedometerReading.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // Each non-zero float adds 5 bytes: x = 1.5 and y = 0 give a total of 5, and -0.0F
                // is skipped like 0.
                if (x_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(1, x_);
                }

                if (y_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(2, y_);
                }

                if (yaw_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(3, yaw_);
                }

                if (motionProb_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(4, motionProb_);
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
            // Floats go out with writeFloat, a fixed 4 bytes each, matching computeFloatSize
            // above.
            if (x_ != 0.0F) {
                output.writeFloat(1, x_);
            }

            if (y_ != 0.0F) {
                output.writeFloat(2, y_);
            }

            if (yaw_ != 0.0F) {
                output.writeFloat(3, yaw_);
            }

            if (motionProb_ != 0.0F) {
                output.writeFloat(4, motionProb_);
            }
        }

        /**
         * Four plain setters with no checks: NaN and infinities are stored and sent as given.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<PedometerReading, Builder>
                implements PedometerReadingOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            /**
             * NaN != 0.0F is true, so a NaN x counts as set and is written.
             */
            public final Builder setX(float value) {
                this.copyOnWrite();
                ((PedometerReading) this.instance).x_ = value;

                return this;
            }

            public final Builder setY(float value) {
                this.copyOnWrite();
                ((PedometerReading) this.instance).y_ = value;

                return this;
            }

            public final Builder setYaw(float value) {
                this.copyOnWrite();
                ((PedometerReading) this.instance).yaw_ = value;

                return this;
            }

            public final Builder setMotionProb(float value) {
                this.copyOnWrite();
                ((PedometerReading) this.instance).motionProb_ = value;

                return this;
            }
        }
    }

    public interface PedometerReadingOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Relative elevation and whether, and in which direction, the floor is changing.
     */
    public static final class AltimeterReading
            extends GeneratedMessageLite<AltimeterReading, AltimeterReading.Builder>
            implements AltimeterReadingOrBuilder {
        private static final AltimeterReading defaultInstance;
        private static volatile Parser<AltimeterReading> parser;
        /**
         * Field 1, fixed32, skipped when exactly 0.
         */
        private float elevation_;
        private float probability_;
        /**
         * Field 3; only true is written, so false and unset read back the same.
         */
        private boolean statusChange_;
        /**
         * Holds the raw enum number, so an unknown direction read from the wire is kept as it is.
         */
        private int direction_;

        private AltimeterReading() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static AltimeterReading getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<AltimeterReading> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Numbers 0 to 2 are the wire values; WITHOUT_CHANGE at 0 is what a reading without a
         * direction decodes to.
         */
        public enum Direction
                implements Internal.EnumLite {
            WITHOUT_CHANGE(0),
            UP(1),
            DOWN(2),
            /**
             * forNumber never returns this constant; -1 and any number above 2 give null.
             */
            UNRECOGNIZED(-1);

            /**
             * Lookup object for the library's enum helpers; it just forwards to forNumber.
             */
            private static final Internal.EnumLiteMap<Direction> internalValueMap = new Internal.EnumLiteMap<Direction>() {
                @Override
                public final Direction findValueByNumber(int number) {
                    return Direction.forNumber(number);
                }
            };
            private final int value;

            Direction(int value) {
                this.value = value;
            }

            /**
             * Maps 1 to UP and 2 to DOWN; any other non-zero number, 3 for example, gives null.
             */
            public static Direction forNumber(int number) {
                switch (number) {
                    case 0:
                        return WITHOUT_CHANGE;
                    case 1:
                        return UP;
                    case 2:
                        return DOWN;
                    default:
                        return null;
                }
            }

            public final int getNumber() {
                return this.value;
            }
        }

        /**
         * Passing UNRECOGNIZED stores -1, which differs from WITHOUT_CHANGE and so is written as a
         * 10-byte negative varint.
         */
        private void setDirection(Direction value) {
            if (value == null) {
                throw new NullPointerException();
            }
            direction_ = value.getNumber();
        }

        static {
            defaultInstance = new AltimeterReading();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new AltimeterReading();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    AltimeterReading other = (AltimeterReading) second;
                    elevation_ = visitor.visitFloat(elevation_ != 0.0F, elevation_, other.elevation_ != 0.0F, other.elevation_);
                    probability_ = visitor.visitFloat(probability_ != 0.0F, probability_, other.probability_ != 0.0F, other.probability_);
                    // For booleans the presence flag is the value itself, so merging a false never
                    // clears a true.
                    statusChange_ = visitor.visitBoolean(statusChange_, statusChange_, other.statusChange_, other.statusChange_);
                    // A source direction of WITHOUT_CHANGE, number 0, never overwrites UP or DOWN
                    // on merge.
                    direction_ = visitor.visitInt(direction_ != 0, direction_, other.direction_ != 0, other.direction_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 13 is field 1, fixed32.
                                case 13:
                                    elevation_ = input.readFloat();
                                    continue;
                                // Tag 21 is field 2, fixed32.
                                case 21:
                                    probability_ = input.readFloat();
                                    continue;
                                // Tag 24 is field 3, a varint bool; readBool treats any non-zero
                                // varint as true.
                                case 24:
                                    statusChange_ = input.readBool();
                                    continue;
                                // Tag 32 is field 4; readEnum keeps numbers outside 0 to 2
                                // unchanged.
                                case 32:
                                    direction_ = input.readEnum();
                                    continue;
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
                    if (parser == null) {
                        synchronized (AltimeterReading.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (elevation_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(1, elevation_);
                }

                if (probability_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(2, probability_);
                }

                // true adds 2 bytes: 1 tag byte and 1 value byte.
                if (statusChange_) {
                    total += CodedOutputStream.computeBoolSize(3, statusChange_);
                }

                // UP adds 2 bytes, tag 32 and varint 1; WITHOUT_CHANGE adds nothing.
                if (direction_ != Direction.WITHOUT_CHANGE.getNumber()) {
                    total += CodedOutputStream.computeEnumSize(4, direction_);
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
            if (elevation_ != 0.0F) {
                output.writeFloat(1, elevation_);
            }

            if (probability_ != 0.0F) {
                output.writeFloat(2, probability_);
            }

            if (statusChange_) {
                output.writeBool(3, statusChange_);
            }

            if (direction_ != Direction.WITHOUT_CHANGE.getNumber()) {
                output.writeEnum(4, direction_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<AltimeterReading, Builder>
                implements AltimeterReadingOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setElevation(float value) {
                this.copyOnWrite();
                ((AltimeterReading) this.instance).elevation_ = value;

                return this;
            }

            public final Builder setProbability(float value) {
                this.copyOnWrite();
                ((AltimeterReading) this.instance).probability_ = value;

                return this;
            }

            public final Builder setStatusChange(boolean value) {
                this.copyOnWrite();
                ((AltimeterReading) this.instance).statusChange_ = value;

                return this;
            }

            public final Builder setDirection(Direction value) {
                // Null throws from the private setter; the enum's number is what the message
                // keeps.
                this.copyOnWrite();
                ((AltimeterReading) this.instance).setDirection(value);

                return this;
            }
        }
    }

    public interface AltimeterReadingOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * The readings of one Wi-Fi or BLE scan and the time of that scan.
     */
    public static final class RadioReadingSet
            extends GeneratedMessageLite<RadioReadingSet, RadioReadingSet.Builder>
            implements RadioReadingSetOrBuilder {
        private static final RadioReadingSet defaultInstance;
        private static volatile Parser<RadioReadingSet> parser;
        /**
         * Field 1, the scan time as an unsigned varint; 0 is left off the wire.
         */
        private long timestamp_;
        /**
         * Starts as the shared empty list and is replaced by a mutable copy on the first add.
         */
        private Internal.ProtobufList<RadioReading> readings_ = emptyProtobufList();

        private RadioReadingSet() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static RadioReadingSet getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<RadioReadingSet> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Returns the live field, not a copy; once built the list is frozen by MAKE_IMMUTABLE, so
         * callers cannot add to it.
         */
        public final List<RadioReading> getReadingsList() {

            return readings_;
        }

        /**
         * Private: only the Builder reaches it, after copyOnWrite.
         */
        private void addReadings(RadioReading value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The shared empty list and lists frozen by a build are not modifiable, so the first
            // add after either swaps in a mutable copy.
            if (!readings_.isModifiable()) {
                readings_ = mutableCopy(readings_);
            }
            readings_.add(value);
        }

        /**
         * Adds every element in iteration order; the same copy-before-first-write rule applies.
         */
        private void addAllReadings(Iterable<? extends RadioReading> values) {
            if (!readings_.isModifiable()) {
                readings_ = mutableCopy(readings_);
            }
            // Duplicates are kept: adding the same reading twice gives two entries and two field-2
            // records on the wire.
            AbstractMessageLite.addAll(values, readings_);
        }

        static {
            defaultInstance = new RadioReadingSet();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new RadioReadingSet();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    // Freezes the readings list, so a built message's list throws on change and
                    // the builder copies it before its next add.
                    readings_.makeImmutable();

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    RadioReadingSet other = (RadioReadingSet) second;
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_, other.timestamp_ != 0L, other.timestamp_);
                    // Under merging, visitList appends the other readings after this message's;
                    // under equality both lists must match element by element.
                    readings_ = visitor.visitList(readings_, other.readings_);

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
                                case 8:
                                    timestamp_ = input.readUInt64();
                                    continue;
                                // Tag 18 is field 2, length-delimited; each record adds one
                                // reading, so three records give a list of three in wire order.
                                case 18:
                                    if (!readings_.isModifiable()) {
                                        readings_ = mutableCopy(readings_);
                                    }

                                    // The list is already modifiable here, made so just above on
                                    // the first record.
                                    readings_.add((RadioReading) input.readMessage(RadioReading.parser(), extensionRegistry));
                                    continue;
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
                    if (parser == null) {
                        synchronized (RadioReadingSet.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (timestamp_ != 0L) {
                    total += CodedOutputStream.computeUInt64Size(1, timestamp_);
                }

                // Each reading adds its own tag, length and body: a reading of 11 bytes adds 13.
                for (int index = 0; index < readings_.size(); ++index) {
                    total += CodedOutputStream.computeMessageSize(2, readings_.get(index));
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
            if (timestamp_ != 0L) {
                output.writeUInt64(1, timestamp_);
            }

            // Readings go out in list order, one field-2 record each, so the reader rebuilds the
            // same order.
            for (int index = 0; index < readings_.size(); ++index) {
                output.writeMessage(2, readings_.get(index));
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<RadioReadingSet, Builder>
                implements RadioReadingSetOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setTimestamp(long value) {
                this.copyOnWrite();
                ((RadioReadingSet) this.instance).timestamp_ = value;

                return this;
            }

            public final Builder addReadings(RadioReading value) {
                // Null throws from the private add before the list changes.
                this.copyOnWrite();
                ((RadioReadingSet) this.instance).addReadings(value);

                return this;
            }

            public final Builder addAllReadings(Iterable<? extends RadioReading> value) {
                // An empty iterable changes nothing in the list but still runs copyOnWrite.
                this.copyOnWrite();
                ((RadioReadingSet) this.instance).addAllReadings(value);

                return this;
            }
        }
    }

    public interface RadioReadingSetOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * One access point or beacon seen in a scan. The ssid, band and layout are only sent the first
     * time a MAC appears in a session, so they are often empty.
     */
    public static final class RadioReading
            extends GeneratedMessageLite<RadioReading, RadioReading.Builder>
            implements RadioReadingOrBuilder {
        private static final RadioReading defaultInstance;
        private static volatile Parser<RadioReading> parser;
        /**
         * Field 1, an unsigned varint; a value needing 48 bits takes 7 bytes, plus 1 for the tag.
         */
        private long mac_;
        /**
         * Field 2, written as int32 without zigzag, so any negative value takes 10 bytes; -70
         * costs 11 with its tag.
         */
        private int rssi_;
        /**
         * Field 3, UTF-8 text; the empty string is the default and is not written.
         */
        private String ssid_ = "";
        /**
         * Field 4; only true goes on the wire.
         */
        private boolean is5GHz_;
        private int batteryLevel_;
        /**
         * Field 6, text like ssid_; an empty layout reads back as the empty string, never null.
         */
        private String layout_ = "";

        private RadioReading() {
        }

        public final long getMac() {
            return mac_;
        }

        /**
         * 0 when the field was absent, which cannot be told apart from an RSSI of exactly 0.
         */
        public final int getRssi() {
            return rssi_;
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static RadioReading getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<RadioReading> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Null throws; the empty string is accepted and simply leaves the field off the wire.
         */
        private void setSsid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ssid_ = value;
        }

        private void setLayout(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            layout_ = value;
        }

        static {
            defaultInstance = new RadioReading();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new RadioReading();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    RadioReading other = (RadioReading) second;
                    mac_ = visitor.visitLong(mac_ != 0L, mac_, other.mac_ != 0L, other.mac_);
                    rssi_ = visitor.visitInt(rssi_ != 0, rssi_, other.rssi_ != 0, other.rssi_);
                    // Strings count as present when non-empty, so merging an empty ssid keeps the
                    // earlier one.
                    ssid_ = visitor.visitString(!ssid_.isEmpty(), ssid_, !other.ssid_.isEmpty(), other.ssid_);
                    // is5GHz_ merges like the other booleans: a false never clears a true.
                    is5GHz_ = visitor.visitBoolean(is5GHz_, is5GHz_, other.is5GHz_, other.is5GHz_);
                    batteryLevel_ = visitor.visitInt(batteryLevel_ != 0, batteryLevel_, other.batteryLevel_ != 0, other.batteryLevel_);
                    layout_ = visitor.visitString(!layout_.isEmpty(), layout_, !other.layout_.isEmpty(), other.layout_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1, varint.
                                case 8:
                                    mac_ = input.readUInt64();
                                    continue;
                                // Tag 16 is field 2; readInt32 takes the low 32 bits of the
                                // 10-byte varint, giving back the negative value.
                                case 16:
                                    rssi_ = input.readInt32();
                                    continue;
                                // Tag 26 is field 3; readStringRequireUtf8 throws
                                // InvalidProtocolBufferException on bytes that are not valid
                                // UTF-8.
                                case 26:
                                    ssid_ = input.readStringRequireUtf8();
                                    continue;
                                // Tag 32 is field 4, a varint bool.
                                case 32:
                                    is5GHz_ = input.readBool();
                                    continue;
                                // Tag 40 is field 5, int32.
                                case 40:
                                    batteryLevel_ = input.readInt32();
                                    continue;
                                // Tag 50 is field 6, checked for UTF-8 like the ssid.
                                case 50:
                                    layout_ = input.readStringRequireUtf8();
                                    continue;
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
                    if (parser == null) {
                        synchronized (RadioReading.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (mac_ != 0L) {
                    // A mac of 0 is never sent, so a reading without one cannot be told apart from
                    // mac 0.
                    total += CodedOutputStream.computeUInt64Size(1, mac_);
                }

                if (rssi_ != 0) {
                    // Negative RSSI values take the full 10-byte varint: -70 adds 1 + 10 = 11
                    // bytes.
                    total += CodedOutputStream.computeInt32Size(2, rssi_);
                }

                if (!ssid_.isEmpty()) {
                    // computeStringSize counts UTF-8 bytes, not chars: a five-letter ASCII ssid
                    // adds 1 + 1 + 5 = 7 bytes, while each non-ASCII letter can take two or more.
                    total += CodedOutputStream.computeStringSize(3, ssid_);
                }

                if (is5GHz_) {
                    total += CodedOutputStream.computeBoolSize(4, is5GHz_);
                }

                if (batteryLevel_ != 0) {
                    // A battery level of 80 adds 2 bytes; a negative level would add 11.
                    total += CodedOutputStream.computeInt32Size(5, batteryLevel_);
                }

                if (!layout_.isEmpty()) {
                    total += CodedOutputStream.computeStringSize(6, layout_);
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
            if (mac_ != 0L) {
                output.writeUInt64(1, mac_);
            }

            if (rssi_ != 0) {
                output.writeInt32(2, rssi_);
            }

            // Empty strings are skipped on write, matching the isEmpty test in the size
            // computation.
            if (!ssid_.isEmpty()) {
                output.writeString(3, ssid_);
            }

            if (is5GHz_) {
                output.writeBool(4, is5GHz_);
            }

            if (batteryLevel_ != 0) {
                output.writeInt32(5, batteryLevel_);
            }

            if (!layout_.isEmpty()) {
                output.writeString(6, layout_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<RadioReading, Builder>
                implements RadioReadingOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setMac(long value) {
                this.copyOnWrite();
                ((RadioReading) this.instance).mac_ = value;

                return this;
            }

            public final Builder setRssi(int value) {
                this.copyOnWrite();
                ((RadioReading) this.instance).rssi_ = value;

                return this;
            }

            public final Builder setSsid(String value) {
                // Null throws from the private setter after copyOnWrite; the builder keeps its
                // earlier ssid.
                this.copyOnWrite();
                ((RadioReading) this.instance).setSsid(value);

                return this;
            }

            public final Builder setIs5GHz(boolean value) {
                this.copyOnWrite();
                ((RadioReading) this.instance).is5GHz_ = value;

                return this;
            }

            public final Builder setBatteryLevel(int value) {
                this.copyOnWrite();
                ((RadioReading) this.instance).batteryLevel_ = value;

                return this;
            }

            public final Builder setLayout(String value) {
                // Same null check and empty-string rule as setSsid.
                this.copyOnWrite();
                ((RadioReading) this.instance).setLayout(value);

                return this;
            }
        }
    }

    public interface RadioReadingOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * A compass heading.
     */
    public static final class CompassReading
            extends GeneratedMessageLite<CompassReading, CompassReading.Builder>
            implements CompassReadingOrBuilder {
        private static final CompassReading defaultInstance;
        private static volatile Parser<CompassReading> parser;
        /**
         * Field 1, fixed32; an angle of exactly 0 is not written and reads back as 0.
         */
        private float angle_;

        private CompassReading() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static CompassReading getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<CompassReading> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new CompassReading();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new CompassReading();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    CompassReading other = (CompassReading) second;
                    // Merging a 0 angle keeps this one's angle; -0.0F is treated as 0 too.
                    angle_ = visitor.visitFloat(angle_ != 0.0F, angle_, other.angle_ != 0.0F, other.angle_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 13 is field 1, wire type 5, the only field this class reads.
                                case 13:
                                    angle_ = input.readFloat();
                                    continue;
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
                    if (parser == null) {
                        synchronized (CompassReading.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // A non-zero angle makes the message 5 bytes; a zero angle makes it empty, and
                // inside a Set it still costs 2 bytes.
                if (angle_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(1, angle_);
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
            if (angle_ != 0.0F) {
                output.writeFloat(1, angle_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<CompassReading, Builder>
                implements CompassReadingOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            /**
             * No range is enforced; 370 or NaN are stored and sent as given.
             */
            public final Builder setAngle(float value) {
                this.copyOnWrite();
                ((CompassReading) this.instance).angle_ = value;

                return this;
            }
        }
    }

    public interface CompassReadingOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * An air pressure reading.
     */
    public static final class BarometerReading
            extends GeneratedMessageLite<BarometerReading, BarometerReading.Builder>
            implements BarometerReadingOrBuilder {
        private static final BarometerReading defaultInstance;
        private static volatile Parser<BarometerReading> parser;
        /**
         * Field 1, fixed32; a pressure of exactly 0 is left off.
         */
        private float pressure_;

        private BarometerReading() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static BarometerReading getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<BarometerReading> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new BarometerReading();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new BarometerReading();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    BarometerReading other = (BarometerReading) second;
                    // Merging keeps this pressure when the other one is 0.
                    pressure_ = visitor.visitFloat(pressure_ != 0.0F, pressure_, other.pressure_ != 0.0F, other.pressure_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 13 is field 1, the fixed32 pressure.
                                case 13:
                                    pressure_ = input.readFloat();
                                    continue;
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
                    if (parser == null) {
                        synchronized (BarometerReading.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // 5 bytes when the pressure is non-zero, otherwise 0.
                if (pressure_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(1, pressure_);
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
            if (pressure_ != 0.0F) {
                output.writeFloat(1, pressure_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<BarometerReading, Builder>
                implements BarometerReadingOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            /**
             * Any float is accepted; nothing converts units or checks the range.
             */
            public final Builder setPressure(float value) {
                this.copyOnWrite();
                ((BarometerReading) this.instance).pressure_ = value;

                return this;
            }
        }
    }

    public interface BarometerReadingOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * A camera pose from visual odometry and the time it was taken.
     */
    public static final class VisualOdometryReading
            extends GeneratedMessageLite<VisualOdometryReading, VisualOdometryReading.Builder>
            implements VisualOdometryReadingOrBuilder {
        private static final VisualOdometryReading defaultInstance;
        private static volatile Parser<VisualOdometryReading> parser;
        /**
         * Field 1, unsigned varint; 0 means unset.
         */
        private long timestamp_;
        /**
         * Field 2; null means absent, and it is null in the default instance.
         */
        private Messages2.Orientation cameraPose_;

        private VisualOdometryReading() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static VisualOdometryReading getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<VisualOdometryReading> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Null throws; otherwise replaces any earlier pose.
         */
        private void setCameraPose(Messages2.Orientation value) {
            if (value == null) {
                throw new NullPointerException();
            }
            cameraPose_ = value;
        }

        static {
            defaultInstance = new VisualOdometryReading();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new VisualOdometryReading();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    VisualOdometryReading other = (VisualOdometryReading) second;
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_, other.timestamp_ != 0L, other.timestamp_);
                    // Two poses merge field by field under the merging visitor; a null pose on
                    // either side leaves the other.
                    cameraPose_ = (Messages2.Orientation) visitor.visitMessage(cameraPose_, other.cameraPose_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    // Needed here, unlike in the scalar-only classes, because the pose is a nested
                    // message.
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) second;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1, varint.
                                case 8:
                                    timestamp_ = input.readUInt64();
                                    continue;
                                // Tag 18 is field 2, length-delimited; a second pose in the stream
                                // is merged into the first.
                                case 18:
                                    Messages2.Orientation.Builder cameraPoseBuilder = cameraPose_ != null ? cameraPose_.toBuilder() : null;
                                    cameraPose_ = (Messages2.Orientation) input.readMessage(Messages2.Orientation.parser(), extensionRegistry);
                                    if (cameraPoseBuilder != null) {
                                        cameraPoseBuilder.mergeFrom(cameraPose_);
                                        cameraPose_ = (Messages2.Orientation) cameraPoseBuilder.buildPartial();
                                    }

                                    continue;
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
                    if (parser == null) {
                        synchronized (VisualOdometryReading.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (timestamp_ != 0L) {
                    total += CodedOutputStream.computeUInt64Size(1, timestamp_);
                }

                // A set pose costs at least 2 bytes, tag and length, even if all its fields are at
                // their defaults.
                if (cameraPose_ != null) {
                    total += CodedOutputStream.computeMessageSize(2, cameraPose_);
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
            if (timestamp_ != 0L) {
                output.writeUInt64(1, timestamp_);
            }

            if (cameraPose_ != null) {
                output.writeMessage(2, cameraPose_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<VisualOdometryReading, Builder>
                implements VisualOdometryReadingOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setTimestamp(long value) {
                this.copyOnWrite();
                ((VisualOdometryReading) this.instance).timestamp_ = value;

                return this;
            }

            /**
             * Setters that take a builder build it at call time. Later changes to that
             * builder are not reflected in this message.
             */
            public final Builder setCameraPose(Messages2.Orientation.Builder value) {
                // value.build() runs first; a null builder throws there, after copyOnWrite.
                this.copyOnWrite();
                ((VisualOdometryReading) this.instance).setCameraPose((Messages2.Orientation) value.build());

                return this;
            }
        }
    }

    public interface VisualOdometryReadingOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * A position that the user marked as the true one, sent next to a SET so the server can compare
     * it with its own estimate.
     */
    public static final class GroundTruth
            extends GeneratedMessageLite<GroundTruth, GroundTruth.Builder>
            implements GroundTruthOrBuilder {
        private static final GroundTruth defaultInstance;
        private static volatile Parser<GroundTruth> parser;
        /**
         * Field 1, a 64-bit double written as fixed64: 9 bytes with its tag when non-zero.
         */
        private double x_;
        /**
         * Field 2, fixed64 like x_; an exact 0 is left off and reads back as 0.
         */
        private double y_;
        /**
         * Field 3, int64 varint; a negative floor id takes 10 bytes.
         */
        private long floorID_;

        private GroundTruth() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static GroundTruth getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<GroundTruth> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new GroundTruth();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new GroundTruth();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    GroundTruth other = (GroundTruth) second;
                    // Doubles use != 0.0, so 0.0 and -0.0 are both treated as unset on merge and
                    // on write.
                    x_ = visitor.visitDouble(x_ != 0.0, x_, other.x_ != 0.0, other.x_);
                    y_ = visitor.visitDouble(y_ != 0.0, y_, other.y_ != 0.0, other.y_);
                    floorID_ = visitor.visitLong(floorID_ != 0L, floorID_, other.floorID_ != 0L, other.floorID_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 9 is (1 << 3) | 1: field 1, wire type 1, eight little-endian
                                // bytes.
                                case 9:
                                    x_ = input.readDouble();
                                    continue;
                                // Tag 17 is field 2, fixed64.
                                case 17:
                                    y_ = input.readDouble();
                                    continue;
                                // Tag 24 is field 3, read as a signed int64.
                                case 24:
                                    floorID_ = input.readInt64();
                                    continue;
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
                    if (parser == null) {
                        synchronized (GroundTruth.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // x = 12.5 and y = 3.0 on floor 2 give 9 + 9 + 2 = 20 bytes.
                if (x_ != 0.0D) {
                    total += CodedOutputStream.computeDoubleSize(1, x_);
                }

                if (y_ != 0.0D) {
                    total += CodedOutputStream.computeDoubleSize(2, y_);
                }

                if (floorID_ != 0L) {
                    total += CodedOutputStream.computeInt64Size(3, floorID_);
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
            if (x_ != 0.0D) {
                output.writeDouble(1, x_);
            }

            if (y_ != 0.0D) {
                output.writeDouble(2, y_);
            }

            if (floorID_ != 0L) {
                // Signed write, matching readInt64 and computeInt64Size.
                output.writeInt64(3, floorID_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<GroundTruth, Builder>
                implements GroundTruthOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            /**
             * Doubles are stored as given; nothing checks that the point lies on the floor.
             */
            public final Builder setX(double value) {
                this.copyOnWrite();
                ((GroundTruth) this.instance).x_ = value;

                return this;
            }

            public final Builder setY(double value) {
                this.copyOnWrite();
                ((GroundTruth) this.instance).y_ = value;

                return this;
            }

            /**
             * Stores the floor id as a long, exactly as readInt64 gives it back.
             */
            public final Builder setFloorID(long value) {
                this.copyOnWrite();
                ((GroundTruth) this.instance).floorID_ = value;

                return this;
            }
        }
    }

    public interface GroundTruthOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Starts positioning from a known pose. The yaw is always sent; yawConf tells whether it is
     * meaningful.
     */
    public static final class InitPositioned
            extends GeneratedMessageLite<InitPositioned, InitPositioned.Builder>
            implements InitPositionedOrBuilder {
        private static final InitPositioned defaultInstance;
        private static volatile Parser<InitPositioned> parser;
        /**
         * Field 1, fixed32; x and y each cost 5 bytes when non-zero.
         */
        private float x_;
        private float y_;
        /**
         * Field 3, int64; a floor of 0 is not written and reads back as 0.
         */
        private long floor_;
        /**
         * Field 4, fixed32; 0 is left off like the other floats.
         */
        private float radius_;
        /**
         * Field 5; only true is written.
         */
        private boolean yawConf_;
        /**
         * Field 6; the zero check in writeTo applies to yaw too, so a yaw of 0 is not written, and
         * the reader gets the same 0 back.
         */
        private float yaw_;

        private InitPositioned() {
        }

        /**
         * Returns 0 both for an unset x and for x = 0.
         */
        public final float getX() {
            return x_;
        }

        public final float getY() {
            return y_;
        }

        /**
         * Returns the signed floor number as read by readInt64.
         */
        public final long getFloor() {
            return floor_;
        }

        public final float getRadius() {
            return radius_;
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static InitPositioned getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<InitPositioned> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new InitPositioned();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new InitPositioned();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    InitPositioned other = (InitPositioned) second;
                    x_ = visitor.visitFloat(x_ != 0.0F, x_, other.x_ != 0.0F, other.x_);
                    y_ = visitor.visitFloat(y_ != 0.0F, y_, other.y_ != 0.0F, other.y_);
                    floor_ = visitor.visitLong(floor_ != 0L, floor_, other.floor_ != 0L, other.floor_);
                    radius_ = visitor.visitFloat(radius_ != 0.0F, radius_, other.radius_ != 0.0F, other.radius_);
                    // A yawConf of false on the merge source never clears a true here.
                    yawConf_ = visitor.visitBoolean(yawConf_, yawConf_, other.yawConf_, other.yawConf_);
                    yaw_ = visitor.visitFloat(yaw_ != 0.0F, yaw_, other.yaw_ != 0.0F, other.yaw_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 13 is field 1, fixed32.
                                case 13:
                                    x_ = input.readFloat();
                                    continue;
                                // Tag 21 is field 2, fixed32.
                                case 21:
                                    y_ = input.readFloat();
                                    continue;
                                // Tag 24 is field 3, int64 varint.
                                case 24:
                                    floor_ = input.readInt64();
                                    continue;
                                // Tag 37 is field 4, fixed32.
                                case 37:
                                    radius_ = input.readFloat();
                                    continue;
                                // Tag 40 is field 5, a varint bool.
                                case 40:
                                    yawConf_ = input.readBool();
                                    continue;
                                // Tag 53 is (6 << 3) | 5: field 6, fixed32.
                                case 53:
                                    yaw_ = input.readFloat();
                                    continue;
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
                    if (parser == null) {
                        synchronized (InitPositioned.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // A pose at (10, 4) on floor 1 with radius 2 and no yaw flag costs 5 + 5 + 2 + 5 =
                // 17 bytes.
                if (x_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(1, x_);
                }

                if (y_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(2, y_);
                }

                if (floor_ != 0L) {
                    total += CodedOutputStream.computeInt64Size(3, floor_);
                }

                if (radius_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(4, radius_);
                }

                if (yawConf_) {
                    total += CodedOutputStream.computeBoolSize(5, yawConf_);
                }

                // The condition tests the value, not yawConf_, so a yaw of 1.0 is sent even when
                // yawConf_ is false.
                if (yaw_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(6, yaw_);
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
            if (x_ != 0.0F) {
                output.writeFloat(1, x_);
            }

            if (y_ != 0.0F) {
                output.writeFloat(2, y_);
            }

            if (floor_ != 0L) {
                output.writeInt64(3, floor_);
            }

            if (radius_ != 0.0F) {
                output.writeFloat(4, radius_);
            }

            if (yawConf_) {
                output.writeBool(5, yawConf_);
            }

            if (yaw_ != 0.0F) {
                output.writeFloat(6, yaw_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<InitPositioned, Builder>
                implements InitPositionedOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            /**
             * No range checks: coordinates outside the building are stored as given.
             */
            public final Builder setX(float value) {
                this.copyOnWrite();
                ((InitPositioned) this.instance).x_ = value;

                return this;
            }

            public final Builder setY(float value) {
                this.copyOnWrite();
                ((InitPositioned) this.instance).y_ = value;

                return this;
            }

            public final Builder setFloor(long value) {
                this.copyOnWrite();
                ((InitPositioned) this.instance).floor_ = value;

                return this;
            }

            public final Builder setRadius(float value) {
                this.copyOnWrite();
                ((InitPositioned) this.instance).radius_ = value;

                return this;
            }

            public final Builder setYawConf(boolean value) {
                // Only sets the flag; it does not touch the stored yaw.
                this.copyOnWrite();
                ((InitPositioned) this.instance).yawConf_ = value;

                return this;
            }

            public final Builder setYaw(float value) {
                this.copyOnWrite();
                ((InitPositioned) this.instance).yaw_ = value;

                return this;
            }
        }
    }

    public interface InitPositionedOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Asks the server to drop its state. It has no fields and serializes to zero bytes.
     */
    public static final class Reset
            extends GeneratedMessageLite<Reset, Reset.Builder>
            implements ResetOrBuilder {
        /**
         * Frozen empty instance; since Reset has no fields, every Reset matches it in content.
         */
        private static final Reset defaultInstance;
        private static volatile Parser<Reset> parser;

        private Reset() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Reset getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Reset> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new Reset();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Reset();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                // No fields to visit, so merging does nothing and any two Resets compare equal.
                case VISIT:

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Every field is unknown to Reset, so any content on the wire is
                                // skipped and dropped.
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
                    if (parser == null) {
                        synchronized (Reset.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                // Always 0; the size is still cached as in the other classes.
                int total = 0;

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Writes nothing, matching the size of 0 computed above.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<Reset, Builder>
                implements ResetOrBuilder {
            /**
             * The Builder has no setters; build gives an empty Reset.
             */
            private Builder() {
                super(defaultInstance);
            }
        }
    }

    public interface ResetOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Keeps the connection tracked while paused. It has no fields and serializes to zero bytes.
     */
    public static final class Ping
            extends GeneratedMessageLite<Ping, Ping.Builder>
            implements PingOrBuilder {
        /**
         * Frozen empty Ping; a ZaltarenMessage given an empty Ping builder carries a Ping equal to
         * it.
         */
        private static final Ping defaultInstance;
        private static volatile Parser<Ping> parser;

        private Ping() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Ping getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Ping> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new Ping();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Ping();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                // With no fields, the visitor has nothing to compare or merge.
                case VISIT:

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Every tag is unknown here and skipped; a Ping with data on the
                                // wire still parses to an empty Ping.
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
                    if (parser == null) {
                        synchronized (Ping.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                // Always 0 bytes; in the envelope, tag 90 and a zero length make a Ping cost 2
                // bytes.
                int total = 0;

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Writes nothing, matching the size of 0.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<Ping, Builder>
                implements PingOrBuilder {
            private Builder() {
                super(defaultInstance);
            }
        }
    }

    public interface PingOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Tells the server that the session ends. It has no fields and serializes to zero bytes.
     */
    public static final class Disconnect
            extends GeneratedMessageLite<Disconnect, Disconnect.Builder>
            implements DisconnectOrBuilder {
        private static final Disconnect defaultInstance;
        private static volatile Parser<Disconnect> parser;

        private Disconnect() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Disconnect getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Disconnect> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new Disconnect();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Disconnect();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                // No fields, so the visitor has nothing to do.
                case VISIT:

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Any field present in the stream is skipped; only the branch's
                                // presence matters.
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
                    if (parser == null) {
                        synchronized (Disconnect.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                // 0 bytes of its own; 2 bytes inside the envelope, tag 98 and length 0.
                int total = 0;

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<Disconnect, Builder>
                implements DisconnectOrBuilder {
            /**
             * No setters: every Disconnect is empty.
             */
            private Builder() {
                super(defaultInstance);
            }
        }
    }

    public interface DisconnectOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Session settings the server needs before it can position: how the user moves and which
     * sources and classifiers to use. Each false or zero field is left off the wire.
     */
    public static final class Config
            extends GeneratedMessageLite<Config, Config.Builder>
            implements ConfigOrBuilder {
        private static final Config defaultInstance;
        private static volatile Parser<Config> parser;
        /**
         * Field 1, the raw MotionMode number; WALK, 0, is not written.
         */
        private int motionMode_;
        /**
         * Field 2; like the other booleans here, only true is written.
         */
        private boolean hasWifiScanLimitations_;
        /**
         * Field 3, int32; a floor id of 0 is not written, and a negative one costs 11 bytes.
         */
        private int gpsDefaultFloorId_;
        private boolean useWifiFloorClassifier_;
        private boolean useBleFloorClassifier_;
        private boolean useBarometer_;
        /**
         * Field 7; useWifi_ and useGps_ follow as fields 8 and 9.
         */
        private boolean useBLE_;
        private boolean useWifi_;
        private boolean useGps_;

        private Config() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Config getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Config> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * WALK is 0, so a Config without a motion mode means walking.
         */
        public enum MotionMode
                implements Internal.EnumLite {
            WALK(0),
            DRIVE(1),
            RADIOMAX(2),
            WALK_VISUAL_ODOMETRY(3),
            VEHICLE_VISUAL_ODOMETRY(4),
            /**
             * forNumber never returns this constant; -1 and any number above 4 give null.
             */
            UNRECOGNIZED(-1);

            /**
             * Forwards lookups to forNumber for the library's enum helpers.
             */
            private static final Internal.EnumLiteMap<MotionMode> internalValueMap = new Internal.EnumLiteMap<MotionMode>() {
                @Override
                public final MotionMode findValueByNumber(int number) {
                    return MotionMode.forNumber(number);
                }
            };
            private final int value;

            MotionMode(int value) {
                this.value = value;
            }

            /**
             * Maps 0 to 4 to their constants; 5 gives null.
             */
            public static MotionMode forNumber(int number) {
                switch (number) {
                    case 0:
                        return WALK;
                    case 1:
                        return DRIVE;
                    case 2:
                        return RADIOMAX;
                    case 3:
                        return WALK_VISUAL_ODOMETRY;
                    case 4:
                        return VEHICLE_VISUAL_ODOMETRY;
                    default:
                        return null;
                }
            }

            public final int getNumber() {
                return this.value;
            }
        }

        /**
         * Stores the number; UNRECOGNIZED would store -1, which is non-zero and so written as a
         * 10-byte varint.
         */
        private void setMotionMode(MotionMode value) {
            if (value == null) {
                throw new NullPointerException();
            }
            motionMode_ = value.getNumber();
        }

        static {
            defaultInstance = new Config();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Config();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Config other = (Config) second;
                    // Merging takes the other mode only when it is not WALK, so a source in WALK
                    // mode leaves DRIVE in place.
                    motionMode_ = visitor.visitInt(motionMode_ != 0, motionMode_, other.motionMode_ != 0, other.motionMode_);
                    // Flags merge as an OR in effect: a true on either side stays true, since
                    // false is treated as unset.
                    hasWifiScanLimitations_ = visitor.visitBoolean(hasWifiScanLimitations_, hasWifiScanLimitations_, other.hasWifiScanLimitations_, other.hasWifiScanLimitations_);
                    gpsDefaultFloorId_ = visitor.visitInt(gpsDefaultFloorId_ != 0, gpsDefaultFloorId_, other.gpsDefaultFloorId_ != 0, other.gpsDefaultFloorId_);
                    useWifiFloorClassifier_ = visitor.visitBoolean(useWifiFloorClassifier_, useWifiFloorClassifier_, other.useWifiFloorClassifier_, other.useWifiFloorClassifier_);
                    useBleFloorClassifier_ = visitor.visitBoolean(useBleFloorClassifier_, useBleFloorClassifier_, other.useBleFloorClassifier_, other.useBleFloorClassifier_);
                    useBarometer_ = visitor.visitBoolean(useBarometer_, useBarometer_, other.useBarometer_, other.useBarometer_);
                    useBLE_ = visitor.visitBoolean(useBLE_, useBLE_, other.useBLE_, other.useBLE_);
                    useWifi_ = visitor.visitBoolean(useWifi_, useWifi_, other.useWifi_, other.useWifi_);
                    useGps_ = visitor.visitBoolean(useGps_, useGps_, other.useGps_, other.useGps_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1, an enum varint kept as its raw number.
                                case 8:
                                    motionMode_ = input.readEnum();
                                    continue;
                                // Tag 16 is field 2, a bool.
                                case 16:
                                    hasWifiScanLimitations_ = input.readBool();
                                    continue;
                                // Tag 24 is field 3, int32.
                                case 24:
                                    gpsDefaultFloorId_ = input.readInt32();
                                    continue;
                                // Tag 32 is field 4, a bool.
                                case 32:
                                    useWifiFloorClassifier_ = input.readBool();
                                    continue;
                                // Tag 40 is field 5, a bool.
                                case 40:
                                    useBleFloorClassifier_ = input.readBool();
                                    continue;
                                // Tag 48 is field 6, a bool.
                                case 48:
                                    useBarometer_ = input.readBool();
                                    continue;
                                // Tag 56 is field 7, a bool.
                                case 56:
                                    useBLE_ = input.readBool();
                                    continue;
                                // Tag 64 is field 8, a bool.
                                case 64:
                                    useWifi_ = input.readBool();
                                    continue;
                                // Tag 72 is (9 << 3) | 0, field 9, the last one this class reads.
                                case 72:
                                    useGps_ = input.readBool();
                                    continue;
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
                    if (parser == null) {
                        synchronized (Config.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // DRIVE adds 2 bytes; WALK adds none.
                if (motionMode_ != MotionMode.WALK.getNumber()) {
                    total += CodedOutputStream.computeEnumSize(1, motionMode_);
                }

                // Each true flag adds 2 bytes: a Config with Wi-Fi, BLE and barometer on and WALK
                // mode is 6 bytes.
                if (hasWifiScanLimitations_) {
                    total += CodedOutputStream.computeBoolSize(2, hasWifiScanLimitations_);
                }

                // A floor id of 2 adds 2 bytes; -1 adds 11.
                if (gpsDefaultFloorId_ != 0) {
                    total += CodedOutputStream.computeInt32Size(3, gpsDefaultFloorId_);
                }

                if (useWifiFloorClassifier_) {
                    total += CodedOutputStream.computeBoolSize(4, useWifiFloorClassifier_);
                }

                if (useBleFloorClassifier_) {
                    total += CodedOutputStream.computeBoolSize(5, useBleFloorClassifier_);
                }

                if (useBarometer_) {
                    total += CodedOutputStream.computeBoolSize(6, useBarometer_);
                }

                if (useBLE_) {
                    total += CodedOutputStream.computeBoolSize(7, useBLE_);
                }

                if (useWifi_) {
                    total += CodedOutputStream.computeBoolSize(8, useWifi_);
                }

                if (useGps_) {
                    total += CodedOutputStream.computeBoolSize(9, useGps_);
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
            if (motionMode_ != MotionMode.WALK.getNumber()) {
                output.writeEnum(1, motionMode_);
            }

            if (hasWifiScanLimitations_) {
                output.writeBool(2, hasWifiScanLimitations_);
            }

            if (gpsDefaultFloorId_ != 0) {
                output.writeInt32(3, gpsDefaultFloorId_);
            }

            if (useWifiFloorClassifier_) {
                output.writeBool(4, useWifiFloorClassifier_);
            }

            if (useBleFloorClassifier_) {
                output.writeBool(5, useBleFloorClassifier_);
            }

            if (useBarometer_) {
                output.writeBool(6, useBarometer_);
            }

            if (useBLE_) {
                output.writeBool(7, useBLE_);
            }

            if (useWifi_) {
                output.writeBool(8, useWifi_);
            }

            if (useGps_) {
                output.writeBool(9, useGps_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<Config, Builder>
                implements ConfigOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setMotionMode(MotionMode value) {
                // Null throws from the private setter; UNRECOGNIZED is accepted.
                this.copyOnWrite();
                ((Config) this.instance).setMotionMode(value);

                return this;
            }

            public final Builder setHasWifiScanLimitations(boolean value) {
                this.copyOnWrite();
                ((Config) this.instance).hasWifiScanLimitations_ = value;

                return this;
            }

            public final Builder setGpsDefaultFloorId(int value) {
                // Any int is accepted, negative values included.
                this.copyOnWrite();
                ((Config) this.instance).gpsDefaultFloorId_ = value;

                return this;
            }

            public final Builder setUseWifiFloorClassifier(boolean value) {
                this.copyOnWrite();
                ((Config) this.instance).useWifiFloorClassifier_ = value;

                return this;
            }

            public final Builder setUseBleFloorClassifier(boolean value) {
                this.copyOnWrite();
                ((Config) this.instance).useBleFloorClassifier_ = value;

                return this;
            }

            public final Builder setUseBarometer(boolean value) {
                this.copyOnWrite();
                ((Config) this.instance).useBarometer_ = value;

                return this;
            }

            public final Builder setUseBLE(boolean value) {
                this.copyOnWrite();
                ((Config) this.instance).useBLE_ = value;

                return this;
            }

            public final Builder setUseWifi(boolean value) {
                this.copyOnWrite();
                ((Config) this.instance).useWifi_ = value;

                return this;
            }

            public final Builder setUseGps(boolean value) {
                // Last of the flag setters; all of them store the value without checks.
                this.copyOnWrite();
                ((Config) this.instance).useGps_ = value;

                return this;
            }
        }
    }

    public interface ConfigOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * A change of the device state: either one feature or the battery level, never both.
     */
    public static final class Status
            extends GeneratedMessageLite<Status, Status.Builder>
            implements StatusOrBuilder {
        private static final Status defaultInstance;
        private static volatile Parser<Status> parser;
        /**
         * Oneof state: statusCase_ holds 1 (feature), 2 (batteryLevel) or 0, and status_ the message of
         * that branch.
         */
        private int statusCase_ = 0;
        /**
         * Holds a Feature when statusCase_ is 1 and a BatteryLevel when it is 2; null until a
         * branch is set.
         */
        private Object status_;

        private Status() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Status getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Status> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Setting the feature drops any battery level held before, and setBatteryLevel does the
         * reverse.
         */
        private void setFeature(Feature value) {
            if (value == null) {
                throw new NullPointerException();
            }
            status_ = value;
            statusCase_ = 1;
        }

        private void setBatteryLevel(BatteryLevel value) {
            if (value == null) {
                throw new NullPointerException();
            }
            status_ = value;
            // After this, statusCase_ is 2 and a Feature set before is gone.
            statusCase_ = 2;
        }

        static {
            defaultInstance = new Status();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Status();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Status other = (Status) second;
                    // Only the branch that is set in the other message is visited. Its number is also
                    // this oneof's case, so when both messages have the same branch it is merged, and
                    // otherwise the other message's branch replaces this one.
                    switch (other.statusCase_) {
                        // Case 1 is the Feature branch; with both messages on it, the two features
                        // merge.
                        case 1:
                            status_ = visitor.visitOneofMessage(statusCase_ == 1, status_, other.status_);
                            break;
                        // Case 2 is the battery branch; if this one held a Feature, the battery
                        // level replaces it.
                        case 2:
                            status_ = visitor.visitOneofMessage(statusCase_ == 2, status_, other.status_);
                            break;
                        case 0:
                            visitor.visitOneofNotSet(statusCase_ != 0);
                            break;
                        default:
                            break;
                    }
                    // The case is copied only when merging, not for other visitors such as an equality
                    // check or the hash code.
                    if (visitor == MergeFromVisitor.INSTANCE && other.statusCase_ != 0) {
                        statusCase_ = other.statusCase_;
                    }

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
                                    // A branch that arrives again is merged into the one already read. A
                                    // different branch replaces it, since only the last one on the wire counts.
                                    Feature.Builder featureBuilder = null;
                                    if (statusCase_ == 1) {
                                        featureBuilder = ((Feature) status_).toBuilder();
                                    }
                                    status_ = input.readMessage(Feature.parser(), extensionRegistry);
                                    if (featureBuilder != null) {
                                        featureBuilder.mergeFrom((Feature) status_);
                                        status_ = featureBuilder.buildPartial();
                                    }
                                    // Set only after a successful read, so a failing read leaves
                                    // the previous branch in place.
                                    statusCase_ = 1;
                                    continue;
                                // Tag 18 is field 2; a second battery level in the stream merges
                                // into the first.
                                case 18:
                                    BatteryLevel.Builder batteryLevelBuilder = null;
                                    if (statusCase_ == 2) {
                                        batteryLevelBuilder = ((BatteryLevel) status_).toBuilder();
                                    }
                                    status_ = input.readMessage(BatteryLevel.parser(), extensionRegistry);
                                    if (batteryLevelBuilder != null) {
                                        batteryLevelBuilder.mergeFrom((BatteryLevel) status_);
                                        status_ = batteryLevelBuilder.buildPartial();
                                    }
                                    statusCase_ = 2;
                                    continue;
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
                    if (parser == null) {
                        synchronized (Status.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // Only one branch can add bytes: an empty Feature costs 2, an empty BatteryLevel
                // 2.
                if (statusCase_ == 1) {
                    total += CodedOutputStream.computeMessageSize(1, (Feature) status_);
                }

                if (statusCase_ == 2) {
                    total += CodedOutputStream.computeMessageSize(2, (BatteryLevel) status_);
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
            if (statusCase_ == 1) {
                output.writeMessage(1, (Feature) status_);
            }

            if (statusCase_ == 2) {
                output.writeMessage(2, (BatteryLevel) status_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<Status, Builder>
                implements StatusOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            /**
             * Setters that take a builder build it at call time. Later changes to that
             * builder are not reflected in this message.
             */
            public final Builder setFeature(Feature.Builder value) {
                this.copyOnWrite();
                ((Status) this.instance).setFeature((Feature) value.build());

                return this;
            }

            public final Builder setBatteryLevel(BatteryLevel.Builder value) {
                // Replaces a Feature set before; build runs first, so a null builder throws.
                this.copyOnWrite();
                ((Status) this.instance).setBatteryLevel((BatteryLevel) value.build());

                return this;
            }
        }
    }

    public interface StatusOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * One device or request feature and its value, which is either a flag (active) or a text
     * (sValue). Setting one of the two clears the other.
     */
    public static final class Feature
            extends GeneratedMessageLite<Feature, Feature.Builder>
            implements FeatureOrBuilder {
        private static final Feature defaultInstance;
        private static volatile Parser<Feature> parser;
        /**
         * Oneof state: valueCase_ holds 2 (active, a Boolean in value_), 3 (sValue, a String in
         * value_) or 0.
         */
        private int valueCase_ = 0;
        /**
         * A boxed Boolean when valueCase_ is 2 and a String when it is 3; getters cast only after
         * checking the case.
         */
        private Object value_;
        /**
         * Field 1, the raw Features number; BLE, 0, is not written.
         */
        private int feature_;

        private Feature() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Feature getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Feature> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Names the branch of the value oneof that is set. The number of each constant is
         * the field number of its branch, and 0 means no branch is set.
         */
        public enum ValueCase
                implements Internal.EnumLite {
            /**
             * ACTIVE is field 2 and SVALUE field 3, the numbers valueCase_ holds.
             */
            ACTIVE(2),
            SVALUE(3),
            VALUE_NOT_SET(0);

            private final int value;

            ValueCase(int value) {
                this.value = value;
            }

            /**
             * Returns null for a number that is not a branch of the oneof.
             */
            public static ValueCase forNumber(int number) {
                // 1 gives null: field 1 is the feature number, not part of the value oneof.
                switch (number) {
                    case 2:
                        return ACTIVE;
                    case 3:
                        return SVALUE;
                    case 0:
                        return VALUE_NOT_SET;
                    default:
                        return null;
                }
            }

            public final int getNumber() {
                return this.value;
            }
        }

        public final ValueCase getValueCase() {

            // Never null here: valueCase_ is only ever set to 0, 2 or 3.
            return ValueCase.forNumber(valueCase_);
        }

        /**
         * BLE is 0, so it is the feature a Feature without one reads as.
         */
        public enum Features
                implements Internal.EnumLite {
            BLE(0),
            GYRO(1),
            COMPASS(2),
            DOZE(3),
            FOREGROUND_SERVICE(4),
            GLOBAL_LOCATION(5),
            OUTDOOR_CONTINUOS_MODE(6),
            WIFI(7),
            SCREEN(8),
            DEAD_RECKONING(9),
            ACTIVE_LOCATION_PROVIDER(10),
            WIFI_SENSOR_STATE(11),
            BLE_SENSOR_ENABLED(12),
            WIFI_CONNECTED_TO_NETWORK(13),
            POWER_SAVE(14),
            WIFI_VIRTUAL_MAC_SUPPORT(15),
            GPS(16),
            AIRPLANE_MODE_ENABLED(17),
            WIFI_SCANNING_ENABLED(18),
            SCANS_BASED_BUILDING_DETECTOR_ALWAYS_ON(19),
            CENTER_POSITION_IN_BUILDING_DURING_TRANSITION(20),
            OUTDOOR_POSITIONS_ENABLED(21),
            USE_GEOFENCES_IN_BUILDING_SELECTOR(22),
            PHONE_SIGNAL_STRENGTH(23),
            PHONE_IN_HAND(24),
            ACTIVE_NETWORK(25),
            /**
             * forNumber never returns this constant; numbers outside 0 to 25 give null.
             */
            UNRECOGNIZED(-1);

            /**
             * Forwards to forNumber for the library's enum helpers.
             */
            private static final Internal.EnumLiteMap<Features> internalValueMap = new Internal.EnumLiteMap<Features>() {
                @Override
                public final Features findValueByNumber(int number) {
                    return Features.forNumber(number);
                }
            };
            private final int value;

            Features(int value) {
                this.value = value;
            }

            /**
             * Maps 0 to 25 one to one; 26 gives null.
             */
            public static Features forNumber(int number) {
                switch (number) {
                    case 0:
                        return BLE;
                    case 1:
                        return GYRO;
                    case 2:
                        return COMPASS;
                    case 3:
                        return DOZE;
                    case 4:
                        return FOREGROUND_SERVICE;
                    case 5:
                        return GLOBAL_LOCATION;
                    case 6:
                        return OUTDOOR_CONTINUOS_MODE;
                    case 7:
                        return WIFI;
                    case 8:
                        return SCREEN;
                    case 9:
                        return DEAD_RECKONING;
                    case 10:
                        return ACTIVE_LOCATION_PROVIDER;
                    case 11:
                        return WIFI_SENSOR_STATE;
                    case 12:
                        return BLE_SENSOR_ENABLED;
                    case 13:
                        return WIFI_CONNECTED_TO_NETWORK;
                    case 14:
                        return POWER_SAVE;
                    case 15:
                        return WIFI_VIRTUAL_MAC_SUPPORT;
                    case 16:
                        return GPS;
                    case 17:
                        return AIRPLANE_MODE_ENABLED;
                    case 18:
                        return WIFI_SCANNING_ENABLED;
                    case 19:
                        return SCANS_BASED_BUILDING_DETECTOR_ALWAYS_ON;
                    case 20:
                        return CENTER_POSITION_IN_BUILDING_DURING_TRANSITION;
                    case 21:
                        return OUTDOOR_POSITIONS_ENABLED;
                    case 22:
                        return USE_GEOFENCES_IN_BUILDING_SELECTOR;
                    case 23:
                        return PHONE_SIGNAL_STRENGTH;
                    case 24:
                        return PHONE_IN_HAND;
                    case 25:
                        return ACTIVE_NETWORK;
                    default:
                        return null;
                }
            }

            public final int getNumber() {
                return this.value;
            }
        }

        /**
         * A number this build does not know reads as UNRECOGNIZED.
         */
        public final Features getFeature() {
            // An unknown number, say 30, reads as UNRECOGNIZED while feature_ keeps 30 for
            // writing.
            Features result = Features.forNumber(feature_);

            return result == null ? Features.UNRECOGNIZED : result;
        }

        /**
         * false both when active is false and when the value is text or unset; getValueCase tells
         * them apart.
         */
        public final boolean getActive() {
            if (valueCase_ == 2) {

                return (Boolean) value_;
            }

            return false;
        }

        /**
         * The empty string when active is set instead, or when nothing is set.
         */
        public final String getSValue() {
            if (valueCase_ == 3) {

                return (String) value_;
            }

            return "";
        }

        /**
         * Null throws; UNRECOGNIZED is accepted.
         */
        private void setFeature(Features value) {
            if (value == null) {
                throw new NullPointerException();
            }
            feature_ = value.getNumber();
        }

        private void setActive(boolean value) {
            // Sets the case even for false, so active = false is still written as field 2.
            valueCase_ = 2;
            value_ = value;
        }

        /**
         * Null throws before the case changes, so an earlier active flag survives a failed call.
         */
        private void setSValue(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            valueCase_ = 3;
            value_ = value;
        }

        static {
            defaultInstance = new Feature();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Feature();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Feature other = (Feature) second;
                    // A BLE feature, number 0, on the merge source never replaces another feature.
                    feature_ = visitor.visitInt(feature_ != 0, feature_, other.feature_ != 0, other.feature_);
                    // Only the branch that is set in the other message is visited. Its number is also
                    // this oneof's case, so when both messages have the same branch it is merged, and
                    // otherwise the other message's branch replaces this one.
                    switch (other.valueCase_) {
                        case 2:
                            // Under merging the source's flag is taken whether this message held a
                            // flag or a text.
                            value_ = visitor.visitOneofBoolean(valueCase_ == 2, value_, other.value_);
                            break;
                        case 3:
                            // The source's text replaces this one's value in the same way.
                            value_ = visitor.visitOneofString(valueCase_ == 3, value_, other.value_);
                            break;
                        case 0:
                            visitor.visitOneofNotSet(valueCase_ != 0);
                            break;
                        default:
                            break;
                    }
                    // The case is copied only when merging, not for other visitors such as an equality
                    // check or the hash code.
                    if (visitor == MergeFromVisitor.INSTANCE && other.valueCase_ != 0) {
                        valueCase_ = other.valueCase_;
                    }

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1, the feature enum.
                                case 8:
                                    feature_ = input.readEnum();
                                    continue;
                                // Tag 16 is field 2, the boolean branch; a later text record
                                // replaces it.
                                case 16:
                                    valueCase_ = 2;
                                    value_ = input.readBool();
                                    continue;
                                // Tag 26 is field 3; the text is read first and the case set
                                // afterwards.
                                case 26:
                                    String sValueValue = input.readStringRequireUtf8();
                                    valueCase_ = 3;
                                    value_ = sValueValue;
                                    continue;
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
                    if (parser == null) {
                        synchronized (Feature.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // A feature other than BLE adds 2 bytes: GPS, number 16, is 1 tag byte and 1 value
                // byte.
                if (feature_ != Features.BLE.getNumber()) {
                    total += CodedOutputStream.computeEnumSize(1, feature_);
                }

                // The case, not the value, decides: active = false still adds 2 bytes.
                if (valueCase_ == 2) {
                    total += CodedOutputStream.computeBoolSize(2, (Boolean) value_);
                }

                // A three-letter ASCII text adds 1 + 1 + 3 = 5 bytes; the empty string, once set,
                // still adds 2.
                if (valueCase_ == 3) {
                    total += CodedOutputStream.computeStringSize(3, (String) value_);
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
            if (feature_ != Features.BLE.getNumber()) {
                output.writeEnum(1, feature_);
            }

            if (valueCase_ == 2) {
                output.writeBool(2, (Boolean) value_);
            }

            if (valueCase_ == 3) {
                output.writeString(3, (String) value_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<Feature, Builder>
                implements FeatureOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setFeature(Features value) {
                this.copyOnWrite();
                ((Feature) this.instance).setFeature(value);

                return this;
            }

            public final Builder setActive(boolean value) {
                // Switches the value branch to active and drops a text set before.
                this.copyOnWrite();
                ((Feature) this.instance).setActive(value);

                return this;
            }

            public final Builder setSValue(String value) {
                // Switches to the text branch; null throws and keeps the earlier value.
                this.copyOnWrite();
                ((Feature) this.instance).setSValue(value);

                return this;
            }
        }
    }

    public interface FeatureOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * The battery charge in percent, forwarded as reported.
     */
    public static final class BatteryLevel
            extends GeneratedMessageLite<BatteryLevel, BatteryLevel.Builder>
            implements BatteryLevelOrBuilder {
        private static final BatteryLevel defaultInstance;
        private static volatile Parser<BatteryLevel> parser;
        /**
         * Field 1, int32; a level of 0 is not written and reads back as 0.
         */
        private int level_;

        private BatteryLevel() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static BatteryLevel getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<BatteryLevel> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new BatteryLevel();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new BatteryLevel();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    BatteryLevel other = (BatteryLevel) second;
                    // Merging a level of 0 keeps this one's level.
                    level_ = visitor.visitInt(level_ != 0, level_, other.level_ != 0, other.level_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1, int32 varint.
                                case 8:
                                    level_ = input.readInt32();
                                    continue;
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
                    if (parser == null) {
                        synchronized (BatteryLevel.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // A level of 57 adds 2 bytes; numbers from 128 upward take a second varint byte.
                if (level_ != 0) {
                    total += CodedOutputStream.computeInt32Size(1, level_);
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
            if (level_ != 0) {
                output.writeInt32(1, level_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<BatteryLevel, Builder>
                implements BatteryLevelOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setLevel(int value) {
                // No range check: values above 100 or negative ones are stored as given.
                this.copyOnWrite();
                ((BatteryLevel) this.instance).level_ = value;

                return this;
            }
        }
    }

    public interface BatteryLevelOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Whether the battery saver mode is on.
     */
    public static final class BatterySaver
            extends GeneratedMessageLite<BatterySaver, BatterySaver.Builder>
            implements BatterySaverOrBuilder {
        private static final BatterySaver defaultInstance;
        private static volatile Parser<BatterySaver> parser;
        /**
         * Field 1; false is the default and is not written, so a disabled saver serializes to 0
         * bytes.
         */
        private boolean enabled_;

        private BatterySaver() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static BatterySaver getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<BatterySaver> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new BatterySaver();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new BatterySaver();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    BatterySaver other = (BatterySaver) second;
                    // Merging a false source never turns off an enabled saver.
                    enabled_ = visitor.visitBoolean(enabled_, enabled_, other.enabled_, other.enabled_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1, a varint bool.
                                case 8:
                                    enabled_ = input.readBool();
                                    continue;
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
                    if (parser == null) {
                        synchronized (BatterySaver.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // true makes the message 2 bytes; inside the envelope, with tag 146 and a length,
                // 5 bytes.
                if (enabled_) {
                    total += CodedOutputStream.computeBoolSize(1, enabled_);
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
            if (enabled_) {
                output.writeBool(1, enabled_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<BatterySaver, Builder>
                implements BatterySaverOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setEnabled(boolean value) {
                this.copyOnWrite();
                ((BatterySaver) this.instance).enabled_ = value;

                return this;
            }
        }
    }

    public interface BatterySaverOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * The options of a positioning session as the server needs them. Repeated fields keep the order
     * in which entries were added, duplicates included.
     */
    public static final class LocationRequest
            extends GeneratedMessageLite<LocationRequest, LocationRequest.Builder>
            implements LocationRequestOrBuilder {
        private static final LocationRequest defaultInstance;
        private static volatile Parser<LocationRequest> parser;
        /**
         * Field 1, repeated; starts as the shared empty list and is copied before the first add,
         * like the two lists after it.
         */
        private Internal.ProtobufList<Feature> features_ = emptyProtobufList();
        /**
         * Field 2, one entry per Interval record on the wire.
         */
        private Internal.ProtobufList<Interval> intervals_ = emptyProtobufList();
        /**
         * Field 3, Messages2.Label entries in the order added.
         */
        private Internal.ProtobufList<Messages2.Label> beaconFilters_ = emptyProtobufList();
        /**
         * Field 4, the raw Messages2.MotionMode number; UNKNOWN_MOTION_MODE's number is left off.
         */
        private int motionMode_;
        /**
         * Field 5, the raw ProcessingMode number, stored like ZaltarenMessage's provider_.
         */
        private int provider_;
        /**
         * Field 6, UTF-8 text; empty means unset and is not written.
         */
        private String buildingIdentifier_ = "";
        private String modelIdentifier_ = "";
        /**
         * Field 8, kept as text; nothing here parses it as a date.
         */
        private String modelTrainingDate_ = "";
        /**
         * Field 9; null means absent, and getDeviceConsumer then returns the Metadata default.
         */
        private Messages2.Metadata deviceConsumer_;
        private OutdoorParams outdoorParams_;
        /**
         * Field 11; only true is written.
         */
        private boolean batterySaver_;
        /**
         * Field 12, fixed32; 0 is not written.
         */
        private float smallDisplacementUpdate_;
        /**
         * Field 13, a PathPositions message; null when not set.
         */
        private PathPositions routeDelimiterOptions_;

        private LocationRequest() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static LocationRequest getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<LocationRequest> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Returns the live list; after build it is frozen, so changing it throws.
         */
        public final List<Feature> getFeaturesList() {

            return features_;
        }

        public final List<Interval> getIntervalsList() {

            return intervals_;
        }

        public final List<Messages2.Label> getBeaconFiltersList() {

            return beaconFilters_;
        }

        /**
         * A number this build does not know reads as UNRECOGNIZED.
         */
        public final Messages2.MotionMode getMotionMode() {
            // Unknown numbers map to UNRECOGNIZED; motionMode_ keeps the number for writing.
            Messages2.MotionMode result = Messages2.MotionMode.forNumber(motionMode_);

            return result == null ? Messages2.MotionMode.UNRECOGNIZED : result;
        }

        /**
         * A number this build does not know reads as UNRECOGNIZED.
         */
        public final Messages2.ProcessingMode getProvider() {
            Messages2.ProcessingMode result = Messages2.ProcessingMode.forNumber(provider_);

            return result == null ? Messages2.ProcessingMode.UNRECOGNIZED : result;
        }

        /**
         * The empty string when unset, never null.
         */
        public final String getBuildingIdentifier() {

            return buildingIdentifier_;
        }

        public final String getModelIdentifier() {

            return modelIdentifier_;
        }

        public final String getModelTrainingDate() {

            return modelTrainingDate_;
        }

        /**
         * Never returns null. An unset field reads as the shared default instance.
         */
        public final Messages2.Metadata getDeviceConsumer() {

            return deviceConsumer_ == null ? Messages2.Metadata.getDefaultInstance() : deviceConsumer_;
        }

        /**
         * Never returns null. An unset field reads as the shared default instance.
         */
        public final OutdoorParams getOutdoorParams() {

            return outdoorParams_ == null ? OutdoorParams.getDefaultInstance() : outdoorParams_;
        }

        public final boolean getBatterySaver() {

            return batterySaver_;
        }

        /**
         * 0 when unset; a displacement of exactly 0 cannot be told apart from no setting.
         */
        public final float getSmallDisplacementUpdate() {

            return smallDisplacementUpdate_;
        }

        private void addFeatures(Feature value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // The first add swaps the shared or frozen list for a mutable copy; later adds go
            // straight in.
            if (!features_.isModifiable()) {
                features_ = mutableCopy(features_);
            }
            features_.add(value);
        }

        private void addIntervals(Interval value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (!intervals_.isModifiable()) {
                intervals_ = mutableCopy(intervals_);
            }
            // Duplicates are kept, so two equal intervals give two field-2 records.
            intervals_.add(value);
        }

        private void addBeaconFilters(Messages2.Label value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (!beaconFilters_.isModifiable()) {
                beaconFilters_ = mutableCopy(beaconFilters_);
            }
            // Appends the label; the same label added twice is sent twice.
            beaconFilters_.add(value);
        }

        private void setMotionMode(Messages2.MotionMode value) {
            if (value == null) {
                throw new NullPointerException();
            }
            motionMode_ = value.getNumber();
        }

        private void setProvider(Messages2.ProcessingMode value) {
            if (value == null) {
                throw new NullPointerException();
            }
            provider_ = value.getNumber();
        }

        /**
         * Null throws; the empty string is accepted and leaves the field unset.
         */
        private void setBuildingIdentifier(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            buildingIdentifier_ = value;
        }

        private void setModelIdentifier(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            modelIdentifier_ = value;
        }

        private void setModelTrainingDate(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Null throws; any text, in any format, is stored.
            modelTrainingDate_ = value;
        }

        private void setDeviceConsumer(Messages2.Metadata value) {
            if (value == null) {
                throw new NullPointerException();
            }
            deviceConsumer_ = value;
        }

        private void setOutdoorParams(OutdoorParams value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Replaces any earlier outdoor parameters outright; only parsing and the merge visitor
            // combine them.
            outdoorParams_ = value;
        }

        private void setRouteDelimiterOptions(PathPositions value) {
            if (value == null) {
                throw new NullPointerException();
            }
            // Replaces any earlier route delimiter options.
            routeDelimiterOptions_ = value;
        }

        static {
            defaultInstance = new LocationRequest();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new LocationRequest();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    // All three repeated lists are frozen here, so a built request's lists throw
                    // on change and the builder copies them before its next add.
                    features_.makeImmutable();
                    intervals_.makeImmutable();
                    beaconFilters_.makeImmutable();

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    LocationRequest other = (LocationRequest) second;
                    // Under merging, each list gets the source's entries appended: features [A]
                    // merged with [B] give [A, B].
                    features_ = visitor.visitList(features_, other.features_);
                    intervals_ = visitor.visitList(intervals_, other.intervals_);
                    beaconFilters_ = visitor.visitList(beaconFilters_, other.beaconFilters_);
                    // A source with motion mode number 0 never overwrites a set mode here.
                    motionMode_ = visitor.visitInt(motionMode_ != 0, motionMode_, other.motionMode_ != 0, other.motionMode_);
                    provider_ = visitor.visitInt(provider_ != 0, provider_, other.provider_ != 0, other.provider_);
                    // Strings merge only when the source's is non-empty.
                    buildingIdentifier_ = visitor.visitString(!buildingIdentifier_.isEmpty(), buildingIdentifier_, !other.buildingIdentifier_.isEmpty(), other.buildingIdentifier_);
                    modelIdentifier_ = visitor.visitString(!modelIdentifier_.isEmpty(), modelIdentifier_, !other.modelIdentifier_.isEmpty(), other.modelIdentifier_);
                    modelTrainingDate_ = visitor.visitString(!modelTrainingDate_.isEmpty(), modelTrainingDate_, !other.modelTrainingDate_.isEmpty(), other.modelTrainingDate_);
                    // Nested messages merge field by field when both sides are set.
                    deviceConsumer_ = (Messages2.Metadata) visitor.visitMessage(deviceConsumer_, other.deviceConsumer_);
                    outdoorParams_ = (OutdoorParams) visitor.visitMessage(outdoorParams_, other.outdoorParams_);
                    // A false battery saver on the source never clears a true.
                    batterySaver_ = visitor.visitBoolean(batterySaver_, batterySaver_, other.batterySaver_, other.batterySaver_);
                    smallDisplacementUpdate_ = visitor.visitFloat(smallDisplacementUpdate_ != 0.0F, smallDisplacementUpdate_, other.smallDisplacementUpdate_ != 0.0F, other.smallDisplacementUpdate_);
                    routeDelimiterOptions_ = (PathPositions) visitor.visitMessage(routeDelimiterOptions_, other.routeDelimiterOptions_);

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
                                // Tag 10 is field 1; each record appends one Feature in wire
                                // order.
                                case 10:
                                    if (!features_.isModifiable()) {
                                        features_ = mutableCopy(features_);
                                    }

                                    features_.add((Feature) input.readMessage(Feature.parser(), extensionRegistry));
                                    continue;
                                // Tag 18 is field 2, one Interval per record.
                                case 18:
                                    if (!intervals_.isModifiable()) {
                                        intervals_ = mutableCopy(intervals_);
                                    }

                                    intervals_.add((Interval) input.readMessage(Interval.parser(), extensionRegistry));
                                    continue;
                                // Tag 26 is field 3, one Messages2.Label per record.
                                case 26:
                                    if (!beaconFilters_.isModifiable()) {
                                        beaconFilters_ = mutableCopy(beaconFilters_);
                                    }

                                    beaconFilters_.add((Messages2.Label) input.readMessage(Messages2.Label.parser(), extensionRegistry));
                                    continue;
                                // Tag 32 is field 4, a raw enum number.
                                case 32:
                                    motionMode_ = input.readEnum();
                                    continue;
                                // Tag 40 is field 5, a raw enum number.
                                case 40:
                                    provider_ = input.readEnum();
                                    continue;
                                // Tag 50 is field 6; invalid UTF-8 throws
                                // InvalidProtocolBufferException.
                                case 50:
                                    buildingIdentifier_ = input.readStringRequireUtf8();
                                    continue;
                                // Tag 58 is field 7, text.
                                case 58:
                                    modelIdentifier_ = input.readStringRequireUtf8();
                                    continue;
                                // Tag 66 is field 8, text.
                                case 66:
                                    modelTrainingDate_ = input.readStringRequireUtf8();
                                    continue;
                                // Tag 74 is field 9; a second Metadata record merges into the
                                // first.
                                case 74:
                                    Messages2.Metadata.Builder deviceConsumerBuilder = deviceConsumer_ != null ? deviceConsumer_.toBuilder() : null;
                                    deviceConsumer_ = (Messages2.Metadata) input.readMessage(Messages2.Metadata.parser(), extensionRegistry);
                                    if (deviceConsumerBuilder != null) {
                                        deviceConsumerBuilder.mergeFrom(deviceConsumer_);
                                        deviceConsumer_ = (Messages2.Metadata) deviceConsumerBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 82 is field 10, merged the same way.
                                case 82:
                                    OutdoorParams.Builder outdoorParamsBuilder = outdoorParams_ != null ? outdoorParams_.toBuilder() : null;
                                    outdoorParams_ = (OutdoorParams) input.readMessage(OutdoorParams.parser(), extensionRegistry);
                                    if (outdoorParamsBuilder != null) {
                                        outdoorParamsBuilder.mergeFrom(outdoorParams_);
                                        outdoorParams_ = (OutdoorParams) outdoorParamsBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 88 is field 11, a varint bool.
                                case 88:
                                    batterySaver_ = input.readBool();
                                    continue;
                                // Tag 101 is (12 << 3) | 5: field 12 as fixed32.
                                case 101:
                                    smallDisplacementUpdate_ = input.readFloat();
                                    continue;
                                // Tag 106 is field 13, the route delimiter options, merged into
                                // any earlier copy.
                                case 106:
                                    PathPositions.Builder routeDelimiterOptionsBuilder = routeDelimiterOptions_ != null ? routeDelimiterOptions_.toBuilder() : null;
                                    routeDelimiterOptions_ = (PathPositions) input.readMessage(PathPositions.parser(), extensionRegistry);
                                    if (routeDelimiterOptionsBuilder != null) {
                                        routeDelimiterOptionsBuilder.mergeFrom(routeDelimiterOptions_);
                                        routeDelimiterOptions_ = (PathPositions) routeDelimiterOptionsBuilder.buildPartial();
                                    }

                                    continue;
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
                    if (parser == null) {
                        synchronized (LocationRequest.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // Each feature adds its tag, its length and its body; a feature holding only GPS
                // and active = true is 4 bytes and so adds 6.
                for (int index = 0; index < features_.size(); ++index) {
                    total += CodedOutputStream.computeMessageSize(1, features_.get(index));
                }

                // An Interval of type OUTDOOR_BURST and interval 1000 is 2 + 3 = 5 bytes and adds
                // 7.
                for (int index = 0; index < intervals_.size(); ++index) {
                    total += CodedOutputStream.computeMessageSize(2, intervals_.get(index));
                }

                for (int index = 0; index < beaconFilters_.size(); ++index) {
                    total += CodedOutputStream.computeMessageSize(3, beaconFilters_.get(index));
                }

                if (motionMode_ != Messages2.MotionMode.UNKNOWN_MOTION_MODE.getNumber()) {
                    total += CodedOutputStream.computeEnumSize(4, motionMode_);
                }

                if (provider_ != Messages2.ProcessingMode.UNKNOWN.getNumber()) {
                    total += CodedOutputStream.computeEnumSize(5, provider_);
                }

                // computeStringSize counts UTF-8 bytes: a 10-character ASCII identifier adds 12.
                if (!buildingIdentifier_.isEmpty()) {
                    total += CodedOutputStream.computeStringSize(6, buildingIdentifier_);
                }

                if (!modelIdentifier_.isEmpty()) {
                    total += CodedOutputStream.computeStringSize(7, modelIdentifier_);
                }

                if (!modelTrainingDate_.isEmpty()) {
                    total += CodedOutputStream.computeStringSize(8, modelTrainingDate_);
                }

                if (deviceConsumer_ != null) {
                    total += CodedOutputStream.computeMessageSize(9, deviceConsumer_);
                }

                if (outdoorParams_ != null) {
                    total += CodedOutputStream.computeMessageSize(10, outdoorParams_);
                }

                if (batterySaver_) {
                    total += CodedOutputStream.computeBoolSize(11, batterySaver_);
                }

                // A small displacement of 0.5 adds 5 bytes: tag 101 and four float bytes.
                if (smallDisplacementUpdate_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(12, smallDisplacementUpdate_);
                }

                if (routeDelimiterOptions_ != null) {
                    total += CodedOutputStream.computeMessageSize(13, routeDelimiterOptions_);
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
            // Lists go out first, in field order 1 to 3, each entry as its own record in list
            // order.
            for (int index = 0; index < features_.size(); ++index) {
                output.writeMessage(1, features_.get(index));
            }

            for (int index = 0; index < intervals_.size(); ++index) {
                output.writeMessage(2, intervals_.get(index));
            }

            for (int index = 0; index < beaconFilters_.size(); ++index) {
                output.writeMessage(3, beaconFilters_.get(index));
            }

            if (motionMode_ != Messages2.MotionMode.UNKNOWN_MOTION_MODE.getNumber()) {
                output.writeEnum(4, motionMode_);
            }

            if (provider_ != Messages2.ProcessingMode.UNKNOWN.getNumber()) {
                output.writeEnum(5, provider_);
            }

            if (!buildingIdentifier_.isEmpty()) {
                output.writeString(6, buildingIdentifier_);
            }

            if (!modelIdentifier_.isEmpty()) {
                output.writeString(7, modelIdentifier_);
            }

            if (!modelTrainingDate_.isEmpty()) {
                output.writeString(8, modelTrainingDate_);
            }

            if (deviceConsumer_ != null) {
                output.writeMessage(9, deviceConsumer_);
            }

            if (outdoorParams_ != null) {
                output.writeMessage(10, outdoorParams_);
            }

            if (batterySaver_) {
                output.writeBool(11, batterySaver_);
            }

            if (smallDisplacementUpdate_ != 0.0F) {
                // Written as fixed32 with field 12, the counterpart of tag 101 when reading.
                output.writeFloat(12, smallDisplacementUpdate_);
            }

            if (routeDelimiterOptions_ != null) {
                output.writeMessage(13, routeDelimiterOptions_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<LocationRequest, Builder>
                implements LocationRequestOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder addFeatures(Feature.Builder value) {
                // Builds the Feature now and appends it; a null builder throws at value.build().
                this.copyOnWrite();
                ((LocationRequest) this.instance).addFeatures((Feature) value.build());

                return this;
            }

            public final Builder addIntervals(Interval.Builder value) {
                // Appends a built Interval; this Builder never replaces or removes entries.
                this.copyOnWrite();
                ((LocationRequest) this.instance).addIntervals((Interval) value.build());

                return this;
            }

            public final Builder addBeaconFilters(Messages2.Label value) {
                // Takes a built Label, not a builder; null throws.
                this.copyOnWrite();
                ((LocationRequest) this.instance).addBeaconFilters(value);

                return this;
            }

            public final Builder setMotionMode(Messages2.MotionMode value) {
                // Null throws; any MotionMode constant, UNRECOGNIZED included, is stored by
                // number.
                this.copyOnWrite();
                ((LocationRequest) this.instance).setMotionMode(value);

                return this;
            }

            public final Builder setProvider(Messages2.ProcessingMode value) {
                this.copyOnWrite();
                ((LocationRequest) this.instance).setProvider(value);

                return this;
            }

            public final Builder setBuildingIdentifier(String value) {
                // Null throws; the empty string leaves field 6 off the wire.
                this.copyOnWrite();
                ((LocationRequest) this.instance).setBuildingIdentifier(value);

                return this;
            }

            public final Builder setModelIdentifier(String value) {
                this.copyOnWrite();
                ((LocationRequest) this.instance).setModelIdentifier(value);

                return this;
            }

            public final Builder setModelTrainingDate(String value) {
                this.copyOnWrite();
                ((LocationRequest) this.instance).setModelTrainingDate(value);

                return this;
            }

            /**
             * Setters that take a builder build it at call time. Later changes to that
             * builder are not reflected in this message.
             */
            public final Builder setDeviceConsumer(Messages2.Metadata.Builder value) {
                this.copyOnWrite();
                ((LocationRequest) this.instance).setDeviceConsumer((Messages2.Metadata) value.build());

                return this;
            }

            public final Builder setOutdoorParams(OutdoorParams.Builder value) {
                this.copyOnWrite();
                ((LocationRequest) this.instance).setOutdoorParams((OutdoorParams) value.build());

                return this;
            }

            public final Builder setBatterySaver(boolean value) {
                this.copyOnWrite();
                ((LocationRequest) this.instance).batterySaver_ = value;

                return this;
            }

            public final Builder setSmallDisplacementUpdate(float value) {
                // Any float is accepted, negative values and NaN included.
                this.copyOnWrite();
                ((LocationRequest) this.instance).smallDisplacementUpdate_ = value;

                return this;
            }

            public final Builder setRouteDelimiterOptions(PathPositions.Builder value) {
                // Replaces any earlier delimiter options; a null builder throws at value.build().
                this.copyOnWrite();
                ((LocationRequest) this.instance).setRouteDelimiterOptions((PathPositions) value.build());

                return this;
            }
        }
    }

    public interface LocationRequestOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * One interval of the request, in the unit the request uses.
     */
    public static final class Interval
            extends GeneratedMessageLite<Interval, Interval.Builder>
            implements IntervalOrBuilder {
        private static final Interval defaultInstance;
        private static volatile Parser<Interval> parser;
        /**
         * Field 1, the raw IntervalType number; LOCATION_UPDATE, 0, is not written.
         */
        private int type_;
        /**
         * Field 2, int32; an interval of 0 is not written and reads back as 0.
         */
        private int interval_;

        private Interval() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Interval getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Interval> parser() {

            return defaultInstance.getParserForType();
        }

        public enum IntervalType
                implements Internal.EnumLite {
            /**
             * LOCATION_UPDATE is 0, so an Interval without a type reads as a location update.
             */
            LOCATION_UPDATE(0),
            OUTDOOR_BURST(1),
            REALTIME_UPLOAD(2),
            /**
             * forNumber never returns this constant; numbers other than 0 to 2 give null.
             */
            UNRECOGNIZED(-1);

            /**
             * Forwards to forNumber for the library's enum helpers.
             */
            private static final Internal.EnumLiteMap<IntervalType> internalValueMap = new Internal.EnumLiteMap<IntervalType>() {
                @Override
                public final IntervalType findValueByNumber(int number) {
                    return IntervalType.forNumber(number);
                }
            };
            private final int value;

            IntervalType(int value) {
                this.value = value;
            }

            /**
             * 0 to 2 map to constants, 3 gives null.
             */
            public static IntervalType forNumber(int number) {
                switch (number) {
                    case 0:
                        return LOCATION_UPDATE;
                    case 1:
                        return OUTDOOR_BURST;
                    case 2:
                        return REALTIME_UPLOAD;
                    default:
                        return null;
                }
            }

            public final int getNumber() {
                return this.value;
            }
        }

        /**
         * A number this build does not know reads as UNRECOGNIZED.
         */
        public final IntervalType getType() {
            // An unknown type number reads as UNRECOGNIZED, while type_ keeps it.
            IntervalType result = IntervalType.forNumber(type_);

            return result == null ? IntervalType.UNRECOGNIZED : result;
        }

        public final int getInterval() {

            return interval_;
        }

        private void setType(IntervalType value) {
            if (value == null) {
                throw new NullPointerException();
            }
            type_ = value.getNumber();
        }

        static {
            defaultInstance = new Interval();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Interval();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Interval other = (Interval) second;
                    type_ = visitor.visitInt(type_ != 0, type_, other.type_ != 0, other.type_);
                    // Merging an interval of 0 keeps this one's value.
                    interval_ = visitor.visitInt(interval_ != 0, interval_, other.interval_ != 0, other.interval_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1, the type enum.
                                case 8:
                                    type_ = input.readEnum();
                                    continue;
                                // Tag 16 is field 2, int32.
                                case 16:
                                    interval_ = input.readInt32();
                                    continue;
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
                    if (parser == null) {
                        synchronized (Interval.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // OUTDOOR_BURST adds 2 bytes; LOCATION_UPDATE adds none.
                if (type_ != IntervalType.LOCATION_UPDATE.getNumber()) {
                    total += CodedOutputStream.computeEnumSize(1, type_);
                }

                // An interval of 1000 adds 3 bytes: 1 tag byte and 2 varint bytes, since 1000 is
                // above 127.
                if (interval_ != 0) {
                    total += CodedOutputStream.computeInt32Size(2, interval_);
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
            if (type_ != IntervalType.LOCATION_UPDATE.getNumber()) {
                output.writeEnum(1, type_);
            }

            if (interval_ != 0) {
                output.writeInt32(2, interval_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<Interval, Builder>
                implements IntervalOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setType(IntervalType value) {
                // Null throws from the private setter; UNRECOGNIZED is accepted.
                this.copyOnWrite();
                ((Interval) this.instance).setType(value);

                return this;
            }

            public final Builder setInterval(int value) {
                // Any int is accepted; a negative interval costs 11 bytes on the wire.
                this.copyOnWrite();
                ((Interval) this.instance).interval_ = value;

                return this;
            }
        }
    }

    public interface IntervalOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Thresholds of the indoor/outdoor detector and how the building is picked.
     */
    public static final class OutdoorParams
            extends GeneratedMessageLite<OutdoorParams, OutdoorParams.Builder>
            implements OutdoorParamsOrBuilder {
        private static final OutdoorParams defaultInstance;
        private static volatile Parser<OutdoorParams> parser;
        /**
         * Field 1, int32; 0 is not written.
         */
        private int minSnrToUseSatellite_;
        /**
         * Field 2, int32; read, merged and written like field 1.
         */
        private int minimumOutdoorLocationAccuracy_;
        /**
         * Field 3, the raw BuildingSelector number; UNKNOWN, 0, is left off.
         */
        private int buildingSelector_;
        /**
         * Field 4, int32.
         */
        private int minNumberSatelliteToRunDetector_;
        /**
         * Field 5, fixed32; 0 is left off.
         */
        private float minPercentageToDetectOutdoor_;

        private OutdoorParams() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static OutdoorParams getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<OutdoorParams> parser() {

            return defaultInstance.getParserForType();
        }

        public enum BuildingSelector
                implements Internal.EnumLite {
            /**
             * UNKNOWN is 0, so a message without a selector reads as UNKNOWN.
             */
            UNKNOWN(0),
            GPS_PROXIMITY(1),
            BLE(2),
            WIFI(3),
            WIFI_AND_BLE(4),
            /**
             * forNumber never returns this constant; numbers other than 0 to 4 give null.
             */
            UNRECOGNIZED(-1);

            private static final Internal.EnumLiteMap<BuildingSelector> internalValueMap = new Internal.EnumLiteMap<BuildingSelector>() {
                @Override
                public final BuildingSelector findValueByNumber(int number) {
                    return BuildingSelector.forNumber(number);
                }
            };
            private final int value;

            BuildingSelector(int value) {
                this.value = value;
            }

            /**
             * 0 to 4 map to constants; 5 gives null.
             */
            public static BuildingSelector forNumber(int number) {
                switch (number) {
                    case 0:
                        return UNKNOWN;
                    case 1:
                        return GPS_PROXIMITY;
                    case 2:
                        return BLE;
                    case 3:
                        return WIFI;
                    case 4:
                        return WIFI_AND_BLE;
                    default:
                        return null;
                }
            }

            public final int getNumber() {
                return this.value;
            }
        }

        public final int getMinSnrToUseSatellite() {

            return minSnrToUseSatellite_;
        }

        public final int getMinNumberSatelliteToRunDetector() {

            return minNumberSatelliteToRunDetector_;
        }

        public final float getMinPercentageToDetectOutdoor() {

            return minPercentageToDetectOutdoor_;
        }

        /**
         * Null throws; UNRECOGNIZED is accepted.
         */
        private void setBuildingSelector(BuildingSelector value) {
            if (value == null) {
                throw new NullPointerException();
            }
            buildingSelector_ = value.getNumber();
        }

        static {
            defaultInstance = new OutdoorParams();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new OutdoorParams();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    OutdoorParams other = (OutdoorParams) second;
                    // Merging takes a source value only when it is non-zero, for each of the five
                    // fields.
                    minSnrToUseSatellite_ = visitor.visitInt(minSnrToUseSatellite_ != 0, minSnrToUseSatellite_, other.minSnrToUseSatellite_ != 0, other.minSnrToUseSatellite_);
                    minimumOutdoorLocationAccuracy_ = visitor.visitInt(minimumOutdoorLocationAccuracy_ != 0, minimumOutdoorLocationAccuracy_, other.minimumOutdoorLocationAccuracy_ != 0, other.minimumOutdoorLocationAccuracy_);
                    buildingSelector_ = visitor.visitInt(buildingSelector_ != 0, buildingSelector_, other.buildingSelector_ != 0, other.buildingSelector_);
                    minNumberSatelliteToRunDetector_ = visitor.visitInt(minNumberSatelliteToRunDetector_ != 0, minNumberSatelliteToRunDetector_, other.minNumberSatelliteToRunDetector_ != 0, other.minNumberSatelliteToRunDetector_);
                    minPercentageToDetectOutdoor_ = visitor.visitFloat(minPercentageToDetectOutdoor_ != 0.0F, minPercentageToDetectOutdoor_, other.minPercentageToDetectOutdoor_ != 0.0F, other.minPercentageToDetectOutdoor_);

                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 8 is field 1, int32.
                                case 8:
                                    minSnrToUseSatellite_ = input.readInt32();
                                    continue;
                                // Tag 16 is field 2, int32.
                                case 16:
                                    minimumOutdoorLocationAccuracy_ = input.readInt32();
                                    continue;
                                // Tag 24 is field 3, the selector enum.
                                case 24:
                                    buildingSelector_ = input.readEnum();
                                    continue;
                                // Tag 32 is field 4, int32.
                                case 32:
                                    minNumberSatelliteToRunDetector_ = input.readInt32();
                                    continue;
                                // Tag 45 is (5 << 3) | 5: field 5, fixed32.
                                case 45:
                                    minPercentageToDetectOutdoor_ = input.readFloat();
                                    continue;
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
                    if (parser == null) {
                        synchronized (OutdoorParams.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // A threshold of 20 adds 2 bytes; -5 would add 11.
                if (minSnrToUseSatellite_ != 0) {
                    total += CodedOutputStream.computeInt32Size(1, minSnrToUseSatellite_);
                }

                if (minimumOutdoorLocationAccuracy_ != 0) {
                    total += CodedOutputStream.computeInt32Size(2, minimumOutdoorLocationAccuracy_);
                }

                // WIFI_AND_BLE adds 2 bytes, tag 24 and varint 4.
                if (buildingSelector_ != BuildingSelector.UNKNOWN.getNumber()) {
                    total += CodedOutputStream.computeEnumSize(3, buildingSelector_);
                }

                if (minNumberSatelliteToRunDetector_ != 0) {
                    total += CodedOutputStream.computeInt32Size(4, minNumberSatelliteToRunDetector_);
                }

                // A non-zero percentage adds 5 bytes.
                if (minPercentageToDetectOutdoor_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(5, minPercentageToDetectOutdoor_);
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
            if (minSnrToUseSatellite_ != 0) {
                output.writeInt32(1, minSnrToUseSatellite_);
            }

            if (minimumOutdoorLocationAccuracy_ != 0) {
                output.writeInt32(2, minimumOutdoorLocationAccuracy_);
            }

            if (buildingSelector_ != BuildingSelector.UNKNOWN.getNumber()) {
                output.writeEnum(3, buildingSelector_);
            }

            if (minNumberSatelliteToRunDetector_ != 0) {
                output.writeInt32(4, minNumberSatelliteToRunDetector_);
            }

            if (minPercentageToDetectOutdoor_ != 0.0F) {
                output.writeFloat(5, minPercentageToDetectOutdoor_);
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<OutdoorParams, Builder>
                implements OutdoorParamsOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setMinSnrToUseSatellite(int value) {
                // Any int is accepted; no range is enforced.
                this.copyOnWrite();
                ((OutdoorParams) this.instance).minSnrToUseSatellite_ = value;

                return this;
            }

            public final Builder setMinimumOutdoorLocationAccuracy(int value) {
                this.copyOnWrite();
                ((OutdoorParams) this.instance).minimumOutdoorLocationAccuracy_ = value;

                return this;
            }

            public final Builder setBuildingSelector(BuildingSelector value) {
                this.copyOnWrite();
                ((OutdoorParams) this.instance).setBuildingSelector(value);

                return this;
            }
        }
    }

    public interface OutdoorParamsOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * The route that delimits positioning. The route identifier travels in timestamp, and the
     * points are only filled while pathActived is true.
     */
    public static final class PathPositions
            extends GeneratedMessageLite<PathPositions, PathPositions.Builder>
            implements PathPositionsOrBuilder {
        private static final PathPositions defaultInstance;
        private static volatile Parser<PathPositions> parser;
        /**
         * Field 1, unsigned varint; 0 is left off and reads back as 0.
         */
        private long timestamp_;
        /**
         * Field 2; only true is written, so false and unset read the same.
         */
        private boolean pathActived_;
        /**
         * Field 3, repeated Messages2.Telemetry; copied before the first add and frozen on build.
         */
        private Internal.ProtobufList<Messages2.Telemetry> points_ = emptyProtobufList();

        private PathPositions() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static PathPositions getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<PathPositions> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Null throws; otherwise appends, keeping order and duplicates.
         */
        private void addPoints(Messages2.Telemetry value) {
            if (value == null) {
                throw new NullPointerException();
            }
            if (!points_.isModifiable()) {
                points_ = mutableCopy(points_);
            }
            points_.add(value);
        }

        static {
            defaultInstance = new PathPositions();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new PathPositions();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:
                    // Freezes the points list, so a built PathPositions cannot grow and the
                    // builder copies it before its next add.
                    points_.makeImmutable();

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    PathPositions other = (PathPositions) second;
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_, other.timestamp_ != 0L, other.timestamp_);
                    pathActived_ = visitor.visitBoolean(pathActived_, pathActived_, other.pathActived_, other.pathActived_);
                    // Under merging, the source's points are appended after this one's; a source
                    // with pathActived_ false leaves a true in place.
                    points_ = visitor.visitList(points_, other.points_);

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
                                // Tag 8 is field 1, varint.
                                case 8:
                                    timestamp_ = input.readUInt64();
                                    continue;
                                // Tag 16 is field 2, a bool.
                                case 16:
                                    pathActived_ = input.readBool();
                                    continue;
                                // Tag 26 is field 3; each record appends one point in wire order.
                                case 26:
                                    if (!points_.isModifiable()) {
                                        points_ = mutableCopy(points_);
                                    }

                                    points_.add((Messages2.Telemetry) input.readMessage(Messages2.Telemetry.parser(), extensionRegistry));
                                    continue;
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
                    if (parser == null) {
                        synchronized (PathPositions.class) {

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

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (timestamp_ != 0L) {
                    total += CodedOutputStream.computeUInt64Size(1, timestamp_);
                }

                if (pathActived_) {
                    total += CodedOutputStream.computeBoolSize(2, pathActived_);
                }

                // Each point adds tag, length and body; ten points of 20 bytes each add 220 bytes.
                for (int index = 0; index < points_.size(); ++index) {
                    total += CodedOutputStream.computeMessageSize(3, points_.get(index));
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
            if (timestamp_ != 0L) {
                output.writeUInt64(1, timestamp_);
            }

            if (pathActived_) {
                output.writeBool(2, pathActived_);
            }

            // Points go out in list order, so the reader rebuilds the same sequence.
            for (int index = 0; index < points_.size(); ++index) {
                output.writeMessage(3, points_.get(index));
            }
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<PathPositions, Builder>
                implements PathPositionsOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setTimestamp(long value) {
                // Any long is accepted; values with the top bit set take 10 bytes as unsigned
                // varints.
                this.copyOnWrite();
                ((PathPositions) this.instance).timestamp_ = value;

                return this;
            }

            public final Builder setPathActived(boolean value) {
                // Only sets the flag; points already added are kept when it turns false.
                this.copyOnWrite();
                ((PathPositions) this.instance).pathActived_ = value;

                return this;
            }

            public final Builder addPoints(Messages2.Telemetry value) {
                // Appends one point; null throws from the private adder.
                this.copyOnWrite();
                ((PathPositions) this.instance).addPoints(value);

                return this;
            }
        }
    }

    public interface PathPositionsOrBuilder
            extends MessageLiteOrBuilder {
    }
}
