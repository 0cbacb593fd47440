/*
 * Random source backed by the calling thread's ThreadLocalRandom; nextInt2 returns a value from
 * min inclusive up to max exclusive.
 */
package unnamed;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomSource extends RandomBase
{
    @Override
    public int nextInt2(final int min, final int max) {
        return ThreadLocalRandom.current().nextInt(min, max);
    }
    
    /**
     * Passes the current thread's instance to CharCompare.check before returning it.
     */
    @Override
    public Random getRandom() {
        final ThreadLocalRandom random = ThreadLocalRandom.current();
        CharCompare.check(random, "current()");
        return random;
    }
}
