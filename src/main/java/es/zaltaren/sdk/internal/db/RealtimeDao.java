package es.zaltaren.sdk.internal.db;

import java.util.List;

/**
 * Inserts, queries and deletes over the realtime table of RealtimePosition rows; the methods are
 * those RealtimeDaoImpl implements.
 */
public interface RealtimeDao {

    void insert(RealtimePosition... realtimePositions);

    void delete(List<RealtimePosition> realtimePositions);

    List<RealtimePosition> getLatestPoints(String email, long sessionId);

    List<RealtimePosition> getPointsBefore(String email, long sessionId, long lastTimestamp);

    List<Long> getSessionIds();
}
