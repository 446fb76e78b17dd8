/*
 * Static helpers that read images and text lines from disk and write lines back; read failures are
 * printed or logged instead of thrown, so callers must check for null or empty results.
 */
package rentetia;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class FileSystem {
    
    /**
     * Returns null if reading throws or if ImageIO has no reader for the format; both cases print
     * the path.
     */
    public static BufferedImage tryToGetImage(String path) {
        BufferedImage image = null;
        try {
            image = ImageIO.read(new File(path));
        } catch (IOException ex) {
            System.out.println(ex.getMessage());
        }
        if (image == null) System.out.println("This image can not be loaded. Please check the path and type of file: "+path);
        return image;
    }
    
    public static boolean fileExists(String path) {
        return new File(path).exists();
    }
    
    /**
     * On an I/O error the exception is logged and an empty list is returned, because addAll runs
     * only after the whole file has been read.
     */
    public static ArrayList<String> loadLinesFromTextFile(String path) {
        ArrayList<String> lines = new ArrayList<String>();
        try {
            lines.addAll(Files.readAllLines(Paths.get(path)));
        } catch (IOException ex) {
            Logger.getLogger(FileSystem.class.getName()).log(Level.SEVERE, null, ex);
        }
        return lines;
    }
    
    /**
     * Each string is written as one line with the platform line separator. An existing file is
     * truncated. The writer is closed and flushed by try-with-resources, and FileNotFoundException
     * is thrown if the path can't be opened.
     */
    public static void saveStringsAsTextFile(String path, ArrayList<String> lines) throws FileNotFoundException {
        try (PrintWriter out = new PrintWriter(path)) {
            for (String line : lines) {
                out.println(line);
            }
        }
    }
}
