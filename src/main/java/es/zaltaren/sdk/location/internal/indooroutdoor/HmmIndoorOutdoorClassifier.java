/*
 * Decides indoor or outdoor from satellite signal strength with a two-state hidden Markov filter.
 * classify reads only the newest window's satellites and drops entries with zero SNR. The mean SNR
 * of the rest is compared with config.snrThreshold to give an observation, and too few satellites
 * count as an indoor observation. That observation updates the persistent stateProbabilities
 * through a transition step and an emission step. The more likely state is broadcast with the
 * sample count and mean SNR. setConfig replaces the threshold and the emission matrix, and the
 * belief carries over between calls.
 */
package es.zaltaren.sdk.location.internal.indooroutdoor;

import es.zaltaren.sdk.internal.SdkContainer;
import es.zaltaren.sdk.location.internal.gps.MeasurementWindow;
import es.zaltaren.sdk.location.internal.gps.SatelliteInfo;
import es.zaltaren.sdk.location.internal.i.c.IndoorOutdoorConfig;

import java.util.ArrayList;
import java.util.List;

public final class HmmIndoorOutdoorClassifier implements IndoorOutdoorClassifier {

    private static final String logTag = HmmIndoorOutdoorClassifier.class.getSimpleName();

    /**
     * indoorState and outdoorState are the row and column indices used in every matrix and
     * probability array below.
     */
    private static int indoorState = 0;
    private static int outdoorState = 1;
    private static int minSamples = 4; // An estimate needs more valid measurements than this

    /**
     * Rows are the previous state and columns the next state. The 0.99 diagonal makes the estimate
     * sticky, so one contrary observation moves it only partway.
     */
    private static float[][] transitionMatrix = {{0.99f, 0.01f}, {0.01f, 0.99f}};
    /**
     * Posterior belief kept across classify calls. It starts undecided and is replaced by a fresh
     * normalized array on each call.
     */
    private float[] stateProbabilities = {0.5f, 0.5f};
    /**
     * Added to both emission likelihoods before normalizing, so neither likelihood can reach zero
     * and lock the filter into one state.
     */
    final float smoothing = 0.05f;

    private int sampleCount = 0;
    private float confidence = 0f;

    private IndoorOutdoorConfig config = IndoorOutdoorConfig.DEFAULT;

    /**
     * Rows are the true state and columns the observed state. setConfig replaces it with the
     * configured matrix.
     */
    private float[][] emissionMatrix = {{0.8f, 0.2f}, {0.2f, 0.8f}};

    public HmmIndoorOutdoorClassifier() {}

    /**
     * Scales the array in place so its entries sum to one, and returns the same array.
     */
    private static float[] normalize(float[] vector) {
        float total = 0;
        for (float v : vector) total += v;
        for (int i = 0; i < vector.length; i++) {
            vector[i] /= total;
        }
        return vector;
    }

    private static List<SatelliteInfo> filterValidMeasurements(List<SatelliteInfo> measurements) {
        List<SatelliteInfo> validMeasurements = new ArrayList<>();
        for (SatelliteInfo satellites : measurements) {
            // Only entries whose snr is exactly zero are dropped.
            if(satellites.snr != 0){
                validMeasurements.add(satellites);
            }
        }

        return validMeasurements;
    }

    @Override
    public final float getConfidence() {
        return confidence;
    }

    @Override
    public final IndoorOutdoorClassifier.Environment2 classify(List<MeasurementWindow> windows) {
        int count = 0;
        float latestConfidence = 0f;
        int stateObservation;

        // With no windows the call still runs the filter with an indoor observation, so the belief
        // drifts toward indoor while count and confidence report zero.
        if (windows.isEmpty()) {
            count = 0;
            latestConfidence = 0f;
            stateObservation = indoorState;
        } else {
            List<SatelliteInfo> measurements = new ArrayList<>();
            // Earlier windows in the list are ignored.
            measurements.addAll(windows.get(windows.size() - 1).satellites);
            List<SatelliteInfo> validMeasurements = filterValidMeasurements(measurements);

            // With minSamples at 4, at least five nonzero-SNR satellites are needed. Otherwise the
            // case is treated like an empty input.
            if (validMeasurements.size() <= minSamples) {
                count = 0;
                latestConfidence = 0f;
                stateObservation = indoorState;
            } else {
                if(!validMeasurements.isEmpty()){
                    float sum = 0;
                    for (SatelliteInfo satm : validMeasurements) {
                        sum += satm.snr;
                    }
                    // The reported confidence is the mean SNR. For example, SNRs of 30, 32, 28, 35
                    // and 25 give 30, which is then compared with the threshold.
                    latestConfidence = sum / validMeasurements.size();
                }

                count = validMeasurements.size();

                if (latestConfidence > config.snrThreshold) {
                    stateObservation = outdoorState;
                } else {
                    stateObservation = indoorState;
                }
            }
        }

        // Apply HMM logic

        this.sampleCount = count;
        this.confidence = latestConfidence;

        float[] priors = new float[2];
        // Prediction step: each prior sums the old belief carried through the transition matrix.
        // From 0.5/0.5 the priors stay 0.5/0.5.
        priors[0] = stateProbabilities[indoorState] * transitionMatrix[indoorState][indoorState] +
                stateProbabilities[outdoorState] * transitionMatrix[outdoorState][indoorState];
        priors[1] = stateProbabilities[indoorState] * transitionMatrix[indoorState][outdoorState] +
                stateProbabilities[outdoorState] * transitionMatrix[outdoorState][outdoorState];

        float[] observationProb = new float[2];
        // The observed state selects a column of the emission matrix. With the default matrix and
        // an outdoor observation this gives indoor 0.2+0.05=0.25 and outdoor 0.8+0.05=0.85, which
        // normalize to about 0.227 and 0.773.
        observationProb[0] = emissionMatrix[indoorState][stateObservation] + (float) smoothing;
        observationProb[1] = emissionMatrix[outdoorState][stateObservation] + (float) smoothing;
        observationProb = normalize(observationProb);

        // Update step: prior times likelihood, then normalize. From 0.5/0.5 with the example
        // above, the belief becomes about 0.227 indoor and 0.773 outdoor, so the result is
        // OUTDOOR.
        stateProbabilities[indoorState] = priors[indoorState] * observationProb[indoorState];
        stateProbabilities[outdoorState] = priors[outdoorState] * observationProb[outdoorState];
        stateProbabilities = normalize(stateProbabilities);

        // A tie at exactly 0.5 resolves to INDOOR.
        if (stateProbabilities[outdoorState] > 0.5) {
            SdkContainer.getInternalBroadcaster().notifyIndoorOutdoorInfo(Environment2.OUTDOOR.name(),sampleCount,confidence);
            return Environment2.OUTDOOR;
        } else {
            SdkContainer.getInternalBroadcaster().notifyIndoorOutdoorInfo(Environment2.INDOOR.name(),sampleCount, confidence);
            return Environment2.INDOOR;
        }
    }

    @Override
    public final void setConfig(IndoorOutdoorConfig config) {
        // The threshold is read from config on every classify call, while the emission matrix is
        // copied into its own field here.
        this.config = config;
        this.emissionMatrix = config.emissionMatrix;
    }
}
