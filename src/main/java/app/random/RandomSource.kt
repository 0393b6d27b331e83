/*
 * Returns the Random held by a ThreadLocalDefaults built with argument 7, cast on each call.
 */
package app.random

import net.ThreadLocalDefaults
import java.util.Random

class RandomSource : RandomProvider() {
  public val randomHolder: ThreadLocalDefaults = ThreadLocalDefaults(7)

  public override fun getRandom(): Random {
    return randomHolder.get() as Random
  }
}
