/*
 * Holds the application's shared static state: the Screen, the main frame, window and layout
 * numbers, view toggles and app info. init must run first, because it creates SCREEN, stores the
 * frame and reads program.cfg from the working directory. exit writes the four rawImage values
 * back to the same file. setFullscreen and setWindowed forward to the frame only when the mode
 * actually changes, and keep FULLSCREEN in step.
 */
package rentetia;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class GlobalVariables {
    
    public static Screen                SCREEN;
    
    //program config
    public static int                   DESIRED_SPEED   = 40;
    /**
     * Only printed in init here; it is not read anywhere else shown.
     */
    public static int                   USED_CPUS       = 2;
    public static boolean               DEVMODE         = false;
    /**
     * Starts true so that the setWindowed call made at startup passes its guard and really
     * switches the frame to windowed.
     */
    public static boolean               FULLSCREEN      = true;
    
    //application
    public static RenteTia APPLICATION;

    //DEFAULT SCREEN SIZE
    public static int                   DEF_WINDOW_WIDTH  = 1200;
    public static int                   DEF_WINDOW_HEIGHT = 900;
   
    //app info
    public static String                APP_VERSION = "v1.00";
    public static String                APP_NAME    = "Leaf recognition " + APP_VERSION;
    
    /**
     * The grid is 48 by 32 cells of segment_size 20, giving 960 by 640. That matches the default
     * rawImage_width and rawImage_height.
     */
    public static int                   segments_x          = 48;
    public static int                   segments_y          = 32;
    public static int                   rawImage_posX       = 0;    
    public static int                   rawImage_posY       = 0;    
    public static int                   rawImage_width      = 960;          
    public static int                   rawImage_height     = 640; 
    public static int                   segment_size        = 20;
        
    //view options
    public static boolean               segmentShow_activity  = true;
    public static boolean               segmentShow_image     = true;
    public static boolean               segmentShow_group     = true;
    public static boolean               segmentShow_included  = true;

    public static boolean               segmentShow_imageRaw  = true;
    
    /**
     * SCREEN and APPLICATION are assigned before loadCFG and before any mode switch, because the
     * frame's mode methods write to SCREEN.refresh.
     */
    public static void init(RenteTia application) {
        SCREEN = new Screen();
         
        APPLICATION     = application;
        
        System.out.println("#CPUs detected: " + Runtime.getRuntime().availableProcessors()+" #CPUs used "+USED_CPUS );
        
        loadCFG();
    }
        
    public static void setFullscreen() {
        if(GlobalVariables.FULLSCREEN == false){
            APPLICATION.setFullscreen();
            FULLSCREEN = true;
        }
    }
    
    public static void setWindowed(int width, int height) {
        if(GlobalVariables.FULLSCREEN == true){
            APPLICATION.setWindowed(width, height);
            FULLSCREEN = false;
        }
    }
    
   /**
    * Writes one "key value" line per setting, for example "rawImage_width 960", in the format
    * loadCFG parses. A FileNotFoundException is only logged, so shutdown continues.
    */
   public static void exit() {
       try {
           ArrayList<String> lines = new ArrayList<String>();
           lines.add("rawImage_width "+rawImage_width);
           lines.add("rawImage_height "+rawImage_height);
           lines.add("rawImage_posX "+rawImage_posX);
           lines.add("rawImage_posY "+rawImage_posY);
           
           FileSystem.saveStringsAsTextFile(System.getProperty("user.dir")+"/program.cfg", lines);
       } catch (FileNotFoundException ex){ 
           Logger.getLogger(GlobalVariables.class.getName()).log(Level.SEVERE, null, ex);
       }
   }
   
    /**
     * Does nothing when the file is missing, so the defaults above remain in effect.
     */
    public static void loadCFG() {
       String cfgFile = System.getProperty("user.dir")+"/program.cfg";
       if(FileSystem.fileExists(cfgFile)) {
           ArrayList<String> lines = FileSystem.loadLinesFromTextFile(cfgFile);
           String[] values;
           for(String line: lines) {
               // Splits on runs of whitespace. Lines with fewer than two tokens are skipped, and
               // unrecognised keys are ignored.
               values = line.split("\\s+");
               if(values.length>1) {
                   // A non-numeric value throws NumberFormatException, which is not caught here.
                   if (values[0].equals("rawImage_width"))      rawImage_width      = Integer.parseInt(values[1]);
                   if (values[0].equals("rawImage_height"))     rawImage_height     = Integer.parseInt(values[1]);
                   if (values[0].equals("rawImage_posX"))       rawImage_posX       = Integer.parseInt(values[1]);
                   if (values[0].equals("rawImage_posY"))       rawImage_posY       = Integer.parseInt(values[1]);
                   
               }
           }
       }   
   }
}
