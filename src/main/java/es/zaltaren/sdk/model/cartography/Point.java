package es.zaltaren.sdk.model.cartography;

import android.os.Parcel;
import android.os.Parcelable;

import es.zaltaren.sdk.location.util.CoordinateConverter;
import es.zaltaren.sdk.model.FloorResource;
import es.zaltaren.sdk.model.location.CartesianCoordinate;
import es.zaltaren.sdk.model.location.Coordinate;

/**
 * Represents an indoor or an outdoor point.
 */
public class Point implements Parcelable, FloorResource {
  /**
   * Logs tag.
   */
  private static final String TAG = Point.class.getSimpleName();

  /**
   * Empty indoor point constant.
   */
  public static final Point EMPTY_INDOOR = new Point("-1", "-1", Coordinate.EMPTY,
      CartesianCoordinate.EMPTY);

  /**
   * Empty outdoor point constant.
   */
  public static final Point EMPTY_OUTDOOR = new Point("-1", Coordinate.EMPTY);

  /**
   * Building identifier.
   */
  private String buildingIdentifier = "-1";

  /**
   * Floor identifier.
   */
  private String floorIdentifier = "-1";

  /**
   * Cartesian coordinates.
   */
  private CartesianCoordinate cartesianCoordinate = CartesianCoordinate.EMPTY;

  /**
   * Geographical coordinates.
   */
  private Coordinate coordinate;

  /**
   * A boolean indicating whether the point is outdoor or not.
   */
  private boolean outdoor = false;

  /**
   * Creates an outdoor point with the given building identifier and coordinate.
   *
   * @param buildingIdentifier building identifier which contains the point.
   * @param coordinate         the point coordinates.
   */
  public Point(String buildingIdentifier, Coordinate coordinate) {
    // Outdoor points keep the default floor identifier "-1" and an empty cartesian coordinate,
    // since only the building and the geographical coordinate are set here.
    this.outdoor = true;
    if (buildingIdentifier != null) {
      this.buildingIdentifier = buildingIdentifier;
    }
    // The coordinate field has no default, so a null argument leaves it null rather than empty.
    if (coordinate != null) {
      this.coordinate = coordinate;
    }
  }

  /**
   * Creates an outdoor point with the given coordinates.
   *
   * @param coordinate the point coordinates.
   */
  public Point(Coordinate coordinate) {
    // The building identifier stays "-1" and the floor identifier stays "-1" as well.
    this.outdoor = true;
    if (coordinate != null) {
      this.coordinate = coordinate;
    }
  }

  /**
   * Deep copy constructor.
   *
   * @param point point to be copied
   */
  public Point(Point point) {
    // Identifiers are strings and are shared, while both coordinates get new instances, so changes
    // to the copy's coordinates do not reach the source.
    buildingIdentifier = point.getBuildingIdentifier();
    floorIdentifier = point.getFloorIdentifier();
    cartesianCoordinate = new CartesianCoordinate(point.getCartesianCoordinate());
    coordinate = new Coordinate(point.getCoordinate());
    outdoor = point.isOutdoor();
  }

  /**
   * Creates an indoor point with the given building, floor and coordinates. Both coordinates are
   * stored as given, no conversion between them is done.
   *
   * @param buildingIdentifier      building identifier which contains the point.
   * @param floorIdentifier         floor identifier which contains the point.
   * @param coordinate              the point coordinates.
   * @param cartesianCoordinate     the point coordinates.
   */
  public Point(String buildingIdentifier, String floorIdentifier,
      Coordinate coordinate, CartesianCoordinate cartesianCoordinate) {
    // Each null argument keeps its field default: "-1" for identifiers, an empty cartesian
    // coordinate, and null for the geographical coordinate.
    if (buildingIdentifier != null) {
      this.buildingIdentifier = buildingIdentifier;
    }
    if (floorIdentifier != null) {
      this.floorIdentifier = floorIdentifier;
    }
    if (coordinate != null) {
      this.coordinate = coordinate;
    }
    if (cartesianCoordinate != null) {
      this.cartesianCoordinate = cartesianCoordinate;
    }
  }

  /**
   * Creates an indoor point with the given building, floor and coordinates. Geographical
   * coordinate will be computed from building information and the given cartesian coordinates.
   *
   * @param building               building which contains the point.
   * @param floorIdentifier        floor identifier which contains the point.
   * @param cartesianCoordinate    the cartesian coordinates of the point.
   */
  public Point(Building building, String floorIdentifier, CartesianCoordinate cartesianCoordinate) {
    // With a null building the identifier stays "-1" and no conversion can run.
    if (building != null) {
      this.buildingIdentifier = building.getIdentifier();
    }
    if (floorIdentifier != null) {
      this.floorIdentifier = floorIdentifier;
    }
    if (cartesianCoordinate != null) {
      this.cartesianCoordinate = cartesianCoordinate;
    }
    // Conversion needs both the building's dimensions, center and rotation and a cartesian input;
    // if either is missing, the geographical coordinate stays null.
    if (building != null && cartesianCoordinate != null) {
      this.coordinate = new CoordinateConverter(building.getDimensions(), building.getCenter(),
          building.getRotation()).toCoordinate(cartesianCoordinate);
    }
  }

