/*
 * Holds two shared delimiter wrappers, for ':' and '*', each a single-character matcher wrapped in
 * a MatcherFunction. It also has a list of entries and a next-index counter, which start empty and
 * at zero.
 */
package media.mp4;

import app.wrapper.DelegateWrapper;

import function.MatcherFunction;

import text.SingleCharMatcher;

import java.util.ArrayList;

public final class SampleSeparators {
    public static final DelegateWrapper COLON_WRAPPER;
    public static final DelegateWrapper ASTERISK_WRAPPER;
    public final ArrayList entries;
    public int nextIndex;
    public int currentSize;

    static {
        SingleCharMatcher colonMatcher = new SingleCharMatcher(':');
        COLON_WRAPPER = new DelegateWrapper(new MatcherFunction(colonMatcher, 29));
        SingleCharMatcher asteriskMatcher = new SingleCharMatcher('*');
        ASTERISK_WRAPPER = new DelegateWrapper(new MatcherFunction(asteriskMatcher, 29));
    }

    public SampleSeparators() {
        this.entries = new ArrayList();
        this.nextIndex = 0;
    }
}
