/*
 * Drives the category tree window end to end on a new sample database. Before each test, Gui
 * restarts the program and the tree is opened from the Products menu. The tests click its buttons
 * as a user would and answer each message box through Gui.ok or Gui.answer. Nodes are found by
 * name with a depth-first walk and are selected on the event thread. Results are checked in the
 * tree, in the open product list and by querying the cat table directly. The expected names and
 * ids are those of the sample categories that createDatabase inserts.
 */
package app.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.util.Enumeration;

import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import org.junit.Before;
import org.junit.Test;

/** Jobs 6 to 10: the category tree, its search, adding, editing, deleting and its products. */
public class CategoryTest {

    /**
     * Set before each test to the tree window, read from the class's static instance once the menu
     * item has opened it.
     */
    private CategoryTreeFrame frame;

    @Before
    public void openTree() throws Exception {
        Gui.startOnNewDatabase();
        Gui.menu("Products", "Category list");
        frame = CategoryTreeFrame.instance;
        assertTrue(frame.isShowing());
    }

    /**
     * Walks the tree in post-order and returns the first node whose user object equals the name,
     * or null. If two nodes share a name, a descendant is found before its ancestor.
     */
    static DefaultMutableTreeNode node(JTree tree, String name) {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getModel().getRoot();
        for (Enumeration<?> e = root.depthFirstEnumeration(); e.hasMoreElements();) {
            DefaultMutableTreeNode n = (DefaultMutableTreeNode) e.nextElement();
            if (name.equals(n.getUserObject())) return n;
        }
        return null;
    }

    static void select(JTree tree, String name) throws Exception {
        DefaultMutableTreeNode n = node(tree, name);
        // invokeAndWait makes the selection take effect before the test goes on. An unknown name
        // fails here, because the task dereferences the null node.
        Gui.onEdt(() -> tree.setSelectionPath(new TreePath(n.getPath())));
    }

    static String selected(JTree tree) {
        // Throws NullPointerException when nothing is selected in the tree.
        return String.valueOf(((DefaultMutableTreeNode) tree.getLastSelectedPathComponent()).getUserObject());
    }

    /** Picks a category in the picker that the given button opens. */
    static void pick(Container owner, String button, String category) throws Exception {
        // The picker is fetched only once it is showing. The closing assertion shows that the
        // choice was accepted.
        Gui.click(owner, button);
        CategoryPickerDialog picker = Gui.window(CategoryPickerDialog.class);
        select(picker.tree, category);
        Gui.click(picker, "Select a category");
        assertFalse(picker.isShowing());
    }

