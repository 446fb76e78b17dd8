/*
 * Draws one clickable screen button and its hover hint, and answers hit-tests against its
 * rectangle. The owning GUI passes its own origin as guiX/guiY on every paint, so box holds
 * coordinates relative to that GUI. GUI sets onSelect and leftClick from mouse events. paintHint
 * is called once per frame and counts frames, so how soon the hint appears depends on how often
 * the GUI repaints.
 */
package rentetia;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

public class Button {
    
    /**
     * Position and size relative to the owning GUI. It is left null by the no-argument constructor
     * and must be set before painting or hit-testing.
     */
    public Rectangle    box;
    public BufferedImage     img;
    
    public String      hint        = "";
    public String      shortcut    = "";
    public String      name        = "";
    
    public boolean     onSelect    = false;
    /**
     * Counts consecutive selected paints. It is reset to 0 as soon as the button is painted while
     * unselected.
     */
    private int         timeToHint  = 0;
    public  int         timeToHintMax = 10;
    public  boolean     active      = true;
    public boolean     onCheck     = false;
    public boolean     leftClick   = true;
    public boolean     hidden      = false;
    /**
     * Only used when img is null; the name is then drawn centred over the bgColor fill.
     */
    private boolean     showName = false;
    
    public Color bgColor = Color.GRAY;

    public Button() {
    }
    
    public Button(int posX, int posY, int width, int height,String imagePath, Color bgColor, String name, String hint, boolean showName) {
        this.hint = hint;
        this.name = name;
        this.bgColor = bgColor;
        this.showName = showName;
        
        // An empty path leaves img null, so paintButton falls back to a filled bgColor rectangle.
        if(!imagePath.equals(""))    this.img = Images.getTransparentImage(FileSystem.tryToGetImage(imagePath));
        
        this.box = new Rectangle(posX, posY, width , height);
    }
    
    /**
     * Draws a red outline one pixel outside box, but only if the button is active. The tooltip
     * waits for timeToHint to reach timeToHintMax: with the default 10, ten selected calls only
     * count up and the eleventh draws the hint.
     */
    public void paintHint(Graphics2D g2, int guiX, int guiY) {
        if(onSelect == true) {
            if(active) {
                g2.setColor(Color.RED);
                g2.drawRect(box.x + guiX - 1,
                            box.y + guiY - 1,
                            box.width + 1,
                            box.height + 1
                    );
            }
            if(timeToHint == timeToHintMax) {
                if(!hint.isEmpty()) {
                    FontMetrics metrics = g2.getFontMetrics();
                    g2.setColor(Color.GRAY);
                    // The grey backing box sits just above the button's top edge, because
                    // drawString at box.y uses that y as the text baseline.
                    g2.fillRect(box.x + guiX,
                                box.y + guiY - metrics.getHeight()+2, 
                                metrics.stringWidth(hint)+2, 
                                metrics.getHeight());
                    g2.setColor(Color.WHITE);
                    g2.drawString(hint, box.x + guiX, box.y + guiY);         
                }
            } else {
                timeToHint++;
            }
        } else {
            timeToHint = 0;
        }
    }
    
    /**
     * Paints in layers: the checked frame behind, then the image or coloured fill, then a dark
     * translucent veil if inactive, then the shortcut text on top. A hidden button paints nothing,
     * yet isOnButton still hit-tests it.
     */
    public void paintButton(Graphics2D g2, int guiX, int guiY)   {
 
        if(!this.hidden) {
            if(onCheck) {
                g2.setColor(Color.white);
                g2.fillRect(box.x + guiX - 4, box.y + guiY - 4, box.width + 8, box.height + 8);
                g2.setColor(Color.black);
                g2.drawRect(box.x + guiX - 4, box.y + guiY - 4, box.width + 7, box.height + 7);
            }
            
            if(this.img != null) {
                g2.drawImage( img, box.x + guiX, box.y + guiY, null );
            } else {
                g2.setColor(bgColor);
                g2.fillRect(box.x + guiX, box.y + guiY, box.width, box.height);
                
                if(showName) {
                    g2.setColor(Color.YELLOW);                 
                    int text_width = g2.getFontMetrics().stringWidth(name);
                    int text_height = g2.getFontMetrics().getHeight();
                    // Centres the text horizontally. For the baseline, a quarter of the font
                    // height below the vertical middle places the glyphs roughly centred.
                    g2.drawString(name, box.x + (box.width / 2 - text_width / 2) + guiX, box.y + guiY + box.height / 2 + text_height / 4);
                }
            }
            if(!active)  {
                g2.setColor( new java.awt.Color(25, 25, 25, 150) );
                g2.fillRect( box.x + guiX, box.y + guiY, box.width, box.height );
            }

            if(!shortcut.isEmpty()) {
                g2.setColor( java.awt.Color.WHITE );
                g2.drawString(shortcut, box.x + guiX + 4, box.y + guiY + 15);
            }
        }
    }
   
    /**
     * The point must already be in GUI-local coordinates; GUI.getButtonByPos shifts it before
     * calling.
     */
    public boolean isOnButton(Point p) {
        return box.contains(p);
    }
    
    /**
     * Does nothing itself. GUI.clickOnGUIbutton records which mouse button was used in leftClick
     * before returning this object.
     */
    public void onClick(boolean leftClick) {
    }
    
}
