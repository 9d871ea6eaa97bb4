/*
 * PositioningEngineStandIn: a STAND-IN for the SDK maker's positioning engine, used by the tests
 * and the example. It is NOT that engine. The real one comes in two forms that cannot be had here:
 *  - the in-phone engine, the native library "server" behind
 *    es.zaltaren.sdk.v1.provider.inphone.NativeCore (load / sendProtobufMessage / stop, answering
 *    through NativeCore.receiveProtobufPose(byte[]));
 *  - the cloud engine, a UDP server at the building's "server_url" (CloudUdpServer / UdpResponseReceiver).
 * Both doors lead to one small engine (class Engine) that answers each INIT and SET
 * Messages.ZaltarenMessage it is sent with a Responses.Response POSITIONING computed only from that
 * message and from the building model the SDK downloaded:
 *  - the model is the calibration-model folder the SDK unzipped (or the zip itself, for the UDP
 *    door): its file "access_points.csv" lists one access point a line, "bssid,floor,x,y"
 *    (e.g. "aa:bb:cc:00:00:01,3,10.0,20.0"; floor is the numeric floor id, x/y cartesian metres);
 *  - INIT: the pose (x, y, yaw), floor and radius of the message;
 *  - SET with a Wi-Fi scan: the position and floor of the strongest access point of the scan that
 *    the model lists; radius 1 m + 0.5 m per dB below -30 dBm; converged when closer than 5 m;
 *  - SET without a scan: the last position again; OUTOFBUILDING when no position is known (no
 *    scanned access point is in the model). The response timestamp is the message timestamp.
 * Doors:
 *  - NativeCoreShadow: a Robolectric shadow of NativeCore, registered with
 *    @Config(shadows = PositioningEngineStandIn.NativeCoreShadow.class). Registering it makes
 *    Robolectric instrument NativeCore: System.loadLibrary("server") becomes a no-op there and the
 *    `native` methods run the @Implementation methods below.
 *  - UdpServer: a UDP server on 127.0.0.1 (free port); give the SDK url() as the building's
 *    server_url (CloudUdpServer reads host and port from it with java.net.URL).
 */
package es.zaltaren.sdk.stubs;

import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.proto.Messages2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;

public final class PositioningEngineStandIn {

    public static final String AP_FILE = "access_points.csv";

    private PositioningEngineStandIn() {
    }

    /** The engine both doors share; one instance per session. */
    public static final class Engine {
        /** mac (48-bit, as the SDK encodes a BSSID) -> {floor, x, y} */
        private final Map<Long, float[]> accessPoints = new HashMap<>();
        private float[] last; // {floor, x, y, yaw, radius}

        /** Reads the access-point list from a model folder (searched recursively) or model zip. */
        public synchronized void loadModel(File model) throws IOException {
            accessPoints.clear();
            last = null;
            if (model.isDirectory()) {
                File file = find(model);
                if (file != null) {
                    try (InputStream in = new FileInputStream(file)) {
                        readAccessPoints(in);
                    }
                }
            } else if (model.isFile()) {
                try (ZipInputStream zip = new ZipInputStream(new FileInputStream(model))) {
                    for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                        if (e.getName().endsWith(AP_FILE)) {
                            readAccessPoints(zip);
                        }
                    }
                }
            }
        }

        private static File find(File dir) {
            File[] files = dir.listFiles();
            if (files == null) return null;
            for (File f : files) {
                if (f.isFile() && f.getName().equals(AP_FILE)) return f;
            }
            for (File f : files) {
                File found = f.isDirectory() ? find(f) : null;
                if (found != null) return found;
            }
            return null;
        }

        private void readAccessPoints(InputStream in) throws IOException {
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (String line; (line = reader.readLine()) != null; ) {
                String[] p = line.trim().split(",");
                if (p.length < 4 || p[0].startsWith("#")) continue;
                long mac = Long.parseLong(p[0].replace(":", ""), 16);
                accessPoints.put(mac, new float[]{Float.parseFloat(p[1]), Float.parseFloat(p[2]), Float.parseFloat(p[3])});
            }
        }

        public synchronized int accessPointCount() {
            return accessPoints.size();
        }

        public synchronized void reset() {
            last = null;
        }

