/*
 * Turns key presses into changes of the shared state in GlobalVariables and its Screen. Arrow keys
 * move the raw image overlay, or resize it while Control is held. Function keys toggle segment
 * display layers or load a picture or a table. G and F8 start grouping and projection on the
 * Screen. The ctrlOn flag is set by a Control press and cleared by a Control release, so resize
 * mode lasts only while Control is down. Both handlers are synchronized on the listener, so
 * updates to ctrlOn from press and release do not interleave.
 */
package rentetia;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

class ListenerKeys implements KeyListener {
    /**
     * Set by keyPressed and cleared by keyReleased; it stays true until a Control release reaches
     * this listener, and until then every arrow key resizes instead of moving.
     */
    public boolean ctrlOn = false;

    @Override
    public synchronized void keyPressed(KeyEvent e) {
        int keyCode = e.getKeyCode();

        // Set before the switch, so any key, even one with no case, makes the next Screen.paint
        // redraw the background, image and segments; the assignments inside the cases repeat it.
        GlobalVariables.SCREEN.refresh = true;
        // Stays empty if the dialog throws, so the isEmpty checks in the F6 and F7 cases then skip
        // loading.
        String filePath = "";
        
        switch (keyCode) {
            
            //process CTRL on
            case KeyEvent.VK_CONTROL:
                        ctrlOn = true;
                break;
            case KeyEvent.VK_ESCAPE:
                // Ends the whole process at once; the break after it is never reached.
                System.exit(0);
                break;
                
            // Without Control the image moves one pixel left; with Control it gets one pixel
            // narrower. No bounds are applied here, and Screen.paint and projectImageToSegments
            // use the values as they are.
            case KeyEvent.VK_LEFT:
                if (ctrlOn == false) { //move image
                    GlobalVariables.rawImage_posX--;
                } else { //resize image
                    GlobalVariables.rawImage_width--;
                }
                GlobalVariables.SCREEN.refresh=true;                                  
            break;
            // AWT y grows downward, so Up lowers posY, moving the image up; with Control it lowers
            // the height instead.
            case KeyEvent.VK_UP:
                if (ctrlOn == false) { //move image
                    GlobalVariables.rawImage_posY--;
                } else { //resize image
                    GlobalVariables.rawImage_height--;
                }
                GlobalVariables.SCREEN.refresh=true;                               
            break;
            case KeyEvent.VK_RIGHT:
                if (ctrlOn == false) { //move image
                    GlobalVariables.rawImage_posX++;
                } else { //resize image
                    GlobalVariables.rawImage_width++;
                }
                GlobalVariables.SCREEN.refresh=true;                                  
            break;
            case KeyEvent.VK_DOWN:
                if (ctrlOn == false) { //move image
                    GlobalVariables.rawImage_posY++;
                } else { //resize image
                    GlobalVariables.rawImage_height++;
                }
                GlobalVariables.SCREEN.refresh=true;                                  
            break; 
                
            //SWITCH BETWEEN FULLSCREEN AND WINDOW MODE
            case KeyEvent.VK_F:
                // Flips between the two modes; leaving fullscreen restores the default window
                // width and height.
                if (GlobalVariables.FULLSCREEN == true) {
                    GlobalVariables.setWindowed(GlobalVariables.DEF_WINDOW_WIDTH, GlobalVariables.DEF_WINDOW_HEIGHT);
                } else {
                    GlobalVariables.setFullscreen();
                }
                break;
            
            case KeyEvent.VK_G:
                //group the segment under the mouse with its connected included neighbours
                GlobalVariables.SCREEN.tryToSetSegmentGroup(GlobalVariables.SCREEN.mousePosition);  
                break;
            
            case KeyEvent.VK_R: //refresh screen
                GlobalVariables.SCREEN.refresh = true;
                break;            

            case KeyEvent.VK_F1: //set segment image visibility
                // Each of F1 to F5 flips one display flag; the change shows on the next paint
                // because refresh was already set above.
                if (GlobalVariables.segmentShow_image == true) {
                    GlobalVariables.segmentShow_image = false;
                } else {
                    GlobalVariables.segmentShow_image = true;
                }
                break;            

            case KeyEvent.VK_F2: //set segment activity visibility
                if (GlobalVariables.segmentShow_activity == true) {
                    GlobalVariables.segmentShow_activity = false;
                } else {
                    GlobalVariables.segmentShow_activity = true;
                }
                break;            

            case KeyEvent.VK_F3: //set group visibility
                if (GlobalVariables.segmentShow_group == true) {
                    GlobalVariables.segmentShow_group = false;
                } else {
                    GlobalVariables.segmentShow_group = true;
                }
                break;            

            case KeyEvent.VK_F4: //set segment active image visibility
                if (GlobalVariables.segmentShow_included == true) {
                    GlobalVariables.segmentShow_included = false;
                } else {
                    GlobalVariables.segmentShow_included = true;
                }
                break;          
                
                
            case KeyEvent.VK_F5: //set raw image visibility
                if (GlobalVariables.segmentShow_imageRaw == true) {
                    GlobalVariables.segmentShow_imageRaw = false;
                } else {
                    GlobalVariables.segmentShow_imageRaw = true;
                }
                break;             
                
            case KeyEvent.VK_F6:   //Load png picture
                try {
                    // Asks for a path with a png filter; an IOException is logged under the Screen
                    // logger name and leaves the path empty.
                    filePath = DialogWindows.saveFileDialog("Load picture:", "png");
                     GlobalVariables.SCREEN.refresh = true;
                } catch (IOException ex) {
                    Logger.getLogger(Screen.class.getName()).log(Level.SEVERE, null, ex);
                }
                // Only a non-empty path is passed on; the Screen then replaces its raw image and
                // puts the file name in the window title.
                if (filePath.isEmpty() == false)
                GlobalVariables.SCREEN.loadAndResizeInputImage(filePath);
                    break;    
                
            case KeyEvent.VK_F7:   //Load txt table file
                try {
                    // Same dialog with a txt filter; loadTable expects tab-separated integers, one
                    // text line per segment row.
                    filePath = DialogWindows.saveFileDialog("Load table:", "txt");
                } catch (IOException ex) {
                    Logger.getLogger(Screen.class.getName()).log(Level.SEVERE, null, ex);
                }
                if (filePath.isEmpty() == false)
                GlobalVariables.SCREEN.loadTable(filePath);
                break;            
             
            case KeyEvent.VK_F8: //project the loaded image onto the segments
                // Expects a picture loaded with F6 first, because projection reads rawImage and
                // then clears it, so a second F8 needs a new load.
                GlobalVariables.SCREEN.projectImageToSegments();
                break;    
      }
    }
    
    @Override
    public synchronized void keyReleased(KeyEvent e) {
        int keyCode = e.getKeyCode();
        
        switch (keyCode) {
            //process CTRL off
            case KeyEvent.VK_CONTROL:
                        ctrlOn = false;
                break;
           
        }
    }

    @Override
    public void keyTyped(KeyEvent ke) {
    }
    
}
