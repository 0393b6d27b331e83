/*
 * Pairs the full price text with the per-day price text for display.
 */
package pricing

/**
 * An empty dayPrice means the per-day amount could not be worked out.
 */
data class PriceInfo(val currentPrice: String, val dayPrice: String)
