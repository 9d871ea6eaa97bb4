/*
 * Protocol Buffers lite message classes for sensor capture data. A SensorBatch holds scalar batch
 * fields, an optional DeviceInfo and three repeated lists (SensorSample, WifiAccessPoint,
 * BleBeacon), and each SensorSample holds a timestamp plus at most one payload message picked by
 * payloadCase_. Every message repeats one pattern: a frozen DEFAULT_INSTANCE, a Builder that
 * copies on write before each change, and a dynamicMethod switch through which the
 * GeneratedMessageLite base class creates, freezes, merges, parses and fetches the parser. Parsing
 * reads tags from a CodedInputStream and hands each nested record to the nested type's parser(),
 * so batch bytes flow down through samples into payloads. writeTo and getSerializedSize skip the
 * same default values in the same order, and the cached size must match the bytes written.
 */
package es.zaltaren.sdk.v1.sensor.proto;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import es.zaltaren.sdk.v1.proto.Messages2.Batch;
import es.zaltaren.sdk.v1.proto.Messages2.Environment2;
import es.zaltaren.sdk.v1.proto.Messages2.Label;
import es.zaltaren.sdk.v1.proto.Messages2.Snapshot;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Namespace only: it holds no state or methods of its own, and each message below is a static
 * nested class with its own frozen default, lazily built parser and builder.
 */
public final class SensorProtos {

    /**
     * Empty marker interface: neither BleBeacon nor its Builder exposes getters through it, so
     * field values can be read back only by serializing.
     */
    public interface BleBeaconOrBuilder extends MessageLiteOrBuilder {}

    /**
     * Three scalar fields: field 1 uint64 from timestamp_, field 2 UTF-8 string from address_, and
     * field 3 bool from visible_. Values equal to their defaults (0, empty string, false) are
     * neither counted nor written, so after a round trip they cannot be told apart from fields
     * that were never set.
     */
    public static final class BleBeacon extends GeneratedMessageLite<BleBeacon, BleBeacon.Builder> implements BleBeaconOrBuilder {
        /**
         * Holds a working instance that starts from DEFAULT_INSTANCE. Each setter calls
         * copyOnWrite first, so a message already handed out by build() is not altered by later
         * setter calls on the same builder.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<BleBeacon, Builder> implements BleBeaconOrBuilder {
            private Builder() {
                super(BleBeacon.DEFAULT_INSTANCE);
            }

            /**
             * Stores the value in timestamp_, field 1, encoded as an unsigned varint. 1 takes 1
             * byte and 300 takes 2. A negative long is treated as its unsigned 64-bit value and
             * takes 10 bytes. Each case adds one tag byte.
             */
            public Builder setMajorMinor(long value) {
                copyOnWrite();
                ((BleBeacon) this.instance).timestamp_ = value;
                return this;
            }

            /**
             * Stores the value in address_, field 2. A null argument reaches throw null, which
             * raises NullPointerException after copyOnWrite has run, so the builder keeps a copied
             * but unchanged instance. An empty string is accepted but then left out of the output.
             */
            public Builder setUuid(String value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                ((BleBeacon) this.instance).address_ = value;
                return this;
            }

            /**
             * visible_ is field 3. false equals the default and is never written, so only true
             * appears on the wire, as two bytes: tag 24 and value 1.
             */
            public Builder setVisible(boolean value) {
                copyOnWrite();
                ((BleBeacon) this.instance).visible_ = value;
                return this;
            }
        }

        /**
         * Created on first demand in the GET_PARSER case. It is volatile so that the
         * double-checked locking there hands other threads a fully constructed parser.
         */
        private static volatile Parser<BleBeacon> PARSER;
        /**
         * The shared empty message that builders start from and parsers copy from. It is declared
         * before the static block that freezes it, so it already exists when makeImmutable runs.
         */
        private static final BleBeacon DEFAULT_INSTANCE = new BleBeacon();
        private long timestamp_;
        private boolean visible_;
        private String address_ = "";

        static {
            // Freezing at class load means every builder must copy before it writes, which
            // copyOnWrite does; the default itself never changes afterwards.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private BleBeacon() {
        }

