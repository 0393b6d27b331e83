/*
 * Supplies threading helpers. Each instance owns a fixed pool of four worker threads made by
 * WorkerThreadFactory, a lock object and a volatile mainHandler slot. The static createHandler
 * builds a Handler whose messages are asynchronous, so looper synchronization barriers do not hold
 * them back.
 */
package app.core;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import app.compat.AsyncHandlers;
import app.media.util.AppUtils2;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ThreadHelper extends AppUtils2 {
   public final ExecutorService executor;
   public final Object lock;
   public volatile Handler mainHandler;

   public ThreadHelper() {
      super(0);
      this.lock = new Object();
      // With a fixed size of 4, extra submitted tasks wait in the pool's queue until a worker is
      // free.
      ExecutorService executor = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
      this.executor = executor;
   }

   /**
    * Creates an asynchronous handler for the looper, falling back to a plain handler
    * when the hidden constructor is not reachable.
    */
   public static final Handler createHandler(final Looper looper) {
      Handler handler;
      // API 28 and later take the AsyncHandlers path, while older versions reach the non-public
      // three-argument Handler constructor by reflection.
      if (Build.VERSION.SDK_INT >= 28) {
         handler = AsyncHandlers.create(looper);
      } else {
         try {
            Constructor constructor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, Boolean.TYPE);
            // The arguments are the looper, no callback, and async set to true.
            Object instance = constructor.newInstance(looper, null, true);
            handler = (Handler)instance;
         } catch (IllegalAccessException e) {
            handler = new Handler(looper);
         } catch (InstantiationException e) {
            handler = new Handler(looper);
         } catch (NoSuchMethodException e) {
            handler = new Handler(looper);
         } catch (InvocationTargetException e) {
            handler = new Handler(looper);
         }
      }

      return handler;
   }
}
