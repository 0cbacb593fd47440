/*
 * current returns the Random held in its RandomStorage after passing that value to Checks.notNull.
 */
package unnamed;

import java.util.Random;

public final class ThreadRandom extends RandomBase {
   public final RandomStorage storage = new RandomStorage();

   @Override
   public Random current() {
      Object value = this.storage.get();
      Checks.notNull(value, "implStorage.get()");
      return (Random)value;
   }
}
