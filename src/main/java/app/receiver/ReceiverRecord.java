/*
 * Pairs a BroadcastReceiver with the IntentFilter it was registered with, adds a mutable dead
 * flag, and gives a readable toString for logs.
 */
package app.receiver;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;

public final class ReceiverRecord {
   public boolean dead;
   public final IntentFilter filter;
   public final BroadcastReceiver receiver;

   public ReceiverRecord(IntentFilter filter, BroadcastReceiver receiver) {
      this.filter = filter;
      this.receiver = receiver;
   }

   @Override
   public final String toString() {
      // 128 only presizes the buffer, and longer output simply grows it.
      StringBuilder builder = new StringBuilder(128);
      builder.append("Receiver{");
      builder.append(this.receiver);
      builder.append(" filter=");
      builder.append(this.filter);
      // The output reads Receiver{<receiver> filter=<filter> DEAD} when flagged, and without the
      // DEAD suffix otherwise.
      if (this.dead) {
         builder.append(" DEAD");
      }

      builder.append("}");
      String result = builder.toString();
      return result;
   }
}
