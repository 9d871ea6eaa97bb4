/*
 * Ties a DirectionsModifier to a route step index. Instances are created only through the nested
 * Builder, which starts from a modifier built by an empty DirectionsModifier.Builder and step
 * index 0, and the result exposes both values through getters.
 */
package es.zaltaren.sdk.model.directions;

import es.zaltaren.sdk.directions.DirectionsModifier;

@SuppressWarnings("unused")
public class Restriction {

    private DirectionsModifier modifier;
    private int routeStepIndex;

    private Restriction(Builder builder) {
        modifier = builder.modifier;
        routeStepIndex = builder.routeStepIndex;
    }

    public DirectionsModifier getModifier() {
        return modifier;
    }

    public int getRouteStepIndex() {
        return routeStepIndex;
    }

    @Override
    public String toString() {
        return "Restriction{" +
                "routeStepIndex=" + routeStepIndex +
                ", modifier=" + modifier +
                '}';
    }

    public static class Builder {

        /**
         * Each Builder creates its own default modifier, so restrictions built without calling
         * modifier() do not share one instance.
         */
        private DirectionsModifier modifier = new DirectionsModifier.Builder().build();
        private int routeStepIndex = 0;

        public Builder() {
        }

        public Restriction build() {
            return new Restriction(this);
        }

        public Builder modifier(DirectionsModifier modifier) {
            this.modifier = modifier;
            return this;
        }

        public Builder routeStepIndex(int routeStepIndex) {
            this.routeStepIndex = routeStepIndex;
            return this;
        }
    }
}
