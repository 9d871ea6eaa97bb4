/*
 * Models one route instruction: the range of route steps it covers, an action, an orientation
 * category, a turn angle, a walking distance and an optional floor change. The public constructors
 * take an angle and derive both the orientation category and the action from it through
 * setOrientation. The Builder instead stores the types exactly as given. Consecutive indications
 * are merged by testing isChunckableWith and then calling chunk. toText turns the action into
 * localized text from the SDK's Android resources, and writeToParcel with the Parcel constructor
 * carry every field except nextLevel across processes.
 */
package es.zaltaren.sdk.model.directions;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.DisplayMetrics;

import es.zaltaren.sdk.R;

import java.util.Locale;

/**
 * An indication on how to continue the route.
 */
public class Indication implements Parcelable {

    /**
     * With nothing set, the Builder leaves both types at their invalid defaults, so this instance
     * reports isValid() as false.
     */
    public static final Indication EMPTY = new Builder().build();
    /**
     * Only the action is set here; the orientation type stays INVALID_ORIENTATION, which isValid
     * still accepts.
     */
    public static final Indication END = new Builder().setInstructionType(Action.END).build();
    public static final Indication CALCULATING = new Builder().setInstructionType(Action.CALCULATING).build();

    private static final String TAG = Indication.class.getSimpleName();

    // Origin and destination steps of the indication.
    // Chunked indications may start and end at different steps.
    private int stepIdxOrigin = 0;
    private int stepIdxDestination = 0;
    private Action indicationType = Action.INVALID_ACTION;
    private Orientation orientationType = Orientation.INVALID_ORIENTATION;
    // Angle in radians between -PI and +PI
    private double orientation = 0.0;
    // The distance to the next path (in meters).
    private double distance = 0.0;
    // Does the user have to change floor?
    private boolean needLevelChange = false;
    // If the user has to move to another floor, how many floors to move.
    // Negative number indicates going down. Positive number indicates going up.
    private int distanceToNextLevel = 0;
    // Level to reach when a floor change is needed.
    private Integer nextLevel;
    
