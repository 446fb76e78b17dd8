/*
 * Routes mouse input from the PanelCore to the shared Screen. Positions come from the panel's
 * parent rather than from the event. They are stored in Screen.mousePosition and used to hit-test
 * the GUI panels. A left press starts a zero-sized drag box and clicks the first active GUI under
 * the cursor. A right press selects the segment under the cursor and then sends a right click to
 * the first GUI. Dragging stretches the box from the stored press point, and moving updates hover
 * state. GUIs.values() follows key order, so "groups" is tested before "palette".
 */
package rentetia;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

import javax.swing.SwingUtilities;

public class ListenerMouse implements MouseListener,MouseMotionListener,MouseWheelListener {
    /**
     * Panel whose parent's getMousePosition supplies every coordinate used here.
     */
    PanelCore core;
    
    public ListenerMouse(PanelCore core) {
      this.core = core;
    }
    
    @Override
    public void mouseClicked(MouseEvent me) {

    }

    @Override
    public void mousePressed(MouseEvent me) {

        // Swing returns null when the pointer is not over the parent; mousePosition is overwritten
        // even then, so readers of it must allow null.
        Point pos = core.getParent().getMousePosition();
        GlobalVariables.SCREEN.mousePosition = pos; //set last mouse position before any clicks
  
        if (pos!=null) { //Mouse is over the UI
            
    if (SwingUtilities.isLeftMouseButton(me)) { 
        
        Point posOnScreen = pos.getLocation();

        // mouseDragged never updates mousePosition, so this press point stays the fixed corner of
        // the box for the whole drag.
        GlobalVariables.SCREEN.dragBox = new Rectangle(pos.x,pos.y,0,0); //local coords

                       for (GUI gui : GlobalVariables.SCREEN.GUIs.values()) { //Send click event to the first GUI under the mouse
                        if (gui.active==true) {
                            if (gui.isOnGUI(posOnScreen)) {
                                // true marks a left click; only the first active GUI that contains
                                // the point receives it.
                                gui.clickOnGUIbutton(posOnScreen,true);
                                break;
                            }
                        }
                      }
        
        
    }

    if (SwingUtilities.isRightMouseButton(me)) { 
        
        Point posOnScreen = pos.getLocation();

        // Segment selection runs first and whether or not a GUI panel covers that point; the GUI
        // then gets the click with false for the right button.
        GlobalVariables.SCREEN.tryToSelectSegment(posOnScreen);
        
                       for (GUI gui : GlobalVariables.SCREEN.GUIs.values()) { //Send click event to the first GUI under the mouse
                        if (gui.active==true) {
                            if (gui.isOnGUI(posOnScreen)) {
                                gui.clickOnGUIbutton(posOnScreen,false);
                                break;
                            }
                        }
                      }
        
    }
        }
    }

    @Override
    public void mouseReleased(MouseEvent me) {
        
        Point pos = core.getParent().getMousePosition();
        // A release only updates the stored position; both button branches below do nothing.
        GlobalVariables.SCREEN.mousePosition = pos; //set last mouse position before any clicks
        
        if (pos!=null ) { //Mouse is over the UI
            

  if (SwingUtilities.isLeftMouseButton(me)) {
  }
  
  if (SwingUtilities.isRightMouseButton(me)) {

      }
            }
    }

    @Override
    public void mouseEntered(MouseEvent me) {
    }

    @Override
    public void mouseExited(MouseEvent me) {
    }
    
    @Override
    public void mouseDragged(MouseEvent me) {
        // The position is read but not stored, so mousePosition keeps the press point as the
        // anchor. Example: press at (100,50) and drag to (40,80); setFrameFromDiagonal orders the
        // corners and gives x=40, y=50, w=60, h=30.
        Point pos = core.getParent().getMousePosition();
        if (pos != null) { 
        Point dragPos = pos.getLocation();
  if (SwingUtilities.isLeftMouseButton(me)) { 
      // Printed on every drag event.
      System.out.println("mouseDraggedLeft ");
       // dragBox is null until a left press happens over the UI, so a drag without one is ignored.
       if (dragPos != null 
               && GlobalVariables.SCREEN.dragBox != null)
        GlobalVariables.SCREEN.dragBox.setFrameFromDiagonal(
                GlobalVariables.SCREEN.mousePosition.x,
                GlobalVariables.SCREEN.mousePosition.y, 
                dragPos.x, 
                dragPos.y);
  }
  
  if (SwingUtilities.isRightMouseButton(me)) {

  }
        
        }
    }

    @Override
    public void mouseMoved(MouseEvent me) {
        Point pos = core.getParent().getMousePosition();
        GlobalVariables.SCREEN.mousePosition = pos; //set last mouse position before any clicks
        
        if (pos!=null) { //Mouse is over the UI        
            Point posOnScreen = pos.getLocation();
             // The loop stops at the first GUI hit, so GUIs after it keep their previous
             // mouseOnGui value; when pos is null, no flag is reset at all.
             for (GUI gui : GlobalVariables.SCREEN.GUIs.values()) { 
              gui.mouseOnGui = false; //reset hover state until the first GUI under the mouse
                if (gui.active) {
                    if (gui.isOnGUI(posOnScreen)) {
                        gui.selectOnGUIbutton(posOnScreen);
                        break;
                    }
              }
             }

        }
        
    }

    @Override
    public void mouseWheelMoved(MouseWheelEvent mwe) {
        mwe.getWheelRotation();
    }
            
}
