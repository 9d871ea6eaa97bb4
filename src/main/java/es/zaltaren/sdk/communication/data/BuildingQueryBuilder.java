/*
 * Turns a list of positions into a query string with one b= parameter per distinct building id,
 * taking each id from the indoor or the outdoor part as isIndoor() decides.
 */
package es.zaltaren.sdk.communication.data;

import es.zaltaren.sdk.internal.db.RealtimePosition;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Builds a query string with the distinct building ids of the given positions.
 */
public final class BuildingQueryBuilder {

  public static String buildQuery(List<RealtimePosition> buildingIds) {
    Set<String> uniqueBuildingIds = new HashSet<>();
    for (RealtimePosition realtimePosition : buildingIds) {
      String buildingId = realtimePosition.isIndoor() ? realtimePosition.indoor.buildingId
          : realtimePosition.outdoor.buildingId;
      // Duplicates collapse in the HashSet, so the order of the result follows the set's
      // iteration, not the list.
      uniqueBuildingIds.add(buildingId);
    }

    StringBuilder query = new StringBuilder();
    Iterator<String> iterator = uniqueBuildingIds.iterator();
    while (iterator.hasNext()) {
      String buildingId = iterator.next();
      // The last id gets no trailing ampersand: ids 7 and 9 give b=7&b=9 or b=9&b=7, and an empty
      // list gives an empty string.
      query.append(iterator.hasNext() ? String.format("b=%s&", buildingId)
          : String.format("b=%s", buildingId));
    }
    return query.toString();
  }
}
