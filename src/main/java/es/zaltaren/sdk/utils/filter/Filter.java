package es.zaltaren.sdk.utils.filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Class that implements a filter on a collection of objects which have "custom fields" associated.
 */
public class Filter {

    private static final String tag = Filter.class.getSimpleName();

    /**
     * Filter modes which indicate if a filter needs to comply with all the key/value filters or with at least one.
     */
    public enum FilterMode {
        /**
         * With {@link FilterMode#OR} filter mode the collection objects which comply any of the specified KeyValueFilter should be kept in the collection.
         */
        OR,
        /**
         * With {@link FilterMode#AND} filter mode the collection objects which comply all the specified KeyValueFilter should be kept in the collection.
         */
        AND
    }

    /**
     * The filter which determines the behaviour of the filter if multiple keyValueFilters are specified.
     */
    private FilterMode filterMode;
    /**
     * The key/value pairs which are used to compare against the custom fields of the objects included in the filtered collection.
     */
    private Collection<KeyValueFilter> keyValueFilters;

    /**
     * Creates a new Filter with the specified filterMode and keyValueFilters collection.
     * <p>
     * Both arguments should be not null.
     *
     * @param filterMode A {@link FilterMode}.
     * @param keyValueFilters A collection of {@link KeyValueFilter}.
     * @throws NullPointerException in case the filterMode or keyValueFilters are null.
     */
    public Filter(FilterMode filterMode, Collection<KeyValueFilter> keyValueFilters) {
        if (keyValueFilters == null) {
            throw new NullPointerException("keyValueFilters must not be null");
        }
        if (filterMode == null) {
            throw new NullPointerException("filterMode must not be null");
        }

        // The collection is stored as given, not copied, so later changes by the caller change
        // what filter() applies.
        this.keyValueFilters = keyValueFilters;
        this.filterMode = filterMode;
    }

    /**
     * Filtering method which uses a Collection of objects specified by T and which have custom fields defined as a Map&lt;String, String&gt;.
     * <p>
     * The objects are copied, keeping their order, to a new ArrayList&lt;T&gt;
     * based upon the specified keyValueFilters and the {@link Filter.FilterMode} specified on the Filter constructor.
     *
     * @param collection the collection of objects to filter.
     * @param <T> the class of the objects inside the collection.
     * @return an ArrayList with all the objects of the original collection which "passed" the filter. Or a copy of the collection specified
     *         as parameter if the parameters collection is empty or if the keyValueFilters specified by the filter are empty.
     * @throws NullPointerException if the collection is null.
     */
    public <T extends Filterable> ArrayList<T> filter(Collection<T> collection) {

        if (collection == null) {
            throw new NullPointerException("collection must not be null");
        }

        //If the collection is empty or there are no filters simply create a copy collection of the input, because no filtering will occur.
        if (collection.isEmpty() || keyValueFilters.isEmpty()) {
            // Empty filters keep everything in both modes; without this early return, OR mode
            // would return nothing. Duplicates in the input survive only on this path.
            return new ArrayList<T>(collection);
        }

        // Past this point, duplicates by equals/hashCode collapse to one entry, kept at its first
        // position.
        LinkedHashSet<T> tempSet = new LinkedHashSet<T>(collection);
        LinkedHashSet<T> filteredCollection = new LinkedHashSet<>();

        //If using an "AND" mode add all the elements to later keep only those which comply with every filter.
        if (filterMode == FilterMode.AND) {
            // AND starts from every element and narrows the set once per KeyValueFilter.
            filteredCollection.addAll(tempSet);
        }

        Collection<T> tempBuildingSet;
        for (KeyValueFilter keyValueFilter : keyValueFilters) {

            //With "AND" mode iterate all the elements of the filteredCollection as they are reduced each interaction.
            //And create a new temporal set to be iterated on next iteration.
            if (filterMode == FilterMode.AND) {
                // With filters A and B, the first pass keeps elements matching A and the second
                // keeps those of them that also match B.
                tempBuildingSet = filteredCollection;
                filteredCollection = new LinkedHashSet<>();
            } else {
                //With "OR" mode iterate always the elements of the original collection.
                tempBuildingSet = tempSet;
            }

            // In OR mode the result is ordered by first matching filter, then input order: input
            // [x, y], first filter matching y and second matching x, gives [y, x].
            for (T t : tempBuildingSet) {

                // A null map here makes matchesFilter throw NullPointerException.
                Map<String, String> customFields = t.getCustomFields();

                if (matchesFilter(customFields, keyValueFilter)) {
                    filteredCollection.add(t);
                }
            }
        }

        return new ArrayList<T>(filteredCollection);
    }

    /**
     * @return the modes which defines the way the this {@link Filter} will use each KeyValueFilter defined inside it
     */
    public FilterMode getFilterMode() {
        return filterMode;
    }

    /**
     * @return the collection with the KeyValueFilter defined inside this {@link Filter}.
     */
    public Collection<KeyValueFilter> getKeyValueFilters() {
        // Returns the live collection, so changes to it affect later filter calls.
        return keyValueFilters;
    }

    /**
     * Method that for a map of custom fields defined by Map&lt;String, String&gt; customFields, tests if the keys, the values or both match the pattern defined by the {@link
     * KeyValueFilter}.
     *
     * @param customFields The custom fields to use the keyValue filter against.
     * @param keyValueFilter The filter to use.
     * @return true if any of the checked keys or values matches the filter pattern and false otherwise.
     */
    private static boolean matchesFilter(Map<String, String> customFields, KeyValueFilter keyValueFilter) {

        boolean matchesFilter = false;
        // The constructor does not check filterBy; a null value throws NullPointerException at the
        // switch below.
        KeyValueFilter.FilterBy filterBy = keyValueFilter.filterBy;
        Collection<String> iterationSet = new ArrayList<>();
        //Based on the KeyValueFilter definition modify the iteration set to include only the keys, only the values or both keys and values.
        switch (filterBy) {

            case KEY:
                iterationSet.addAll(customFields.keySet());
                break;
            case VALUE:
                iterationSet.addAll(customFields.values());
                break;
            case BOTH:
            default:
                // Keys and values are pooled, so a match on any key or any value is enough.
                iterationSet.addAll(customFields.keySet());
                iterationSet.addAll(customFields.values());
                break;
        }

        //If the pattern matches also break the loop.
        for (String keyValue : iterationSet) {
            // matches() needs the whole string to match: pattern "b" rejects "abc", while ".*b.*"
            // accepts it.
            if (keyValueFilter.pattern.matcher(keyValue).matches()) {
                matchesFilter = true;
                break;
            }
        }

        return matchesFilter;
    }

    /**
     * Class which defines a filter by a key value pattern.
     */
    public static class KeyValueFilter {
        /**
         * Enum to differentiate which part of the custom fields the pattern should be checked against.
         */
        public enum FilterBy {
            BOTH, KEY, VALUE;
        }

        protected FilterBy filterBy;
        /**
         * Regular expression pattern compiled from the String specified at the constructor.
         */
        protected Pattern pattern;

        /**
         * Constructor to build a filter from a regular expression string pattern.
         *
         * @param filterBy The part {key, value or both} of the custom fields that should be used.
         * @param pattern Regular expression that the part of the custom fields specified by filterBy must fully match for the object to be included in the filtered collection.
         * @throws PatternSyntaxException if the pattern is not a valid regular expression.
         */
        public KeyValueFilter(FilterBy filterBy, String pattern) throws PatternSyntaxException {
            this.filterBy = filterBy;
            // Compiled once here, so every filter call reuses the same Pattern.
            this.pattern = Pattern.compile(pattern);
        }
    }
}
