/*
 * A Swing panel that draws the Screen and drives a fixed-rate loop. run() calls Screen.run, asks
 * for a repaint, then sleeps for whatever remains of a DESIRED_SPEED-millisecond frame.
 * paintComponent hands drawing to Screen.paint with antialiasing on. In DEVMODE it also draws the
 * timing text built by the loop's previous pass.
 */
package rentetia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JPanel;

public class PanelCore extends JPanel {
    
    private long cpu_timeStart=0;
    private long cpu_timeEnd=0;
    String info = "";
    
    public PanelCore() {
        setBackground(new Color(43,29,15,255));
        setDoubleBuffered(true);
        // Paint requests from the system are ignored, so frames appear through the repaint() calls
        // in run.
        setIgnoreRepaint(true);
    }
    
    @Override
    protected void paintComponent(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;

        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                        RenderingHints.VALUE_ANTIALIAS_ON);  
        // super.paintComponent is not called, so the background colour is not filled here;
        // Screen.paint fills white only while its refresh flag is set.
        GlobalVariables.SCREEN.paint(g2);
        
        if (GlobalVariables.DEVMODE)
        {
        //DEV MODE INFO - ENABLE ONLY IN DEBUG MODE !
            g2.setColor(Color.WHITE);
           g2.drawString(info, 30, GlobalVariables.SCREEN.window.height - 10);
        }
        
    }

    public void run() {
        
      
        // Never returns, so the thread that calls run is taken over by this loop.
        while (true)
        {
        cpu_timeStart = System.nanoTime();
                GlobalVariables.SCREEN.run();
                repaint();   

                cpu_timeEnd = System.nanoTime();
                long diff = cpu_timeEnd - cpu_timeStart;
                diff = diff / 1000000; //milis
                // With DESIRED_SPEED 20 and 3 ms of work, the loop sleeps 17 ms; with 25 ms of
                // work timeWait is -5 and it does not sleep.
                int timeWait = GlobalVariables.DESIRED_SPEED - (int) diff;
                        try
                        {
                          if (timeWait>0) Thread.sleep(timeWait);
                        } catch (InterruptedException ex)
                        {
                          // Restores the interrupt flag; the loop keeps running after an
                          // interrupt.
                          Thread.currentThread().interrupt();
                        }

                long diff2 = System.nanoTime() - cpu_timeStart;
                diff2 = diff2 / 1000000; //milis

                // "act. speed" works out to the same number as "comp", the work time in
                // milliseconds.
                info = "CPU used: " + GlobalVariables.USED_CPUS + " desired speed: " + GlobalVariables.DESIRED_SPEED + " act. speed: " +(GlobalVariables.DESIRED_SPEED -  timeWait) + " wait:" + timeWait + " real game speed: " + diff2 + " comp: " + diff;
        }
        
    }
    
    //MEMORY CHECK    
    private static final long MEGABYTE = 1024L * 1024L;
 
    public static long bytesToMegabytes(long bytes) {
	// Integer division truncates: 1,572,864 bytes gives 1.
	return bytes / MEGABYTE;
    }    
  
    
}