    @Test
    public void treeShowsCategoriesAndSearchWalksThem() throws Exception {
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) frame.tree.getModel().getRoot();
        assertEquals(3, root.getChildCount());
        assertEquals("cosmetics", root.getChildAt(0).toString());
        assertEquals("electronics", node(frame.tree, "desktop computers").getParent().toString());
        JTextField search = Gui.get(frame, "searchField");
        // The search text is set on the event thread before the button's handler reads it.
        Gui.onEdt(() -> search.setText("wire"));
        Gui.click(frame, "Next matching category");
        assertEquals("copper wire", selected(frame.tree));
        // "copper wire" is the only match, so a second Next reports the bottom instead of wrapping
        // around.
        Gui.click(frame, "Next matching category");
        assertEquals("Bottom: no more matches", frame.statusLabel.getText());
        Gui.onEdt(() -> search.setText("er"));
        // The search starts from the current selection (copper wire), so Next lands on
        // microcontrollers. Going back then visits copper wire and desktop computers in tree
        // order.
        Gui.click(frame, "Next matching category");
        assertEquals("microcontrollers", selected(frame.tree));
        Gui.click(frame, "Previous matching category");
        assertEquals("copper wire", selected(frame.tree));
        Gui.click(frame, "Previous matching category");
        assertEquals("desktop computers", selected(frame.tree));
        Gui.click(frame, "Previous matching category");
        assertEquals("Top: no more matches", frame.statusLabel.getText());
    }

    @Test
    public void addRefusesBlankAndDuplicateNamesThenSavesUnderThePickedParent() throws Exception {
        select(frame.tree, "food");
        Gui.click(frame, "Add a new category");
        CategoryDialog dialog = Gui.window(CategoryDialog.class);
        JTextField parent = Gui.get(dialog, "parentField");
        JTextField name = Gui.get(dialog, "nameField");
        // The parent field defaults to the selected node's path, written as slash-separated names.
        assertEquals("/ food", parent.getText());
        Gui.click(dialog, "Save");
        // An empty name is refused before any duplicate check.
        assertEquals("Category name is mandatory !", Gui.ok());
        Gui.onEdt(() -> name.setText("Drinks"));
        Gui.click(dialog, "Save");
        // "Drinks" already exists in the sample data under the default parent, so the save is
        // refused.
        assertTrue(Gui.ok().startsWith("There already exists a category having this name"));

        // After the parent is moved to cosmetics, the same name is accepted.
        pick(dialog, "Choose parent category", "cosmetics");
        assertEquals("/ cosmetics", parent.getText());
        Gui.click(dialog, "Save");
        assertFalse(dialog.isShowing());
        // count returns the first column's value, here the parent id. 3 is the cosmetics row, and
        // level 2 puts the new row one step under a top-level category.
        assertEquals(3, Gui.count("SELECT id_parent FROM cat WHERE cat_name = ?", "Drinks"));
        assertEquals(2, Gui.count("SELECT level FROM cat WHERE cat_name = ?", "Drinks"));
        assertEquals("Drinks", selected(frame.tree));
        assertEquals("cosmetics", node(frame.tree, "Drinks").getParent().toString());
    }

    @Test
    public void editRenamesAndMovesAndUpdatesTheOpenProductList() throws Exception {
        select(frame.tree, "laptops");
        // The product list is opened first, so the later rename can be seen to update its category
        // field.
        Gui.click(frame, "Display products from the selected category");
        JTextField category = Gui.get(ProductListFrame.instance.getProductTable(), "categoryField");
        assertEquals("/ electronics / laptops", category.getText());

        select(frame.tree, "laptops");
        Gui.click(frame, "Modify the selected category");
        CategoryDialog dialog = Gui.window(CategoryDialog.class);
        JTextField name = Gui.get(dialog, "nameField");
        assertEquals("laptops", name.getText());
        Gui.onEdt(() -> name.setText("notebooks"));
        // The name and the parent are changed in a single save.
        pick(dialog, "Choose parent category", "desktop computers");
        Gui.click(dialog, "Save");
        // id 5 is the desktop computers row. The selection follows the renamed node.
        assertEquals(5, Gui.count("SELECT id_parent FROM cat WHERE cat_name = ?", "notebooks"));
        assertEquals("notebooks", selected(frame.tree));
        assertEquals("/ electronics / desktop computers / notebooks", category.getText());

        select(frame.tree, "electronics");
        Gui.click(frame, "Modify the selected category");
        CategoryDialog loop = Gui.window(CategoryDialog.class);
        pick(loop, "Choose parent category", "notebooks");
        Gui.click(loop, "Save");
        assertEquals("notebooks", node(frame.tree, "electronics").getParent().toString());
    }

    @Test
    public void deleteRefusesCategoriesInUseThenRemovesAndSelectsTheParent() throws Exception {
        // Renaming the products table away makes the in-use check fail. Its database error text
        // then reaches a message box. The table is renamed back before the next delete.
        Gui.update("ALTER TABLE products RENAME TO kept");
        select(frame.tree, "microcontrollers");
        Gui.click(frame, "Remove the selected category");
        assertTrue(Gui.ok().contains("no such table"));
        Gui.update("ALTER TABLE kept RENAME TO products");
        select(frame.tree, "electronics");
        Gui.click(frame, "Remove the selected category");
        // A category with children is refused before its products are checked.
        assertTrue(Gui.ok().endsWith("it contains subcategories !"));
        select(frame.tree, "laptops");
        Gui.click(frame, "Remove the selected category");
        assertTrue(Gui.ok().endsWith("it contains products !"));
        select(frame.tree, "microcontrollers");
        Gui.click(frame, "Remove the selected category");
        // The delete runs only after the question is answered yes.
        assertEquals("Do you really want to remove this category ?", Gui.answer(JOptionPane.YES_OPTION));
        assertNull(node(frame.tree, "microcontrollers"));
        assertEquals(0, Gui.count("SELECT COUNT(*) FROM cat WHERE cat_name = ?", "microcontrollers"));
        // After the delete, the removed node's parent becomes the selection.
        assertEquals("electronic components", selected(frame.tree));
    }

    @Test
    public void productsButtonListsTheCategoryAndItsSubcategories() throws Exception {
        select(frame.tree, "electronics");
        Gui.click(frame, "Display products from the selected category");
        ProductListFrame list = ProductListFrame.instance;
        assertTrue(list.isShowing());
        // 10 rows are expected because products of every subcategory of electronics are listed
        // too.
        assertEquals(10, list.getProductTable().getModel().getRowCount());
    }
}
