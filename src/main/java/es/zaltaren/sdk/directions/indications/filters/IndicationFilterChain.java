/*
 * Applies the filters in list order, passing each one's output to the next, so their order changes
 * the result.
 */
package es.zaltaren.sdk.directions.indications.filters;

import es.zaltaren.sdk.model.directions.Indication;

import java.util.List;

public final class IndicationFilterChain implements IndicationFilter {

    private final List<IndicationFilter> filters;

    public IndicationFilterChain(List<IndicationFilter> filters) {
        this.filters = filters;
    }

    @Override
    public final List<Indication> filter(List<Indication> orig) {
        // With no filters, the input list itself is returned.
        List<Indication> filtered = orig;
        for (IndicationFilter f : filters) {
            filtered = f.filter(filtered);
        }
        return filtered;
    }
}
