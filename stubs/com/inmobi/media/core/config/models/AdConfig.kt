// Stand-in for the InMobi SDK's ad config model (its web asset cache part), named by
// app.task.TaskRunnable kind 8.
package com.inmobi.media.core.config.models

class AdConfig {
    class WebAssetCacheConfig
}
