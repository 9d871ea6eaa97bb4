/*
 * Holds the SNR threshold and emission matrix used by the indoor/outdoor classifier, with
 * ready-made DEFAULT and DISABLED configurations and a factory from OutdoorLocationOptions.
 */
package es.zaltaren.sdk.location.internal.i.c;

import es.zaltaren.sdk.location.OutdoorLocationOptions;

public final class IndoorOutdoorConfig {

    /**
     * DEFAULT, DISABLED and every config from fromOptions reference this same array, so changing
     * one element affects all of them.
     */
    public static final float[][] DEFAULT_EMISSION = new float[][]{
            {0.8f, 0.2f},
            {0.2f, 0.8f}
    };

    /**
     * With a threshold of 0, the classifier detects outdoor whenever enough satellites give a
     * positive mean SNR.
     */
    public static final IndoorOutdoorConfig DISABLED = new IndoorOutdoorConfig(0f, DEFAULT_EMISSION, 0f);
    public static final IndoorOutdoorConfig DEFAULT = new IndoorOutdoorConfig(28f, DEFAULT_EMISSION, 200f);

    public final float snrThreshold;
    public float[][] emissionMatrix;

    private final float maxOffset;

    public IndoorOutdoorConfig(float snrThreshold, float[][] emissionMatrix, float maxOffset)
    {
        this.snrThreshold = snrThreshold;
        this.emissionMatrix = emissionMatrix;
        this.maxOffset = maxOffset;
    }

    public static IndoorOutdoorConfig fromOptions(OutdoorLocationOptions options)
    {
        if(!options.overrideSnrServervalue())return DEFAULT;
        else return new IndoorOutdoorConfig(options.getAverageSnrThreshold(), DEFAULT_EMISSION, -1);
    }
}
