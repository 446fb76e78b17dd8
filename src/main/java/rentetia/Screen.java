/*
 * Holds the grid of Segment objects, the optional raw image overlay and the GUI panels, and
 * carries out the actions the key and mouse listeners trigger. Loading a png sets rawImage, which
 * the user can then move and resize. projectImageToSegments cuts the picture into per-segment
 * tiles and feeds their colours to the palette. loadTable gives every segment a value, and
 * tryToSetSegmentGroup flood-fills connected included segments into a numbered group with an
 * export button. The refresh flag is shared: actions set it, and paint redraws the background,
 * image and segments only while it is set and then clears it. GUI panels are painted on every
 * frame.
 */
package rentetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import rentetia.guis.Groups;
import rentetia.guis.Palette;

public class Screen {
    //RENDER ALL GUI elements here!
    
    public ConcurrentSkipListMap<String, GUI> GUIs = new ConcurrentSkipListMap<>(); //GUI elements (palette, groups,...)  
    /**
     * The area paint clears to white; PanelCore also places its DEVMODE text 10 px above this
     * height.
     */
    public Rectangle window = new Rectangle(0,0,1200,800);
    
    /**
     * Indexed [x][y] and sized from segments_x and segments_y at construction; every loop here
     * reads those same globals, so they must not change afterwards.
     */
    Segment[][] segments;

    public boolean refresh = false;
    /**
     * Created by ListenerMouse on a left press and stretched during a drag; null before the first
     * press.
     */
    Rectangle dragBox = null;
    BufferedImage rawImage = null;
    
    /**
     * Last pointer position in the parent's coordinates, set by ListenerMouse; it can be null when
     * the pointer is outside.
     */
    Point mousePosition = new Point(0,0);
    
    /**
     * Also the ID given to the next group and the row index of its export button.
     */
    public int groupsCount = 0; //how many groups are exported as data-output
    
    String picFileName = "";
    String dataFileName = "";    
    int sizeC = 20;      
    
    public Screen() {
        
        //Create GUI elements
        segments = new Segment[GlobalVariables.segments_x][GlobalVariables.segments_y]; 
        for(int x=0;x<GlobalVariables.segments_x;x++)
            for(int y=0;y<GlobalVariables.segments_y;y++)
        {   
            segments[x][y] = new Segment(x,y);
        }
        
            System.out.println("array was initialized "+segments.length + " " +GlobalVariables.segments_x+","+GlobalVariables.segments_y);
        

        // Keys sort as "groups" before "palette": paint walks them in descending order, so groups
        // is drawn on top, and the listeners walk ascending, so groups gets clicks first.
        Palette palette = new Palette("palette");
        GUIs.put(palette.name,palette);

        Groups groups = new Groups("groups");
        GUIs.put(groups.name,groups);
    }
    
    public void paint(Graphics2D g2) {
        
        if (refresh) {
                g2.setColor(Color.WHITE);
                // The whole window is cleared before redrawing, so a moved image leaves no trace
                // of its earlier position.
                g2.fillRect(0,0,window.width,window.height);

                if (rawImage != null) {
                    // The resize always starts from the unchanged rawImage, so repeated moves and
                    // resizes do not build up scaling loss.
                    BufferedImage resImage = Images.resizeImage(rawImage,  
                                                                GlobalVariables.rawImage_width, 
                                                                GlobalVariables.rawImage_height);
                    g2.drawImage(resImage, 
                                  GlobalVariables.rawImage_posX, 
                                  GlobalVariables.rawImage_posY, null);    
                                
                    // Printed on every refresh that has an image.
                    System.out.println("RAW IMG X: "+GlobalVariables.rawImage_posX+" Y: "+GlobalVariables.rawImage_posY+
                                                " W:"+GlobalVariables.rawImage_width+" H: "+GlobalVariables.rawImage_height);
                }
                
                for(int x=0;x<GlobalVariables.segments_x;x++)
                    for(int y=0;y<GlobalVariables.segments_y;y++)
                { segments[x][y].paint(g2); }
                
                // Cleared only after a full redraw; later frames skip this block and paint just
                // the GUIs until some action sets it again.
                refresh = false;
        }
        
        //Draw GUI
        for (Iterator<String> it = GUIs.descendingKeySet().iterator(); it.hasNext(); )
              {
                  String s = it.next();
                  GUI gui = GUIs.get(s);
                  // The key set is iterated and each key looked up again, so a panel removed
                  // between the two steps gives null and only a warning.
                  if (gui != null) {
                      gui.paint(g2);
                  }
                  else
                      System.out.println("WARNING - GUI named: "+s+" is null!!!");
              }
    }
    
    
    public void run() {
    }
    
   
    
