/*
 * Fixes the log file at construction and appends to it on every start call; start is synchronized,
 * so two sessions recording on the same store do not interleave their lines.
 */
package es.zaltaren.sdk.internal.logs.store;

import android.content.Context;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.utils.helpers.FileUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Date;

/**
 * Appends one line per positioning session (session timestamp, building, model id, model date) to
 * logs/sessions.log in the SDK data folder.
 */
public final class DefaultLogStore implements LogStore {

    private final File file;

    public DefaultLogStore(Context context) {
        this.file = new File(FileUtils.getDataDir(context, "logs"), "sessions.log");
    }

    @Override
    public synchronized void start(LocationRequest request, long sessionTimestamp, String modelId, Date modelDate) {
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(sessionTimestamp + "," + request.getBuildingIdentifier() + "," + modelId + ","
                    + (modelDate == null ? 0L : modelDate.getTime()) + "\n");
        } catch (IOException ignored) {
            // A session that cannot be recorded does not stop positioning.
        }
    }
}
