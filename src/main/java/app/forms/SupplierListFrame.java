package app.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;

import app.db.ColumnDef;
import app.db.ColumnType;
import app.db.InventoryDatabase;
import app.db.ParamMap;
import app.db.QueryTableModel;
import app.db.Utils;

/**
 * Form for viewing and editing the list of suppliers.
 */
public class SupplierListFrame extends JInternalFrame
{
    /**
     * The table columns and their formats and parameters
     */
    private final ColumnDef[] columns = new ColumnDef[] {
              new ColumnDef(ColumnType.myString, "Supplier name", 100, "supplier_name")
          , new ColumnDef(ColumnType.myString, "Phone", 20, "phone")
          , new ColumnDef(ColumnType.myString, "Mobile", 20, "mobile")
          , new ColumnDef(ColumnType.myString, "Email", 50, "email")
          , new ColumnDef(ColumnType.myString, "Address", 100, "address1")
          };

    private final String orderBySql = " ORDER BY supplier_name;";

    private final String selectAllSql
        = "SELECT id, supplier_name, phone, mobile, email, address1 FROM suppliers ";

    private final String selectByIdSql
        = "SELECT id, supplier_name, supplier_code, phone, mobile, email, address1, address2 FROM suppliers WHERE id = %d";

    private final String deleteSql
        = "DELETE FROM suppliers WHERE id = %d";

    private final JPanel contentPanel = new JPanel();
    private final JPanel toolbarPanel = new JPanel();
    private final JLabel supplierLabel = new JLabel("Supplier:");
    private final JTextField searchField = new JTextField();
    private final JButton filterButton = new JButton();

    private JTable supplierTable = null;
    private QueryTableModel tableModel = null;
    private final TableHelper tableHelper = new TableHelper();

    private final JPanel buttonPanel = new JPanel();
    private final JButton addButton = new JButton();
    private final JButton editButton = new JButton();
    private final JButton deleteButton = new JButton();
    private final JButton entrancesButton = new JButton("Opened entrances");
    private final JButton closeButton = new JButton();

    static SupplierListFrame instance = null;

    /**
     * Open the supplier list window, creating it if needed
     */
    public static synchronized void openWindow()
    {
        // 1. Disable the main window's menu while opening
        if (AppContext.mainWindow != null)
            AppContext.mainWindow.setSuppliersEnabled(false);

        // 2. Display the new window
        if (null == instance) {
            instance = new SupplierListFrame();
            if (AppContext.getDesktopManager() != null) {
                AppContext.getDesktopManager().addFrameAt(instance, 10, 10);
            }
        }

        if (AppContext.getDesktopManager() != null) {
            AppContext.getDesktopManager().showFrame(instance);
        }

        // 3. Enable the main menu
        if (AppContext.mainWindow != null)
            AppContext.mainWindow.setSuppliersEnabled(true);
    }

