/*
 * Extends the base building with an enabled flag and supplies a builder that produces it. Callers
 * chain the with-methods or the overridden base setters on a BuildingImplBuilder, set its public
 * enabled field directly, then call buildBuildingImpl or build. The private constructor hands the
 * builder to the Building constructor for the shared fields and copies enabled. Both setter
 * families only delegate to the parent builder, so they record the same values and differ only in
 * their declared return type.
 */
package es.zaltaren.sdk.model.cartography.a;

import es.zaltaren.sdk.model.Resource;
import es.zaltaren.sdk.model.URL;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.model.location.Angle;
import es.zaltaren.sdk.model.location.Coordinate;
import es.zaltaren.sdk.model.location.Dimensions;

import java.util.Date;
import java.util.Map;

/**
 * Building used in the public API.
 */
public final class BuildingImpl extends Building {

    /**
     * Defines if the building is enabled or not.
     */
    public boolean enabled;

    /**
     * Built from a fresh builder with no setter called, so enabled is false here.
     */
    public static BuildingImpl DEFAULT = new BuildingImplBuilder().buildBuildingImpl();

    /** Constructor with private access because it is built using {@link BuildingImplBuilder#build() }. */
    private BuildingImpl(BuildingImplBuilder builder) {
        // The base constructor reads the inherited fields from the builder. Enabled is a primitive
        // read once here, so changing the builder's field after building does not reach this
        // instance.
        super(builder);
        this.enabled = builder.enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     *  Building builder.
     */
    public static final class BuildingImplBuilder extends Building.Builder {

        /**
         * Defines if the base building is enabled or not.
         */
        public boolean enabled;

        /**
         * Each with-method calls the parent's setter through super, not the override below. It
         * returns this typed as BuildingImplBuilder, so the chain can end in buildBuildingImpl
         * without a cast.
         */
        public BuildingImplBuilder withName(String name) {
            super.name(name);

            return this;
        }

        public BuildingImplBuilder withAddress(String address) {
            super.address(address);

            return this;
        }

        public BuildingImplBuilder withCenter(Coordinate center) {
            super.center(center);

            return this;
        }

        public BuildingImplBuilder withRotation(Angle rotation) {
            super.rotation(rotation);

            return this;
        }

        public BuildingImplBuilder withDimensions(Dimensions dimensions) {
            super.dimensions(dimensions);

            return this;
        }

        public BuildingImplBuilder withPictureThumbUrl(URL pictureThumbUrl) {
            super.pictureThumbUrl(pictureThumbUrl);

            return this;
        }

        public BuildingImplBuilder withPictureUrl(URL pictureUrl) {
            super.pictureUrl(pictureUrl);

            return this;
        }

        public BuildingImplBuilder withInfoHtml(String infoHtml) {
            super.infoHtml(infoHtml);

            return this;
        }

        public BuildingImplBuilder withIdentifier(String identifier) {
            super.identifier(identifier);

            return this;
        }

        public BuildingImplBuilder withUserIdentifier(String userIdentifier) {
            super.userIdentifier(userIdentifier);

            return this;
        }

        public BuildingImplBuilder withUpdatedAt(Date updatedAt) {
            super.updatedAt(updatedAt);

            return this;
        }

        public BuildingImplBuilder withCreatedAt(Date createdAt) {
            super.createdAt(createdAt);

            return this;
        }

        public BuildingImplBuilder withCustomFields(Map<String, String> customFields) {
            super.customFields(customFields);

            return this;
        }

        /**
         * Returns the concrete type. No setter method covers enabled, so assign the public field
         * before this call; for example, b.enabled = true; b.buildBuildingImpl().isEnabled() gives
         * true.
         */
        public BuildingImpl buildBuildingImpl() {
            return new BuildingImpl(this);
        }

        /**
         * Satisfies the base builder contract by delegating, so code holding only a
         * Building.Builder still gets a BuildingImpl, typed as Building.
         */
        @Override
        public Building build() {
            return buildBuildingImpl();
        }

        /**
         * These overrides only delegate to the parent and return this. Because the declared return
         * type is Building.Builder, a chain through them must cast back to BuildingImplBuilder to
         * reach buildBuildingImpl or enabled.
         */
        @Override
        public Building.Builder address(String address) {
            super.address(address);

            return this;
        }

        @Override
        public Building.Builder center(Coordinate center) {
            super.center(center);

            return this;
        }

        @Override
        public Building.Builder createdAt(Date createdAt) {
            super.createdAt(createdAt);

            return this;
        }

        @Override
        public Building.Builder customFields(Map<String, String> customFields) {
            super.customFields(customFields);

            return this;
        }

        @Override
        public Building.Builder dimensions(Dimensions dimensions) {
            super.dimensions(dimensions);

            return this;
        }

        @Override
        public Building.Builder identifier(String identifier) {
            super.identifier(identifier);

            return this;
        }

        @Override
        public Building.Builder infoHtml(String infoHtml) {
            super.infoHtml(infoHtml);

            return this;
        }

        @Override
        public Building.Builder name(String name) {
            super.name(name);

            return this;
        }

        @Override
        public Building.Builder pictureThumbUrl(URL pictureThumbUrl) {
            super.pictureThumbUrl(pictureThumbUrl);

            return this;
        }

        @Override
        public Building.Builder pictureUrl(URL pictureUrl) {
            super.pictureUrl(pictureUrl);

            return this;
        }

        @Override
        public Building.Builder rotation(Angle rotation) {
            super.rotation(rotation);

            return this;
        }

        @Override
        public Building.Builder updatedAt(Date updatedAt) {
            super.updatedAt(updatedAt);

            return this;
        }

        @Override
        public Building.Builder userIdentifier(String userIdentifier) {
            super.userIdentifier(userIdentifier);

            return this;
        }
    }
}
