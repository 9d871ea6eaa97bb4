/*
 * Defines protobuf lite message types and enums that carry sensor, session and device data in the
 * protocol buffer wire format. Each message keeps its fields in plain instance fields and changes
 * them through a copy-on-write Builder. Parsing, merging, default-instance and parser lookups all
 * pass through one dynamicMethod switch that the GeneratedMessageLite base calls. Parsing reads
 * tags in a loop and fills fields in place. Writing emits only fields that differ from zero, empty
 * or null, and getSerializedSize caches its sum in memoizedSerializedSize. Batch, Snapshot and
 * Telemetry nest other messages by holding their instances and delegating to their parsers and
 * writers, and EnvironmentData stores its enum field as a raw int.
 */
package es.zaltaren.sdk.v1.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;

/**
 * Acts only as a namespace for the nested message classes, their OrBuilder interfaces and the
 * enums; it holds no state of its own.
 */
public final class Messages2 {


    /**
     * Message with a repeated list of Reading entries (field 1), an unsigned 64-bit timestamp
     * (field 2) and an optional EnvironmentData (field 3). A null environment_ means the field is
     * absent, which differs on the wire from a present but all-zero submessage.
     */
    public static final class Batch
            extends GeneratedMessageLite<Batch, Batch.Builder>
            implements BatchOrBuilder {
        /**
         * Shared immutable empty Batch set up in the static block; builders start from it and
         * getDefaultInstance returns it, so it must never be changed.
         */
        private static final Batch defaultInstance;
        /**
         * Created on the first GET_PARSER request and published through this volatile field, so
         * other threads see a fully built parser.
         */
        private static volatile Parser<Batch> parser;
        /**
         * Nothing in this class reads it for parsing, sizing or writing; the VISIT branch only ORs
         * in the other message's bits when merging.
         */
        private int bitField0_;
        /**
         * Null means absent; getEnvironment substitutes the shared default so readers never get
         * null.
         */
        private EnvironmentData environment_;
        /**
         * Zero counts as unset: it is neither written nor counted in the size, so a timestamp of 0
         * and a missing field read back the same.
         */
        private long timestamp_;
        /**
         * Starts as the shared empty list, which cannot be changed; every writer first swaps in a
         * mutable copy, and MAKE_IMMUTABLE freezes the list again when the message is built.
         */
        private Internal.ProtobufList<Reading> readings_ = emptyProtobufList();

        private Batch() {
        }

        public static Batch getDefaultInstance() {

            return defaultInstance;
        }

        /**
         * The builder starts as a copy-on-write view of the default instance, so nothing is copied
         * until the first setter runs.
         */
        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        /**
         * Seeds a fresh builder with every present field of prototype through the VISIT merge;
         * because the starting point is empty, readings end up equal to the prototype's, in the
         * same order.
         */
        public static Builder newBuilder(Batch prototype) {
            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        /**
         * Delegates to the GET_PARSER branch, so every call returns the same lazily created
         * parser.
         */
        public static Parser<Batch> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Never returns null: an absent environment reads as the immutable default, which is why
         * writeTo and getSerializedSize test environment_ itself before calling this.
         */
        private EnvironmentData getEnvironment() {

            return environment_ == null ? EnvironmentData.getDefaultInstance() : environment_;
        }

        /**
         * No null check here; passing null clears the field so it is no longer written.
         */
        private void setEnvironment(EnvironmentData value) {
            environment_ = value;
        }

        /**
         * Appends rather than replaces, so two calls with two readings each leave four entries.
         */
        private void addAllReadings(Iterable<? extends Reading> values) {
            // The list may still be the shared empty list or one frozen by MAKE_IMMUTABLE; adding
            // to it directly would fail, so a mutable copy is taken first.
            if (!readings_.isModifiable()) {
                readings_ = mutableCopy(readings_);
            }
            AbstractMessageLite.addAll(values, readings_);
        }

        /**
         * Single entry point the GeneratedMessageLite base uses for creating instances, checking
         * initialization, freezing, creating builders, merging field by field, parsing a stream
         * and looking up the parser. The MethodToInvoke value picks the branch, and first and
         * second carry that branch's arguments.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                // A fresh Batch with every field unset; the parser fills such an instance through
                // MERGE_FROM_STREAM.
                case NEW_MUTABLE_INSTANCE:

                    return new Batch();
                // A non-null result reports the message as initialized; with no required fields
                // every Batch qualifies.
                case IS_INITIALIZED:

                    return defaultInstance;
                // Freezes the readings list so a built message, including the default instance,
                // cannot be grown through it.
                case MAKE_IMMUTABLE:
                    readings_.makeImmutable();

                    return null;
                // The Builder constructor ties the new builder to the default instance.
                case NEW_BUILDER:

                    return new Builder();
                // Combines other into this field by field under the rules of the given Visitor;
                // with the merge visitor readings are appended, a non-zero other timestamp
                // replaces this one, and environments are merged recursively.
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Batch other = (Batch) second;
                    readings_ = visitor.visitList(readings_, other.readings_);
                    // Presence for the timestamp is the non-zero test: with this at 500, merging
                    // an other of 0 keeps 500, while an other of 700 gives 700.
                    timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_, other.timestamp_ != 0L, other.timestamp_);
                    environment_ = (EnvironmentData) visitor.visitMessage(environment_, other.environment_);
                    // The bit flags are combined only when merging, not for other visitors.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        bitField0_ |= other.bitField0_;
                    }

                    return this;
                // Reads tags until end of input or an end-group tag and dispatches on the full tag
                // value. It fills this instance in place, so a repeated scalar overwrites, each
                // reading appends and a repeated environment merges.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) first;
                    // Passed on to the nested Reading and EnvironmentData parsers.
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) second;
                    // Set by the end-of-input tag or by a tag that skipField will not skip; every
                    // handled field instead continues the loop.
                    boolean done = false;

                    while (!done) {
                        try {
                            // Each tag packs the field number and the wire type.
                            int tag = input.readTag();

                            switch (tag) {
                                // Tag 0 comes back at the end of the input and ends the message
                                // normally.
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1 with wire type 2, a length-delimited Reading;
                                // each occurrence adds one element, so three such records give
                                // three readings in stream order.
                                case 10:
                                    if (!readings_.isModifiable()) {
                                        readings_ = mutableCopy(readings_);
                                    }

                                    readings_.add((Reading) input.readMessage(Reading.parser(), extensionRegistry));
                                    continue;
                                // Tag 16 is field 2 as a varint, read as unsigned 64-bit into a
                                // signed long, so wire values above Long.MAX_VALUE come out
                                // negative; a later occurrence overwrites an earlier one.
                                case 16:

                                    timestamp_ = input.readUInt64();
                                    continue;
                                // Tag 26 is field 3, length-delimited; when an environment was
                                // already read, the new one is merged into it, so {x=1} followed
                                // by {y=2} gives x=1 and y=2.
                                case 26:
                                    // Keeps the earlier value as a builder before readMessage
                                    // overwrites the field.
                                    EnvironmentData.Builder environmentBuilder = environment_ != null ? environment_.toBuilder() : null;
                                    environment_ = (EnvironmentData) input.readMessage(EnvironmentData.parser(), extensionRegistry);
                                    if (environmentBuilder != null) {
                                        environmentBuilder.mergeFrom(environment_);
                                        environment_ = (EnvironmentData) environmentBuilder.buildPartial();
                                    }

                                    continue;
                                // Unknown tags are skipped and their data dropped; skipField
                                // returns false for an end-group tag, which ends this message.
                                default:
                                    if (input.skipField(tag)) {

                                        continue;
                                    }

                                    done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // The failure is rethrown unchecked with the partly filled message
                            // attached, since dynamicMethod declares no checked exceptions.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e) {
                            // A plain I/O error is first turned into
                            // InvalidProtocolBufferException so callers see one failure type that
                            // carries the partial message.
                            throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                        }
                    }
                // The parse branch falls through to here after its loop ends, so both cases leave
                // the switch and return the default instance.
                case GET_DEFAULT_INSTANCE:

                    break;
                // Double-checked lazy creation: the outer test avoids the lock once the parser
                // exists, and the inner test keeps two threads that both saw null from creating
                // two parsers.
                case GET_PARSER:
                    if (parser == null) {
                        synchronized (Batch.class) {

                            if (parser == null) {
                                // The parser starts from the default instance, so parsing relies
                                // on the NEW_MUTABLE_INSTANCE and MERGE_FROM_STREAM branches
                                // above.
                                parser = new DefaultInstanceBasedParser(defaultInstance);
                            }
                        }
                    }

                    return parser;
                // Any other MethodToInvoke value is not handled by this message.
                default:

                    throw new UnsupportedOperationException();
            }

            return defaultInstance;
        }

        /**
         * Sums the encoded size of every present field under the same conditions and order as
         * writeTo; the two must stay in step, because the size frames a message when it is nested
         * inside another.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            // -1 means not yet computed; any other value is the cached result, so the instance
            // must not change after the first call.
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // Each reading costs a one-byte tag, a varint length and its body; a Reading with
                // index 3, value 1.5 and valid true has a 9-byte body, so it adds 1 + 1 + 9 = 11.
                for (int index = 0; index < readings_.size(); ++index) {
                    total += CodedOutputStream.computeMessageSize(1, readings_.get(index));
                }

                // A timestamp of 300 needs a two-byte varint plus the one-byte tag 16, so it adds
                // 3.
                if (timestamp_ != 0L) {
                    total += CodedOutputStream.computeUInt64Size(2, timestamp_);
                }

                // A present but empty environment still costs 2 bytes: tag 26 and a zero length.
                if (environment_ != null) {
                    total += CodedOutputStream.computeMessageSize(3, getEnvironment());
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Writes fields in ascending field number and skips the same zero and null cases that
         * getSerializedSize skips; readings go out in list order.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int index = 0; index < readings_.size(); ++index) {
                output.writeMessage(1, readings_.get(index));
            }

            if (timestamp_ != 0L) {
                output.writeUInt64(2, timestamp_);
            }

            if (environment_ != null) {
                output.writeMessage(3, getEnvironment());
            }
        }

        static {
            // Builds the shared default once when the class loads and freezes it, so builders and
            // getDefaultInstance all share an instance that cannot change.
            defaultInstance = new Batch();
            defaultInstance.makeImmutable();
        }
        /**
         * Every setter calls copyOnWrite first, so a message already returned by build is left
         * alone and the write lands in the builder's own copy.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Batch, Builder> implements BatchOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            /**
             * Setting 0 removes the field from the encoding, since writeTo omits a zero timestamp.
             */
            public final Builder setTimestamp(long value) {
                this.copyOnWrite();
                ((Batch) this.instance).timestamp_ = value;

                return this;
            }

            /**
             * Builds the given EnvironmentData builder at call time and stores that message; a
             * null builder fails on the build call.
             */
            public final Builder setEnvironment(EnvironmentData.Builder value) {
                this.copyOnWrite();
                ((Batch) this.instance).setEnvironment((EnvironmentData) value.build());

                return this;
            }

            /**
             * Adds to any readings already on this builder rather than replacing them.
             */
            public final Builder addAllReadings(Iterable<? extends Reading> values) {
                this.copyOnWrite();
                ((Batch) this.instance).addAllReadings(values);

                return this;
            }
        }
    }

