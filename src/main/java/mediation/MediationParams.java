package mediation;

/**
 * The listener an ad loader hands to an adapter's load: the adapter casts it to the callback type
 * its format reports through (TypedCallback for splash full-screen ads, ChangeCallback for
 * rewarded ones).
 */
public interface MediationParams {
}
