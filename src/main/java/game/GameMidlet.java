package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * The start: shows the game screen with level 0 and runs its loop while the MIDlet is active.
 */
public final class GameMidlet extends MIDlet {
    private Game game;

    protected void startApp() {
        if (game == null) {
            Level.loadLevel(0);
            game = new Game();
        }
        Display.getDisplay(this).setCurrent(game);
        game.start();
    }

    protected void pauseApp() {
        game.stop();
    }

    protected void destroyApp(boolean unconditional) {
        game.stop();
    }
}
