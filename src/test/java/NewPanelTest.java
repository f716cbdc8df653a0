import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import org.junit.After;
import org.junit.Test;

/** Drives the NewPanel inside the dialog that a Ray opens at the end of a cycle. */
public class NewPanelTest {
    Ray ray;

    @After
    public void tearDown() throws Exception {
        RayTest.close(ray);
    }

    static void mouse(NewPanel panel, int id, int x) throws Exception {
        RayTest.onEdt(() -> panel.dispatchEvent(
            new MouseEvent(panel, id, System.currentTimeMillis(), 0, x, 100, 1, false)));
    }

    static int[] pixels(BufferedImage img) {
        return img.getRGB(0, 0, img.getWidth(), img.getHeight(), null, 0, img.getWidth());
    }

    @Test
    public void panelDrawsCurvesAndConstructionLines() throws Exception {
        ray = RayTest.newRay();
        NewPanel panel = RayTest.find(RayTest.runCycle(ray), NewPanel.class);
        BufferedImage scratch = new BufferedImage(panel.getWidth(), panel.getHeight(), BufferedImage.TYPE_INT_RGB);
        RayTest.onEdt(() -> panel.paint(scratch.getGraphics()));
        BufferedImage curves = (BufferedImage) panel.buffer0, img = (BufferedImage) panel.buffer;
        // Parabola vertex, cosine at height 0 and amplitude at the axis.
        assertEquals(Color.blue, RayTest.at(curves, panel.x0, panel.y0));
        assertEquals(Color.blue, RayTest.at(curves, panel.xs-50, panel.y0));
        assertEquals(Color.blue, RayTest.at(curves, panel.x0, panel.ya-50));

        // At x0+64 the parabola is 45 high: a line at y0-45 from the cosine, then one down to ya+50.
        mouse(panel, MouseEvent.MOUSE_CLICKED, panel.x0+64);
        assertEquals(Color.red, RayTest.at(img, panel.x0-100, panel.y0-45));
        assertEquals(Color.red, RayTest.at(img, panel.x0+64, panel.ya+20));
        assertEquals(Color.white, RayTest.at(curves, panel.x0-100, panel.y0-45));

        int[] before = pixels(img);
        mouse(panel, MouseEvent.MOUSE_CLICKED, panel.x0-129);
        assertArrayEquals(before, pixels(img));

        // A drag at x0-64 moves the lines there and adds the box from x-20 to x+20.
        mouse(panel, MouseEvent.MOUSE_DRAGGED, panel.x0-64);
        assertFalse(RayTest.near(img, panel.x0+64, panel.ya+20, Color.red));
        assertEquals(Color.red, RayTest.at(img, panel.x0-64, panel.ya+20));
        assertEquals(Color.red, RayTest.at(img, panel.x0-84, panel.ya+20));
        assertTrue(RayTest.near(img, panel.x0-100, panel.y0-45, Color.red));
    }
}
