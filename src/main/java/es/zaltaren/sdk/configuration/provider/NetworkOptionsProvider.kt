/*
 * Supplies InternalNetworkOptions by starting from the NetworkOptionsData defaults and applying
 * any options taken from a CommunicationConfig. Each getOptions call builds a new data object, so
 * changing that result does not change the stored options.
 */
package es.zaltaren.sdk.configuration.provider

import es.zaltaren.sdk.communication.CommunicationConfig
import es.zaltaren.sdk.configuration.network.NetworkOptions
import es.zaltaren.sdk.configuration.network.options.InternalNetworkOptions
import es.zaltaren.sdk.configuration.network.options.NetworkOptionsData

class NetworkOptionsProvider : OptionsProvider {

    /**
     * Stays null when the provider is built without a config or with a null one, and getOptions
     * then returns the defaults.
     */
    private var options: NetworkOptions? = null

    constructor()
    constructor(communicationConfig: CommunicationConfig?) : this() {
        if (communicationConfig != null) {
            options = communicationConfig.networkOptions
        }
    }

    override fun getOptions(): InternalNetworkOptions {
        return newBuilder()
            .applyOptions(options)
    }

    companion object {

        @JvmStatic
        fun fromOptions(options: NetworkOptions): InternalNetworkOptions {
            return newBuilder().applyOptions(options)
        }

        private fun newBuilder(): NetworkOptionsData {
            return NetworkOptionsData.Builder().build()
        }

    }

}
