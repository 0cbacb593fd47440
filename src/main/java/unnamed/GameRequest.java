package unnamed;

/**
 * A board game's buy request (TileUpdateTask): which box (kind) and the four counts the board
 * holds when it is sent. GameSession.sendRequest sends it.
 */
public class GameRequest {
    public SchedulerBase owner;
    public byte kind;
    public int moves;
    public int lives;
    public int coins;
    public int score;

    public GameRequest(SchedulerBase owner, byte kind, int moves, int lives, int coins, int score) {
        this.owner = owner;
        this.kind = kind;
        this.moves = moves;
        this.lives = lives;
        this.coins = coins;
        this.score = score;
    }
}
