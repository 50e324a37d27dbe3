package app.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

import app.db.Utils;

/**
 * Lets the user browse folders and pick one as the database location. After it hides, callers read
 * isConfirmed and getCurrentFolderPath.
 */
public class FolderChooserDialog extends JDialog {

    private final JPanel contentPanel = new JPanel();

    // the confirmed flag is used in order to know whether a database was selected or not.
    public boolean isConfirmed() {
        // True only after confirmSelection found or created the database file in the current
        // folder; cancelSelection clears it.
        return confirmed;
    }

    private final JPanel centerPanel = new JPanel();
    /**
     * Set only by showFolder after a successful listing and by resetToDefaultFolder.
     */
    private File currentFolder = null;
    private final JTextField pathField = new JTextField();
    private final JButton parentButton = new JButton();

    private final JList folderList = new JList();
    private final JButton openButton = new JButton();

    private final JList fileList = new JList();
    private final JPanel buttonPanel = new JPanel();
    private final JButton selectButton = new JButton();
    private final JButton cancelButton = new JButton();
    private boolean confirmed = false;


    public FolderChooserDialog(Frame parent, boolean modal) {
        super(parent, modal);

        initialize();
    } // constructor

    private void initialize() {

        // The minimum size equals the start size, so the dialog can grow but never shrink below
        // 560 x 450.
        Dimension defaultSize = new Dimension(560, 450);
        setMinimumSize(defaultSize);
        setSize(defaultSize);
        setTitle("Choose a folder for the database");
        contentPanel.setLayout(new BorderLayout());

        // create the center panel which will contain the path field, list of (sub)folders, file list
        centerPanel.setLayout(new BorderLayout());

        JPanel pathPanel = new JPanel();
        centerPanel.add(pathPanel, BorderLayout.NORTH);
        // In the NORTH slot only the 38-pixel height is used; BorderLayout stretches the width.
        Dimension preferredSize = new Dimension(-1, 38);
        pathPanel.setPreferredSize(preferredSize);
        pathPanel.setSize(preferredSize);
        pathPanel.setBackground(Color.lightGray);
        pathPanel.setLayout(new BorderLayout());

        {
            JPanel labelPanel = new JPanel();
            pathPanel.add(labelPanel, BorderLayout.WEST);
            // In the WEST slot only the 184-pixel width is used; the label inside is 180 wide.
            preferredSize = new Dimension(184, -1);
            labelPanel.setPreferredSize(preferredSize);
            labelPanel.setSize(preferredSize);

            JPanel textPanel = new JPanel();
            pathPanel.add(textPanel, BorderLayout.CENTER);

            // This local panel shadows the buttonPanel field, which later holds the select and
            // cancel buttons.
            JPanel buttonPanel = new JPanel();
            pathPanel.add(buttonPanel, BorderLayout.EAST);
            preferredSize = new Dimension(40, -1);
            buttonPanel.setPreferredSize(preferredSize);
            buttonPanel.setSize(preferredSize);

            {
                JLabel label = new JLabel(" Path of current folder: ");
                label.setFont(AppConstants.labelFont);
                // With a null layout the label needs explicit bounds.
                labelPanel.setLayout(null);
                labelPanel.add(label);
                label.setBounds(2, 4, 180, 24);
            }

            pathPanel.add(labelPanel, BorderLayout.WEST);

            {
                // Style 1 is Font.BOLD.
                pathField.setFont(new java.awt.Font("Dialog", java.awt.Font.BOLD, 12));
                new Utils().makeReadOnly(pathField);
                textPanel.setLayout(new BorderLayout());
                textPanel.add(pathField, BorderLayout.CENTER);

                buttonPanel.setLayout(null);
                parentButton.setBounds((buttonPanel.getWidth() - AppConstants.buttonWidth) / 2, 2,
                        AppConstants.buttonWidth, AppConstants.buttonHeight);
                buttonPanel.add(parentButton);
                parentButton.setToolTipText("Open the parent of current folder");
                try {
                    // The path resolves relative to this class's package. A missing image makes
                    // getResource return null, and any failure while loading leaves the button
                    // without an icon.
                    URL url = getClass().getResource("Images/go-to-parent.png");
                    ImageIcon imgIcon = new ImageIcon(url);
                    parentButton.setIcon(imgIcon);
                }
                catch (Exception ex) {
                    parentButton.setIcon(null);
                }

                parentButton.addActionListener(new ParentFolderListener(this));
            }
        }

        contentPanel.add(centerPanel, BorderLayout.CENTER);

        JPanel folderPanel = new JPanel();
        {
            folderPanel.setLayout(new BorderLayout());

            JScrollPane scrollPane = new JScrollPane(folderList);
            // Single selection means openSelectedFolder always opens exactly one folder.
            folderList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            // Only double clicks open a folder; see onFolderListClicked.
            folderList.addMouseListener(new FolderListMouseListener(this));

            {
                JPanel headerPanel = new JPanel();
                headerPanel.setLayout(new BorderLayout());
                preferredSize = new Dimension(-1, 25);
                headerPanel.setPreferredSize(preferredSize);
                headerPanel.setSize(preferredSize);
                JLabel label = new JLabel("(Sub)folder list");
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setFont(AppConstants.labelFont);
                headerPanel.add(label, BorderLayout.CENTER);

                folderPanel.add(headerPanel, BorderLayout.NORTH);
            }

            folderPanel.add(scrollPane, BorderLayout.CENTER);

            {
                JPanel footerPanel = new JPanel();
                footerPanel.setLayout(new BorderLayout());
                preferredSize = new Dimension(-1, 40);
                footerPanel.setPreferredSize(preferredSize);
                footerPanel.setSize(preferredSize);
                folderPanel.add(footerPanel, BorderLayout.SOUTH);
                {
                    JPanel openPanel = new JPanel();
                    openPanel.setLayout(null);
                    preferredSize = new Dimension(40, -1);
                    openPanel.setPreferredSize(preferredSize);
                    openPanel.setSize(preferredSize);
                    footerPanel.add(openPanel, BorderLayout.EAST);
                    // With openPanel's null layout, the 36 x 34 button leaves a 2-pixel margin in
                    // the 40-pixel-wide panel.
                    openButton.setBounds(2, 2, AppConstants.buttonWidth, AppConstants.buttonHeight);
                    openButton.setToolTipText("Open the selected folder from the list");
                    openPanel.add(openButton);
                    try {
                        URL url = getClass().getResource("Images/open-folder.png");
                        ImageIcon imgIcon = new ImageIcon(url);
                        openButton.setIcon(imgIcon);
                    }
                    catch (Exception ex) {
                        openButton.setIcon(null);
                    }

                    openButton.addActionListener(new OpenSelectedListener(this));
                }
            }

        } // folderPanel

        JPanel filePanel = new JPanel();
        {
            filePanel.setLayout(new BorderLayout());

            JScrollPane scrollPane = new JScrollPane(fileList);
            fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

            {
                JPanel headerPanel = new JPanel();
                headerPanel.setLayout(new BorderLayout());
                preferredSize = new Dimension(-1, 25);
                headerPanel.setPreferredSize(preferredSize);
                headerPanel.setSize(preferredSize);
                JLabel label = new JLabel("File list");
                label.setHorizontalAlignment(SwingConstants.CENTER);
                label.setFont(AppConstants.labelFont);
                headerPanel.add(label, BorderLayout.CENTER);

                filePanel.add(headerPanel, BorderLayout.NORTH);
            }

            filePanel.add(scrollPane, BorderLayout.CENTER);

        } // filePanel

        // Folder list on the left, file list on the right. The file list has no click handler and
        // only shows names.
        JSplitPane splitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, folderPanel, filePanel);
        splitPanel.setOneTouchExpandable(false);
        // The divider starts at 300 pixels. The 150-pixel minimum widths below keep either list
        // from being squeezed away.
        splitPanel.setDividerLocation(300);
        preferredSize = new Dimension(150, -1);
        folderPanel.setMinimumSize(preferredSize);
        filePanel.setMinimumSize(preferredSize);