    public Indication() {
    }
    /**
     * Start and end step are the same index, so the indication covers a single step.
     */
    public Indication(final int stepIndex, 
                      final double orientation,
                      final double distance,
                      final int levelsDistanceJump) {
        this.stepIdxDestination = stepIndex;
        this.stepIdxOrigin = stepIndex;
        this.distance = distance;
        this.distanceToNextLevel = levelsDistanceJump;
        // Equivalent to levelsDistanceJump != 0; a positive or negative jump both mean a floor
        // change is needed.
        this.needLevelChange = Math.abs(levelsDistanceJump) != 0;
        this.nextLevel = null; 
        // Must run after distanceToNextLevel is assigned, because setOrientation picks
        // CHANGE_FLOOR whenever that field is nonzero and otherwise derives TURN or GO_AHEAD from
        // the angle.
        this.setOrientation(orientation);
    }
    public Indication(final int stepIndex, 
                      final double orientation,
                      final double distance,
                      final int levelsDistanceJump,
                      final Integer nextLevel) {
        this(stepIndex, orientation, distance, levelsDistanceJump);
        // needLevelChange already equals levelsDistanceJump != 0, so nextLevel is kept only when
        // there is a floor jump; with a jump of 0 it stays null even if a level was given.
        if (this.needLevelChange && levelsDistanceJump != 0)
            this.nextLevel = nextLevel;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Enum values travel as ordinals,
     * and -1 maps back to the invalid constants. nextLevel is not in the parcel, so it is always
     * null after reading.
     */
    protected Indication(Parcel in) {
        this.stepIdxOrigin = in.readInt();
        this.stepIdxDestination = in.readInt();
        final int indicationIndex = in.readInt();
        this.indicationType = indicationIndex == -1 ? Action.INVALID_ACTION : Action.values()[indicationIndex];
        final int orientationIndex = in.readInt();
        this.orientationType = orientationIndex == -1 ? Orientation.INVALID_ORIENTATION : Orientation.values()[orientationIndex];
        this.orientation = in.readDouble();
        this.distance = in.readDouble();
        this.needLevelChange = in.readByte() != 0;
        this.distanceToNextLevel = in.readInt();
    }

    /**
     * A null action or orientation type in the builder keeps this object's invalid defaults. The
     * angle is stored as given, without deriving the orientation category from it. A floor change
     * is derived only from the level jump, and nextLevel is dropped when the jump is 0.
     */
    private Indication(Builder builder) {
        stepIdxOrigin = builder.stepIdxOrigin;
        stepIdxDestination = builder.stepIdxDestination;
        if (builder.instructionType != null) {
            indicationType = builder.instructionType;
        }
        if (builder.orientationType != null) {
            orientationType = builder.orientationType;
        }
        orientation = builder.orientation;
        distance = builder.distance;
        distanceToNextLevel = builder.distanceToNextLevel;
        needLevelChange = Math.abs(distanceToNextLevel) != 0;
        nextLevel = needLevelChange && distanceToNextLevel != 0 ? builder.nextLevel : null;
    }

    /**
     * Merges this indication with the one that follows it. The start step, action, orientation
     * type and next level come from this one. The end step becomes with's start step. Distances,
     * angles and level jumps are added, so 3 m plus 4 m gives 7 m. The orientation type is not
     * recomputed from the summed angle. Because build() re-derives the floor change, jumps of +1
     * and -1 sum to 0, which clears needLevelChange and drops nextLevel.
     */
    public Indication chunk(Indication with) {
        return new Builder()
                .setStepIdxOrigin(getStepIdxOrigin())
                .setStepIdxDestination(with.stepIdxOrigin)
                .setInstructionType(getIndicationType())
                .setDistance(getDistance() + with.getDistance())
                .setOrientation(getOrientation() + with.getOrientation())
                .setOrientationType(getOrientationType())
                .setDistanceToNextLevel(getDistanceToNextLevel() + with.getDistanceToNextLevel())
                .setNextLevel(getNextLevel())
                .build();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Indication that = (Indication) o;
        if (stepIdxOrigin != that.stepIdxOrigin) return false;
        if (stepIdxDestination != that.stepIdxDestination) return false;
        // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the doubleToLongBits hashing in hashCode.
        if (Double.compare(that.orientation, orientation) != 0) return false;
        if (Double.compare(that.distance, distance) != 0) return false;
        if (needLevelChange != that.needLevelChange) return false;
        if (distanceToNextLevel != that.distanceToNextLevel) return false;
        if (indicationType != that.indicationType) return false;
        if (orientationType != that.orientationType) return false;
        return !(nextLevel != null ? !nextLevel.equals(that.nextLevel) : that.nextLevel != null);
    }

    /**
     * Get walking distance to get to the next step's start
     * @return distance in meters
     */
    public double getDistance() {
        return distance;
    }

    public int getDistanceToNextLevel() {
        return distanceToNextLevel;
    }

    public Action getIndicationType() {
        return indicationType;
    }

    public Integer getNextLevel() {
        return nextLevel;
    }

    /**
     * Get orientation angle
     * @return from -pi to +pi
     */
    public double getOrientation() {
        return orientation;
    }

    public Orientation getOrientationType() {
        return orientationType;
    }

    public int getStepIdxDestination() {
        return stepIdxDestination;
    }

    public int getStepIdxOrigin() {
        return stepIdxOrigin;
    }

    @Override
    public int hashCode() {
        int result = stepIdxOrigin;
        result = 31 * result + stepIdxDestination;
        // Both enum fields are non-null in every construction path shown: field defaults,
        // null-guarded builder values, parcel ordinals mapped to the invalid constants, and
        // setOrientation's exhaustive assignment.
        result = 31 * result + indicationType.hashCode();
        result = 31 * result + orientationType.hashCode();
        long temp;
        temp = Double.doubleToLongBits(orientation);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        temp = Double.doubleToLongBits(distance);
        result = 31 * result + (int) (temp ^ (temp >>> 32));
        result = 31 * result + (needLevelChange ? 1 : 0);
        result = 31 * result + distanceToNextLevel;
        result = 31 * result + (nextLevel != null ? nextLevel.hashCode() : 0);
        return result;
    }

    /**
     * Tells whether the given indication, taken as the next one, can be folded into this one with
     * chunk. For example, a CHANGE_FLOOR of 2 m followed by a GO_AHEAD of 2.5 m totals 4.5, below
     * 5, so it merges; 3 m plus 2 m equals 5 and does not.
     */
    public boolean isChunckableWith(Indication indication) {
        // Successive GO_AHEAD/TURN followed by GO_AHEAD merge.
        if ((getIndicationType() == Action.GO_AHEAD || getIndicationType() == Action.TURN) &&
                indication.getIndicationType() == Action.GO_AHEAD)
            return true;
        // Successive CHANGE_FLOOR merge when the first one has no walking distance.
        if (getIndicationType() == Action.CHANGE_FLOOR &&
                indication.getIndicationType() == Action.CHANGE_FLOOR &&
                getDistance() == 0)
            return true;
        // A CHANGE_FLOOR followed by a short GO_AHEAD merges too.
        return getIndicationType() == Action.CHANGE_FLOOR &&
                indication.getIndicationType() == Action.GO_AHEAD &&
                getDistance() + indication.getDistance() < 5;
    }

    public boolean isNeededLevelChange() {
        return needLevelChange;
    }

    /**
     * False only when both the action and the orientation are invalid, so END and CALCULATING,
     * which have a valid action, still count as valid.
     */
    public boolean isValid() {
        return !(indicationType == Action.INVALID_ACTION && orientationType == Orientation.INVALID_ORIENTATION);
    }

    /**
     * Only the distance changes; the action and orientation type are left as they are.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    /**
     * @param distanceToNextLevel times a floor must be raised if positive or lowered if negative, 0 if no need.
     */
    public void setDistanceToNextLevel(int distanceToNextLevel) {
        this.distanceToNextLevel = distanceToNextLevel;
        this.needLevelChange = distanceToNextLevel != 0;
    }

    /**
     * @param orientation from -pi to +pi
     */
    public void setOrientation(double orientation) {
        this.orientation = orientation;
        Orientation type = Orientation.INVALID_ORIENTATION;
        final double PI = Math.PI;
        // Negative angles are rightward and positive angles leftward. Exactly ±PI/4 falls into
        // RIGHT or LEFT, and exactly ±3PI/4 also stays in RIGHT or LEFT. For example, -0.5 gives
        // STRAIGHT, 1.0 (above 0.785) gives LEFT, and 2.5 (above 2.356) gives BACKWARD. NaN fails
        // every test and stays INVALID_ORIENTATION.
        type = (orientation > -PI / 4 && orientation < PI / 4) ? Orientation.STRAIGHT : type;
        type = (orientation <= -PI / 4 && orientation >= -3 * PI / 4) ? Orientation.RIGHT : type;
        type = (orientation >= PI / 4 && orientation <= 3 * PI / 4) ? Orientation.LEFT : type;
        type = orientation < -3 * PI / 4 || orientation > 3 * PI / 4 ? Orientation.BACKWARD : type;
        this.orientationType = type;
        Action indicationType = null;
        // A pending floor change takes priority over the angle, so any orientation yields
        // CHANGE_FLOOR when the level jump is nonzero.
        if (Math.abs(distanceToNextLevel) > 0) {
            indicationType = Action.CHANGE_FLOOR;
        } else {
            // This switches on the field assigned just above, so that assignment must come first.
            // The VEER and SHARP cases are never produced by the bands above.
            switch (orientationType) {
                case STRAIGHT:
                    indicationType = Action.GO_AHEAD;
                    break;
                case VEER_RIGHT:
                case RIGHT:
                case SHARP_RIGHT:
                case VEER_LEFT:
                case LEFT:
                case SHARP_LEFT:
                case BACKWARD:
                    indicationType = Action.TURN;
                    break;
                case INVALID_ORIENTATION:
                default:
                    indicationType = Action.INVALID_ACTION;
                    break;
            }
        }
        this.indicationType = indicationType;
    }

    public void setStepIdxOrigin(int stepIdxOrigin) {
        this.stepIdxOrigin = stepIdxOrigin;
    }

    @Override
    public String toString() {
        return "Indication{" +
                "stepIdxOrigin=" + stepIdxOrigin +
                ", stepIdxDestination=" + stepIdxDestination +
                ", indicationType=" + indicationType +
                ", orientationType=" + orientationType +
                ", orientation=" + orientation +
                ", distance=" + distance +
                ", needLevelChange=" + needLevelChange +
                ", distanceToNextLevel=" + distanceToNextLevel +
                ", nextLevel=" + nextLevel +
                '}';
    }

    public String toText(Context context) {
        return toText(context, null);
    }

    /**
     * When forcedLocale is given, a separate Resources is built from the same assets and display
     * metrics with a copied Configuration, so the context's own configuration is not altered.
     * Otherwise the context's resources are used as they are.
     */
    public String toText(Context context, Locale forcedLocale) {

        Resources res = context.getResources();
        if (forcedLocale != null) {
            // Resources bound to the forced locale
            Resources oldRes = res;
            AssetManager am = oldRes.getAssets();
            DisplayMetrics dm = oldRes.getDisplayMetrics();
            Configuration conf = new Configuration(oldRes.getConfiguration());
            conf.locale = forcedLocale;
            res = new Resources(am, dm, conf);
        }
        int distance = 0;
        String text = "";
        switch (getIndicationType()) {
            case GO_AHEAD:
            {
                // The distance is rounded up to whole metres, both for the number shown and for
                // choosing the plural form; 3.2 m becomes 4.
                distance = (int) Math.ceil(getDistance());
                text = res.getString(R.string.go_ahead1) + " " +
                        res.getQuantityString(R.plurals.metre, distance, distance);
                break;
            }
            case TURN:
            {
                String turn = "";
                switch (getOrientationType()) {
                    case RIGHT:
                        turn = res.getString(R.string.turn_right);
                        break;
                    case LEFT:
                        turn = res.getString(R.string.turn_left);
                        break;
                    case VEER_RIGHT:
                    case SHARP_RIGHT:
                    case VEER_LEFT:
                    case SHARP_LEFT:
                        // These orientations contribute no turn phrase, so the text depends only
                        // on the distance part that follows.
                        break;
                    case BACKWARD:
                        turn = res.getString(R.string.turn_around);
                        break;
                    default:
                        break;
                }
                distance = (int) Math.ceil(getDistance());
                text = turn;
                // The walking part is appended only for a positive distance, so a turn of 0 m is
                // just the turn phrase.
                text += getDistance() > 0
                        ? " " + res.getString(R.string.go_ahead2) + " " +
                        res.getQuantityString(R.plurals.metre, distance, distance)
                        : "";
                break;
            }
            case CHANGE_FLOOR:
            {
                String goTo = "";
                if (getNextLevel() != null) {
                    if (getDistanceToNextLevel() > 0) {
                        goTo = res.getString(R.string.go_up_to_floor);
                    } else if (getDistanceToNextLevel() < 0) {
                        goTo = res.getString(R.string.go_down_to_floor);
                    }
                    // The level number is formatted with the default locale, not forcedLocale.
                    // When a next level is known, neither the floor count nor the walking distance
                    // is added.
                    goTo = String.format(Locale.getDefault(), goTo, getNextLevel());
                } else {
                    if (getDistanceToNextLevel() > 0) {
                        goTo = res.getString(R.string.go_up);
                    } else if (getDistanceToNextLevel() < 0) {
                        goTo = res.getString(R.string.go_down);
                    }
                    // The floor count is the absolute jump, so -2 yields the "go down" text
                    // followed by the plural for 2 floors.
                    distance = Math.abs(getDistanceToNextLevel());
                    goTo += " " + res.getQuantityString(R.plurals.floor, distance, distance);
                    distance = (int) Math.ceil(getDistance());
                    goTo += getDistance() > 0
                            ? " " + res.getString(R.string.go_ahead2) + " " +
                            res.getQuantityString(R.plurals.metre, distance, distance)
                            : "";
                }
                text = goTo;
                break;
            }
            case END:
            {
                text = res.getString(R.string.end);
                break;
            }
            case CALCULATING:
            {
                text = res.getString(R.string.calculating_directions);
                break;
            }
            case INVALID_ACTION:
            default:
                text = res.getString(R.string.undefined);
                break;
        }
        return text;
    }

    /**
     * The write order here must match the Parcel constructor's read order. Enums are written as
     * ordinals, or -1 when null, and nextLevel is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.stepIdxOrigin);
        dest.writeInt(this.stepIdxDestination);
        dest.writeInt(this.indicationType == null ? -1 : this.indicationType.ordinal());
        dest.writeInt(this.orientationType == null ? -1 : this.orientationType.ordinal());
        dest.writeDouble(this.orientation);
        dest.writeDouble(this.distance);
        dest.writeByte(this.needLevelChange ? (byte) 1 : (byte) 0);
        dest.writeInt(this.distanceToNextLevel);
    }

    public static final Creator<Indication> CREATOR = new Creator<Indication>() {
        @Override
        public Indication createFromParcel(Parcel source) {
            return new Indication(source);
        }

        @Override
        public Indication[] newArray(int size) {
            return new Indication[size];
        }
    };

    /**
     * Fields left unset default to 0, or null for the types and nextLevel. Unlike the public
     * constructors, the Builder never derives the action or orientation type from the angle.
     */
    public static class Builder {

        private int stepIdxOrigin;
        private int stepIdxDestination;
        private Action instructionType;
        private Orientation orientationType;
        private double orientation;
        private double distance;
        private int distanceToNextLevel;
        private Integer nextLevel;

        public Builder() {
        }

        public Indication build() {
            return new Indication(this);
        }

        public Builder setDistance(double distance) {
            this.distance = distance;
            return this;
        }

        public Builder setDistanceToNextLevel(int distanceToNextLevel) {
            this.distanceToNextLevel = distanceToNextLevel;
            return this;
        }

        public Builder setInstructionType(Action instructionType) {
            this.instructionType = instructionType;
            return this;
        }

        public Builder setNextLevel(Integer nextLevel) {
            this.nextLevel = nextLevel;
            return this;
        }

        public Builder setOrientation(double orientation) {
            this.orientation = orientation;
            return this;
        }

        public Builder setOrientationType(Orientation orientationType) {
            this.orientationType = orientationType;
            return this;
        }

        public Builder setStepIdxDestination(int stepIdxDestination) {
            this.stepIdxDestination = stepIdxDestination;
            return this;
        }

        public Builder setStepIdxOrigin(int stepIdxOrigin) {
            this.stepIdxOrigin = stepIdxOrigin;
            return this;
        }
    }

    /**
     * Ordinals of both enums are written to parcels, so reordering constants changes how
     * previously parceled indications are read back.
     */
    public enum Action {
        CALCULATING,
        INVALID_ACTION,
        TURN,
        GO_AHEAD,
        CHANGE_FLOOR,
        END
    }

    /**
     * Only INVALID_ORIENTATION, STRAIGHT, RIGHT, LEFT and BACKWARD come out of setOrientation; the
     * VEER and SHARP values arrive only through the Builder or from a parcel.
     */
    public enum Orientation {
        INVALID_ORIENTATION,
        STRAIGHT,
        VEER_RIGHT,
        RIGHT,
        SHARP_RIGHT,
        VEER_LEFT,
        LEFT,
        SHARP_LEFT,
        BACKWARD
    }
}
