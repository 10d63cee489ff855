/*
 * Holds lookup tables, fonts and UI strings, all built once in the static initializer when the
 * class is first used. The order of assignments matters, because fontHeight, lineSpacing,
 * wideCharWidth and baselineOffset are each derived from fonts or values assigned before them.
 */
package unnamed;

import javax.microedition.lcdui.Font;

public final class Resources {
    public static short[] tanTable;
    public static short[] sinTable;
    public static short[] cosTable;
    public static final Font smallFont;
    public static final int fontHeight;
    public static final String[] menuLabels;
    public static final String[] dialogButtons;
    public static final String[] shopTexts;
    public static final Font boldFont;
    public static final Font mediumBoldFont;
    public static final Font titleFont;
    public static final int lineSpacing;
    public static final int wideCharWidth;
    private static final int baseline;
    public static final int baselineOffset;
    public static byte defaultLevel;

    static {
        // tanTable has 33 entries rising from 0 to 4095. sinTable has 65 entries rising from 0 to
        // 4096.
        Resources.tanTable = new short[]{0, 100, 201, 302, 403, 505, 607, 710, 814, 919, 1025, 1133, 1242, 1353, 1465, 1580,
                1696, 1815, 1937, 2061, 2189, 2320, 2455, 2593, 2736, 2884, 3037, 3196, 3361, 3533,
                3712, 3899, 4095};
        Resources.sinTable = new short[]{0, 100, 200, 301, 401, 501, 601, 700, 799, 897, 995, 1092, 1189, 1284, 1379, 1474,
                1567, 1659, 1751, 1841, 1930, 2018, 2105, 2191, 2275, 2358, 2439, 2519, 2598, 2675,
                2750, 2824, 2896, 2966, 3034, 3101, 3166, 3229, 3289, 3348, 3405, 3460, 3513, 3563,
                3612, 3658, 3702, 3744, 3784, 3821, 3856, 3889, 3919, 3947, 3973, 3996, 4017, 4035,
                4051, 4065, 4076, 4084, 4091, 4094, 4096};
        // The same 65 values as sinTable in reverse order, so cosTable[i] == sinTable[64 - i].
        Resources.cosTable = new short[]{4096, 4094, 4091, 4084, 4076, 4065, 4051, 4035, 4017, 3996, 3973, 3947, 3919,
                3889, 3856, 3821, 3784, 3744, 3702, 3658, 3612, 3563, 3513, 3460, 3405, 3348, 3289,
                3229, 3166, 3101, 3034, 2966, 2896, 2824, 2750, 2675, 2598, 2519, 2439, 2358, 2275,
                2191, 2105, 2018, 1930, 1841, 1751, 1659, 1567, 1474, 1379, 1284, 1189, 1092, 995,
                897, 799, 700, 601, 501, 401, 301, 200, 100, 0};
        // In MIDP's Font.getFont, face 0 is system and 64 is proportional, style 0 is plain and 1
        // is bold, and size 8 is small, 0 medium and 16 large. This call gives the small plain
        // system font.
        smallFont = Font.getFont(0, 0, 8);
        Font.getFont(64, 0, 0);
        fontHeight = Resources.smallFont.getHeight();
        menuLabels = new String[]{"jjjjjjjjj|jj"};
        dialogButtons = new String[]{"确定", "返回"};
        shopTexts = new String[]{"想拥有极品装备和武器吗？左键进入商店菜单购买金钱，同时还有大奖等着你哦！", "想让升级更容易吗？左键进入商店菜单，购买双倍经验后即可永久开启！", "按*键购买自动回血功能，让你有如天使护体，使游戏之路更顺畅！", "按#键购买自动回蓝功能，让你有如魔神护体，使游戏之路更顺畅！"};
        boldFont = Font.getFont(0, 1, 8);
        mediumBoldFont = Font.getFont(0, 1, 0);
        titleFont = Font.getFont(64, 1, 16);
        // Line spacing is one pixel less than the bold font's height.
        lineSpacing = Resources.boldFont.getHeight() - 1;
        // Width of a single wide ideograph drawn in boldFont.
        wideCharWidth = Resources.boldFont.stringWidth("\u5bbd");
        baseline = Resources.boldFont.getBaselinePosition();
        // Baseline minus half the line spacing, rounded down by the shift. With baseline 11 and
        // lineSpacing 13, this gives 11 - 6 = 5.
        baselineOffset = Resources.baseline - (Resources.lineSpacing >> 1);
        // Left non-final, unlike the fonts, so it can be changed at run time.
        defaultLevel = 5;
    }
}
