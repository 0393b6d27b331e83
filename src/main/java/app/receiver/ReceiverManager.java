/*
 * Holds one application-wide registry of broadcast receivers, created under a static lock from the
 * application context so that no Activity context is retained. It keeps two indexes of
 * ReceiverRecord lists, one keyed by receiver and one by action string, plus a pending list, and
 * sets up a MessageHandler on the main looper.
 */
package app.receiver;

import app.audio.MessageHandler;

import android.content.BroadcastReceiver;
import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public final class ReceiverManager {
   public static ReceiverManager instance;
   public static final Object lock = new Object();
   public final HashMap<String, ArrayList<ReceiverRecord>> actions;
   public final Context context;
   public final ArrayList pending;
   public final HashMap<BroadcastReceiver, ArrayList<ReceiverRecord>> receivers;

   public ReceiverManager(Context context) {
      super();
      this.context = context;
      // Handler bound to the main looper
      new MessageHandler(this, context.getMainLooper(), 6);
      this.receivers = new HashMap<>();
      this.actions = new HashMap<>();
      this.pending = new ArrayList();
   }

   public static ReceiverManager getInstance(Context context) {
      ReceiverManager manager;
      synchronized (lock) {
         if (instance == null) {
            // Only the first caller's context is used, and later calls get the same instance
            // whatever context they pass.
            instance = new ReceiverManager(context.getApplicationContext());
         }
         manager = instance;
      }
      return manager;
   }
}
