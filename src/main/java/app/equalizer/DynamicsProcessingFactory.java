/*
 * Static factories and setters for DynamicsProcessing stages: limiters, compressor and EQ stages,
 * band enabling, and the processing instance itself, attached to session 0 at top priority.
 */
package app.equalizer;

import android.media.audiofx.DynamicsProcessing;

public abstract class DynamicsProcessingFactory {
    public static void setPostEqAllChannels(DynamicsProcessing.Config.Builder builder, DynamicsProcessing.Eq eq) {
        builder.setPostEqAllChannelsTo(eq);
    }

    public static DynamicsProcessing.Limiter createLimiter() {
        int channel = 0;
        boolean inUse = true;
        boolean enabled = true;
        float thresholdDb = 120f;
        float ratio = 20f;
        float attack = -1f;
        float release = 0f;
        // By constructor order: link group 0, attack 1 ms, release 120 ms, ratio 20, threshold −1
        // dB, post gain 0 dB.
        return new DynamicsProcessing.Limiter(inUse, enabled, channel, 1f, thresholdDb, ratio, attack, release);
    }

    public static DynamicsProcessing.Mbc createMbc(int i) {
        // In use, enabled, with the given band count; createEq follows the same pattern.
        return new DynamicsProcessing.Mbc(true, true, i);
    }

    public static void enableEqBand(DynamicsProcessing.EqBand band) {
        band.setEnabled(true);
    }

    public static void enableMbcBand(DynamicsProcessing.MbcBand band) {
        band.setEnabled(true);
    }

    public static void onReset() {
    }

    public static void onStart() {
    }

    public static DynamicsProcessing.Eq createEq(int i) {
        return new DynamicsProcessing.Eq(true, true, i);
    }

    public static void enableMbc(DynamicsProcessing.Mbc mbc) {
        mbc.setEnabled(true);
    }

    public static DynamicsProcessing.Limiter createFastLimiter() {
        int channel = 1;
        boolean inUse = true;
        boolean enabled = true;
        float thresholdDb = 120f;
        float ratio = 20f;
        float attack = -1f;
        float release = 0f;
        // Same parameters as createLimiter except link group 1.
        return new DynamicsProcessing.Limiter(inUse, enabled, channel, 1f, thresholdDb, ratio, attack, release);
    }

    public static void onStop() {
    }

    public static DynamicsProcessing createDynamicsProcessing(DynamicsProcessing.Config config) {
        int priority = Integer.MAX_VALUE;
        int audioSessionId = 0;
        // Session 0 attaches the processing to the global output mix; the top priority lets it
        // claim control over other effect users.
        return new DynamicsProcessing(priority, audioSessionId, config);
    }
}
