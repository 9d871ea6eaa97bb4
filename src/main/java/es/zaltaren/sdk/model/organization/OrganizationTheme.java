package es.zaltaren.sdk.model.organization;

import es.zaltaren.sdk.model.URL;

/**
 * Theme of the {@link es.zaltaren.sdk.model.cartography.Building} organization: name, uuid, colors and logo.
 */
public class OrganizationTheme {

    private final URL logo;
    private final String organizationName;
    private final String organizationUuid;
    private final ThemeColors themeColors;

    /**
     * No argument is checked, so any of the four may be null, and the getters then return null.
     */
    public OrganizationTheme(String organizationName, String organizationUuid, ThemeColors themeColors, URL logo) {
        this.organizationName = organizationName;
        this.organizationUuid = organizationUuid;
        this.themeColors = themeColors;
        this.logo = logo;
    }

    /**
     * Retrieves the logo of the {@link es.zaltaren.sdk.model.cartography.Building} organization.
     *
     * @return the organization's logo
     */
    public URL getLogo() {
        return logo;
    }

    /**
     * Retrieves the name of the {@link es.zaltaren.sdk.model.cartography.Building} organization.
     *
     * @return the name of the building organization.
     */
    public String getOrganizationName() {
        return organizationName;
    }

    /**
     * Retrieves the uuid of the {@link es.zaltaren.sdk.model.cartography.Building} organization.
     *
     * @return the uuid of the building organization.
     */
    public String getOrganizationUuid() {
        return organizationUuid;
    }

    /**
     * Retrieves the theme colors of the {@link es.zaltaren.sdk.model.cartography.Building} organization.
     *
     * @return the theme colors of the building organization.
     */
    public ThemeColors getThemeColors() {
        return themeColors;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OrganizationTheme that = (OrganizationTheme) o;

        // Null fields are handled on both sides, so two themes that both lack a name, uuid, colors
        // or logo still compare equal.
        if (organizationName != null ? !organizationName.equals(that.organizationName) : that.organizationName != null)
            return false;
        if (organizationUuid != null ? !organizationUuid.equals(that.organizationUuid) : that.organizationUuid != null)
            return false;
        if (themeColors != null ? !themeColors.equals(that.themeColors) : that.themeColors != null)
            return false;
        // Logo equality depends on the URL type's own equals; if that compares by identity, two
        // themes with the same logo address will differ.
        return logo != null ? logo.equals(that.logo) : that.logo == null;

    }

    @Override
    public int hashCode() {
        // The same four fields as equals feed the hash, so equal themes always hash alike; a null
        // field contributes 0.
        int result = organizationName != null ? organizationName.hashCode() : 0;
        result = 31 * result + (organizationUuid != null ? organizationUuid.hashCode() : 0);
        result = 31 * result + (themeColors != null ? themeColors.hashCode() : 0);
        result = 31 * result + (logo != null ? logo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Uses ThemeColors.toString for the colors and prints null fields as the text null.
        return "OrganizationTheme{" +
                "organizationName='" + organizationName + '\'' +
                ", organizationUuid='" + organizationUuid + '\'' +
                ", themeColors=" + themeColors +
                ", logo=" + logo +
                '}';
    }
}
