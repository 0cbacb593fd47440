package unnamed;

public final class ItemInitializer extends Lambda implements CastFunction {
   public static final ItemInitializer INSTANCE = new ItemInitializer();

   public ItemInitializer() {
      super(1);
   }

   @Override
   public Object invoke(Object extras) {
      // Throws if the extras argument is null; the extras themselves are otherwise unused.
      Intrinsics.checkNotNullParameter((CreationExtras) extras, "$this$initializer");
      return new UsedData();
   }
}
