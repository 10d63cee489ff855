/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves. It holds only what
 * GameUtils calls: fillPolygon, drawn for real through the MIDP Graphics it wraps.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public final class DirectGraphics {

    private final Graphics g;

    DirectGraphics(Graphics g) {
        this.g = g;
    }

    /**
     * Fills a convex polygon in the colour argbColor (the alpha byte is ignored) as a fan of
     * triangles from its first point.
     */
    public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
        g.setColor(argbColor & 0xFFFFFF);
        for (int i = 1; i + 1 < nPoints; i++) {
            g.fillTriangle(xPoints[xOffset], yPoints[yOffset], xPoints[xOffset + i], yPoints[yOffset + i],
                    xPoints[xOffset + i + 1], yPoints[yOffset + i + 1]);
        }
    }
}