    /**
     * Ensure this form is a singleton: it cannot be instantiated publicly.
     */
    private SupplierListFrame()
    {
        super("Supplier list", true, true, false, false);

        Dimension dim = new Dimension(640, 450);
        setSize(dim);
        setPreferredSize(dim);

        // Set minimum and maximum size
        setMinimumSize(new Dimension(540, 350));
        setMaximumSize(new Dimension(AppConstants.designWidth, AppConstants.designHeight));

        setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        // Add a listener to clean the variable 'singleton instance' when frame is closed.
        addInternalFrameListener(new FrameCloseListener(this));

        // Build the content panel and its toolbar sub-panel
        int columnWidth = 100;
        int smallWidth = 20;

        int rowY = 15;
        int rowY2 = 15;

        contentPanel.setLayout(new BorderLayout());

        // Create the toolbar panel in the upper part of the window
        contentPanel.add(toolbarPanel, BorderLayout.NORTH);

        dim = new Dimension(-1, 64);
        toolbarPanel.setPreferredSize(dim);
        toolbarPanel.setMinimumSize(dim);
        toolbarPanel.setSize(dim);
        toolbarPanel.setBackground(Color.lightGray);

        // Create sub-panels in the toolbar panel:
        // - info panel or center panel displaying fields
        // - east panel or button panel displaying the filter button
        JPanel infoPanel = new JPanel();
        JPanel filterPanel = new JPanel();

        toolbarPanel.setLayout(new BorderLayout());

        infoPanel.setLayout(null);
        infoPanel.setBackground(Color.lightGray);

        filterPanel.setLayout(null);
        filterPanel.setBackground(Color.lightGray);

        toolbarPanel.add(infoPanel, BorderLayout.CENTER);
        toolbarPanel.add(filterPanel, BorderLayout.EAST);

        dim = new Dimension(66, -1);
        filterPanel.setMinimumSize(dim);
        filterPanel.setPreferredSize(dim);
        filterPanel.setSize(dim);

        // Build the toolbar
        infoPanel.add(supplierLabel);
        infoPanel.add(searchField);
        supplierLabel.setFont(AppConstants.labelFont);
        supplierLabel.setBounds(10, rowY2, columnWidth, 20);
        supplierLabel.setHorizontalAlignment(SwingConstants.LEFT);

        searchField.setBounds(10 + 10 + columnWidth, rowY2, 250, 28);

        filterPanel.add(filterButton);
        filterButton.setBounds(15, rowY, AppConstants.buttonWidth, AppConstants.buttonHeight);
        try {
            URL imageUrl = getClass().getResource("Images/filter-22.png");
            ImageIcon btnImage = new ImageIcon(imageUrl);
            filterButton.setIcon(btnImage);     
        } catch (Exception ex) {
            filterButton.setIcon(null);
        }
        filterButton.setToolTipText("Filter the suppliers by criteria");
        filterButton.addActionListener(new FilterButtonListener(this));

        // Create the list of suppliers and its model QueryTableModel.
        // Aspect of the list is managed by a helper class (generic)
        tableModel = new QueryTableModel(columns);
        supplierTable = new JTable(tableModel);
        tableHelper.styleTable(supplierTable);

        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setViewportView(supplierTable);
        contentPanel.add(scrollPane, BorderLayout.CENTER);

        // Add a panel for buttons
        entrancesButton.setSize(180, 34);
        new CrudToolbarLayout().buildToolbar(buttonPanel, addButton, editButton,
            deleteButton, null, closeButton, entrancesButton);

        addButton.setToolTipText("Add a new supplier");
        addButton.addActionListener(new AddButtonListener(this));

        editButton.setToolTipText("Modify the selected supplier");
        editButton.addActionListener(new EditButtonListener(this));

        deleteButton.setToolTipText("Remove the selected supplier");
        deleteButton.addActionListener(new DeleteButtonListener(this));

        closeButton.setToolTipText("Close the window");
        closeButton.addActionListener(new CloseButtonListener(this));
        entrancesButton.setToolTipText("Display the list of opened entrances for"
                + " selected supplier");
        entrancesButton.addActionListener(new EntrancesButtonListener(this));

        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        // Set the content panel
        setContentPane(contentPanel);
        pack();

        // Fill the table by building the SQL queries
        // and by filling the tableModel
        filterButton.doClick();
    }

    /**
     * Build in the SQL queries
     * @return the filtered SQL query (constants+filter)
     */
    private String buildFilterSql()
    {
        String sql = "";

        // The SQL query to use combines:
        // 1. Always selectAllSql
        // 2. If a filter is specified:
        //  " WHERE supplier_name LIKE '%'|filter|'%'"
        // 3. Always orderBySql

        String filterValue = searchField.getText().trim();
        if (filterValue.length() <= 0) {
            sql = selectAllSql + orderBySql;
        }
        else {
            // Protect from SQL injection
            String secureFilter = new Utils().escapeQuotes(filterValue);
            sql = selectAllSql
                + " WHERE supplier_name LIKE '%" + secureFilter + "%'"
                + orderBySql;
        }
        return sql;
    }

    /**
     * Apply the filter by running the SQL filtered query
     */
    final void applyFilter()
    {
        filterButton.setEnabled(false);
        int row = supplierTable.getSelectedRow();
        int id = tableModel.getIdAt(row);

        // Filter the list and keep the selection
        reload(id);
        filterButton.setEnabled(true);
    }

    /**
     * Reload the list with new data from the database
     */
    private void reload(int selectedId)
    {
        // Run the query an reload the list
        String sql = buildFilterSql();
        tableModel.load(sql);

        // Keep the selection
        int selection = tableModel.indexOfId(selectedId);
        tableHelper.selectRow(selection, supplierTable);
    }

