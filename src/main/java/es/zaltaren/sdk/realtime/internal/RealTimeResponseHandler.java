/*
 * Receives each HTTP result for one real-time request and reports it to the listener. Failures are
 * forwarded unchanged. A successful body is read into a string, parsed as JSON into a
 * RealTimeResponse and mapped against the request's building before onUserLocations is called.
 */
package es.zaltaren.sdk.realtime.internal;

import es.zaltaren.sdk.communication.converters.StringConverter;
import es.zaltaren.sdk.communication.errors.ErrorFactory;
import es.zaltaren.sdk.error.impl.ErrorImpl;
import es.zaltaren.sdk.model.realtime.RealTimeData;
import es.zaltaren.sdk.realtime.RealTimeListener;
import es.zaltaren.sdk.realtime.RealTimeRequest;
import es.zaltaren.sdk.utils.Handler;

import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

final class RealTimeResponseHandler implements Handler {

    final RealTimePoller poller;
    final RealTimeRequest request;
    final RealTimeListener listener;

    RealTimeResponseHandler(
            RealTimePoller poller, RealTimeRequest request, RealTimeListener listener) {
        this.poller = poller;
        this.request = request;
        this.listener = listener;
    }

    @Override
    public void onFailure(es.zaltaren.sdk.error.Error error) {
        listener.onError(error);
    }

    @Override
    public void onSuccess(Object response) {
        // The response is cast to an InputStream, so the executor must deliver the body as a
        // stream.
        String json = StringConverter.readString((InputStream) response);
        try {
            RealTimeResponse responseJson = new RealTimeResponse(new JSONObject(json));
            RealTimeData data = RealTimeDataMapper.toRealTimeData(request.getBuilding(), responseJson);
            listener.onUserLocations(data);
        } catch (JSONException e) {
            ErrorImpl error = ErrorFactory.unreadableJson(e);
            listener.onError(error);
        }
    }
}
