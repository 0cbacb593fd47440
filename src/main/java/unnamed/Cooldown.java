package unnamed;

/**
 * A skill from the game data. endTime is when its running cooldown ends (0 when ready).
 */
public class Cooldown {
    public short id;
    public short duration;
    public byte recovery;
    public short rate;
    public short maxCount;
    public int baseTime;
    public short recoveryStep;
    public short rateStep;
    public byte flag;
    public String label;
    public long endTime;

    public void setRecovery(short recoveryStep) {
        this.recoveryStep = recoveryStep;
    }

    public void setRate(short rateStep) {
        this.rateStep = rateStep;
    }
}
