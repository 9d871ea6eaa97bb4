/*
 * Exposes string-keyed custom fields for filters to match against.
 */
package es.zaltaren.sdk.utils.filter;

import java.util.Map;

/**
 * An object that a {@link Filter} can match by its custom fields.
 */
public interface Filterable {

    Map<String, String> getCustomFields();
}