   /**
    * Passes 2,2 to every segment's resizeSegments, then collects the segments' image colours into
    * the palette; projectImageToSegments calls it as its last step.
    */
   public void resizeSegments() {
       
        System.out.println("Resize segments to 2 px...");
       
       for(int x=0;x<GlobalVariables.segments_x;x++)
            for(int y=0;y<GlobalVariables.segments_y;y++)
       
                segments[x][y].resizeSegments(2,2);

                System.out.println("Loading segments colors...");
            
                loadSegmentColorsToPalette();
                        
       refresh = true;
   }
    
    /**
     * The file name is kept so the title shows both the picture and the table names, whichever
     * loaded last.
     */
    public void loadTable(String filePath) {
        
        File f = new File(filePath);
        this.dataFileName = f.getName();
        GlobalVariables.APPLICATION.setTitle(GlobalVariables.APP_NAME+" img: "+picFileName+" data: "+dataFileName);
        
        ArrayList<String> lines = FileSystem.loadLinesFromTextFile(filePath);
        
        // Start at the opposite extremes so the first value sets both. For values 3, 7 and 5, min
        // becomes 3 and max 7.
        int min = Integer.MAX_VALUE;
        int max = Integer.MIN_VALUE;
        
        // Each text line is segment row y, and its first segments_x tab-separated fields go to
        // columns 0 onward. A line with fewer fields, or more lines than segments_y, throws
        // ArrayIndexOutOfBoundsException; a non-integer field throws NumberFormatException.
        int line_y=0;
        for(String s : lines) {
                String[] vals = s.split("\t");
                for(int x=0;x<GlobalVariables.segments_x;x++) {
                    int val = Integer.parseInt(vals[x]);
                    segments[x][line_y].setValue(val);
                    if (val>max) max = val;
                    if (val<min) min = val;
                }
            line_y++;   
        }

        // A second pass is needed because min and max are known only after every value is read.
        // With an empty file they keep their starting extremes.
        for(int x=0;x<GlobalVariables.segments_x;x++) {
            for(int y=0;y<GlobalVariables.segments_y;y++) {
                segments[x][y].setRelativeValue(min, max);
            }
        }

        System.out.println("Table data were loaded...");
      
        refresh = true;
    }
    
    
    /**
     * Only stores the picture and updates the title; the picture is resized when painted, using
     * the global width and height.
     */
    public void loadAndResizeInputImage(String filePath) {
        
        File f = new File(filePath);
        picFileName = f.getName();
        GlobalVariables.APPLICATION.setTitle(GlobalVariables.APP_NAME+" img: "+picFileName+" data: "+dataFileName);

        rawImage = FileSystem.tryToGetImage(filePath);
        
        refresh = true;
    }
    
