package es.zaltaren.sdk.model;

import android.os.Parcel;

import es.zaltaren.sdk.utils.helpers.ListCopy;
import es.zaltaren.sdk.utils.filter.Filterable;

import java.io.Serializable;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

/**
 * Base class for data that comes from the cloud.
 * Subclasses should read/write all their state in the parcel constructor
 * {@link #Resource(Parcel)} and
 * {@link #writeToParcel(Parcel, int)} respectively.
 */
public abstract class Resource implements Filterable {

    private static final String TAG = Resource.class.getSimpleName();

    public static final String EMPTY_IDENTIFIER = "-1";
    /**
     * Empty identifier kept for backwards compatibility.
     */
    public static final int EMPTY_IDENTIFIER_BACKWARDS = 0;

    private String identifier = EMPTY_IDENTIFIER;

    /**
     * This field should only be used by this class' methods.
     * You should access this field using {@link #getUpdatedAt()} instead.
     */
    private long updatedAtMillis = 0;

    /**
     * This field should only be used by this class' methods.
     * You should access this field using {@link #getCreatedAt()} instead.
     */
    private long createdAtMillis = 0;

    /**
     * This field may be null
     */
    private Map<String, String> customFields = Collections.emptyMap();

    /**
     * Parcelable constructor. Invoke your super constructor in every class that extends this class.
     */
    protected Resource(Parcel in) {
        // The read order must match writeToParcel exactly: identifier, createdAt, updatedAt, then
        // customFields. Subclasses read their own fields after this call.
        identifier = in.readString();
        createdAtMillis = in.readLong();
        updatedAtMillis = in.readLong();
        // customFields travels as a Serializable map, so whatever map type was written must be
        // serializable. The cast in writeToParcel depends on this.
        customFields = ListCopy.copyOf((Map) in.readSerializable());
    }

    /**
     * Builder constructor. Invoke your super constructor in every class that extends this class.
     */
    public Resource(Resource.Builder builder) {
        // A builder field left null keeps the default, so an unset identifier stays as
        // EMPTY_IDENTIFIER and unset dates stay at epoch 0.
        if (builder.identifier != null) {
            identifier = builder.identifier;
        }
        if (builder.createdAt != null) {
            createdAtMillis = builder.createdAt.getTime();
        }
        if (builder.updatedAt != null) {
            updatedAtMillis = builder.updatedAt.getTime();
        }
        if (builder.customFields != null) {
            customFields = ListCopy.copyOf(builder.customFields);
        }
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Resource resource = (Resource) o;

        // Equality includes both timestamps, so the same identifier with a different updatedAt is
        // not equal.
        if (updatedAtMillis != resource.updatedAtMillis) return false;
        if (createdAtMillis != resource.createdAtMillis) return false;
        if (identifier != null ? !identifier.equals(resource.identifier) :
            resource.identifier != null) return false;
        return customFields != null ? customFields.equals(resource.customFields) :
            resource.customFields == null;
    }

    /**
     * A new Date is returned on each call, so callers cannot change the stored millis.
     */
    public final Date getCreatedAt() {
        return new Date(createdAtMillis);
    }

    @Override
    public final Map<String,String> getCustomFields() {
        return customFields;
    }

    public final String getIdentifier() {
        return identifier;
    }

    public final Date getUpdatedAt() {
        return new Date(updatedAtMillis);
    }

    @Override
    public int hashCode() {
        int result = identifier != null ? identifier.hashCode() : 0;
        // This folds the 64-bit long into an int in the same way as Long.hashCode.
        result = 31 * result + (int) (updatedAtMillis ^ (updatedAtMillis >>> 32));
        result = 31 * result + (int) (createdAtMillis ^ (createdAtMillis >>> 32));
        result = 31 * result + (customFields != null ? customFields.hashCode() : 0);
        return result;
    }

    public String toString() {
        return "Resource{" +
            "identifier='" + identifier + '\'' +
            ", updatedAt=" + updatedAtMillis +
            ", createdAt=" + createdAtMillis +
            ", customFields=" + customFields +
            '}';
    }

    /**
     * Subclasses should call super.writeToParcel() to write this member fields.
     * Remember to read these values in {@link #Resource(Parcel)}
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
        dest.writeLong(createdAtMillis);
        dest.writeLong(updatedAtMillis);
        // The cast fails at runtime if customFields is not a Serializable map type.
        dest.writeSerializable((Serializable) customFields);
    }

    /**
     * Abstract Builder for Resources.
     *
     * The type of this class should be the same as the class field {@code builder}
     * of each Resource class: in other words, the class that extends. In Java,
     * a class with the type parameter A should be defined as:
     *
     * <code>public static class Builder extends Resource.Builder&lt;A.Builder&gt;</code>
     *
     * @param <B> The type of this class.
     */
    public static abstract class Builder<B extends Builder> {

        private String identifier;

        private Date updatedAt;

        private Date createdAt;

        private Map<String,String> customFields;

        public Builder() {
        }

        public Builder(Resource resource) {
            identifier = resource.identifier;
            // Dates are rebuilt from millis, so a resource created without dates gives the builder
            // epoch-0 Dates rather than null.
            updatedAt = new Date(resource.updatedAtMillis);
            createdAt = new Date(resource.createdAtMillis);
            // The map is shared with the builder, and the Resource constructor applies
            // ListCopy.copyOf to it when building.
            customFields = resource.customFields;
        }

        /**
         * Sets the createdAt date of this builder.
         *
         * @param createdAt The createdAt date.
         *
         * @return This builder.
         */
        public B createdAt(Date createdAt) {
            this.createdAt = createdAt;

            return (B) this;
        }

        public B customFields(Map<String,String> customFields) {
            this.customFields = customFields;
            return (B) this;
        }

        /**
         * Sets the identifier of this builder.
         *
         * @param identifier the identifier.
         *
         * @return This builder.
         */
        public B identifier(String identifier) {
            this.identifier = identifier;

            return (B) this;
        }

        /**
         * Sets the updatedAt date of this builder.
         *
         * @param updatedAt the updateAt date.
         *
         * @return This builder.
         */
        public B updatedAt(Date updatedAt) {
            this.updatedAt = updatedAt;

            return (B) this;
        }
    }
}
