/*
 * Reads reply datagrams from the socket that CloudUdpServer sends on and parses each as a
 * Response. It sets the response's ping to the reception time minus the timestamp the response
 * carries, marks it as CLOUD and passes it to the sink. The loop runs until running is cleared or
 * the socket is closed. socket must be assigned before run starts.
 */
package es.zaltaren.sdk.v1.provider.cloud;

import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.proto.Messages2;
import es.zaltaren.sdk.v1.provider.common.MessageSink;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

class UdpResponseReceiver implements Runnable {
    private static final String TAG = UdpResponseReceiver.class.getSimpleName();
    DatagramSocket socket;
    final private MessageSink sink;
    volatile boolean running = false;


    UdpResponseReceiver(final MessageSink sink) {
        this.sink = sink;
    }

    @Override
    public void run() {
        if (this.socket == null) {
            throw new IllegalStateException("Socket not initilized");
        }
        // This run's own socket: after a restart, the field holds the next run's socket.
        final DatagramSocket socket = this.socket;
        running = true;
        while (running) {
            try {
                // Datagrams longer than 64 bytes are truncated by receive. A truncated or
                // malformed payload makes parseFrom throw InvalidProtocolBufferException, an
                // IOException, which is skipped while the socket stays open.
                byte[] receive = new byte[64];
                DatagramPacket receivePacket = new DatagramPacket(receive, 64);
                socket.receive(receivePacket);
                final long receptionTimestamp = System.currentTimeMillis();
                byte[] buffer = new byte[receivePacket.getLength()];
                System.arraycopy(receive, 0, buffer, 0, receivePacket.getLength());
                final Responses.Response msg = Responses.Response.parseFrom(buffer);
                // For example, a response carrying timestamp 10 000 and received at 10 120 gets a
                // ping of 120 ms. The narrowing to int keeps only the low 32 bits of the
                // difference.
                long ping = receptionTimestamp - msg.getTimestamp();
                final Responses.Response response = Responses.Response.newBuilder(msg)
                    .setPing((int) ping)
                    .setProvider(Messages2.ProcessingMode.CLOUD)
                    .build();

                sink.onResponse(response);
            } catch (IOException ignore) {
                // stop() closes the socket, which ends this receiver.
                if (socket.isClosed()) {
                    break;
                }
            }
        }
        // Covers the path where running was cleared; on the break path the socket is already
        // closed.
        socket.close();
    }
}
