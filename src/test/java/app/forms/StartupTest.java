/*
 * Starts the application in different setups and checks what startup leads to: a first run with no
 * folder, a valid database folder, a folder without a database where creation is offered, browsing
 * in the folder chooser to switch databases, and exiting. Gui.start takes a folder path or null.
 * The tests then read the status field, the settings file and the category node count: 12 seeded
 * nodes, or 13 where an extra category was inserted. Exit is checked in child JVMs running
 * ExitRun, because exiting ends the process.
 */
package app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.concurrent.TimeUnit;

import javax.swing.JList;
import javax.swing.JTextField;

import org.junit.Test;

import app.db.InventoryDatabase;

/** Jobs 1, 2, 3 and 5: start, database folder, new database, exit. */
public class StartupTest {

    @Test
    public void firstRunWritesDefaultSettingsAndAsksForTheFolder() throws Exception {
        // With no folder, the default settings are written with an empty DatabaseFolder before the
        // chooser is shown.
        Gui.start(null);
        FolderChooserDialog chooser = Gui.window(FolderChooserDialog.class);
        assertEquals("  <Database is missing>", AppContext.statusField.getText());
        assertEquals("DecimalSeparator=." + AppConstants.lineSeparator + "DateFormat=MM-dd-yyyy"
                + AppConstants.lineSeparator + "DatabaseFolder=", Gui.readIni());
        // Cancelling leaves the application without a database and the category tree empty.
        Gui.click(chooser, "Cancel");
        assertFalse(chooser.isShowing());
        assertEquals("  <Database is missing>", AppContext.statusField.getText());
        assertEquals(0, AppContext.treeModel.getNodeCount());
    }

    @Test
    public void validFolderLoadsTheCategoryTree() throws Exception {
        File dir = Gui.startOnNewDatabase();
        assertEquals("  Database path: " + Gui.folder(dir) + "inventory1.db", AppContext.statusField.getText());
        assertEquals("  Display date format:  MM-dd-yyyy", AppContext.statusLabel.getText());
        assertEquals(12, AppContext.treeModel.getNodeCount());
    }

    @Test
    public void folderWithoutDatabaseOffersToCreateIt() throws Exception {
        File dir = Files.createTempDirectory("empty").toFile();
        // The folder holds only a file that is not a database, so the chooser opens on this
        // folder.
        Files.write(new File(dir, "notes.txt").toPath(), new byte[0]);
        Gui.start(Gui.folder(dir));
        FolderChooserDialog chooser = Gui.window(FolderChooserDialog.class);
        assertEquals(dir.getPath(), chooser.getCurrentFolderPath());
        JList<?> files = Gui.get(chooser, "fileList");
        // A file is selected, but choosing still uses the current folder, and the file selection
        // stays afterwards.
        Gui.onEdt(() -> files.setSelectedIndex(0));
        Gui.click(chooser, "Choose the selected folder as database folder");
        CreateDbDialog create = Gui.window(CreateDbDialog.class);
        Gui.click(create, "Confirm creation of a new database");
        assertEquals("A new database was created !", Gui.ok());
        assertFalse(chooser.isShowing());
        assertEquals("notes.txt", files.getSelectedValue());
        assertEquals("  Database path: " + Gui.folder(dir) + "inventory1.db", AppContext.statusField.getText());
        assertTrue(Gui.readIni().endsWith("DatabaseFolder=" + Gui.folder(dir)));
        assertEquals(12, AppContext.treeModel.getNodeCount());
        // The new database has 5 tables, apart from SQLite's own, seeded with 12 categories and 16
        // products.
        assertEquals(5, Gui.count("SELECT COUNT(*) FROM sqlite_master WHERE type = 'table' AND name NOT LIKE ?", "sqlite%"));
        assertEquals(12, Gui.count("SELECT COUNT(*) FROM cat"));
        assertEquals(16, Gui.count("SELECT COUNT(*) FROM products"));
    }

    @Test
    public void chooserBrowsesFoldersAndSwitchesTheDatabase() throws Exception {
        File root = Files.createTempDirectory("browse").toFile();
        File current = new File(root, "current");
        File other = new File(root, "other");
        assertTrue(current.mkdir() && other.mkdir());
        assertTrue(new InventoryDatabase().createDatabase(current.getPath()));
        assertTrue(new InventoryDatabase().createDatabase(other.getPath()));
        Files.write(new File(root, "notes.txt").toPath(), new byte[0]);
        try (Connection c = DriverManager.getConnection("jdbc:sqlite:" + other.getPath() + "/inventory1.db");
                Statement st = c.createStatement()) {
            // The extra category makes the switch to this database visible as 13 nodes instead of
            // 12.
            st.executeUpdate("INSERT INTO cat (cat_name, level, id_parent) VALUES ('toys', 1, -1)");
        }
        Gui.start(Gui.folder(current));
        Gui.menu("File", "Database location");
        FolderChooserDialog chooser = Gui.window(FolderChooserDialog.class);
        JList<?> folders = Gui.get(chooser, "folderList");
        JList<?> files = Gui.get(chooser, "fileList");
        JTextField path = Gui.get(chooser, "pathField");
        assertEquals(current.getPath(), path.getText());

        Gui.click(chooser, "Open the parent of current folder");
        assertEquals(root.getPath(), path.getText());
        assertEquals(2, folders.getModel().getSize());
        assertEquals(1, files.getModel().getSize());
        assertEquals("notes.txt", files.getModel().getElementAt(0));
        // The test does not assume the order of the folder list; it looks up where "other" is.
        int index = "other".equals(folders.getModel().getElementAt(0)) ? 0 : 1;

        Gui.onEdt(() -> folders.setSelectedIndex(index));
        Gui.click(chooser, "Open the selected folder from the list");
        assertEquals(other.getPath(), path.getText());
        Gui.click(chooser, "Open the parent of current folder");
        Point p = folders.indexToLocation(index);
        // A click count of 2 at a point just inside the cell opens the folder, just as the open
        // button does.
        Gui.onEdt(() -> folders.dispatchEvent(new MouseEvent(folders, MouseEvent.MOUSE_CLICKED,
                System.currentTimeMillis(), 0, p.x + 2, p.y + 2, 2, false)));
        assertEquals(other.getPath(), path.getText());

        // No folder is selected here, so the current folder becomes the database folder.
        Gui.click(chooser, "Choose the selected folder as database folder");
        assertFalse(chooser.isShowing());
        assertTrue(Gui.readIni().endsWith("DatabaseFolder=" + Gui.folder(other)));
        assertEquals("  Database path: " + Gui.folder(other) + "inventory1.db", AppContext.statusField.getText());
        assertEquals(13, AppContext.treeModel.getNodeCount());
    }

    @Test
    public void exitEndsTheProcessFromTheMenuAndTheWindow() throws Exception {
        // One settings file serves both child runs.
        Gui.writeIni(Gui.ini(Gui.folder(Gui.newDatabase())));
        for (String how : new String[] {"menu", "window"}) {
            // The child uses this JVM's java binary and class path, and the argument picks the
            // exit path. inheritIO sends the child's output to this console.
            Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
                    System.getProperty("java.class.path"), "app.forms.ExitRun", how).inheritIO().start();
            // waitFor returns false if the child is still running after 30 seconds. The message
            // names which exit path failed.
            assertTrue(how, p.waitFor(30, TimeUnit.SECONDS));
            assertEquals(how, 0, p.exitValue());
        }
    }
}
