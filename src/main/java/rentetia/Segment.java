/*
 * Represents one cell of a grid at column X and row Y, holding an image tile, a numeric value, an
 * included flag and a group number. The value is set with setValue and then scaled by
 * setRelativeValue. Painting stacks up to four layers in order: the tile, the inclusion mark, a
 * red activity fill and the group label, each switched by a flag in GlobalVariables. Inclusion is
 * set either by the colour test in setStateByAllowedColors or by toggling with a point in
 * selectSegment.
 */
package rentetia;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashSet;

public class Segment {
	private BufferedImage image = null;
	private BufferedImage rawImage = null;
	private double valueRaw = Integer.MIN_VALUE;
	/**
	 * Stays -1 until setRelativeValue runs, which keeps the activity layer hidden.
	 */
	private int excelRelative = -1;
	private boolean included = false;
	/**
	 * A value of -1 means the segment has no group, so the group label is not drawn.
	 */
	private int groupID=-1;
	
	private int X;
	private int Y;
	
	/**
	 * X and Y are grid indices, not pixels; pixel positions are always these times
	 * GlobalVariables.segment_size.
	 */
	public Segment(int X, int Y) {
		this.X = X; this.Y = Y;
	}
	
	public void setValue(double value) {
		valueRaw = value;
	}	
	
	public void setRelativeValue(double minValue, double maxValue) {
		// Maps valueRaw linearly onto 0..255 and truncates the result. For example, raw 30 with
		// min 10 and max 50 gives (20/40)*255 = 127.5, which becomes 127. It must run after
		// setValue.
		excelRelative = (int)(((valueRaw-minValue)/(maxValue-minValue))*255d);
		System.out.println("excelRelative  "+X+" "+Y+" rel "+excelRelative+" raw "+valueRaw+" min "+minValue+" max "+maxValue);
	}
	
	public void setImage(BufferedImage image) {
		this.image = image;
		// Both fields start on the same image, but resizeSegments later replaces only image.
		rawImage = image;
	}
	
	public void paint(Graphics2D g2) {
		if (GlobalVariables.segmentShow_image && image != null) {
			// With this flag set, the tile drawn is image, which may have been resized. Otherwise
			// it is rawImage, the one passed to setImage.
			if (GlobalVariables.segmentShow_imageRaw) {
				Image im = image.getScaledInstance(GlobalVariables.segment_size, GlobalVariables.segment_size, Image.SCALE_DEFAULT);
				g2.drawImage(im, GlobalVariables.segment_size*X, GlobalVariables.segment_size*Y, null);	
			} else {
				Image im = rawImage.getScaledInstance(GlobalVariables.segment_size, GlobalVariables.segment_size, Image.SCALE_DEFAULT);
				g2.drawImage(im, GlobalVariables.segment_size*X, GlobalVariables.segment_size*Y, null);	
			}
			
		}
		
		// An included cell gets a translucent green fill when that layer is on. An excluded cell
		// always gets a red outline.
		if (included) {
			if (GlobalVariables.segmentShow_included) {
				g2.setColor(new Color(0,255,0,150));
				g2.fillRect(GlobalVariables.segment_size*X, GlobalVariables.segment_size*Y, 
						GlobalVariables.segment_size, GlobalVariables.segment_size);
			}
		} else {
			g2.setColor(Color.RED);
			g2.drawRect(GlobalVariables.segment_size*X, GlobalVariables.segment_size*Y, 
					GlobalVariables.segment_size, GlobalVariables.segment_size);
		}
		
		if (GlobalVariables.segmentShow_activity && excelRelative > -1) {
			// excelRelative is used as the alpha channel, so higher values give a more opaque red.
			g2.setColor(new Color(255,0,0,excelRelative));
			g2.fillRect(GlobalVariables.segment_size*X, GlobalVariables.segment_size*Y, 
					GlobalVariables.segment_size, GlobalVariables.segment_size);
		}
		
		if (GlobalVariables.segmentShow_group && groupID > -1) {
			g2.setColor(Color.BLACK);
			// The label is placed at the left edge, halfway down the cell.
			g2.drawString(""+groupID, GlobalVariables.segment_size*X, GlobalVariables.segment_size*Y+(GlobalVariables.segment_size/2) );
		}
	}
	
	public void resizeSegments(int maxWidth, int maxHeight) {
		image = Images.resizeImage(image, maxWidth, maxHeight);
	}

	/**
	 * Included becomes true only if the image exists and every pixel's RGB is in allowedColors. A
	 * null image leaves the segment excluded.
	 */
	public boolean setStateByAllowedColors(HashSet<Color> allowedColors) {
		boolean allowed = false;
		if (image != null) {
			allowed = true;
			for (int y=0; y<image.getHeight(); y++) {
				for (int x=0; x<image.getWidth(); x++) {
					int clr=  image.getRGB(x,y);
					// The masks drop the alpha byte, so the colour is rebuilt as opaque and
					// matches opaque Color entries in the set.
					int  red =   (clr & 0x00ff0000) >> 16;
					int  green = (clr & 0x0000ff00) >> 8;
					int  blue =   clr & 0x000000ff;
					Color c = new Color(red, green, blue);
					if (!allowedColors.contains(c)) {
						allowed = false;
						break;
					}
				}
			}
		}
		included = allowed;
		return allowed;
	}

	public ArrayList<Color> getImageColors() {
		// Holds one entry per pixel in row-major order, with duplicates kept. It is empty for a
		// null image.
		ArrayList<Color> colors = new ArrayList<Color>();
		if (image != null) {
			for (int y=0; y<image.getHeight(); y++) {
				for (int x=0; x<image.getWidth(); x++) {
					int clr=  image.getRGB(x,y);
					int  red =   (clr & 0x00ff0000) >> 16;
					int  green = (clr & 0x0000ff00) >> 8;
					int  blue =   clr & 0x000000ff;
					Color c = new Color(red, green, blue);
					colors.add(c);
				}
			}
		}
		return colors;
	}

	
	public void selectSegment(Point p) {
		// The bounds are strict, so a point lying exactly on a cell border hits no cell. With size
		// 20 and X=2, only x values 41 to 59 count.
		if (p.x > GlobalVariables.segment_size*X && p.x < GlobalVariables.segment_size*(X+1) &&
				p.y > GlobalVariables.segment_size*Y && p.y < GlobalVariables.segment_size*(Y+1)) {
			if (included) included = false;
			else included = true;
		}
	}

	public boolean isInsideTheSegment(Point p) {
		if (p.x > GlobalVariables.segment_size*X && p.x < GlobalVariables.segment_size*(X+1) &&
				p.y > GlobalVariables.segment_size*Y && p.y < GlobalVariables.segment_size*(Y+1)) {
			return true;
		}
		return false;
	}
	
	public int getX() {
		return X;
	}
	
	public int getY() {
		return Y;
	}

	public boolean isIncluded() {
		return included;
	}

	public void setGroup(int group) {
		groupID = group;
	}

	public int getGroupID() {
		return groupID;
	}

	public double getValueRaw() {
		return valueRaw;
	}

}
