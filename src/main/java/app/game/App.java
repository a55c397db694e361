package app.game;

/** The running game's context, for the screens that read the preferences through it. */
public class App {
    /**
     * This stays null until something assigns it.
     */
    public static GameContext host;
}
