package es.zaltaren.sdk.error.impl;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.error.Error;

public final class ErrorImpl implements Error {

    private Domain domain;
    private int code;
    private String message = "";
    private Bundle extras = Bundle.EMPTY;

    protected ErrorImpl(Parcel in) {
        this.code = in.readInt();
        int tmpDomain = in.readInt();
        // -1 marks a null domain. It must match writeToParcel, and the enum order must not change
        // between writer and reader.
        this.domain = tmpDomain == -1 ? null : Domain.values()[tmpDomain];
        this.message = in.readString();
        this.extras = in.readBundle(ErrorImpl.class.getClassLoader());
    }

    public ErrorImpl() {
    }

    private ErrorImpl(Builder builder) {
        domain = builder.domain;
        code = builder.code;
        message = builder.message;
        extras = builder.extras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order must match the Parcel constructor exactly: code, domain, message,
        // extras.
        dest.writeInt(this.code);
        dest.writeInt(this.domain == null ? -1 : this.domain.ordinal());
        dest.writeString(this.message);
        dest.writeBundle(this.extras);
    }

    /**
     * extras is left out of equality and hashCode, so two errors that differ only in their context
     * compare equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ErrorImpl error = (ErrorImpl) o;

        if (code != error.code) return false;
        if (domain != error.domain) return false;
        return message != null ? message.equals(error.message) : error.message == null;

    }

    @Override
    public int hashCode() {
        int result = domain != null ? domain.hashCode() : 0;
        result = 31 * result + code;
        result = 31 * result + (message != null ? message.hashCode() : 0);
        return result;
    }
    /**
     * Gets the current error domain.
     *
     * @return The current error domain.
     */
    @Override
    public Domain getDomain() {
        return domain;
    }

    /**
     * Gets the current error code.
     *
     * @return The current error code.
     */
    @Override
    public int getCode() {
        return code;
    }

    /**
     * Gets the current error message.
     *
     * @return The current error message.
     */
    @Override
    public String getMessage() {
        return message;
    }

    /**
     * It contains an associated context of the error if it has, otherwise it will be returned an
     * empty bundle.
     *
     * @return extras
     */
    @Override
    public Bundle getExtras() {
        return extras;
    }

    /**
     * @hide
     */
    public static final class Builder {
        public Domain domain;
        public int code;
        public String message;
        /**
         * Each builder gets its own Bundle, so extras added here are not shared between errors.
         */
        Bundle extras = new Bundle();

        /**
         * Adds an object which implements Parcelable interface to the extras bundle.
         *
         * @param key   The key with which to associate the object.
         * @param value The value to be associated.
         */
        public Builder addParcelableExtra(String key, Parcelable value) {
            this.extras.putParcelable(key, value);
            return this;
        }

        /**
         * Adds a String to the extras bundle.
         *
         * @param key   The key with which to associate the string.
         * @param value The value to be associated.
         */
        public Builder addStringExtra(String key, String value) {
            this.extras.putString(key, value);
            return this;
        }

        /**
         * Returns a new ErrorImpl instance with the arguments passed in.
         */
        public ErrorImpl build() {
            return new ErrorImpl(this);
        }
    }

    @Override
    public String toString() {
        return "Error{" +
                "domain=" + domain +
                ", code=" + code +
                ", description='" + message + '\'' +
                ", properties=" + extras +
                '}';
    }
    public static final Creator<ErrorImpl> CREATOR = new Creator<ErrorImpl>() {
        @Override
        public ErrorImpl createFromParcel(Parcel in) {
            return new ErrorImpl(in);
        }

        @Override
        public ErrorImpl[] newArray(int size) {
            return new ErrorImpl[size];
        }
    };
}
