/*
 * Holds the route modifiers sent with a directions request and answers whether any has a given
 * action or carries a legacy accessibility tag. The Builder keeps one prioritized and one avoided
 * modifier, each empty with action UNKNOWN by default, and build() appends them to the list in
 * that order.
 */
package es.zaltaren.sdk.directions;

import java.util.ArrayList;
import java.util.List;

public class DirectionsOptions {
    private List<DirectionsModifier> modifiers = new ArrayList<>();

    private DirectionsOptions(Builder builder) {
        this.modifiers = builder.modifiers;
    }

    /**
     * Matches each modifier's own action, not the builder slot that stored it; the default UNKNOWN
     * modifiers never match AVOID or PRIORITIZE.
     */
    public boolean contains(DirectionsModifier.Actions action) {
        for (DirectionsModifier m : modifiers) {
            if (m.getAction() == action) {
                return true;
            }
        }
        return false;
    }

    /**
     * Detects if 'tagsContainer' contains any element of the 'tagsContent' list passed as argument.
     */
    private static boolean containsAny(List<String> tagsContainer, List<String> tagsContent) {
        for (String tagContent : tagsContent) {
            if (tagsContainer.contains(tagContent)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return true if, locally, this request can be translated into a legacy accessible or not
     * accessible request.
     */
    public boolean containsLegacyOptions() {
        List<String> tagsContent = new ArrayList<>();
        tagsContent.add(DirectionsModifier.LEGACY_OPTIONS.ACCESSIBLE.getValue());
        tagsContent.add(DirectionsModifier.LEGACY_OPTIONS.NOT_ACCESSIBLE.getValue());
        // Tags count whatever the modifier's action: tags STAIRS and ZALTAREN_NOT_ACCESSIBLE give
        // true, STAIRS alone gives false.
        for (DirectionsModifier modifier : modifiers) {
            List<String> tagsContainer = modifier.getTagsString();
            if (containsAny(tagsContainer, tagsContent)) {
                return true;
            }
        }
        return false;
    }

    public List<DirectionsModifier> getModifiers() {
        return modifiers;
    }

    public static final class Builder {
        // Avoid and Prioritize modifiers, empty by default.
        private DirectionsModifier avoided = (new DirectionsModifier.Builder()).build();
        private DirectionsModifier prioritized = (new DirectionsModifier.Builder()).build();
        private List<DirectionsModifier> modifiers = new ArrayList<>();

        public Builder() {
        }

        /**
         * Index 0 holds the prioritized and index 1 the avoided modifier, the order
         * DirectionsRequest writes to and reads from a Parcel.
         */
        public final DirectionsOptions build() {
            modifiers.add(prioritized);
            modifiers.add(avoided);
            return new DirectionsOptions(this);
        }

        public final Builder avoidModifier(DirectionsModifier avoided) {
            this.avoided = avoided;
            return this;
        }

        public final Builder prioritizeModifier(DirectionsModifier prioritized) {
            this.prioritized = prioritized;
            return this;
        }
    }
}
