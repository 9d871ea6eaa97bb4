/*
 * Java side of the native "server" library, which is loaded when the class is initialized. load,
 * stop and sendProtobufMessage are implemented natively, while onError and receiveProtobufPose
 * pass results on to the controller.
 */
package es.zaltaren.sdk.v1.provider.inphone;

import com.google.protobuf.InvalidProtocolBufferException;

import es.zaltaren.sdk.v1.messages.Responses;
import es.zaltaren.sdk.v1.proto.Messages2;

class NativeCore {

    static {
        System.loadLibrary("server");
    }

    private final static String TAG = NativeCore.class.getSimpleName();
    private final NativeController bridge;

    public NativeCore(NativeController bridge) {
        this.bridge = bridge;
    }

    protected void onError(String err){
        NativeController.onError(err);
    }

    protected native void sendProtobufMessage(byte[] data);

    protected void receiveProtobufPose(byte[] data) {
        try {
            long now = System.currentTimeMillis();
            Responses.Response response = Responses.Response.parseFrom(data);
            // Latency is the local clock minus the response's timestamp: 1000 ms now and 960 in
            // the response gives a ping of 40. The response is rebuilt with that ping and the
            // INPHONE provider before it reaches the listener.
            int latency = (int)(now - response.getTimestamp());
            response = Responses.Response.newBuilder(response)
                .setPing(latency)
                .setProvider(Messages2.ProcessingMode.INPHONE)
                .build();
            bridge.listener.onResponse(response);
        } catch (InvalidProtocolBufferException ex) {
            // Bytes that fail to parse are only printed and dropped, and the listener is not
            // called.
            ex.printStackTrace();
        }
    }

    protected native void stop();

    protected native void load(String modelPath, String[] floorsPath);


}
