package es.zaltaren.sdk.directions.indications.filters;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.List;

/**
 * Post-processing step applied to the generated indication list.
 */
public interface IndicationFilter {

    /**
     * Filters the received list in any desired way.
     *
     * @param orig original indication list.
     * @return The same list or a modified one.
     */
    List<Indication> filter(List<Indication> orig);
}