        /** The answer to one message, or null for messages that get none (CONFIG, PING, STATUS ...). */
        public synchronized Responses.Response answer(Messages.ZaltarenMessage message) {
            switch (message.getSubmessageCase()) {
                case INIT:
                    Messages.InitPositioned init = message.getInit();
                    last = new float[]{init.getFloor(), init.getX(), init.getY(), 0f, init.getRadius()};
                    return positioning(message, false);
                case SET:
                    Messages.Set set = message.getSet();
                    if (set.hasWifi()) {
                        float[] best = null;
                        int bestRssi = Integer.MAX_VALUE;
                        for (Messages.RadioReading reading : set.getWifi().getReadingsList()) {
                            float[] ap = accessPoints.get(reading.getMac());
                            // The SDK sends |dBm|, so the strongest reading has the smallest value.
                            if (ap != null && reading.getRssi() < bestRssi) {
                                best = ap;
                                bestRssi = reading.getRssi();
                            }
                        }
                        if (best != null) {
                            float radius = 1f + Math.max(0, bestRssi - 30) * 0.5f;
                            last = new float[]{best[0], best[1], best[2], 0f, radius};
                        } else {
                            last = null;
                        }
                    }
                    if (last == null) {
                        return Responses.Response.newBuilder().setTimestamp(message.getTimestamp())
                                .setOutOfBuilding(Responses.OutOfBuilding.getDefaultInstance()).build();
                    }
                    return positioning(message, last[4] < 5f);
                default:
                    return null;
            }
        }

        private Responses.Response positioning(Messages.ZaltarenMessage message, boolean converged) {
            return Responses.Response.newBuilder()
                    .setTimestamp(message.getTimestamp())
                    .setPositioning(Responses.Positioning.newBuilder()
                            .setPose(Messages2.Orientation.newBuilder().setX(last[1]).setY(last[2]).setZ(last[3]))
                            .setLevel((int) last[0])
                            .setRadius(last[4])
                            .setConverged(converged))
                    .build();
        }
    }

    /** Native door: shadow of the package-private NativeCore. */
    @Implements(className = "es.zaltaren.sdk.v1.provider.inphone.NativeCore", isInAndroidSdk = false)
    public static class NativeCoreShadow {
        @RealObject
        private Object realCore;
        private final Engine engine = new Engine();

        @Implementation
        protected static void __staticInitializer__() {
            // The real static block only loads the native library.
        }

        @Implementation
        protected void load(String modelPath, String[] floorsPath) {
            try {
                engine.loadModel(new File(modelPath));
            } catch (IOException | RuntimeException e) {
                ReflectionHelpers.callInstanceMethod(realCore, "onError",
                        ReflectionHelpers.ClassParameter.from(String.class, String.valueOf(e.getMessage())));
            }
        }

        @Implementation
        protected void sendProtobufMessage(byte[] data) {
            Responses.Response response;
            try {
                response = engine.answer(Messages.ZaltarenMessage.parseFrom(data));
            } catch (IOException e) {
                return;
            }
            if (response != null) {
                ReflectionHelpers.callInstanceMethod(realCore, "receiveProtobufPose",
                        ReflectionHelpers.ClassParameter.from(byte[].class, response.toByteArray()));
            }
        }

        @Implementation
        protected void stop() {
            engine.reset();
        }
    }

    /** Cloud door: answers each datagram holding a ZaltarenMessage to its sender. */
    public static final class UdpServer implements AutoCloseable {
        private final Engine engine = new Engine();
        private final File model;
        private final DatagramSocket socket;
        private final Thread thread;

        /**
         * @param model the model folder or zip the engine reads its access points from (read now
         *              if it exists, else on {@link #reload()})
         */
        public UdpServer(File model) throws IOException {
            this.model = model;
            engine.loadModel(model);
            socket = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
            thread = new Thread(this::serve, "positioning-udp-stand-in");
            thread.setDaemon(true);
            thread.start();
        }

        /** The building's server_url for this server. */
        public String url() {
            return "http://127.0.0.1:" + socket.getLocalPort();
        }

        /** Reads the model again (e.g. once the zip has been written). */
        public void reload() throws IOException {
            engine.loadModel(model);
        }

        private void serve() {
            byte[] buffer = new byte[64 * 1024];
            while (!socket.isClosed()) {
                try {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    byte[] data = new byte[packet.getLength()];
                    System.arraycopy(packet.getData(), packet.getOffset(), data, 0, data.length);
                    Responses.Response response = engine.answer(Messages.ZaltarenMessage.parseFrom(data));
                    if (response != null) {
                        byte[] out = response.toByteArray();
                        socket.send(new DatagramPacket(out, out.length, packet.getSocketAddress()));
                    }
                } catch (IOException | RuntimeException e) {
                    // A closed socket ends the loop; an unreadable datagram is dropped.
                }
            }
        }

        @Override
        public void close() {
            socket.close();
        }
    }
}
