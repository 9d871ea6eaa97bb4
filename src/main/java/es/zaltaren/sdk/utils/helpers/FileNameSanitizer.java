/*
 * Spaces become hyphens, then everything except ASCII letters, digits, '-' and '_' is removed: "My
 * File.txt" becomes "My-Filetxt".
 */
package es.zaltaren.sdk.utils.helpers;

public final class FileNameSanitizer {
    public static String sanitizeName(String str) {
        return str.replace(" ", "-").replaceAll("[^A-Za-z0-9-_]+", "");
    }
}
