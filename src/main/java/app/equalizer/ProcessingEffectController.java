/*
 * Implements the same bass boost and virtualizer interface on top of the shared DynamicsEqualizer
 * instead of platform effects. Bass boost maps to band 4 and virtualizer to band 8; create and
 * release do nothing here. Enabled means the equalizer is not released, the band flag is set and
 * the stored level is non-zero.
 */
package app.equalizer;

import app.consent.ConsentDialogs;

public final class ProcessingEffectController extends ConsentDialogs {
    public static final Object helper = new Object();

    public static volatile ProcessingEffectController sInstance;

    @Override
    public final void createEffects() {
        // No-op
    }

    @Override
    public final void release() {
        // No-op
    }

    @Override
    public final boolean isBassBoostEnabled() {
        DynamicsEqualizer eq = DynamicsEqualizer.Limits.getInstance();
        return !eq.released && eq.bandFourActive && eq.postEqLevels[4] != 0;
    }

    @Override
    public final boolean isVirtualizerEnabled() {
        DynamicsEqualizer eq = DynamicsEqualizer.Limits.getInstance();
        return !eq.released && eq.bandEightActive && eq.postEqLevels[8] != 0;
    }

    @Override
    public final void setBassBoostStrength(float value) {
        DynamicsEqualizer eq = DynamicsEqualizer.Limits.getInstance();
        // The current band flag is passed along, so a new gain is stored while the band keeps its
        // enabled state.
        eq.setBandGain(4, value, eq.bandFourActive);
        int scaled = eq.postEqLevels[4];
    }

    @Override
    public final void setBassBoostEnabled(boolean enabled) {
        DynamicsEqualizer eq = DynamicsEqualizer.Limits.getInstance();
        // The band is toggled only on a real change, so repeated calls with the same value do
        // nothing.
        if (eq.bandFourActive != enabled) {
            eq.bandFourActive = enabled;
            eq.setBandEnabled(4, enabled);
        }
    }

    @Override
    public final void setVirtualizerStrength(float value) {
        DynamicsEqualizer eq = DynamicsEqualizer.Limits.getInstance();
        // Band 8 takes the virtualizer gain, using the same pattern as band 4.
        eq.setBandGain(8, value, eq.bandEightActive);
        int scaled = eq.postEqLevels[8];
    }

    @Override
    public final void setVirtualizerEnabled(boolean enabled) {
        DynamicsEqualizer eq = DynamicsEqualizer.Limits.getInstance();
        // Same change-only toggle as bass boost, applied to band 8.
        if (eq.bandEightActive != enabled) {
            eq.bandEightActive = enabled;
            eq.setBandEnabled(8, enabled);
        }
    }
}
