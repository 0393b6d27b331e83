// Stand-in for the Open Measurement SDK (myTarget's copy) that app.session2.DelegatingListener names.
package com.iab.omid.library.corpmailru.adsession;

public enum CreativeType {
    DEFINED_BY_JAVASCRIPT, HTML_DISPLAY, NATIVE_DISPLAY, VIDEO, AUDIO
}
