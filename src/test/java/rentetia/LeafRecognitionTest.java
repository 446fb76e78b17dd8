/*
 * Drives the application through its key listener and its palette and group GUIs, then checks the
 * shared GlobalVariables and SCREEN state. The tests cover loading a tab-separated activity table
 * (F7) and a picture (F6), projecting the picture onto the 48 by 32 segment grid (F8), allowing
 * colours, grouping connected included segments (G), exporting a group, toggling layers and saving
 * the config. Each test gets a fresh RenteTia with user.dir pointed at a temporary folder. File
 * dialogs are answered by a polling background thread, which must be started before the key or
 * click that opens the dialog. The helpers build on each other: groupLeaf loads the table and
 * picture, allows dark colours and then groups the leaf.
 */
package rentetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import rentetia.guis.Groups;
import rentetia.guis.Palette;

public class LeafRecognitionTest {

    /**
     * Used both to paint the picture and to find the palette button, whose name is "c_" followed
     * by this colour's RGB value.
     */
    static final Color DARK = new Color(0, 102, 0);   // stands in the indexed palette as it is

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Kept so stop can restore the process-wide property that start overwrites.
     */
    String userDir;
    RenteTia app;
    /**
     * The listener is called directly with synthetic events, so no window focus or event queue is
     * involved.
     */
    ListenerKeys keys = new ListenerKeys();

    @Before
    public void start() {
        userDir = System.getProperty("user.dir");
        // This must be set before the app is built, because exitSavesConfigReadAtNextStart expects
        // program.cfg to land in the temporary folder.
        System.setProperty("user.dir", tmp.getRoot().getAbsolutePath());
        // These fields are static and outlive each test, so they are reset here. The tests treat a
        // segment as 20 pixels square, so 48 × 20 = 960 and 32 × 20 = 640.
        GlobalVariables.rawImage_posX = 0;
        GlobalVariables.rawImage_posY = 0;
        GlobalVariables.rawImage_width = 960;
        GlobalVariables.rawImage_height = 640;
        app = new RenteTia();
        // init runs after construction and fills SCREEN with its segments and GUIs, as
        // initMakesSegmentsAndGuis checks.
        GlobalVariables.init(app);
    }

    @After
    public void stop() {
        app.dispose();
        System.setProperty("user.dir", userDir);
    }

