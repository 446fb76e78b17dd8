/*
 * Shows a small panel pinned to the window's top-right corner with the current group count read
 * from the screen, and passes clicks on to its buttons.
 */
package rentetia.guis;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.HashSet;

import rentetia.Button;
import rentetia.GUI;
import rentetia.GlobalVariables;

public class Groups extends GUI {
	
	public HashSet<Color> colors = new HashSet<Color>();
	public HashSet<Color> allowedColors = new HashSet<Color>();
	public HashSet<Color> disabledColors = new HashSet<Color>();
	public int lightTreshold = 160;
	
	
	public Groups(String guiName) {
		super(200, 200, guiName);
		
	}
	

	@Override
	public void paint(Graphics2D g2) {
		// The panel is repositioned on every paint so that it follows window resizes. With a
		// window width of 800 and a box width of 200, x is 590.
		box.x = GlobalVariables.SCREEN.window.width  - (box.width+10);
		box.y = 10;
		g2.setColor(Color.GRAY);
		g2.fillRect(box.x-1, box.y-1, box.width+1, box.height+1);
		g2.setColor(Color.LIGHT_GRAY);
		g2.drawRect(box.x-1, box.y-1, box.width+1, box.height+1);
		g2.setColor(Color.WHITE);
		g2.drawString("Groups: "+GlobalVariables.SCREEN.groupsCount, box.x+10, box.y+20);
		super.paint(g2);
	}


	@Override
	public Button clickOnGUIbutton(Point p, boolean leftClick) {
		// onClick fires only for an active button, but the hit button is returned either way.
		Button gb = super.clickOnGUIbutton(p,leftClick);
		if (gb != null && gb.active) {
			gb.onClick(leftClick);
		}
		return gb;
	}

	
	
}
