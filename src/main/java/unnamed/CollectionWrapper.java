/*
 * Adapts either a MutableMap or a MutableSet to the MapCollections callbacks. The constructor that
 * runs fixes kind, 0 for a map and 1 for a set, and stores the target in source. Each callback
 * switches on kind, casts source back to its type and forwards the call. Any kind other than 0 is
 * treated as a set.
 */
package unnamed;

import java.util.Map;

public class CollectionWrapper extends MapCollections {
   public final int kind;
   public final Object source;

   public CollectionWrapper(MutableMap map) {
      this.kind = 0;
      this.source = map;
   }

   public CollectionWrapper(MutableSet set) {
      this.kind = 1;
      this.source = set;
   }

   @Override
   public int colGetSize() {
      switch(this.kind) {
      case 0:
         return ((MutableMap)this.source).size;
      default:
         return ((MutableSet)this.source).size;
      }
   }

   @Override
   public Object colGetEntry(int index, int offset) {
      switch(this.kind) {
      case 0:
         // The map keeps two slots per entry in one flat array, so entry index i starts at 2*i.
         // For example, index 3 with offset 1 reads table[7].
         return ((MutableMap)this.source).table[(index << 1) + offset];
      default:
         // A set has one slot per element, so offset is ignored and index is used directly.
         return ((MutableSet)this.source).elements[index];
      }
   }

   @Override
   public int colIndexOfKey(Object key) {
      switch(this.kind) {
      case 0:
         return ((MutableMap)this.source).indexOfKey(key);
      default:
         // A set has only elements, so the key search and the value search below run the same
         // indexOf.
         return ((MutableSet)this.source).indexOf(key);
      }
   }

   @Override
   public int colIndexOfValue(Object value) {
      switch(this.kind) {
      case 0:
         return ((MutableMap)this.source).indexOfValue(value);
      default:
         return ((MutableSet)this.source).indexOf(value);
      }
   }

   @Override
   public Map colGetMap() {
      switch(this.kind) {
      case 0:
         return (MutableMap)this.source;
      default:
         // Only the map form can be returned as a Map; the set form always throws here.
         throw new UnsupportedOperationException("not a map");
      }
   }

   @Override
   public void colClear() {
      switch(this.kind) {
      case 0:
         ((MutableMap)this.source).clear();
         break;
      default:
         ((MutableSet)this.source).clear();
      }

   }

   @Override
   public void colRemoveAt(int index) {
      switch(this.kind) {
      case 0:
         ((MutableMap)this.source).removeAt(index);
         break;
      default:
         ((MutableSet)this.source).removeAt(index);
      }

   }
}