    void press(int keyCode) {
        // Modifiers are always 0. Ctrl is tracked by pressing and releasing VK_CONTROL itself, as
        // arrowsMoveAndCtrlArrowsResize shows.
        keys.keyPressed(new KeyEvent(app, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    /** Approves (file) or cancels (null) the next file dialog from another thread. */
    static void answerFileDialog(final File file) {
        Thread t = new Thread(() -> {
            // The thread polls up to 200 times at 50 ms, about ten seconds, and gives up silently
            // if no chooser appears.
            for (int i = 0; i < 200; i++) {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isShowing()) {
                        for (Component c : ((JDialog) w).getContentPane().getComponents()) {
                            if (c instanceof JFileChooser) {
                                final JFileChooser fc = (JFileChooser) c;
                                // The selection is made on the event dispatch thread. The return
                                // after the first chooser keeps a later dialog unanswered.
                                SwingUtilities.invokeLater(() -> {
                                    if (file == null) {
                                        fc.cancelSelection();
                                    } else {
                                        fc.setSelectedFile(file);
                                        fc.approveSelection();
                                    }
                                });
                                return;
                            }
                        }
                    }
                }
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        // A daemon thread that is still polling does not keep the JVM alive.
        t.setDaemon(true);
        t.start();
    }

    void pressWithFile(int keyCode, File file) {
        // The answering thread is started first, so it is already polling when the key opens the
        // dialog.
        answerFileDialog(file);
        press(keyCode);
    }

    /** Table value of segment (x,y) is x + 100*y. */
    File writeTable() throws Exception {
        List<String> lines = new ArrayList<>();
        for (int y = 0; y < 32; y++) {
            StringBuilder line = new StringBuilder();
            for (int x = 0; x < 48; x++) {
                // Each row holds 48 tab-separated values. Row 12, column 3 gives 1203; the minimum
                // is 0 at (0,0) and the maximum is 47 + 3100 = 3147 at (47,31).
                line.append(x == 0 ? "" : "\t").append(x + 100 * y);
            }
            lines.add(line.toString());
        }
        File f = tmp.newFile("table.txt");
        Files.write(f.toPath(), lines);
        return f;
    }

    /** One picture pixel a segment: white (near white once indexed), a dark leaf on segments x 10..19, y 5..14, and one dark segment at 40,25. */
    File writePicture() throws Exception {
        // One pixel for each of the 48 × 32 segments.
        BufferedImage img = new BufferedImage(48, 32, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 48, 32);
        g.setColor(DARK);
        // This 10 by 10 block covers 100 segments, which is why the export test expects 101 lines:
        // a header plus 100 values.
        g.fillRect(10, 5, 10, 10);
        // An isolated pixel that does not touch the leaf, so G must not put it in the leaf's
        // group.
        g.fillRect(40, 25, 1, 1);
        g.dispose();
        File f = tmp.newFile("leaf.png");
        ImageIO.write(img, "png", f);
        return f;
    }

    Palette palette() {
        return (Palette) GlobalVariables.SCREEN.GUIs.get("palette");
    }

    Groups groups() {
        return (Groups) GlobalVariables.SCREEN.GUIs.get("groups");
    }

    void click(GUI gui, Button b, boolean leftClick) {
        // Adds the GUI offset to the button's offset, plus 1, to land just inside the button's
        // top-left corner.
        gui.clickOnGUIbutton(new Point(gui.box.x + b.box.x + 1, gui.box.y + b.box.y + 1), leftClick);
    }

    Segment segment(int x, int y) {
        // The grid is indexed [x][y].
        return GlobalVariables.SCREEN.segments[x][y];
    }

    void loadPictureAndProject() throws Exception {
        pressWithFile(KeyEvent.VK_F6, writePicture());
        // F8 projects the picture that F6 loaded, so it must come second.
        press(KeyEvent.VK_F8);
    }

    /** Table, picture, dark pixels allowed and the leaf grouped with G as group 0. */
    void groupLeaf() throws Exception {
        pressWithFile(KeyEvent.VK_F7, writeTable());
        loadPictureAndProject();
        click(palette(), palette().getButtonByName("allowDark"), true);
        // The mouse sits at the centre of segment (12,7), inside the leaf: 12 × 20 + 10 = 250 and
        // 7 × 20 + 10 = 150.
        GlobalVariables.SCREEN.mousePosition = new Point(12 * 20 + 10, 7 * 20 + 10);
        press(KeyEvent.VK_G);
    }

    @Test
    public void initMakesSegmentsAndGuis() {
        assertEquals(48, GlobalVariables.SCREEN.segments.length);
        assertEquals(32, GlobalVariables.SCREEN.segments[47].length);
        assertEquals(7, segment(7, 9).getX());
        assertEquals(9, segment(7, 9).getY());
        assertTrue(palette() != null && groups() != null);
    }

    @Test
    public void f7LoadsTableWithRelativeActivity() throws Exception {
        pressWithFile(KeyEvent.VK_F7, writeTable());
        // From writeTable, 47 + 100 × 31 = 3147 and 3 + 100 × 12 = 1203.
        assertEquals(3147.0, segment(47, 31).getValueRaw(), 0);
        assertEquals(1203.0, segment(3, 12).getValueRaw(), 0);
        assertTrue(app.getTitle().endsWith("data: table.txt"));

        // activity is drawn as red with alpha 0..255 from the table's min..max
        BufferedImage shot = new BufferedImage(960, 640, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = shot.createGraphics();
        segment(0, 0).paint(g);
        segment(47, 31).paint(g);
        g.dispose();
        // The minimum value 0 gives alpha 0 over the transparent ARGB shot. The maximum at
        // (47,31), sampled at pixel (950,630), gives opaque red.
        assertEquals(0, shot.getRGB(10, 10) >>> 24);
        assertEquals(0xFFFF0000, shot.getRGB(47 * 20 + 10, 31 * 20 + 10));
    }

    @Test
    public void cancelledF7LeavesValues() throws Exception {
        pressWithFile(KeyEvent.VK_F7, writeTable());
        // The cancelled dialog must leave the values from the first load in place.
        pressWithFile(KeyEvent.VK_F7, null);
        assertEquals(3147.0, segment(47, 31).getValueRaw(), 0);
    }

    @Test
    public void f6LoadsPicture() throws Exception {
        pressWithFile(KeyEvent.VK_F6, writePicture());
        assertEquals(48, GlobalVariables.SCREEN.rawImage.getWidth());
        assertTrue(app.getTitle().contains("img: leaf.png"));
    }

    @Test
    public void f6WithNoPictureLoadsNothing() throws Exception {
        // The file has a picture extension, but its content is not an image.
        File f = tmp.newFile("text.png");
        Files.write(f.toPath(), "no picture".getBytes());
        pressWithFile(KeyEvent.VK_F6, f);
        assertNull(GlobalVariables.SCREEN.rawImage);
    }

    @Test
    public void arrowsMoveAndCtrlArrowsResize() {
        press(KeyEvent.VK_RIGHT);
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_DOWN);
        press(KeyEvent.VK_LEFT);
        // RIGHT then LEFT cancel out to 0, and the two DOWN presses give 2.
        assertEquals(0, GlobalVariables.rawImage_posX);
        assertEquals(2, GlobalVariables.rawImage_posY);
        press(KeyEvent.VK_CONTROL);
        // With Ctrl held, arrows resize instead: LEFT shrinks the width 960 to 959 and UP shrinks
        // the height 640 to 639.
        press(KeyEvent.VK_LEFT);
        press(KeyEvent.VK_UP);
        assertEquals(959, GlobalVariables.rawImage_width);
        assertEquals(639, GlobalVariables.rawImage_height);
        keys.keyReleased(new KeyEvent(app, KeyEvent.KEY_RELEASED, 0, 0, KeyEvent.VK_CONTROL, KeyEvent.CHAR_UNDEFINED));
        press(KeyEvent.VK_UP);
        // After Ctrl is released, UP moves posY from 2 to 1 and leaves the height alone.
        assertEquals(1, GlobalVariables.rawImage_posY);
        assertEquals(639, GlobalVariables.rawImage_height);
    }

    @Test
    public void f8ProjectsPictureOntoSegments() throws Exception {
        loadPictureAndProject();
        // A segment inside the leaf is expected to hold four colours, with DARK first.
        assertEquals(4, segment(12, 7).getImageColors().size());
        assertEquals(DARK, segment(12, 7).getImageColors().get(0));
        assertFalse(segment(0, 0).getImageColors().contains(DARK));
        // The picture yields only two palette colours: near white and DARK.
        assertEquals(2, palette().colors.size());
        assertTrue(palette().getButtonByName("c_" + DARK.getRGB()) != null);
    }

    @Test
    public void paletteAllowsAndDisallowsColours() throws Exception {
        loadPictureAndProject();
        Button dark = palette().getButtonByName("c_" + DARK.getRGB());
        // A left click allows the colour and a right click disables it. allowDark allows it again
        // while the disabled set keeps its one entry, and clear empties both sets.
        click(palette(), dark, true);
        assertTrue(palette().allowedColors.contains(DARK));
        assertTrue(segment(12, 7).isIncluded());
        assertFalse(segment(0, 0).isIncluded());

        click(palette(), dark, false);
        assertTrue(palette().disabledColors.contains(DARK));
        assertFalse(segment(12, 7).isIncluded());

        click(palette(), palette().getButtonByName("allowDark"), true);
        assertTrue(palette().allowedColors.contains(DARK));
        assertEquals(1, palette().disabledColors.size());
        // The lone dark segment is included by allowDark even though it is not in the leaf.
        assertTrue(segment(40, 25).isIncluded());
        assertFalse(segment(0, 0).isIncluded());

        click(palette(), palette().getButtonByName("clear"), true);
        assertTrue(palette().allowedColors.isEmpty() && palette().disabledColors.isEmpty());
        assertFalse(segment(12, 7).isIncluded());
    }

    @Test
    public void rightClickTogglesSegment() {
        // Pixel (65,85) falls in segment (3,4). The same call a second time toggles the segment
        // back out.
        GlobalVariables.SCREEN.tryToSelectSegment(new Point(3 * 20 + 5, 4 * 20 + 5));
        assertTrue(segment(3, 4).isIncluded());
        assertFalse(segment(4, 4).isIncluded());
        GlobalVariables.SCREEN.tryToSelectSegment(new Point(3 * 20 + 5, 4 * 20 + 5));
        assertFalse(segment(3, 4).isIncluded());
    }

    @Test
    public void gGroupsConnectedIncludedSegments() throws Exception {
        groupLeaf();
        assertEquals(1, GlobalVariables.SCREEN.groupsCount);
        assertEquals(0, segment(10, 5).getGroupID());
        assertEquals(0, segment(19, 14).getGroupID());
        // (40,25) is isolated, and (20,7) lies just right of the leaf's last column 19, so both
        // stay at -1.
        assertEquals(-1, segment(40, 25).getGroupID());
        assertEquals(-1, segment(20, 7).getGroupID());
        assertEquals("Export gr. #0", groups().getButtonByName("G_0").name);
    }

    @Test
    public void exportWritesGroupValues() throws Exception {
        groupLeaf();
        File out = new File(tmp.getRoot(), "group0.txt");
        // The answering thread starts before the click because exporting opens a chooser.
        answerFileDialog(out);
        click(groups(), groups().getButtonByName("G_0"), true);

        List<String> lines = Files.readAllLines(out.toPath());
        assertEquals(101, lines.size());
        assertEquals("group 0", lines.get(0));
        // Values are written as doubles, so (10,5) appears as "510.0".
        assertTrue(lines.contains("" + (10 + 100 * 5.0)));
        assertTrue(lines.contains("" + (19 + 100 * 14.0)));
        assertFalse(lines.contains("" + (40 + 100 * 25.0)));
    }

    @Test
    public void f1ToF5SwitchLayers() {
        // The layers start on, and each key toggles one flag, so one round of presses turns all
        // five off and the second round turns them back on.
        press(KeyEvent.VK_F1);
        press(KeyEvent.VK_F2);
        press(KeyEvent.VK_F3);
        press(KeyEvent.VK_F4);
        press(KeyEvent.VK_F5);
        assertFalse(GlobalVariables.segmentShow_image || GlobalVariables.segmentShow_activity
                || GlobalVariables.segmentShow_group || GlobalVariables.segmentShow_included
                || GlobalVariables.segmentShow_imageRaw);
        press(KeyEvent.VK_F1);
        press(KeyEvent.VK_F2);
        press(KeyEvent.VK_F3);
        press(KeyEvent.VK_F4);
        press(KeyEvent.VK_F5);
        assertTrue(GlobalVariables.segmentShow_image && GlobalVariables.segmentShow_activity
                && GlobalVariables.segmentShow_group && GlobalVariables.segmentShow_included
                && GlobalVariables.segmentShow_imageRaw);
    }

    @Test
    public void fSwitchesToFullscreenAndBackToWindow() {
        // The test is skipped rather than failed when maximizing is unsupported.
        assumeTrue(app.getToolkit().isFrameStateSupported(JFrame.MAXIMIZED_BOTH)); // needs a window manager
        // FULLSCREEN is static, so it is reset to make F go from windowed to maximized.
        GlobalVariables.FULLSCREEN = false;
        press(KeyEvent.VK_F);
        assertEquals(JFrame.MAXIMIZED_BOTH, app.getExtendedState() & JFrame.MAXIMIZED_BOTH);
        press(KeyEvent.VK_F);
        assertEquals(0, app.getExtendedState() & JFrame.MAXIMIZED_BOTH);
    }

    @Test
    public void exitSavesConfigReadAtNextStart() {
        press(KeyEvent.VK_RIGHT);
        press(KeyEvent.VK_CONTROL);
        // Ctrl+DOWN grows the height from 640 to 641.
        press(KeyEvent.VK_DOWN);
        // exit writes program.cfg into user.dir, which is the temporary folder here.
        GlobalVariables.exit();
        assertTrue(new File(tmp.getRoot(), "program.cfg").exists());

        // The statics are overwritten so the expected 1 and 641 can only come from reading the
        // saved file.
        GlobalVariables.rawImage_posX = 0;
        GlobalVariables.rawImage_height = 640;
        app.dispose();
        // The new app reads program.cfg during init.
        app = new RenteTia();
        GlobalVariables.init(app);
        assertEquals(1, GlobalVariables.rawImage_posX);
        assertEquals(641, GlobalVariables.rawImage_height);
    }
}
