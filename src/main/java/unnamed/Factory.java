/*
 * Base for random number sources. Subclasses supply raw ints, a draw of a given bit count and a
 * bounded draw, and nextIntInRange combines them into a uniform draw over a half-open range.
 * DEFAULT and platformDefault are shared static instances; the latter is obtained from
 * PlatformSupport.
 */
package unnamed;

public abstract class Factory {
   public static final DefaultFactory DEFAULT = new DefaultFactory(null);
   public static final Factory platformDefault = PlatformSupport.instance.defaultRandom();

   public abstract int nextBits(int bitCount);

   public abstract int nextRawInt();

   public abstract int nextUpTo(int until);

   public int nextIntInRange(int from, int until) {
      if (!(until > from)) {
         Integer boxedFrom = from;
         Integer boxedUntil = until;
         Checks.checkParameter(boxedFrom, "from");
         Checks.checkParameter(boxedUntil, "until");
         String message = "Random range is empty: [" + boxedFrom + ", " + boxedUntil + ").";
         throw new IllegalArgumentException(message.toString());
      } else {
         int range = until - from;
         int offset;
         // A negative difference means until - from overflowed: from -2000000000 until 2000000000
         // wraps to -294967296. MIN_VALUE is left out because the power-of-two branch handles it
         // as 2^31.
         if (range <= 0 && range != Integer.MIN_VALUE) {
            // range overflowed: draw until the value falls inside [from, until)
            int candidate;
            do {
               candidate = this.nextRawInt();
            } while(!(from <= candidate && candidate < until));

            return candidate;
         } else if ((range & -range) == range) {
            int bitCount = 31 - Integer.numberOfLeadingZeros(range);
            offset = this.nextBits(bitCount);
            return from + offset;
         } else {
            int bits;
            // Takes 31 nonnegative bits and retries whenever they land in the last, partial block
            // of size range, which the overflow test detects, so every offset stays equally
            // likely.
            do {
               bits = this.nextRawInt() >>> 1;
               offset = bits % range;
            } while(range - 1 + (bits - offset) < 0);

            return from + offset;
         }
      }
   }
}
