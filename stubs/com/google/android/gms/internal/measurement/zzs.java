// Stand-in for Google Analytics for Firebase measurement internals (measurement client): log levels.
package com.google.android.gms.internal.measurement;

public enum zzs {
    zza, zzb, zzc, zzd, zze
}
