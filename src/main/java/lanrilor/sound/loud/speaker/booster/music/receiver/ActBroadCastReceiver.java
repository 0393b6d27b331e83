/*
 * Hands each received broadcast to a listener held only weakly, so the receiver never keeps that
 * listener reachable by itself. Intents without an action, and broadcasts that arrive after the
 * listener has been collected, are dropped without notice.
 */
package lanrilor.sound.loud.speaker.booster.music.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.lang.ref.WeakReference;

/**
 * 通过弱引用将广播转交给监听者处理
 */
public class ActBroadCastReceiver<T extends ActBroadCastReceiver.ActionListener> extends BroadcastReceiver {

    public WeakReference<T> target;


    public ActBroadCastReceiver(T targetActivity) {
        this.target = new WeakReference<>(targetActivity);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        T impl = target.get();

        if (action != null && impl != null) {
            impl.onBroadcast(context, action, intent);
        }
    }


    public interface ActionListener {

        void onBroadcast(Context context, String action, Intent intent);
    }


}
