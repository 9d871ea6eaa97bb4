/*
 * Describes a calibration stored on a server as an immutable resource tied to a floor and a
 * building, with a name, a processing state and a URI. Instances come from the nested Builder,
 * which can also copy an existing instance, or from a Parcel. The Parcel constructor reads the
 * superclass data first and then these fields in the order writeToParcel writes them, so the two
 * must change together. The state helpers group State values into used, waiting and failed.
 */
package es.zaltaren.sdk.model.calibration;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.model.FloorResource;
import es.zaltaren.sdk.model.Resource;

public class RemoteCalibration extends Resource implements Parcelable, FloorResource {

    /**
     * Besides Builder, this is the only way outside the class to obtain an instance, since both
     * constructors are private.
     */
    public static final Creator<RemoteCalibration> CREATOR = new Creator<RemoteCalibration>() {
        @Override
        public RemoteCalibration createFromParcel(Parcel in) {
            return new RemoteCalibration(in);
        }

        @Override
        public RemoteCalibration[] newArray(int size) {
            return new RemoteCalibration[size];
        }
    };

    /**
     * Parcelled by ordinal, so reordering constants or inserting them before the end changes how
     * stored states read back.
     */
    public enum State {
        UNKNOWN,
        NOT_USED,
        USED,
        TRAINING,
        WAITING,
        FAILED,
        TRAIN_USED;
    }

    private final String name;
    private final String floorIdentifier;
    private final String buildingIdentifier;
    private final State state;
    private final String uri;

    /**
     * Every builder field is copied, so changing the builder afterwards does not affect this
     * instance.
     */
    private RemoteCalibration(Builder builder) {
        super(builder);
        name = builder.name;
        floorIdentifier = builder.floorIdentifier;
        buildingIdentifier = builder.buildingIdentifier;
        state = builder.state;
        uri = builder.uri;
    }

    private RemoteCalibration(Parcel in) {
        // Must run first because writeToParcel writes the superclass data before these fields.
        super(in);
        this.name = in.readString();
        this.floorIdentifier = in.readString();
        this.buildingIdentifier = in.readString();
        int stateOrdinal = in.readInt();
        // -1 marks a null state; any other value indexes State.values() and must be in range.
        this.state = (stateOrdinal == -1) ? null : State.values()[stateOrdinal];
        this.uri = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.name);
        dest.writeString(this.floorIdentifier);
        dest.writeString(this.buildingIdentifier);
        dest.writeInt(this.state == null ? -1 : this.state.ordinal());
        dest.writeString(this.uri);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // Resource data is compared first, so identical fields here with different superclass data
        // are still unequal.
        if (!super.equals(o)) return false;

        RemoteCalibration that = (RemoteCalibration) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (floorIdentifier != null ? !floorIdentifier.equals(that.floorIdentifier) : that.floorIdentifier != null)
            return false;
        if (buildingIdentifier != null ? !buildingIdentifier.equals(that.buildingIdentifier) : that.buildingIdentifier != null)
            return false;
        // Enum constants are singletons, so reference comparison is enough and also covers null.
        if (state != that.state) return false;
        return uri != null ? uri.equals(that.uri) : that.uri == null;
    }

    @Override
    public int hashCode() {
        // Combines the same fields that equals compares, so equal objects get equal hashes.
        int result = super.hashCode();
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (floorIdentifier != null ? floorIdentifier.hashCode() : 0);
        result = 31 * result + (buildingIdentifier != null ? buildingIdentifier.hashCode() : 0);
        result = 31 * result + (state != null ? state.hashCode() : 0);
        result = 31 * result + (uri != null ? uri.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "RemoteCalibration{" +
                "identifier='" + getIdentifier() + '\'' +
                ", name='" + name + '\'' +
                ", floorIdentifier='" + floorIdentifier + '\'' +
                ", buildingIdentifier='" + buildingIdentifier + '\'' +
                ", creationDate='" + getCreatedAt() + '\'' +
                ", modificationDate='" + getUpdatedAt() + '\'' +
                ", state=" + state +
                ", uri='" + uri + '\'' +
                '}';
    }

    public String getName() {
        return name;
    }

    @Override
    public String getFloorIdentifier() {
        return this.floorIdentifier;
    }

    @Override
    public String getBuildingIdentifier() {
        return buildingIdentifier;
    }

    public State getState() {
        return state;
    }

    public String getUri() {
        return uri;
    }

    /**
     * TRAIN_USED also counts as used.
     */
    public boolean isUsed() {
        return state == State.USED || state == State.TRAIN_USED;
    }

    /**
     * TRAINING counts as waiting alongside WAITING.
     */
    public boolean isWaiting() {
        return state == State.WAITING || state == State.TRAINING;
    }

    /**
     * For UNKNOWN, NOT_USED or a null state, all three helpers return false.
     */
    public boolean isInvalid() {
        return state == State.FAILED;
    }

    public static final class Builder extends Resource.Builder<Builder> {
        private String name;
        private String floorIdentifier;
        private String buildingIdentifier;
        private State state;
        private String uri;

        public Builder() {
        }
        /**
         * Copies the superclass data through super and then every field here, so a caller can
         * change a single field and rebuild.
         */
        public Builder(RemoteCalibration remoteCalibration) {
            super(remoteCalibration);

            this.name = remoteCalibration.name;
            this.floorIdentifier = remoteCalibration.floorIdentifier;
            this.buildingIdentifier = remoteCalibration.buildingIdentifier;
            this.state = remoteCalibration.state;
            this.uri = remoteCalibration.uri;
        }
        public Builder name(String name) {
            this.name = name;
            return this;
        }

        public Builder floorIdentifier(String floorIdentifier) {
            this.floorIdentifier = floorIdentifier;
            return this;
        }

        public Builder buildingIdentifier(String buildingIdentifier) {
            this.buildingIdentifier = buildingIdentifier;
            return this;
        }

        public Builder state(State state) {
            this.state = state;
            return this;
        }

        public Builder uri(String uri) {
            this.uri = uri;
            return this;
        }

        /**
         * Nothing is required: unset fields stay null, and a null state is parcelled as -1.
         */
        public RemoteCalibration build() {
            return new RemoteCalibration(this);
        }
    }

}
