/*
 * Animates a fan of light rays in a JFrame. From a source at (0,1), rays at 0° to 60° in 3° steps
 * travel a path length t that grows by 0.01 per step, bend at the line y=0 and head for the point
 * (2,1). draw renders one frame into the off-screen buffer and advances nstep modulo stepMax;
 * paint copies that buffer onto jPanel1. The button starts, pauses and resumes a Swing Timer whose
 * ticks call actionPerformed. That method labels the step, draws the frame, and stops the timer
 * when the cycle wraps to 0. On that wrap, draw also marks the 45° path and opens a dialog holding
 * a NewPanel.
 */
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;
import javax.swing.Timer;
import javax.swing.UIManager;

public class Ray extends JFrame implements ActionListener{
    /**
     * x0 is the pixel margin, y0 is the pixel row of y=0, and xScale and yScale are pixels per
     * unit.
     */
    int delay, nstep, stepMax, xScale, yScale, x0, y0;
    int width, height;
    Image buffer;
    Timer timer;
    public Ray() {
        // initComponents ends with pack, which gives jPanel1 its size; reading the width and
        // height before it would yield 0.
        initComponents();
        jDialog1.setSize(520,400);
        width = jPanel1.getWidth();
        height = jPanel1.getHeight();
        x0 = 16;
        y0 = height-x0;
        // For example, a 608×300 panel gives y0=284, xScale=288 and yScale=268, and the next line
        // sets both to 268.
        xScale = (width-2*x0)/2;
        yScale = 2*y0-height;
        // A single shared scale keeps the ray angles undistorted on screen.
        if (xScale>yScale) xScale = yScale; else yScale = xScale;
        buffer = createImage(width, height);
        delay = 100;
        // Because t reaches 3.04, even the longest path fits into the last frame: the 60° ray runs
        // 2 units to the line and then about 1.035 more to (2,1).
        stepMax = 305;
        nstep = 0;
        draw();

        }
    void draw() {
        double x, t, t0, ell, dist;
        int x1, y1, x2, y2, x3, y3, xlast, ylast, angle;
        t = 0.01*nstep;
        Graphics g = buffer.getGraphics();
        g.clearRect(0, 0, width, height);
        g.setColor(Color.blue);
        x1 = toX(0.);
        y1 = toY(1.);
        // These stay 0 unless the 45° ray has already bent in this frame.
        xlast=0;
        ylast=0;
        g.fillOval(x1, y1, 5, 5);
        // rays from the source at (0,1) hit the line y=0 and continue toward (2,1)
        for (angle=0; angle<=60; angle += 3) {
            double rad = angle*Math.PI/180;
            // t0 is the distance from the source to y=0 along this ray, for example 2 at 60°.
            t0 = 1./Math.cos(rad);
            if (t<=t0) {
                x2 = toX(t*Math.sin(rad));
                y2 = toY(1.-t*Math.cos(rad));
                g.drawLine(x1, y1, x2, y2);
            } else {
                // The ray meets y=0 at x=tan(angle), for example x=1 at 45°.
                x = Math.tan(rad);
                x2=toX(x);
                y2=toY(0);
                g.drawLine(x1, y1, x2, y2);
                // ell is the length left after the bend, since sqrt(1+x²) equals t0; dividing by
                // dist turns (2-x,1) into a unit step toward (2,1).
                ell = t-Math.sqrt(1+x*x);
                dist = Math.sqrt(1+(2-x)*(2-x));
                x3 = toX(x+(2-x)*ell/dist);
                y3 = toY(ell/dist);
                g.drawLine(x2, y2, x3, y3);
                if (angle==45) {
                    xlast = x3;
                    ylast = y3;
                }
            }
        }
        // The step advances only after t has been read, so a frame drawn with nstep=304 uses
        // t=3.04 and leaves nstep at 0.
        nstep = (nstep+1)%stepMax;
        g.setColor(Color.red);
        g.fillRect(toX(2)-2, toY(1)-2, 5, 5);
        // At the end of a cycle the 45° path from the source through (1,0) to its endpoint is
        // drawn in red, and the dialog is shown.
        if (nstep == 0) {
            x2=toX(1.);
            y2=toY(0.);
            g.drawLine(x1, y1, x2, y2);
            g.drawLine(x2, y2, xlast, ylast);
            jDialog1.setVisible(true);
        }

        g.setColor(Color.black);
        // The 2 px mirror runs from x=0 to 1.732, about tan 60°, so it covers every hit point.
        g.fillRect(toX(0), toY(0), toX(1.732)-toX(0), 2);
        repaint();
    }
    int toX(double x) { return (int)(x0+x*xScale); }
    /**
     * The sign is flipped because pixel rows grow downward while y grows upward.
     */
    int toY(double y) { return (int)(y0-y*yScale); }
    @Override
    public void paint(Graphics g) {
        jPanel2.repaint();
        // The frame is drawn straight onto jPanel1's graphics rather than through that panel's own
        // paint.
        jPanel1.getGraphics().drawImage(buffer, 0, 0, this);
    }

