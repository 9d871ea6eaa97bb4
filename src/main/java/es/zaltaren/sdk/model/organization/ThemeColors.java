/*
 * Holds seven color strings for a theme, each set once in the constructor and read back through
 * its own getter. The equals and hashCode methods both use all seven fields, treating null as a
 * value of its own, so instances work as keys in hash-based collections. Nothing checks the format
 * of a color string.
 */
package es.zaltaren.sdk.model.organization;

public class ThemeColors {

    private final String primary;
    private final String secondary;
    private final String success;
    private final String warning;
    private final String danger;
    private final String info;
    private final String defaultColor;

    /**
     * All seven parameters are Strings, so swapping two arguments still compiles and silently
     * assigns the wrong colors. Values are stored exactly as passed, nulls included.
     */
    public ThemeColors(String primary, String secondary, String success, String warning, String danger, String info, String defaultColor) {
        this.primary = primary;
        this.secondary = secondary;
        this.success = success;
        this.warning = warning;
        this.danger = danger;
        this.info = info;
        this.defaultColor = defaultColor;
    }

    /**
     * Two instances are equal only when every one of the seven fields matches, with null matching
     * null in the same slot. Because getClass is compared, a subclass instance never equals a
     * plain ThemeColors.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ThemeColors colors = (ThemeColors) o;

        if (primary != null ? !primary.equals(colors.primary) : colors.primary != null)
            return false;
        if (secondary != null ? !secondary.equals(colors.secondary) : colors.secondary != null)
            return false;
        if (success != null ? !success.equals(colors.success) : colors.success != null)
            return false;
        if (warning != null ? !warning.equals(colors.warning) : colors.warning != null)
            return false;
        if (danger != null ? !danger.equals(colors.danger) : colors.danger != null)
            return false;
        if (info != null ? !info.equals(colors.info) : colors.info != null)
            return false;
        return defaultColor != null ? defaultColor.equals(colors.defaultColor) : colors.defaultColor == null;

    }

    public String getDanger() {
        return danger;
    }

    /**
     * Returns the defaultColor field.
     */
    public String getDefault() {
        return defaultColor;
    }

    public String getInfo() {
        return info;
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }

    public String getSuccess() {
        return success;
    }

    public String getWarning() {
        return warning;
    }

    /**
     * Folds the same seven fields in the same order as equals, with a null field adding 0, so
     * equal objects give equal hashes. For example, all-null colors give 0.
     */
    @Override
    public int hashCode() {
        int result = primary != null ? primary.hashCode() : 0;
        result = 31 * result + (secondary != null ? secondary.hashCode() : 0);
        result = 31 * result + (success != null ? success.hashCode() : 0);
        result = 31 * result + (warning != null ? warning.hashCode() : 0);
        result = 31 * result + (danger != null ? danger.hashCode() : 0);
        result = 31 * result + (info != null ? info.hashCode() : 0);
        result = 31 * result + (defaultColor != null ? defaultColor.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The label is "Colors" and the default entry is printed as "default_", so anything
        // reading this text must use those labels.
        return "Colors{" +
                "primary='" + primary + '\'' +
                ", secondary='" + secondary + '\'' +
                ", success='" + success + '\'' +
                ", warning='" + warning + '\'' +
                ", danger='" + danger + '\'' +
                ", info='" + info + '\'' +
                ", default_='" + defaultColor + '\'' +
                '}';
    }
}