    public void projectImageToSegments() {
            // A grid-sized canvas: with segment_size 10 and 40 by 30 segments it is 400 by 300
            // pixels, indexed colour.
            BufferedImage img = new BufferedImage(

                                    GlobalVariables.segment_size * GlobalVariables.segments_x, 
                                    GlobalVariables.segment_size * GlobalVariables.segments_y, BufferedImage.TYPE_BYTE_INDEXED); 
           
            Graphics2D gImg = img.createGraphics();

            // Parts the image does not cover become white tiles.
            gImg.setColor(Color.WHITE);
            gImg.fillRect(0, 0, GlobalVariables.segment_size * GlobalVariables.segments_x, 
                                GlobalVariables.segment_size * GlobalVariables.segments_y);
            
            //convert RGB to indexed
            rawImage = Images.convertRGBAToIndexed(rawImage);
            
                        // rawImage is first replaced by its indexed form, then drawn with the same
                        // width, height and offset that paint uses for the overlay.
                        BufferedImage resImage = Images.resizeImage(rawImage,  
                                                                    GlobalVariables.rawImage_width, 
                                                                    GlobalVariables.rawImage_height);
                        gImg.drawImage(resImage, 
                                      GlobalVariables.rawImage_posX, 
                                      GlobalVariables.rawImage_posY, null);
                        
            for(int x=0;x<GlobalVariables.segments_x;x++)
                for(int y=0;y<GlobalVariables.segments_y;y++) 
            {
                // Tile for segment (x,y); with segment_size 10, segment (2,1) covers x 20 to 29
                // and y 10 to 19.
                Rectangle segment =  new Rectangle(
                
                            GlobalVariables.segment_size*x, 
                            GlobalVariables.segment_size*y, 
                            GlobalVariables.segment_size, 
                            GlobalVariables.segment_size);
                
                // getSubimage shares pixel data with the canvas rather than copying it.
                segments[x][y].setImage(img.getSubimage( segment.x, segment.y, segment.width, segment.height));
            }
        
            System.out.println("Imput image was loaded...");

            
            // The overlay disappears, and another projection needs a new picture loaded first.
            rawImage = null;
           refresh = true;
            
           // Runs after the tiles are set, so the palette gets the colours of the new tiles.
           resizeSegments();
    }
    /**
     * Cell size uses integer division; a 405-pixel-wide image over 40 columns gives 10 px cells,
     * leaving the last 5 px without lines.
     */
    public void drawGrid(Graphics2D g2, BufferedImage rawImage) {
                    int seg_width = rawImage.getWidth() / GlobalVariables.segments_x;
                    int seg_height = rawImage.getHeight() / GlobalVariables.segments_y;
        for(int x=0;x<GlobalVariables.segments_x;x++)
            for(int y=0;y<GlobalVariables.segments_y;y++) 
        {
                g2.setColor(Color.RED);
                g2.drawRect( seg_width*x, 
                             seg_height*y, 
                             seg_width, 
                             seg_height);        
        }
    }
    
    public void updateSegmentsByAllowedColors() {
        
      // Without a palette an empty set is applied; with one, the palette's own set is passed on,
      // not a copy.
      Palette palette = (Palette) GUIs.get("palette");
      HashSet<Color> allowedColors = new HashSet<>();
      if (palette != null)
      allowedColors =  palette.allowedColors;
      else
          System.out.println("palette = null");
        
      for(int x=0;x<GlobalVariables.segments_x;x++)
          for(int y=0;y<GlobalVariables.segments_y;y++) 
      {
        segments[x][y].setStateByAllowedColors(allowedColors);
      }
    }
    
    public void loadSegmentColorsToPalette() {
        // The HashSet merges duplicates, so each colour appears once across all tiles before it
        // replaces the palette's colours.
        HashSet<Color> colors = new HashSet<>();
        
        for(int x=0;x<GlobalVariables.segments_x;x++)
            for(int y=0;y<GlobalVariables.segments_y;y++) 
            colors.addAll(segments[x][y].getImageColors());
        
        Palette palette = (Palette) GUIs.get("palette");
        if (palette != null)
            palette.setAllColors(colors);
        else
          System.out.println("palette = null");

    }
    
    public void tryToSelectSegment(Point mousePos) {
                    
        // Every segment gets the point, with no early exit; each one decides on its own whether
        // the point selects it.
        for(int x=0;x<GlobalVariables.segments_x;x++)
            for(int y=0;y<GlobalVariables.segments_y;y++) 
        {
                segments[x][y].selectSegment(mousePos);
        }  
        refresh = true;
    }
    
    /**
     * Finds the segment containing the given position.
     * @param pos
     * @return the segment, or null if none contains the position
     */
    public Segment getSegmentByPos(Point pos) {
        
        // Scans column by column and returns the first segment that contains the point.
        for(int x=0;x<GlobalVariables.segments_x;x++)
            for(int y=0;y<GlobalVariables.segments_y;y++)
        {       
              if (segments[x][y].isInsideTheSegment(pos))
                  return segments[x][y];
        }  
       return null;
    }
    
