/*
 * Provides a single internal window that shows product categories as a tree, with search, add,
 * edit and delete of categories and a jump to the product list for the selected one. A shared
 * TreeNodeIndex maps tree nodes to index numbers, and AppContext.treeModel maps those index
 * numbers to category ids. Each action therefore turns the selected node into an index and then an
 * id before it touches the database. After a change, refreshTree empties the root, reloads the
 * shared model, rebuilds the index and reloads the JTree, and selectNode then picks a node again.
 * When categories change, an open ProductListFrame is refreshed as well.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import app.db.InventoryDatabase;
import app.db.ParamMap;

public class CategoryTreeFrame extends JInternalFrame {

    /**
     * Filled with the category id through the %d format, so only an integer is spliced into the
     * statement.
     */
    private static final String deleteCategoryQuery = "DELETE FROM cat WHERE id = %d";
    private final JPanel contentPanel = new JPanel();
    private final JLabel searchLabel = new JLabel("Search category:");
    private final JTextField searchField = new JTextField();
    private final JPanel searchPanel = new JPanel();
    private final JButton findNextButton = new JButton();
    private final JButton findPreviousButton = new JButton();
    /**
     * Package-private. Every action in this class clears it before working, and the search methods
     * put their "no more matches" messages here.
     */
    final JLabel statusLabel = new JLabel();

    /**
     * Stays the same object for the frame's lifetime: refreshTree removes and rebuilds its
     * children rather than replacing it, so the JTree keeps showing it.
     */
    private DefaultMutableTreeNode rootNode = null;
    private TreeNodeIndex treeIndex = null;
    /**
     * Package-private so CategoryTreeFrameListener can detach its model when the window closes.
     */
    JTree tree = null;

    private final JPanel buttonPanel = new JPanel();

    private final JButton addButton = new JButton();
    private final JButton editButton = new JButton();
    private final JButton deleteButton = new JButton();
    private final JButton closeButton = new JButton();
    private final JButton productsButton = new JButton("Products");

    /**
     * The one open window. It is set on first show and reset to null by CategoryTreeFrameListener,
     * so closing and reopening builds a new frame.
     */
    static CategoryTreeFrame instance = null;

    /**
     * Disables the main window's category list entry while the frame is created and shown, and
     * re-enables it afterward. An existing instance is only shown again, not rebuilt, so its tree
     * state and search text stay as they were.
     */
    public static synchronized void showCategoryTree() {

        if (AppContext.mainWindow != null) {
            AppContext.mainWindow.setCategoryListEnabled(false);
        }

        if (null == instance) {
            instance = new CategoryTreeFrame();
            AppContext.getDesktopManager().addFrameAt(
                    instance, 10, 10);
        }

        AppContext.getDesktopManager().showFrame(instance);

        if (AppContext.mainWindow != null) {
            AppContext.mainWindow.setCategoryListEnabled(true);
        }
    }

    /**
     * Private, so instances come only through showCategoryTree. The size starts at 560 by 360,
     * which is also the preferred and minimum size, and may grow to the design width and height.
     */
    private CategoryTreeFrame() {
        super("Category tree", true, true, false, false);

        final Dimension minSize = new Dimension(560, 360);
        final Dimension maxSize = new Dimension(AppConstants.designWidth, AppConstants.designHeight);
        setSize(minSize);
        setPreferredSize(minSize);
        setMinimumSize(minSize);
        setMaximumSize(maxSize);

        setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        setDefaultCloseOperation(JInternalFrame.DISPOSE_ON_CLOSE);

        addInternalFrameListener(new CategoryTreeFrameListener(this));

        contentPanel.setLayout(new BorderLayout());

        contentPanel.add(searchPanel, BorderLayout.NORTH);

        SearchBarLayout helper = new SearchBarLayout();
        helper.buildSearchBar(searchPanel,
                searchLabel, searchField,
                statusLabel, findNextButton,
                findPreviousButton);

       searchField.getDocument().addDocumentListener(new ClearOnEditListener(this));
        findNextButton.addActionListener(new FindNextAction(this));
        findPreviousButton.addActionListener(new FindPreviousAction(this));


        rootNode = new DefaultMutableTreeNode("All categories of products");
        treeIndex = new TreeNodeIndex();
        // Builds the index from the root before the JTree is created, so the renderer and
        // selection handling set up below have it ready.
        treeIndex.rebuildIndex(rootNode);

        tree = new JTree(rootNode);
        tree.setEditable(false);
        tree.setRootVisible(true);

        // Starts with the root expanded and selected, so find next begins from the top of the
        // tree.
        TreePath tp = new TreePath(rootNode);
        tree.expandPath(tp);
        tree.setSelectionPath(tp);

        // Single selection matters because every action reads only getLastSelectedPathComponent.
        tree.getSelectionModel().setSelectionMode(
                TreeSelectionModel.SINGLE_TREE_SELECTION);
        treeIndex.applyRenderer(tree);
        tree.addTreeSelectionListener(new TreeSelectionClearAction(this));

        JScrollPane scrPane = new JScrollPane();
        scrPane.setViewportView(tree);

        contentPanel.add(scrPane, BorderLayout.CENTER);

        //** build button panel
        productsButton.setSize(100, 34);

        // The products button is sized before the toolbar helper lays it out. The helper gets null
        // in its fourth slot and this button as the sixth.
        CrudToolbarLayout helper2 = new CrudToolbarLayout();
        helper2.buildToolbar(buttonPanel,
                addButton, editButton, deleteButton,
                null, closeButton, productsButton);

        addButton.setToolTipText("Add a new category");
        addButton.addActionListener(new AddCategoryAction(this));

        editButton.setToolTipText("Modify the selected category");
        editButton.addActionListener(new EditCategoryAction(this));

        deleteButton.setToolTipText("Remove the selected category");
        deleteButton.addActionListener(new DeleteCategoryAction(this));

        closeButton.setToolTipText("Close the window");
        closeButton.addActionListener(new ClearTreeAndCloseAction(this));

        productsButton.setToolTipText("Display products from the selected category");
        productsButton.addActionListener(new ShowProductsAction(this));
        
        // add the button panel
        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(contentPanel);

        setTitle("All categories of products");

        this.pack();
    }

    /**
     * Looks the key up in the tree index and falls back to the root when no node is found, so the
     * tree always ends with a selection. The chosen path is expanded, selected and scrolled into
     * view.
     */
    private void selectNode(int key) {

        DefaultMutableTreeNode node = treeIndex.getNodeAt(key);
        TreeNode[] dmtnA = null;
        if (null == node) {
            dmtnA = new TreeNode[]{rootNode};
        } else {
            dmtnA = node.getPath();
        }
        TreePath tp = new TreePath(dmtnA);

        tree.expandPath(tp);
        tree.setSelectionPath(tp);
        tree.scrollPathToVisible(tp);
    }

    /**
     * With nothing selected, the new category goes under index 0; otherwise it goes under the
     * selected node's index. The id from a confirmed dialog is read before dispose, then the tree
     * is reloaded and that key is selected. Cancelling leaves the tree untouched.
     */
    final void addCategory() {

        statusLabel.setText(null);

        int key = -1;
        boolean added = false;
        int idFather = 0;

        DefaultMutableTreeNode parentNode
                = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (null != parentNode) {
            idFather = treeIndex.getIndexOf(parentNode);
        }

        CategoryDialog msf = new CategoryDialog(null, true);
        msf.initNew(idFather);

        msf.setVisible(true);
        added = msf.getConfirmed();

        if (added) {
            key = msf.getID();
        }
        msf.dispose();
        msf = null;

        if (added) {
            refreshTree();
            selectNode(key);
        }
    }

    /**
     * Rejects an empty selection and any node whose index is 0 or below, which includes a node the
     * index does not know. The dialog receives the node's index and its parent's index, while the
     * key kept for reselection is the category id taken from the shared model.
     */
    final void editCategory() {

        statusLabel.setText(null);

        int oldIdx = -1;
        int key = -1;
        int idFather = 0;
        DefaultMutableTreeNode parentNode = null;
        Boolean changed = false;

        DefaultMutableTreeNode node
                = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

        if (null == node) {
            JOptionPane.showMessageDialog(this, "No selected category !");
            return;
        }
        oldIdx = treeIndex.getIndexOf(node);
        if (oldIdx <= 0) {
            JOptionPane.showMessageDialog(this, "No selected category !");
            return;
        }
        // ** tree index to category id
        key = AppContext.treeModel.getIdAt(oldIdx);

        // ** find father index
        parentNode = (DefaultMutableTreeNode) node.getParent();
        idFather = treeIndex.getIndexOf(parentNode);

        changed = false;

        CategoryDialog msf = new CategoryDialog(null, true);
        msf.initModify(oldIdx, idFather);
        msf.setVisible(true);

        changed = msf.getConfirmed();

        msf.dispose();
        msf = null;

        // After a confirmed edit, an open product list also refreshes its category text and
        // current row, since it shows the category there.
        if (changed) {
            refreshTree();
            selectNode(key);
            if (ProductListFrame.getInstance() != null) {
                ProductListFrame.getInstance().
                        getProductTable().updateCategoryText();
                ProductListFrame.getInstance().
                        getProductTable().refreshSelectedRow();
            }
        }
    }    
    /**
     * checks if in category exists subcategories or products and confirms
     * deletion
     *
     *
     */
    final void deleteCategory() {

        statusLabel.setText(null);

        int oldIdx = -1;
        int key = -1;
        int nb = 0;
        int idFather = 0;
        DefaultMutableTreeNode parentNode = null;

        String sql = null;
        InventoryDatabase db = null;
        ParamMap pm = null;

        DefaultMutableTreeNode node
                = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

        if (null == node) {
            JOptionPane.showMessageDialog(this, "No selected category !");
            return;
        }
        // Children are checked on the tree itself before any database work, so a category with
        // subcategories never reaches the product count query.
        if (node.getChildCount() > 0) {
            JOptionPane.showMessageDialog(this, "Cannot remove this category because "
                    + AppConstants.lineSeparator + "it contains subcategories !");
            return;
        }
        oldIdx = treeIndex.getIndexOf(node);
        if (oldIdx <= 0) {
            JOptionPane.showMessageDialog(this, "No selected category !");
            return;
        }
        key = AppContext.treeModel.getIdAt(oldIdx);

        // ** check for children products
        sql = String.format("SELECT COUNT(*) AS nb FROM products WHERE id_cat = %d;", key);
        nb = 0;
        // The count query uses the category id. A null row from a failed query becomes -1 below.
        db = new InventoryDatabase();
        pm = db.queryRow(sql);
        if (pm != null) {
            nb = (int) pm.getValue("nb");
        } else {
            nb = -1;
        }
        // A failed count stops the removal, since products may still use the category.
        if (nb < 0) {
            JOptionPane.showMessageDialog(this, db.getErrorMessage());
            deleteButton.requestFocus();
            return;
        }

        if (nb > 0) {
            JOptionPane.showMessageDialog(this, "This category cannot be removed because "
                    + AppConstants.lineSeparator + "it contains products !");
            deleteButton.requestFocus();
            return;
        }
        // ** need confirmation
        if (0 != JOptionPane.showConfirmDialog(this,
                "Do you really want to remove this category ?",
                "Remove", JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE)) {
            // Reached when showConfirmDialog did not return 0 (YES_OPTION): choosing No or closing
            // the dialog cancels the removal and returns focus to the delete button.
            deleteButton.requestFocus();
            return;
        }
        // ** delete category
        // ** find father index
        parentNode = (DefaultMutableTreeNode) node.getParent();
        // The parent is resolved before the delete and refresh, because refreshTree rebuilds the
        // nodes and this node would then be gone from the index. Its index is converted to a
        // category id for reselection and for the product list.
        idFather = treeIndex.getIndexOf(parentNode);
        idFather = AppContext.treeModel.getIdAt(idFather);

        sql = String.format(CategoryTreeFrame.deleteCategoryQuery, key);

        // On success, an open product list switches to the parent category, so it stops showing
        // the removed one.
        if (db.executeSql(sql)) {
            refreshTree();
            selectNode(idFather);
            if (ProductListFrame.getInstance() != null) {
                ProductListFrame.getInstance().
                        getProductTable().setCategoryId(idFather);
                ProductListFrame.getInstance().
                        getProductTable().refreshSelectedRow();
            }
        } else {
            JOptionPane.showMessageDialog(this, db.getErrorMessage());
        }
    }
    /*
     * find recursive from node to the bottom of category tree
     */

    final void findNext() {

        // Blank or all-space search text does nothing. The search starts at the selected node, or
        // at the root if none is selected. A hit is expanded, selected and scrolled to; a miss
        // keeps the current selection and reports the bottom.
        String text = searchField.getText().trim();
        if (text.length() <= 0) {
            return;
        }

        DefaultMutableTreeNode parentNode
                = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

        if (null == parentNode) {
            parentNode = rootNode;
        }

        DefaultMutableTreeNode node = treeIndex.findNext(parentNode, text);

        if (null != node) {
            statusLabel.setText(null);
            TreePath tp = new TreePath(node.getPath());
            tree.expandPath(tp);
            tree.setSelectionPath(tp);
            tree.scrollPathToVisible(tp);
        } else {
            statusLabel.setText("Bottom: no more matches");
        }
    }

    /**
     * With the root selected there is nothing above it, so the method reports the top without
     * searching. With no selection it returns silently, unlike findNext, which falls back to the
     * root.
     */
    final void findPrevious() {

        String text = searchField.getText().trim();
        if (text.length() <= 0) {
            return;
        }

        DefaultMutableTreeNode childNode
                = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

        if (childNode == rootNode) {
            statusLabel.setText("Top: no more matches");
            return;
        }

        if (null == childNode) {
            return;
        }

        DefaultMutableTreeNode node
                = treeIndex.findPrevious(childNode, text);

        if (null != node) {
            statusLabel.setText(null);
            TreePath tp = new TreePath(node.getPath());
            tree.expandPath(tp);
            tree.setSelectionPath(tp);
            tree.scrollPathToVisible(tp);
        } else {
            statusLabel.setText("Top: no more matches");
        }
    }

    /**
     * The selected node goes through getIndexOf and then getIdAt, so the product list receives a
     * category id rather than a tree index.
     */
    final void showProducts() {

        if (!(new SettingsManager()).isDatabaseFilePresent()) {
            AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
            return;
        }
        statusLabel.setText(null);

        DefaultMutableTreeNode node
                = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        int categoryID = treeIndex.getIndexOf(node);

        ProductListFrame.showProductList(AppContext.treeModel.getIdAt(categoryID));
    }

    /**
     * Returns quietly when the shared model or the index is missing. Children are removed before
     * load, so on a failed load the JTree is still reloaded to show the emptied root rather than
     * nodes that no longer exist. The error is then shown in a dialog.
     */
    private void refreshTree() {

        statusLabel.setText(null);

        if (null == AppContext.treeModel) {
            return;
        }
        if (null == treeIndex) {
            return;
        }

        treeIndex.clearChildren(rootNode);

        if (AppContext.treeModel.load()) {

            treeIndex.rebuildIndex(rootNode);
            if (tree != null) {
                ((DefaultTreeModel) tree.getModel()).reload();
            }
        } else {
            if (tree != null) {
                ((DefaultTreeModel) tree.getModel()).reload();
            }
            JOptionPane.showMessageDialog(this, AppContext.treeModel.getErrorMessage(),
                    "Reading database", JOptionPane.ERROR_MESSAGE);
            return;
        }
    }
}
