/*
 * Reads ad-related settings lazily from the preference store returned by
 * PrefsStore.getPrefs(context) and keeps each one in a nullable field, so the store is only
 * queried while that field is null. The string getters first call isEnabled, and when it is false
 * they return an empty string without reading or filling their own cache. isFlagSet does not
 * depend on isEnabled. A cached value stays in use by this instance until its field is set back to
 * null, so later writes to the store are not seen before then.
 */
package app.adsettings;

import android.content.Context;

import com.bumptech.glide.d_2;

import locks.LockObject;

import app.permission.PrefsStore;

// Reads values lazily from the preference store and caches them.
public final class ConfigCache {

    /**
     * In each cache field, null means "not read yet", not false or empty; the getters use that
     * null to decide whether to query the store.
     */
    public Long longCacheA;
    public Long longCacheB;
    public final Context context;
    public String primaryCache;
    public String secondaryCache;
    public String tertiaryCache;
    public String quaternaryCache;
    public String auxCache;
    public Boolean enabledCache;
    public String extraCache;
    public Boolean flagCache;

    public final static LockObject lock;
    public static volatile ConfigCache instance;

    public final static String primaryDefault = d_2.n("", "");
    public final static String secondaryDefault = d_2.n("", "");
    public final static String tertiaryDefault = d_2.n("", "");

    static {
        d_2.n("", "");
    }

    public final static String auxDefault = d_2.n("", "");
    public final static String defaultSix = d_2.n("", "");

    public final static String enabledKey = d_2.n("", "");
    public final static String primaryKey = d_2.n("", "");
    public final static String secondaryKey = d_2.n("", "");
    public final static String defaultSeven = d_2.n("", "");
    public final static String defaultEight = d_2.n("", "");
    public final static String auxKey = d_2.n("", "");
    public final static String flagKey = d_2.n("", "");
    public final static String defaultNine = d_2.n("", "");
    public final static String defaultTen = d_2.n("", "");
    public final static String defaultEleven = d_2.n("", "");

    static {
        d_2.n("", "");
        lock = new LockObject();
    }

    /**
     * The context is kept because every cache miss calls PrefsStore.getPrefs(context) again,
     * rather than holding on to a preferences object.
     */
    public ConfigCache(Context context) {
        d_2.n("", "");
        this.context = context;
    }

    /**
     * When disabled, this returns an empty string and leaves secondaryCache untouched; when
     * enabled, it reads the store once under secondaryKey, with secondaryDefault as the fallback.
     */
    public final String getSecondaryString() {
        if (!this.isEnabled()) {
            return "";
        } else {
            if (this.secondaryCache == null) {
                String string = PrefsStore.getPrefs(this.context).getString(secondaryKey, secondaryDefault);
                this.secondaryCache = string;
            }

            // If the store returned null, the field stays null and this returns secondaryDefault,
            // so the next call queries the store again.
            if (this.secondaryCache != null) {
                return this.secondaryCache;
            } else {
                return secondaryDefault;
            }
        }
    }

    /**
     * Same pattern as getSecondaryString: gated by isEnabled, reads primaryKey once, and falls
     * back to primaryDefault when the cache is still null.
     */
    public final String getPrimaryString() {
        if (!this.isEnabled()) {
            return "";
        } else {
            if (this.primaryCache == null) {
                String string = PrefsStore.getPrefs(this.context).getString(primaryKey, primaryDefault);
                this.primaryCache = string;
            }

            if (this.primaryCache != null) {
                return this.primaryCache;
            } else {
                return primaryDefault;
            }
        }
    }

    /**
     * Not gated by isEnabled. A missing key reads as false, and that false is cached, so the store
     * is not consulted again by this instance.
     */
    public final boolean isFlagSet() {
        if (this.flagCache == null) {
            this.flagCache = PrefsStore.getPrefs(this.context).getBoolean(flagKey, false);
        }

        Boolean flag = this.flagCache;
        return flag != null ? flag.booleanValue() : false;
    }

    /**
     * Gated by isEnabled like the other string getters; reads auxKey once and falls back to
     * auxDefault if nothing non-null was loaded.
     */
    public final String getAuxString() {
        if (!this.isEnabled()) {
            return "";
        } else {
            if (this.auxCache == null) {
                String string = PrefsStore.getPrefs(this.context).getString(auxKey, auxDefault);
                this.auxCache = string;
            }

            if (this.auxCache != null) {
                return this.auxCache;
            } else {
                return auxDefault;
            }
        }
    }

    /**
     * Runs first in every string getter. After the first read, toggling the stored flag has no
     * effect here until enabledCache is reset to null.
     */
    public final boolean isEnabled() {
        if (this.enabledCache == null) {
            this.enabledCache = PrefsStore.getPrefs(this.context).getBoolean(enabledKey, false);
        }

        Boolean enabled = this.enabledCache;
        return enabled != null ? enabled.booleanValue() : false;
    }
}
