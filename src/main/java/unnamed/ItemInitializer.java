/*
 * A single shared one-argument function that checks its CreationExtras argument is non-null. It
 * then returns a new PropertyMap on every call without reading the extras.
 */
package unnamed;

import androidx.lifecycle.viewmodel.CreationExtras;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ItemInitializer extends Lambda implements Function1 {
   public static final ItemInitializer INSTANCE = new ItemInitializer();

   public ItemInitializer() {
      super(1);
   }

   @Override
   public Object invoke(Object extras) {
      Intrinsics.checkNotNullParameter((CreationExtras) extras, "$this$initializer");
      return new PropertyMap();
   }
}
