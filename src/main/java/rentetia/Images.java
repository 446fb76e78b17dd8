/*
 * Static helpers for BufferedImage work: converting, resizing, rotating, recolouring and making
 * pixels transparent. It also holds colour maths, centred shape and text drawing relative to a
 * scrolling screen rectangle, and saving the current Screen as a PNG. The filter-based methods run
 * the image through an RGBImageFilter via the AWT Toolkit, then copy the result into a
 * TYPE_INT_ARGB image with toBufferedImage. createBufferedImage maps three type names to image
 * types, and bytes2Buffered uses it to wrap raw byte pixel arrays.
 */
package rentetia;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.font.FontRenderContext;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.FilteredImageSource;
import java.awt.image.ImageFilter;
import java.awt.image.ImageProducer;
import java.awt.image.RGBImageFilter;
import java.io.File;

import javax.imageio.ImageIO;

public class Images {
    
    /**
     * Fills the indexed image with one fixed colour before drawing src. Any pixels left
     * transparent in src end up as that colour instead of the palette's default.
     */
    public static BufferedImage convertRGBAToIndexed(BufferedImage src)
    {
        BufferedImage dest = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_BYTE_INDEXED);
        java.awt.Graphics g         = dest.getGraphics();
        g.setColor(new java.awt.Color(231, 20, 189));
        g.fillRect(0, 0, dest.getWidth(), dest.getHeight());
        dest.createGraphics().drawImage(src, 0, 0, null);
        return dest;
    }


    
   /**
    * Scales each axis independently, so aspect ratio is not kept. For example, 100x50 to 200x200
    * scales x by 2 and y by 4. Any exception is printed and null is returned.
    */
   public static BufferedImage resizeImage(BufferedImage bsrc, int w, int h) {
        try {
            BufferedImage bdest = new BufferedImage(w,h,BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bdest.createGraphics();
            AffineTransform at = AffineTransform.getScaleInstance((double)w/bsrc.getWidth(),(double)h/bsrc.getHeight());
            g.drawRenderedImage(bsrc,at);
            return bdest;
        }
        catch (Exception e) { System.out.println("This image can not be resized. Please check the path and type of file."); }
        return null;
    }
    
   public static BufferedImage rotateImage(BufferedImage img,int angle){
    // Integer division happens before widening, so an odd width of 5 gives a centre of 2.0, not
    // 2.5.
    double locationX = img.getWidth() / 2;
    double locationY = img.getHeight() / 2;
    // Moves negative angles into 0..359, for example -90 becomes 270. Angles below -360 stay
    // negative.
    int relangle = (360 + angle) % 360;
    BufferedImage output = null;
    // Rotation information
    AffineTransform tx = AffineTransform.getRotateInstance(Math.toRadians(relangle), locationX, locationY);
    AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);

    // Passing null lets the op create the destination image. Corners that rotate outside the
    // source bounds come out empty.
    output=op.filter(img, null);            
    return output;
  }
   
    /**
     * Redraws the image into a translucent image compatible with the default screen, so it keeps
     * alpha and matches the display format.
     */
    public static BufferedImage getTransparentImage(BufferedImage image) {
    GraphicsConfiguration graphicsConfiguration = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();
    BufferedImage bufferedImage_translucent = graphicsConfiguration.createCompatibleImage(image.getWidth(null), image.getHeight(null), Transparency.TRANSLUCENT);
    Graphics tempGraphics_translucent = bufferedImage_translucent.getGraphics();
        tempGraphics_translucent.drawImage(image, 0, 0, null);
        tempGraphics_translucent.dispose();
        return bufferedImage_translucent;
  }
  
    /**
     * Renders the whole Screen into an RGB image the size of the window, then writes it as PNG.
     * Any failure, including a bad path, is only printed.
     */
    public static void savePlayerScreen(String path) {
        try{   
            BufferedImage image = new BufferedImage(GlobalVariables.SCREEN.window.width, GlobalVariables.SCREEN.window.height, BufferedImage.TYPE_INT_RGB);  
            Graphics2D graphics2D = image.createGraphics();
            GlobalVariables.SCREEN.paint(graphics2D);
            
            ImageIO.write(image, "png", new  File(path));
            image.flush();
        }catch(Exception exception){
            System.out.println("error: unable to save image "+path);  
        }
    }  
    
    /**
     * Only the three listed names are recognised. Any other string prints a message and returns
     * null.
     */
    public static BufferedImage createBufferedImage(int width, int height, String dataType) {
        BufferedImage image = null;
        
        if(dataType.equals("TYPE_BYTE_INDEXED"))       image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
        else if(dataType.equals("TYPE_3BYTE_BGR"))     image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        else if(dataType.equals("TYPE_BYTE_BINARY"))   image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
        
        if(image!=null) return image;
        System.out.println("Image data type was not correct: "+dataType);
        return null;
    }
    
    public static BufferedImage bytes2Buffered(byte[] pixels, int width, int height, String dataType) throws IllegalArgumentException { 
       BufferedImage image = createBufferedImage(width, height, dataType);
       final byte[] imgData = ( (DataBufferByte) image.getRaster().getDataBuffer() ).getData();
       // Pixels are copied only when the array length matches the raster exactly. Otherwise the
       // freshly created, empty image is returned unchanged.
       if ( imgData.length == pixels.length ) {
          System.arraycopy( pixels, 0, imgData, 0, pixels.length );
       }
       return image;
    }
    
    public static java.awt.Color makeRandomColor(){
        // Math.random()*52 truncates to 0..51. Multiplying by 5 gives channel values 0..255 in
        // steps of 5.
        int red   = 5 * (int) (Math.random()*52);
        int green = 5 * (int) (Math.random()*52); 
        int blue  = 5 * (int) (Math.random()*52);
        return new java.awt.Color(red,green,blue);
    }
    
    
    //c1 is the color at p = 1, c2 the color at p = 0
    public static Color interpolateColor(Color c1,Color c2, float p) {
         // Linear blend per channel, truncated. For example, p = 0.25 with red 200 in c1 and 0 in
         // c2 gives 50. The result is always fully opaque.
         int R = (int) ((c1.getRed() * p) + (c2.getRed() * (1 - p)));
         int G = (int) ((c1.getGreen() * p) + (c2.getGreen() * (1 - p)));
         int B = (int) ((c1.getBlue() * p) + (c2.getBlue() * (1 - p)));
         Color res = new Color(R,G,B,255);
         return res;
    }

    public static Color bleachColor(Color color, float amount) {
        // Moves each channel toward 255 by the given fraction. Amount 0.5 on red 100 gives
        // (100*0.5/255 + 0.5)*255 = 177.5, truncated to 177. Amount 0 keeps the colour and 1 gives
        // white.
        int red = (int) ((color.getRed() * (1 - amount) / 255f + amount) * 255f);
        int green = (int) ((color.getGreen() * (1 - amount) / 255f + amount) * 255f);
        int blue = (int) ((color.getBlue() * (1 - amount) / 255f + amount) * 255f);

        return (new Color(red, green, blue));
    }
    
    
    /**
     * The shape is centred on (x+shiftX, y+shiftY) in world coordinates, minus the screen's
     * origin. The rotation pivots around that same centre. The previous transform is saved and
     * restored, so later drawing is not rotated.
     */
    public static void drawPart(Graphics2D g2,Rectangle screen, int x, int y, int width, int height, int shiftX, int shiftY, int angle,  Color bg, Color border, boolean ovalShaped){
        AffineTransform old = g2.getTransform();
        
        g2.rotate(Math.toRadians(angle), x+(shiftX)-screen.x, y+(shiftY)-screen.y);
            
        if(ovalShaped) {
            g2.setColor(bg);
            g2.fillOval(x+(shiftX)-screen.x-width/2, y+(shiftY)-screen.y-height/2,width,height);
            g2.setColor(border);
            g2.drawOval(x+(shiftX)-screen.x-width/2, y+(shiftY)-screen.y-height/2,width,height);
        } else {
            g2.setColor(bg);
            g2.fillRect(x+(shiftX)-screen.x-width/2, y+(shiftY)-screen.y-height/2,width,height);
            g2.setColor(border);
            g2.drawRect(x+(shiftX)-screen.x-width/2, y+(shiftY)-screen.y-height/2,width,height);
        }
        g2.setTransform(old);           
    }
    
    public static void drawObjInfo(Graphics2D g2,Rectangle screen, Color col, String info, int posX,int posY, int shiftX, int shiftY){
    g2.setColor(col);
    Font font = new Font("Tahoma", Font.PLAIN, 12);
    AffineTransform affinetransform = new AffineTransform();     
    FontRenderContext frc = new FontRenderContext(affinetransform,true,true);     
    // Centres the text horizontally on posX minus shiftX, using its width measured in 12-point
    // Tahoma. The text itself is drawn with g2's current font.
    g2.drawString(info, posX-shiftX-(int)(font.getStringBounds(info, frc).getWidth()/2)-screen.x, posY-shiftY-screen.y);
    }
    
    /**
     * Matches the full ARGB value, alpha included, so a pixel that differs only in alpha is left
     * as is.
     */
    public static BufferedImage replaceColor(BufferedImage im, final Color colToReplace, final Color colResult) {
      ImageFilter filter = new RGBImageFilter() {
        // the color we are looking for
        public int markerRGB = colToReplace.getRGB();
    
        @Override
        public final int filterRGB(int x, int y, int rgb) {
            if (rgb == markerRGB) {
                // Replace with the result color
                return colResult.getRGB();
            } else {
                // nothing to do
                return rgb;
            }
        }
      };

      ImageProducer ip = new FilteredImageSource(im.getSource(), filter);
      return toBufferedImage(Toolkit.getDefaultToolkit().createImage(ip));
    }
    
    public static BufferedImage makeColorTransparent(BufferedImage im, final Color color) {
      java.awt.image.ImageFilter filter = new java.awt.image.RGBImageFilter() {

        // the color we are looking for... Alpha bits are set to opaque
        public int markerRGB = color.getRGB() | 0xFF000000;

        @Override
        public final int filterRGB(int x, int y, int rgb) {
          // Forces both sides to opaque before comparing, so any alpha of the target colour
          // matches. The matching pixel keeps its RGB and gets alpha 0.
          if ((rgb | 0xFF000000) == markerRGB) {
            // Mark the alpha bits as zero - transparent
            return 0x00FFFFFF & rgb;
          } else {
            // nothing to do
            return rgb;
          }
        }
      };

      ImageProducer ip = new FilteredImageSource(im.getSource(), filter);
      return toBufferedImage(Toolkit.getDefaultToolkit().createImage(ip));
    }

    /**
     * BufferedImages are returned as the same object. Other images are drawn into a new ARGB image
     * of their reported size.
     */
    public static BufferedImage toBufferedImage(Image img) {
      if (img instanceof BufferedImage) {
        return (BufferedImage) img;
      }

      BufferedImage bimage = new BufferedImage(img.getWidth(null), img.getHeight(null), BufferedImage.TYPE_INT_ARGB);

      Graphics2D bGr = bimage.createGraphics();
      bGr.drawImage(img, 0, 0, null);
      bGr.dispose();

      return bimage;
    }
    
}