        /**
         * toBuilder on the default reaches the NEW_BUILDER case and then merges the default into
         * the new builder, so the builder starts with every field at its default.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * getParserForType goes through the GET_PARSER case, so all callers share the one lazily
         * created parser.
         */
        public static Parser<BleBeacon> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * One method carries all per-type work for the GeneratedMessageLite base class, chosen by
         * the MethodToInvoke value. Cases that return directly give their own result.
         * MERGE_FROM_STREAM and GET_DEFAULT_INSTANCE break out of the switch and reach the final
         * return of DEFAULT_INSTANCE. Any operation not listed throws
         * UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                // Gives the parser and builders a fresh writable message. The constructor is
                // private, so instances come from here or from the static default.
                case NEW_MUTABLE_INSTANCE:
                    return new BleBeacon();
                // A non-null result reports the message as initialized. There are no required
                // fields, so the default is returned without checking anything.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Nothing to freeze: the fields are primitives and a String, none of them a
                // mutable container.
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Used for merging and comparison. For each field the visitor gets whether this
                // and other hold a non-default value, plus both values. Under the merge visitor a
                // non-default value from other replaces this one. Merging address_ "" over "abc"
                // keeps "abc", while merging "xyz" over it gives "xyz".
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    BleBeacon other = (BleBeacon) arg1;
                    this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_, other.timestamp_ != 0, other.timestamp_);
                    this.address_ = visitor.visitString(this.address_.isEmpty() ^ true, this.address_, other.address_.isEmpty() ^ true, other.address_);
                    // For a boolean the value is also its presence flag, so a merge can turn false
                    // into true but never true into false.
                    this.visible_ = visitor.visitBoolean(this.visible_, this.visible_, other.visible_, other.visible_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                // Reads one tag at a time until readTag returns 0, which it does at the end of the
                // input or of the current length-limited record, or until skipField reports an
                // end-group tag. Each tag is the field number shifted left by 3, ORed with the
                // wire type.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The loop ends through a break inside the inner if, not through its
                    // condition. The break at the end of this case then leaves the switch.
                    while (true) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                // 8 = 1<<3|0 is field 1 as a varint, 18 = 2<<3|2 is field 2
                                // length-delimited, and 24 = 3<<3|0 is field 3 as a varint. A
                                // field that arrives twice keeps the later value.
                                if (readTag == 8) {
                                    this.timestamp_ = input.readUInt64();
                                } else if (readTag == 18) {
                                    // Bytes that are not valid UTF-8 raise
                                    // InvalidProtocolBufferException here, which the first catch
                                    // below wraps.
                                    this.address_ = input.readStringRequireUtf8();
                                } else if (readTag == 24) {
                                    this.visible_ = input.readBool();
                                } else if (!input.skipField(readTag)) {
                                    // Reached when skipField returns false, which it does only for
                                    // an end-group tag. Other unknown tags, and known numbers sent
                                    // with another wire type, are consumed and dropped. writeTo
                                    // never emits them, so they do not survive re-serialization.
                                    break;
                                }
                            } else {
                                // Tag 0 ends the message normally; the fields read so far stay in
                                // this object.
                                break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // dynamicMethod declares no checked exceptions, so the parse error
                            // leaves wrapped in a RuntimeException. setUnfinishedMessage attaches
                            // this partly filled message, which holds every field read before the
                            // failure.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            // A plain IOException from the stream is first turned into an
                            // InvalidProtocolBufferException with the same message text, so both
                            // kinds of failure leave in the same form.
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // The parsed values now sit in this object's fields; leaving the switch goes
                    // to the final return.
                    break;
                // Breaks to the final return, which yields DEFAULT_INSTANCE.
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Double-checked locking. The unlocked test avoids synchronizing on every call
                    // once the parser exists. The test inside the lock stops two racing threads
                    // from both installing a parser.
                    if (PARSER == null) {
                        synchronized (BleBeacon.class) {
                            if (PARSER == null) {
                                // This parser creates each result through NEW_MUTABLE_INSTANCE on
                                // the default, fills it through MERGE_FROM_STREAM, and then
                                // freezes it.
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    // Reached only by operations this message does not support; none of the cases
                    // above falls through to it.
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Sums the tag and payload bytes of each non-default field and caches the total in
         * memoizedSerializedSize, where -1 means not yet computed. The cache stays correct only
         * while the fields stay unchanged, as they do once a message is built. Example: timestamp_
         * 300, address_ "ab" and visible_ true give (1 + 2) + (1 + 1 + 2) + (1 + 1) = 9 bytes.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            // Each condition here must match the one that guards the same field in writeTo, or the
            // cached size would disagree with the bytes written.
            if (this.timestamp_ != 0) {
                size = 0 + CodedOutputStream.computeUInt64Size(1, this.timestamp_);
            }
            // computeStringSize counts the tag, a varint length and the UTF-8 bytes, so a string
            // of non-ASCII characters costs more bytes than its char count.
            if (!this.address_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.address_);
            }
            if (this.visible_) {
                size += CodedOutputStream.computeBoolSize(3, this.visible_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes fields 1 to 3 in ascending order, under exactly the conditions getSerializedSize
         * counts. An enclosing message writes that size as the length prefix before these bytes,
         * so the two must agree.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            // Skipped at zero: a timestamp_ of 0 produces no bytes at all, not a zero varint.
            if (this.timestamp_ != 0) {
                output.writeUInt64(1, this.timestamp_);
            }
            if (!this.address_.isEmpty()) {
                output.writeString(2, this.address_);
            }
            if (this.visible_) {
                output.writeBool(3, this.visible_);
            }
        }
    }

    public interface WifiAccessPointOrBuilder extends MessageLiteOrBuilder {}

    /**
     * Same wire layout as BleBeacon: field 1 uint64 in timestamp_, field 2 UTF-8 string in ssid_,
     * and field 3 bool in fiveGhz_. Because the tags and wire types match, the bytes of one parse
     * without error as the other.
     */
    public static final class WifiAccessPoint extends GeneratedMessageLite<WifiAccessPoint, WifiAccessPoint.Builder> implements WifiAccessPointOrBuilder {
        /**
         * Each setter copies on write before storing, like every builder in this file. There are
         * no getters, so values can be read back only by serializing.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<WifiAccessPoint, Builder> implements WifiAccessPointOrBuilder {
            private Builder() {
                super(WifiAccessPoint.DEFAULT_INSTANCE);
            }

            /**
             * Stores the value in timestamp_, field 1. Zero is the default and is left out when
             * writing, so a zero value and an unset one decode the same.
             */
            public Builder setBssid(long value) {
                copyOnWrite();
                ((WifiAccessPoint) this.instance).timestamp_ = value;
                return this;
            }

            /**
             * Stores the value in ssid_, field 2. A null argument raises NullPointerException
             * after the copy. An empty string is kept in memory but left out of the output.
             */
            public Builder setSsid(String value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                ((WifiAccessPoint) this.instance).ssid_ = value;
                return this;
            }

            /**
             * Stores the value in fiveGhz_, field 3. Only true is written, costing 2 bytes.
             */
            public Builder setFiveGhz(boolean value) {
                copyOnWrite();
                ((WifiAccessPoint) this.instance).fiveGhz_ = value;
                return this;
            }
        }

        /**
         * Created lazily in GET_PARSER and shared by every parser() caller; volatile for the
         * double-checked locking there.
         */
        private static volatile Parser<WifiAccessPoint> PARSER;
        private static final WifiAccessPoint DEFAULT_INSTANCE = new WifiAccessPoint();
        private long timestamp_;
        private String ssid_ = "";
        private boolean fiveGhz_;

        static {
            // The default is frozen at class load, so the builders, which all start from it, must
            // copy before writing.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private WifiAccessPoint() {
        }

        /**
         * Starts a builder whose instance holds the defaults: timestamp_ 0, ssid_ empty and
         * fiveGhz_ false.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<WifiAccessPoint> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as BleBeacon.dynamicMethod, over this message's three fields; unsupported
         * operations throw UnsupportedOperationException.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new WifiAccessPoint();
                // A non-null result means initialized; with no required fields, nothing is
                // checked.
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // A merge keeps this message's value wherever other holds the default. Merging
                // timestamp_ 0 into 42 leaves 42, and merging 7 gives 7.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    WifiAccessPoint other = (WifiAccessPoint) arg1;
                    this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_, other.timestamp_ != 0, other.timestamp_);
                    this.ssid_ = visitor.visitString(this.ssid_.isEmpty() ^ true, this.ssid_, other.ssid_.isEmpty() ^ true, other.ssid_);
                    this.fiveGhz_ = visitor.visitBoolean(this.fiveGhz_, this.fiveGhz_, other.fiveGhz_, other.fiveGhz_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                // Reads tags until tag 0 or an end-group tag. The done flag gives the same exits
                // as the breaks in BleBeacon's loop.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                // Tags 8, 18 and 24 are fields 1, 2 and 3, with wire types varint,
                                // length-delimited and varint.
                                if (readTag == 8) {
                                    this.timestamp_ = input.readUInt64();
                                } else if (readTag == 18) {
                                    this.ssid_ = input.readStringRequireUtf8();
                                } else if (readTag == 24) {
                                    this.fiveGhz_ = input.readBool();
                                } else if (!input.skipField(readTag)) {
                                    // skipField has already consumed any other field whole,
                                    // including a known field number sent with another wire type.
                                    // It returns false only for an end-group tag, which lands
                                    // here.
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Wrapped so the checked parse error can pass through a method that
                            // declares none; the partly filled message goes with it.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    // The result is in this object's fields; the switch exits to the final return.
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    // Checked once without the lock and again under it, so only the first callers
                    // pay for synchronization.
                    if (PARSER == null) {
                        synchronized (WifiAccessPoint.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Example: timestamp_ 1, ssid_ "net" and fiveGhz_ false give (1 + 1) + (1 + 1 + 3) = 7
         * bytes; the false flag adds nothing. The total is cached in memoizedSerializedSize, where
         * -1 means not yet computed.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.timestamp_ != 0) {
                size = 0 + CodedOutputStream.computeUInt64Size(1, this.timestamp_);
            }
            if (!this.ssid_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.ssid_);
            }
            if (this.fiveGhz_) {
                size += CodedOutputStream.computeBoolSize(3, this.fiveGhz_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes fields 1 to 3 in ascending order under the same conditions getSerializedSize
         * counts. The parse loop accepts them in any order, and when a field repeats the last
         * value wins.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.timestamp_ != 0) {
                output.writeUInt64(1, this.timestamp_);
            }
            if (!this.ssid_.isEmpty()) {
                output.writeString(2, this.ssid_);
            }
            if (this.fiveGhz_) {
                output.writeBool(3, this.fiveGhz_);
            }
        }
    }

    public interface SensorBatchOrBuilder extends MessageLiteOrBuilder {}

    /**
     * Top-level record. Scalars are in fields 1 to 6 and 9, an optional DeviceInfo is in field 7,
     * and repeated records hold SensorSample (8), WifiAccessPoint (10) and BleBeacon (11).
     * fromStream reads one length-prefixed batch. The builder appends to the lists after making
     * them writable.
     */
    public static final class SensorBatch extends GeneratedMessageLite<SensorBatch, SensorBatch.Builder> implements SensorBatchOrBuilder {
        /**
         * Scalar setters write the working instance's fields directly. List methods first replace
         * a frozen list with a writable copy, because lists from a built or default message reject
         * changes.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SensorBatch, Builder> implements SensorBatchOrBuilder {
            private Builder() {
                super(SensorBatch.DEFAULT_INSTANCE);
            }

            /**
             * Stores the value in speed_, field 3, a 32-bit float. Both 0.0f and -0.0f compare
             * equal to 0.0f and are left out, so -0.0f reads back as 0.0f. NaN compares unequal
             * and is written.
             */
            public Builder setWidth(float value) {
                copyOnWrite();
                ((SensorBatch) this.instance).speed_ = value;
                return this;
            }

            /**
             * Stores the value in timestamp_, field 1, an unsigned varint. 1,000,000 takes 3 bytes
             * plus the tag, since it is at least 2^14 and below 2^21.
             */
            public Builder setTimestamp(long value) {
                copyOnWrite();
                ((SensorBatch) this.instance).timestamp_ = value;
                return this;
            }

            /**
             * Replaces device_ outright rather than merging into it; null raises
             * NullPointerException. Once device_ is non-null, field 7 is written even when the
             * DeviceInfo holds only defaults, as tag 58 with length 0.
             */
            public Builder setDevice(DeviceInfo value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                ((SensorBatch) this.instance).device_ = value;
                return this;
            }

            /**
             * Appends one sample after making samples_ writable. Duplicates are kept, and each
             * entry is written as its own field 8 record in list order.
             */
            public Builder addSamples(SensorSample value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                ((SensorBatch) this.instance).ensureSamplesIsMutable();
                ((SensorBatch) this.instance).samples_.add(value);
                return this;
            }

            /**
             * Appends every element of values in iteration order through
             * AbstractMessageLite.addAll, after samples_ has been made writable.
             */
            public Builder addAllSamples(Iterable<? extends SensorSample> values) {
                copyOnWrite();
                ((SensorBatch) this.instance).ensureSamplesIsMutable();
                AbstractMessageLite.addAll(values, ((SensorBatch) this.instance).samples_);
                return this;
            }

            /**
             * Stores the value in sessionId_, field 2, a UTF-8 string. A null argument raises
             * NullPointerException, and an empty string is left out of the output.
             */
            public Builder setFloorId(String value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                ((SensorBatch) this.instance).sessionId_ = value;
                return this;
            }

            /**
             * Reads the working instance's list directly. An index outside 0 to count - 1 raises
             * IndexOutOfBoundsException from the list.
             */
            public SensorSample getSamples(int index) {
                return ((SensorBatch) this.instance).samples_.get(index);
            }

            /**
             * Read-only wrapper over the working list; changes go through addSamples,
             * addAllSamples, removeSamples and clearSamples.
             */
            public List<SensorSample> getSamplesList() {
                return Collections.unmodifiableList(((SensorBatch) this.instance).samples_);
            }

            public int getSamplesCount() {
                return ((SensorBatch) this.instance).samples_.size();
            }

            /**
             * Stores the value in heading_, field 4, a float with tag 37; 0.0f is left out.
             */
            public Builder setHeight(float value) {
                copyOnWrite();
                ((SensorBatch) this.instance).heading_ = value;
                return this;
            }

            /**
             * Removes one entry and shifts the later ones down, so removing index 1 from [a, b, c]
             * leaves [a, c]. The list is made writable first because a frozen list rejects
             * removal.
             */
            public Builder removeSamples(int index) {
                copyOnWrite();
                ((SensorBatch) this.instance).ensureSamplesIsMutable();
                ((SensorBatch) this.instance).samples_.remove(index);
                return this;
            }

            /**
             * Stores the value in elapsedTime_, field 5, an unsigned varint with tag 40.
             */
            public Builder setStartTime(long value) {
                copyOnWrite();
                ((SensorBatch) this.instance).elapsedTime_ = value;
                return this;
            }

            /**
             * Appends to wifiAccessPoints_, field 10, using the same copy-if-frozen step that
             * ensureSamplesIsMutable performs for samples.
             */
            public Builder addAllWifis(Iterable<? extends WifiAccessPoint> values) {
                copyOnWrite();
                if (!((SensorBatch) this.instance).wifiAccessPoints_.isModifiable()) {
                    ((SensorBatch) this.instance).wifiAccessPoints_ = GeneratedMessageLite.mutableCopy(((SensorBatch) this.instance).wifiAccessPoints_);
                }
                AbstractMessageLite.addAll(values, ((SensorBatch) this.instance).wifiAccessPoints_);
                return this;
            }

            /**
             * Swaps in the shared empty list rather than clearing in place. That list is frozen,
             * so the next add makes a fresh writable copy through ensureSamplesIsMutable.
             */
            public Builder clearSamples() {
                copyOnWrite();
                ((SensorBatch) this.instance).samples_ = GeneratedMessageLite.emptyProtobufList();
                return this;
            }

            /**
             * Stores the value in sequence_, field 6, an unsigned varint with tag 48.
             */
            public Builder setBuildingId(long value) {
                copyOnWrite();
                ((SensorBatch) this.instance).sequence_ = value;
                return this;
            }

            /**
             * Appends to bleBeacons_, field 11. The list is copied only while it is frozen, so
             * consecutive calls on one builder reuse the same writable list.
             */
            public Builder addAllBeacons(Iterable<? extends BleBeacon> values) {
                copyOnWrite();
                if (!((SensorBatch) this.instance).bleBeacons_.isModifiable()) {
                    ((SensorBatch) this.instance).bleBeacons_ = GeneratedMessageLite.mutableCopy(((SensorBatch) this.instance).bleBeacons_);
                }
                AbstractMessageLite.addAll(values, ((SensorBatch) this.instance).bleBeacons_);
                return this;
            }
        }

        /**
         * Set lazily in GET_PARSER; volatile so other threads see a fully built parser.
         */
        private static volatile Parser<SensorBatch> PARSER;
        private static final SensorBatch DEFAULT_INSTANCE = new SensorBatch();
        private int bitField0_;
        private long timestamp_;
        private float speed_;
        private float heading_;
        private long elapsedTime_;
        private long sequence_;
        /**
         * null means absent. Presence is tracked by the reference, not by the content, so an
         * all-default DeviceInfo still counts as set and is written.
         */
        private DeviceInfo device_;
        /**
         * Raw enum number. There is no setter for it, so it is filled only by parsing or merging.
         */
        private int environment_;
        private String sessionId_ = "";
        /**
         * Starts as the shared frozen empty list; every writer must swap in a writable copy before
         * adding.
         */
        public Internal.ProtobufList<SensorSample> samples_ = emptyProtobufList();
        private Internal.ProtobufList<WifiAccessPoint> wifiAccessPoints_ = emptyProtobufList();
        private Internal.ProtobufList<BleBeacon> bleBeacons_ = emptyProtobufList();

        static {
            // Freezes the default, including its three empty lists through the MAKE_IMMUTABLE
            // case.
            DEFAULT_INSTANCE.makeImmutable();
        }

        private SensorBatch() {
        }

        /**
         * Starts a builder whose instance has all scalars at their defaults, device_ null and the
         * three lists empty.
         */
        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Reads a varint byte count, then exactly that many bytes as one SensorBatch, so batches
         * written back to back with length prefixes can be read one per call. If the stream ends
         * before the first byte it returns null. Malformed bytes raise
         * InvalidProtocolBufferException.
         */
        public static SensorBatch fromStream(InputStream inputStream) throws IOException {
            return (SensorBatch) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        /**
         * Both callers check device_ for null first, so at those sites this returns device_
         * itself.
         */
        private DeviceInfo deviceOrDefault() {
            return this.device_ == null ? DeviceInfo.defaultInstance() : this.device_;
        }

        /**
         * isModifiable is false for the shared empty list and for any list frozen by
         * MAKE_IMMUTABLE. mutableCopy returns a new writable list with the same elements and
         * leaves the frozen one untouched for anyone else holding it.
         */
        private void ensureSamplesIsMutable() {
            if (!this.samples_.isModifiable()) {
                this.samples_ = GeneratedMessageLite.mutableCopy(this.samples_);
            }
        }

        /**
         * Same dispatch as the other messages, with extra work for the nested message and the
         * three lists. MAKE_IMMUTABLE freezes the lists, VISIT merges them, and MERGE_FROM_STREAM
         * parses their records through the nested parsers.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            // Declared before the switch for use by the MERGE_FROM_STREAM loop; the other cases do
            // not read it.
            boolean done = false;
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SensorBatch();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                // Freezes the three lists so a parsed or built batch cannot be changed through
                // them. A later builder change copies a list again before adding to it.
                case MAKE_IMMUTABLE:
                    this.samples_.makeImmutable();
                    this.wifiAccessPoints_.makeImmutable();
                    this.bleBeacons_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Under a merge, non-default scalars from other replace this one's, and device_ is
                // merged field by field through visitMessage. Each list from other is appended
                // after this one's, so merging samples [a] with [b] gives [a, b].
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    SensorBatch other = (SensorBatch) arg1;
                    this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_, other.timestamp_ != 0, other.timestamp_);
                    this.sessionId_ = visitor.visitString(this.sessionId_.isEmpty() ^ true, this.sessionId_, other.sessionId_.isEmpty() ^ true, other.sessionId_);
                    this.speed_ = visitor.visitFloat(this.speed_ != 0.0f, this.speed_, other.speed_ != 0.0f, other.speed_);
                    this.heading_ = visitor.visitFloat(this.heading_ != 0.0f, this.heading_, other.heading_ != 0.0f, other.heading_);
                    this.elapsedTime_ = visitor.visitLong(this.elapsedTime_ != 0, this.elapsedTime_, other.elapsedTime_ != 0, other.elapsedTime_);
                    this.sequence_ = visitor.visitLong(this.sequence_ != 0, this.sequence_, other.sequence_ != 0, other.sequence_);
                    this.device_ = (DeviceInfo) visitor.visitMessage(this.device_, other.device_);
                    this.samples_ = visitor.visitList(this.samples_, other.samples_);
                    // Here a non-zero number counts as present, so merging environment_ 0 over 3
                    // keeps 3.
                    this.environment_ = visitor.visitInt(this.environment_ != 0, this.environment_, other.environment_ != 0, other.environment_);
                    this.wifiAccessPoints_ = visitor.visitList(this.wifiAccessPoints_, other.wifiAccessPoints_);
                    this.bleBeacons_ = visitor.visitList(this.bleBeacons_, other.bleBeacons_);
                    // The bit field is ORed only for merges; other visitors leave it as it is.
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // Dispatches on the full tag, so a known field number sent with an unexpected wire
                // type lands in default and is skipped rather than read with the wrong decoder.
                // For example, field 3 sent as a varint (tag 24) is skipped, while tag 29 = 3<<3|5
                // reads a float.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    // The registry is passed down to every nested readMessage call.
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            switch (readTag) {
                                case 0:
                                    done = true;
                                    break;
                                // 8 = 1<<3|0 and 18 = 2<<3|2: the uint64 timestamp and the UTF-8
                                // string.
                                case 8:
                                    this.timestamp_ = input.readUInt64();
                                    break;
                                case 18:
                                    this.sessionId_ = input.readStringRequireUtf8();
                                    break;
                                // 29 = 3<<3|5 and 37 = 4<<3|5. Wire type 5 is a fixed 4-byte
                                // value, read here as a float.
                                case 29:
                                    this.speed_ = input.readFloat();
                                    break;
                                case 37:
                                    this.heading_ = input.readFloat();
                                    break;
                                // 40 = 5<<3|0 and 48 = 6<<3|0: varints read as unsigned 64-bit
                                // values.
                                case 40:
                                    this.elapsedTime_ = input.readUInt64();
                                    break;
                                case 48:
                                    this.sequence_ = input.readUInt64();
                                    break;
                                // 58 = 7<<3|2. A repeated field 7 is merged into the DeviceInfo
                                // already read rather than replacing it: the old value becomes a
                                // builder and the new one is merged over it. A first record with
                                // only model_ set and a second with only osVersion_ set give a
                                // DeviceInfo with both.
                                case 58: {
                                    DeviceInfo.Builder builder = null;
                                    if (this.device_ != null) {
                                        builder = this.device_.toBuilder();
                                    }
                                    this.device_ = input.readMessage(DeviceInfo.parser(), extensionRegistryLite);
                                    if (builder != null) {
                                        builder.mergeFrom(this.device_);
                                        this.device_ = builder.buildPartial();
                                    }
                                    break;
                                }
                                // 66 = 8<<3|2. Each record adds one sample, and readMessage
                                // confines the nested parse to that record's length prefix.
                                case 66:
                                    if (!this.samples_.isModifiable()) {
                                        this.samples_ = GeneratedMessageLite.mutableCopy(this.samples_);
                                    }
                                    this.samples_.add(input.readMessage(SensorSample.parser(), extensionRegistryLite));
                                    break;
                                // 72 = 9<<3|0. readEnum keeps the raw number, so a value with no
                                // Environment2 constant is stored and written back unchanged.
                                case 72:
                                    this.environment_ = input.readEnum();
                                    break;
                                // 82 = 10<<3|2 and 90 = 11<<3|2: one access point or beacon per
                                // record, appended in arrival order after the list is made
                                // writable.
                                case 82:
                                    if (!this.wifiAccessPoints_.isModifiable()) {
                                        this.wifiAccessPoints_ = GeneratedMessageLite.mutableCopy(this.wifiAccessPoints_);
                                    }
                                    this.wifiAccessPoints_.add(input.readMessage(WifiAccessPoint.parser(), extensionRegistryLite));
                                    break;
                                case 90:
                                    if (!this.bleBeacons_.isModifiable()) {
                                        this.bleBeacons_ = GeneratedMessageLite.mutableCopy(this.bleBeacons_);
                                    }
                                    this.bleBeacons_.add(input.readMessage(BleBeacon.parser(), extensionRegistryLite));
                                    break;
                                // Unknown tags are consumed and dropped. skipField returns false
                                // only for an end-group tag, which ends the loop.
                                default:
                                    if (input.skipField(readTag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Rethrown unchecked, carrying the partly filled batch, which holds
                            // every field and list entry read so far.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (SensorBatch.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Each list element adds its own tagged, length-prefixed record: two samples of 8 bytes
         * each add 2 × (1 + 1 + 8) = 20 bytes. The sum is cached in memoizedSerializedSize, where
         * -1 means not yet computed.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.timestamp_ != 0) {
                size = 0 + CodedOutputStream.computeUInt64Size(1, this.timestamp_);
            }
            if (!this.sessionId_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(2, this.sessionId_);
            }
            if (this.speed_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, this.speed_);
            }
            if (this.heading_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(4, this.heading_);
            }
            if (this.elapsedTime_ != 0) {
                size += CodedOutputStream.computeUInt64Size(5, this.elapsedTime_);
            }
            if (this.sequence_ != 0) {
                size += CodedOutputStream.computeUInt64Size(6, this.sequence_);
            }
            // Presence follows the reference again, so an empty DeviceInfo still costs 2 bytes:
            // tag 58 and a zero length.
            if (this.device_ != null) {
                size += CodedOutputStream.computeMessageSize(7, deviceOrDefault());
            }
            for (int i = 0; i < this.samples_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(8, this.samples_.get(i));
            }
            // Left out when it equals UNKNOWN_ENVIRONMENT's number. Any other value, even one
            // without a constant, is counted as a varint after tag 72.
            if (this.environment_ != Environment2.UNKNOWN_ENVIRONMENT.getNumber()) {
                size += CodedOutputStream.computeEnumSize(9, this.environment_);
            }
            for (int i = 0; i < this.wifiAccessPoints_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(10, this.wifiAccessPoints_.get(i));
            }
            for (int i = 0; i < this.bleBeacons_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(11, this.bleBeacons_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Emits fields 1 to 11 in ascending order, under the same conditions getSerializedSize
         * uses. List elements go out in list order, which is the order parsing rebuilds them in.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.timestamp_ != 0) {
                output.writeUInt64(1, this.timestamp_);
            }
            if (!this.sessionId_.isEmpty()) {
                output.writeString(2, this.sessionId_);
            }
            if (this.speed_ != 0.0f) {
                output.writeFloat(3, this.speed_);
            }
            if (this.heading_ != 0.0f) {
                output.writeFloat(4, this.heading_);
            }
            if (this.elapsedTime_ != 0) {
                output.writeUInt64(5, this.elapsedTime_);
            }
            if (this.sequence_ != 0) {
                output.writeUInt64(6, this.sequence_);
            }
            if (this.device_ != null) {
                output.writeMessage(7, deviceOrDefault());
            }
            for (int i = 0; i < this.samples_.size(); i++) {
                output.writeMessage(8, this.samples_.get(i));
            }
            if (this.environment_ != Environment2.UNKNOWN_ENVIRONMENT.getNumber()) {
                output.writeEnum(9, this.environment_);
            }
            for (int i = 0; i < this.wifiAccessPoints_.size(); i++) {
                output.writeMessage(10, this.wifiAccessPoints_.get(i));
            }
            for (int i = 0; i < this.bleBeacons_.size(); i++) {
                output.writeMessage(11, this.bleBeacons_.get(i));
            }
        }
    }

    public interface SensorSampleOrBuilder extends MessageLiteOrBuilder {}

    /**
     * A timestamp in field 1 plus a oneof, stored as payload (the message) and payloadCase_ (its
     * field number, 0 for none). Fields 2 to 16 each map to one payload type. Fields 8 and 11 both
     * use Location2, and fields 13 and 14 both use Snapshot, so only payloadCase_ tells those
     * pairs apart.
     */
    public static final class SensorSample extends GeneratedMessageLite<SensorSample, SensorSample.Builder> implements SensorSampleOrBuilder {

        /**
         * Constant numbers equal the oneof field numbers, so a payloadCase_ value maps straight
         * back to a constant. 1 is absent because field 1 is the timestamp, and 0 marks an empty
         * oneof.
         */
        public enum SensorCase implements Internal.EnumLite {
            GT(2),
            WIFI(3),
            BLE(4),
            MAG(5),
            INERTIAL(6),
            GNSSSATELLITES(7),
            GNSSLOCATION(8),
            ACCEVENT(9),
            GYROEVENT(10),
            COARSELOCATION(11),
            COMPASS(12),
            GNSSGLOBALLOCATION(13),
            COARSEGLOBALLOCATION(14),
            BAROMETER(15),
            STEP(16),
            EVENTINFO_NOT_SET(0);

            /**
             * Fixed at construction to the oneof field number that the constant matches.
             */
            private final int number;

            private SensorCase(int value) {
                this.number = value;
            }

            @Override
            public final int getNumber() {
                return this.number;
            }

            /**
             * Returns null for numbers that are not listed, including 1 and anything above 16.
             */
            public static SensorCase forNumber(int value) {
                // Zero is handled before the switch; each number from 2 to 16 maps to the one
                // constant that carries it.
                if (value == 0) {
                    return EVENTINFO_NOT_SET;
                }
                switch (value) {
                    case 2:
                        return GT;
                    case 3:
                        return WIFI;
                    case 4:
                        return BLE;
                    case 5:
                        return MAG;
                    case 6:
                        return INERTIAL;
                    case 7:
                        return GNSSSATELLITES;
                    case 8:
                        return GNSSLOCATION;
                    case 9:
                        return ACCEVENT;
                    case 10:
                        return GYROEVENT;
                    case 11:
                        return COARSELOCATION;
                    case 12:
                        return COMPASS;
                    case 13:
                        return GNSSGLOBALLOCATION;
                    case 14:
                        return COARSEGLOBALLOCATION;
                    case 15:
                        return BAROMETER;
                    case 16:
                        return STEP;
                    default:
                        return null;
                }
            }
        }

        /**
         * Each payload setter replaces payload and payloadCase_ together, so the last one called
         * wins. Setting Accelerometer and then Step leaves only the Step, with case 16.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<SensorSample, Builder> implements SensorSampleOrBuilder {
            private Builder() {
                super(SensorSample.DEFAULT_INSTANCE);
            }

            /**
             * Stores the value in timestamp_, field 1. It is independent of the oneof, so it
             * survives any payload change.
             */
            public Builder setTimestamp(long value) {
                copyOnWrite();
                ((SensorSample) this.instance).timestamp_ = value;
                return this;
            }

            /**
             * Stores the built message under case 9, tag 74. The passed builder copies before its
             * next write, so later changes to it do not reach this sample.
             */
            public Builder setAccelerometer(Accelerometer.Builder builderForValue) {
                copyOnWrite();
                ((SensorSample) this.instance).payload = builderForValue.build();
                ((SensorSample) this.instance).payloadCase_ = 9;
                return this;
            }

            /**
             * Stores the built message under case 5, written as field 5 with tag 42; later edits
             * to the passed builder go to a fresh copy.
             */
            public Builder setMagnetometer(Magnetometer.Builder builderForValue) {
                copyOnWrite();
                ((SensorSample) this.instance).payload = builderForValue.build();
                ((SensorSample) this.instance).payloadCase_ = 5;
                return this;
            }

            /**
             * Stores the built message under case 3, tag 26, replacing any payload of another
             * case.
             */
            public Builder setWifiScan(WifiScan.Builder builderForValue) {
                copyOnWrite();
                ((SensorSample) this.instance).payload = builderForValue.build();
                ((SensorSample) this.instance).payloadCase_ = 3;
                return this;
            }

            /**
             * Takes the message itself rather than a builder and stores it under case 15, tag 122.
             * A null argument raises NullPointerException after copyOnWrite, leaving the previous
             * payload and case in place.
             */
            public Builder setBarometer(Barometer value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                ((SensorSample) this.instance).payload = value;
                ((SensorSample) this.instance).payloadCase_ = 15;
                return this;
            }

            /**
             * Stores the message under case 4, tag 34; null is rejected the same way as in
             * setBarometer.
             */
            public Builder setBleScan(BleScan value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                ((SensorSample) this.instance).payload = value;
                ((SensorSample) this.instance).payloadCase_ = 4;
                return this;
            }

            /**
             * Stores the built message under case 2, tag 18. A GroundTruth2 with both coordinates
             * at 0 is still written, as tag 18 with length 0, because presence follows the case,
             * not the content.
             */
            public Builder setGroundTruth(GroundTruth2.Builder builderForValue) {
                copyOnWrite();
                ((SensorSample) this.instance).payload = builderForValue.build();
                ((SensorSample) this.instance).payloadCase_ = 2;
                return this;
            }

            /**
             * Stores the message under case 10, tag 82; a null argument raises
             * NullPointerException.
             */
            public Builder setGyroscope(Gyroscope value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                ((SensorSample) this.instance).payload = value;
                ((SensorSample) this.instance).payloadCase_ = 10;
                return this;
            }

            /**
             * Case 16 is above 15, so its tag, 130, takes two varint bytes on the wire instead of
             * one.
             */
            public Builder setStep(Step.Builder builderForValue) {
                copyOnWrite();
                ((SensorSample) this.instance).payload = builderForValue.build();
                ((SensorSample) this.instance).payloadCase_ = 16;
                return this;
            }

            /**
             * Stores the built message under case 6, tag 50.
             */
            public Builder setInertial(Inertial.Builder builderForValue) {
                copyOnWrite();
                ((SensorSample) this.instance).payload = builderForValue.build();
                ((SensorSample) this.instance).payloadCase_ = 6;
                return this;
            }
        }

        private static volatile Parser<SensorSample> PARSER;
        private static final SensorSample DEFAULT_INSTANCE = new SensorSample();
        /**
         * Holds the message for the current case and starts as null with case 0. Every reader
         * casts it by case number, so payload and payloadCase_ must always change together.
         */
        public Object payload;
        private long timestamp_;
        /**
         * 0 means no payload; otherwise this is the field number, 2 to 16, of the oneof member
         * held in payload.
         */
        public int payloadCase_ = 0;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private SensorSample() {
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<SensorSample> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as the other messages. VISIT and MERGE_FROM_STREAM add the oneof handling,
         * where the payload's case decides between merging and replacing.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new SensorSample();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // The switch follows other's case. If this sample already holds the same case,
                // visitOneofMessage merges the two payloads; otherwise other's payload replaces
                // this one. Merging a GT payload with x = 1 into one with y = 2 gives x = 1, y =
                // 2, while merging a WIFI payload into a GT one leaves only the WifiScan.
                case VISIT: {
                    Visitor visitor = (Visitor) arg0;
                    SensorSample other = (SensorSample) arg1;
                    this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_, other.timestamp_ != 0, other.timestamp_);
                    switch (SensorCase.forNumber(other.payloadCase_)) {
                        case GT:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 2, this.payload, other.payload);
                            break;
                        case WIFI:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 3, this.payload, other.payload);
                            break;
                        case BLE:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 4, this.payload, other.payload);
                            break;
                        case MAG:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 5, this.payload, other.payload);
                            break;
                        case INERTIAL:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 6, this.payload, other.payload);
                            break;
                        case GNSSSATELLITES:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 7, this.payload, other.payload);
                            break;
                        case GNSSLOCATION:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 8, this.payload, other.payload);
                            break;
                        case ACCEVENT:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 9, this.payload, other.payload);
                            break;
                        case GYROEVENT:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 10, this.payload, other.payload);
                            break;
                        case COARSELOCATION:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 11, this.payload, other.payload);
                            break;
                        case COMPASS:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 12, this.payload, other.payload);
                            break;
                        case GNSSGLOBALLOCATION:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 13, this.payload, other.payload);
                            break;
                        case COARSEGLOBALLOCATION:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 14, this.payload, other.payload);
                            break;
                        case BAROMETER:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 15, this.payload, other.payload);
                            break;
                        case STEP:
                            this.payload = visitor.visitOneofMessage(this.payloadCase_ == 16, this.payload, other.payload);
                            break;
                        // When other has no payload, the merge keeps this sample's payload and
                        // case.
                        case EVENTINFO_NOT_SET:
                            visitor.visitOneofNotSet(this.payloadCase_ != 0);
                            break;
                        default:
                            break;
                    }
                    // payloadCase_ is taken from other only for merges and only when other has a
                    // payload, so an empty other never clears this sample's case.
                    if (visitor == MergeFromVisitor.INSTANCE && other.payloadCase_ != 0) {
                        this.payloadCase_ = other.payloadCase_;
                    }
                    return this;
                }
                // Each payload record replaces a payload of another case and merges into one of
                // the same case. payloadCase_ is set only after the read succeeds, so a failed
                // read leaves the old payload and case in place.
                case MERGE_FROM_STREAM: {
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int tag = input.readTag();
                            switch (tag) {
                                case 0:
                                    done = true;
                                    break;
                                case 8:
                                    this.timestamp_ = input.readUInt64();
                                    break;
                                // Tags are (field number << 3) | wire type. Type 2 is
                                // length-delimited, so 18 = 2<<3|2 is field 2 (GroundTruth2) and
                                // 122 = 15<<3|2 is field 15 (Barometer). Fields up to 15 have a
                                // one-byte tag; Step (field 16) has a two-byte tag.
                                case 18: {
                                    // A builder is taken from the current payload only when the
                                    // case already matches. A payload of another case is simply
                                    // dropped when the new one is stored.
                                    GroundTruth2.Builder subBuilder = null;
                                    if (this.payloadCase_ == 2) {
                                        subBuilder = ((GroundTruth2) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(GroundTruth2.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((GroundTruth2) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 2;
                                    break;
                                }
                                case 26: {
                                    WifiScan.Builder subBuilder = null;
                                    if (this.payloadCase_ == 3) {
                                        subBuilder = ((WifiScan) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(WifiScan.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((WifiScan) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 3;
                                    break;
                                }
                                case 34: {
                                    BleScan.Builder subBuilder = null;
                                    if (this.payloadCase_ == 4) {
                                        subBuilder = ((BleScan) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(BleScan.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((BleScan) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 4;
                                    break;
                                }
                                case 42: {
                                    Magnetometer.Builder subBuilder = null;
                                    if (this.payloadCase_ == 5) {
                                        subBuilder = ((Magnetometer) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(Magnetometer.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Magnetometer) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 5;
                                    break;
                                }
                                case 50: {
                                    Inertial.Builder subBuilder = null;
                                    if (this.payloadCase_ == 6) {
                                        subBuilder = ((Inertial) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(Inertial.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Inertial) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 6;
                                    break;
                                }
                                // Field 7 carries a Batch, parsed with that type's own parser and
                                // merged when a second field 7 follows.
                                case 58: {
                                    Batch.Builder subBuilder = null;
                                    if (this.payloadCase_ == 7) {
                                        subBuilder = ((Batch) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(Batch.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Batch) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 7;
                                    break;
                                }
                                // Fields 8 and 11 both read Location2. The case number, 8 or 11,
                                // is the only record of which field it came from, and it decides
                                // the field number used when writing.
                                case 66: {
                                    Location2.Builder subBuilder = null;
                                    if (this.payloadCase_ == 8) {
                                        subBuilder = ((Location2) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(Location2.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Location2) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 8;
                                    break;
                                }
                                case 74: {
                                    Accelerometer.Builder subBuilder = null;
                                    if (this.payloadCase_ == 9) {
                                        subBuilder = ((Accelerometer) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(Accelerometer.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Accelerometer) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 9;
                                    break;
                                }
                                case 82: {
                                    Gyroscope.Builder subBuilder = null;
                                    if (this.payloadCase_ == 10) {
                                        subBuilder = ((Gyroscope) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(Gyroscope.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Gyroscope) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 10;
                                    break;
                                }
                                case 90: {
                                    Location2.Builder subBuilder = null;
                                    if (this.payloadCase_ == 11) {
                                        subBuilder = ((Location2) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(Location2.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Location2) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 11;
                                    break;
                                }
                                // 98 = 12<<3|2: a Compass. Its builder has no setters, so its
                                // values come from this parse or from a merge.
                                case 98: {
                                    Compass.Builder subBuilder = null;
                                    if (this.payloadCase_ == 12) {
                                        subBuilder = ((Compass) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(Compass.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Compass) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 12;
                                    break;
                                }
                                // Fields 13 and 14 both carry Snapshot. As with Location2, the
                                // case number keeps them apart on the way back out.
                                case 106: {
                                    Snapshot.Builder subBuilder = null;
                                    if (this.payloadCase_ == 13) {
                                        subBuilder = ((Snapshot) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(Snapshot.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Snapshot) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 13;
                                    break;
                                }
                                case 114: {
                                    Snapshot.Builder subBuilder = null;
                                    if (this.payloadCase_ == 14) {
                                        subBuilder = ((Snapshot) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(Snapshot.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Snapshot) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 14;
                                    break;
                                }
                                case 122: {
                                    Barometer.Builder subBuilder = null;
                                    if (this.payloadCase_ == 15) {
                                        subBuilder = ((Barometer) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(Barometer.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Barometer) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 15;
                                    break;
                                }
                                // 130 = 16<<3|2, field 16 (Step), a two-byte tag.
                                case 130: {
                                    Step.Builder subBuilder = null;
                                    if (this.payloadCase_ == 16) {
                                        subBuilder = ((Step) this.payload).toBuilder();
                                    }
                                    this.payload = input.readMessage(Step.parser(), extensionRegistryLite);
                                    if (subBuilder != null) {
                                        subBuilder.mergeFrom((Step) this.payload);
                                        this.payload = subBuilder.buildPartial();
                                    }
                                    this.payloadCase_ = 16;
                                    break;
                                }
                                // Unknown fields, including an unlisted field number, are skipped
                                // without touching payload or payloadCase_.
                                default:
                                    if (input.skipField(tag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            // Rethrown unchecked with the partly filled sample. Its payload and
                            // case stay consistent because both are assigned only after a read
                            // returns.
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                }
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (SensorSample.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * At most one payload branch matches, since payloadCase_ holds a single number. Example:
         * timestamp_ 5 and a Step with only length_ set give 2 bytes for field 1, then 2 tag
         * bytes, 1 length byte and 5 body bytes for field 16, 10 bytes in all.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.timestamp_ != 0) {
                size = 0 + CodedOutputStream.computeUInt64Size(1, this.timestamp_);
            }
            // Each cast must match the type stored for that case; the setters and the parse loop
            // keep the two paired.
            if (this.payloadCase_ == 2) {
                size += CodedOutputStream.computeMessageSize(2, (GroundTruth2) this.payload);
            }
            if (this.payloadCase_ == 3) {
                size += CodedOutputStream.computeMessageSize(3, (WifiScan) this.payload);
            }
            if (this.payloadCase_ == 4) {
                size += CodedOutputStream.computeMessageSize(4, (BleScan) this.payload);
            }
            if (this.payloadCase_ == 5) {
                size += CodedOutputStream.computeMessageSize(5, (Magnetometer) this.payload);
            }
            if (this.payloadCase_ == 6) {
                size += CodedOutputStream.computeMessageSize(6, (Inertial) this.payload);
            }
            if (this.payloadCase_ == 7) {
                size += CodedOutputStream.computeMessageSize(7, (Batch) this.payload);
            }
            if (this.payloadCase_ == 8) {
                size += CodedOutputStream.computeMessageSize(8, (Location2) this.payload);
            }
            if (this.payloadCase_ == 9) {
                size += CodedOutputStream.computeMessageSize(9, (Accelerometer) this.payload);
            }
            if (this.payloadCase_ == 10) {
                size += CodedOutputStream.computeMessageSize(10, (Gyroscope) this.payload);
            }
            if (this.payloadCase_ == 11) {
                size += CodedOutputStream.computeMessageSize(11, (Location2) this.payload);
            }
            if (this.payloadCase_ == 12) {
                size += CodedOutputStream.computeMessageSize(12, (Compass) this.payload);
            }
            if (this.payloadCase_ == 13) {
                size += CodedOutputStream.computeMessageSize(13, (Snapshot) this.payload);
            }
            if (this.payloadCase_ == 14) {
                size += CodedOutputStream.computeMessageSize(14, (Snapshot) this.payload);
            }
            if (this.payloadCase_ == 15) {
                size += CodedOutputStream.computeMessageSize(15, (Barometer) this.payload);
            }
            if (this.payloadCase_ == 16) {
                size += CodedOutputStream.computeMessageSize(16, (Step) this.payload);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes the timestamp, then the one payload that matches payloadCase_. With case 0, only
         * a non-zero timestamp is written, and an all-default sample writes no bytes.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.timestamp_ != 0) {
                output.writeUInt64(1, this.timestamp_);
            }
            if (this.payloadCase_ == 2) {
                output.writeMessage(2, (GroundTruth2) this.payload);
            }
            if (this.payloadCase_ == 3) {
                output.writeMessage(3, (WifiScan) this.payload);
            }
            if (this.payloadCase_ == 4) {
                output.writeMessage(4, (BleScan) this.payload);
            }
            if (this.payloadCase_ == 5) {
                output.writeMessage(5, (Magnetometer) this.payload);
            }
            if (this.payloadCase_ == 6) {
                output.writeMessage(6, (Inertial) this.payload);
            }
            if (this.payloadCase_ == 7) {
                output.writeMessage(7, (Batch) this.payload);
            }
            if (this.payloadCase_ == 8) {
                output.writeMessage(8, (Location2) this.payload);
            }
            if (this.payloadCase_ == 9) {
                output.writeMessage(9, (Accelerometer) this.payload);
            }
            if (this.payloadCase_ == 10) {
                output.writeMessage(10, (Gyroscope) this.payload);
            }
            if (this.payloadCase_ == 11) {
                output.writeMessage(11, (Location2) this.payload);
            }
            if (this.payloadCase_ == 12) {
                output.writeMessage(12, (Compass) this.payload);
            }
            if (this.payloadCase_ == 13) {
                output.writeMessage(13, (Snapshot) this.payload);
            }
            if (this.payloadCase_ == 14) {
                output.writeMessage(14, (Snapshot) this.payload);
            }
            if (this.payloadCase_ == 15) {
                output.writeMessage(15, (Barometer) this.payload);
            }
            if (this.payloadCase_ == 16) {
                output.writeMessage(16, (Step) this.payload);
            }
        }
    }

    public interface DeviceInfoOrBuilder extends MessageLiteOrBuilder {}

    /**
     * Nine fields: bools in 1, 2, 7 and 8, strings in 3, 4 and 5, repeated Label records in 6, and
     * a uint64 in 9. SensorBatch holds one in its field 7.
     */
    public static final class DeviceInfo extends GeneratedMessageLite<DeviceInfo, DeviceInfo.Builder> implements DeviceInfoOrBuilder {
        /**
         * Copies on write before each change; the list method also swaps a frozen sensors_ for a
         * writable copy.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<DeviceInfo, Builder> implements DeviceInfoOrBuilder {
            private Builder() {
                super(DeviceInfo.DEFAULT_INSTANCE);
            }

            /**
             * Stores the value in timestamp_, field 9, an unsigned varint with tag 72; 0 is left
             * out.
             */
            public Builder setCalibrationId(long value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).timestamp_ = value;
                return this;
            }

            /**
             * Appends a Label to sensors_, field 6, after copying the list if it is frozen. A null
             * argument raises NullPointerException before the list is touched, though copyOnWrite
             * has already run.
             */
            public Builder addBeaconFilters(Label value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                if (!((DeviceInfo) this.instance).sensors_.isModifiable()) {
                    ((DeviceInfo) this.instance).sensors_ = GeneratedMessageLite.mutableCopy(((DeviceInfo) this.instance).sensors_);
                }
                ((DeviceInfo) this.instance).sensors_.add(value);
                return this;
            }

            /**
             * Stores the value in model_, field 3, tag 26. A null argument raises
             * NullPointerException, and an empty string is left out.
             */
            public Builder setDeviceId(String value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                ((DeviceInfo) this.instance).model_ = value;
                return this;
            }

            /**
             * Stores the value in wifiEnabled_, field 1; only true is written.
             */
            public Builder setWifiEnabled(boolean value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).wifiEnabled_ = value;
                return this;
            }

            /**
             * Stores the value in manufacturer_, field 4, tag 34. A null argument raises
             * NullPointerException.
             */
            public Builder setSdkVersion(String value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                ((DeviceInfo) this.instance).manufacturer_ = value;
                return this;
            }

            /**
             * Stores the value in bleEnabled_, field 2, tag 16; only true is written.
             */
            public Builder setBleEnabled(boolean value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).bleEnabled_ = value;
                return this;
            }

            /**
             * Stores the value in osVersion_, field 5, tag 42. A null argument raises
             * NullPointerException.
             */
            public Builder setOsVersion(String value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                ((DeviceInfo) this.instance).osVersion_ = value;
                return this;
            }

            /**
             * Stores the value in gpsEnabled_, field 7, tag 56; only true is written.
             */
            public Builder setAccelerometerEnabled(boolean value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).gpsEnabled_ = value;
                return this;
            }

            /**
             * Stores the value in networkEnabled_, field 8, tag 64; only true is written.
             */
            public Builder setCalibrationMode(boolean value) {
                copyOnWrite();
                ((DeviceInfo) this.instance).networkEnabled_ = value;
                return this;
            }
        }

        private static volatile Parser<DeviceInfo> PARSER;
        private static final DeviceInfo DEFAULT_INSTANCE = new DeviceInfo();
        private int bitField0_;
        private boolean wifiEnabled_;
        private boolean bleEnabled_;
        private boolean gpsEnabled_;
        private boolean networkEnabled_;
        private long timestamp_;
        private String model_ = "";
        private String manufacturer_ = "";
        private String osVersion_ = "";
        /**
         * Starts as the shared frozen empty list. Parsing and addBeaconFilters swap in a writable
         * copy before adding.
         */
        private Internal.ProtobufList<Label> sensors_ = emptyProtobufList();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private DeviceInfo() {
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Returns the shared frozen default, which SensorBatch.deviceOrDefault returns when
         * device_ is null.
         */
        public static DeviceInfo defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<DeviceInfo> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as the other messages; MAKE_IMMUTABLE also freezes sensors_.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new DeviceInfo();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    this.sensors_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Merge rules: true flags and non-empty strings from other win, and a false flag
                // never clears a true one. A non-zero timestamp_ from other wins, and other's
                // Labels are appended after this message's.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    DeviceInfo other = (DeviceInfo) arg1;
                    this.wifiEnabled_ = visitor.visitBoolean(this.wifiEnabled_, this.wifiEnabled_, other.wifiEnabled_, other.wifiEnabled_);
                    this.bleEnabled_ = visitor.visitBoolean(this.bleEnabled_, this.bleEnabled_, other.bleEnabled_, other.bleEnabled_);
                    this.model_ = visitor.visitString(this.model_.isEmpty() ^ true, this.model_, other.model_.isEmpty() ^ true, other.model_);
                    this.manufacturer_ = visitor.visitString(this.manufacturer_.isEmpty() ^ true, this.manufacturer_, other.manufacturer_.isEmpty() ^ true, other.manufacturer_);
                    this.osVersion_ = visitor.visitString(this.osVersion_.isEmpty() ^ true, this.osVersion_, other.osVersion_.isEmpty() ^ true, other.osVersion_);
                    this.sensors_ = visitor.visitList(this.sensors_, other.sensors_);
                    this.gpsEnabled_ = visitor.visitBoolean(this.gpsEnabled_, this.gpsEnabled_, other.gpsEnabled_, other.gpsEnabled_);
                    this.networkEnabled_ = visitor.visitBoolean(this.networkEnabled_, this.networkEnabled_, other.networkEnabled_, other.networkEnabled_);
                    this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_, other.timestamp_ != 0, other.timestamp_);
                    if (visitor == MergeFromVisitor.INSTANCE) {
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                // 8 and 16 are fields 1 and 2 as varints. 26, 34 and 42 are the strings in fields
                // 3 to 5. 50 is field 6, one Label per record. 56, 64 and 72 are fields 7 to 9 as
                // varints.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                if (readTag == 8) {
                                    this.wifiEnabled_ = input.readBool();
                                } else if (readTag == 16) {
                                    this.bleEnabled_ = input.readBool();
                                } else if (readTag == 26) {
                                    this.model_ = input.readStringRequireUtf8();
                                } else if (readTag == 34) {
                                    this.manufacturer_ = input.readStringRequireUtf8();
                                } else if (readTag == 42) {
                                    this.osVersion_ = input.readStringRequireUtf8();
                                } else if (readTag == 50) {
                                    // Each Label record is appended after the list is made
                                    // writable, parsed with Label's own parser and the shared
                                    // registry.
                                    if (!this.sensors_.isModifiable()) {
                                        this.sensors_ = GeneratedMessageLite.mutableCopy(this.sensors_);
                                    }
                                    this.sensors_.add(input.readMessage(Label.parser(), extensionRegistryLite));
                                } else if (readTag == 56) {
                                    this.gpsEnabled_ = input.readBool();
                                } else if (readTag == 64) {
                                    this.networkEnabled_ = input.readBool();
                                } else if (readTag == 72) {
                                    this.timestamp_ = input.readUInt64();
                                } else if (!input.skipField(readTag)) {
                                    // Reached when skipField reports an end-group tag. Any other
                                    // unknown field, including a known number with the wrong wire
                                    // type, has been consumed and not kept.
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (DeviceInfo.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Example: wifiEnabled_ true, model_ "P1" and one empty Label give 2 + (1 + 1 + 2) + (1 +
         * 1 + 0) = 8 bytes. The result is cached and reused while the fields stay unchanged.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.wifiEnabled_) {
                size = CodedOutputStream.computeBoolSize(1, this.wifiEnabled_) + 0;
            }
            if (this.bleEnabled_) {
                size += CodedOutputStream.computeBoolSize(2, this.bleEnabled_);
            }
            if (!this.model_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(3, this.model_);
            }
            if (!this.manufacturer_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(4, this.manufacturer_);
            }
            if (!this.osVersion_.isEmpty()) {
                size += CodedOutputStream.computeStringSize(5, this.osVersion_);
            }
            for (int i = 0; i < this.sensors_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(6, this.sensors_.get(i));
            }
            if (this.gpsEnabled_) {
                size += CodedOutputStream.computeBoolSize(7, this.gpsEnabled_);
            }
            if (this.networkEnabled_) {
                size += CodedOutputStream.computeBoolSize(8, this.networkEnabled_);
            }
            if (this.timestamp_ != 0) {
                size += CodedOutputStream.computeUInt64Size(9, this.timestamp_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes fields 1 to 9 in ascending order under the same conditions as getSerializedSize.
         * A sensors_ list of n entries writes n separate field 6 records.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.wifiEnabled_) {
                output.writeBool(1, this.wifiEnabled_);
            }
            if (this.bleEnabled_) {
                output.writeBool(2, this.bleEnabled_);
            }
            if (!this.model_.isEmpty()) {
                output.writeString(3, this.model_);
            }
            if (!this.manufacturer_.isEmpty()) {
                output.writeString(4, this.manufacturer_);
            }
            if (!this.osVersion_.isEmpty()) {
                output.writeString(5, this.osVersion_);
            }
            for (int i = 0; i < this.sensors_.size(); i++) {
                output.writeMessage(6, this.sensors_.get(i));
            }
            if (this.gpsEnabled_) {
                output.writeBool(7, this.gpsEnabled_);
            }
            if (this.networkEnabled_) {
                output.writeBool(8, this.networkEnabled_);
            }
            if (this.timestamp_ != 0) {
                output.writeUInt64(9, this.timestamp_);
            }
        }
    }

    public interface BarometerOrBuilder extends MessageLiteOrBuilder {}

    /**
     * One float, pressure_, in field 1: 5 bytes when non-zero, nothing when 0.0f. SensorSample
     * holds it under case 15.
     */
    public static final class Barometer extends GeneratedMessageLite<Barometer, Barometer.Builder> implements BarometerOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<Barometer, Builder> implements BarometerOrBuilder {
            private Builder() {
                super(Barometer.DEFAULT_INSTANCE);
            }

            /**
             * Stores the value in pressure_. NaN compares unequal to 0.0f, so it is written and
             * read back as NaN; -0.0f compares equal and is left out.
             */
            public Builder setPressure(float value) {
                copyOnWrite();
                ((Barometer) this.instance).pressure_ = value;
                return this;
            }
        }

        private static volatile Parser<Barometer> PARSER;
        private static final Barometer DEFAULT_INSTANCE = new Barometer();
        private float pressure_;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Barometer() {
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Barometer> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as the other scalar messages; MAKE_IMMUTABLE has nothing to freeze.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Barometer();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                // Under a merge, a pressure_ of 0.0f in other leaves this pressure_ as it is.
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Barometer other = (Barometer) arg1;
                    this.pressure_ = visitor.visitFloat(this.pressure_ != 0.0f, this.pressure_, other.pressure_ != 0.0f, other.pressure_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                // Only tag 13 = 1<<3|5 reads the float. Field 1 sent as a varint, tag 8, is
                // skipped as unknown.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                if (readTag == 13) {
                                    this.pressure_ = input.readFloat();
                                } else if (!input.skipField(readTag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Barometer.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * computeFloatSize(1, v) is 1 tag byte plus 4 bytes, so a set pressure costs 5 and an
         * unset one 0.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.pressure_ != 0.0f) {
                size = 0 + CodedOutputStream.computeFloatSize(1, this.pressure_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.pressure_ != 0.0f) {
                output.writeFloat(1, this.pressure_);
            }
        }
    }

    public interface StepOrBuilder extends MessageLiteOrBuilder {}

    /**
     * One pedometer step recorded during a calibration: the step length (field 1) and the
     * pedometer's x, y, z (fields 2 to 4), all floats.
     */
    public static final class Step extends GeneratedMessageLite<Step, Step.Builder> implements StepOrBuilder {
        /**
         * Four float setters, each leaving the other fields as they are, so an axis never set
         * stays 0.0f and is not written.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Step, Builder> implements StepOrBuilder {
            private Builder() {
                super(Step.DEFAULT_INSTANCE);
            }

            /**
             * Stores the value in length_, field 1, tag 13.
             */
            public Builder setLength(float value) {
                copyOnWrite();
                ((Step) this.instance).length_ = value;
                return this;
            }

            public Builder setX(float value) {
                copyOnWrite();
                ((Step) this.instance).x_ = value;
                return this;
            }

            public Builder setY(float value) {
                copyOnWrite();
                ((Step) this.instance).y_ = value;
                return this;
            }

            public Builder setZ(float value) {
                copyOnWrite();
                ((Step) this.instance).z_ = value;
                return this;
            }
        }

        private static volatile Parser<Step> PARSER;
        private static final Step DEFAULT_INSTANCE = new Step();
        private float length_;
        private float x_;
        private float y_;
        private float z_;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Step() {
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Step> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as the other float messages. VISIT merges the four floats one by one, and
         * a non-zero value from other wins.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Step();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Step other = (Step) arg1;
                    this.length_ = visitor.visitFloat(this.length_ != 0.0f, this.length_, other.length_ != 0.0f, other.length_);
                    this.x_ = visitor.visitFloat(this.x_ != 0.0f, this.x_, other.x_ != 0.0f, other.x_);
                    this.y_ = visitor.visitFloat(this.y_ != 0.0f, this.y_, other.y_ != 0.0f, other.y_);
                    this.z_ = visitor.visitFloat(this.z_ != 0.0f, this.z_, other.z_ != 0.0f, other.z_);
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            // 13, 21, 29, 37 = fields 1 to 4 with wire type 5 (fixed32).
                            int readTag = input.readTag();
                            // Tag 0 is tested inside the chain rather than in an outer if, with
                            // the same exits as the other loops.
                            if (readTag == 0) {
                                done = true;
                            } else if (readTag == 13) {
                                this.length_ = input.readFloat();
                            } else if (readTag == 21) {
                                this.x_ = input.readFloat();
                            } else if (readTag == 29) {
                                this.y_ = input.readFloat();
                            } else if (readTag == 37) {
                                this.z_ = input.readFloat();
                            } else if (!input.skipField(readTag)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Step.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * With all four fields set: 4 × (1 tag + 4 bytes) = 20 bytes. A Step with only length_ set
         * is 5 bytes.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.length_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(1, this.length_);
            }
            if (this.x_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, this.x_);
            }
            if (this.y_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, this.y_);
            }
            if (this.z_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(4, this.z_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fields 1 to 4 in ascending order, each skipped when 0.0f, exactly as counted above.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.length_ != 0.0f) {
                output.writeFloat(1, this.length_);
            }
            if (this.x_ != 0.0f) {
                output.writeFloat(2, this.x_);
            }
            if (this.y_ != 0.0f) {
                output.writeFloat(3, this.y_);
            }
            if (this.z_ != 0.0f) {
                output.writeFloat(4, this.z_);
            }
        }
    }

    public interface CompassOrBuilder extends MessageLiteOrBuilder {}

    /**
     * A single float, azimuth_, in field 1. Its builder has no setters and there is no newBuilder,
     * so a Compass gets a value only by parsing or merging. SensorSample holds it under case 12.
     */
    public static final class Compass extends GeneratedMessageLite<Compass, Compass.Builder> implements CompassOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<Compass, Builder> implements CompassOrBuilder {
            private Builder() {
                super(Compass.DEFAULT_INSTANCE);
            }
        }

        private static volatile Parser<Compass> PARSER;
        private static final Compass DEFAULT_INSTANCE = new Compass();
        private float azimuth_;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Compass() {
        }

        public static Parser<Compass> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as Barometer, over azimuth_.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Compass();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Compass other = (Compass) arg1;
                    this.azimuth_ = visitor.visitFloat(this.azimuth_ != 0.0f, this.azimuth_, other.azimuth_ != 0.0f, other.azimuth_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                // Tag 13 = 1<<3|5: field 1 as a fixed 4-byte float.
                                if (readTag == 13) {
                                    this.azimuth_ = input.readFloat();
                                } else if (!input.skipField(readTag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Compass.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * 5 bytes when azimuth_ is non-zero, otherwise 0.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.azimuth_ != 0.0f) {
                size = 0 + CodedOutputStream.computeFloatSize(1, this.azimuth_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.azimuth_ != 0.0f) {
                output.writeFloat(1, this.azimuth_);
            }
        }
    }

    public interface Location2OrBuilder extends MessageLiteOrBuilder {}

    /**
     * Thirteen fields: eleven 32-bit floats, one double in field 8 (elapsedTime_) and one uint64
     * in field 13 (timestamp_). Its builder has no setters, so values come only from parsing or
     * merging. SensorSample holds it under case 8 or 11.
     */
    public static final class Location2 extends GeneratedMessageLite<Location2, Location2.Builder> implements Location2OrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<Location2, Builder> implements Location2OrBuilder {
            private Builder() {
                super(Location2.DEFAULT_INSTANCE);
            }
        }

        private static volatile Parser<Location2> PARSER;
        private static final Location2 DEFAULT_INSTANCE = new Location2();
        private float latitude_;
        private float longitude_;
        private float altitude_;
        private float accuracy_;
        private float bearing_;
        private float speed_;
        private float bearingAccuracy_;
        /**
         * A double, so it travels with wire type 1 as 8 fixed bytes, unlike the 4-byte floats
         * around it.
         */
        private double elapsedTime_;
        private float speedAccuracy_;
        private float verticalAccuracy_;
        private float x_;
        private float y_;
        private long timestamp_;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Location2() {
        }

        public static Parser<Location2> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as the other messages. VISIT merges all thirteen fields, and a non-zero
         * value from other wins each time.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Location2();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Location2 other = (Location2) arg1;
                    this.latitude_ = visitor.visitFloat(this.latitude_ != 0.0f, this.latitude_, other.latitude_ != 0.0f, other.latitude_);
                    this.longitude_ = visitor.visitFloat(this.longitude_ != 0.0f, this.longitude_, other.longitude_ != 0.0f, other.longitude_);
                    this.altitude_ = visitor.visitFloat(this.altitude_ != 0.0f, this.altitude_, other.altitude_ != 0.0f, other.altitude_);
                    this.accuracy_ = visitor.visitFloat(this.accuracy_ != 0.0f, this.accuracy_, other.accuracy_ != 0.0f, other.accuracy_);
                    this.bearing_ = visitor.visitFloat(this.bearing_ != 0.0f, this.bearing_, other.bearing_ != 0.0f, other.bearing_);
                    this.speed_ = visitor.visitFloat(this.speed_ != 0.0f, this.speed_, other.speed_ != 0.0f, other.speed_);
                    this.bearingAccuracy_ = visitor.visitFloat(this.bearingAccuracy_ != 0.0f, this.bearingAccuracy_, other.bearingAccuracy_ != 0.0f, other.bearingAccuracy_);
                    this.elapsedTime_ = visitor.visitDouble(this.elapsedTime_ != 0.0, this.elapsedTime_, other.elapsedTime_ != 0.0, other.elapsedTime_);
                    this.speedAccuracy_ = visitor.visitFloat(this.speedAccuracy_ != 0.0f, this.speedAccuracy_, other.speedAccuracy_ != 0.0f, other.speedAccuracy_);
                    this.verticalAccuracy_ = visitor.visitFloat(this.verticalAccuracy_ != 0.0f, this.verticalAccuracy_, other.verticalAccuracy_ != 0.0f, other.verticalAccuracy_);
                    this.x_ = visitor.visitFloat(this.x_ != 0.0f, this.x_, other.x_ != 0.0f, other.x_);
                    this.y_ = visitor.visitFloat(this.y_ != 0.0f, this.y_, other.y_ != 0.0f, other.y_);
                    this.timestamp_ = visitor.visitLong(this.timestamp_ != 0, this.timestamp_, other.timestamp_ != 0, other.timestamp_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            // Float tags step by 8 because each field number adds 1 << 3: 13, 21
                            // and so on up to 61 for fields 1 to 7, and 77 up to 101 for fields 9
                            // to 12. 65 = 8<<3|1 is the double, and 104 = 13<<3|0 is the uint64
                            // varint.
                            switch (readTag) {
                                case 0:
                                    done = true;
                                    break;
                                case 13:
                                    this.latitude_ = input.readFloat();
                                    break;
                                case 21:
                                    this.longitude_ = input.readFloat();
                                    break;
                                case 29:
                                    this.altitude_ = input.readFloat();
                                    break;
                                case 37:
                                    this.accuracy_ = input.readFloat();
                                    break;
                                case 45:
                                    this.bearing_ = input.readFloat();
                                    break;
                                case 53:
                                    this.speed_ = input.readFloat();
                                    break;
                                case 61:
                                    this.bearingAccuracy_ = input.readFloat();
                                    break;
                                case 65:
                                    this.elapsedTime_ = input.readDouble();
                                    break;
                                case 77:
                                    this.speedAccuracy_ = input.readFloat();
                                    break;
                                case 85:
                                    this.verticalAccuracy_ = input.readFloat();
                                    break;
                                case 93:
                                    this.x_ = input.readFloat();
                                    break;
                                case 101:
                                    this.y_ = input.readFloat();
                                    break;
                                case 104:
                                    this.timestamp_ = input.readUInt64();
                                    break;
                                // Any other tag, including a float field sent as a varint, is
                                // skipped and not kept.
                                default:
                                    if (input.skipField(readTag)) {
                                        break;
                                    }
                                    done = true;
                                    break;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Location2.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Largest size with every float and the double set: 11 × 5 + 9 = 64 bytes, plus 2 to 11
         * bytes for timestamp_ depending on its varint length.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.latitude_ != 0.0f) {
                size = 0 + CodedOutputStream.computeFloatSize(1, this.latitude_);
            }
            if (this.longitude_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, this.longitude_);
            }
            if (this.altitude_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, this.altitude_);
            }
            if (this.accuracy_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(4, this.accuracy_);
            }
            if (this.bearing_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(5, this.bearing_);
            }
            if (this.speed_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(6, this.speed_);
            }
            if (this.bearingAccuracy_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(7, this.bearingAccuracy_);
            }
            if (this.elapsedTime_ != 0.0) {
                size += CodedOutputStream.computeDoubleSize(8, this.elapsedTime_);
            }
            if (this.speedAccuracy_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(9, this.speedAccuracy_);
            }
            if (this.verticalAccuracy_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(10, this.verticalAccuracy_);
            }
            if (this.x_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(11, this.x_);
            }
            if (this.y_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(12, this.y_);
            }
            if (this.timestamp_ != 0) {
                size += CodedOutputStream.computeUInt64Size(13, this.timestamp_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Writes fields 1 to 13 in ascending order under the same non-zero tests. Field 13 still
         * has a one-byte tag, 104, because its number is at most 15.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.latitude_ != 0.0f) {
                output.writeFloat(1, this.latitude_);
            }
            if (this.longitude_ != 0.0f) {
                output.writeFloat(2, this.longitude_);
            }
            if (this.altitude_ != 0.0f) {
                output.writeFloat(3, this.altitude_);
            }
            if (this.accuracy_ != 0.0f) {
                output.writeFloat(4, this.accuracy_);
            }
            if (this.bearing_ != 0.0f) {
                output.writeFloat(5, this.bearing_);
            }
            if (this.speed_ != 0.0f) {
                output.writeFloat(6, this.speed_);
            }
            if (this.bearingAccuracy_ != 0.0f) {
                output.writeFloat(7, this.bearingAccuracy_);
            }
            if (this.elapsedTime_ != 0.0) {
                output.writeDouble(8, this.elapsedTime_);
            }
            if (this.speedAccuracy_ != 0.0f) {
                output.writeFloat(9, this.speedAccuracy_);
            }
            if (this.verticalAccuracy_ != 0.0f) {
                output.writeFloat(10, this.verticalAccuracy_);
            }
            if (this.x_ != 0.0f) {
                output.writeFloat(11, this.x_);
            }
            if (this.y_ != 0.0f) {
                output.writeFloat(12, this.y_);
            }
            if (this.timestamp_ != 0) {
                output.writeUInt64(13, this.timestamp_);
            }
        }
    }

    public interface GyroscopeOrBuilder extends MessageLiteOrBuilder {}

    /**
     * Three floats, x_, y_ and z_, in fields 1 to 3. This is the same layout as Accelerometer and
     * Magnetometer, so the bytes of one parse as another. SensorSample holds it under case 10.
     */
    public static final class Gyroscope extends GeneratedMessageLite<Gyroscope, Gyroscope.Builder> implements GyroscopeOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<Gyroscope, Builder> implements GyroscopeOrBuilder {
            private Builder() {
                super(Gyroscope.DEFAULT_INSTANCE);
            }

            /**
             * Stores the value in x_, field 1, tag 13; the other two setters use fields 2 and 3,
             * tags 21 and 29.
             */
            public Builder setX(float value) {
                copyOnWrite();
                ((Gyroscope) this.instance).x_ = value;
                return this;
            }

            public Builder setY(float value) {
                copyOnWrite();
                ((Gyroscope) this.instance).y_ = value;
                return this;
            }

            public Builder setZ(float value) {
                copyOnWrite();
                ((Gyroscope) this.instance).z_ = value;
                return this;
            }
        }

        private static volatile Parser<Gyroscope> PARSER;
        private static final Gyroscope DEFAULT_INSTANCE = new Gyroscope();
        private float x_;
        private float y_;
        private float z_;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Gyroscope() {
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Gyroscope> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as the other float messages; MAKE_IMMUTABLE has nothing to freeze.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Gyroscope();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Gyroscope other = (Gyroscope) arg1;
                    this.x_ = visitor.visitFloat(this.x_ != 0.0f, this.x_, other.x_ != 0.0f, other.x_);
                    this.y_ = visitor.visitFloat(this.y_ != 0.0f, this.y_, other.y_ != 0.0f, other.y_);
                    this.z_ = visitor.visitFloat(this.z_ != 0.0f, this.z_, other.z_ != 0.0f, other.z_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                // 13, 21 and 29 are fields 1, 2 and 3 with wire type 5, each read
                                // as a float.
                                if (readTag == 13) {
                                    this.x_ = input.readFloat();
                                } else if (readTag == 21) {
                                    this.y_ = input.readFloat();
                                } else if (readTag == 29) {
                                    this.z_ = input.readFloat();
                                } else if (!input.skipField(readTag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Gyroscope.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Example: x_ 1.0f, y_ 0.0f and z_ -2.0f give 5 + 0 + 5 = 10 bytes; the zero axis costs
         * nothing.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.x_ != 0.0f) {
                size = 0 + CodedOutputStream.computeFloatSize(1, this.x_);
            }
            if (this.y_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, this.y_);
            }
            if (this.z_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, this.z_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.x_ != 0.0f) {
                output.writeFloat(1, this.x_);
            }
            if (this.y_ != 0.0f) {
                output.writeFloat(2, this.y_);
            }
            if (this.z_ != 0.0f) {
                output.writeFloat(3, this.z_);
            }
        }
    }

    public interface InertialOrBuilder extends MessageLiteOrBuilder {}

    /**
     * Four floats, x_, y_, z_ and w_, in fields 1 to 4. SensorSample holds it under case 6, tag
     * 50.
     */
    public static final class Inertial extends GeneratedMessageLite<Inertial, Inertial.Builder> implements InertialOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<Inertial, Builder> implements InertialOrBuilder {
            private Builder() {
                super(Inertial.DEFAULT_INSTANCE);
            }

            public Builder setX(float value) {
                copyOnWrite();
                ((Inertial) this.instance).x_ = value;
                return this;
            }

            public Builder setY(float value) {
                copyOnWrite();
                ((Inertial) this.instance).y_ = value;
                return this;
            }

            public Builder setZ(float value) {
                copyOnWrite();
                ((Inertial) this.instance).z_ = value;
                return this;
            }

            /**
             * Stores the value in w_, field 4, tag 37.
             */
            public Builder setW(float value) {
                copyOnWrite();
                ((Inertial) this.instance).w_ = value;
                return this;
            }
        }

        private static volatile Parser<Inertial> PARSER;
        private static final Inertial DEFAULT_INSTANCE = new Inertial();
        private float x_;
        private float y_;
        private float z_;
        private float w_;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Inertial() {
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Inertial> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Inertial();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Inertial other = (Inertial) arg1;
                    this.x_ = visitor.visitFloat(this.x_ != 0.0f, this.x_, other.x_ != 0.0f, other.x_);
                    this.y_ = visitor.visitFloat(this.y_ != 0.0f, this.y_, other.y_ != 0.0f, other.y_);
                    this.z_ = visitor.visitFloat(this.z_ != 0.0f, this.z_, other.z_ != 0.0f, other.z_);
                    this.w_ = visitor.visitFloat(this.w_ != 0.0f, this.w_, other.w_ != 0.0f, other.w_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                // Tags 13, 21, 29 and 37 are fields 1 to 4 as fixed 4-byte floats; a repeated tag
                // overwrites the earlier value.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                if (readTag == 13) {
                                    this.x_ = input.readFloat();
                                } else if (readTag == 21) {
                                    this.y_ = input.readFloat();
                                } else if (readTag == 29) {
                                    this.z_ = input.readFloat();
                                } else if (readTag == 37) {
                                    this.w_ = input.readFloat();
                                } else if (!input.skipField(readTag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Inertial.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * All four set: 4 × 5 = 20 bytes.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.x_ != 0.0f) {
                size = 0 + CodedOutputStream.computeFloatSize(1, this.x_);
            }
            if (this.y_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, this.y_);
            }
            if (this.z_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, this.z_);
            }
            if (this.w_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(4, this.w_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.x_ != 0.0f) {
                output.writeFloat(1, this.x_);
            }
            if (this.y_ != 0.0f) {
                output.writeFloat(2, this.y_);
            }
            if (this.z_ != 0.0f) {
                output.writeFloat(3, this.z_);
            }
            if (this.w_ != 0.0f) {
                output.writeFloat(4, this.w_);
            }
        }
    }

    public interface AccelerometerOrBuilder extends MessageLiteOrBuilder {}

    /**
     * Three floats, x_, y_ and z_, in fields 1 to 3. SensorSample holds it under case 9, tag 74.
     */
    public static final class Accelerometer extends GeneratedMessageLite<Accelerometer, Accelerometer.Builder> implements AccelerometerOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<Accelerometer, Builder> implements AccelerometerOrBuilder {
            private Builder() {
                super(Accelerometer.DEFAULT_INSTANCE);
            }

            /**
             * Each setter stores one axis. 0.0f is left out when writing, so an axis set to zero
             * reads back as unset.
             */
            public Builder setX(float value) {
                copyOnWrite();
                ((Accelerometer) this.instance).x_ = value;
                return this;
            }

            public Builder setY(float value) {
                copyOnWrite();
                ((Accelerometer) this.instance).y_ = value;
                return this;
            }

            public Builder setZ(float value) {
                copyOnWrite();
                ((Accelerometer) this.instance).z_ = value;
                return this;
            }
        }

        private static volatile Parser<Accelerometer> PARSER;
        private static final Accelerometer DEFAULT_INSTANCE = new Accelerometer();
        private float x_;
        private float y_;
        private float z_;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Accelerometer() {
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Accelerometer> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Accelerometer();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Accelerometer other = (Accelerometer) arg1;
                    this.x_ = visitor.visitFloat(this.x_ != 0.0f, this.x_, other.x_ != 0.0f, other.x_);
                    this.y_ = visitor.visitFloat(this.y_ != 0.0f, this.y_, other.y_ != 0.0f, other.y_);
                    this.z_ = visitor.visitFloat(this.z_ != 0.0f, this.z_, other.z_ != 0.0f, other.z_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                // Tags 13, 21 and 29 read fields 1 to 3 as floats; other tags are skipped.
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                if (readTag == 13) {
                                    this.x_ = input.readFloat();
                                } else if (readTag == 21) {
                                    this.y_ = input.readFloat();
                                } else if (readTag == 29) {
                                    this.z_ = input.readFloat();
                                } else if (!input.skipField(readTag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Accelerometer.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Example: x_ 0.5f, y_ 0.5f and z_ 9.8f give 3 × 5 = 15 bytes.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.x_ != 0.0f) {
                size = 0 + CodedOutputStream.computeFloatSize(1, this.x_);
            }
            if (this.y_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, this.y_);
            }
            if (this.z_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, this.z_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.x_ != 0.0f) {
                output.writeFloat(1, this.x_);
            }
            if (this.y_ != 0.0f) {
                output.writeFloat(2, this.y_);
            }
            if (this.z_ != 0.0f) {
                output.writeFloat(3, this.z_);
            }
        }
    }

    public interface MagnetometerOrBuilder extends MessageLiteOrBuilder {}

    /**
     * Three floats, x_, y_ and z_, in fields 1 to 3, laid out like Accelerometer and Gyroscope.
     * SensorSample holds it under case 5, tag 42.
     */
    public static final class Magnetometer extends GeneratedMessageLite<Magnetometer, Magnetometer.Builder> implements MagnetometerOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<Magnetometer, Builder> implements MagnetometerOrBuilder {
            private Builder() {
                super(Magnetometer.DEFAULT_INSTANCE);
            }

            public Builder setX(float value) {
                copyOnWrite();
                ((Magnetometer) this.instance).x_ = value;
                return this;
            }

            public Builder setY(float value) {
                copyOnWrite();
                ((Magnetometer) this.instance).y_ = value;
                return this;
            }

            public Builder setZ(float value) {
                copyOnWrite();
                ((Magnetometer) this.instance).z_ = value;
                return this;
            }
        }

        private static volatile Parser<Magnetometer> PARSER;
        private static final Magnetometer DEFAULT_INSTANCE = new Magnetometer();
        private float x_;
        private float y_;
        private float z_;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private Magnetometer() {
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<Magnetometer> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as Accelerometer, over this message's three floats.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Magnetometer();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    Magnetometer other = (Magnetometer) arg1;
                    this.x_ = visitor.visitFloat(this.x_ != 0.0f, this.x_, other.x_ != 0.0f, other.x_);
                    this.y_ = visitor.visitFloat(this.y_ != 0.0f, this.y_, other.y_ != 0.0f, other.y_);
                    this.z_ = visitor.visitFloat(this.z_ != 0.0f, this.z_, other.z_ != 0.0f, other.z_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                if (readTag == 13) {
                                    this.x_ = input.readFloat();
                                } else if (readTag == 21) {
                                    this.y_ = input.readFloat();
                                } else if (readTag == 29) {
                                    this.z_ = input.readFloat();
                                } else if (!input.skipField(readTag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (Magnetometer.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * 5 bytes per non-zero axis, so 0 to 15 bytes in all.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.x_ != 0.0f) {
                size = 0 + CodedOutputStream.computeFloatSize(1, this.x_);
            }
            if (this.y_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, this.y_);
            }
            if (this.z_ != 0.0f) {
                size += CodedOutputStream.computeFloatSize(3, this.z_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.x_ != 0.0f) {
                output.writeFloat(1, this.x_);
            }
            if (this.y_ != 0.0f) {
                output.writeFloat(2, this.y_);
            }
            if (this.z_ != 0.0f) {
                output.writeFloat(3, this.z_);
            }
        }
    }

    public interface WifiScanOrBuilder extends MessageLiteOrBuilder {}

    /**
     * Repeated ScanReading records in field 1. SensorSample holds it under case 3, tag 26.
     */
    public static final class WifiScan extends GeneratedMessageLite<WifiScan, WifiScan.Builder> implements WifiScanOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<WifiScan, Builder> implements WifiScanOrBuilder {
            private Builder() {
                super(WifiScan.DEFAULT_INSTANCE);
            }

            /**
             * Stores the built reading. Later changes to the passed builder go to a fresh copy, so
             * they do not alter the reading already added. The list is copied first if it is
             * frozen.
             */
            public Builder addReadings(ScanReading.Builder builderForValue) {
                copyOnWrite();
                if (!((WifiScan) this.instance).readings_.isModifiable()) {
                    ((WifiScan) this.instance).readings_ = GeneratedMessageLite.mutableCopy(((WifiScan) this.instance).readings_);
                }
                ((WifiScan) this.instance).readings_.add(builderForValue.build());
                return this;
            }
        }

        private static volatile Parser<WifiScan> PARSER;
        private static final WifiScan DEFAULT_INSTANCE = new WifiScan();
        private Internal.ProtobufList<ScanReading> readings_ = emptyProtobufList();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private WifiScan() {
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<WifiScan> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as the other messages. MAKE_IMMUTABLE freezes readings_, and VISIT appends
         * other's readings after this one's.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new WifiScan();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    this.readings_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    WifiScan other = (WifiScan) arg1;
                    this.readings_ = visitor.visitList(this.readings_, other.readings_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                // 10 = 1<<3|2: one ScanReading per record, appended in arrival
                                // order.
                                if (readTag == 10) {
                                    if (!this.readings_.isModifiable()) {
                                        this.readings_ = GeneratedMessageLite.mutableCopy(this.readings_);
                                    }
                                    this.readings_.add(input.readMessage(ScanReading.parser(), extensionRegistryLite));
                                } else if (!input.skipField(readTag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (WifiScan.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Each reading adds a tag, a length and its body: two readings of 4 bytes each give 2 × (1
         * + 1 + 4) = 12 bytes. An empty list gives 0.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < this.readings_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.readings_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.readings_.size(); i++) {
                output.writeMessage(1, this.readings_.get(i));
            }
        }
    }

    public interface BleScanOrBuilder extends MessageLiteOrBuilder {}

    /**
     * Same layout as WifiScan, repeated ScanReading in field 1, so their bytes are
     * interchangeable. SensorSample holds it under case 4.
     */
    public static final class BleScan extends GeneratedMessageLite<BleScan, BleScan.Builder> implements BleScanOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<BleScan, Builder> implements BleScanOrBuilder {
            private Builder() {
                super(BleScan.DEFAULT_INSTANCE);
            }

            /**
             * Takes the message itself. A null argument raises NullPointerException after
             * copyOnWrite, before the list is touched.
             */
            public Builder addReadings(ScanReading value) {
                copyOnWrite();
                if (value == null) {
                    throw null;
                }
                if (!((BleScan) this.instance).readings_.isModifiable()) {
                    ((BleScan) this.instance).readings_ = GeneratedMessageLite.mutableCopy(((BleScan) this.instance).readings_);
                }
                ((BleScan) this.instance).readings_.add(value);
                return this;
            }
        }

        private static volatile Parser<BleScan> PARSER;
        private static final BleScan DEFAULT_INSTANCE = new BleScan();
        private Internal.ProtobufList<ScanReading> readings_ = emptyProtobufList();

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private BleScan() {
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<BleScan> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Same dispatch as WifiScan, over readings_.
         */
        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new BleScan();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    this.readings_.makeImmutable();
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    BleScan other = (BleScan) arg1;
                    this.readings_ = visitor.visitList(this.readings_, other.readings_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    ExtensionRegistryLite extensionRegistryLite = (ExtensionRegistryLite) arg1;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                if (readTag == 10) {
                                    if (!this.readings_.isModifiable()) {
                                        this.readings_ = GeneratedMessageLite.mutableCopy(this.readings_);
                                    }
                                    this.readings_.add(input.readMessage(ScanReading.parser(), extensionRegistryLite));
                                } else if (!input.skipField(readTag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (BleScan.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            for (int i = 0; i < this.readings_.size(); i++) {
                size += CodedOutputStream.computeMessageSize(1, this.readings_.get(i));
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            for (int i = 0; i < this.readings_.size(); i++) {
                output.writeMessage(1, this.readings_.get(i));
            }
        }
    }

    public interface GroundTruth2OrBuilder extends MessageLiteOrBuilder {}

    /**
     * Two floats, x and y, in fields 1 and 2. Unlike the other messages, its fields are public and
     * the builder assigns them directly. SensorSample holds it under case 2, tag 18.
     */
    public static final class GroundTruth2 extends GeneratedMessageLite<GroundTruth2, GroundTruth2.Builder> implements GroundTruth2OrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<GroundTruth2, Builder> implements GroundTruth2OrBuilder {
            private Builder() {
                super(GroundTruth2.DEFAULT_INSTANCE);
            }

            /**
             * No cast is needed because the builder's instance field is typed by its generic
             * parameter, GroundTruth2.
             */
            public Builder setX(float value) {
                copyOnWrite();
                this.instance.x = value;
                return this;
            }

            public Builder setY(float value) {
                copyOnWrite();
                this.instance.y = value;
                return this;
            }
        }

        private static volatile Parser<GroundTruth2> PARSER;
        private static final GroundTruth2 DEFAULT_INSTANCE = new GroundTruth2();
        public float x;
        public float y;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private GroundTruth2() {
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        /**
         * Returns the shared frozen default, with x and y both 0.0f.
         */
        public static GroundTruth2 defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<GroundTruth2> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new GroundTruth2();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    GroundTruth2 other = (GroundTruth2) arg1;
                    this.x = visitor.visitFloat(this.x != 0.0f, this.x, other.x != 0.0f, other.x);
                    this.y = visitor.visitFloat(this.y != 0.0f, this.y, other.y != 0.0f, other.y);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                // 13 and 21 read fields 1 and 2 as floats; anything else is
                                // skipped.
                                if (readTag == 13) {
                                    this.x = input.readFloat();
                                } else if (readTag == 21) {
                                    this.y = input.readFloat();
                                } else if (!input.skipField(readTag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (GroundTruth2.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Example: x 1.5f and y 0.0f give 5 bytes; the zero y is dropped.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.x != 0.0f) {
                size = 0 + CodedOutputStream.computeFloatSize(1, this.x);
            }
            if (this.y != 0.0f) {
                size += CodedOutputStream.computeFloatSize(2, this.y);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.x != 0.0f) {
                output.writeFloat(1, this.x);
            }
            if (this.y != 0.0f) {
                output.writeFloat(2, this.y);
            }
        }
    }

    public interface ScanReadingOrBuilder extends MessageLiteOrBuilder {}

    /**
     * address_ as a uint64 in field 1 and strength_ as a uint32 in field 2, both varints. WifiScan
     * and BleScan hold these in their field 1 lists.
     */
    public static final class ScanReading extends GeneratedMessageLite<ScanReading, ScanReading.Builder> implements ScanReadingOrBuilder {
        public static final class Builder extends GeneratedMessageLite.Builder<ScanReading, Builder> implements ScanReadingOrBuilder {
            private Builder() {
                super(ScanReading.DEFAULT_INSTANCE);
            }

            /**
             * A negative int is sent as its unsigned 32-bit value. -70 costs 5 varint bytes plus
             * the tag, and readUInt32 returns -70 again as an int.
             */
            public Builder setStrength(int value) {
                copyOnWrite();
                ((ScanReading) this.instance).strength_ = value;
                return this;
            }

            /**
             * A value below 2^48 takes at most 7 varint bytes; zero is left out.
             */
            public Builder setAddress(long value) {
                copyOnWrite();
                ((ScanReading) this.instance).address_ = value;
                return this;
            }
        }

        private static volatile Parser<ScanReading> PARSER;
        private static final ScanReading DEFAULT_INSTANCE = new ScanReading();
        private long address_;
        private int strength_;

        static {
            DEFAULT_INSTANCE.makeImmutable();
        }

        private ScanReading() {
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.toBuilder();
        }

        public static Parser<ScanReading> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ScanReading();
                case IS_INITIALIZED:
                    return DEFAULT_INSTANCE;
                case MAKE_IMMUTABLE:
                    return null;
                case NEW_BUILDER:
                    return new Builder();
                case VISIT:
                    Visitor visitor = (Visitor) arg0;
                    ScanReading other = (ScanReading) arg1;
                    this.address_ = visitor.visitLong(this.address_ != 0, this.address_, other.address_ != 0, other.address_);
                    this.strength_ = visitor.visitInt(this.strength_ != 0, this.strength_, other.strength_ != 0, other.strength_);
                    MergeFromVisitor mergeFromVisitor = MergeFromVisitor.INSTANCE;
                    return this;
                case MERGE_FROM_STREAM:
                    CodedInputStream input = (CodedInputStream) arg0;
                    boolean done = false;
                    while (!done) {
                        try {
                            int readTag = input.readTag();
                            if (readTag != 0) {
                                // 8 = 1<<3|0 reads address_ and 16 = 2<<3|0 reads strength_; both
                                // are varints.
                                if (readTag == 8) {
                                    this.address_ = input.readUInt64();
                                } else if (readTag == 16) {
                                    this.strength_ = input.readUInt32();
                                } else if (!input.skipField(readTag)) {
                                    done = true;
                                }
                            } else {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException e) {
                            throw new RuntimeException(e.setUnfinishedMessage(this));
                        } catch (IOException e2) {
                            throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
                        }
                    }
                    break;
                case GET_DEFAULT_INSTANCE:
                    break;
                case GET_PARSER:
                    if (PARSER == null) {
                        synchronized (ScanReading.class) {
                            if (PARSER == null) {
                                PARSER = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return PARSER;
                default:
                    throw new UnsupportedOperationException();
            }
            return DEFAULT_INSTANCE;
        }

        /**
         * Example: address_ 1 and strength_ 70 give (1 + 1) + (1 + 1) = 4 bytes. Values from 128
         * upward need a second varint byte.
         */
        @Override
        public final int getSerializedSize() {
            int size = this.memoizedSerializedSize;
            if (size != -1) {
                return size;
            }
            size = 0;
            if (this.address_ != 0) {
                size = 0 + CodedOutputStream.computeUInt64Size(1, this.address_);
            }
            if (this.strength_ != 0) {
                size += CodedOutputStream.computeUInt32Size(2, this.strength_);
            }
            this.memoizedSerializedSize = size;
            return size;
        }

        /**
         * Fields 1 and 2 in order, each skipped at zero, matching the size above.
         */
        @Override
        public final void writeTo(CodedOutputStream output) throws IOException {
            if (this.address_ != 0) {
                output.writeUInt64(1, this.address_);
            }
            if (this.strength_ != 0) {
                output.writeUInt32(2, this.strength_);
            }
        }
    }
}