    /**
     * Display a dialog for adding a supplier.
     * Refresh the model and the table.
     */
    final void addSupplier()
    {
        // Display a dialog without specifying a parent form
        int id = 0;
        int selection = 0;
        SupplierDialog dlg = new SupplierDialog(null, true);
        dlg.prepareNew();
        dlg.setVisible(true);

        boolean saved = dlg.isSaved();
        if (saved) {
            // Keep the index of the selection made in DB
            id = dlg.getID();
        }
        dlg.dispose();
        dlg = null;

        if (saved) {
            // To refresh and keep the selection, must reload the list
            // and restore the row selection
            searchField.setText("");
            reload(id);

            // Refresh the supplier list in the entrance list window, if open
            if (EntranceListFrame.getInstance() != null) {
                EntranceListFrame.getInstance().refreshSuppliers();
                EntranceListFrame.getInstance().reloadEntrances();
            }
        }
    }

    /**
     * Display a dialog for editing the currently selected supplier
     */
    final void editSupplier()
    {
        // Get the row index and the id for selection incl. after refresh
        int row = supplierTable.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(this, "No selected supplier !");
            return;
        }
        int selection = 0;
        int id = tableModel.getIdAt(row);

        // Retrieve the saved data from the database
        String sql = String.format(selectByIdSql, id);
        InventoryDatabase db = new InventoryDatabase();
        ParamMap paramMap = db.queryRow(sql);

        if (paramMap == null) {
            JOptionPane.showMessageDialog(this,
                "Error in reading the database: " + AppConstants.lineSeparator
                + db.getErrorMessage());
            return;
        }

        // Display a dialog
        SupplierDialog dlg = new SupplierDialog(null, true);
        dlg.loadSupplier(id, paramMap);
        dlg.setVisible(true);
        boolean saved = dlg.isSaved();
        dlg.dispose();
        dlg = null;

        if (saved) {
            // Reload the list to reflect the modifications
            // made to the current supplier
            searchField.setText("");
            reload(id);

            // Refresh the supplier list in the entrance list window, if open
            if (EntranceListFrame.getInstance() != null) {
                EntranceListFrame.getInstance().refreshSuppliers();
                EntranceListFrame.getInstance().reloadEntrances();
            }
        }
    }

    /**
     * Delete the selected supplier from its code number,
     * after asking confirmation.
     * Both the program and the database are updated.
     */
    final void deleteSupplier()
    {
        // Retrieve row index and id of the supplier to be deleted
        int row = supplierTable.getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(this, "No selected supplier !");
            return;
        }
        int id = tableModel.getIdAt(row);

        // Ensure there is no related entrances
        String sql = "SELECT COUNT(*) AS nb FROM input"
                + " WHERE id_supplier = " + Integer.toString(id);
        int occurrences = 0;
        InventoryDatabase db = new InventoryDatabase();
        ParamMap paramMap = db.queryRow(sql);
        if (paramMap != null) {
            occurrences = ((Integer) paramMap.getValue("nb"));
        } else {
            JOptionPane.showMessageDialog(this, db.getErrorMessage());
            return;
        }
        if (occurrences > 0) {
            JOptionPane.showMessageDialog(this,
                "This supplier cannot be removed because " + AppConstants.lineSeparator
                + "there exist entrances related to this supplier !");
            deleteButton.requestFocus();
            return;
        }

        // Ask confirmation to the user
        int answer = JOptionPane.showConfirmDialog(this,
            "Do you really want to remove this supplier ?",
            "Remove", JOptionPane.YES_NO_OPTION);
        if (JOptionPane.YES_OPTION != answer) {
            // Cancellation
            deleteButton.requestFocus();
            return;
        }

        // Delete from the database via a query
        sql = String.format(deleteSql, id);
        boolean ok = db.executeSql(sql);
        if (ok) {
            // Reload the list and select the previous row or the first one
            sql = buildFilterSql();
            tableModel.load(sql);

            int selection = row > 0 ? (row-1) : 0;
            tableHelper.selectRow(selection, supplierTable);

            // Refresh the supplier list in the entrance list window, if open
            if (EntranceListFrame.getInstance() != null) {
                EntranceListFrame.getInstance().refreshSuppliers();
                EntranceListFrame.getInstance().reloadEntrances();
            }
        }
        else {
            JOptionPane.showMessageDialog(this, db.getErrorMessage());
        }
    }

    /**
     * Open the list of the entrances concerning the selected supplier
     */
    final void openEntrances() {
        SettingsManager mgr = new SettingsManager();
        if (!mgr.isDatabaseFilePresent()) {
            AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
            return;
        }

        int rowIndex =  supplierTable.getSelectedRow();
        int supplierId = tableModel.getIdAt(rowIndex);
        EntranceListFrame.showEntrances(supplierId);
    }
}
