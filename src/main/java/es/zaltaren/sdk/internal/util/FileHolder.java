/*
 * Holds one File reference in a final public field.
 */
package es.zaltaren.sdk.internal.util;

import java.io.File;

public final class FileHolder {
    public final File file;

    public FileHolder(File file) {
        this.file = file;
    }
}
