/*
 * Shows a panel along the bottom of the window that lists the colours found in the image as
 * 16-pixel toggle buttons keyed "c_" plus the RGB value. Left click moves a colour into
 * allowedColors and right click moves it back to disabledColors. After each change the screen
 * recomputes the segments and is marked for refresh. setAllColors must be called to create the
 * colour buttons. The clear and allow-dark buttons reset or rebuild both sets in bulk.
 */
package rentetia.guis;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.HashSet;
import java.util.concurrent.ConcurrentHashMap;

import rentetia.Button;
import rentetia.DialogWindows;
import rentetia.GUI;
import rentetia.GlobalVariables;

public class Palette extends GUI {
	
	public HashSet<Color> colors = new HashSet<Color>();
	public HashSet<Color> allowedColors = new HashSet<Color>();
	public HashSet<Color> disabledColors = new HashSet<Color>();
	public int lightTreshold = 160;
	
	public Palette(String guiName) {
		super(200, 200, guiName);
		
		buttons.put("lightTreshold", new Button(130, 160, 120, 30, "", Color.DARK_GRAY, "light tresh.: "+lightTreshold, "", true) {
			@Override
			public void onClick(boolean leftClick) {
				String lt = DialogWindows.inputDialog("Change light treshold", "Set the light treshold", lightTreshold+"");
				// A non-numeric entry makes parseInt throw NumberFormatException, which leaves the
				// threshold unchanged.
				lightTreshold = Integer.parseInt(lt);
			}
		});
		
		buttons.put("clear", new Button(270, 160, 120, 30, "", Color.DARK_GRAY, "Clear", "", true) {
			@Override
			public void onClick(boolean leftClick) {
				// Both sets end empty, so neither swatch list shows any colour after a clear.
				allowedColors.clear();
				disabledColors.clear();
				for (Color c : colors) {	
					// Unchecking goes through the button map, so only colours that have a button
					// are reset.
					Button b = buttons.get("c_"+c.getRGB());
					if (b != null) {
						b.onCheck = false;
					}
				}
				GlobalVariables.SCREEN.updateSegmentsByAllowedColors();
				GlobalVariables.SCREEN.refresh = true;
			}
		});
		
		buttons.put("allowDark", new Button(5, 160, 120, 30, "", Color.DARK_GRAY, "allow dark pixels", "", true) {
			@Override
			public void onClick(boolean leftClick) {
				allowedColors.clear();
				disabledColors.clear();
				for (Color c : colors) {	
					Button b = buttons.get("c_"+c.getRGB());
					if (b != null) {
						b.onCheck = false;
						// relative luminance of the color
						double Y = 0.2126*c.getRed() + 0.7152*c.getGreen() + 0.0722*c.getBlue();
						if (Y < lightTreshold) { 							
							allowedColors.add(c);
							b.onCheck = true;
						} else {
							disabledColors.add(c);
						}
					}
				}
				GlobalVariables.SCREEN.updateSegmentsByAllowedColors();
				GlobalVariables.SCREEN.refresh = true;
			}
		});
		
	}
	
	
	public void setAllColors(HashSet<Color> colors) {
		// keep every button except the previous color buttons
		ConcurrentHashMap<String,Button> newButtons = new ConcurrentHashMap<String,Button>();
		for (String buttName : buttons.keySet()) {
			String [] subNames = buttName.split("_");
			// Keys are split on the underscore, so only the "c_" colour buttons are dropped.
			// Buttons such as "clear" and "allowDark" survive.
			if (!subNames[0].equals("c")) {
				newButtons.put(buttName, buttons.get(buttName));
			}
		}
		buttons = newButtons;
		
		// This empties the previous set object before the field is pointed at the caller's set.
		// From then on the palette shares that set with the caller.
		this.colors.clear();
		this.allowedColors.clear();
		disabledColors.clear();
		
		this.colors = colors;
		
		
		
		int x = 0;
		for (Color c : colors) {
			// Every colour starts disabled and unchecked.
			disabledColors.add(c);
			int rgb = c.getRGB();
			// Button n sits at x = 7 + 17n, giving 16-pixel swatches with a 1-pixel gap.
			buttons.put("c_"+rgb, new Button(7+17*x, 23, 16, 16, "", c, "c_"+rgb, "color "+rgb, false) {
				@Override
				public void onClick(boolean leftClick) {
					if (leftClick) {
						// The guard skips repeat clicks, so a colour already in that state
						// triggers no recompute.
						if (!onCheck) {
							System.out.println("clicked....");
							onCheck = true;
							allowedColors.add(bgColor);
							disabledColors.remove(bgColor);
							GlobalVariables.SCREEN.updateSegmentsByAllowedColors();
							GlobalVariables.SCREEN.refresh = true;
						}
					} else {
						if (onCheck) {
							System.out.println("clicked....");
							onCheck = false;
							allowedColors.remove(bgColor);
							disabledColors.add(bgColor);
							GlobalVariables.SCREEN.updateSegmentsByAllowedColors();
							GlobalVariables.SCREEN.refresh = true;
						}						
					}
				}
			});
			x++;
		}
		
		
	}
	

	@Override
	public void paint(Graphics2D g2) {

		box.x = 10;
		// The panel is rebuilt from the window size on each paint: it is 10 pixels from the bottom
		// and spans the width minus 20.
		box.y = GlobalVariables.SCREEN.window.height  - (box.height+10);
		box.width = GlobalVariables.SCREEN.window.width - 20;
		g2.setColor(Color.GRAY);
		g2.fillRect(box.x-1, box.y-1, box.width+1, box.height+1);
		g2.setColor(Color.LIGHT_GRAY);
		g2.drawRect(box.x-1, box.y-1, box.width+1, box.height+1);
		g2.setColor(Color.WHITE);
		g2.drawString("Palette - colors: "+colors.size(), box.x+10, box.y+20);
		
		g2.setColor(Color.WHITE);
		g2.drawString("allowed colors: "+allowedColors.size(), box.x+10, box.y+60);
		int x = 0;
		for (Color c : allowedColors) {
			g2.setColor(c);
			// The allowed swatches form one row at y+66 and the disabled swatches one row at
			// y+106, each 17 pixels apart.
			g2.fillRect(box.x+(17+17*x), box.y+(50)+16, 16, 16);
			x++;
		}
		g2.setColor(Color.WHITE);
		g2.drawString("not allowed colors: "+disabledColors.size(), box.x+10, box.y+100);
		x = 0;
		for (Color c : disabledColors) {
			g2.setColor(c);
			g2.fillRect(box.x+(17+17*x), box.y+(90)+16, 16, 16);
			x++;
		}	
		
		
		g2.setColor(Color.ORANGE);
		g2.drawString("F6: load image   F7: load data table   F8: process segents   G: SELECT GROUP   R: refresh screen F1,F2,F3,F4,F5: switch off/on visual layers", box.x+400, box.y+180);

		super.paint(g2);
	}


	@Override
	public Button clickOnGUIbutton(Point p, boolean leftClick) {
		Button gb = super.clickOnGUIbutton(p,leftClick);
		// onClick runs only for an active button, but the hit button is returned either way.
		if (gb != null && gb.active) {
			gb.onClick(leftClick);
		}
		return gb;
	}
	

	
}
