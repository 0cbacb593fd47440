/*
 * Walks a LinkedPairMap's entries from head along next links. As a removal listener, it keeps its
 * position valid when the entry it stands on is removed.
 */
package unnamed;

import java.util.Iterator;

public class NodeIterator implements Iterator, RemovalListener
{
    public LinkedEntry current;
    public final LinkedPairMap list;
    public boolean first;

    public NodeIterator( LinkedPairMap list )
    {
        this.list = list;
        this.first = true;
    }

    @Override
    public boolean hasNext()
    {
        // Before the first call to next, a next entry exists only if the list has a head.
        return first ? list.head != null : current != null && current.next != null;
    }

    @Override
    public Object next()
    {
        LinkedEntry next;
        if( first )
        {
            first = false;
            next = list.head;
        }
        else
        {
            next = current != null ? current.next : null;
        }
        current = next;
        return next;
    }

    // Steps back when the current entry is removed while iterating.
    @Override
    public void handle( LinkedEntry entry )
    {
        if( entry == current )
        {
            // If the removed entry had no previous entry, first is set again, so the next call
            // restarts from the list head.
            current = current.previous;
            first = current == null;
        }
    }
}