    /**
     * Creates a new group from the segment under the mouse and its connected
     * included neighbours, and adds an export button for it.
     * @param mousePos
     */
    public void tryToSetSegmentGroup(Point mousePos) {
            
            Segment s = this.getSegmentByPos(mousePos);
            if (s != null) {
                HashSet<Segment> group = new HashSet<>();
            // The start segment joins the group even if it is not included; only its neighbours
            // must pass isIncluded. groupsCount serves as the group ID.
            getOffsetObjects(
                                                        s.getX(), 
                                                        s.getY(),
                                                        group,
                                                        groupsCount);
            
            //Groups GUI here
                Groups groups = (Groups) GUIs.get("groups");

                // Button rows sit 25 px apart: group 0 at y=30 and group 2 at y=80. The key "G_n"
                // keeps one button per ID.
                groups.buttons.put("G_"+groupsCount, 
                        new Button(
                                10, 
                                30+ groupsCount*25, 
                                120, 20, 
                                "", 
                                Color.DARK_GRAY, 
                                "Export gr. #"+groupsCount, 
                                "", 
                                true) {
                            @Override
                            public void onClick(boolean leftClick) {

                                // The group ID is read back from the text after "#" in this
                                // button's name; for a name ending in "#3" it gives 3.
                                String[] vals = this.name.split("#");
                                int groupID = Integer.parseInt(vals[1]);
                                System.out.println("Group ID: "+groupID);

                                String filePath = "";
                                try {
                                    filePath = DialogWindows.saveFileDialog("Save ouput as:", "txt");
                                } catch (IOException ex) {
                                    Logger.getLogger(Screen.class.getName()).log(Level.SEVERE, null, ex);
                                }

                                // The "group n" header is written first, followed by one raw value
                                // per member; nothing is saved when the path is empty.
                                ArrayList<String> lines = new ArrayList<>();
                                lines.add("group "+groupID);
                                
                                if (filePath.isEmpty() == false) {
                                    // Members are written column by column: x outer, y inner.
                                    for(int x=0;x<GlobalVariables.segments_x;x++)
                                        for(int y=0;y<GlobalVariables.segments_y;y++) 
                                        {       
                                          if (segments[x][y].getGroupID() == groupID)
                                              lines.add(""+segments[x][y].getValueRaw());
                                        } 

                                    try {
                                        FileSystem.saveStringsAsTextFile(filePath, lines);
                                    } catch (FileNotFoundException ex) {
                                        Logger.getLogger(Screen.class.getName()).log(Level.SEVERE, null, ex);
                                    }
                                }
                            }
                });
                        

            // Increased only after the group and its button are built, so both use the same ID and
            // the next group gets the next one.
            groupsCount++;                
            }
            // Set even when no segment lies under the mouse.
            refresh = true;
    }
    
    /**
     * Recursively assigns the group ID to the segment and to all connected
     * included segments in its 8-neighbourhood.
     * @param x
     * @param y
     * @param group
     * @param grID
     * @return the segments visited from this position
     */
        public ArrayList<Segment> getOffsetObjects(int x, 
                                                   int y, 
                                              HashSet<Segment> group, 
                                                       int grID) {
            
            ArrayList<Segment> objs = new ArrayList<>();
            objs.add(segments[x][y]);
            
            // The segment is marked here as well as by its caller; setting the same ID twice
            // changes nothing.
            segments[x][y].setGroup(grID);
            
            group.add(segments[x][y]);
               
            // The eight neighbours, diagonals included, so segments touching only at a corner join
            // the same group.
            Point[] offset = new Point[8];
            offset[0] = new Point(x-1,y-1);
            offset[1] = new Point(x,y-1);
            offset[2] = new Point(x+1,y-1);
            offset[3] = new Point(x-1,y);
            offset[4] = new Point(x+1,y);
            offset[5] = new Point(x-1,y+1);
            offset[6] = new Point(x,y+1);
            offset[7] = new Point(x+1,y+1);
     
            for (Point p : offset) {
                // Bounds come from the array lengths, so neighbours past an edge are skipped.
                if (p.x>-1 && p.x<segments.length 
                 &&p.y>-1 && p.y<segments[p.x].length ) 
                    if (segments[p.x][p.y].isIncluded()
                        && !group.contains(segments[p.x][p.y])) {
                            // Added to the set before recursing so no other branch enters it
                            // again. Example: a 3 by 3 block of included segments, started from
                            // the centre, gives all nine the same ID.
                            group.add(segments[p.x][p.y]);
                            segments[p.x][p.y].setGroup(grID);
                            // Each call's list holds its own segment followed by everything
                            // reached through it, depth first.
                            objs.addAll(getOffsetObjects(p.x,
                                                         p.y,
                                                         group,
                                                         grID));
            
                }  
            }
 
            return objs;
        }   
}