    private void initComponents() {

        jDialog1 = new JDialog();
        newPanel1 = new NewPanel();
        jPanel1 = new JPanel();
        jPanel2 = new JPanel();
        jButton1 = new JButton();
        jLabel1 = new JLabel();

        GroupLayout newPanel1Layout = new GroupLayout(newPanel1);
        newPanel1.setLayout(newPanel1Layout);
        newPanel1Layout.setHorizontalGroup(
            newPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 508, Short.MAX_VALUE)
        );
        newPanel1Layout.setVerticalGroup(
            newPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 381, Short.MAX_VALUE)
        );

        GroupLayout jDialog1Layout = new GroupLayout(jDialog1.getContentPane());
        jDialog1.getContentPane().setLayout(jDialog1Layout);
        jDialog1Layout.setHorizontalGroup(
            jDialog1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jDialog1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(newPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        jDialog1Layout.setVerticalGroup(
            jDialog1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jDialog1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(newPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
        );

        setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 608, Short.MAX_VALUE)
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 0, Short.MAX_VALUE)
        );

        jButton1.setText("click");
        jButton1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButton1ActionPerformed(evt);
            }
        });

        jLabel1.setText("jLabel1");

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(jPanel2Layout.createSequentialGroup()
                        .addComponent(jButton1)
                        .addGap(0, 0, Short.MAX_VALUE))
                    .addComponent(jLabel1, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap())
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, jPanel2Layout.createSequentialGroup()
                .addContainerGap(284, Short.MAX_VALUE)
                .addComponent(jLabel1)
                .addGap(28, 28, 28)
                .addComponent(jButton1)
                .addGap(19, 19, 19))
        );

        GroupLayout layout = new GroupLayout(this.getContentPane());
        this.getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                    .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        pack();
    }

    private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
        // The first click creates a timer that calls this frame's actionPerformed every delay
        // milliseconds.
        if (timer == null) {
            timer = new Timer(delay, this);
            timer.start();
        } else {
            // Later clicks toggle it; restarting after the cycle has ended resumes from step 0.
            if (timer.isRunning()) timer.stop(); else timer.restart();
        }
    }

    @Override
    public void actionPerformed(ActionEvent evt) {
        // The label shows the step about to be drawn, before draw advances it.
        jLabel1.setText(Integer.toString(nstep));
        draw();
        // nstep is 0 here only when draw has just wrapped, so the animation halts after one full
        // cycle.
        if (nstep == 0) timer.stop();

    }

    public static void main(String args[]) {
        try {
            // Nimbus is used if installed; otherwise the default look and feel stays, and any
            // failure is logged before startup continues.
            for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels())
            {   if ("Nimbus".equals(info.getName()))
                {   UIManager.setLookAndFeel(info.getClassName());
                    break;
                }
            }
        } catch (ClassNotFoundException ex) {
            Logger.getLogger(Ray.class.getName()).log(Level.SEVERE, null, ex);
        } catch (InstantiationException ex) {
            Logger.getLogger(Ray.class.getName()).log(Level.SEVERE, null, ex);
        } catch (IllegalAccessException ex) {
            Logger.getLogger(Ray.class.getName()).log(Level.SEVERE, null, ex);
        } catch (javax.swing.UnsupportedLookAndFeelException ex) {
            Logger.getLogger(Ray.class.getName()).log(Level.SEVERE, null, ex);
        }
        // The frame is built and shown on the event dispatch thread.
        EventQueue.invokeLater(new Runnable() {
            public void run() {
                new Ray().setVisible(true);
            }
        });
    }

    private JButton jButton1;
    private JDialog jDialog1;
    private JLabel jLabel1;
    private JPanel jPanel1;
    private JPanel jPanel2;
    /**
     * The NewPanel is the only content of jDialog1.
     */
    private NewPanel newPanel1;


}
