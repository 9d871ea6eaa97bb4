/*
 * Writes debug records as length-delimited protobuf messages into one file per logEvent call, kept
 * in the app data directory "debug_indoor_outdoor". logEvent must come first: it stores the auth
 * token, opens the file in append mode, creates the DebugSessionInfo that stamps every record, and
 * writes a metadata record. logMessage appends log records stamped by that session and drops
 * messages until a session exists. flush closes the stream, zips the file, deletes the original,
 * then uploads every zip in the directory with the stored token.
 */
package es.zaltaren.sdk.location.internal.debug;

import android.os.Build;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.utils.Handler;
import es.zaltaren.sdk.utils.helpers.FileUtils;
import es.zaltaren.sdk.utils.helpers.ZipUtils;
import es.zaltaren.sdk.v1.messages.DebugIndoorOutdoorOuterClass;
import es.zaltaren.sdk.v1.proto.Messages2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Logs messages in a delimited protobuf file.
 */
class DebugIndoorOutdoorLogger implements LogSink {

    private static final String TAG = DebugIndoorOutdoorLogger.class.getSimpleName();
    private FileOutputStream outputStream;
    private File logFile;
    /**
     * Replaced on each logEvent; logMessage reads it and returns early while it is still null.
     */
    private DebugSessionInfo currentSession;
    private final File logDir;
    /**
     * Kept from the latest logEvent and sent with every upload that flush starts.
     */
    private String authToken;

    public DebugIndoorOutdoorLogger() {
        // The same directory name is reused as the external destination when an uploaded zip is
        // copied out.
        logDir = FileUtils.getDataDir(SdkContainer.getAppContext(), "debug_indoor_outdoor");
    }

    /**
     * writeDelimitedTo puts each message's varint length before it, so the records can be read
     * back one by one with parseDelimitedFrom; write errors are dropped so logging never throws to
     * the caller.
     */
    private void writeOutdoor(DebugIndoorOutdoorOuterClass.DebugIndoorOutdoor outdoor) {
        try {
            outdoor.writeDelimitedTo(outputStream);
        } catch (IOException ignored) {
        }
    }

    /**
     * Zips that are still in the directory, such as those whose upload failed, are listed again
     * and retried on the next flush.
     */
    private List<File> listZipFiles() {
        File[] files = logDir.listFiles();
        List<File> result = new ArrayList<>();
        for (File file : files) {
            if (file.isFile() && file.getName().endsWith(".zip")) {
                result.add(file);
            }
        }
        return result;
    }

    @Override
    public final synchronized void flush() {
        // Nothing to flush until logEvent has opened a file, nor again once it was flushed.
        if (outputStream == null || logFile == null) {
            return;
        }

        try {
            outputStream.close();
        } catch (IOException ignored) { }

        try {
            // The archive name is the full log name plus ".zip", e.g.
            // "<deviceID>_<sessionTimestamp>_<yyyyMMdd-HHmmss>.debug.outdoor.zip".
            File zip = new File(logDir, logFile.getName() + ".zip");
            ZipUtils.zipFiles(new File[] { logFile }, zip);
            logFile.delete();
            // Clearing logFile makes later flush calls return early until logEvent opens a new
            // file.
            logFile = null;

            // Upload every pending zip; uploaded files are copied to external storage
            List<File> list = listZipFiles();
            for (final File file : list) {
                // Uploads run asynchronously; each callback captures its own file, so results from
                // several uploads cannot be mixed up.
                SdkContainer.getApiClient().uploadDebugFile(authToken, file, new Handler<byte[]>() {

                    @Override
                    public void onSuccess(byte[] bytes) {
                        try {
                            // If copying the uploaded zip fails, the zip is deleted instead of
                            // being left for another upload.
                            FileUtils.copyToExternal(file, "debug_indoor_outdoor");
                        } catch (IOException e) {
                            e.printStackTrace();
                            file.delete();
                        }
                    }

                    @Override
                    public void onFailure(Error error) {
                    }
                });
            }
        } catch (IOException e) {
            // When zipping fails, logFile stays set and the closed file stays on disk, so a later
            // flush zips it again.
            e.printStackTrace();
        }
    }

    @Override
    public final void logEvent(final long sessionTimestamp, final String authToken) {
        this.authToken = authToken;
        Date now = new Date();
        // A fixed English locale keeps the digits in the file name the same whatever the device
        // locale is.
        String dateString = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH).format(now);
        // Device ID, session timestamp and wall-clock second give each call its own file name; two
        // calls within the same second reuse a name, and append mode then extends that file
        // instead of truncating it.
        logFile = new File(logDir, String.format("%s_%s_%s.debug.outdoor", ZaltarenSdk.getDeviceID(), sessionTimestamp, dateString));

        try {
            outputStream = new FileOutputStream(logFile, true);
        } catch (FileNotFoundException ignored) {

        }

        // Records written from here on carry this session's timestamp.
        currentSession = new DebugSessionInfo(sessionTimestamp);
        // The first record of each file is metadata: device model, app package name, Android
        // release and API level, plus a fixed app version string.
        writeOutdoor(currentSession.newOutdoorBuilder().setDeviceConsumer(Messages2.Metadata.newBuilder()
                .setDeviceId(currentSession.deviceModel)
                .setPlatform(SdkContainer.getAppContext().getPackageName())
                .setSdkVersion("Android " + Build.VERSION.RELEASE + " API " + Build.VERSION.SDK_INT)
                .setAppVersion("Android 2.63.1 (build 20201001_145414)")
        ).build());
    }

    @Override
    public final void logMessage(final String message) {
        // Reading the field once keeps the null check and the use on the same session even if
        // logEvent replaces it in between.
        DebugSessionInfo session = currentSession;
        if (session == null) {
            return;
        }
        writeOutdoor(
                session.newOutdoorBuilder()
                        .setLog(DebugIndoorOutdoorOuterClass.Log.newBuilder()
                                .setMessage(message)
                                .build())
                        .build());
    }

}
