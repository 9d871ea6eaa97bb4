/*
 * Bridges the engine and the native core. It holds the model store used to find files and the sink
 * that receives the native core's responses. load resolves the model file for the request's device
 * id and the building's floor directories, then passes both to the native core. stop and
 * sendMessage forward directly, the latter as serialized protobuf bytes.
 */
package es.zaltaren.sdk.v1.provider.inphone;

import es.zaltaren.sdk.communication.data.BuildingModelStore;
import es.zaltaren.sdk.model.location.meta.LocationMeta;
import es.zaltaren.sdk.utils.helpers.CartographyStorage;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.provider.common.MessageSink;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class NativeController {

    private final static String TAG = NativeCore.class.getSimpleName();

    static void onError(String err) {
        // Errors reported by the native core are ignored.
    }

    private NativeCore nativeCore = new NativeCore(this);
    BuildingModelStore storage;
    MessageSink listener;

    final void stop() {
        nativeCore.stop();
    }

    final void load(LocationMeta locationRequest) {

        CartographyStorage cartForMap = new CartographyStorage(locationRequest, storage);

        String basePath = storage.getModelFile(locationRequest.deviceId).getAbsolutePath();
        String floorPath = cartForMap.buildingDir.getAbsolutePath();

        ArrayList<String> floorIdsAL = cartForMap.getFloorNames();
        String floorIds[] = new String[floorIdsAL.size()];

        // Floor directories are handed to the native core in numeric order
        List<Integer> sortedFloorIds = new ArrayList<>();
        // Names are parsed as integers, so floors "10", "2" and "-1" are passed as -1, 2, 10
        // rather than in string order, and "02" becomes "2" in the path. A name that is not an
        // integer throws NumberFormatException.
        for(String floor : floorIdsAL)
            sortedFloorIds.add(Integer.valueOf(floor));
        Collections.sort(sortedFloorIds);

        List<String> sortedFloorIdsStr = new ArrayList<>();
        for(Integer floor : sortedFloorIds)
            sortedFloorIdsStr.add(String.valueOf(floor));

        for(int i = 0; i < sortedFloorIdsStr.size(); i++)
            floorIds[i] = floorPath + "/" + sortedFloorIdsStr.get(i) ;

        nativeCore.load(basePath, floorIds);
    }

    final void sendMessage(Messages.ZaltarenMessage message) {
        nativeCore.sendProtobufMessage(message.toByteArray());
    }

}
