/*
 * Serializable form of a combined context that stores its element chains as an array. On
 * deserialization, readResolve rebuilds a single chain by folding each array entry, in order, onto
 * EmptyContext.INSTANCE with plus.
 */
package unnamed;

import java.io.Serializable;

public final class CompositeUnit implements Serializable {
   public final ContextChain[] units;

   public CompositeUnit(ContextChain[] units) {
      this.units = units;
   }

   private final Object readResolve() {
      ContextChain element = EmptyContext.INSTANCE;
      ContextChain[] unitsArray = this.units;
      int count = unitsArray.length;

      for(int i = 0; i < count; ++i) {
         element = element.plus(unitsArray[i]);
      }

      return element;
   }
}
