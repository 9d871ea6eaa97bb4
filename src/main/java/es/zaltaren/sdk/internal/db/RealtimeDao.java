package es.zaltaren.sdk.internal.db;

import java.util.List;

/**
 * Inserts and queries over the realtime table of RealtimePosition rows.
 */
public interface RealtimeDao {

    void insert(RealtimePosition... realtimePositions);

    void insertAll(List<RealtimePosition> realtimePositions);

    List<RealtimePosition> findByTimestampRange(String email, long from, long to);

    List<RealtimePosition> findBySession(String userEmail, long sessionId);

    List<Long> getSessionIds();
}
