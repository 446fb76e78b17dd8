/*
 * Groups named buttons inside one rectangle, routes mouse points to them and paints them with the
 * group's offset. Mouse code calls isOnGUI to record whether the pointer is inside,
 * selectOnGUIbutton to move the hover selection, and clickOnGUIbutton on a press. paint then draws
 * every button and the selected button's hint. An inactive group ignores selection and click
 * requests but is still painted.
 */
package rentetia;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.concurrent.ConcurrentHashMap;

public class GUI {
    
    public boolean                     active          = true;
        /**
         * Keyed by button name, so adding a second button under the same name replaces the first.
         * Paint and hit-test order follow the map's unspecified iteration order.
         */
        public ConcurrentHashMap<String, Button> buttons = new ConcurrentHashMap<>();
    public Button                     selButton       = null;
    public String                     parentMenuName  = "";
    public boolean                     mouseOnGui      = false;
    public Rectangle                    box;
    public String                     name            = "";
    
    public GUI(int WIDTH, int HEIGHT, String name) {
        this.name = name;
        box = new Rectangle(0, 0, WIDTH, HEIGHT); 	
    }
    
    /**
     * Returns null when the group is inactive or no button is under the point, after tagging a hit
     * button with which mouse button was used.
     */
    public Button clickOnGUIbutton(Point p, boolean leftClick) {
        if(active) {
            Button gb = getButtonByPos(p);
            
            if(gb!=null) {
                gb.leftClick = leftClick;
            }
           
            return gb;
        } else {
            return null;
        }
    }
    
    public void uncheckButtons() {
      for(Button  b:buttons.values()) {
          b.onCheck=false;
      }
    }
    
    /**
     * Clears the previous selection's flag before choosing the new one, so at most one button here
     * has onSelect set via this path.
     */
    public void selectOnGUIbutton(Point p) {
        if(active) {              
            if(selButton!=null)     selButton.onSelect = false;
          
            selButton = getButtonByPos(p);
            if(selButton!=null)     selButton.onSelect = true;
        }
    }
    
    public void paint(Graphics2D g2) {
        for(Button gb:buttons.values()) {
            gb.paintButton(g2, box.x, box.y);
        }
        
        // Drops the selection once isOnGUI last reported the pointer outside the box. That stops
        // the hint from staying on screen after the mouse leaves.
        if(mouseOnGui == false) selButton = null;
        
        if (selButton != null && selButton.active ) selButton.paintHint(g2,box.x, box.y); 
        
        
    }
      
    public boolean isOnGUI(Point p) {
        mouseOnGui = box.contains(p);            
        return mouseOnGui;
    }
    
    public void removeButtonsByName(String buttName) {
        buttons.remove(buttName);
    }
    
    /**
     * Shifts the caller's Point in place into GUI-local coordinates, so the same Point object is
     * left offset by box.x and box.y afterwards.
     */
    public Button getButtonByPos(Point p) {
        p.x -= box.x;
        p.y -= box.y;
        
        for(Button gb:buttons.values()) {
            if(gb.isOnButton(p))  {
               return gb;
            }
        }

        return null;
    }
    
    public Button getButtonByName(String name) {
        return buttons.get(name);
    }
    
    /**
     * Same test as isOnGUI, but without updating mouseOnGui.
     */
    public boolean trySelectByPoint(Point mousePos) {
        if(box.contains(mousePos)) return true;  
        return false;
    }
     
}
