/*
 * Lazily creates one process-wide SingletonHelper, each holding its own ThreadHelper, using
 * double-checked locking on the class object.
 */
package app.core;

import app.media.util.AppUtils2;
import app.tasks.IndexedTask;

public final class SingletonHelper extends AppUtils2 {
   public static volatile SingletonHelper INSTANCE;
   public static final IndexedTask sentinel = new IndexedTask(2);
   public final ThreadHelper cache;

   public SingletonHelper() {
      super(0);
      this.cache = new ThreadHelper();
   }

   public static SingletonHelper getInstance() {
      if (INSTANCE != null) {
         return INSTANCE;
      }
      synchronized (SingletonHelper.class) {
         // Checked again under the lock so that two threads passing the first check together
         // create only one instance.
         if (INSTANCE == null) {
            INSTANCE = new SingletonHelper();
         }
      }
      return INSTANCE;
   }
}
