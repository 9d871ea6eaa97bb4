/*
 * Defines two lightweight protobuf message types: a debug record carrying a device MAC, two uint64
 * timestamps and a oneof that holds either a Metadata message or a Log message, and the Log
 * message itself, which wraps one UTF-8 string. Callers build instances through each type's
 * Builder, which copies its wrapped instance on write and then calls the private setters, or they
 * parse bytes through the static parseFrom methods. Those methods hand the class's immutable
 * DEFAULT_INSTANCE to the library, which drives dynamicMethod to create, fill and read instances.
 * Encoding in writeTo and getSerializedSize skips fields still at zero or empty. Each type shares
 * one default instance and one lazily created parser across all callers.
 */
package es.zaltaren.sdk.v1.messages;

/**
 * Holder only: the private constructor below blocks instances, so the class serves purely as a
 * namespace for the two message types and their read-only interfaces.
 */
public final class DebugIndoorOutdoorOuterClass {
  private DebugIndoorOutdoorOuterClass() {}
  /**
   * The body is empty because no extensions are declared here, so passing any registry leaves it
   * unchanged.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Read-only view implemented by both DebugIndoorOutdoor and its Builder, so code that only reads
   * fields can accept either a finished message or one still being built.
   */
  public interface DebugIndoorOutdoorOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * Device MAC address
     * </pre>
     *
     * <code>uint64 mac = 1;</code>
     */
    long getMac();

    /**
     * <pre>
     * System timestamp when the log was generated
     * </pre>
     *
     * <code>uint64 timestamp = 2;</code>
     */
    long getTimestamp();

    /**
     * <pre>
     * System timestamp session when the log was generated
     * </pre>
     *
     * <code>uint64 timestampSession = 3;</code>
     */
    long getTimestampSession();

    /**
     * <pre>
     * Device metadata
     * </pre>
     *
     * <code>Metadata deviceConsumer = 4;</code>
     */
    es.zaltaren.sdk.v1.proto.Messages2.Metadata getDeviceConsumer();

    /**
     * <pre>
     * Debug log
     * </pre>
     *
     * <code>Log log = 5;</code>
     */
    es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log getLog();