  /**
   * Creates an indoor point with the given building, floor and coordinates. Cartesian coordinate
   * will be computed from building information and the given geographical coordinates.
   *
   * @param building               building which contains the point.
   * @param floorIdentifier        floor identifier which contains the point.
   * @param coordinate             the geographical coordinates of the point.
   */
  public Point(Building building, String floorIdentifier, Coordinate coordinate) {
    if (building != null) {
      this.buildingIdentifier = building.getIdentifier();
    }
    if (floorIdentifier != null) {
      this.floorIdentifier = floorIdentifier;
    }
    if (coordinate != null) {
      this.coordinate = coordinate;
    }
    // If either the building or the coordinate is null, the cartesian coordinate keeps its empty
    // default.
    if (building != null && coordinate != null) {
      this.cartesianCoordinate = new CoordinateConverter(building.getDimensions(),
          building.getCenter(), building.getRotation()).toCartesianCoordinate(coordinate);
    }
  }

  /**
   * Parcelable construction.
   *
   * @param incoming the incoming parcel.
   */
  protected Point(Parcel incoming) {
    // Reads must follow the exact order of writeToParcel, otherwise fields are filled from the
    // wrong slots.
    buildingIdentifier = incoming.readString();
    floorIdentifier = incoming.readString();
    cartesianCoordinate = incoming.readParcelable(CartesianCoordinate.class.getClassLoader());
    coordinate = incoming.readParcelable(Coordinate.class.getClassLoader());
    // The boolean travels as a byte, 1 for outdoor and 0 for indoor, so any non-zero byte reads as
    // outdoor.
    outdoor = incoming.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    // Keep this order in step with the parcel constructor when adding or moving fields.
    out.writeString(buildingIdentifier);
    out.writeString(floorIdentifier);
    out.writeParcelable(cartesianCoordinate, flags);
    out.writeParcelable(coordinate, flags);
    out.writeByte((byte) (outdoor ? 1 : 0));
  }

  public static final Creator<Point> CREATOR = new Creator<Point>() {
    @Override
    public Point createFromParcel(Parcel in) {
      return new Point(in);
    }

    @Override
    public Point[] newArray(int size) {
      return new Point[size];
    }
  };

  @Override
  public final String getBuildingIdentifier() {
    return buildingIdentifier;
  }

  @Override
  public final String getFloorIdentifier() {
    return floorIdentifier;
  }

  /**
   * Gets the cartesian coordinates of the point.
   *
   * @return cartesian coordinates of the point.
   */
  public final CartesianCoordinate getCartesianCoordinate() {
    return cartesianCoordinate;
  }

  /**
   * Gets the geographical coordinates of the point.
   *
   * @return geographical coordinates of the point.
   */
  public final Coordinate getCoordinate() {
    return coordinate;
  }

  /**
   * {@link Point#isOutdoor()} is the logical opposite.
   *
   * @return true if this point is indoor. Otherwise returns false.
   */
  public final boolean isIndoor() {
    return !outdoor;
  }

  /**
   * {@link Point#isIndoor()} is the logical opposite.
   *
   * @return true if this point is outdoor. Otherwise returns false.
   */
  public final boolean isOutdoor() {
    return outdoor;
  }

  @Override
  public String toString() {
    return "Point{" +
        "buildingIdentifier='" + buildingIdentifier + '\'' +
        ", floorIdentifier='" + floorIdentifier + '\'' +
        ", cartesianCoordinate=" + cartesianCoordinate +
        ", coordinate=" + coordinate +
        ", isOutdoor=" + outdoor +
        '}';
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }

    if (o == null || getClass() != o.getClass()) {
      return false;
    }

    final Point point = (Point) o;
    // The indoor or outdoor flag is compared first, so an indoor and an outdoor point with equal
    // fields are never equal.
    if (outdoor != point.outdoor) {
      return false;
    }
    
    // Every field is compared null-safely, and two nulls count as equal.
    if (buildingIdentifier != null
            ? !buildingIdentifier.equals(point.buildingIdentifier) : point.buildingIdentifier != null) {
      return false;
    }

    if (floorIdentifier != null
            ? !floorIdentifier.equals(point.floorIdentifier) : point.floorIdentifier != null) {
      return false;
    }

    if (cartesianCoordinate != null
            ? !cartesianCoordinate.equals(point.cartesianCoordinate) : point.cartesianCoordinate != null) {
      return false;
    }

    return coordinate != null ? coordinate.equals(point.coordinate) : point.coordinate == null;
  }

  @Override
  public int hashCode() {
    // This combines the same five fields that equals compares, so equal points always hash alike.
    int result = buildingIdentifier != null ? buildingIdentifier.hashCode() : 0;
    result = 31 * result + (floorIdentifier != null ? floorIdentifier.hashCode() : 0);
    result = 31 * result + (cartesianCoordinate != null ? cartesianCoordinate.hashCode() : 0);
    result = 31 * result + (coordinate != null ? coordinate.hashCode() : 0);
    result = 31 * result + (outdoor ? 1 : 0);
    return result;
  }

  /**
   *  Returns true if this Point is in the same floor that the other.
   */
  public final boolean sameFloor(Point other){
    if (other == null) {
      return false;
    }

    // Only the building and floor identifiers matter here; coordinates and the outdoor flag are
    // ignored, so two outdoor points of one building count as the same floor, since both keep
    // floor "-1".
    if (buildingIdentifier != null
            ? !buildingIdentifier.equals(other.buildingIdentifier) : other.buildingIdentifier != null) {
      return false;
    }

    return floorIdentifier != null
            ? floorIdentifier.equals(other.floorIdentifier) : other.floorIdentifier == null;
  }

  /**
   * Gets a key for this object, derived from its hash code.
   *
   * @return point key.
   */
  public String lookupKey() {
    // Equal points always get equal keys, but different points can collide because the key is only
    // the 32-bit hash code, for example "-1234" from a hash of -1234.
    return Integer.toString(this.hashCode());
  }
}
