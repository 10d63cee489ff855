package game;

/**
 * The hero's Entity-family names: damage, the hit animation and the experience and gold counters.
 */
public abstract class Hero extends Actor {

    public int experience;
    public int gold;

    public final boolean takeDamage(int n) {
        return damage(n);
    }

    public final void playHitEffect(int animation) {
        setAnimation(animation);
    }

    public final void addExperience(int n) {
        experience += n;
    }

    public final void addGold(int n) {
        gold += n;
    }
}