    /**
     * Reports which member of the debugInfo oneof currently holds data, and so which of
     * getDeviceConsumer or getLog returns real content rather than a default instance.
     */
    public es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor.DebugInfoCase getDebugInfoCase();
  }
  /**
   * Immutable once built: every mutator is private, reachable only through the Builder (after
   * copyOnWrite) or through stream parsing inside dynamicMethod.
   */
  public  static final class DebugIndoorOutdoor extends
      com.google.protobuf.GeneratedMessageLite<
          DebugIndoorOutdoor, DebugIndoorOutdoor.Builder> implements
      DebugIndoorOutdoorOrBuilder {
    /**
     * Leaves every field at its Java default (zero longs, case 0, null payload), which is exactly
     * the proto3 "nothing set" state that DEFAULT_INSTANCE relies on.
     */
    private DebugIndoorOutdoor() {
    }
    /**
     * Invariant with debugInfo_: case 4 means debugInfo_ holds a Metadata, case 5 a Log, and case
     * 0 means debugInfo_ is null; every writer in this class updates both together.
     */
    private int debugInfoCase_ = 0;
    private java.lang.Object debugInfo_;
    /**
     * The enum numbers equal the proto field numbers of the oneof members, so a stored
     * debugInfoCase_ converts directly through forNumber.
     */
    public enum DebugInfoCase implements com.google.protobuf.Internal.EnumLite {
      DEVICECONSUMER(4),
      LOG(5),
      DEBUGINFO_NOT_SET(0);
      private final int value;
      private DebugInfoCase(int value) {
        this.value = value;
      }
      /**
       * @deprecated Use {@link #forNumber(int)} instead.
       */
      @java.lang.Deprecated
      public static DebugInfoCase valueOf(int value) {
        return forNumber(value);
      }

      /**
       * Unknown numbers map to null rather than throwing; for example forNumber(3) returns null,
       * because field 3 is an ordinary uint64 and not part of the oneof.
       */
      public static DebugInfoCase forNumber(int value) {
        switch (value) {
          case 4: return DEVICECONSUMER;
          case 5: return LOG;
          case 0: return DEBUGINFO_NOT_SET;
          default: return null;
        }
      }
      @java.lang.Override
      public int getNumber() {
        return this.value;
      }
    };

    /**
     * Never returns null here, since the shown code only ever stores 0, 4 or 5 in debugInfoCase_.
     */
    public DebugInfoCase
    getDebugInfoCase() {
      return DebugInfoCase.forNumber(
          debugInfoCase_);
    }

    /**
     * Resets the case and payload together so the invariant holds and both oneof getters fall back
     * to their default instances.
     */
    private void clearDebugInfo() {
      debugInfoCase_ = 0;
      debugInfo_ = null;
    }

    /**
     * Field numbers feed the wire tag, computed as number shifted left by three OR the wire type;
     * for mac that is 1<<3|0 = 8, the tag matched when parsing.
     */
    public static final int MAC_FIELD_NUMBER = 1;
    /**
     * Stored in a signed long although the field is uint64, so values above Long.MAX_VALUE read
     * back negative in Java while writeUInt64 still emits the same 64 bits.
     */
    private long mac_;
    /**
     * <pre>
     * Device MAC address
     * </pre>
     *
     * <code>uint64 mac = 1;</code>
     */

    @java.lang.Override
    public long getMac() {
      return mac_;
    }
    /**
     * <pre>
     * Device MAC address
     * </pre>
     *
     * <code>uint64 mac = 1;</code>
     */
    private void setMac(long value) {

      // Any value is accepted, but 0 cannot be told apart from "never set" because writeTo and
      // getSerializedSize skip zero.
      mac_ = value;
    }
    /**
     * <pre>
     * Device MAC address
     * </pre>
     *
     * <code>uint64 mac = 1;</code>
     */
    private void clearMac() {

      // Clearing to 0L leaves the message byte-for-byte identical to one where mac was never set.
      mac_ = 0L;
    }

    public static final int TIMESTAMP_FIELD_NUMBER = 2;
    private long timestamp_;
    /**
     * <pre>
     * System timestamp when the log was generated
     * </pre>
     *
     * <code>uint64 timestamp = 2;</code>
     */

    @java.lang.Override
    public long getTimestamp() {
      return timestamp_;
    }
    /**
     * <pre>
     * System timestamp when the log was generated
     * </pre>
     *
     * <code>uint64 timestamp = 2;</code>
     */
    private void setTimestamp(long value) {

      timestamp_ = value;
    }
    /**
     * <pre>
     * System timestamp when the log was generated
     * </pre>
     *
     * <code>uint64 timestamp = 2;</code>
     */
    private void clearTimestamp() {

      timestamp_ = 0L;
    }

    public static final int TIMESTAMPSESSION_FIELD_NUMBER = 3;
    private long timestampSession_;
    /**
     * <pre>
     * System timestamp session when the log was generated
     * </pre>
     *
     * <code>uint64 timestampSession = 3;</code>
     */

    @java.lang.Override
    public long getTimestampSession() {
      return timestampSession_;
    }
    /**
     * <pre>
     * System timestamp session when the log was generated
     * </pre>
     *
     * <code>uint64 timestampSession = 3;</code>
     */
    private void setTimestampSession(long value) {

      timestampSession_ = value;
    }
    /**
     * <pre>
     * System timestamp session when the log was generated
     * </pre>
     *
     * <code>uint64 timestampSession = 3;</code>
     */
    private void clearTimestampSession() {

      timestampSession_ = 0L;
    }

    /**
     * No backing field of its own: the Metadata value lives in the shared debugInfo_ slot whenever
     * debugInfoCase_ is 4.
     */
    public static final int DEVICECONSUMER_FIELD_NUMBER = 4;
    /**
     * <pre>
     * Device metadata
     * </pre>
     *
     * <code>Metadata deviceConsumer = 4;</code>
     */
    @java.lang.Override
    public es.zaltaren.sdk.v1.proto.Messages2.Metadata getDeviceConsumer() {
      // Checks the case before casting, so while the log member is set this returns an empty
      // Metadata instead of failing on a Log cast or returning null.
      if (debugInfoCase_ == 4) {
         return (es.zaltaren.sdk.v1.proto.Messages2.Metadata) debugInfo_;
      }
      return es.zaltaren.sdk.v1.proto.Messages2.Metadata.getDefaultInstance();
    }
    /**
     * <pre>
     * Device metadata
     * </pre>
     *
     * <code>Metadata deviceConsumer = 4;</code>
     */
    private void setDeviceConsumer(es.zaltaren.sdk.v1.proto.Messages2.Metadata value) {
      // getClass() throws NullPointerException on null before any state changes, so a null
      // argument leaves the current oneof member untouched.
      value.getClass();
    debugInfo_ = value;
      debugInfoCase_ = 4;
    }
    /**
     * <pre>
     * Device metadata
     * </pre>
     *
     * <code>Metadata deviceConsumer = 4;</code>
     */
    private void setDeviceConsumer(es.zaltaren.sdk.v1.proto.Messages2.Metadata.Builder builderForValue) {
      // The builder is turned into a message at this moment, and storing it switches the oneof to
      // deviceConsumer, dropping any log that was held.
      debugInfo_ = builderForValue.build();
      debugInfoCase_ = 4;
    }
    /**
     * <pre>
     * Device metadata
     * </pre>
     *
     * <code>Metadata deviceConsumer = 4;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeDeviceConsumer(es.zaltaren.sdk.v1.proto.Messages2.Metadata value) {
    // Merges field by field only when a non-default Metadata is already held; comparison is by
    // reference against the shared default, and merging into an empty default would yield the
    // incoming value anyway. If the log member was set instead, it is simply replaced by value.
    if (debugInfoCase_ == 4
          && debugInfo_ != es.zaltaren.sdk.v1.proto.Messages2.Metadata.getDefaultInstance()) {
        // buildPartial skips the required-field check, so merging never throws for a partially
        // filled Metadata.
        debugInfo_ = es.zaltaren.sdk.v1.proto.Messages2.Metadata.newBuilder((es.zaltaren.sdk.v1.proto.Messages2.Metadata) debugInfo_)
            .mergeFrom(value).buildPartial();
      } else {
        debugInfo_ = value;
      }
      debugInfoCase_ = 4;
    }
    /**
     * Only acts when deviceConsumer is the active member; if the log is set, calling this leaves
     * the log in place.
     */
    private void clearDeviceConsumer() {
      if (debugInfoCase_ == 4) {
        debugInfoCase_ = 0;
        debugInfo_ = null;
      }
    }

    public static final int LOG_FIELD_NUMBER = 5;
    /**
     * <pre>
     * Debug log
     * </pre>
     *
     * <code>Log log = 5;</code>
     */
    @java.lang.Override
    public es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log getLog() {
      // Mirrors getDeviceConsumer: outside case 5 it returns the empty Log default, whose message
      // is empty, never null.
      if (debugInfoCase_ == 5) {
         return (es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log) debugInfo_;
      }
      return es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log.getDefaultInstance();
    }
    /**
     * <pre>
     * Debug log
     * </pre>
     *
     * <code>Log log = 5;</code>
     */
    private void setLog(es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log value) {
      // Same null guard as setDeviceConsumer; assigning a Log discards any Metadata previously
      // held in the oneof.
      value.getClass();
    debugInfo_ = value;
      debugInfoCase_ = 5;
    }
    /**
     * <pre>
     * Debug log
     * </pre>
     *
     * <code>Log log = 5;</code>
     */
    private void setLog(es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log.Builder builderForValue) {
      // Snapshots the builder's current content via build() and switches the oneof to the log
      // member.
      debugInfo_ = builderForValue.build();
      debugInfoCase_ = 5;
    }
    /**
     * <pre>
     * Debug log
     * </pre>
     *
     * <code>Log log = 5;</code>
     */
    @SuppressWarnings("ReferenceEquality")
    private void mergeLog(es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log value) {
    // A present, non-default Log is merged with value through a builder; otherwise value replaces
    // whatever the oneof held, including a Metadata.
    if (debugInfoCase_ == 5
          && debugInfo_ != es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log.getDefaultInstance()) {
        debugInfo_ = es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log.newBuilder((es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log) debugInfo_)
            .mergeFrom(value).buildPartial();
      } else {
        debugInfo_ = value;
      }
      debugInfoCase_ = 5;
    }
    /**
     * No effect when the oneof holds deviceConsumer or nothing.
     */
    private void clearLog() {
      if (debugInfoCase_ == 5) {
        debugInfoCase_ = 0;
        debugInfo_ = null;
      }
    }

    /**
     * Writes fields in ascending number order and omits zero scalars, so a message with only mac =
     * 300 emits tag byte 8 followed by the two-byte varint of 300.
     */
    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
        throws java.io.IOException {
      if (mac_ != 0L) {
        output.writeUInt64(1, mac_);
      }
      if (timestamp_ != 0L) {
        output.writeUInt64(2, timestamp_);
      }
      if (timestampSession_ != 0L) {
        output.writeUInt64(3, timestampSession_);
      }
      // At most one of these two branches runs, since debugInfoCase_ holds a single value; the
      // other member is never written.
      if (debugInfoCase_ == 4) {
        output.writeMessage(4, (es.zaltaren.sdk.v1.proto.Messages2.Metadata) debugInfo_);
      }
      if (debugInfoCase_ == 5) {
        output.writeMessage(5, (es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log) debugInfo_);
      }
    }

    /**
     * A cached value other than -1 is returned directly; the sum below must count exactly what
     * writeTo emits, or length-prefixed framing of this message breaks.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (mac_ != 0L) {
        // For mac = 300 this adds 3: one byte for tag 8 plus two varint bytes for 300.
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(1, mac_);
      }
      if (timestamp_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(2, timestamp_);
      }
      if (timestampSession_ != 0L) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt64Size(3, timestampSession_);
      }
      if (debugInfoCase_ == 4) {
        // computeMessageSize counts the tag, the length prefix and the nested message's own
        // serialized size.
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, (es.zaltaren.sdk.v1.proto.Messages2.Metadata) debugInfo_);
      }
      if (debugInfoCase_ == 5) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, (es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log) debugInfo_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Every parseFrom overload delegates to the library with DEFAULT_INSTANCE as prototype;
     * malformed input surfaces as InvalidProtocolBufferException or IOException.
     */
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    /**
     * Reads a varint length prefix first and then only that many bytes, so several messages can be
     * read one after another from a single stream.
     */
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * A fresh builder starts from the all-default state of DEFAULT_INSTANCE.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Merging the prototype into a default builder copies its set fields; zero scalars count as
     * unset, which is equivalent since the builder already holds zero.
     */
    public static Builder newBuilder(es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * Each mutator calls copyOnWrite before delegating to the message's private setter, so
     * messages already handed out by build() are not changed afterwards; mutators return this for
     * chaining.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor, Builder> implements
        es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoorOrBuilder {
      // Construct using es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor.newBuilder()
      private Builder() {
        // Starts by wrapping the shared default; copyOnWrite gives the builder its own copy before
        // the first change.
        super(DEFAULT_INSTANCE);
      }

      @java.lang.Override
      public DebugInfoCase
          getDebugInfoCase() {
        return instance.getDebugInfoCase();
      }

      public Builder clearDebugInfo() {
        // The copy must happen before the private clear, otherwise the change would land in an
        // instance another holder may still see.
        copyOnWrite();
        instance.clearDebugInfo();
        return this;
      }


      /**
       * <pre>
       * Device MAC address
       * </pre>
       *
       * <code>uint64 mac = 1;</code>
       */
      @java.lang.Override
      public long getMac() {
        return instance.getMac();
      }
      /**
       * <pre>
       * Device MAC address
       * </pre>
       *
       * <code>uint64 mac = 1;</code>
       */
      public Builder setMac(long value) {
        copyOnWrite();
        // Delegates to the private setter, so zero is accepted and behaves as unset.
        instance.setMac(value);
        return this;
      }
      /**
       * <pre>
       * Device MAC address
       * </pre>
       *
       * <code>uint64 mac = 1;</code>
       */
      public Builder clearMac() {
        copyOnWrite();
        instance.clearMac();
        return this;
      }

      /**
       * <pre>
       * System timestamp when the log was generated
       * </pre>
       *
       * <code>uint64 timestamp = 2;</code>
       */
      @java.lang.Override
      public long getTimestamp() {
        return instance.getTimestamp();
      }
      /**
       * <pre>
       * System timestamp when the log was generated
       * </pre>
       *
       * <code>uint64 timestamp = 2;</code>
       */
      public Builder setTimestamp(long value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }
      /**
       * <pre>
       * System timestamp when the log was generated
       * </pre>
       *
       * <code>uint64 timestamp = 2;</code>
       */
      public Builder clearTimestamp() {
        copyOnWrite();
        instance.clearTimestamp();
        return this;
      }

      /**
       * <pre>
       * System timestamp session when the log was generated
       * </pre>
       *
       * <code>uint64 timestampSession = 3;</code>
       */
      @java.lang.Override
      public long getTimestampSession() {
        return instance.getTimestampSession();
      }
      /**
       * <pre>
       * System timestamp session when the log was generated
       * </pre>
       *
       * <code>uint64 timestampSession = 3;</code>
       */
      public Builder setTimestampSession(long value) {
        copyOnWrite();
        instance.setTimestampSession(value);
        return this;
      }
      /**
       * <pre>
       * System timestamp session when the log was generated
       * </pre>
       *
       * <code>uint64 timestampSession = 3;</code>
       */
      public Builder clearTimestampSession() {
        copyOnWrite();
        instance.clearTimestampSession();
        return this;
      }

      /**
       * <pre>
       * Device metadata
       * </pre>
       *
       * <code>Metadata deviceConsumer = 4;</code>
       */
      @java.lang.Override
      public es.zaltaren.sdk.v1.proto.Messages2.Metadata getDeviceConsumer() {
        return instance.getDeviceConsumer();
      }
      /**
       * <pre>
       * Device metadata
       * </pre>
       *
       * <code>Metadata deviceConsumer = 4;</code>
       */
      public Builder setDeviceConsumer(es.zaltaren.sdk.v1.proto.Messages2.Metadata value) {
        // Setting deviceConsumer switches the oneof, so any log set earlier on this builder is
        // discarded.
        copyOnWrite();
        instance.setDeviceConsumer(value);
        return this;
        }
      /**
       * <pre>
       * Device metadata
       * </pre>
       *
       * <code>Metadata deviceConsumer = 4;</code>
       */
      public Builder setDeviceConsumer(
          es.zaltaren.sdk.v1.proto.Messages2.Metadata.Builder builderForValue) {
        copyOnWrite();
        instance.setDeviceConsumer(builderForValue);
        return this;
      }
      /**
       * <pre>
       * Device metadata
       * </pre>
       *
       * <code>Metadata deviceConsumer = 4;</code>
       */
      public Builder mergeDeviceConsumer(es.zaltaren.sdk.v1.proto.Messages2.Metadata value) {
        // Merges into an existing Metadata only when deviceConsumer is already the active member;
        // otherwise it replaces the current member.
        copyOnWrite();
        instance.mergeDeviceConsumer(value);
        return this;
      }
      /**
       * <pre>
       * Device metadata
       * </pre>
       *
       * <code>Metadata deviceConsumer = 4;</code>
       */
      public Builder clearDeviceConsumer() {
        copyOnWrite();
        instance.clearDeviceConsumer();
        return this;
      }

      /**
       * <pre>
       * Debug log
       * </pre>
       *
       * <code>Log log = 5;</code>
       */
      @java.lang.Override
      public es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log getLog() {
        return instance.getLog();
      }
      /**
       * <pre>
       * Debug log
       * </pre>
       *
       * <code>Log log = 5;</code>
       */
      public Builder setLog(es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log value) {
        // Setting the log switches the oneof, dropping any deviceConsumer set earlier on this
        // builder.
        copyOnWrite();
        instance.setLog(value);
        return this;
        }
      /**
       * <pre>
       * Debug log
       * </pre>
       *
       * <code>Log log = 5;</code>
       */
      public Builder setLog(
          es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log.Builder builderForValue) {
        copyOnWrite();
        instance.setLog(builderForValue);
        return this;
      }
      /**
       * <pre>
       * Debug log
       * </pre>
       *
       * <code>Log log = 5;</code>
       */
      public Builder mergeLog(es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log value) {
        copyOnWrite();
        instance.mergeLog(value);
        return this;
      }
      /**
       * <pre>
       * Debug log
       * </pre>
       *
       * <code>Log log = 5;</code>
       */
      public Builder clearLog() {
        copyOnWrite();
        instance.clearLog();
        return this;
      }
    }
    /**
     * Single dispatch point through which the library base class creates instances and builders,
     * merges, parses and fetches the default instance and parser for this type.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor();
        }
        case IS_INITIALIZED: {
          // Any non-null result is treated as "initialized"; with no required fields in this
          // message, that is always the case.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          // Nothing to freeze here, so the call does no work.
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          // Applies the visitor to each field pair; for scalars "present" means non-zero, so
          // merging other.mac = 0 into mac = 5 keeps 5, while other.mac = 7 gives 7.
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor other =
              (es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor) arg1;
          mac_ = visitor.visitLong(mac_ != 0L, mac_,
              other.mac_ != 0L, other.mac_);
          timestamp_ = visitor.visitLong(timestamp_ != 0L, timestamp_,
              other.timestamp_ != 0L, other.timestamp_);
          timestampSession_ = visitor.visitLong(timestampSession_ != 0L, timestampSession_,
              other.timestampSession_ != 0L, other.timestampSession_);
          // Switches on the other message's member; visitOneofMessage is told whether this message
          // holds the same member, so it can merge rather than replace.
          switch (other.getDebugInfoCase()) {
            case DEVICECONSUMER: {
              debugInfo_ = visitor.visitOneofMessage(
                  debugInfoCase_ == 4,
                  debugInfo_,
                  other.debugInfo_);
              break;
            }
            case LOG: {
              debugInfo_ = visitor.visitOneofMessage(
                  debugInfoCase_ == 5,
                  debugInfo_,
                  other.debugInfo_);
              break;
            }
            case DEBUGINFO_NOT_SET: {
              visitor.visitOneofNotSet(debugInfoCase_ != 0);
              break;
            }
          }
          // The case number moves only for the merge visitor and only when other has a member set,
          // so merging an empty oneof leaves this message's member intact.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor
              .INSTANCE) {
            if (other.debugInfoCase_ != 0) {
              debugInfoCase_ = other.debugInfoCase_;
            }
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          // Reads tag/value pairs until tag 0 (end of input) or until skipField reports an
          // end-group tag; a field seen twice keeps its last scalar value.
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          com.google.protobuf.ExtensionRegistryLite extensionRegistry =
              (com.google.protobuf.ExtensionRegistryLite) arg1;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // 8 is field 1 with wire type 0 (varint): 1<<3|0.
                case 8: {
                  mac_ = input.readUInt64();
                  break;
                }
                case 16: {
                  timestamp_ = input.readUInt64();
                  break;
                }
                case 24: {
                  timestampSession_ = input.readUInt64();
                  break;
                }
                // 34 is field 4 with wire type 2 (length-delimited): 4<<3|2. When a Metadata is
                // already held, the newly read one is merged into it, so two occurrences combine
                // instead of the second replacing the first.
                case 34: {
                  es.zaltaren.sdk.v1.proto.Messages2.Metadata.Builder subBuilder = null;
                  if (debugInfoCase_ == 4) {
                    subBuilder = ((es.zaltaren.sdk.v1.proto.Messages2.Metadata) debugInfo_).toBuilder();
                  }
                  debugInfo_ =
                       input.readMessage(es.zaltaren.sdk.v1.proto.Messages2.Metadata.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((es.zaltaren.sdk.v1.proto.Messages2.Metadata) debugInfo_);
                    debugInfo_ = subBuilder.buildPartial();
                  }
                  debugInfoCase_ = 4;
                  break;
                }
                // 42 is field 5 with wire type 2: 5<<3|2. A Metadata held before is replaced
                // outright, because subBuilder stays null when the case is not 5.
                case 42: {
                  es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log.Builder subBuilder = null;
                  if (debugInfoCase_ == 5) {
                    subBuilder = ((es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log) debugInfo_).toBuilder();
                  }
                  debugInfo_ =
                       input.readMessage(es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log.parser(), extensionRegistry);
                  if (subBuilder != null) {
                    subBuilder.mergeFrom((es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log) debugInfo_);
                    debugInfo_ = subBuilder.buildPartial();
                  }
                  debugInfoCase_ = 5;
                  break;
                }
                // Unknown tags are skipped without being stored, so re-serializing a parsed
                // message drops fields this class does not know.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // Wraps the error in an unchecked exception carrying this partly filled message,
            // because dynamicMethod cannot declare checked exceptions.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            // Plain I/O errors are converted to InvalidProtocolBufferException so every parse
            // failure reaches the caller in the same form.
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Also reached after a successful stream merge; the parsed values stay in this instance,
          // and the returned default carries none of them.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor> parser = PARSER;
          // Double-checked creation: PARSER is volatile, and the second read inside the lock
          // ensures only one parser is ever stored even when threads race here.
          if (parser == null) {
            synchronized (es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor DEFAULT_INSTANCE;
    static {
      // Built once when the class loads and shared by every default getter, new builder and parser
      // of this type.
      DebugIndoorOutdoor defaultInstance = new DebugIndoorOutdoor();
      DEFAULT_INSTANCE = defaultInstance;
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Returns the shared immutable instance, whose fields are all zero and whose oneof is unset.
     */
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<DebugIndoorOutdoor> PARSER;

    /**
     * Goes through getParserForType, which reaches the GET_PARSER case above and so returns the
     * single lazily made parser.
     */
    public static com.google.protobuf.Parser<DebugIndoorOutdoor> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }

  /**
   * Read-only view implemented by both Log and its Builder, exposing the message as a String or as
   * UTF-8 bytes.
   */
  public interface LogOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

    /**
     * <pre>
     * Message of the log;
     * </pre>
     *
     * <code>string message = 1;</code>
     */
    String getMessage();
    /**
     * <pre>
     * Message of the log;
     * </pre>
     *
     * <code>string message = 1;</code>
     */
    com.google.protobuf.ByteString
        getMessageBytes();
  }
  /**
   * <pre>
   * Debug log
   * </pre>
   */
  public  static final class Log extends
      com.google.protobuf.GeneratedMessageLite<
          Log, Log.Builder> implements
      LogOrBuilder {
    /**
     * Starting from "" keeps message_ non-null, which the isEmpty checks in writeTo,
     * getSerializedSize and VISIT depend on.
     */
    private Log() {
      message_ = "";
    }
    public static final int MESSAGE_FIELD_NUMBER = 1;
    private java.lang.String message_;
    /**
     * <pre>
     * Message of the log;
     * </pre>
     *
     * <code>string message = 1;</code>
     */
    @java.lang.Override
    public java.lang.String getMessage() {
      return message_;
    }
    /**
     * <pre>
     * Message of the log;
     * </pre>
     *
     * <code>string message = 1;</code>
     */
    @java.lang.Override
    public com.google.protobuf.ByteString
        getMessageBytes() {
      // Encodes the stored String to UTF-8 on each call, producing a new ByteString every time
      // rather than a cached one.
      return com.google.protobuf.ByteString.copyFromUtf8(message_);
    }
    /**
     * <pre>
     * Message of the log;
     * </pre>
     *
     * <code>string message = 1;</code>
     */
    private void setMessage(
        java.lang.String value) {
      // Null is rejected before assignment, keeping message_ non-null.
      if (value == null) {
    throw new NullPointerException();
  }

      message_ = value;
    }
    /**
     * <pre>
     * Message of the log;
     * </pre>
     *
     * <code>string message = 1;</code>
     */
    private void clearMessage() {

      // Resets to the default instance's value, which the constructor sets to an empty string, so
      // writeTo then omits the field.
      message_ = getDefaultInstance().getMessage();
    }
    /**
     * <pre>
     * Message of the log;
     * </pre>
     *
     * <code>string message = 1;</code>
     */
    private void setMessageBytes(
        com.google.protobuf.ByteString value) {
      // Null is rejected before the UTF-8 check runs.
      if (value == null) {
    throw new NullPointerException();
  }
  // Invalid UTF-8 throws here, before message_ is assigned, so a rejected value leaves the old
  // message in place.
  checkByteStringIsUtf8(value);
      message_ = value.toStringUtf8();
    }

    @java.lang.Override
    public void writeTo(com.google.protobuf.CodedOutputStream output)
        throws java.io.IOException {
      // An empty message is not written at all, matching proto3 default handling.
      if (!message_.isEmpty()) {
        output.writeString(1, getMessage());
      }
    }

    /**
     * Uses the same -1 cache sentinel as DebugIndoorOutdoor; for message "hi" the size is 4: one
     * tag byte, one length byte, two data bytes.
     */
    @java.lang.Override
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!message_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getMessage());
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Same delegation as the DebugIndoorOutdoor parsers, with this type's DEFAULT_INSTANCE as
     * prototype.
     */
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    /**
     * Builders start from the default Log, whose message is empty.
     */
    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }

    /**
     * <pre>
     * Debug log
     * </pre>
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log, Builder> implements
        es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.LogOrBuilder {
      // Construct using es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log.newBuilder()
      private Builder() {
        // Wraps the shared default until the first mutator forces a private copy via copyOnWrite.
        super(DEFAULT_INSTANCE);
      }


      /**
       * <pre>
       * Message of the log;
       * </pre>
       *
       * <code>string message = 1;</code>
       */
      @java.lang.Override
      public java.lang.String getMessage() {
        return instance.getMessage();
      }
      /**
       * <pre>
       * Message of the log;
       * </pre>
       *
       * <code>string message = 1;</code>
       */
      @java.lang.Override
      public com.google.protobuf.ByteString
          getMessageBytes() {
        return instance.getMessageBytes();
      }
      /**
       * <pre>
       * Message of the log;
       * </pre>
       *
       * <code>string message = 1;</code>
       */
      public Builder setMessage(
          java.lang.String value) {
        // Null throws NullPointerException from the private setter after the copy has been made,
        // leaving the message value unchanged.
        copyOnWrite();
        instance.setMessage(value);
        return this;
      }
      /**
       * <pre>
       * Message of the log;
       * </pre>
       *
       * <code>string message = 1;</code>
       */
      public Builder clearMessage() {
        copyOnWrite();
        instance.clearMessage();
        return this;
      }
      /**
       * <pre>
       * Message of the log;
       * </pre>
       *
       * <code>string message = 1;</code>
       */
      public Builder setMessageBytes(
          com.google.protobuf.ByteString value) {
        copyOnWrite();
        // Invalid UTF-8 throws from the private setter, leaving the previous message value in
        // place.
        instance.setMessageBytes(value);
        return this;
      }
    }
    /**
     * Same dispatch scheme as DebugIndoorOutdoor.dynamicMethod, reduced to the single string
     * field.
     */
    @java.lang.Override
    @java.lang.SuppressWarnings({"unchecked", "fallthrough"})
    protected final java.lang.Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        java.lang.Object arg0, java.lang.Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor visitor =
              (com.google.protobuf.GeneratedMessageLite.Visitor) arg0;
          es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log other =
              (es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log) arg1;
          // A non-empty string counts as present, so merging another Log with an empty message
          // keeps this message's text.
          message_ = visitor.visitString(!message_.isEmpty(), message_,
              !other.message_.isEmpty(), other.message_);
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input =
              (com.google.protobuf.CodedInputStream) arg0;
          try {
            boolean done = false;
            while (!done) {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // 10 is field 1 with wire type 2: 1<<3|2. readStringRequireUtf8 fails on invalid
                // UTF-8 instead of substituting characters.
                case 10: {
                  message_ = input.readStringRequireUtf8();
                  break;
                }
                default: {
                  // Unknown fields are skipped and not kept, exactly as in DebugIndoorOutdoor.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
              }
            }
          } catch (com.google.protobuf.InvalidProtocolBufferException e) {
            // The partially parsed Log rides along on the exception, wrapped in an unchecked
            // exception as in the other message.
            throw new RuntimeException(e.setUnfinishedMessage(this));
          } catch (java.io.IOException e) {
            throw new RuntimeException(
                new com.google.protobuf.InvalidProtocolBufferException(
                    e.getMessage()).setUnfinishedMessage(this));
          }
        }
        // fall through
        case GET_DEFAULT_INSTANCE: {
          // Also the landing point after a successful stream merge; the parsed text stays in this
          // instance, not in the returned default.
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log> parser = PARSER;
          // Same double-checked creation over the volatile PARSER, locked on the Log class itself.
          if (parser == null) {
            synchronized (es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
      }
      throw new UnsupportedOperationException();
    }

    private static final es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log DEFAULT_INSTANCE;
    static {
      // Created once at class load with an empty message and shared by every default getter and
      // new builder of Log.
      Log defaultInstance = new Log();
      DEFAULT_INSTANCE = defaultInstance;
      DEFAULT_INSTANCE.makeImmutable();
    }

    public static es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass.Log getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Log> PARSER;

    /**
     * Reaches GET_PARSER through getParserForType, so every caller shares one parser instance.
     */
    public static com.google.protobuf.Parser<Log> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }
  }
}
