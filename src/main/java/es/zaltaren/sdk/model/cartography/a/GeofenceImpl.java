/*
 * Adds a coordinate list to the base geofence, set through GeofenceBuilder and read back with
 * getCoordinates.
 */
package es.zaltaren.sdk.model.cartography.a;

import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.location.Coordinate;

import java.util.Collections;
import java.util.List;

public final class GeofenceImpl extends Geofence {

  /**
   * Coordinates of the geofence.
   */
  public List<Coordinate> coordinates;

  private GeofenceImpl(GeofenceBuilder builder) {
    super(builder);
    // The builder starts with an empty list, so coordinates is null only when withCoordinates was
    // given null. In that case this check skips the assignment and the field has no initializer.
    if (builder.coordinates != null) {
      this.coordinates = builder.coordinates;
    }
  }

  /**
   *  Geofence builder.
   */
  public static final class GeofenceBuilder extends Geofence.Builder {

    private List<Coordinate> coordinates = Collections.emptyList();

    public GeofenceBuilder() {
    }

    public GeofenceBuilder(GeofenceImpl geofence) {
      super(geofence);
      this.coordinates = geofence.coordinates;
    }

    public GeofenceBuilder withCoordinates(List<Coordinate> coordinates) {
      this.coordinates = coordinates;

      return this;
    }

    @Override
    public Geofence build() {
      return new GeofenceImpl(this);
    }
  }

  /**
   * Returns the stored list itself rather than a copy.
   */
  public List<Coordinate> getCoordinates() {
    return coordinates;
  }
}
