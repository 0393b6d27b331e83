package app.lang;

import kotlin.Result;

/** Java access to a kotlin.Result value held as Object (what createFailure returns on error). */
public final class ResultHelper {
    private ResultHelper() {
    }

    /** The failure's exception, or null when the value is a success. */
    public static Throwable exceptionOf(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }
}
