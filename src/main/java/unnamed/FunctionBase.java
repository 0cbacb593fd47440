/*
 * Serializable base for function objects that stores a fixed arity and names itself by its first
 * directly implemented generic interface.
 */
package unnamed;

import java.io.Serializable;
import java.util.Objects;

public abstract class FunctionBase implements Serializable {
   private final int arity;

   public FunctionBase(int arity) {
      this.arity = arity;
   }

   public int getArity() {
      return this.arity;
   }

   @Override
   public String toString() {
      // Throws NullPointerException when LambdaRenderer.instance is unset.
      Objects.requireNonNull(LambdaRenderer.instance);

      // A subclass that implements no interface directly makes this index throw.
      String name = this.getClass().getGenericInterfaces()[0].toString();

      // Drop the "kotlin.jvm.functions." prefix
      String result;
      if(name.startsWith("kotlin.jvm.functions.")) {
         // 21 is the prefix length, so kotlin.jvm.functions.Function1 becomes Function1.
         result = name.substring(21);
      }
      else {
         result = name;
      }

      return result;
   }
}
