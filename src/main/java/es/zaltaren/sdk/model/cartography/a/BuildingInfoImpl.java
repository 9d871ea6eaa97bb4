/*
 * Extends the base building info with routing graph data, an active flag and a list of
 * GeofenceImpl objects, built through BuildingInfoBuilder. The builder either starts empty or
 * copies an existing instance. It collects values through its with-methods, the overridden base
 * setters or its public fields. createBuildingInfo or build then passes it to the private
 * constructor, which lets the base class take the inherited fields and copies the three extra
 * ones.
 */
package es.zaltaren.sdk.model.cartography.a;

import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.cartography.BuildingInfo;
import es.zaltaren.sdk.model.cartography.Floor;
import es.zaltaren.sdk.model.cartography.Geofence;
import es.zaltaren.sdk.model.cartography.Poi;
import es.zaltaren.sdk.model.directions.routing.graph.RouteGraphData;
import es.zaltaren.sdk.v1.ZaltarenEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BuildingInfoImpl extends BuildingInfo {

  private static final String TAG = BuildingInfoImpl.class.getSimpleName();

  /**
   * Stays EMPTY unless the builder supplies a non-null graph, because the constructor skips null.
   */
  public RouteGraphData directions = RouteGraphData.EMPTY;
  public List<GeofenceImpl> geofenceImpls = new ArrayList<GeofenceImpl>();

  private boolean active;

  private BuildingInfoImpl(BuildingInfoBuilder builder) {
    super(builder);
    if (builder.directions != null) {
      this.directions = builder.directions;
    }
    this.active = builder.active;
    // Takes the builder's list object itself, not a copy, so instances built from the same builder
    // share one list. A null assigned to the builder's public field ends up here as null.
    this.geofenceImpls = builder.geofenceImpls;
  }

  /**
   *  Building info builder.
   */
  public static final class BuildingInfoBuilder extends BuildingInfo.Builder {

    public boolean active;

    public RouteGraphData directions;

    public List<GeofenceImpl> geofenceImpls = new ArrayList<>();

    public BuildingInfoBuilder() {
    }

    /**
     * The copy builder shares the source's geofence list object, so adding to geofenceImpls also
     * changes the source's geofenceImpls.
     */
    public BuildingInfoBuilder(BuildingInfoImpl buildingInfo) {
      super(buildingInfo);
      this.active = buildingInfo.active;
      this.directions = buildingInfo.directions;
      this.geofenceImpls = buildingInfo.geofenceImpls;
    }

    public BuildingInfoBuilder withBuilding(Building building) {
      super.building(building);

      return this;
    }

    public BuildingInfoBuilder withIndoorPOIs(Collection<Poi> indoorPOIs) {
      super.indoorPOIs(indoorPOIs);

      return this;
    }

    public BuildingInfoBuilder withOutdoorPOIs(Collection<Poi> outdoorPOIs) {
      super.outdoorPOIs(outdoorPOIs);

      return this;
    }

    public BuildingInfoBuilder withFloors(Collection<Floor> floors) {
      super.floors(floors);

      return this;
    }

    public BuildingInfoBuilder withGeofences(Collection<Geofence> geofences) {
      super.geofences(geofences);

      return this;
    }

    public BuildingInfoBuilder withEvents(Collection<ZaltarenEvent> events) {
      super.events(events);

      return this;
    }

    /**
     * Returns the concrete type, while build returns the same object typed as BuildingInfo for
     * callers that hold only a BuildingInfo.Builder.
     */
    public BuildingInfoImpl createBuildingInfo() {
      return new BuildingInfoImpl(this);
    }

    @Override
    public BuildingInfo build() {
      return createBuildingInfo();
    }

    /**
     * These overrides take raw Collection arguments, only delegate to the parent and return this
     * under the base builder type. Chaining through them therefore needs a cast to reach
     * createBuildingInfo.
     */
    @Override
    public BuildingInfo.Builder building(Building building) {
      super.building(building);

      return this;
    }

    @Override
    public BuildingInfo.Builder events(Collection events) {
      super.events(events);

      return this;
    }

    @Override
    public BuildingInfo.Builder floors(Collection floors) {
      super.floors(floors);

      return this;
    }

    @Override
    public BuildingInfo.Builder geofences(Collection geofences) {
      super.geofences(geofences);

      return this;
    }

    @Override
    public BuildingInfo.Builder indoorPOIs(Collection indoorPOIs) {
      super.indoorPOIs(indoorPOIs);

      return this;
    }

    @Override
    public BuildingInfo.Builder outdoorPOIs(Collection outdoorPOIs) {
      super.outdoorPOIs(outdoorPOIs);

      return this;
    }
  }

}
