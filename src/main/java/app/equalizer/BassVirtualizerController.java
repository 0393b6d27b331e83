/*
 * Drives the platform BassBoost and Virtualizer effects attached to audio session 0, the global
 * output mix, at the highest priority. createEffects builds each effect once; the enable and
 * strength setters then act on whichever effects exist. Every operation catches its own errors, so
 * callers get a no-op, a log entry or a false reading instead of an exception. The released flag
 * makes calls that overlap a release return early.
 */
package app.equalizer;

import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;

import ads.util.AdUtils;
import app.consent.ConsentDialogs;
import kotlin.Unit;
import app.lang.ResultHelper;
import kotlin.ResultKt;

public final class BassVirtualizerController extends ConsentDialogs {
    public BassBoost bassBoost;
    public static volatile BassVirtualizerController instance;
    public static final Object LOCK = new Object();
    public boolean released;
    public Virtualizer virtualizer;

    @Override
    public final void release() {
        // Re-entrant or overlapping calls return here while a release is in progress.
        if (this.released) {
            return;
        }
        this.released = true;
        try {
            BassBoost bb = this.bassBoost;
            if (bb != null) {
                bb.setEnabled(false);
                bb.release();
            }
            // Fields are cleared even when an effect was already null, so createEffects will build
            // new instances afterwards.
            this.bassBoost = null;
            Virtualizer v = this.virtualizer;
            if (v != null) {
                v.setEnabled(false);
                v.release();
            }
            this.virtualizer = null;
        } catch (Exception e) {
            // ignore exceptions
        } finally {
            // The flag is true only while release runs; once it finishes, later calls see released
            // as false and null effect fields.
            this.released = false;
        }
    }

    @Override
    public final void createEffects() {
        try {
            // Existing instances are kept, so repeated calls do not stack effects; a failed
            // constructor leaves the field null, making later setters no-ops.
            if (this.bassBoost == null) {
                this.bassBoost = new BassBoost(Integer.MAX_VALUE, 0);
            }
            if (this.virtualizer == null) {
                this.virtualizer = new Virtualizer(Integer.MAX_VALUE, 0);
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }

    /*
     * True when bass boost is enabled with a non-zero strength; false on any error
     */
    @Override
    public final boolean isBassBoostEnabled() {
        Object objCreateFailure;
        try {
            boolean state = false;
            if (!this.released) {
                BassBoost bb = this.bassBoost;
                if (bb != null && bb.getEnabled()) {
                    BassBoost b = this.bassBoost;
                    // BassBoost rounded strength ranges from 0 to 1000, so an enabled effect at
                    // strength 0 still reads as off.
                    short strength = (b != null) ? b.getRoundedStrength() : (short) 0;
                    state = strength > 0;
                }
            }
            objCreateFailure = state;
        } catch (Throwable th) {
            objCreateFailure = ResultKt.createFailure(th);
        }
        Throwable th2 = ResultHelper.exceptionOf(objCreateFailure);
        if(th2 != null) {
            th2.getMessage();
            objCreateFailure = false;
        }
        return (Boolean) objCreateFailure;
    }

    @Override
    public final boolean isVirtualizerEnabled() {
        Object objCreateFailure;
        try {
            boolean state = false;
            if (!this.released) {
                Virtualizer v = this.virtualizer;
                if (v != null && v.getEnabled()) {
                    Virtualizer vz = this.virtualizer;
                    // Same rule as for bass boost: enabled with rounded strength 0 reports false.
                    short strength = (vz != null) ? vz.getRoundedStrength() : (short) 0;
                    state = strength > 0;
                }
            }
            objCreateFailure = state;
        } catch (Throwable th) {
            objCreateFailure = ResultKt.createFailure(th);
        }
        // A thrown error is turned into false rather than propagated.
        Throwable th2 = ResultHelper.exceptionOf(objCreateFailure);
        if(th2 != null) {
            th2.getMessage();
            objCreateFailure = false;
        }
        return (Boolean) objCreateFailure;
    }

    @Override
    public final void setBassBoostStrength(float value) {
        Object objCreateFailure;
        try {
            if (this.released) {
                return;
            }
            BassBoost bb = this.bassBoost;
            objCreateFailure = null;
            if (bb != null) {
                // When the device does not support strength, nothing is set and nothing is logged.
                if (!bb.getStrengthSupported()) {
                    bb = null;
                }
                if (bb != null) {
                    // The float is scaled by 10 into the 0–1000 strength range; for example 50f
                    // becomes 500 and 100f becomes 1000.
                    bb.setStrength((short)(int)(value * 10));
                    objCreateFailure = Unit.INSTANCE;
                }
            }
        } catch (Throwable th) {
            objCreateFailure = ResultKt.createFailure(th);
        }
        Throwable th2 = ResultHelper.exceptionOf(objCreateFailure);
        if(th2 != null) {
            // Only failures are logged, under a key specific to bass boost.
            AdUtils.logError("bassBoostChangeError", th2);
        }
    }

    @Override
    public final void setBassBoostEnabled(boolean enabled) {
        try {
            if (this.released) {
                return;
            }
            BassBoost bb = this.bassBoost;
            if (bb != null) {
                bb.setEnabled(enabled);
            }
        } catch (Throwable th) {
            // Errors here are swallowed without logging, unlike the strength setter.
            ResultKt.createFailure(th);
        }
    }

    @Override
    public final void setVirtualizerStrength(float value) {
        Object objCreateFailure;
        try {
            if (this.released) {
                return;
            }
            Virtualizer v = this.virtualizer;
            objCreateFailure = null;
            if (v != null) {
                if (!v.getStrengthSupported()) {
                    v = null;
                }
                if (v != null) {
                    // Same scaling as bass boost: 25f becomes 250 on the 0–1000 scale.
                    v.setStrength((short)(int)(value * 10));
                    objCreateFailure = Unit.INSTANCE;
                }
            }
        } catch (Throwable th) {
            objCreateFailure = ResultKt.createFailure(th);
        }
        Throwable th2 = ResultHelper.exceptionOf(objCreateFailure);
        if(th2 != null) {
            // Failures are logged under a key specific to the virtualizer.
            AdUtils.logError("virtualizerChangeError", th2);
        }
    }

    @Override
    public final void setVirtualizerEnabled(boolean enabled) {
        try {
            if (this.released) {
                return;
            }
            Virtualizer v = this.virtualizer;
            if (v != null) {
                v.setEnabled(enabled);
            }
        } catch (Throwable th) {
            ResultKt.createFailure(th);
        }
    }
}
