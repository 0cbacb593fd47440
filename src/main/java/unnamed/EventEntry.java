package unnamed;

import java.util.Comparator;

/**
 * A row of the friends list (GameSession.attributeList) that SocialScreen shows: the friend's
 * name, kind (2 is marked with SPECIAL_SUFFIX and offers menu entries 2000 and 2001) and whether
 * the friend is online. ORDER_BY_NAME puts higher kinds first, then the online ones, then the
 * names (ModeComparator case 3).
 */
public class EventEntry {
    public static final Comparator ORDER_BY_NAME = new ModeComparator(3);
    public String name;
    public int kind;
    public boolean isOnline;
}
