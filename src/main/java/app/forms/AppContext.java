package app.forms;

import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import app.db.CategoryTree;
import app.db.Utils;

/**
 * Shortcuts to common objects used by all forms
 */
public class AppContext {
    /**
     * Singleton shortcut to the main window.
     */
    protected static MainFrame mainWindow = null;

    /**
     * The categories' tree model
     */
    public static CategoryTree treeModel = null;

    /**
     * The desktop pane used to display multiple windows
     */
    private static WorkDesktop desktop = null;

    /**
     * Status bar labels
     */
    protected static JLabel statusLabel = null;
    public static JTextField statusField = null;

    /**
     * Ensure the singleton instance of desktop is not null
     */
    public static void ensureDesktopManager() {
        if (null == desktop) {
            desktop = new WorkDesktop();
        }
    }

    /**
     * Return the singleton instance of the desktop manager
     * @return the instance of the desktop manager
     */
    public static WorkDesktop getDesktopManager() {
        return desktop;
    }

    /**
     * Clear all components
     */
    public static void resetAll() {
        statusLabel = null;
        statusField = null;
        
        if (treeModel != null)
            treeModel.clear();
        treeModel = null;

        if (getDesktopManager() != null)
            getDesktopManager().closeAllFrames();
        desktop = null;
        mainWindow = null;
    }

    /**
     * Initialise common status bar fields
     */
    public static void initStatusComponents() {
        if (null == statusLabel) {
            statusLabel = new JLabel();
            statusLabel.setFont(AppConstants.labelFont);
            statusLabel.setOpaque(true);
            Dimension dim = new Dimension(300, -1);
            statusLabel.setPreferredSize(dim);
            statusLabel.setMinimumSize(dim);
            statusLabel.setSize(dim);
        }
        if (null == statusField) {
            statusField = new JTextField();
            statusField.setOpaque(true);
            statusField.setFont(new Font(Font.DIALOG, Font.BOLD | Font.ITALIC, 12));
            new Utils().makeReadOnly(statusField);
        }
    }

    public static void showMissingDatabase() {
        // Update the status bar
        statusField.setText(AppConstants.missingDatabaseMessage);

        // Display a message
        JOptionPane.showMessageDialog(null,
            "Missing database !",
            "Warning", JOptionPane.WARNING_MESSAGE);

        // Clear the tree
        if (treeModel != null) {
            treeModel.reset();
        }
        desktop.closeAllFrames();

        // Select the database folder
        SettingsManager mgr = new SettingsManager();
        mgr.chooseDatabaseFolder();
    }
    
}
