/*
 * Main window and program entry point. start runs the setup in order: it initialises
 * GlobalVariables, switches to windowed mode, installs move, resize and close listeners, adds the
 * PanelCore content panel with key and mouse listeners, shows the frame and calls core.run(). Mode
 * changes and window events keep GlobalVariables.SCREEN.window in step with the frame and set
 * SCREEN.refresh. Closing the window runs GlobalVariables.exit, which saves the config.
 */
package rentetia;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

public class RenteTia  extends JFrame{
    
   //objects for keys and mouse
    public PanelCore            core;
    public ListenerKeys         gkl;
    public ListenerMouse        gml;
    
    public void setFullscreen() {
        setVisible(false);                      // Switch off
        
        setExtendedState(getExtendedState()|JFrame.MAXIMIZED_BOTH); // Maximize
        // The frame must be non-displayable before its decorations can change, or setUndecorated
        // throws IllegalComponentStateException. dispose makes it non-displayable, and
        // setVisible(true) builds it again.
        dispose();                            // Free the system resources
        setUndecorated(true);                 // Remove the title bar
        setVisible(true);                       // On again

        GlobalVariables.SCREEN.refresh = true; 
    }
    
    public void setWindowed(int width, int height) {
        setVisible(false);                      // Switch off
        
        setExtendedState(getExtendedState() & ~JFrame.MAXIMIZED_BOTH); // Restore from maximized
        setSize(width, height);
        setLocationRelativeTo(null);
        // The same dispose-before-setUndecorated step as in setFullscreen, here restoring the
        // title bar.
        dispose();                            // Free the system resources
        setUndecorated(false);                 // Restore the title bar
        setVisible(true);                       // On again

        GlobalVariables.SCREEN.refresh = true;  
    }
    
    public void start(){
        // Must come first: setWindowed below calls back into this frame, and this frame writes to
        // GlobalVariables.SCREEN, which init creates.
        GlobalVariables.init(this);

        // Goes through GlobalVariables so the FULLSCREEN flag is updated. Because the flag starts
        // true, this first call really applies the default window size.
        GlobalVariables.setWindowed(GlobalVariables.DEF_WINDOW_WIDTH, GlobalVariables.DEF_WINDOW_HEIGHT);
      
        //deliver focus traversal keys (e.g. Tab) to the key listener
        setFocusTraversalKeysEnabled(false);
        
        //settings
        setTitle(GlobalVariables.APP_NAME);
        setDefaultCloseOperation(EXIT_ON_CLOSE);
    
        addComponentListener( new ComponentAdapter() {
            @Override
            public void componentMoved(ComponentEvent e){
                // Stores the frame's screen position in the shared window rectangle and asks for a
                // redraw.
                GlobalVariables.SCREEN.window.x = e.getComponent().getX();
                GlobalVariables.SCREEN.window.y = e.getComponent().getY();
                GlobalVariables.SCREEN.refresh = true;
            }
        });
    
        addComponentListener( new ComponentAdapter() {
            @Override
            public void componentResized(ComponentEvent e){
                if(!GlobalVariables.FULLSCREEN){
                    if(core!=null) {
                        // In windowed mode the size comes from the content panel, which leaves out
                        // the title bar and borders. Resize events that arrive before core exists
                        // are skipped.
                        GlobalVariables.SCREEN.window.width = core.getBounds().getSize().width;
                        GlobalVariables.SCREEN.window.height = core.getBounds().getSize().height;
                    }
                } else {
                    // In fullscreen the window origin is pinned to 0,0 and the size is taken from
                    // the panel.
                    GlobalVariables.SCREEN.window.x = 0;
                    GlobalVariables.SCREEN.window.y = 0;
                    GlobalVariables.SCREEN.window.width = core.getWidth();
                    GlobalVariables.SCREEN.window.height = core.getHeight();
                 }
                 GlobalVariables.SCREEN.refresh=true;
                 
         System.out.println("resized...");
            }
        });
        
         //add listener for close window
        addWindowListener( new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e){
               // Runs before EXIT_ON_CLOSE ends the process, so the rawImage settings are written
               // to program.cfg.
               GlobalVariables.exit();
            }
        } );
        
       //creating main panel
        core   = new PanelCore();
        getContentPane().add(core);

        //creating listeners
        gkl = new ListenerKeys();
        addKeyListener(gkl);
        // One mouse object handles clicks, motion and the wheel, and gets the panel it works with.
        gml = new ListenerMouse(core);
        addMouseListener(gml);
        addMouseMotionListener(gml);
        addMouseWheelListener(gml);
        
        //make it visible
        setVisible(true); 
        
        //start process
        core.run();
    }
    
    public static void main(String[] args){
     RenteTia application = new RenteTia();
      application.start();
    }
}
