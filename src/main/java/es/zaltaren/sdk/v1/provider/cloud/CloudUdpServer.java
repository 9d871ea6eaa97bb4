/*
 * Runs a background loop that builds config, location and status messages, batches them and sends
 * each batch as UDP datagrams to the positioning address. A separate UdpResponseReceiver thread
 * shares the same socket to read replies. start2 creates the socket and loop thread; it must run
 * before the loop needs motionMode and the socket. stop sends a disconnect and then closes the
 * socket, in that order, on AsyncTask's serial executor. Each sent message, stamped as CLOUD, is
 * also passed to messageSink. Replies go to the same sink.
 */
package es.zaltaren.sdk.v1.provider.cloud;

import android.os.AsyncTask;

import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.location.internal.telemetry.encoder.ZaltarenMessageBuilder;
import es.zaltaren.sdk.model.location.Location;
import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.proto.Messages2;
import es.zaltaren.sdk.v1.provider.common.MessageSink;
import es.zaltaren.sdk.v1.provider.common.ServerBase;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public abstract class CloudUdpServer extends ServerBase implements Runnable {
    private static final String TAG = CloudUdpServer.class.getSimpleName();
    private final UdpResponseReceiver receiver;
    /**
     * Guarded by this object's lock in enqueue and flush; start2 and stop clear it as well.
     */
    private List<Messages.ZaltarenMessage> pendingMessages = new ArrayList<>();
    /**
     * Set by pause and cleared by start2; the loop and CloudProvider read it to choose between a
     * ping and a full status message.
     */
    boolean paused;
    private String host;
    private int port;
    private DatagramSocket socket;
    private int batchSize;
    private int messageCount;

    public CloudUdpServer(final LocationMeta locationMeta, final ZaltarenMessageBuilder messageBuilder, final MessageSink sink) {
        super(locationMeta, messageBuilder, sink);
        String address = SdkContainer
            .getOptions()
            .getPositioningAddress();
        // The fallback applies only when the configured address is the empty string, not when it
        // is merely unparseable.
        if (address.isEmpty()
            && locationMeta != null
            && locationMeta.secondaryUrl != null) {
            address = locationMeta.secondaryUrl.asStringURL();
        }
        try {
            final URL location = new URL(address);
            host = location.getHost();
            // URL.getPort() returns -1 when the address names no port, so the address must state
            // its port explicitly.
            if(location.getPort() <= 0){
                throw new MalformedURLException("The port must be positive");
            }
            port = location.getPort();
        } catch (MalformedURLException ignore) {}

        // Replies are delivered to the same sink that flush reports outgoing messages to.
        receiver = new UdpResponseReceiver(messageSink);
        SdkContainer.getBroadcastHolder();
    }

    abstract Messages.ZaltarenMessage createLocationMessage();

    abstract Messages.ZaltarenMessage createStatusMessage();

    /**
     * CONFIG messages are queued but do not count toward the batch. With batchSize 3, a queue of
     * config, location, status and status flushes on the third counted message and sends all four.
     * When batchSize is 0, the count is always at least 0, so every enqueue flushes at once.
     */
    private synchronized void enqueue(final Messages.ZaltarenMessage zaltarenMessage) {
        pendingMessages.add(zaltarenMessage);
        if (zaltarenMessage.getSubmessageCase() != Messages.ZaltarenMessage.SubmessageCase.CONFIG) {
            messageCount++;
        }
        if (messageCount >= batchSize) {
            flush();
            messageCount = 0;
            pendingMessages.clear();
        }
    }

    @Override
    public void run() {
        // receiver.running becomes true only inside the receiver's own run. A restart therefore
        // starts a new receiver thread only once the previous one has ended.
        if (!receiver.running) {
            new Thread(receiver).start();
        }
        int consecutiveCount = 0;
        while (running) {
            final long beginLoopTimestamp = System.currentTimeMillis();
            if (active) {
                // Config is sent on the first active iteration and then every fifth: counts 0, 5,
                // 10 and so on. It is skipped while paused.
                if (consecutiveCount % 5 == 0 || consecutiveCount == 0) {
                    if(!paused)  enqueue(createConfigMessage());

                }
                // A new location enqueues a location message, or nothing if lastLocation is
                // already null. Without one, a status message is queued instead. Each active
                // iteration therefore adds at most one counted message besides config.
                if (hasNewLocation) {

                    final Location current = lastLocation;
                    hasNewLocation = false;
                    if (lastLocation != null) {
                        enqueue(createLocationMessage());
                        lastLocation = null;
                    }
                } else {
                    enqueue(createStatusMessage());

                }

                consecutiveCount++;
            }
            // Paces each iteration to intervalMs, whether or not the server is active.
            throttle(beginLoopTimestamp);
        }
    }

    /**
     * Returns the CLOUD-stamped copy, so sinks that filter on provider, such as
     * ConnectionStatusTracker, recognise it. The host is resolved on every send. Send failures are
     * swallowed, so a lost datagram shows up only as a missing reply.
     */
    private synchronized Messages.ZaltarenMessage sendMessage(final Messages.ZaltarenMessage message) {
        final Messages.ZaltarenMessage msg = message.toBuilder()
            .setProvider(Messages2.ProcessingMode.CLOUD)
            .build();
        Long.valueOf(msg.getTimestamp());
        msg.getSubmessageCase().name();

        final byte[] data = msg.toByteArray();
        try {
            final DatagramPacket packet = new DatagramPacket(data, data.length, InetAddress.getByName(host), port);
            socket.send(packet);
        } catch (final IOException e) {
            e.getMessage();
        }
        return msg;
    }

    private synchronized void sendDisconnect() {
        // AsyncTask.execute uses the serial executor. This keeps the send off the calling thread
        // and orders it before the socket close queued in stop.
        AsyncTask.execute(new Runnable() {
            @Override
            public final synchronized void run() {
                sendMessage(locationProvider
                    .newBaseBuilder()
                    .setDisconnect(Messages.Disconnect.newBuilder())
                    .build());
            }
        });
    }

    /**
     * Runs under the lock held by enqueue. Messages reach the sink in queue order, each right
     * after its own send.
     */
    private synchronized void flush() {
        Integer.valueOf(pendingMessages.size());
        for (Messages.ZaltarenMessage message : pendingMessages) {
            final Messages.ZaltarenMessage msg = sendMessage(message);
            messageSink.onMessage(msg);
        }
    }

    @Override
    public final ServerDescriptor getDescriptor() {
        return ServerDescriptor.CLOUD;
    }

    @Override
    public final void start2(final int intervalInMiliseconds) {
        super.start2(intervalInMiliseconds);
        pendingMessages.clear();
        // intervalMs is 1000 unless changed, so start2(3000) gives batches of 3. Any interval
        // under 1000 gives 0, which makes every message flush immediately.
        batchSize = Math.round(intervalInMiliseconds) / intervalMs;
        paused = false;
        // A second start2 while running keeps the existing socket and loop thread; it only resets
        // the batch, unpauses and reactivates.
        if (!running) {
            try {
                this.socket = new DatagramSocket();
                receiver.socket = this.socket;
                this.socket.setReuseAddress(true);
                // A timeout of 0 makes the receiver's receive block indefinitely, until a datagram
                // arrives or the socket is closed.
                this.socket.setSoTimeout(0);
            } catch (SocketException ignored) {
            }
            // Must be set before the loop thread checks it
            running = true;
            new Thread(this).start();
        }
        active = true;
    }

    @Override
    public final void pause() {

        paused = true;
    }

    @Override
    public synchronized void stop() {
        // Unflushed messages are dropped, not sent.
        pendingMessages.clear();
        if (isRunning()) {
            sendDisconnect();
        }
        // The receiver loop also ends when the socket close makes its blocked receive throw.
        receiver.running = false;
        // Closed on the same serial executor, so any queued disconnect is sent first.
        final DatagramSocket closing = socket;
        if (closing != null) {
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    closing.close();
                }
            });
        }
        super.stop();
    }
}
