/*
 * Test helper for the UI tests. A static block fixes the app path and keeps the existing settings
 * file, putting it back or deleting it when the JVM exits. startWithIni disposes of the last run,
 * resets AppConstants and AppContext, writes the settings file and calls MainApp.main, so each
 * test sees a fresh program. Button and menu actions are posted with invokeLater and followed by
 * sync, so a modal dialog they open does not block the test thread. window, optionPane and
 * waitUntil then poll for the result. The database helpers open their own JDBC connection on
 * AppConstants.databasePath.
 */
package app.forms;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.table.TableModel;

import app.db.InventoryDatabase;

/**
 * Test helper: starts the program the way MainApp does and drives its windows as a user would,
 * without waiting on a modal dialog from the test thread.
 */
final class Gui {

    /**
     * The settings file the program reads. Its path is built from the folder that initAppPath
     * sets.
     */
    static final File iniFile;

    static {
        // This must run before the path is built, since it fills in configFolder.
        new AppPathResolver().initAppPath();
        iniFile = new File(AppConstants.configFolder + AppConstants.configFileName);
        try {
            // The prior content, or null if no file existed, is captured once per JVM and restored
            // by the shutdown hook.
            final byte[] kept = iniFile.exists() ? Files.readAllBytes(iniFile.toPath()) : null;
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try {
                    if (kept != null) Files.write(iniFile.toPath(), kept);
                    else Files.deleteIfExists(iniFile.toPath());
                } catch (Exception e) {
                    // nothing more to restore
                }
            }));
        } catch (Exception e) {
            // A failed read stops the class from loading, so no test runs on an unguarded settings
            // file.
            throw new IllegalStateException(e);
        }
    }

    private Gui() {
    }

    /** A new folder holding a database made by the program's own createDatabase. */
    static File newDatabase() throws Exception {
        // Each call makes a new temporary folder, so tests do not share a database file.
        File dir = Files.createTempDirectory("inventory").toFile();
        assertTrue(new InventoryDatabase().createDatabase(dir.getPath()));
        return dir;
    }

    static String folder(File dir) {
        // Appends the separator, giving the folder form written into the settings file.
        return dir.getPath() + File.separator;
    }

    static String ini(String databaseFolder) {
        // A point decimal separator and MM-dd-yyyy dates, which the tests' expected strings rely
        // on.
        return "DecimalSeparator=.\nDateFormat=MM-dd-yyyy\nDatabaseFolder=" + databaseFolder;
    }

    static void writeIni(String content) throws Exception {
        Files.write(iniFile.toPath(), content.getBytes(StandardCharsets.UTF_8));
    }

    static String readIni() throws Exception {
        return new String(Files.readAllBytes(iniFile.toPath()), StandardCharsets.UTF_8);
    }

    /** Starts the program as a fresh process would, on a settings file naming that database folder. */
    static void start(String iniDatabaseFolder) throws Exception {
        // null deletes the settings file, so the program starts as if it had never been
        // configured.
        startWithIni(iniDatabaseFolder == null ? null : ini(iniDatabaseFolder));
    }

    /** Starts the program as a fresh process would, the settings file written (or removed) first. */
    static void startWithIni(String content) throws Exception {
        onEdt(() -> {
            // Showing dialogs left from the last run are disposed on the event thread along with
            // the main window, before the shared context is cleared.
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) w.dispose();
            }
            if (AppContext.mainWindow != null) AppContext.mainWindow.dispose();
            AppContext.resetAll();
        });
        // Static settings are reset so that values from the previous run do not leak into this
        // start.
        AppConstants.databaseFolder = "";
        AppConstants.databasePath = "";
        AppConstants.dateFormat = AppConstants.dateFormats[0];
        AppConstants.decimalComma = false;
        if (content == null) Files.deleteIfExists(iniFile.toPath());
        else writeIni(content);
        MainApp.main(new String[0]);
        // Returns once the event-thread tasks queued so far, including those that main posted,
        // have run.
        sync();
    }

    /** Starts the program on a new sample database and returns its folder. */
    static File startOnNewDatabase() throws Exception {
        File dir = newDatabase();
        start(folder(dir));
        // The status text confirms that the database was found.
        assertTrue(AppContext.statusField.getText().contains("Database path: "));
        return dir;
    }

    static void later(Runnable r) {
        SwingUtilities.invokeLater(r);
    }

    static void onEdt(Runnable r) throws Exception {
        // invokeAndWait throws an Error if called on the event thread. An exception in the task
        // comes back wrapped in InvocationTargetException.
        SwingUtilities.invokeAndWait(r);
    }

    static void sync() throws Exception {
        onEdt(() -> { });
    }

    static void waitUntil(BooleanSupplier condition) throws Exception {
        // Up to 400 tries 25 ms apart, about 10 s plus sync time. Each check runs after pending
        // event-thread tasks.
        for (int i = 0; i < 400; i++) {
            sync();
            if (condition.getAsBoolean()) return;
            Thread.sleep(25);
        }
        fail("condition not reached");
    }

    /** The showing window of that class, once it appears. */
    static <T extends Window> T window(Class<T> cls) throws Exception {
        List<T> found = new ArrayList<>();
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                // Returns the first showing window of the class, in Window.getWindows order.
                if (cls.isInstance(w) && w.isShowing()) {
                    found.add(cls.cast(w));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    static JOptionPane optionPane() throws Exception {
        List<JOptionPane> found = new ArrayList<>();
        waitUntil(() -> {
            for (Window w : Window.getWindows()) {
                // A message box is recognised as a showing dialog whose first content component is
                // a JOptionPane.
                if (w instanceof JDialog && w.isShowing()
                        && ((JDialog) w).getContentPane().getComponentCount() > 0
                        && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    found.add((JOptionPane) ((JDialog) w).getContentPane().getComponent(0));
                    return true;
                }
            }
            return false;
        });
        return found.get(0);
    }

    /** Answers the message or question box that shows next and returns its text. */
    static String answer(int option) throws Exception {
        JOptionPane pane = optionPane();
        // The message is read before answering. Setting the value closes the option-pane dialog,
        // and sync lets the code that waited on it go on.
        String message = String.valueOf(pane.getMessage());
        onEdt(() -> pane.setValue(option));
        sync();
        return message;
    }

    static String ok() throws Exception {
        return answer(JOptionPane.OK_OPTION);
    }

    static AbstractButton button(Container root, String tipOrText) {
        // A depth-first search matches the tool tip or the text. It returns the first match, or
        // null.
        for (Component c : root.getComponents()) {
            if (c instanceof AbstractButton && (tipOrText.equals(((AbstractButton) c).getToolTipText())
                    || tipOrText.equals(((AbstractButton) c).getText()))) {
                return (AbstractButton) c;
            }
            if (c instanceof Container) {
                AbstractButton b = button((Container) c, tipOrText);
                if (b != null) return b;
            }
        }
        return null;
    }

    /** Presses a button found by its tool tip or text; what it opens is answered afterwards. */
    static void click(Container root, String tipOrText) throws Exception {
        AbstractButton b = button(root, tipOrText);
        assertNotNull(tipOrText, b);
        // doClick is posted, not run directly. sync still returns when the click opens a modal
        // dialog, because that dialog's event loop keeps running queued tasks.
        later(b::doClick);
        sync();
    }

    static void menu(String menuText, String itemText) throws Exception {
        for (int i = 0; i < AppContext.mainWindow.getJMenuBar().getMenuCount(); i++) {
            JMenu m = AppContext.mainWindow.getJMenuBar().getMenu(i);
            // Only menus whose text matches are scanned. getItem gives null for entries that are
            // not menu items, such as separators.
            for (int j = 0; m.getText().equals(menuText) && j < m.getItemCount(); j++) {
                JMenuItem item = m.getItem(j);
                if (item != null && item.getText().equals(itemText)) {
                    later(item::doClick);
                    sync();
                    return;
                }
            }
        }
        fail("no menu item " + menuText + " > " + itemText);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object owner, String name) throws Exception {
        // The field is looked up up the class chain, private fields included. A wrong expected
        // type fails only where the caller uses the result.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name);
    }

    static List<String> column(TableModel model, int col) {
        List<String> values = new ArrayList<>();
        // String.valueOf turns an empty cell into "null".
        for (int r = 0; r < model.getRowCount(); r++) values.add(String.valueOf(model.getValueAt(r, col)));
        return values;
    }

    /** First column of the first row of a query, its values passed as parameters. */
    static Object value(String sql, Object... params) throws Exception {
        try (Connection c = DriverManager.getConnection(AppConstants.databasePath);
                PreparedStatement st = c.prepareStatement(sql)) {
            // JDBC parameters are 1-based. The result is null when no row matches.
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            try (ResultSet rs = st.executeQuery()) {
                return rs.next() ? rs.getObject(1) : null;
            }
        }
    }

    static int count(String sql, Object... params) throws Exception {
        // Returns the first column's value as an int, not necessarily a COUNT. For example, an
        // id_parent query gives the parent's id. A null value throws NullPointerException.
        return ((Number) value(sql, params)).intValue();
    }

    static void update(String sql, Object... params) throws Exception {
        // Each call opens and closes its own connection, so the change is written before the next
        // GUI step.
        try (Connection c = DriverManager.getConnection(AppConstants.databasePath);
                PreparedStatement st = c.prepareStatement(sql)) {
            for (int i = 0; i < params.length; i++) st.setObject(i + 1, params[i]);
            st.executeUpdate();
        }
    }
}
