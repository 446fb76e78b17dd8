/*
 * Wraps Swing modal dialogs for text input, messages, saving and opening files, and picking
 * colours. The input dialog is parented to the main window stored in GlobalVariables.APPLICATION.
 * The file dialogs share the static lastDir, which starts empty and is filled with the working
 * directory on first use. A cancelled file dialog returns an empty string, and a cancelled colour
 * dialog returns null.
 */
package rentetia;

import java.awt.Color;
import java.io.File;
import java.io.IOException;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class DialogWindows {

	/**
	 * Shared by both file dialogs and kept for the whole run. It is overwritten with the chosen
	 * file's absolute path.
	 */
	static String lastDir = "";
	
	/**
	 * With no list of choices, JOptionPane shows a free text field. The call returns null when the
	 * user cancels.
	 */
	public static String inputDialog(String dialogName, String specifyInput, String defaultValue) {
		Object[] possibilities = null;
		String s = (String) JOptionPane.showInputDialog(
                GlobalVariables.APPLICATION,
                specifyInput,
                dialogName,
                JOptionPane.QUESTION_MESSAGE,
                null,
                possibilities,
                defaultValue);
		 
		return s;
	}

	public static void alertDialog(String message) {
		// A null parent lets Swing place the message box independently of the main window.
		JOptionPane.showMessageDialog(null, message);
	}
	
	public static String saveFileDialog(String title, String suffix) throws IOException {
		File file;
		if(lastDir.isEmpty())	lastDir = new File("").getAbsolutePath();
	     final JFileChooser fc = new JFileChooser(lastDir);
	     fc.setDialogTitle(title);
	     JPanel p = new JPanel();
	     int returnVal = fc.showSaveDialog(p);
	     if (returnVal == JFileChooser.APPROVE_OPTION) { 
	          file = fc.getSelectedFile();

	               // Adds the extension when the chosen path does not already end with it. For
	               // example, "leaf" with suffix "png" becomes "leaf.png", while "leaf.png" is
	               // left as is.
	               if(!fc.getSelectedFile().getAbsolutePath().endsWith(suffix))	file=new File(fc.getSelectedFile() + "." + suffix);
	               lastDir = file.getAbsolutePath();
	               return file.getPath();
	     }
	     else {
	         System.out.println("Save command cancelled by user.");
	     }
	     // Reached only on cancel or dialog error, so callers must treat "" as no file chosen.
	     return "";
	}
	
	public static String loadFileDialog(String title) throws IOException {
		File file;
		String fileName = "";
		if(lastDir.isEmpty())	lastDir = new File("").getAbsolutePath();
	     // The open dialog always starts in the working directory, not in lastDir.
	     final JFileChooser fc = new JFileChooser(new File("").getAbsolutePath());
	     fc.setDialogTitle(title);
	     JPanel p = new JPanel();
	     int returnVal = fc.showOpenDialog(p);
	     if (returnVal == JFileChooser.APPROVE_OPTION) { 
	          file = fc.getSelectedFile();
	          fileName = file.getPath();
	          lastDir = file.getAbsolutePath();
	          System.out.println("Opening: " + file.getName() + ".");
	     }
	     else {
	         System.out.println("Open command cancelled by user.");
	     }
	     return fileName;
	}
	
	/**
	 * Returns null when the user closes the chooser without picking, so callers must check before
	 * use.
	 */
	public static Color selectColorDialog() {
		Color color = JColorChooser.showDialog(null, "Choose a color", null);
       
        if(color != null) System.out.println("Try to set color: "+color.toString());
        
        return color;
	}
}
