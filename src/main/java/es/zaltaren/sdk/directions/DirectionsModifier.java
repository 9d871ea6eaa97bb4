package es.zaltaren.sdk.directions;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents the elements or characteristics from the graph that the directions client might want
 * to prefer or not to use in the route.
 */
public class DirectionsModifier {
    private Actions action;
    private List<TagModifier> tags;

    private DirectionsModifier(Builder builder) {
        action = builder.action;
        // The builder's list is kept by reference, so later changes to it are seen by this
        // modifier.
        tags = builder.tags;
    }

    /**
     * @return preference for this list of tags. It can be Prioritize, Avoid or Unknown.
     */
    public Actions getAction() {
        return action;
    }

    /**
     * @return element or characteristics that this modifier refers to.
     * It can be of type ELEVATOR, STAIRS, SLOPE, SIMULATED_ELEVATOR, LOADING_ZONE or WINDOW.
     */
    public List<TagModifier> getTags() {
        return tags;
    }

    /**
     * @return a List of the string representations of the TagModifers getTags method.
     */
    public List<String> getTagsString() {
        List<String> tagsString = new ArrayList<>();
        // Throws if tags was set to null through the builder.
        for (TagModifier m : tags) {
            tagsString.add(m.getTag());
        }
        return tagsString;
    }

    @Override
    public String toString() {
        // Throws NullPointerException if action was set to null through the builder.
        return "DirectionsModifier{" +
                "action=" + action.label +
                ", tags=" + tags +
                '}';
    }

    public enum Actions {
        /**
         * Unknown action.
         */
        UNKNOWN("UNKNOWN"),
        /**
         * Prioritize the inclusion of a set of elements, choosing to go through them when available
         */
        PRIORITIZE("PRIORITIZE"),
        /**
         * Avoid the inclusion of a set of elements, avoid going through them whenever possible
         */
        AVOID("AVOID");

        /**
         * The label is what toString prints, and it matches the constant name.
         */
        String label;

        Actions(String label) {
            this.label = label;
        }
    }

    /**
     * Representation of the deprecated way to request accessible routes.
     */
    public enum LEGACY_OPTIONS {
        /**
         * Maps to ZALTAREN_ACCESSIBLE TagModifier predefined keyword.
         */
        ACCESSIBLE("ZALTAREN_ACCESSIBLE"),
        /**
         * Maps to ZALTAREN_NOT_ACCESSIBLE TagModifier predefined keyword.
         */
        NOT_ACCESSIBLE("ZALTAREN_NOT_ACCESSIBLE");

        private String value;

        LEGACY_OPTIONS(String value) {
            this.value = value;
        }

        public final String getValue() {
            return value;
        }
    }

    public final static class Builder {
        /**
         * Defaults to UNKNOWN, which DirectionsRequest.containsValidModifiers does not count as a
         * valid modifier.
         */
        private Actions action = Actions.UNKNOWN;
        private List<TagModifier> tags = new ArrayList<>();

        /* Empty constructor */
        public Builder() {
        }

        public final DirectionsModifier build() {
            return new DirectionsModifier(this);
        }

        public final Builder action(Actions action) {
            this.action = action;
            return this;
        }

        public final Builder tags(List<TagModifier> tags) {
            this.tags = tags;
            return this;
        }
    }
}
