/*
 * Records the session's protobuf traffic into two append-only files, a data file that opens with a
 * header and takes incoming messages, and a location file that takes responses, each message
 * written length-delimited. start opens the files and schedules a repeating task on the Android
 * handler that rotates to a new numbered pair and triggers pending uploads; stop cancels it,
 * closes the streams and archives the last pair. Finished pairs are zipped into the pending
 * directory and their originals deleted. Changes to files and sequence happen under the instance
 * lock.
 */
package es.zaltaren.sdk.internal.logs;

import android.content.Context;
import android.os.Handler;

import com.google.protobuf.MessageLite;

import es.zaltaren.sdk.location.LocationRequest;
import es.zaltaren.sdk.location.internal.utils.LocationRequestMapper;
import es.zaltaren.sdk.utils.helpers.DeviceUtils;
import es.zaltaren.sdk.utils.helpers.ZipUtils;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.provider.common.MessageSink;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes measurement logs to files in the local storage
 */
public class ProtoLogWriter extends LogManager implements MessageSink {

    private static final String logTag = ProtoLogWriter.class.getSimpleName();

    private final Context context;
    private final Handler handler;
    private final long deviceId;
    /**
     * True between start and stop; writeMessage and closeFiles do nothing while it is false.
     */
    private boolean active;
    private long sessionId;
    private String sessionName;
    private Date buildTimestamp;
    /**
     * Numbers each file pair; start resets it to 1 and rotate raises it by one.
     */
    private int sequence;
    private String prefix;
    private LocationRequest locationRequest;
    private File logDir;
    private File pendingDir;
    private DataOutputStream locationOutlet;
    private FileOutputStream dataOutlet;
    private File locationFile;
    private File dataFile;

    // 15 minutes
    private int updateInterval = 900000;
    /**
     * Rotates, requests uploads and then reposts itself, so it runs every updateInterval
     * milliseconds until stop removes it.
     */
    private Runnable periodicTask =
            new Runnable() {
                @Override
                public void run() {
                    rotate();
                    LogManager.uploadPending(context);
                    handler.postDelayed(periodicTask, updateInterval);
                }
            };

    ProtoLogWriter(Context context, String prefix, File pendingDir, File logDir) {
        this.context = context;
        this.prefix = prefix;
        this.deviceId = DeviceUtils.getDeviceId(context);
        this.pendingDir = pendingDir;
        this.logDir = logDir;
        this.handler = new Handler();
    }

