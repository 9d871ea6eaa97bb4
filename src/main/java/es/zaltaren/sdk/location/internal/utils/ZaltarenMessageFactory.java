package es.zaltaren.sdk.location.internal.utils;

import es.zaltaren.sdk.ZaltarenSdk;
import es.zaltaren.sdk.model.cartography.Building;
import es.zaltaren.sdk.v1.messages.Messages;

/**
 * Creates a ZaltarenMessage.
 */
public final class ZaltarenMessageFactory {

    /**
     * Creates a new ZaltarenMessage.
     * @param building the building.
     * @param batterySaverEnabled a flag indicating if the battery saver is enabled.
     * @param timestampSession the timestamp of the session.
     */
    public static Messages.ZaltarenMessage createZaltarenMessage(Building building,
                                           boolean batterySaverEnabled,
                                           long timestampSession) {
        // The battery saver flag is wrapped in its own message before being attached.
        Messages.BatterySaver batterySaver = Messages.BatterySaver.newBuilder()
                .setEnabled(batterySaverEnabled)
                .build();
        return Messages.ZaltarenMessage.newBuilder()
                .setMac(ZaltarenSdk.getDeviceID())
                .setBuildingId(Long.valueOf(building.getIdentifier()))
                .setTimestamp(System.currentTimeMillis())
                .setBatterySaver(batterySaver)
                .setTimestampSession(timestampSession)
                .build();
    }
}
