/*
 * Interpolates between two path-node arrays for Android property animation, blending each
 * parameter linearly by the fraction.
 */
package unnamed;

import android.animation.TypeEvaluator;

public class PathEvaluator implements TypeEvaluator {
   /**
    * Reused result buffer, replaced only when its shape stops matching the start nodes. Each call
    * therefore overwrites the array it returned last time.
    */
   public PathNode[] cachedNodes;

   @Override
   public Object evaluate(float fraction, Object startValue, Object endValue) {
      PathNode[] pathNode0 = (PathNode[])startValue;
      PathNode[] pathNode1 = (PathNode[])endValue;
      if (!PathUtils.areCompatible(pathNode0, pathNode1)) {
         throw new IllegalArgumentException("Can't interpolate between two incompatible pathData");
      } else {
         if (!PathUtils.areCompatible(this.cachedNodes, pathNode0)) {
            this.cachedNodes = PathUtils.copyNodes(pathNode0);
         }

         for(int i = 0; i < pathNode0.length; ++i) {
            this.cachedNodes[i].type = pathNode0[i].type;

            for(int j = 0; j < pathNode0[i].params.length; ++j) {
               // Example: fraction 0.25 between 0 and 8 gives 0 * 0.75 + 8 * 0.25 = 2.
               this.cachedNodes[i].params[j] = pathNode0[i].params[j] * (1.0F - fraction) + pathNode1[i].params[j] * fraction;
            }
         }

         return this.cachedNodes;
      }
   }
}
