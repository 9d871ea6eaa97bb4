/*
 * Mutable holder for the NetworkOptions that a CommunicationConfig reports. The no-argument
 * constructor leaves the options null, the setter also accepts null, and the getter returns
 * whatever is stored.
 */
package es.zaltaren.sdk.communication;

import es.zaltaren.sdk.configuration.network.NetworkOptions;

public class CommunicationConfigImpl implements CommunicationConfig {

    private NetworkOptions networkOptions = null;

    public CommunicationConfigImpl() {
    }

    public CommunicationConfigImpl(NetworkOptions networkOptions) {
        this.networkOptions = networkOptions;
    }

    @Override
    public NetworkOptions getNetworkOptions() {
        return networkOptions;
    }

    public void setNetworkOptions(NetworkOptions networkOptions) {
        this.networkOptions = networkOptions;
    }
}
