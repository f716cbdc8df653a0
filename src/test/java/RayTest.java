/*
 * Tests and shared helpers that drive a Ray from the event dispatch thread. Each test builds its
 * Ray through newRay, works it through onEdt, and finds widgets with find. Pixels are checked with
 * at and near, and close in tearDown stops the timer and disposes every window. runCycle ticks the
 * Ray through a whole cycle inside one event-thread task, then looks for the dialog that holds a
 * NewPanel.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/**
 * Drives a Ray as the program builds it: its own button, its timer's action and the images it
 * draws into. Needs a display (Xvfb on a machine without one).
 */
public class RayTest {
    Ray ray;

    /** Runs step on the event dispatch thread, rethrowing what it throws. */
    static void onEdt(Runnable step) throws Exception {
        try {
            SwingUtilities.invokeAndWait(step);
        } catch (InvocationTargetException e) {
            // A Runnable declares no checked exceptions, so the cause is an Error or an unchecked
            // exception. Rethrowing it makes an AssertionError inside step fail the test as
            // itself.
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw (Exception) e.getCause();
        }
    }

    /**
     * Depth-first and pre-order: a container that matches is returned before its children are
     * searched. Returns null when nothing matches.
     */
    static <T extends Component> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) return type.cast(c);
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Whether a pixel within one of (x, y) has the given colour. */
    static boolean near(BufferedImage img, int x, int y, Color color) {
        // Scans the 3x3 block around (x, y), so x and y must be at least one pixel inside the
        // image or getRGB throws.
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = -1; dy <= 1; dy++)
                if (at(img, x+dx, y+dy).equals(color)) return true;
        return false;
    }

    static Color at(BufferedImage img, int x, int y) {
        // Masking drops alpha, so the result compares equal to opaque constants such as Color.red.
        return new Color(img.getRGB(x, y) & 0xffffff);
    }

    static Ray newRay() throws Exception {
        // A lambda may only capture effectively final locals, so the result comes back through a
        // one-slot array.
        Ray[] made = new Ray[1];
        onEdt(() -> made[0] = new Ray());
        return made[0];
    }

    /** Starts the timer with the button, then ticks until the cycle wraps, all on the EDT. */
    static JDialog runCycle(Ray ray) throws Exception {
        onEdt(() -> {
            find(ray.getContentPane(), JButton.class).doClick();
            // The body runs before the test, so the loop does not stop at once if nstep is already
            // 0. Timer events queue behind this task and cannot interleave with these ticks.
            do ray.actionPerformed(null); while (ray.nstep != 0);
        });
        // Runs after the event-thread task has returned. Gives null if no showing dialog contains
        // a NewPanel.
        for (Window w : Window.getWindows())
            if (w instanceof JDialog && w.isShowing() && find((JDialog) w, NewPanel.class) != null)
                return (JDialog) w;
        return null;
    }

    static void close(Ray ray) throws Exception {
        if (ray == null) return;
        onEdt(() -> {
            // Disposing every window keeps an end-of-cycle dialog from carrying over into the next
            // test.
            if (ray.timer != null) ray.timer.stop();
            for (Window w : Window.getWindows()) w.dispose();
        });
    }

    @After
    public void tearDown() throws Exception {
        close(ray);
    }

    @Test
    public void startDrawsSourceTargetAndLine() throws Exception {
        ray = newRay();
        BufferedImage img = (BufferedImage) ray.buffer;
        assertEquals(Color.blue, at(img, ray.toX(0)+2, ray.toY(1)+2));
        assertEquals(Color.red, at(img, ray.toX(2), ray.toY(1)));
        assertEquals(Color.black, at(img, ray.toX(1), ray.toY(0)));
    }

    @Test
    public void buttonStartsPausesAndResumesTicks() throws Exception {
        ray = newRay();
        JButton button = find(ray.getContentPane(), JButton.class);
        JLabel label = find(ray.getContentPane(), JLabel.class);
        onEdt(() -> {
            button.doClick();
            assertTrue(ray.timer.isRunning());
            button.doClick();
            assertFalse(ray.timer.isRunning());
            // Ticks sent by hand while paused still advance the step count shown in the label.
            for (int k = 0; k < 50; k++) ray.actionPerformed(null);
            button.doClick();
            assertTrue(ray.timer.isRunning());
            button.doClick();
        });
        assertEquals("50", label.getText());
        BufferedImage img = (BufferedImage) ray.buffer;
        // The vertical ray has covered 0.5 of its length after step 50, and no more.
        assertEquals(Color.blue, at(img, ray.toX(0), ray.toY(0.5)));
        assertFalse(near(img, ray.toX(0), ray.toY(0.5)+3, Color.blue));
    }

    @Test
    public void cycleEndMarksPathStopsTimerAndOpensDialog() throws Exception {
        ray = newRay();
        JLabel label = find(ray.getContentPane(), JLabel.class);
        JDialog dialog = runCycle(ray);
        // At the wrap nstep is back to 0, yet the label still shows the last count, 304.
        assertEquals("304", label.getText());
        assertFalse(ray.timer.isRunning());
        assertNotNull(dialog);
        BufferedImage img = (BufferedImage) ray.buffer;
        assertTrue(near(img, ray.toX(0.5), ray.toY(0.5), Color.red));
        assertTrue(near(img, ray.toX(1.5), ray.toY(0.5), Color.red));

        // After the wrap the button runs the timer again. One further tick starts a new cycle, so
        // the label shows 0 and nstep becomes 1.
        onEdt(() -> {
            find(ray.getContentPane(), JButton.class).doClick();
            assertTrue(ray.timer.isRunning());
            ray.timer.stop();
            ray.actionPerformed(null);
        });
        assertEquals("0", label.getText());
        assertEquals(1, ray.nstep);
    }
}