        centerPanel.add(splitPanel, BorderLayout.CENTER);

        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        {
            OkCancelLayout okCancelLayout = new OkCancelLayout();
            okCancelLayout.buildOkCancelBar(buttonPanel, selectButton, cancelButton);
            // Select confirms only after validation; see confirmSelection.
            selectButton.addActionListener(new ConfirmFolderListener(this));
            selectButton.setToolTipText("Choose the selected folder as database folder");
            cancelButton.addActionListener(new CancelSelectionListener(this));
            cancelButton.setToolTipText("Cancel");
        }

        setContentPane(contentPanel);

        setResizable(true);
        // Hiding rather than disposing keeps the flag and path readable after the dialog closes.
        setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
        // A null relative component centres the dialog on screen. The default folder is loaded
        // only after this point, because showFolder sets the models of the lists built above.
        setLocationRelativeTo(null);

        // try to open the application default database folder
        resetToDefaultFolder();
    }

    /*
     * Initialize the current folder by loading the application default
     * database folder. If the default database folder is not available anymore
     * then the default application's configuration folder will be loaded.
     */
    private void resetToDefaultFolder() {
        // Falls back to the configuration folder when the database path is missing or is a plain
        // file rather than a directory.
        File testFolder = new File(AppConstants.databaseFolder);
        boolean isOk = true;
        if (!testFolder.exists()) {
            isOk = false;
        } else if (!testFolder.isDirectory()) {
            isOk = false;
        }

        if (!isOk) {
            // the default application database folder is not available; load the application config folder
            currentFolder = new File(AppConstants.configFolder);
        } else {
            if (testFolder.canRead()) {
                // the application database folder can be read; the current folder is the default database folder
                currentFolder = new File(AppConstants.databaseFolder);
            } else {
                // the application database folder cannot be read; load the configuration folder
                currentFolder = AppConstants.configFile;
            }
        }

        // in order to complete the loading action, show data
        showFolder(currentFolder);
    } // resetToDefaultFolder

    /*
     * Go up to the parent folder.
     */
    final void goToParentFolder() {
        boolean isOk = true;
        if (!currentFolder.exists()) {
            isOk = false;
        } else if (!currentFolder.isDirectory()) {
            isOk = false;
        } else if (!currentFolder.canRead()) {
            isOk = false;
        }

        if (isOk) {
            // At a filesystem root getParentFile returns null and showFolder ignores it, so the
            // dialog stays where it is.
            showFolder(currentFolder.getParentFile());
        } else {
            // the program reached a level in folders hierarchy that either cannot be read or doesn't exist anymore
            resetToDefaultFolder();
        }
    } // goToParentFolder

    /*
     * Open the folder that is double-clicked in the folder list.
     */
    final void onFolderListClicked(MouseEvent evt) {
        // On an empty list locationToIndex would return -1; returning early skips that.
        if (folderList.getModel().getSize() <= 0) {
            return;
        }

        // try to open the selected folder
        if (evt.getClickCount() == 2) {
            // locationToIndex returns the nearest cell, so a double click below the last entry
            // opens that last entry.
            int index = folderList.locationToIndex(evt.getPoint());
            openFolderAt(index);
        }
    } // onFolderListClicked

    /**
     * Negative indexes are ignored. A folder that vanished resets the dialog to the default
     * folder. One that exists but cannot be read only shows a message and the dialog stays put.
     */
    private void openFolderAt(int index) {
        if (index < 0) {
            return;
        }

        // go to the selected folder
        folderList.ensureIndexIsVisible(index);
        // The cast holds because showFolder is the only place that sets this list's model.
        FileListModel arrayModel = (FileListModel) folderList.getModel();
        String fullFolderPath = arrayModel.getPathAt(index);

        File selectedFolder = new File(fullFolderPath);
        boolean isOk = true;
        if (null == selectedFolder) {
            isOk = false;
        } else if (!selectedFolder.exists()) {
            isOk = false;
        } else if (!selectedFolder.isDirectory()) {
            isOk = false;
        }

        if (isOk) {
            if (selectedFolder.canRead()) {
                showFolder(selectedFolder);
            } else {
                JOptionPane.showMessageDialog(this, "Cannot read the folder '" + selectedFolder.getName() + "' !");
            }
        } else {
            JOptionPane.showMessageDialog(this, "Folder hierarchy has changed !" + AppConstants.lineSeparator + "Current folder will be reinitialized !");

            // the program reached a level in folders hierarchy that either cannot be read or doesn't exist anymore
            resetToDefaultFolder();
        }
    } // openFolderAt


    /*
     * Open the folder that is selected in the folder list.
     */
    public void openSelectedFolder() {
        // An index of -1 means nothing is selected.
        int index = folderList.getSelectedIndex();
        if (index < 0) {
            JOptionPane.showMessageDialog(this, "No selected folder !");
            return;
        }

        // try to open the selected folder
        openFolderAt(index);
    } // openSelectedFolder

    /*
     * Open the given folder for browsing its subfolders and files.
     */
    private void showFolder(File drivePathObj) {
        // Any invalid folder is ignored silently, leaving the current folder, the path field and
        // both lists unchanged.
        if (null == drivePathObj) {
            return;
        }
        if (!drivePathObj.exists()) {
            return;
        }
        if (!drivePathObj.isDirectory()) {
            return;
        }
        if (!drivePathObj.canRead()) {
            return;
        }

        ArrayList dirs = null;
        ArrayList files = null;
        try {

            // listFiles returns null on an I/O error, and then nothing is updated.
            File[] folders = drivePathObj.listFiles(new DirectoryFilter());
            if (folders != null) {
                dirs = new ArrayList();
                files = new ArrayList();

                // Create two lists, one with files and one with subfolders contained in the current folder.
                for (int i = 0; i < folders.length; i++) {
                    // Entries that are neither a directory nor a regular file are dropped.
                    // Subfolders are kept as File objects, files only by name.
                    if (folders[i].isDirectory()) {
                        dirs.add(folders[i]);
                    } else if (folders[i].isFile()) {
                        files.add(folders[i].getName());
                    }
                }

                // The folder is recorded only after a successful listing, so it matches the path
                // field and both lists.
                currentFolder = new File(drivePathObj.getPath());
                pathField.setText(currentFolder.getPath());

                // insert the full paths of the matching subfolders in the folder list.
                folderList.setModel(new FileListModel(this, dirs));
                // insert the file names
                fileList.setModel(new StringListModel(this, files));
            }
        } finally {
            // clear the used resources
            if (dirs != null) {
                dirs.clear();
                dirs = null;
            }

            if (files != null) {
                files.clear();
                files = null;
            }
        }
    } // showFolder

    /*
     * Check if the user can read the current folder. If any condition is true then the folder
     * is not readable:
     * - the file object that refers the folder is null
     * - the folder doesn't exist
     * - the path doesn't refer a folder
     */
    private boolean validateCurrentFolder() {
        // Both failure paths reset to the default folder and return false. The caller must stop,
        // and the user selects again.
        boolean isValid = true;
        if (null == currentFolder) {
            isValid = false;
        } else if (!currentFolder.exists()) {
            isValid = false;
        } else if (!currentFolder.isDirectory()) {
            isValid = false;
        }

        if (!isValid) {
            JOptionPane.showMessageDialog(this, "Folder hierarchy has changed !" + AppConstants.lineSeparator + "Current folder will be reinitialized !");

            // the current folder may have been changed outside the application; could not read the selected folder.
            // reset to the default database folder.
            resetToDefaultFolder();
            return false;
        }

        if (!currentFolder.canRead()) {
            JOptionPane.showMessageDialog(this, "Cannot read the folder '" + currentFolder.getPath() + "' !");

            // current folder cannot be read. reset the current folder.
            resetToDefaultFolder();
            return false;
        }

        return true;
    } // validateCurrentFolder

    /*
     * Confirm the selection of the current folder for the database location.
     */
    final void confirmSelection() {
        // Aborts if the current folder vanished or became unreadable since it was shown.
        if (!validateCurrentFolder()) {
            return;
        }

        // open the database file with the default name from the selected folder.
        String folderPath = currentFolder.getPath();
        // Appends a separator only when missing, so a root path that already ends with one is not
        // doubled.
        if (!folderPath.endsWith(AppConstants.fileSeparator)) {
            folderPath += AppConstants.fileSeparator;
        }
        // The database file name is fixed; only the folder is chosen.
        String databasePath = folderPath + AppConstants.databaseFileName;

        File dbFile = new File(databasePath);
        if (!dbFile.exists()) {

            // the selected folder doesn't contain the default database file. Propose to create a new database.
            CreateDbResult result = CreateDbResult.CANCEL;
            // The creation dialog is modal, so setVisible blocks until the user answers.
            CreateDbDialog dialog = new CreateDbDialog(null, true, folderPath);
            dialog.setVisible(true);
            result = dialog.getResult();
            dialog.dispose();
            dialog = null;
            // Cancel leaves this dialog open and unconfirmed.
            if (CreateDbResult.CANCEL == result) {
                return;
            }

            // Test if the database file was created.
            File createdDbFile = new File(databasePath);
            // A non-cancel answer does not guarantee the file, so its existence is checked again.
            if (!createdDbFile.exists()) {
                return;
            }

            // The database file was created. Add the database file name to the file list.
            StringListModel arrayModel = (StringListModel) fileList.getModel();
            // Puts the new file at the top of the list without rescanning the folder.
            arrayModel.prependItem(AppConstants.databaseFileName);

            // Inform the user that the database was created.
            JOptionPane.showMessageDialog(null, "A new database was created !");

            // Check the current folder again.
            if (!validateCurrentFolder()) {
                // The folder is checked again because it may have changed while the creation
                // dialog was open.
                return;
            }
        }

        // The selected folder contains the standard database file we need, or a new database was created
        // in the selected folder. Set the value of the confirmation flag and hide the dialog.
        confirmed = true;
        // Only hides the dialog; the caller reads isConfirmed and the folder path afterwards.
        setVisible(false);
    } // confirmSelection

    /*
     * Close the dialog by cancelling the selection of a database folder.
     */
    final void cancelSelection() {
        // Clear the confirmation flag and hide the dialog.
        confirmed = false;
        setVisible(false);
    }


    /* Return the full path of the current folder. */
    public String getCurrentFolderPath() {
        // Returns an empty string, never null, when no folder is set.
        if (null == currentFolder) {
            return "";
        }

        return currentFolder.getPath();
    } // getCurrentFolderPath


} // class FolderChooserDialog
