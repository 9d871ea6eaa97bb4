/*
 * Supplies the per-call NetworkOptions; callers of getNetworkOptions() must handle null, which
 * means no options were given.
 */
package es.zaltaren.sdk.communication;

import es.zaltaren.sdk.configuration.network.NetworkOptions;

/**
 * Per-call configuration of a communication request; carries the network options (cache strategy,
 * image preloading) or null when the caller gave none.
 */
public interface CommunicationConfig {

    NetworkOptions getNetworkOptions();
}