    @Override
    protected final String buildFileName(int sequence) {
        Date now = new Date();
        SimpleDateFormat sourceDateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.ENGLISH);
        String dateString = sourceDateFormat.format(now);
        return String.format(
                Locale.ENGLISH,
                "_%s_%s_%s_%s_%05d",
                deviceId,
                sessionId,
                dateString,
                prefix,
                sequence);
    }

    @Override
    protected final void openFiles() {
        // Both names share a base, with the suffixes .proto.sim and _loc.proto.sim that start
        // strips when pairing leftover files.
        String dataFileName = buildFileName(sequence) + ".proto.sim";
        String locationFileName = buildFileName(sequence) + "_loc.proto.sim";
        Integer iteration = this.sequence;
        try {
            dataFile = new File(this.logDir, dataFileName);
            locationFile = new File(this.logDir, locationFileName);
            // Opened in append mode; if opening fails the exception is printed and writeMessage
            // skips a null outlet.
            dataOutlet = new FileOutputStream(dataFile, true);
            locationOutlet = new DataOutputStream(new FileOutputStream(locationFile, true));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The header describing the request and session goes only into the data file.
        MessageLite header =
                LocationRequestMapper.buildLocationMessage(
                        context, locationRequest, sessionId, sessionName, buildTimestamp);
        writeMessage(header, dataOutlet);
    }

    @Override
    protected final void writeMessage(MessageLite message, OutputStream outlet) {
        // Messages of these two types are rebuilt with their hashCode as the identifier, and the
        // rebuilt copy is what gets written.
        if (message instanceof Messages.ZaltarenMessage) {
            Messages.ZaltarenMessage zaltarenMessage = (Messages.ZaltarenMessage) message;
            long identifier = message.hashCode();
            message = zaltarenMessage.toBuilder().setIdentifier(identifier).build();
        }
        if (message instanceof Responses.Response) {
            Responses.Response response = (Responses.Response) message;
            long identifier = message.hashCode();
            message = response.toBuilder().setIdentifier(identifier).build();
        }

        if (!active || outlet == null) {
            return;
        }
        try {
            // writeDelimitedTo prefixes each message with its varint length so a reader can split
            // the stream; write errors are dropped.
            message.writeDelimitedTo(outlet);
        } catch (IOException ignored) {
        }
    }

    @Override
    public final synchronized void start(
            LocationRequest locationRequest, long sessionId, String sessionName,
            Date buildTimestamp) {
        this.locationRequest = locationRequest;
        // Battery saver uses that mode's own interval; every other mode uses 15 minutes.
        if (locationRequest.getRealtimeUpdateInterval()
                == LocationRequest.RealtimeUpdateInterval.BATTERY_SAVER) {
            this.updateInterval = LocationRequest.RealtimeUpdateInterval.BATTERY_SAVER.getInterval();
        } else {
            this.updateInterval = 900000;
        }
        this.sessionId = sessionId;
        this.sessionName = sessionName;
        this.buildTimestamp = buildTimestamp;

        sequence = 1;

        // Exactly two files in the log directory are taken as a pair left by an earlier session
        // and zipped only if their names match once both suffixes are removed; stripping both
        // suffixes from both names lets the match work whichever file is listed first.
        File[] dirContents = logDir.listFiles();
        if (dirContents.length == 2) {
            File dataFile = dirContents[0];
            File locFile = dirContents[1];

            String dataFileName =
                    dataFile.getName().replace("_loc.proto.sim", "").replace(".proto.sim", "");
            String locFileName =
                    locFile.getName().replace("_loc.proto.sim", "").replace(".proto.sim", "");
            if (dataFileName.equals(locFileName)) {
                zipFiles(new File[]{dataFile, locFile}, dataFileName);
            }
        }

        uploadPending(context);

        // active must be set before openFiles, because writeMessage ignores the header while it is
        // false.
        active = true;
        openFiles();
        handler.postDelayed(periodicTask, updateInterval);
    }

    @Override
    public final synchronized void onMessage(Messages.ZaltarenMessage zaltarenMessage) {
        Long timestamp = zaltarenMessage.getTimestamp();
        zaltarenMessage.getSubmessageCase();
        String messageVersion = zaltarenMessage.toString().replace("\n", " ").replaceAll("\\s+", " ");
        writeMessage(zaltarenMessage, dataOutlet);
    }

    @Override
    public final synchronized void onResponse(Responses.Response response) {
        Responses.Response.ResponseSubmessageCase responseSubmessageCase = response
                .getResponseSubmessageCase();
        Long timestamp = response.getTimestamp();
        writeMessage(response, locationOutlet);
    }

    @Override
    protected final void zipFiles(File[] selected, String baseName) {
        // Sources are deleted only after ZipUtils succeeds; on an IOException both stay in the log
        // directory.
        File target = new File(pendingDir, baseName + ".zip");
        for (File file : selected) {
        }
        try {
            ZipUtils.zipFiles(selected, target);
            for (File file : selected) {
                file.delete();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final synchronized void stop() {
        if (!active) {
            return;
        }

        // closeFiles returns early once active is false, so the streams are closed before the flag
        // is cleared.
        handler.removeCallbacks(periodicTask);
        closeFiles();

        // The zip name comes from a fresh buildFileName call, so its time part is the time of
        // stopping.
        zipFiles(new File[]{dataFile, locationFile}, buildFileName(sequence));
        active = false;
        uploadPending(context);
    }

    @Override
    protected synchronized final void closeFiles() {
        if (!active) {
            return;
        }
        try {
            // Either stream is null when its file could not be opened.
            if (dataOutlet != null) {
                dataOutlet.close();
            }
            if (locationOutlet != null) {
                locationOutlet.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void rotate() {
        synchronized (this) {
            // The old sequence and files are kept so the finished pair can be archived after the
            // new pair is open.
            int lastSequence = sequence;
            File lastFile = dataFile;
            File lastLocFile = locationFile;
            synchronized (this) {
                sequence++;
                closeFiles();
                this.openFiles();
            }
            zipFiles(new File[]{lastFile, lastLocFile}, buildFileName(lastSequence));
        }
    }
}