    /**
     * Marker interface with no accessors of its own, shared by Batch and its builder.
     */
    public interface BatchOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Message holding an environment enum number (field 1) and three floats (fields 2 to 4). The
     * enum is kept as its raw int, so a number with no matching constant survives a parse and a
     * rewrite.
     */
    public static final class EnvironmentData
            extends GeneratedMessageLite<EnvironmentData, EnvironmentData.Builder>
            implements EnvironmentDataOrBuilder {
        private static final EnvironmentData defaultInstance;
        private static volatile Parser<EnvironmentData> parser;
        /**
         * Raw wire number of Environment2; 0 is UNKNOWN_ENVIRONMENT and is not written. A parsed 7
         * stays 7 and is written back even though Environment2.forNumber(7) returns null.
         */
        private int environment_;
        /**
         * Floats use 0.0 as unset; -0.0 compares equal to 0.0, so it is also skipped and reads
         * back as +0.0, while NaN differs from 0.0 and is written.
         */
        private float x_;
        private float y_;
        private float z_;

        private EnvironmentData() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static EnvironmentData getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<EnvironmentData> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Stores the constant's number and rejects null; UNRECOGNIZED stores -1, because getNumber
         * returns each constant's own value.
         */
        private void setEnvironment(Environment2 value) {
            if (value == null) {
                throw new NullPointerException();
            }
            environment_ = value.getNumber();
        }

        static {
            defaultInstance = new EnvironmentData();
            defaultInstance.makeImmutable();
        }

        /**
         * Same dispatch as in Batch, but with four scalar fields and no nested messages.
         */
        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new EnvironmentData();
                case IS_INITIALIZED:

                    return defaultInstance;
                // No list fields, so there is nothing to freeze.
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                // Each field counts as present only when non-zero, so merging in an
                // EnvironmentData with x 0 and y 2 keeps this x and takes y 2.
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    EnvironmentData other = (EnvironmentData) second;
                    environment_ = visitor.visitInt(environment_ != 0, environment_, other.environment_ != 0, other.environment_);
                    x_ = visitor.visitFloat(x_ != 0.0F, x_, other.x_ != 0.0F, other.x_);
                    y_ = visitor.visitFloat(y_ != 0.0F, y_, other.y_ != 0.0F, other.y_);
                    z_ = visitor.visitFloat(z_ != 0.0F, z_, other.z_ != 0.0F, other.z_);

                    return this;
                // No submessages, so the extension registry in second is not read here.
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
                                // Tag 8 is field 1 as a varint; readEnum returns the raw number
                                // without checking it against Environment2.
                                case 8:
                                    environment_ = input.readEnum();
                                    continue;
                                // Tags 21, 29 and 37 are fields 2, 3 and 4 with wire type 5, each
                                // a four-byte float.
                                case 21:
                                    x_ = input.readFloat();
                                    continue;
                                case 29:
                                    y_ = input.readFloat();
                                    continue;
                                case 37:
                                    z_ = input.readFloat();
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
                        synchronized (EnvironmentData.class) {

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
         * Each present float costs 5 bytes, a one-byte tag plus four data bytes, and the enum
         * costs its tag plus a varint, so INDOOR with all three floats set totals 2 + 15 = 17.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                // Compared with the constant's number, 0, because the field holds a raw int rather
                // than the enum.
                if (environment_ != Environment2.UNKNOWN_ENVIRONMENT.getNumber()) {
                    total += CodedOutputStream.computeEnumSize(1, environment_);
                }

                if (x_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(2, x_);
                }

                if (y_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(3, y_);
                }

                if (z_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(4, z_);
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Field order and skip rules match getSerializedSize exactly, which the cached size
         * depends on.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (environment_ != Environment2.UNKNOWN_ENVIRONMENT.getNumber()) {
                output.writeEnum(1, environment_);
            }

            if (x_ != 0.0F) {
                output.writeFloat(2, x_);
            }

            if (y_ != 0.0F) {
                output.writeFloat(3, y_);
            }

            if (z_ != 0.0F) {
                output.writeFloat(4, z_);
            }
        }

        /**
         * Setters write to the builder's own copy after copyOnWrite; the enum setter goes through
         * the instance's null check.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<EnvironmentData, Builder> implements EnvironmentDataOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setX(float value) {
                this.copyOnWrite();
                ((EnvironmentData) this.instance).x_ = value;

                return this;
            }

            /**
             * A null value throws NullPointerException from the instance setter after the copy has
             * been taken.
             */
            public final Builder setEnvironment(Environment2 value) {
                this.copyOnWrite();
                ((EnvironmentData) this.instance).setEnvironment(value);

                return this;
            }

            public final Builder setY(float value) {
                this.copyOnWrite();
                ((EnvironmentData) this.instance).y_ = value;

                return this;
            }

            public final Builder setZ(float value) {
                this.copyOnWrite();
                ((EnvironmentData) this.instance).z_ = value;

                return this;
            }
        }
    }

