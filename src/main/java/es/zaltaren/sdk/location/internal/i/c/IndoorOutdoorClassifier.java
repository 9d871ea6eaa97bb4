/*
 * Decides indoor versus outdoor from GNSS signal strength and smooths each raw decision with a
 * two-state hidden Markov filter. Each classify call first makes a hard detection from the mean
 * SNR of satellites with nonzero SNR. It then updates the stored state probabilities, broadcasts
 * the result with the satellite count and mean SNR through SdkContainer, and returns it. The
 * probabilities, count and mean persist between calls, so one instance should see successive scans
 * in order. getOutdoorProbability and getAverageSnr report the latest call.
 */
package es.zaltaren.sdk.location.internal.i.c;

import android.location.GpsSatellite;

import es.zaltaren.sdk.internal.SdkContainer;

import java.util.ArrayList;
import java.util.List;

public final class IndoorOutdoorClassifier implements EnvironmentDetector {

    private static final String TAG = IndoorOutdoorClassifier.class.getSimpleName();

    private static int INDOOR_STATE = 0;
    private static int OUTDOOR_STATE = 1;

    private static int MIN_SATELLITES = 4;

    private static float[][] TRANSITION_MATRIX = new float[][]{
            {0.99f, 0.01f},
            {0.01f, 0.99f}
    };
    /**
     * The constructor taking a config replaces this with the config's own array, so both share one
     * matrix object.
     */
    private float[][] emissionMatrix = new float[][]{
            {0.8f, 0.2f},
            {0.2f, 0.8f}
    };

    /**
     * Index 0 is indoor and 1 is outdoor, matching INDOOR_STATE and OUTDOOR_STATE; the filter
     * starts undecided at 0.5 each.
     */
    private float[] stateProbabilities = new float[]{0.5f, 0.5f};

    private IndoorOutdoorConfig config = IndoorOutdoorConfig.DEFAULT;

    public IndoorOutdoorClassifier() {}

    public IndoorOutdoorClassifier(IndoorOutdoorConfig config) {
        this.config = config;
        this.emissionMatrix = config.emissionMatrix;
    }

    private int satelliteCount = 0;
    private float averageSnr = 0f;

    /**
     * Divides in place and returns the same array; an all-zero vector is returned unchanged to
     * avoid dividing by zero.
     */
    private static float[] normalize(float[] v) {
        float sum = 0f;
        for (float value : v) sum += value;
        if (sum == 0f) return v;
        for (int i = 0; i < v.length; i++) v[i] /= sum;
        return v;
    }

    @Override
    public float getAverageSnr()
    {
        return averageSnr;
    }

    @Override
    public IndoorOutdoorClassifier.Environment2 classify(List<GpsSatellite> satellites)
    {
        int detectionState;

        if (satellites.isEmpty())
        {
            satelliteCount = 0; averageSnr = 0f;
            detectionState = INDOOR_STATE;
        }else{
            List<GpsSatellite> validSatellites = new ArrayList<>();
            for (GpsSatellite sat : satellites) {
                if (sat.getSnr() == 0) continue;
                validSatellites.add(sat);
            }
            // Needs at least five satellites with nonzero SNR. With four or fewer, the count is
            // cleared but averageSnr keeps its previous value.
            if (validSatellites.size() <= MIN_SATELLITES){
                satelliteCount = 0;
                detectionState = INDOOR_STATE;
            }else{
                float currentMeanSnr = 0f;
                if (!validSatellites.isEmpty()){
                    for (GpsSatellite sat : validSatellites){
                        currentMeanSnr += sat.getSnr();
                    }
                    currentMeanSnr/=validSatellites.size();
                }
                satelliteCount = validSatellites.size();
                averageSnr = currentMeanSnr;
                // A mean exactly equal to the threshold counts as indoor.
                if (currentMeanSnr > config.snrThreshold) detectionState = OUTDOOR_STATE;
                else detectionState = INDOOR_STATE;
            }
        }
        // Two-state hidden Markov model: predict with the transition matrix, then weight by the emission of the detected state
        float[] priors = new float[]{
                (stateProbabilities[INDOOR_STATE] * TRANSITION_MATRIX[INDOOR_STATE][INDOOR_STATE]) + (stateProbabilities[OUTDOOR_STATE] * TRANSITION_MATRIX[OUTDOOR_STATE][INDOOR_STATE]),
                (stateProbabilities[INDOOR_STATE] * TRANSITION_MATRIX[INDOOR_STATE][OUTDOOR_STATE]) + (stateProbabilities[OUTDOOR_STATE] * TRANSITION_MATRIX[OUTDOOR_STATE][OUTDOOR_STATE])
        };

        float[] updates = new float[]{
                emissionMatrix[INDOOR_STATE][detectionState],
                emissionMatrix[OUTDOOR_STATE][detectionState]
        };

        // Adding epsilon keeps both likelihoods above zero, so one detection never drives a state
        // to exactly 0. Example from 0.5/0.5 with an outdoor detection: the priors stay 0.5/0.5,
        // and the updates become 0.25/0.85, normalized to about 0.227/0.773. The posterior
        // normalizes to the same 0.227/0.773, giving OUTDOOR.
        float epsilon = 0.05f;
        updates[INDOOR_STATE] += epsilon;
        updates[OUTDOOR_STATE] += epsilon;
        updates = normalize(updates);

        stateProbabilities[INDOOR_STATE] = priors[INDOOR_STATE] * updates[INDOOR_STATE];
        stateProbabilities[OUTDOOR_STATE] = priors[OUTDOOR_STATE] * updates[OUTDOOR_STATE];

        stateProbabilities = normalize(stateProbabilities);

        // A tie at exactly 0.5 returns INDOOR.
        if (stateProbabilities[OUTDOOR_STATE] > 0.5) {
            SdkContainer.getInternalBroadcaster().notifyIndoorOutdoorInfo(
                    EnvironmentDetector.Environment2.OUTDOOR.name(), satelliteCount, averageSnr);
            return EnvironmentDetector.Environment2.OUTDOOR;
        }
        SdkContainer.getInternalBroadcaster().notifyIndoorOutdoorInfo(
                EnvironmentDetector.Environment2.INDOOR.name(), satelliteCount, averageSnr);
        return EnvironmentDetector.Environment2.INDOOR;
    }

    @Override
    public float getOutdoorProbability() {
        return stateProbabilities[OUTDOOR_STATE];
    }

    @Override
    public IndoorOutdoorConfig getConfig() {
        return config;
    }
}
