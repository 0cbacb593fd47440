package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Lock-free cyclic doubly linked list node. A new node links to itself in both directions. A
 * Removed marker in _next means this node is removed and wraps its successor.
 */
public class LinkedListNode  {
	public static final AtomicReferenceFieldUpdater nextUpdater =
			AtomicReferenceFieldUpdater.newUpdater(LinkedListNode.class, Object.class, "_next");
	public static final AtomicReferenceFieldUpdater prevUpdater =
			AtomicReferenceFieldUpdater.newUpdater(LinkedListNode.class, Object.class, "_prev");
	public static final AtomicReferenceFieldUpdater removedRefUpdater =
			AtomicReferenceFieldUpdater.newUpdater(LinkedListNode.class, Object.class, "_removedRef");

	public volatile Object _next = this; // Next node
	public volatile Object _prev = this; // Previous node (cyclic)
	private volatile Object _removedRef = null; // Used by remove



	/**
	 * Returns the next node.
	 */
	public final LinkedListNode getNextNode() {
    	Object next = getNext();

		Removed removed;
		if(next instanceof Removed)
		{
			removed=(Removed) next;
		}else
		{
			removed=null;
		}
		LinkedListNode node=null;
		if(removed!=null)
		{
			node=removed.node;
		}
		return (node==null)?(LinkedListNode)next:node;
	}

	/**
	 * Returns the previous node.
	 */
	public final LinkedListNode findPrev() {
		// correctPrev returns null once this node is removed. The fallback then walks _prev back
		// past removed nodes.
		LinkedListNode prev = correctPrev(null);
		if (prev == null) {
			LinkedListNode cur = this;
			do {
				cur = (LinkedListNode)cur._prev;
			} while (cur.isRemoved());
			return cur;
		} else {
			return prev;
		}
	}


	public final void link(LinkedListNode next) {
		LinkedListNode prev;
		while (true) {
			prev =(LinkedListNode) next._prev;
			// Gives up if this node's successor changed. Otherwise next._prev is swapped to this
			// only if it is still unchanged, and the whole step is retried when it is not.
			if (getNext() != next) return;
			if (prevUpdater.compareAndSet(next, prev, this)) break;
		}
		// If this node was removed meanwhile, next may now point back at it, so its prev is fixed
		// again.
		if (isRemoved()) next.correctPrev(null);
	}

	/**
	 * Removes this node.
	 * @return <code>true</code> if removed, <code>false</code> if it was already removed
	 */
	public boolean remove() {
		while (true) {
			Object next = getNext();
			LinkedListNode removedNode;
			if (next instanceof Removed) {
				removedNode = ((Removed)next).node; // already removed
			} else if (next == this) {
				removedNode = (LinkedListNode)next; // was linked to itself, ignore
			} else {
				LinkedListNode nextNode = (LinkedListNode)next;
				// next node is not removed yet --> add removed node
				Removed removed = (Removed) nextNode._removedRef;
				// One Removed marker is cached per successor and reused by later removals before
				// it.
				if (removed == null) {
					removed = new Removed(nextNode);
					removedRefUpdater.lazySet(nextNode, removed);
				}
				if (!nextUpdater.compareAndSet(this, next, removed)) continue; // retry

				removedNode = null;
				nextNode.correctPrev(null); // correct prev pointer of next node
			}
			// True only for the call whose compareAndSet marked the node. Already removed or
			// self-linked nodes give false.
			return removedNode == null;
		}
	}

	/**
	 * Returns <code>true</code> if this node is marked as removed.
	 */
	public boolean isRemoved() {
		return getNext() instanceof Removed;
	}

	/**
	 * Returns the next reference after helping any pending operation on it.
	 */
	public final Object getNext() {
		while (true) {
			Object next = _next;
			if (!(next instanceof Op)) return next; // not an operation
			((Op)next).perform(this);
		}
	}

	/**
	 * Walks forward from _prev until it finds the node whose _next is this, helping pending
	 * operations and unlinking removed nodes on the way.
	 */
	public final LinkedListNode correctPrev(Op op) {
		retry:while (true) {
			LinkedListNode prev = (LinkedListNode)_prev;
			LinkedListNode cur = prev;
			LinkedListNode last = null;
			while (true) {
				Object curNext = cur._next;
				if (curNext == this) {
					if (prev == cur) return cur;
					if (!prevUpdater.compareAndSet(this, prev, cur)) continue retry;
					return cur;
				}
				if (isRemoved()) return null; // this node is removed, no need to update prev anymore

				if (curNext == null) return cur;

				if (curNext instanceof Op) {
					// help with operation
					((Op) curNext).perform(cur);
					continue retry;
				}
				if (curNext instanceof Removed) {
					if (last != null) {
						// unlink the removed node
						if (!nextUpdater.compareAndSet(last, cur, ((Removed)curNext).node)) continue retry;
						cur = last;
						last = null;
					} else {
						// There is no earlier live node to unlink from yet, so the walk steps back
						// first.
						cur = (LinkedListNode)cur._prev;
					}
					continue;
				}
				last = cur; // move forward
				cur = (LinkedListNode)curNext;
			}
		}
	}

	@Override
	public String toString() {
		return new ClassName(this) + "@" + EditFilter.getHexAddress(this);
	}

}
