/*
 * Runs the play screen. A thread calls frame() and then repaints about every FRAME_TIME ms, and
 * frame() reads keys, updates and animates the objects on Level's linked list, unlinks dead ones,
 * moves the view onto the hero and ages the messages. paint() then draws tiles, bodies, the hero,
 * the text box, messages and the status line from the same static state. The object, link and view
 * arrays are Level's own, so scripts and Level see one world.
 */
package game;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import unnamed.GameUtils;
import unnamed.KeyInput;
import unnamed.Player;
import unnamed.Resources;

/**
 * The game screen and its loop: keys into KeyInput, every live object's update(), the view,
 * then the picture. The Npc family's names for the world are here.
 */
public final class Game extends Canvas implements Runnable {
    public static final int WIDTH = 240;
    public static final int HEIGHT = 320;
    public static final int FRAME_TIME = 80;
    public static final int REST = 7;
    private static final int MESSAGE_FRAMES = 24;
    private static final int[] SKY = {0, 0, 0, 0, HEIGHT};

    public static final Player player = Level.player;
    public static final GameObject[] objects = Level.actors;
    /**
     * nextObject[i] is the index after i on the live list; a negative value ends every walk.
     */
    public static final int[] nextObject = Level.nextActor;
    /** Array index of each level row's object, 0 for none. */
    public static final int[] objectSlots = new int[64];
    public static final short[] viewBounds = Level.viewport;
    /** Short texts shown for a while, then freed for the next. */
    public static final String[] messages = new String[4];
    private static final int[] messageFrames = new int[4];
    public static String[] textLines;
    /** The open text box's lines and rect, until a key is pressed. */
    private static String[] boxLines;
    private static final int[] box = new int[4];
    static int mode;
    static int frames;
    static Thread loop;
    private static boolean running;
    private final short[] r = new short[4];

    public Game() {
        setFullScreenMode(true);
    }

    // ---- the loop ----

    void start() {
        // Keeps to one loop thread, so frame() is never run by two threads at once.
        if (running) return;
        running = true;
        loop = new Thread(this);
        loop.start();
    }

    void stop() {
        // The thread sees this only at the top of its next pass, so one more frame may still run.
        running = false;
    }

    public void run() {
        while (running) {
            long start = System.currentTimeMillis();
            frame();
            repaint();
            serviceRepaints();
            // Sleeps the rest of the 80 ms budget. A frame that took 100 ms gives wait = -20, and
            // the next frame starts at once with no catch-up.
            long wait = FRAME_TIME - (System.currentTimeMillis() - start);
            if (wait > 0) {
                try {
                    Thread.sleep(wait);
                } catch (InterruptedException e) {
                    running = false;
                }
            }
        }
    }

    /** One frame of play. */
    static void frame() {
        KeyInput.update();
        // While resting, no object updates and frames does not advance; any key returns to mode 0.
        if (mode == REST) {
            if (KeyInput.anyPressed()) mode = 0;
            return;
        }
        // A key press closes the text box before the updates run, so a showText call made by a
        // script in this frame still stays open.
        if (KeyInput.anyPressed()) boxLines = null;
        // animate() compares its last frame against this counter, so it advances at most once per
        // frame.
        frames++;
        // The walk stops as soon as an update sets Level.transition, so no further object is
        // updated or animated once a level change has begun.
        for (int i = Level.firstActor; i >= 0 && !Level.transition; i = nextObject[i]) {
            objects[i].update();
            if (!Level.transition) objects[i].animate();
        }
        // On a transition frame the dead-object sweep is skipped and the flag is cleared for the
        // next frame.
        if (Level.transition) Level.transition = false;
        else {
            // p trails i as the last kept index, so unlinking i only rewires nextObject[p]; slot 0
            // itself is never checked. For the list 0→3→5 with 3 dead, nextObject[0] becomes 5 and
            // the walk goes on at 5.
            for (int p = 0, i = nextObject[0]; i >= 0; i = nextObject[p]) {
                if (objects[i].alive) {
                    p = i;
                    continue;
                }
                nextObject[p] = nextObject[i];
                // Frees the row's slot so objectSlots reads 0 once that row's object is gone;
                // spawned objects carry objectId -1 and own no slot.
                if (objects[i].objectId >= 0) objectSlots[objects[i].objectId] = 0;
                objects[i] = null;
            }
        }
        follow();
        for (int i = 0; i < messages.length; i++) {
            // The counter is pre-incremented, so a message is cleared on its 25th frame, about 2 s
            // at 80 ms.
            if (messages[i] != null && ++messageFrames[i] > MESSAGE_FRAMES) {
                messages[i] = null;
                messageFrames[i] = 0;
            }
        }
    }

    /** Centres the view on the hero, inside the map. */
    static void follow() {
        // Puts the hero half a screen from the left and two thirds down, clamped inside the map.
        // With the hero at 400 px on a 1000 px map, x = 280; at 50 px, x = 0. A map narrower than
        // the screen also gives 0.
        int x = Math.max(0, Math.min((player.posX >> 8) - WIDTH / 2, CollisionMap.width() - WIDTH));
        int y = Math.max(0, Math.min((player.posY >> 8) - HEIGHT * 2 / 3, CollisionMap.height() - HEIGHT));
        viewBounds[0] = (short) x;
        viewBounds[1] = (short) y;
        // The right and bottom bounds are inclusive, so the view spans exactly WIDTH by HEIGHT
        // pixels.
        viewBounds[2] = (short) (x + WIDTH - 1);
        viewBounds[3] = (short) (y + HEIGHT - 1);
    }

