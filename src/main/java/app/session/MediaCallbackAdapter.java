/*
 * Turns framework MediaController callbacks into updates for one of two weakly held targets, fixed
 * by the constructor: a FragmentBridge directly (type 0), or a MediaControllerWrapper (type 1)
 * that reaches its FragmentBridge through fragmentRef. Session destruction ends in
 * FragmentBridge.releaseSession, and playback state goes to the fragment's setStatusMode followed
 * by refreshUi. Metadata is sent as a Bundle to showMetadata for type 0, or converted to
 * MediaMetadataCompat and given to wrapper.setMetadata for type 1. Because targets are weak, the
 * paths that use a target first check that it has not been collected. For type 0, the callbacks
 * beyond these three only call the base class.
 */
package app.session;

import app.settings.AppConstants;
import app.ui.FragmentBridge;

import app.media.MediaControllerWrapper;

import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Parcel;
import android.support.v4.media.MediaDescriptionCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.media.session.p_2;

import androidx.media.AudioAttributesCompat;

import com.bumptech.glide.d_2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import lanrilor.sound.loud.speaker.booster.music.MusicControllerFragment;

public final class MediaCallbackAdapter
    extends MediaController.Callback {
    /**
     * 0: reports directly to a {@link FragmentBridge}, 1: forwards to a {@link MediaControllerWrapper}.
     */
    public final int type;
    /**
     * Raw weak reference whose referent is a MediaControllerWrapper when type is 1 and a
     * FragmentBridge when type is 0. The adapter therefore never keeps its target alive, and get()
     * may return null at any callback.
     */
    public final WeakReference target;

    /**
     * Forwarding mode: events reach the UI only through the wrapper's own fragmentRef.
     */
    public MediaCallbackAdapter(MediaControllerWrapper wrapper) {
        type = 1;
        target = new WeakReference<>(wrapper);
    }

    /**
     * Direct mode: events go straight to the given bridge and its fragment.
     */
    public MediaCallbackAdapter(FragmentBridge fragmentBridge) {
        type = 0;
        target = new WeakReference<>(fragmentBridge);
    }

    @Override
    public final void onSessionDestroyed() {
        switch (type) {
            case 0:
                {
                    super.onSessionDestroyed();
                    FragmentBridge fragmentBridge = (FragmentBridge) target.get();
                    if (fragmentBridge != null) {
                        // Releasing is skipped silently once the bridge has been collected.
                        fragmentBridge.releaseSession();
                    }
                    return;
                }
            default:
                {
                    // No base-class call here, unlike the type 0 branch. Both references, the
                    // wrapper and then its fragmentRef, must still be live before release happens.
                    MediaControllerWrapper wrapper = (MediaControllerWrapper) target.get();
                    if (wrapper != null) {
                        FragmentBridge fragmentBridge = (FragmentBridge) wrapper.fragmentRef.get();
                        if (fragmentBridge != null) {
                            fragmentBridge.releaseSession();
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public void onSessionEvent(String event, Bundle extras) {
        switch (type) {
            case 1:
                {
                    p_2.o(extras);
                    MediaControllerWrapper wrapper = (MediaControllerWrapper) target.get();
                    return;
                }
            default:
                super.onSessionEvent(event, extras);
                return;
        }
    }

    @Override
    public final void onPlaybackStateChanged(PlaybackState state) {
        switch (type) {
            case 0:
                {
                    super.onPlaybackStateChanged(state);
                    FragmentBridge fragmentBridge = (FragmentBridge) target.get();
                    // A null state is dropped without touching the UI. getState returns a
                    // PlaybackState constant such as STATE_PLAYING, and that value is handed on
                    // unchanged.
                    if (fragmentBridge != null && state != null) {
                        int playbackState = state.getState();
                        MusicControllerFragment fragment = fragmentBridge.fragment;
                        // The mode is stored before refreshUi so that the redraw sees the new
                        // state.
                        fragment.setStatusMode(playbackState);
                        fragment.refreshUi();
                    }
                    return;
                }
            default:
                {
                    MediaControllerWrapper wrapper = (MediaControllerWrapper) target.get();
                    // State is pushed from here only while the wrapper has no session set; with a
                    // session present this callback leaves the UI alone.
                    if (wrapper != null && wrapper.session == null) {
                        // fromPlaybackState returns null for a null argument, which the check
                        // below catches.
                        PlaybackStateCompat playbackStateCompat = PlaybackStateCompat.fromPlaybackState(state);
                        FragmentBridge fragmentBridge = (FragmentBridge) wrapper.fragmentRef.get();
                        if (fragmentBridge != null && playbackStateCompat != null) {
                            int playbackState = playbackStateCompat.getState();
                            MusicControllerFragment fragment = fragmentBridge.fragment;
                            fragment.setStatusMode(playbackState);
                            fragment.refreshUi();
                        }
                    }
                    return;
                }
        }
    }

    @Override
    public final void onMetadataChanged(MediaMetadata metadata) {
        switch (type) {
            case 0:
                {
                    super.onMetadataChanged(metadata);
                    FragmentBridge fragmentBridge = (FragmentBridge) target.get();
                    if (fragmentBridge != null) {
                        // The bundle is created even when metadata is null, so showMetadata then
                        // receives an empty bundle rather than nothing.
                        Bundle bundle = new Bundle();
                        if (metadata != null) {
                            // The general ART bitmap is preferred, and ALBUM_ART is read only when
                            // ART is missing.
                            Bitmap bitmap = metadata.getBitmap("android.media.metadata.ART");
                            if (bitmap == null) {
                                bitmap = metadata.getBitmap("android.media.metadata.ALBUM_ART");
                            }
                            if (bitmap != null) {
                                String prefix = AppConstants.PREFIX;
                                bundle.putParcelable(d_2.n("", ""), bitmap);
                            }
                            // Each field is put only when present, so a missing title or artist
                            // leaves its key out instead of storing null.
                            String title = metadata.getString("android.media.metadata.TITLE");
                            if (title != null) {
                                String prefix = AppConstants.PREFIX;
                                bundle.putString(d_2.n("", ""), title);
                            }
                            String artist = metadata.getString("android.media.metadata.ARTIST");
                            // An artist equal to the literal "<unknown>" is treated as absent and
                            // left out of the bundle.
                            if (artist != null && !artist.equals("<unknown>")) {
                                String prefix = AppConstants.PREFIX;
                                bundle.putString(d_2.n("", ""), artist);
                            }
                        }
                        // Called on every metadata change, including ones that added no keys.
                        fragmentBridge.showMetadata(bundle);
                    }
                    return;
                }
            default:
                {
                    MediaControllerWrapper wrapper = (MediaControllerWrapper) target.get();
                    if (wrapper != null) {
                        // Stays null when the framework metadata is null, so setMetadata receives
                        // null in that case.
                        MediaMetadataCompat mediaMetadataCompat = null;
                        if (metadata != null) {
                            // Convert the framework metadata through a parcel
                            Parcel p = Parcel.obtain();
                            // Writing the framework object and reading it back with the compat
                            // CREATOR relies on both classes sharing the same parcel layout, as
                            // MediaMetadataCompat.fromMediaMetadata does.
                            metadata.writeToParcel(p, 0);
                            // Rewinds to the start; without this, createFromParcel would begin
                            // reading at the end of the written data.
                            p.setDataPosition(0);
                            mediaMetadataCompat = MediaMetadataCompat.CREATOR.createFromParcel(p);
                            // Returns the parcel to the system pool, so p must not be touched
                            // after this line.
                            p.recycle();
                        }
                        // The wrapper receives the converted copy, not the framework object.
                        wrapper.setMetadata(mediaMetadataCompat);
                    }
                    return;
                }
        }
    }

    @Override
    public void onQueueChanged(List<MediaSession.QueueItem> queue) {
        switch (type) {
            case 1:
                {
                    MediaControllerWrapper wrapper = (MediaControllerWrapper) target.get();
                    if (wrapper != null) {
                        if (queue != null) {
                            List<MediaSessionCompat.QueueItem> queueItems = new ArrayList<>(queue.size());
                            // Walks the framework queue in order so that converted items keep
                            // their positions.
                            Iterator<MediaSession.QueueItem> targetIterator = queue.iterator();
                            while (targetIterator.hasNext()) {
                                Object queueItemObj = targetIterator.next();
                                MediaSession.QueueItem queueItem = (MediaSession.QueueItem) queueItemObj;
                                MediaSessionCompat.QueueItem vItem = null;
                                // A null queue item stays null in the list rather than being
                                // skipped, which keeps indices aligned with the source queue.
                                if (queueItem != null) {
                                    vItem = new MediaSessionCompat.QueueItem(MediaDescriptionCompat.fromMediaDescription(queueItem.getDescription()), queueItem.getQueueId());
                                }
                                queueItems.add(vItem);
                            }
                        }
                    }
                    return;
                }
            default:
                // Type 0 takes no interest in queue changes beyond the base behaviour.
                super.onQueueChanged(queue);
                return;
        }
    }

    @Override
    public void onQueueTitleChanged(CharSequence title) {
        switch (type) {
            case 1:
                {
                    MediaControllerWrapper wrapper = (MediaControllerWrapper) target.get();
                    return;
                }
            default:
                // Type 0 ignores queue title changes apart from the base call.
                super.onQueueTitleChanged(title);
                return;
        }
    }

    @Override
    public void onExtrasChanged(Bundle extras) {
        switch (type) {
            case 1:
                {
                    p_2.o(extras);
                    MediaControllerWrapper wrapper = (MediaControllerWrapper) target.get();
                    return;
                }
            default:
                // Type 0 ignores extras changes apart from the base call.
                super.onExtrasChanged(extras);
                return;
        }
    }

    @Override
    public void onAudioInfoChanged(MediaController.PlaybackInfo info) {
        switch (type) {
            case 1:
                {
                    MediaControllerWrapper wrapper = (MediaControllerWrapper) target.get();
                    if (wrapper != null) {
                        int playbackType = info.getPlaybackType();
                        AudioAttributes audioAttributes = info.getAudioAttributes();
                        // Wraps the framework AudioAttributes in the compat type read from the
                        // same PlaybackInfo.
                        AudioAttributesCompat flags = AudioAttributesCompat.wrap(audioAttributes);
                        int volumeControl = info.getVolumeControl();
                        int maxVolume = info.getMaxVolume();
                        int currentVolume = info.getCurrentVolume();
                    }
                    return;
                }
            default:
                // Type 0 ignores audio info changes apart from the base call.
                super.onAudioInfoChanged(info);
                return;
        }
    }
}
