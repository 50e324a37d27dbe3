/*
 * Provides a single internal window that lists products through a ProductSearchPanel, with add,
 * edit and delete buttons wired to listener classes that call back into this frame.
 * showProductList creates the frame on first use and otherwise only switches the existing table to
 * the requested category. Edit and delete first find the product id from the selected row, and
 * hasEntries counts its input_details rows; that result blocks deletion and is passed to the edit
 * dialog. Changes refresh the table, and a saved edit also tells an open EntranceListFrame to
 * reload its products.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import app.db.InventoryDatabase;
import app.db.ParamMap;

public class ProductListFrame extends JInternalFrame {

    /**
     * Filled with a product id through %d. editProduct hands the returned row to the dialog.
     */
    private final static String productQuery
            = "SELECT id, id_cat, prod_name, prod_code, bar_code, "
            + "idxUM, qty, qty_init "
            + "FROM products WHERE id = %d";

    private final static String deleteProductQuery
            = "DELETE FROM products WHERE id = %d";

    private final JPanel contentPanel = new JPanel();
    private ProductSearchPanel productTable = null;

    private final JPanel buttonPanel = new JPanel();

    private final JButton addButton = new JButton();
    private final JButton editButton = new JButton();
    private final JButton deleteButton = new JButton();
    private final JButton closeButton = new JButton();

    /**
     * Set on first show and cleared by ProductListFrameListener and CloseProductListListener, so a
     * closed window is rebuilt the next time it is opened.
     */
    static ProductListFrame instance = null;

    public ProductSearchPanel getProductTable() {
        return productTable;
    }

    public static ProductListFrame getInstance() {
        return instance;
    }

    /**
     * Disables the main window's product list entry while working and re-enables it afterward. An
     * existing frame is reused: its category is switched and its selected row refreshed instead of
     * building a new frame. A missing desktop manager is tolerated here.
     */
    public static synchronized void showProductList(int categoryID) {

        if (AppContext.mainWindow != null) {
            AppContext.mainWindow.setProductListEnabled(false);
        }

        if (null == instance) {
            instance = new ProductListFrame(categoryID);
            if (AppContext.getDesktopManager() != null) {
                AppContext.getDesktopManager().addFrameAt(
                        instance, 20, 20);
            }
        } else {
            instance.getProductTable().setCategoryId(categoryID);
            instance.getProductTable().refreshSelectedRow();
        }

        if (AppContext.getDesktopManager() != null) {
            AppContext.getDesktopManager().showFrame(instance);
        }

        if (AppContext.mainWindow != null) {
            AppContext.mainWindow.setProductListEnabled(true);
        }
    }

    /**
     * The frame starts at 750 by 450 but may shrink to 580 by 400. The initial category is applied
     * to the table only after pack.
     */
    public ProductListFrame(int initialCategory) {
        super("Product list", true, true, false, false);

        final Dimension minSize = new Dimension(750, 450);
        final Dimension maxSize = new Dimension(AppConstants.designWidth, AppConstants.designHeight);
        setSize(minSize);
        setPreferredSize(minSize);
        setMinimumSize(new Dimension(580, 400));
        setMaximumSize(maxSize);
        setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

        this.addInternalFrameListener(new ProductListFrameListener(this));

        contentPanel.setLayout(new BorderLayout());

        productTable = new ProductSearchPanel();

        contentPanel.add(productTable.getPanel(), BorderLayout.NORTH);
        contentPanel.add(productTable.getScrollPane(), BorderLayout.CENTER);

        // ** build button panel
        CrudToolbarLayout helper = new CrudToolbarLayout();
        helper.buildToolbar(buttonPanel,
                addButton, editButton, deleteButton,
                null, closeButton, null);
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        addButton.setToolTipText("Add a new product");
        addButton.addActionListener(new AddProductListener(this));

        editButton.setToolTipText("Modify the selected product");
        editButton.addActionListener(new EditProductListener(this));

        deleteButton.setToolTipText("Remove the selected product");
        deleteButton.addActionListener(new DeleteProductListener(this));

        closeButton.setToolTipText("Close the window");
        closeButton.addActionListener(new CloseProductListListener(this));

        setContentPane(contentPanel);

        this.pack();
        productTable.setCategoryId(initialCategory);
        productTable.refreshSelectedRow();
    }

    /**
     * The category and id come from the saved dialog, so the table switches to the category the
     * user chose and is then refreshed around the new key. A cancelled dialog changes nothing.
     */
    final void addProduct() {

        int key = 0;
        boolean added = false;
        int idParent = -1;

        ProductDialog msf = new ProductDialog(null, true);
        msf.prepareNew();
        msf.setVisible(true);

        added = msf.getSaved();
        if (added) {
            key = msf.getID();
            idParent = msf.getCategoryId();
        }
        msf.dispose();
        msf = null;

        if (added) {
            productTable.setCategoryId(idParent);
            productTable.refreshModel(key);
        }
    }

    final void editProduct() {

        int row = productTable.getTable().getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(this,
                    "No selected product !");
            return;
        }
        int nb = 0;

        // The selected view row is turned into a product id through the model's idAt.
        int key = productTable.getModel().idAt(row);
        String sql = String.format(ProductListFrame.productQuery, key);
        InventoryDatabase db = new InventoryDatabase();
        ParamMap pm = null;
        pm = db.queryRow(sql);

        // If the product row cannot be read, the dialog never opens and the message carries the
        // database error.
        if (pm == null) {
            JOptionPane.showMessageDialog(this, "Error in reading the database: "
                    + AppConstants.lineSeparator + db.getErrorMessage());
            return;
        }

        // ** check if the product has entries
        boolean hasEntries = hasEntries(key);

        boolean changed = false;

        int idParent = -1;

        ProductDialog msf = new ProductDialog(null, true);

        // The entry flag goes to the dialog along with the loaded row. A failed count also counts
        // as having entries.
        msf.loadProduct(key, pm, hasEntries);

        msf.setVisible(true);

        changed = msf.getSaved();
        if (changed) {
            idParent = msf.getCategoryId();
        }
        msf.dispose();
        msf = null;

        // An open entrance list reloads its products, since the product data it shows may have
        // changed.
        if (changed) {
            productTable.setCategoryId(idParent);
            productTable.refreshModel(key);
            if (EntranceListFrame.getInstance() != null) {
                EntranceListFrame.getInstance().reloadProducts();
            }
        }
    }

    /**
     * True for a positive count, and for a failed query (-1), so that a product whose items could
     * not be counted is neither removed nor given a free unit.
     */
    private boolean hasEntries(int key) {
        // ** check if the product has entries

        String sql = "SELECT COUNT(*) AS nb FROM input_details WHERE id_prod = " + Integer.toString(key);

        int nb = 0;
        InventoryDatabase db = new InventoryDatabase();
        ParamMap pm = null;

        pm = db.queryRow(sql);
        if (pm != null) {
            nb = (int) pm.getValue("nb");
        } else {
            nb = -1;
        }
        pm = null;

        return nb != 0;
    }

    final void deleteProduct() {

        int row = productTable.getTable().getSelectedRow();
        if (row < 0) {
            JOptionPane.showMessageDialog(this, "No selected product !");
            deleteButton.requestFocus();
            return;
        }
        int key = productTable.getModel().idAt(row);

        // ** check entries
        if (hasEntries(key)) {
            JOptionPane.showMessageDialog(this, "This product cannot be removed because "
                    + AppConstants.lineSeparator + "there exist entrances related to this product !");
            deleteButton.requestFocus();
            return;
        }
        // ** need confirmation
        if (0 != JOptionPane.showConfirmDialog(this,
                "Do you really want to remove this product ?",
                "Remove", JOptionPane.YES_NO_OPTION)) {
            deleteButton.requestFocus();
            return;
        }
        // The delete runs only after the entry check passes and the user answers Yes to the
        // confirmation.
        String sql = String.format(ProductListFrame.deleteProductQuery, key);
        InventoryDatabase db = new InventoryDatabase();

        if (db.executeSql(sql)) {
            // The table is rebuilt from the panel's current query, then the row above the deleted
            // one is selected. For example, deleting row 3 selects row 2, while deleting row 0
            // selects row 0, which holds the next product if one remains.
            String query = productTable.buildQuery();
            productTable.getModel().load(query);
            int idx = 0 < row ? row - 1 : 0;
            productTable.getTableHelper().selectRow(
                    idx, productTable.getTable());
        } else {
            JOptionPane.showMessageDialog(this, db.getErrorMessage());
        }
        db = null;
        sql = null;
    }
}
