/*
 * Draws three linked curves once into an off-screen background and lets the mouse trace one point
 * through them. The curves are a parabola f centred at x0, a cosine of height t laid sideways
 * along the vertical axis at xs, and, around the row ya, the composite 50·cos(f(x)·dt). The first
 * paint renders the curves into buffer0 and copies them into buffer, which is the only image ever
 * shown. A click or drag inside x0±128 rebuilds buffer from buffer0, adds red guide lines and
 * repaints, so buffer must exist, which happens only after the first paint.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;

import javax.swing.GroupLayout;
import javax.swing.JPanel;

public class NewPanel extends JPanel {
    /**
     * buffer0 keeps the unchanging curves; buffer is buffer0 plus the current red overlay and is
     * what paint shows.
     */
    Image buffer, buffer0;
    double dt;
    int x0, y0, xs, ya;
    public NewPanel()
    {   initComponents();
        // A cosine period is 18 units of f, so the composite curve oscillates faster where the
        // parabola is steeper.
        dt = 2*Math.PI/18;
        x0 = 300;
        y0 = 200;
        xs = 60;
        // The composite curve's axis sits 100 px below y0, so its ±50 swing stays clear of the
        // parabola's vertex.
        ya = y0+100;

    }
    @Override
    public void paint(Graphics g) {
        // The images are created lazily because the panel's width and height are only known once
        // it has been laid out and painted.
        if (buffer0 == null) {
            buffer0 = createImage(getWidth(), getHeight());
            buffer = createImage(getWidth(), getHeight());
            Graphics gr = buffer0.getGraphics();
            gr.setColor(Color.white);
            gr.fillRect(0, 0, getWidth(), getHeight());
            gr.setColor(Color.black);
            drawParabola(gr);
            drawCos(gr);
            drawAmp(gr);
            buffer.getGraphics().drawImage(buffer0, 0, 0, this);

        }
        g.drawImage(buffer, 0, 0, this);
    }
    /**
     * Maps a pixel offset in -128..128 to 0..180, for example x=64 gives t=0.5 and 180·0.25=45.
     */
    double f(int x) {
        double t = x/128.;
        return 180*t*t;

    }
    /**
     * For x=64, f=45 and 45·dt=5π, so cos is -1 and the result is -50, plotted 50 px below ya.
     */
    int amp(int x) {
        double t = f(x);
        return (int)(50*Math.cos(t*dt));
    }
    void drawAmp(Graphics g) {
        int xlast, ylast, x = 0, y = 0;
        g.setColor(Color.black);
        g.drawLine(x0-128, ya, x0+128, ya);
        g.setColor(Color.blue);
        for (int k = -128; k<=128; k++) {
            xlast = x;
            ylast = y;
            x = x0+k;
            y = ya-amp(k);
            // The first pass only seeds xlast and ylast, so no segment is drawn from the
            // uninitialised origin.
            if (k> -128) g.drawLine(xlast, ylast, x, y);
        }
    }
    void drawCos(Graphics g) {
        int xlast, ylast, x = xs+50, y = y0;
        g.setColor(Color.black);
        // The axis spans y0+90 to y0-180, the same range that t covers below.
        g.drawLine(xs, y0+90, xs, y0-180);
        g.setColor(Color.blue);
        for (int t = -90; t<=180; t++) {
            ylast = y;
            xlast = x;
            y = y0-t;
            x = xs-(int)(50*Math.cos(t*dt));
            if (t>-90) g.drawLine(xlast, ylast, x, y);
        }
    }
    void drawParabola(Graphics g) {
        // The start point equals the curve at k=-128 because f(-128)=180, so the first segment has
        // zero length and needs no guard.
        int xlast, ylast, x = x0-128, y = y0-180;
        g.setColor(Color.blue);
        for (int k = -128; k<=128; k++) {
            xlast = x;
            ylast = y;
            x = x0+k;
            y = y0-(int)f(k);
            g.drawLine(xlast, ylast, x, y);
        }
    }

    /**
     * The horizontal red line at height f(x) starts on the cosine curve, using the same
     * 50·cos(dt·t) as drawCos with t=y, and ends at the parabola; the vertical line then drops to
     * the composite curve at ya-amp(x).
     */
    private void phase(int x) {
        if (x >= -128 && x <= 128) {
            int y, x1;
            Graphics g = buffer.getGraphics();
            // Copying buffer0 first erases the previous overlay.
            g.drawImage(buffer0, 0, 0, this);
            y = (int)f(x);
            x1 = (int)(50*Math.cos(dt*y));
            
            g.setColor(Color.red);
            g.drawLine(xs-x1, y0-y, x0+x, y0-y);
            g.drawLine(x0+x, y0-y, x0+x, ya-x1);
            repaint();
        }
    }

    private void initComponents() {

        addMouseMotionListener(new java.awt.event.MouseMotionAdapter() {
            public void mouseDragged(java.awt.event.MouseEvent evt) {
                formMouseDragged(evt);
            }
        });
        addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                formMouseClicked(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 400, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 382, Short.MAX_VALUE)
        );
    }

    private void formMouseDragged(java.awt.event.MouseEvent evt) {
        int x = evt.getX()-x0;
        if (x >= -128 && x <= 128) {
            phase(x);
            Graphics g = buffer.getGraphics();
            g.setColor(Color.red);
            // This is a 40×110 box centred on the chosen x, framing the composite curve's ±50
            // band.
            g.drawRect(x0+x-20, ya-55, 40, 110);
            repaint();
            
        }
    }
    private void formMouseClicked(java.awt.event.MouseEvent evt) {
        int x = evt.getX() - x0;
        if (x >= -128 && x <= 128) {

            phase(x);
            repaint();
        }
    }

}
