/*
 * hSDWso calls mOpS, increments IHtdZOQT, stores the value in rdrG, then calls Nvuq.
 */
package unnamed;

public class MutableValue extends androidx.lifecycle.TKfbXkn {
   @Override
   public void hSDWso(Object value) {
      mOpS("setValue");
      ++this.IHtdZOQT;
      this.rdrG = value;
      this.Nvuq(null);
   }
}