    public static void setMode(int m) {
        mode = m;
        // Entering REST refills the hero's health.
        if (m == REST) player.stats[0] = Player.HEALTH;
    }

    /** The text's lines, split at '|' and wrapped to width. */
    public static String[] wrapText(String text, Font font, int width) {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        // Runs one step past the end with a virtual '|' so the last line is flushed. "ab|cd" gives
        // {"ab","cd"}, "a||b" gives {"a","","b"}, and empty text gives {""}.
        for (int i = 0; i <= text.length(); i++) {
            char c = i < text.length() ? text.charAt(i) : '|';
            // A character always goes onto an empty line, so one wider than width still gets a
            // line of its own instead of looping forever; words are split anywhere.
            if (c != '|' && (line.length() == 0 || font.stringWidth(line.toString() + c) <= width)) {
                line.append(c);
                continue;
            }
            lines.addElement(line.toString());
            line.setLength(0);
            if (c != '|') line.append(c);
        }
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /** Opens a text box with the lines in that rect, which stays until a key is pressed. */
    public static void showText(String[] lines, int x, int y, int w, int h) {
        // The array is kept, not copied, until the next key press clears boxLines in frame().
        boxLines = lines;
        box[0] = x;
        box[1] = y;
        box[2] = w;
        box[3] = h;
    }

    // ---- keys ----

    protected void keyPressed(int code) {
        // lastKeys holds the masks of all keys now down, and each press or release queues that
        // whole mask for KeyInput.update().
        KeyInput.lastKeys |= KeyInput.keyToMask(code);
        KeyInput.enqueue(KeyInput.lastKeys);
    }

    protected void keyReleased(int code) {
        KeyInput.lastKeys &= ~KeyInput.keyToMask(code);
        KeyInput.enqueue(KeyInput.lastKeys);
    }

    // ---- the picture ----

    protected void paint(Graphics g) {
        g.setFont(Resources.boldFont);
        if (mode == REST) {
            g.setColor(0);
            g.fillRect(0, 0, WIDTH, HEIGHT);
            g.setColor(0xFFFFFF);
            g.drawString("休息", WIDTH / 2, HEIGHT / 2, Graphics.HCENTER | Graphics.TOP);
            return;
        }
        GameUtils.drawGradientBands(g, SKY, 0, 0, true);
        int vx = viewBounds[0], vy = viewBounds[1];
        g.setColor(0x806040);
        // Draws the solid cells covering the view, offset by the view origin. The row check keeps
        // the cells below the map, which isSolid reports as solid, from being drawn.
        for (int row = vy >> 4; row <= viewBounds[3] >> 4; row++)
            for (int col = vx >> 4; col <= viewBounds[2] >> 4; col++)
                if (CollisionMap.isSolid(col, row) && row < CollisionMap.height() >> 4)
                    g.fillRect((col << 4) - vx, (row << 4) - vy, CollisionMap.CELL, CollisionMap.CELL);
        // Starts at the entry after Level.firstActor, so that first entry is not drawn here.
        for (int i = nextObject[Level.firstActor]; i >= 0; i = nextObject[i]) drawBody(g, objects[i], vx, vy);
        drawBody(g, player, vx, vy); // the hero, slot 0, last: over the others
        if (Player.promptActive) {
            // Places the prompt marker 40 px above the hero's feet.
            int x = (player.posX >> 8) - vx, y = (player.posY >> 8) - vy - 40;
            g.setColor(0xFFFF00);
            g.fillTriangle(x - 5, y, x + 5, y, x, y + 8);
        }
        g.setFont(Resources.smallFont);
        // Reads boxLines once so the null check and the drawing use the same array.
        String[] lines = boxLines;
        if (lines != null) {
            g.setColor(0xFFFFFF);
            g.fillRect(box[0], box[1], box[2], box[3]);
            g.setColor(0);
            g.drawRect(box[0], box[1], box[2], box[3]);
            for (int i = 0; i < lines.length; i++)
                g.drawString(lines[i], box[0] + 4, box[1] + i * Resources.fontHeight, Graphics.LEFT | Graphics.TOP);
        }
        g.setColor(0xFFFF80);
        for (int i = 0; i < messages.length; i++)
            if (messages[i] != null)
                g.drawString(messages[i], WIDTH / 2, 40 + i * Resources.fontHeight, Graphics.HCENTER | Graphics.TOP);
        g.setFont(Resources.boldFont);
        g.setColor(0xFFFFFF);
        // The status line shows health, experience and gold.
        g.drawString("生命 " + player.stats[0] + "  经验 " + player.experience + "  金钱 " + player.gold, 4, 4,
                Graphics.LEFT | Graphics.TOP);
    }

    /** The object's body box in its class's colour. */
    private void drawBody(Graphics g, GameObject o, int vx, int vy) {
        o.getRect(1, r);
        // OR-ing 0xFF404040 makes the colour opaque and sets bit 6 of each channel, so no channel
        // falls below 0x40; objects of one class share one colour.
        GameUtils.fillQuad(g, r[0] - vx, r[1] - vy, r[2] - r[0] + 1, r[3] - r[1] + 1,
                o.getClass().getName().hashCode() | 0xFF404040);
    }
}
