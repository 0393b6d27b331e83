// Stand-in for Google Play services' common BiConsumer (com.google.android.gms.common.util).
package com.google.android.gms.common.util;

public interface BiConsumer<T, U> {
    void accept(T t, U u);
}
