package unnamed;

/**
 * The spark a charging creature gives off: MapCharacter.planMove adds one to the creature's
 * children every 20 moves while a charge effect is on it. It plays the effect animation 190 once
 * where the creature stands.
 */
public class ChargeEffect extends AnimatedSprite {
    public MapCharacter owner;

    public ChargeEffect(MapCharacter owner) {
        super(190, owner.x, owner.y - owner.height / 2, 1);
        this.owner = owner;
    }
}
