/*
 * Filters POIs with regular expressions that must fully match a key, a value or either one of the
 * POI's custom fields. In OR mode a POI is kept if any filter matches it, and POIs appear in the
 * order they first matched. In AND mode each filter narrows the list left by the previous filter,
 * so only POIs that match every filter remain. Null arguments throw NullPointerException, and an
 * empty POI list or an empty filter list returns the input list itself.
 */
package es.zaltaren.sdk.v1;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * @deprecated used to query POIs
 */
@Deprecated
public class ZaltarenSearchManager {
    /**
     * Used by the two-argument overload.
     */
    protected static final ZaltarenSearchManager.FilterMode defaultMode = ZaltarenSearchManager.FilterMode.OR;

    public static List<ZaltarenPOI> filterCustomFieldsOfPOIs(List<ZaltarenPOI> pois, List<ZaltarenSearchManager.KeyValueFilter> keyValueFilters) {
        return filterCustomFieldsOfPOIs(pois, keyValueFilters, defaultMode);
    }

    public static <T extends ZaltarenPOI> List<T> filterCustomFieldsOfPOIs(List<T> pois, List<ZaltarenSearchManager.KeyValueFilter> keyValueFilters, ZaltarenSearchManager.FilterMode filterMode) {
        if (pois == null) {
            throw new NullPointerException("pois must not be null");
        } else if (keyValueFilters == null) {
            throw new NullPointerException("keyValueFilters must not be null");
        } else if (filterMode == null) {
            throw new NullPointerException("filterMode must not be null");
        } else if (!pois.isEmpty() && !keyValueFilters.isEmpty()) {
            List<T> src = new ArrayList(pois);
            List<T> tgt = new ArrayList();
            // In AND mode tgt starts out holding every POI, so the first filter moves them into
            // src and filters all of them.
            if (filterMode == ZaltarenSearchManager.FilterMode.AND) {
                tgt.addAll(src);
            }

            Iterator filterIterator = keyValueFilters.iterator();

            while(filterIterator.hasNext()) {
                ZaltarenSearchManager.KeyValueFilter keyValueFilter = (ZaltarenSearchManager.KeyValueFilter)filterIterator.next();
                if (filterMode == ZaltarenSearchManager.FilterMode.AND) {
                    // The previous survivors become the source and tgt is rebuilt for this filter.
                    // If f1 matches p and q and f2 matches q and r, the list [p,q,r] ends as [q].
                    src = tgt;
                    tgt = new ArrayList();
                }

                Iterator poiIterator = src.iterator();

                while(poiIterator.hasNext()) {
                    T poi = (T) poiIterator.next();
                    Map<String, String> customFields = poi.getCustomFields();
                    // The contains check stops OR mode from adding a POI twice when several
                    // filters match it. It also folds repeated entries of the same POI into one.
                    if (!tgt.contains(poi) && matches2(customFields, keyValueFilter)) {
                        tgt.add(poi);
                    }
                }
            }

            return tgt;
        } else {
            return pois;
        }
    }

    private static boolean matches2(Map<String, String> map, ZaltarenSearchManager.KeyValueFilter filter) {
        Collection<String> values = new ArrayList();
        // BOTH, like any mode other than KEY or VALUE, tests keys and values together.
        switch(filter.filterBy) {
            case KEY:
                values.addAll(map.keySet());
                break;
            case VALUE:
                values.addAll(map.values());
                break;
            default:
                values.addAll(map.keySet());
                values.addAll(map.values());
        }

        Iterator valueIterator = values.iterator();

        String v;
        // Returns true at the first key or value that the pattern matches in full, using matches()
        // rather than find(). It returns false when nothing matches or the map is empty.
        do {
            if (!valueIterator.hasNext()) {
                return false;
            }

            v = (String)valueIterator.next();
        } while(!filter.pattern.matcher(v).matches());

        return true;
    }

    @Deprecated
    public static class KeyValueFilter {
        protected ZaltarenSearchManager.KeyValueFilter.FilterBy filterBy;
        protected Pattern pattern;

        public KeyValueFilter(ZaltarenSearchManager.KeyValueFilter.FilterBy key, String regexp) throws PatternSyntaxException {
            this.filterBy = key;
            // The expression is compiled once here, so a bad expression fails at construction with
            // PatternSyntaxException.
            this.pattern = Pattern.compile(regexp);
        }

        @Deprecated
        public static enum FilterBy {
            BOTH,
            KEY,
            VALUE
        }
    }

    @Deprecated
    public static enum FilterMode {
        OR,
        AND
    }
}