    public interface EnvironmentDataOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Message with an unsigned 32-bit index (field 1), a float value (field 2) and a boolean flag
     * (field 3); Batch carries a list of these.
     */
    public static final class Reading
            extends GeneratedMessageLite<Reading, Reading.Builder>
            implements ReadingOrBuilder {
        private static final Reading defaultInstance;
        private static volatile Parser<Reading> parser;
        /**
         * Read as unsigned 32-bit into a signed int, so wire values of 2^31 and up come out
         * negative; writing a negative index takes a five-byte varint.
         */
        private int index_;
        private float value_;
        /**
         * False is the unset value: it is not written, and a parse that finds no field 3 leaves it
         * false.
         */
        private boolean valid_;

        private Reading() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Parser<Reading> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new Reading();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Reading();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                // For the flag the value doubles as its presence test, so a merge can turn false
                // into true but never true into false.
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Reading other = (Reading) second;
                    index_ = visitor.visitInt(index_ != 0, index_, other.index_ != 0, other.index_);
                    value_ = visitor.visitFloat(value_ != 0.0F, value_, other.value_ != 0.0F, other.value_);
                    valid_ = visitor.visitBoolean(valid_, valid_, other.valid_, other.valid_);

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
                                // Tag 8 is field 1 as a varint.
                                case 8:
                                    index_ = input.readUInt32();
                                    continue;
                                // Tag 21 is field 2 with wire type 5, a four-byte float.
                                case 21:
                                    value_ = input.readFloat();
                                    continue;
                                // Tag 24 is field 3 as a varint; readBool treats any non-zero
                                // varint as true.
                                case 24:
                                    valid_ = input.readBool();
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
                        synchronized (Reading.class) {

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
         * Index 3 costs 2 bytes, value 1.5 costs 5 and valid true costs 2, for 9 in total; an
         * all-default Reading is 0 bytes.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (index_ != 0) {
                    total += CodedOutputStream.computeUInt32Size(1, index_);
                }

                if (value_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(2, value_);
                }

                // This adds 2 bytes whenever it runs: tag 24 plus a one-byte true.
                if (valid_) {
                    total += CodedOutputStream.computeBoolSize(3, valid_);
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Writes index, value and flag in field order, skipping each when it holds its default.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (index_ != 0) {
                output.writeUInt32(1, index_);
            }

            if (value_ != 0.0F) {
                output.writeFloat(2, value_);
            }

            if (valid_) {
                output.writeBool(3, valid_);
            }
        }

        /**
         * Plain setters; each calls copyOnWrite first so a Reading already built stays unchanged.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<Reading, Builder>
                implements ReadingOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setValue(float value) {
                this.copyOnWrite();
                ((Reading) this.instance).value_ = value;

                return this;
            }

            public final Builder setIndex(int value) {
                this.copyOnWrite();
                ((Reading) this.instance).index_ = value;

                return this;
            }

            public final Builder setValid(boolean value) {
                this.copyOnWrite();
                ((Reading) this.instance).valid_ = value;

                return this;
            }
        }
    }

    public interface ReadingOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Message with ten scalar fields: floats x, y and z (fields 1 to 3), pitch, roll, yaw and
     * speed (fields 4 to 7), a double time (field 8), a float cor (field 9) and an unsigned 64-bit
     * count (field 10).
     */
    public static final class Sample
            extends GeneratedMessageLite<Sample, Sample.Builder>
            implements SampleOrBuilder {
        private static final Sample defaultInstance;
        private static volatile Parser<Sample> parser;
        /**
         * Declared alphabetically; field numbers are fixed by the tag cases and writeTo, not by
         * this order.
         */
        private float cor_;
        private long count_;
        private float pitch_;
        private float roll_;
        private float speed_;
        private double time_;
        public float x_;
        public float y_;
        private float yaw_;
        public float z_;

        private Sample() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Sample getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Sample> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new Sample();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Sample();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                // Every field uses its non-zero test as presence, including the double time and
                // the long count; merging in a Sample with only speed 2.5 changes nothing but
                // speed.
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Sample other = (Sample) second;
                    x_ = visitor.visitFloat(x_ != 0.0F, x_, other.x_ != 0.0F, other.x_);
                    y_ = visitor.visitFloat(y_ != 0.0F, y_, other.y_ != 0.0F, other.y_);
                    z_ = visitor.visitFloat(z_ != 0.0F, z_, other.z_ != 0.0F, other.z_);
                    pitch_ = visitor.visitFloat(pitch_ != 0.0F, pitch_, other.pitch_ != 0.0F, other.pitch_);
                    roll_ = visitor.visitFloat(roll_ != 0.0F, roll_, other.roll_ != 0.0F, other.roll_);
                    yaw_ = visitor.visitFloat(yaw_ != 0.0F, yaw_, other.yaw_ != 0.0F, other.yaw_);
                    speed_ = visitor.visitFloat(speed_ != 0.0F, speed_, other.speed_ != 0.0F, other.speed_);
                    time_ = visitor.visitDouble(time_ != 0.0, time_, other.time_ != 0.0, other.time_);
                    cor_ = visitor.visitFloat(cor_ != 0.0F, cor_, other.cor_ != 0.0F, other.cor_);
                    count_ = visitor.visitLong(count_ != 0L, count_, other.count_ != 0L, other.count_);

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
                                // Tags 13 to 61 step by 8 because each is field n with wire type
                                // 5: 13 is field 1 and 61 is field 7, all four-byte floats.
                                case 13:
                                    x_ = input.readFloat();
                                    continue;
                                case 21:
                                    y_ = input.readFloat();
                                    continue;
                                case 29:
                                    z_ = input.readFloat();
                                    continue;
                                case 37:
                                    pitch_ = input.readFloat();
                                    continue;
                                case 45:
                                    roll_ = input.readFloat();
                                    continue;
                                case 53:
                                    yaw_ = input.readFloat();
                                    continue;
                                case 61:
                                    speed_ = input.readFloat();
                                    continue;
                                // Tag 65 is field 8 with wire type 1, an eight-byte double.
                                case 65:
                                    time_ = input.readDouble();
                                    continue;
                                // Tag 77 is field 9 with wire type 5, a four-byte float.
                                case 77:
                                    cor_ = input.readFloat();
                                    continue;
                                // Tag 80 is field 10 as a varint, read unsigned into a long.
                                case 80:
                                    count_ = input.readUInt64();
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
                        synchronized (Sample.class) {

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
         * Each of the eight floats costs 5 bytes and the double 9, so with all of them set the
         * fixed part is 8 × 5 + 9 = 49, and a count of 1 adds 2 more for 51.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (x_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(1, x_);
                }

                if (y_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(2, y_);
                }

                if (z_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(3, z_);
                }

                if (pitch_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(4, pitch_);
                }

                if (roll_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(5, roll_);
                }

                if (yaw_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(6, yaw_);
                }

                if (speed_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(7, speed_);
                }

                if (time_ != 0.0D) {
                    total += CodedOutputStream.computeDoubleSize(8, time_);
                }

                if (cor_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(9, cor_);
                }

                // A count of 200 needs a two-byte varint, so it adds 3.
                if (count_ != 0L) {
                    total += CodedOutputStream.computeUInt64Size(10, count_);
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Writes fields 1 to 10 in order; the checks match getSerializedSize one for one.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (x_ != 0.0F) {
                output.writeFloat(1, x_);
            }

            if (y_ != 0.0F) {
                output.writeFloat(2, y_);
            }

            if (z_ != 0.0F) {
                output.writeFloat(3, z_);
            }

            if (pitch_ != 0.0F) {
                output.writeFloat(4, pitch_);
            }

            if (roll_ != 0.0F) {
                output.writeFloat(5, roll_);
            }

            if (yaw_ != 0.0F) {
                output.writeFloat(6, yaw_);
            }

            if (speed_ != 0.0F) {
                output.writeFloat(7, speed_);
            }

            if (time_ != 0.0D) {
                output.writeDouble(8, time_);
            }

            if (cor_ != 0.0F) {
                output.writeFloat(9, cor_);
            }

            if (count_ != 0L) {
                output.writeUInt64(10, count_);
            }
        }

        /**
         * One setter per field; each takes a copy on write before changing it, and setting a zero
         * drops that field from the encoding.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Sample, Builder> implements SampleOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setTime(double value) {
                this.copyOnWrite();
                ((Sample) this.instance).time_ = value;

                return this;
            }

            public final Builder setX(float value) {
                this.copyOnWrite();
                ((Sample) this.instance).x_ = value;

                return this;
            }

            public final Builder setCount(long value) {
                this.copyOnWrite();
                ((Sample) this.instance).count_ = value;

                return this;
            }

            public final Builder setY(float value) {
                this.copyOnWrite();
                ((Sample) this.instance).y_ = value;

                return this;
            }

            public final Builder setZ(float value) {
                this.copyOnWrite();
                ((Sample) this.instance).z_ = value;

                return this;
            }

            public final Builder setPitch(float value) {
                this.copyOnWrite();
                ((Sample) this.instance).pitch_ = value;

                return this;
            }

            public final Builder setRoll(float value) {
                this.copyOnWrite();
                ((Sample) this.instance).roll_ = value;

                return this;
            }

            public final Builder setYaw(float value) {
                this.copyOnWrite();
                ((Sample) this.instance).yaw_ = value;

                return this;
            }

            public final Builder setSpeed(float value) {
                this.copyOnWrite();
                ((Sample) this.instance).speed_ = value;

                return this;
            }

            public final Builder setCor(float value) {
                this.copyOnWrite();
                ((Sample) this.instance).cor_ = value;

                return this;
            }
        }
    }

    public interface SampleOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Message pairing one Sample (field 1) with one Orientation (field 2); each is optional, and a
     * null check tells an absent one from an all-zero one.
     */
    public static final class Snapshot
            extends GeneratedMessageLite<Snapshot, Snapshot.Builder>
            implements SnapshotOrBuilder {
        private static final Snapshot defaultInstance;
        private static volatile Parser<Snapshot> parser;
        private Orientation orientation_;
        private Sample sample_;

        private Snapshot() {
        }

        /**
         * Starts from the empty default and merges in every present field of prototype, so the
         * builder begins equal to it.
         */
        public static Builder newBuilder(Snapshot prototype) {

            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Snapshot getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Snapshot> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Private, unlike getSample; both fall back to the shared default, so a caller reading an
         * absent field gets zeros rather than null.
         */
        private Orientation getOrientation() {

            return orientation_ == null ? Orientation.getDefaultInstance() : orientation_;
        }

        public final Sample getSample() {

            return sample_ == null ? Sample.getDefaultInstance() : sample_;
        }

        /**
         * Accepts null, which drops the sample from the encoding.
         */
        private void setSample(Sample value) {
            sample_ = value;
        }

        private void setOrientation(Orientation value) {
            orientation_ = value;
        }

        static {
            defaultInstance = new Snapshot();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Snapshot();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                // Both submessages merge recursively under the merge visitor; when one side is
                // null, the other side's message is taken as is.
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Snapshot other = (Snapshot) second;
                    sample_ = (Sample) visitor.visitMessage(sample_, other.sample_);
                    orientation_ = (Orientation) visitor.visitMessage(orientation_, other.orientation_);

                    return this;
                case MERGE_FROM_STREAM:

                    CodedInputStream input = (CodedInputStream) first;
                    // Handed to the Sample and Orientation parsers below.
                    ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) second;
                    boolean done = false;

                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                // Tag 10 is field 1, a length-delimited Sample; a second
                                // occurrence is merged into the first, so its non-zero scalars win
                                // and its zero ones leave the earlier values.
                                case 10:
                                    Sample.Builder sampleBuilder = sample_ != null ? sample_.toBuilder() : null;
                                    sample_ = (Sample) input.readMessage(Sample.parser(), extensionRegistry);
                                    if (sampleBuilder != null) {
                                        sampleBuilder.mergeFrom(sample_);
                                        sample_ = (Sample) sampleBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 18 is field 2, a length-delimited Orientation, merged the
                                // same way.
                                case 18:
                                    Orientation.Builder orientationBuilder = orientation_ != null ? orientation_.toBuilder() : null;
                                    orientation_ = (Orientation) input.readMessage(Orientation.parser(), extensionRegistry);
                                    if (orientationBuilder != null) {
                                        orientationBuilder.mergeFrom(orientation_);
                                        orientation_ = (Orientation) orientationBuilder.buildPartial();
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
                        synchronized (Snapshot.class) {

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
         * A Snapshot holding a Sample with only x set and no Orientation costs 1 tag + 1 length +
         * 5 body = 7 bytes.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (sample_ != null) {
                    total += CodedOutputStream.computeMessageSize(1, this.getSample());
                }

                if (orientation_ != null) {
                    total += CodedOutputStream.computeMessageSize(2, this.getOrientation());
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Sample is written before Orientation, matching their field numbers.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (sample_ != null) {
                output.writeMessage(1, this.getSample());
            }

            if (orientation_ != null) {
                output.writeMessage(2, this.getOrientation());
            }
        }

        /**
         * Setters take builders and store the message built from them at call time; later changes
         * to that builder do not reach this Snapshot.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Snapshot, Builder> implements SnapshotOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setSample(Sample.Builder value) {
                this.copyOnWrite();
                ((Snapshot) this.instance).setSample((Sample) value.build());

                return this;
            }

            public final Builder setOrientation(Orientation.Builder value) {
                this.copyOnWrite();
                ((Snapshot) this.instance).setOrientation((Orientation) value.build());

                return this;
            }
        }
    }

    public interface SnapshotOrBuilder
            extends MessageLiteOrBuilder {
    }


    /**
     * Four-float message with x, y and z (fields 1 to 3) and w (field 4); as with every float
     * here, 0.0 means unset.
     */
    public static final class Orientation
            extends GeneratedMessageLite<Orientation, Orientation.Builder>
            implements OrientationOrBuilder {
        private static final Orientation defaultInstance;
        private static volatile Parser<Orientation> parser;
        /**
         * Declared first but sent as field 4.
         */
        private float w_;
        public float x_;
        public float y_;
        public float z_;

        private Orientation() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(Orientation prototype) {

            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        public static Orientation getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Orientation> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new Orientation();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Orientation();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                // Each float takes other's value only when that value is non-zero.
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Orientation other = (Orientation) second;
                    x_ = visitor.visitFloat(x_ != 0.0F, x_, other.x_ != 0.0F, other.x_);
                    y_ = visitor.visitFloat(y_ != 0.0F, y_, other.y_ != 0.0F, other.y_);
                    z_ = visitor.visitFloat(z_ != 0.0F, z_, other.z_ != 0.0F, other.z_);
                    w_ = visitor.visitFloat(w_ != 0.0F, w_, other.w_ != 0.0F, other.w_);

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
                                // Tags 13, 21, 29 and 37 are fields 1 to 4, each a four-byte
                                // float, so w arrives last.
                                case 13:
                                    x_ = input.readFloat();
                                    continue;
                                case 21:
                                    y_ = input.readFloat();
                                    continue;
                                case 29:
                                    z_ = input.readFloat();
                                    continue;
                                case 37:
                                    w_ = input.readFloat();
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
                        synchronized (Orientation.class) {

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
         * All four set costs 4 × 5 = 20 bytes; only w set costs 5.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (x_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(1, x_);
                }

                if (y_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(2, y_);
                }

                if (z_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(3, z_);
                }

                if (w_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(4, w_);
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            if (x_ != 0.0F) {
                output.writeFloat(1, x_);
            }

            if (y_ != 0.0F) {
                output.writeFloat(2, y_);
            }

            if (z_ != 0.0F) {
                output.writeFloat(3, z_);
            }

            if (w_ != 0.0F) {
                output.writeFloat(4, w_);
            }
        }

        /**
         * Each setter takes a copy on write before storing the float.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Orientation, Builder> implements OrientationOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setX(float value) {
                this.copyOnWrite();
                ((Orientation) this.instance).x_ = value;

                return this;
            }

            public final Builder setY(float value) {
                this.copyOnWrite();
                ((Orientation) this.instance).y_ = value;

                return this;
            }

            public final Builder setZ(float value) {
                this.copyOnWrite();
                ((Orientation) this.instance).z_ = value;

                return this;
            }

            public final Builder setW(float value) {
                this.copyOnWrite();
                ((Orientation) this.instance).w_ = value;

                return this;
            }
        }
    }

    public interface OrientationOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Message with start and end times as unsigned 64-bit values (fields 1 and 2), an Offset
     * (field 3) and a Coordinate2 (field 4); unlike in Batch and Snapshot, the instance setters
     * here reject null.
     */
    public static final class Telemetry
            extends GeneratedMessageLite<Telemetry, Telemetry.Builder>
            implements TelemetryOrBuilder {
        private static final Telemetry defaultInstance;
        private static volatile Parser<Telemetry> parser;
        private Coordinate2 coordinate_;
        private long endTime_;
        private Offset offset_;
        private long startTime_;

        private Telemetry() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        /**
         * Throws NullPointerException on null, so a set offset cannot be cleared through this
         * path.
         */
        private void setOffset(Offset value) {
            if (value == null) {
                throw new NullPointerException();
            }
            offset_ = value;
        }

        private void setCoordinate(Coordinate2 value) {
            if (value == null) {
                throw new NullPointerException();
            }
            coordinate_ = value;
        }

        public static Parser<Telemetry> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Falls back to the shared empty Offset when absent; writeTo tests offset_ directly, so an
         * absent offset is not written as an empty one.
         */
        private Offset getOffset() {

            return offset_ == null ? Offset.getDefaultInstance() : offset_;
        }

        private Coordinate2 getCoordinate() {

            return coordinate_ == null ? Coordinate2.getDefaultInstance() : coordinate_;
        }

        static {
            defaultInstance = new Telemetry();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Telemetry();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                // Times use the non-zero test, so merging in a Telemetry with endTime 0 keeps this
                // end time; submessages merge recursively.
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Telemetry other = (Telemetry) second;
                    startTime_ = visitor.visitLong(startTime_ != 0L, startTime_, other.startTime_ != 0L, other.startTime_);
                    endTime_ = visitor.visitLong(endTime_ != 0L, endTime_, other.endTime_ != 0L, other.endTime_);
                    offset_ = (Offset) visitor.visitMessage(offset_, other.offset_);
                    coordinate_ = (Coordinate2) visitor.visitMessage(coordinate_, other.coordinate_);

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
                                // Tags 8 and 16 are fields 1 and 2 as varints, read unsigned into
                                // longs.
                                case 8:

                                    startTime_ = input.readUInt64();
                                    continue;
                                case 16:

                                    endTime_ = input.readUInt64();
                                    continue;
                                // Tag 26 is field 3, a length-delimited Offset; a repeat merges
                                // into the earlier one.
                                case 26:
                                    Offset.Builder offsetBuilder = offset_ != null ? offset_.toBuilder() : null;
                                    offset_ = (Offset) input.readMessage(Offset.parser(), extensionRegistry);
                                    if (offsetBuilder != null) {
                                        offsetBuilder.mergeFrom(offset_);
                                        offset_ = (Offset) offsetBuilder.buildPartial();
                                    }

                                    continue;
                                // Tag 34 is field 4, a length-delimited Coordinate2, merged the
                                // same way.
                                case 34:
                                    Coordinate2.Builder coordinateBuilder = coordinate_ != null ? coordinate_.toBuilder() : null;
                                    coordinate_ = (Coordinate2) input.readMessage(Coordinate2.parser(), extensionRegistry);
                                    if (coordinateBuilder != null) {
                                        coordinateBuilder.mergeFrom(coordinate_);
                                        coordinate_ = (Coordinate2) coordinateBuilder.buildPartial();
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
                        synchronized (Telemetry.class) {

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
         * With startTime 1 (2 bytes), no end time, an Offset with dx 0.5 (1 + 1 + 5 = 7) and no
         * coordinate, the total is 9.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (startTime_ != 0L) {
                    total += CodedOutputStream.computeUInt64Size(1, startTime_);
                }

                if (endTime_ != 0L) {
                    total += CodedOutputStream.computeUInt64Size(2, endTime_);
                }

                if (offset_ != null) {
                    total += CodedOutputStream.computeMessageSize(3, this.getOffset());
                }

                if (coordinate_ != null) {
                    total += CodedOutputStream.computeMessageSize(4, this.getCoordinate());
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        /**
         * Times come first, then the two messages, each only when set.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (startTime_ != 0L) {
                output.writeUInt64(1, startTime_);
            }

            if (endTime_ != 0L) {
                output.writeUInt64(2, endTime_);
            }

            if (offset_ != null) {
                output.writeMessage(3, this.getOffset());
            }

            if (coordinate_ != null) {
                output.writeMessage(4, this.getCoordinate());
            }
        }

        /**
         * The offset and coordinate setters take built messages, not builders, and pass null
         * straight to the throwing instance setters.
         */
        public static final class Builder
                extends GeneratedMessageLite.Builder<Telemetry, Builder>
                implements TelemetryOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setStartTime(long value) {
                this.copyOnWrite();
                ((Telemetry) this.instance).startTime_ = value;

                return this;
            }

            public final Builder setOffset(Offset value) {
                this.copyOnWrite();
                ((Telemetry) this.instance).setOffset(value);

                return this;
            }

            public final Builder setCoordinate(Coordinate2 value) {
                this.copyOnWrite();
                ((Telemetry) this.instance).setCoordinate(value);

                return this;
            }

            public final Builder setEndTime(long value) {
                this.copyOnWrite();
                ((Telemetry) this.instance).endTime_ = value;

                return this;
            }
        }
    }

    public interface TelemetryOrBuilder
            extends MessageLiteOrBuilder {
    }


    /**
     * Two-float message with x (field 1) and y (field 2); Telemetry embeds it as field 4.
     */
    public static final class Coordinate2
            extends GeneratedMessageLite<Coordinate2, Coordinate2.Builder>
            implements CoordinateOrBuilder {
        private static final Coordinate2 defaultInstance;
        private static volatile Parser<Coordinate2> parser;
        private float x_;
        private float y_;

        private Coordinate2() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Coordinate2 getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Coordinate2> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new Coordinate2();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Coordinate2();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Coordinate2 other = (Coordinate2) second;
                    x_ = visitor.visitFloat(x_ != 0.0F, x_, other.x_ != 0.0F, other.x_);
                    y_ = visitor.visitFloat(y_ != 0.0F, y_, other.y_ != 0.0F, other.y_);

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
                                // Tags 13 and 21 are fields 1 and 2, four-byte floats.
                                case 13:
                                    x_ = input.readFloat();
                                    continue;
                                case 21:
                                    y_ = input.readFloat();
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
                        synchronized (Coordinate2.class) {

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
         * Both set costs 10 bytes; with both at 0.0 it costs 0 on its own, yet nested in Telemetry
         * it still costs 2 for the tag and a zero length.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (x_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(1, x_);
                }

                if (y_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(2, y_);
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            if (x_ != 0.0F) {
                output.writeFloat(1, x_);
            }

            if (y_ != 0.0F) {
                output.writeFloat(2, y_);
            }
        }

        /**
         * Each setter takes a copy on write before storing the float.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Coordinate2, Builder> implements CoordinateOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setX(float value) {
                this.copyOnWrite();
                ((Coordinate2) this.instance).x_ = value;

                return this;
            }

            public final Builder setY(float value) {
                this.copyOnWrite();
                ((Coordinate2) this.instance).y_ = value;

                return this;
            }
        }
    }

    public interface CoordinateOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Single-string message with value in field 1; the empty string is the unset value and is not
     * written.
     */
    public static final class Label
            extends GeneratedMessageLite<Label, Label.Builder>
            implements LabelOrBuilder {
        private static final Label defaultInstance;
        private static volatile Parser<Label> parser;
        /**
         * Never null: it starts empty, the setter rejects null, and parsing stores the decoded
         * string.
         */
        public String value_ = "";

        private Label() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        /**
         * Throws NullPointerException on null; an empty string is allowed and removes the field
         * from the encoding.
         */
        private void setValue(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            value_ = value;
        }

        public static Parser<Label> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new Label();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Label();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Label other = (Label) second;
                    // A string counts as present when non-empty, so merging in an empty Label
                    // keeps this value.
                    value_ = visitor.visitString(!value_.isEmpty(), value_, !other.value_.isEmpty(), other.value_);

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
                                // Tag 10 is field 1, length-delimited; bytes that are not valid
                                // UTF-8 make the parse fail, so only well-formed text reaches
                                // value_.
                                case 10:

                                    value_ = input.readStringRequireUtf8();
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
                        synchronized (Label.class) {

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
         * A value of "abc" costs 1 tag + 1 length + 3 bytes = 5; lengths count UTF-8 bytes, so a
         * two-byte character such as é adds 2, not 1.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (!value_.isEmpty()) {
                    total += CodedOutputStream.computeStringSize(1, value_);
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!value_.isEmpty()) {
                output.writeString(1, this.value_);
            }
        }

        /**
         * The setter goes through the instance's null check after copyOnWrite.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Label, Builder> implements LabelOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setValue(String value) {
                this.copyOnWrite();
                ((Label) this.instance).setValue(value);

                return this;
            }
        }
    }

    public interface LabelOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Four-string message: deviceId, appVersion, sdkVersion and platform in fields 1 to 4, each
     * omitted when empty.
     */
    public static final class Metadata
            extends GeneratedMessageLite<Metadata, Metadata.Builder>
            implements MetadataOrBuilder {
        private static final Metadata defaultInstance;
        private static volatile Parser<Metadata> parser;
        /**
         * Declared alphabetically; the tag cases and writeTo fix the field numbers, with deviceId
         * as field 1.
         */
        public String appVersion_ = "";
        public String deviceId_ = "";
        public String platform_ = "";
        public String sdkVersion_ = "";

        private Metadata() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Builder newBuilder(Metadata prototype) {

            return defaultInstance.toBuilder().mergeFrom(prototype);
        }

        public static Metadata getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Metadata> parser() {

            return defaultInstance.getParserForType();
        }

        /**
         * Each of the four setters rejects null in the same way, leaving the field unchanged.
         */
        private void setDeviceId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            deviceId_ = value;
        }

        private void setAppVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            appVersion_ = value;
        }

        private void setSdkVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            sdkVersion_ = value;
        }

        private void setPlatform(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            platform_ = value;
        }

        static {
            defaultInstance = new Metadata();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Metadata();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                // Each string is taken from other only when non-empty, so a Metadata with just
                // platform set updates only platform.
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Metadata other = (Metadata) second;
                    deviceId_ = visitor.visitString(!deviceId_.isEmpty(), deviceId_, !other.deviceId_.isEmpty(), other.deviceId_);
                    appVersion_ = visitor.visitString(!appVersion_.isEmpty(), appVersion_, !other.appVersion_.isEmpty(), other.appVersion_);
                    sdkVersion_ = visitor.visitString(!sdkVersion_.isEmpty(), sdkVersion_, !other.sdkVersion_.isEmpty(), other.sdkVersion_);
                    platform_ = visitor.visitString(!platform_.isEmpty(), platform_, !other.platform_.isEmpty(), other.platform_);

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
                                // Tags 10, 18, 26 and 34 are fields 1 to 4, all length-delimited
                                // UTF-8 strings; invalid UTF-8 ends the parse with an exception.
                                case 10:

                                    deviceId_ = input.readStringRequireUtf8();
                                    continue;
                                case 18:

                                    appVersion_ = input.readStringRequireUtf8();
                                    continue;
                                case 26:

                                    sdkVersion_ = input.readStringRequireUtf8();
                                    continue;
                                case 34:

                                    platform_ = input.readStringRequireUtf8();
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
                        synchronized (Metadata.class) {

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
         * Each string costs its tag, a varint length and its UTF-8 bytes; a 200-byte device id
         * needs a two-byte length, so it adds 1 + 2 + 200 = 203.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (!deviceId_.isEmpty()) {
                    total += CodedOutputStream.computeStringSize(1, deviceId_);
                }

                if (!appVersion_.isEmpty()) {
                    total += CodedOutputStream.computeStringSize(2, appVersion_);
                }

                if (!sdkVersion_.isEmpty()) {
                    total += CodedOutputStream.computeStringSize(3, sdkVersion_);
                }

                if (!platform_.isEmpty()) {
                    total += CodedOutputStream.computeStringSize(4, platform_);
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            if (!deviceId_.isEmpty()) {
                output.writeString(1, deviceId_);
            }

            if (!appVersion_.isEmpty()) {
                output.writeString(2, appVersion_);
            }

            if (!sdkVersion_.isEmpty()) {
                output.writeString(3, sdkVersion_);
            }

            if (!platform_.isEmpty()) {
                output.writeString(4, platform_);
            }
        }

        /**
         * Every setter rejects null through the instance setter; an empty string is allowed and
         * drops the field from the encoding.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Metadata, Builder> implements MetadataOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setDeviceId(String value) {
                this.copyOnWrite();
                ((Metadata) this.instance).setDeviceId(value);

                return this;
            }

            public final Builder setAppVersion(String value) {
                this.copyOnWrite();
                ((Metadata) this.instance).setAppVersion(value);

                return this;
            }

            public final Builder setSdkVersion(String value) {
                this.copyOnWrite();
                ((Metadata) this.instance).setSdkVersion(value);

                return this;
            }

            public final Builder setPlatform(String value) {
                this.copyOnWrite();
                ((Metadata) this.instance).setPlatform(value);

                return this;
            }
        }
    }

    public interface MetadataOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Two-float message with dx (field 1) and dy (field 2); Telemetry embeds it as field 3.
     */
    public static final class Offset
            extends GeneratedMessageLite<Offset, Offset.Builder>
            implements OffsetOrBuilder {
        private static final Offset defaultInstance;
        private static volatile Parser<Offset> parser;
        private float dx_;
        private float dy_;

        private Offset() {
        }

        public static Builder newBuilder() {

            return defaultInstance.toBuilder();
        }

        public static Offset getDefaultInstance() {

            return defaultInstance;
        }

        public static Parser<Offset> parser() {

            return defaultInstance.getParserForType();
        }

        static {
            defaultInstance = new Offset();
            defaultInstance.makeImmutable();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object first, Object second) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:

                    return new Offset();
                case IS_INITIALIZED:

                    return defaultInstance;
                case MAKE_IMMUTABLE:

                    return null;
                case NEW_BUILDER:

                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) first;
                    Offset other = (Offset) second;
                    dx_ = visitor.visitFloat(dx_ != 0.0F, dx_, other.dx_ != 0.0F, other.dx_);
                    dy_ = visitor.visitFloat(dy_ != 0.0F, dy_, other.dy_ != 0.0F, other.dy_);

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
                                // Tags 13 and 21 are fields 1 and 2, four-byte floats; any other
                                // field is skipped.
                                case 13:
                                    dx_ = input.readFloat();
                                    continue;
                                case 21:
                                    dy_ = input.readFloat();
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
                        synchronized (Offset.class) {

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
         * dx 0.5 alone costs 5 bytes; both set cost 10.
         */
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {

                return size;
            } else {

                int total = 0;

                if (dx_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(1, dx_);
                }

                if (dy_ != 0.0F) {
                    total += CodedOutputStream.computeFloatSize(2, dy_);
                }

                this.memoizedSerializedSize = total;

                return total;
            }
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            if (dx_ != 0.0F) {
                output.writeFloat(1, dx_);
            }

            if (dy_ != 0.0F) {
                output.writeFloat(2, dy_);
            }
        }

        /**
         * Each setter takes a copy on write before storing the float.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Offset, Builder> implements OffsetOrBuilder {
            private Builder() {
                super(defaultInstance);
            }

            public final Builder setDx(float value) {
                this.copyOnWrite();
                ((Offset) this.instance).dx_ = value;

                return this;
            }

            public final Builder setDy(float value) {
                this.copyOnWrite();
                ((Offset) this.instance).dy_ = value;

                return this;
            }
        }
    }

    public interface OffsetOrBuilder
            extends MessageLiteOrBuilder {
    }

    /**
     * Wire numbers for a processing mode; two constants are marked deprecated but still map in
     * both directions.
     */
    public enum ProcessingMode
            implements Internal.EnumLite {
        UNKNOWN(0),
        @Deprecated CLOUD(1),
        INPHONE(2),
        @Deprecated HYBRID(3),
        BATTERY_SAVER(4),
        SUPPORT(5),
        /**
         * Sentinel with number -1; forNumber never returns it, giving null for unknown numbers
         * instead.
         */
        UNRECOGNIZED(-1);

        /**
         * Lookup object for Internal.EnumLite users; it only delegates to forNumber, so it shares
         * the null result for unknown numbers.
         */
        private static final Internal.EnumLiteMap<ProcessingMode> internalValueMap = new Internal.EnumLiteMap<ProcessingMode>() {
            @Override
            public final ProcessingMode findValueByNumber(int number) {
                return ProcessingMode.forNumber(number);
            }
        };
        private final int value;

        ProcessingMode(int value) {
            this.value = value;
        }

        /**
         * Maps 0 to 5 to their constants and everything else to null: forNumber(2) is INPHONE,
         * while forNumber(6) and forNumber(-1) are null.
         */
        public static ProcessingMode forNumber(int number) {
            switch (number) {
                case 0:
                    return UNKNOWN;
                case 1:
                    return CLOUD;
                case 2:
                    return INPHONE;
                case 3:
                    return HYBRID;
                case 4:
                    return BATTERY_SAVER;
                case 5:
                    return SUPPORT;
                default:
                    return null;
            }
        }

        /**
         * Returns the stored number, -1 for UNRECOGNIZED, which forNumber does not map back.
         */
        public final int getNumber() {
            return this.value;
        }
    }

    /**
     * Wire numbers for a motion mode, 0 to 5, with the same sentinel and lookup pattern as
     * ProcessingMode.
     */
    public enum MotionMode
            implements Internal.EnumLite {
        UNKNOWN_MOTION_MODE(0),
        BY_FOOT(1),
        BY_CAR(2),
        RADIOMAX(3),
        VEHICLE_VISUAL_ODOMETRY(4),
        WALK_VISUAL_ODOMETRY(5),
        UNRECOGNIZED(-1);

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
         * forNumber(4) gives VEHICLE_VISUAL_ODOMETRY; 6 or any other unlisted number gives null.
         */
        public static MotionMode forNumber(int number) {
            switch (number) {
                case 0:
                    return UNKNOWN_MOTION_MODE;
                case 1:
                    return BY_FOOT;
                case 2:
                    return BY_CAR;
                case 3:
                    return RADIOMAX;
                case 4:
                    return VEHICLE_VISUAL_ODOMETRY;
                case 5:
                    return WALK_VISUAL_ODOMETRY;
                default:
                    return null;
            }
        }

        public final int getNumber() {
            return this.value;
        }
    }

    /**
     * Environment values for EnvironmentData, which stores the number rather than the constant.
     */
    public enum Environment2 implements Internal.EnumLite {
        UNKNOWN_ENVIRONMENT(0),
        INDOOR(1),
        OUTDOOR(2),
        UNRECOGNIZED(-1);

        private static final Internal.EnumLiteMap<Environment2> internalValueMap = new Internal.EnumLiteMap<Environment2>() {
            @Override
            public final Environment2 findValueByNumber(int number) {
                return Environment2.forNumber(number);
            }
        };
        private final int value;

        Environment2(int value) {

            this.value = value;
        }

        /**
         * Only 0, 1 and 2 map to constants; EnvironmentData can hold other numbers read from
         * input, such as 5, for which this returns null.
         */
        public static Environment2 forNumber(int number) {

            switch (number) {
                case 0:
                    return UNKNOWN_ENVIRONMENT;
                case 1:
                    return INDOOR;
                case 2:
                    return OUTDOOR;
                default:
                    return null;
            }
        }

        /**
         * UNRECOGNIZED reports -1 here, and EnvironmentData stores that number when given this
         * constant.
         */
        public final int getNumber() {

            return this.value;
        }
    }

}
