package chat.awt;

import java.awt.Canvas;
import java.awt.Graphics;

public class ScrollCanvas extends Canvas {

    // Moves the area by dy and clips the returned graphics to the strip left uncovered.
    public Graphics scrollAndClip(int x, int y, int w, int h, int dy) {
        Graphics g = getGraphics();
        if (g != null) {
            if (dy < 0) {
                g.copyArea(x, y - dy, w, h + dy, 0, dy);
                g.clipRect(x, y + dy + h, w, -dy + 1);
            } else if (dy > 0) {
                g.copyArea(x, y, w, h - (dy - 1), 0, dy);
                g.clipRect(x, y, w, dy + 1);
            }
        }
        return g;
    }

    public ScrollCanvas() {
    }
}
