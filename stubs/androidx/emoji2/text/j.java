// Stand-in for emoji2's internal metadata callback of the background loader (a class under its
// shrunk name, named by app.task.TaskRunnable kind 4): starts the config's loader, forwards the
// result and stops the executor.
package androidx.emoji2.text;

import java.util.concurrent.ThreadPoolExecutor;

public final class j extends EmojiCompat.MetadataRepoLoaderCallback {
    private final EmojiCompat.MetadataRepoLoaderCallback callback;
    private final ThreadPoolExecutor executor;

    public j(EmojiCompat.MetadataRepoLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    /** Loads the metadata of [config] (its loader is reachable only from this package). */
    public void loadFrom(EmojiCompat.Config config) {
        config.getMetadataRepoLoader().load(this);
    }

    @Override
    public void onLoaded(MetadataRepo metadataRepo) {
        try {
            callback.onLoaded(metadataRepo);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailed(Throwable throwable) {
        try {
            callback.onFailed(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
