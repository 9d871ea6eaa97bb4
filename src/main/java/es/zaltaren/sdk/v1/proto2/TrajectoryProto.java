/*
 * Defines two protobuf-lite messages: Sample holds a timestamp and a valid flag, and Route2 holds
 * a timestamp plus two repeated lists of Sample. The runtime drives each message through
 * dynamicMethod. That method hands out the shared immutable default instance, a lazily created
 * parser, new instances and builders, and it also merges and parses from a stream. Parsing reads
 * tags until the input ends and fills fields by tag number. getSerializedSize and writeTo emit the
 * same fields in field-number order and skip default values, and Route2.parseFrom expects a
 * length-prefixed message.
 */
package es.zaltaren.sdk.v1.proto2;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public final class TrajectoryProto {

    public static final class Sample extends GeneratedMessageLite<Sample, Sample.SampleBuilder> implements SampleOrBuilder {
        private static volatile Parser<Sample> PARSER;
        /**
         * Shared default returned by GET_DEFAULT_INSTANCE and used as the parser prototype; it is
         * frozen in the static block right after construction.
         */
        private static final Sample DEFAULT_INSTANCE = new Sample();
        private long timestamp;
        private boolean valid;

        static {
            // Freezing the default lets it be shared everywhere; changes go through fresh
            // instances or copies, never through it.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Sample() {
        }

        public static Parser<Sample> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public final long getTimestamp() {
            return this.timestamp;
        }

        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch(methodToInvoke) {
                case IS_INITIALIZED:
                    // A non-null result tells the runtime the message is initialized; neither
                    // field is required, so there is nothing to check.
                    return DEFAULT_INSTANCE;
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    Sample other = (Sample)arg1;
                    // For a merge, visitLong takes other's timestamp when it is non-zero and keeps
                    // this one otherwise, since zero counts as unset.
                    this.timestamp = visitor.visitLong(this.timestamp != 0L, this.timestamp, other.timestamp != 0L, other.timestamp);
                    // The flag serves as its own presence bit, so only a true value from other
                    // overrides this one.
                    this.valid = visitor.visitBoolean(this.valid, this.valid, other.valid, other.valid);
                    GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                    return this;
                case GET_PARSER:
                    // Double-checked locking on the volatile PARSER creates the parser once, on
                    // first request, even when several threads ask at once.
                    if (PARSER == null) {
                        synchronized(Sample.class) {
                            if (PARSER == null) {
                                PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                case MAKE_IMMUTABLE:
                    // Sample has no list fields, so there is nothing to freeze.
                    return null;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case NEW_MUTABLE_INSTANCE:
                    return new Sample();
                case NEW_BUILDER:
                    return new SampleBuilder();
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream)arg0;
                    boolean done = false;

                    while(true) {
                        while(!done) {
                            try {
                                // Each tag packs field number and wire type as (field << 3) |
                                // type: 8 is field 1 as a varint, 16 is field 2 as a varint, and 0
                                // marks the end of input.
                                int tag = input.readTag();
                                switch(tag) {
                                    case 0:
                                        done = true;
                                        break;
                                    case 8:
                                        this.timestamp = input.readUInt64();
                                        break;
                                    case 16:
                                        this.valid = input.readBool();
                                        break;
                                    default:
                                        // Unknown fields are skipped, so messages with extra
                                        // fields still parse; skipField returns false on an
                                        // end-group tag, which also ends this message.
                                        if (!input.skipField(tag)) {
                                            done = true;
                                        }
                                }
                            } catch (InvalidProtocolBufferException e) {
                                // The partly filled message is attached to the exception before it
                                // is rethrown unchecked.
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                // Plain I/O failures become the same protobuf exception type, so
                                // callers see one kind of parse error.
                                throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                            }
                        }

                        return DEFAULT_INSTANCE;
                    }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class SampleBuilder extends GeneratedMessageLite.Builder<Sample, SampleBuilder> implements SampleOrBuilder {
            private SampleBuilder() {
                super(Sample.DEFAULT_INSTANCE);
            }
        }

        public final int getSerializedSize() {
            // -1 marks a size not yet computed; caching is sound only because built messages are
            // not changed afterwards.
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                // A zero timestamp and a false flag are omitted, as in writeTo, so the default
                // message serializes to zero bytes.
                if (this.timestamp != 0L) {
                    size += CodedOutputStream.computeUInt64Size(1, this.timestamp);
                }

                if (this.valid) {
                    size += CodedOutputStream.computeBoolSize(2, this.valid);
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        /**
         * Must write exactly the fields counted by getSerializedSize, in the same order, or length
         * prefixes computed from that size would not match the bytes.
         */
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.timestamp != 0L) {
                output.writeUInt64(1, this.timestamp);
            }

            if (this.valid) {
                output.writeBool(2, this.valid);
            }

        }
    }

    public interface SampleOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class Route2 extends GeneratedMessageLite<Route2, Route2.RouteBuilder> implements RouteOrBuilder {
        private static volatile Parser<Route2> PARSER;
        private static final Route2 DEFAULT_INSTANCE = new Route2();
        /**
         * Only combined during a merge in this class.
         */
        private int bitField;
        private long timestamp;
        /**
         * Starts as the shared empty list, which is not modifiable; parsing copies it before the
         * first add.
         */
        private Internal.ProtobufList<Sample> points = emptyProtobufList();
        private Internal.ProtobufList<Sample> segments = emptyProtobufList();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Route2() {
        }

        public static Route2 parseFrom(InputStream input) throws IOException {
            // Reads a varint length first and then that many bytes, so several messages written
            // one after another with delimited writes can be read in turn.
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public final long getTimestamp() {
            return this.timestamp;
        }

        public final List<Sample> getPointsList() {
            // Returns the message's own list rather than a copy; once the message is frozen, the
            // list rejects changes.
            return this.points;
        }

        public final int getPointsCount() {
            return this.points.size();
        }

        public final List<Sample> getSegmentsList() {
            return this.segments;
        }

        public final int getSegmentsCount() {
            return this.segments.size();
        }

        protected final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
            switch(methodToInvoke) {
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case VISIT:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor)arg0;
                    Route2 other = (Route2)arg1;
                    this.timestamp = visitor.visitLong(this.timestamp != 0L, this.timestamp, other.timestamp != 0L, other.timestamp);
                    // A merge appends other's elements after this list's own elements.
                    this.points = visitor.visitList(this.points, other.points);
                    this.segments = visitor.visitList(this.segments, other.segments);
                    // bitField is combined only for a merge, not for other visitors.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField |= other.bitField;
                    }

                    return this;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized(Route2.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }

                    return PARSER;
                case MAKE_IMMUTABLE:
                    // Freezing both repeated lists stops changes through getPointsList or
                    // getSegmentsList.
                    this.points.makeImmutable();
                    this.segments.makeImmutable();
                    return null;
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case NEW_MUTABLE_INSTANCE:
                    return new Route2();
                case NEW_BUILDER:
                    return new RouteBuilder();
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream)arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite)arg1;
                    boolean done = false;

                    while(true) {
                        while(!done) {
                            try {
                                int tag = input.readTag();
                                // Beyond field 1, tag 18 is field 2 and tag 26 is field 3, both
                                // length-delimited (wire type 2), and each carries one Sample.
                                switch(tag) {
                                    case 0:
                                        done = true;
                                        break;
                                    case 8:
                                        this.timestamp = input.readUInt64();
                                        break;
                                    case 18:
                                        // A list taken from the default or from a frozen message
                                        // cannot grow, so it is replaced by a mutable copy before
                                        // the first add.
                                        if (!this.points.isModifiable()) {
                                            this.points = GeneratedMessageLite.mutableCopy(this.points);
                                        }

                                        // Each occurrence of the tag appends one nested Sample,
                                        // read within its own length limit using the same
                                        // extension registry.
                                        this.points.add(input.readMessage(Sample.parser(), extensionRegistryLite));
                                        break;
                                    case 26:
                                        if (!this.segments.isModifiable()) {
                                            this.segments = GeneratedMessageLite.mutableCopy(this.segments);
                                        }

                                        this.segments.add(input.readMessage(Sample.parser(), extensionRegistryLite));
                                        break;
                                    default:
                                        if (!input.skipField(tag)) {
                                            done = true;
                                        }
                                }
                            } catch (InvalidProtocolBufferException e) {
                                throw new RuntimeException(e.setUnfinishedMessage(this));
                            } catch (IOException e) {
                                throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this));
                            }
                        }

                        return DEFAULT_INSTANCE;
                    }
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public static final class RouteBuilder extends GeneratedMessageLite.Builder<TrajectoryProto.Route2, TrajectoryProto.Route2.RouteBuilder> implements TrajectoryProto.RouteOrBuilder {
            public final RouteBuilder setTimestamp(long value) {
                // copyOnWrite gives the builder a private copy before the change, so the default
                // and any message already built from this builder stay untouched.
                this.copyOnWrite();
                ((Route2)this.instance).timestamp = value;
                return this;
            }

            private RouteBuilder() {
                super(DEFAULT_INSTANCE);
            }
        }

        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.timestamp != 0L) {
                    size += CodedOutputStream.computeUInt64Size(1, this.timestamp);
                }

                // Each nested Sample adds its tag, its length prefix and its own serialized size;
                // an empty list adds nothing.
                for(int i = 0; i < this.points.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(2, this.points.get(i));
                }

                for(int i = 0; i < this.segments.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(3, this.segments.get(i));
                }

                this.memoizedSerializedSize = size;
                return size;
            }
        }

        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.timestamp != 0L) {
                output.writeUInt64(1, this.timestamp);
            }

            // Points go before segments to follow field-number order, and each element is written
            // with its length prefix.
            for(int i = 0; i < this.points.size(); ++i) {
                output.writeMessage(2, this.points.get(i));
            }

            for(int i = 0; i < this.segments.size(); ++i) {
                output.writeMessage(3, this.segments.get(i));
            }

        }
    }

    public interface RouteOrBuilder extends MessageLiteOrBuilder {
    }
}
