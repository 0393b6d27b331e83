/*
 * Static helpers that each write one fixed value into a DynamicsProcessing config builder, band or
 * stage, so the settings can be applied one step at a time. Attack and release times come in three
 * pairs (slow, medium, fast), and the remaining helpers set fixed threshold, ratio, knee and
 * gains.
 */
package app.equalizer;

import android.media.audiofx.DynamicsProcessing;

public abstract class DynamicsBandConfigs {
    public static void setMbcAllChannels(DynamicsProcessing.Config.Builder builder, DynamicsProcessing.Mbc mbc) {
        builder.setMbcAllChannelsTo(mbc);
    }

    public static void setMbcSlowAttack(DynamicsProcessing.MbcBand band) {
        // Times are in milliseconds: slow uses 50 ms attack with 400 ms release.
        band.setAttackTime(50f);
    }

    public static void setMbcSlowRelease(DynamicsProcessing.MbcBand band) {
        band.setReleaseTime(400f);
    }

    public static void enableLimiter(DynamicsProcessing.Limiter limiter) {
        limiter.setEnabled(true);
    }

    public static void noOp() {
        // No-op
    }

    public static DynamicsProcessing.Config.Builder newConfigBuilder(int nPreEq, int nMbc, int nPostEq) {
        // Variant 0 with 2 channels; pre-EQ, multiband compressor, post-EQ and limiter are all
        // marked in use, using the given band counts.
        return new DynamicsProcessing.Config.Builder(0, 2, true,
                nPreEq, true, nMbc, true, nPostEq, true);
    }

    public static void setProcessingEnabled(DynamicsProcessing processing, boolean enabled) {
        processing.setEnabled(enabled);
    }

    public static void setMbcMediumAttack(DynamicsProcessing.MbcBand band) {
        // Medium pair: 20 ms attack and 200 ms release.
        band.setAttackTime(20f);
    }

    public static void setMbcMediumRelease(DynamicsProcessing.MbcBand band) {
        band.setReleaseTime(200f);
    }

    public static void setMbcFastAttack(DynamicsProcessing.MbcBand band) {
        // Fast pair: 5 ms attack and 80 ms release.
        band.setAttackTime(5f);
    }

    public static void setMbcFastRelease(DynamicsProcessing.MbcBand band) {
        band.setReleaseTime(80f);
    }

    public static void setMbcKneeWidth(DynamicsProcessing.MbcBand band) {
        // 6 dB knee and, below, a −6 dB threshold with a 3:1 ratio.
        band.setKneeWidth(6f);
    }

    public static void setMbcThreshold(DynamicsProcessing.MbcBand band) {
        band.setThreshold(-6f);
    }

    public static void setPreEqAllChannels(DynamicsProcessing.Config.Builder config, DynamicsProcessing.Eq eq) {
        config.setPreEqAllChannelsTo(eq);
    }

    public static void setLimiterChannel1(DynamicsProcessing.Config.Builder config, DynamicsProcessing.Limiter limiter) {
        // Channel indices 0 and 1 match the two channels set in newConfigBuilder.
        config.setLimiterByChannelIndex(1, limiter);
    }

    public static void setLimiterChannel0(DynamicsProcessing.Config.Builder config, DynamicsProcessing.Limiter limiter) {
        config.setLimiterByChannelIndex(0, limiter);
    }

    public static void setMbcPostGain(DynamicsProcessing.MbcBand band) {
        // Pre- and post-gain of 0 dB leave band level unchanged outside compression.
        band.setPostGain(0f);
    }

    public static void setMbcPreGain(DynamicsProcessing.MbcBand band) {
        band.setPreGain(0f);
    }

    public static void setMbcRatio(DynamicsProcessing.MbcBand band) {
        band.setRatio(3f);
    }
}
