/*
 * Comparator whose ordering is chosen by kind: 0 orders selectable entities for the local player,
 * 2 and 3 order items, and any other kind orders reflective constructors by parameter count, most
 * parameters first. Arguments of the wrong class for the kind throw ClassCastException.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.util.Comparator;

public final class ItemComparator implements Comparator {
    public final int kind;

    @Override
    public int compare(final Object o, final Object o2) {
        switch (this.kind) {
            case 0: {
                // Same-team characters first, then by distance from the local player
                final SelectableEntity first = (SelectableEntity)o;
                final SelectableEntity second = (SelectableEntity)o2;
                final boolean firstIsCharacter = first instanceof MapCharacter;
                // Starting from 1 places first after second when second is a same-team character
                // and first is not; every other case is resolved below.
                int result = 1;
                if (firstIsCharacter && ((MapCharacter)first).teamId == Player.getLocalPlayer().teamId
                        && (!(second instanceof MapCharacter) || ((MapCharacter)second).teamId != Player.getLocalPlayer().teamId)) {
                    result = -1;
                } else if (!(second instanceof MapCharacter) || ((MapCharacter)second).teamId != Player.getLocalPlayer().teamId
                        || firstIsCharacter && ((MapCharacter)first).teamId == Player.getLocalPlayer().teamId) {
                    // When both are in, or both out of, the local team, the result is the
                    // difference of distances, so entities at 5 and 8 give -3 and the nearer comes
                    // first.
                    result = MiscUtils.euclideanDistance(Player.getLocalPlayer().x, Player.getLocalPlayer().y, first.x, first.y)
                            - MiscUtils.euclideanDistance(Player.getLocalPlayer().x, Player.getLocalPlayer().y, second.x, second.y);
                }
                return result;
            }
            case 2: {
                final Item item = (Item)o;
                final Item item2 = (Item)o2;
                // Higher tier first, then flagged items within a tier, then ascending linkCount;
                // tiers 3 and 1 put the tier-3 item first whatever its flag.
                return (item2.getType().tier == item.getType().tier) ? ((item2.flagged == item.flagged) ? (item.linkCount - item2.linkCount) : (item.flagged ? -1 : 1)) : (item2.getType().tier - item.getType().tier);
            }
            case 3: {
                final Item entry = (Item)o;
                final Item entry2 = (Item)o2;
                // Ascending by the type's list order (ItemType.typeId, the game data's sort value).
                return entry.getType().typeId - entry2.getType().typeId;
            }
            default: {
                // x comes from o2 and y from o, which reverses the order: a two-parameter
                // constructor sorts before a one-parameter one.
                Integer x = ((Constructor)o2).getParameterTypes().length;
                Integer y = ((Constructor)o).getParameterTypes().length;
                return (x == y) ? 0 : ((x == null) ? -1 : ((y == null) ? 1 : x.compareTo(y)));
            }
        }
    }

    public ItemComparator(final int kind) {
        this.kind = kind;
    }

}
