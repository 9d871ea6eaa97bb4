/*
 * Declares a single method through which InternalNetworkOptions are obtained.
 */
package es.zaltaren.sdk.configuration.provider

import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions

interface OptionsProvider {
    fun getOptions(): InternalNetworkOptions
}
