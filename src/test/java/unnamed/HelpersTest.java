/*
 * Checks the unnamed helpers on a device brought up once through level 0: key codes to masks, the
 * key queue with its pressed, held and double-tap reads, angle math, inclusive rectangles, packed
 * integers, random ranges, image loading and drawing. Pixels are read back from white mutable
 * images through getRGB with the alpha byte masked off, so a painted colour compares as plain
 * 0xRRGGBB.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

public class HelpersTest {

    @BeforeClass
    public static void device() throws Exception {
        game.Play.level(0);
    }

    /** A w x h mutable image filled white. */
    static Image white(int w, int h) {
        Image img = Image.createImage(w, h);
        Graphics g = img.getGraphics();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        return img;
    }

    static int rgb(Image img, int x, int y) {
        int[] p = new int[1];
        img.getRGB(p, 0, 1, x, y, 1, 1);
        return p[0] & 0xFFFFFF;
    }

    @Test
    public void keyToMaskMapsKeypadPadAndSoftKeys() {
        // Keypad codes and -1 to -7 map to masks, and 99 and MIN_VALUE to 0; codes 50 and -1 share
        // mask 1, 52 and -3 mask 4, 53 and -5 mask 0x4000.
        int[] codes = {50, 56, 52, 54, 53, 48, 49, 51, 55, 57, 42, 35, -1, -2, -3, -4, -5, -6, -7, 99, Integer.MIN_VALUE};
        int[] masks = {1, 2, 4, 8, 0x4000, 16, 32, 64, 256, 512, 0x400, 0x800, 1, 2, 4, 8, 0x4000, 0x1000, 0x2000, 0, 0};
        for (int i = 0; i < codes.length; i++) assertEquals("code " + codes[i], masks[i], KeyInput.keyToMask(codes[i]));
    }

    @Test
    public void queueKeepsOrderAndDropsNewestPastFive() {
        // The queue takes five masks and refuses a sixth; each update then holds exactly the next
        // mask in order, and with the queue empty update holds lastKeys.
        KeyInput.reset();
        for (int i = 0; i < 5; i++) assertTrue(KeyInput.enqueue(1 << i));
        assertFalse(KeyInput.enqueue(32));
        for (int i = 0; i < 5; i++) {
            KeyInput.update();
            assertTrue(KeyInput.isHeld(1 << i) && !KeyInput.isHeld(~(1 << i)));
        }
        KeyInput.lastKeys = 8;
        KeyInput.update();
        assertTrue(KeyInput.isHeld(8));
    }

    /** Fresh input, one key mask per frame; whether the last frame was a double tap of 8. */
    static boolean taps(int... keys) {
        KeyInput.reset();
        for (int k : keys) {
            KeyInput.enqueue(k);
            KeyInput.update();
        }
        return KeyInput.isDoubleTap(8);
    }

    @Test
    public void pressedIsAnEdgeHeldFollowsAndOnlyATimelyTapDoubles() {
        // Pressed is true only on the frame a mask goes down; held lasts while it stays down.
        taps(8);
        assertTrue(KeyInput.isPressed(8) && KeyInput.anyPressed() && KeyInput.isHeld(8));
        taps(8, 8);
        assertTrue(!KeyInput.isPressed(8) && !KeyInput.anyPressed() && KeyInput.isHeld(8));
        taps(8, 0);
        assertFalse(KeyInput.isHeld(8));
        // A tap doubles when the second press follows one or two empty frames, not three; it fails
        // when the last frame is not the press, when a third tap follows a double, or when the
        // first press was another key.
        assertTrue(taps(8, 0, 8) && taps(8, 0, 0, 8));
        assertFalse(taps(8, 0, 0, 0, 8) || taps(8, 0, 8, 0) || taps(8, 0, 8, 0, 8) || taps(4, 0, 8));
        // reset drops a queued mask too, so the next update sees nothing held, pressed or doubled,
        // even asking with every bit via -1.
        taps(8, 0, 8);
        KeyInput.enqueue(8);
        KeyInput.reset();
        KeyInput.update();
        assertFalse(KeyInput.isHeld(-1) || KeyInput.anyPressed() || KeyInput.isDoubleTap(-1));
    }

    @Test
    public void anglesScaleBackToTheirVectorInAllQuadrants() {
        // Rows are x, y, length and expected angle; the axes give 0, 64, 128 and 192, so a turn is
        // 256 units, and 3-4-5 vectors give 38, 90, 166 and 218, scaling back to x and y within 1.
        int[][] v = {{30, 40, 50, 38}, {-30, 40, 50, 90}, {-30, -40, 50, 166}, {30, -40, 50, 218},
                {0, 5, 5, 64}, {-5, 0, 5, 128}, {0, -5, 5, 192}, {5, 0, 5, 0}};
        for (int[] c : v) {
            int a = GameUtils.angleFromVector(c[0], c[1]);
            assertEquals(c[3], a);
            assertEquals(c[0], GameUtils.scaleByCos(c[2], a), 1);
            assertEquals(c[1], GameUtils.scaleBySin(c[2], a), 1);
        }
        // A zero vector gives angle 0; approxMagnitude gives 137 for (100, -100), true 141, and 51
        // for (-30, 40), true 50, but exactly 7 on an axis.
        assertEquals(0, GameUtils.angleFromVector(0, 0));
        assertEquals(137, GameUtils.approxMagnitude(100, -100));
        assertEquals(51, GameUtils.approxMagnitude(-30, 40));
        assertEquals(7, GameUtils.approxMagnitude(0, -7));
    }

    @Test
    public void rectsMeetAtInclusiveEdgesAndMove() {
        // Rects are x1, y1, x2, y2 with both edges inclusive: corners touching at (10, 10) meet, a
        // one-pixel gap does not, and the zero-width rect {5, 0, 5, 10} meets neither way round,
        // even inside a.
        short[] a = {0, 0, 10, 10};
        assertTrue(GameUtils.rectsIntersect(a, new short[]{10, 10, 20, 20}));
        assertFalse(GameUtils.rectsIntersect(a, new short[]{11, 0, 20, 10}));
        assertFalse(GameUtils.rectsIntersect(a, new short[]{0, 11, 10, 20}));
        assertFalse(GameUtils.rectsIntersect(a, new short[]{5, 0, 5, 10}));
        assertFalse(GameUtils.rectsIntersect(new short[]{5, 0, 5, 10}, a));
        assertTrue(GameUtils.rectContainsPoint(a, 10, 0) && GameUtils.rectContainsPoint(a, 5, 5));
        assertFalse(GameUtils.rectContainsPoint(a, 11, 5) || GameUtils.rectContainsPoint(a, 5, -1));
        GameUtils.offsetRect(a, 3, -2);
        assertArrayEquals(new short[]{3, -2, 13, 8}, a);
    }

    @Test
    public void packedIntsReadBackWhatWriteShortArrayWrote() throws Exception {
        // readPackedInt(b, off, n) reads n bytes big-endian; one and two byte reads are
        // sign-extended (0xFF is -1, 0xFFFE is -2), three bytes are not, and a positive leading
        // byte gives 0x09FF.
        byte[] b = {9, (byte) 0xFF, (byte) 0xFE, (byte) 0xFD, (byte) 0xFC};
        assertEquals(-1, GameUtils.readPackedInt(b, 1, 1));
        assertEquals(-2, GameUtils.readPackedInt(b, 1, 2));
        assertEquals(0xFFFEFD, GameUtils.readPackedInt(b, 1, 3));
        assertEquals(0xFFFEFDFC, GameUtils.readPackedInt(b, 1, 4));
        assertEquals(0x09FF, GameUtils.readPackedInt(b, 0, 2));
        // writeShortArray writes a 2-byte count and then 2 bytes per short, so 3 shorts take 8
        // bytes.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        short[] s = {258, -2, 0};
        GameUtils.writeShortArray(s, new DataOutputStream(out));
        b = out.toByteArray();
        assertEquals(8, b.length);
        assertEquals(3, GameUtils.readPackedInt(b, 0, 2));
        for (int i = 0; i < 3; i++) assertEquals(s[i], GameUtils.readPackedInt(b, 2 + 2 * i, 2));
    }

    @Test
    public void randomRangeStaysInBoundsAndAbsentImageIsNull() {
        // 300 draws from randomRange(3, 5) hit all three values, so both bounds are inclusive;
        // equal bounds give that value, and loadImage gives null for a missing name.
        boolean[] seen = new boolean[3];
        for (int i = 0; i < 300; i++) {
            int r = GameUtils.randomRange(3, 5);
            assertTrue(r >= 3 && r <= 5);
            seen[r - 3] = true;
        }
        assertTrue(seen[0] && seen[1] && seen[2]);
        assertEquals(7, GameUtils.randomRange(7, 7));
        assertNull(GameUtils.loadImage("absent"));
    }

    @Test
    public void drawingHelpersPaintTheirPixels() {
        Image img = white(240, 40);
        Graphics g = img.getGraphics();
        // fillQuad paints (21, 6) and (28, 10) green with the alpha byte dropped but leaves x 32
        // and y 13 white, consistent with a 10 by 6 block from (20, 5).
        GameUtils.fillQuad(g, 20, 5, 10, 6, 0xFF00FF00);
        assertEquals(0x00FF00, rgb(img, 21, 6));
        assertEquals(0x00FF00, rgb(img, 28, 10));
        assertEquals(0xFFFFFF, rgb(img, 32, 6));
        assertEquals(0xFFFFFF, rgb(img, 21, 13));

        img = white(240, 40);
        // The band spec paints rows 10 to 17 across all 240 px, 0x000922 at the top and 0x08213D
        // at the bottom, leaving rows 9 and 18 white.
        GameUtils.drawGradientBands(img.getGraphics(), new int[]{0, 0, 10, 0, 8}, 0, 0, true);
        assertEquals(0xFFFFFF, rgb(img, 0, 9));
        assertEquals(0x000922, rgb(img, 0, 10));
        assertEquals(0x000922, rgb(img, 239, 10));
        assertEquals(0x08213D, rgb(img, 0, 17));
        assertEquals(0xFFFFFF, rgb(img, 0, 18));

        // Fourteen 10 px cells coloured 1 to 14 act as the digit strip, so each drawn cell's
        // colour shows which glyph was picked.
        Image strip = Image.createImage(140, 4);
        Graphics s = strip.getGraphics();
        for (int c = 0; c < 14; c++) {
            s.setColor(c + 1);
            s.fillRect(c * 10, 0, 10, 4);
        }
        img = white(240, 40);
        // At (5, 7), "3" draws cell 4 over x 5..14 and y 7..10, "0" cell 1 next, and "-" cell 14;
        // x 35 and y 11 stay white.
        GameUtils.drawDigitImages(img.getGraphics(), strip, "30-", new int[]{0, 5, 7});
        assertEquals(4, rgb(img, 5, 7));
        assertEquals(4, rgb(img, 14, 10));
        assertEquals(1, rgb(img, 15, 7));
        assertEquals(14, rgb(img, 25, 7));
        assertEquals(0xFFFFFF, rgb(img, 35, 7));
        assertEquals(0xFFFFFF, rgb(img, 5, 11));

        // Two calls with the same text paint only inside x 10..106 and y 5..24, and the second
        // image matches the first shifted 6 px left, so each call scrolls the text 6 px.
        Image[] shots = new Image[2];
        for (int i = 0; i < 2; i++) {
            shots[i] = white(240, 40);
            GameUtils.drawScrollingText(shots[i].getGraphics(), "WWWW scrolling", 10, 5, 100, 20);
        }
        int painted = 0;
        for (int x = 0; x < 240; x++)
            for (int y = 0; y < 40; y++) {
                int p = rgb(shots[0], x, y);
                if (p != 0xFFFFFF) painted++;
                if (x < 10 || x >= 107 || y < 5 || y >= 25) assertEquals(0xFFFFFF, p & rgb(shots[1], x, y));
                else if (x >= 16) assertEquals(p, rgb(shots[1], x - 6, y));
            }
        assertTrue(painted > 0);
    }
}
