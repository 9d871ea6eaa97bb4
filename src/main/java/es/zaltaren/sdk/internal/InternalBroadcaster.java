/*
 * Sends broadcasts inside the app through LocalBroadcastManager so internal components can
 * exchange state without going through the system. Two actions are used. Results of
 * location-parameter updates go out as ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE, carrying an
 * identifier and a success flag, plus an Error when the update failed. Everything else goes out as
 * ACTION_INTERNAL with a Bundle of extras: indoor/outdoor data, a message type with optional
 * locations, or a positioning mode. Receivers of ACTION_INTERNAL tell these apart only by which
 * extra keys are present.
 */
package es.zaltaren.sdk.internal;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import es.zaltaren.sdk.error.Error;
import es.zaltaren.sdk.v1.messages.Messages;
import es.zaltaren.sdk.v1.proto.Messages2.Sample;
import es.zaltaren.sdk.v1.proto.Messages2.Snapshot;

/**
 * Internal Broadcaster to send information across internal components using the local broadcast manager.
 */
public class InternalBroadcaster {

    /**
     * Several notify methods share this action, so a receiver must check which EXTRA_ keys the
     * intent carries.
     */
    public static final String ACTION_INTERNAL = "es.zaltaren.sdk.internal.ACTION_INTERNAL";
    public static final String ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE =
            "es.zaltaren.sdk.internal.ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE";

    /**
     * These three extras travel together, from notifyIndoorOutdoorInfo.
     */
    public static final String EXTRA_INDOOR_OUTDOOR = "es.zaltaren.sdk.internal.EXTRA_INDOOR_OUTDOOR";
    public static final String EXTRA_NUM_SATELLITES = "es.zaltaren.sdk.internal.EXTRA_NUM_SATELLITES";
    public static final String EXTRA_AVERAGE_SNR = "es.zaltaren.sdk.internal.EXTRA_AVERAGE_SNR";
    public static final String EXTRA_POSITIONING_MODE = "es.zaltaren.sdk.internal.EXTRA_POSITIONING_MODE";

    /**
     * Holds the submessage case name; the two location extras below appear only when that case is
     * SET and the location is present.
     */
    public static final String EXTRA_MESSAGE_TYPE = "es.zaltaren.sdk.internal.EXTRA_MESSAGE_TYPE";
    public static final String EXTRA_ANDROID_LOCATION_COARSE =
            "es.zaltaren.sdk.internal.EXTRA_ANDROID_LOCATION_COARSE";
    public static final String EXTRA_ANDROID_LOCATION_GNSS =
            "es.zaltaren.sdk.internal.EXTRA_ANDROID_LOCATION_GNSS";

    /**
     * Used only with ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE: the identifier lets a requester
     * match the reply, and the error is set only when the result is false.
     */
    public static final String EXTRA_UPDATE_IDENTIFIER = "es.zaltaren.sdk.internal.EXTRA_UPDATE_IDENTIFIER";
    public static final String EXTRA_UPDATE_RESULT = "es.zaltaren.sdk.internal.EXTRA_UPDATE_RESULT";
    public static final String EXTRA_UPDATE_ERROR = "es.zaltaren.sdk.internal.EXTRA_UPDATE_ERROR";

    private final LocalBroadcastManager localBroadcastManager;

    InternalBroadcaster(Context context) {
        localBroadcastManager = LocalBroadcastManager.getInstance(context);
    }

    /**
     * Copies the sample into an android Location: x_ becomes latitude, y_ longitude and z_
     * accuracy, while the provider string tags the source; all other Location fields keep their
     * defaults.
     */
    private static Location toLocation(Snapshot snapshot, String provider) {
        Location location = new Location(provider);
        Sample sample = snapshot.getSample();
        location.setLatitude(sample.x_);
        location.setLongitude(sample.y_);
        location.setAccuracy(sample.z_);
        return location;
    }

    public void notifyAppliedLocationUpdate(int identifier) {
        Intent intent = new Intent(ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE);
        intent.putExtra(EXTRA_UPDATE_RESULT, true);
        intent.putExtra(EXTRA_UPDATE_IDENTIFIER, identifier);
        sendBroadcast(intent);
    }

    public void notifyErrorOnLocationUpdate(int identifier, Error error) {
        Intent intent = new Intent(ACTION_INTERNAL_LOCATION_PARAMETER_UPDATE);
        intent.putExtra(EXTRA_UPDATE_RESULT, false);
        intent.putExtra(EXTRA_UPDATE_IDENTIFIER, identifier);
        intent.putExtra(EXTRA_UPDATE_ERROR, error);
        sendBroadcast(intent);
    }

    public void notifyIndoorOutdoorInfo(String mode, int numSatellites, float averageSnr) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_INDOOR_OUTDOOR, mode);
        bundle.putInt(EXTRA_NUM_SATELLITES, numSatellites);
        bundle.putFloat(EXTRA_AVERAGE_SNR, averageSnr);
        broadcastBundle(bundle);
    }

    /**
     * The type name is always set, for example "SET". For SET, the coarse and GNSS locations are
     * added independently, tagged NETWORK_PROVIDER and GPS_PROVIDER, so a SET holding only a GNSS
     * location yields just EXTRA_ANDROID_LOCATION_GNSS.
     */
    public void notifyMessageInfo(Messages.ZaltarenMessage zaltarenMessage) {
        Bundle bundle = new Bundle();
        Messages.ZaltarenMessage.SubmessageCase submessageCase =
                zaltarenMessage.getSubmessageCase();
        bundle.putString(EXTRA_MESSAGE_TYPE, submessageCase.name());

        if (submessageCase == Messages.ZaltarenMessage.SubmessageCase.SET) {
            if (zaltarenMessage.getSet().hasCoarseLocation()) {
                Location coarseLocation =
                        toLocation(zaltarenMessage.getSet().getCoarseLocation(), LocationManager.NETWORK_PROVIDER);
                bundle.putParcelable(EXTRA_ANDROID_LOCATION_COARSE, coarseLocation);
            }

            if (zaltarenMessage.getSet().hasGnssLocation()) {
                Location gnssLocation =
                        toLocation(zaltarenMessage.getSet().getGnssLocation(), LocationManager.GPS_PROVIDER);
                bundle.putParcelable(EXTRA_ANDROID_LOCATION_GNSS, gnssLocation);
            }
        }

        broadcastBundle(bundle);
    }

    /**
     * Wraps any bundle in an ACTION_INTERNAL intent, which is why every non-update notification
     * shares one action.
     */
    private void broadcastBundle(Bundle bundle) {
        Intent intent = new Intent(InternalBroadcaster.ACTION_INTERNAL);
        intent.putExtras(bundle);
        sendBroadcast(intent);
    }

    public void notifyPositioningMode(String mode) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_POSITIONING_MODE, mode);
        broadcastBundle(bundle);
    }

     /**
      * Public, so other components can push their own intents through the same in-process manager.
      */
     public void sendBroadcast(Intent intent) {
        localBroadcastManager.sendBroadcast(intent);
    }
}
