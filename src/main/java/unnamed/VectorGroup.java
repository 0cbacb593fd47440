/*
 * Holds one group of a drawable vector tree: transform values, the matrix built from them, and
 * child groups, clip paths and paths. The copy constructor clones the subtree and records each
 * named group and leaf in a caller's map. Each setter rebuilds the matrix only when its value
 * changes, and state checks fan out to the children.
 */
package unnamed;

import android.graphics.Matrix;

import java.util.ArrayList;

public class VectorGroup extends AbstractRule {
    public final Matrix tempMatrix = new Matrix();
    public final ArrayList children = new ArrayList();
    public float rotation = 0.0f;
    public float pivotX = 0.0f;
    public float pivotY = 0.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float translateX = 0.0f;
    public float translateY = 0.0f;
    public final Matrix localMatrix = new Matrix();
    public String groupName = null;
    public int[] stateIds;
    public int changingConfigs;

    public VectorGroup(VectorGroup copy, MutableMap targetMap) {
        super(null);
        this.rotation = copy.rotation;
        this.pivotX = copy.pivotX;
        this.pivotY = copy.pivotY;
        this.scaleX = copy.scaleX;
        this.scaleY = copy.scaleY;
        this.translateX = copy.translateX;
        this.translateY = copy.translateY;
        // The state id array is shared with the source, not copied.
        this.stateIds = copy.stateIds;
        this.groupName = copy.groupName;
        this.changingConfigs = copy.changingConfigs;
        // A group is put in the map before its children, so lookups can reach any named node of
        // the copy.
        if (this.groupName != null) {
            targetMap.put(this.groupName, this);
        }
        // The matrix is copied as is rather than rebuilt, keeping the source's current transform.
        this.localMatrix.set(copy.localMatrix);
        ArrayList children = copy.children;
        for (int i = 0; i < children.size(); i++) {
            Object child = children.get(i);
            if (child instanceof VectorGroup) {
                VectorGroup copyGroup = (VectorGroup) child;
                this.children.add(new VectorGroup(copyGroup, targetMap));
            } else {
                NodeBase newChild;
                if (child instanceof ClipPathNode) {
                    newChild = new ClipPathNode((ClipPathNode) child);
                } else if (child instanceof PathNode2) {
                    newChild = new PathNode2((PathNode2) child);
                } else {
                    // Only groups, clip paths and paths are allowed as children; anything else
                    // stops the copy.
                    throw new IllegalStateException("Unknown object in the tree!");
                }
                this.children.add(newChild);
                if (newChild.name != null) {
                    targetMap.put(newChild.name, newChild);
                }
            }
        }
    }

    /**
     * Starts with identity values, scale 1 and everything else 0, and an identity matrix.
     */
    public VectorGroup() {
        super(null);
    }

    /**
     * Moves the pivot to the origin, scales, rotates by degrees, then moves back and translates.
     * For example, with pivot (10,10) and scale 2, point (20,10) goes to (10,0), then (20,0), then
     * (30,10), while (10,10) stays fixed.
     */
    public final void updateMatrix() {
        this.localMatrix.reset();
        this.localMatrix.postTranslate(-this.pivotX, -this.pivotY);
        this.localMatrix.postScale(this.scaleX, this.scaleY);
        this.localMatrix.postRotate(this.rotation, 0.0f, 0.0f);
        this.localMatrix.postTranslate(this.translateX + this.pivotX, this.translateY + this.pivotY);
    }

    public String getGroupName() {
        return this.groupName;
    }

    public Matrix getLocalMatrix() {
        return this.localMatrix;
    }

    public float getPivotX() {
        return this.pivotX;
    }

    public float getPivotY() {
        return this.pivotY;
    }

    public float getRotation() {
        return this.rotation;
    }

    public float getScaleX() {
        return this.scaleX;
    }

    public float getScaleY() {
        return this.scaleY;
    }

    public float getTranslateX() {
        return this.translateX;
    }

    public float getTranslateY() {
        return this.translateY;
    }

    @Override // unnamed.AbstractRule
    public boolean accepts(int[] stateSet) {
        // Uses |= rather than returning early so every child receives the new state; the result is
        // true if any child reported a change.
        boolean changed = false;
        for (int i = 0; i < this.children.size(); i++) {
            changed |= ((AbstractRule) this.children.get(i)).accepts(stateSet);
        }
        return changed;
    }

    @Override // unnamed.AbstractRule
    public boolean isEnabled() {
        // Returns true as soon as any child is enabled, so later children are not asked.
        for (int i = 0; i < this.children.size(); i++) {
            if (((AbstractRule) this.children.get(i)).isEnabled()) {
                return true;
            }
        }
        return false;
    }

    public void setPivotX(float pivotX) {
        // Equal values skip the rebuild; otherwise the whole matrix is recomputed from all seven
        // transform fields.
        if (pivotX != this.pivotX) {
            this.pivotX = pivotX;
            updateMatrix();
        }
    }

    public void setPivotY(float pivotY) {
        if (pivotY != this.pivotY) {
            this.pivotY = pivotY;
            updateMatrix();
        }
    }

    public void setRotation(float rotation) {
        if (rotation != this.rotation) {
            this.rotation = rotation;
            updateMatrix();
        }
    }

    public void setScaleX(float scaleX) {
        if (scaleX != this.scaleX) {
            this.scaleX = scaleX;
            updateMatrix();
        }
    }

    public void setScaleY(float scaleY) {
        if (scaleY != this.scaleY) {
            this.scaleY = scaleY;
            updateMatrix();
        }
    }

    public void setTranslateX(float translateX) {
        if (translateX != this.translateX) {
            this.translateX = translateX;
            updateMatrix();
        }
    }

    public void setTranslateY(float translateY) {
        if (translateY != this.translateY) {
            this.translateY = translateY;
            updateMatrix();
        }
    }
}
