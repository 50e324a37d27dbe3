package app.forms;

import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;

public class TreeNodeIndex {
    /**
     * Nodes indexed for searches and the map from each node to its index
     */
    private DefaultMutableTreeNode[] indexedNodes = null;
    private HashMap nodeIndex = new HashMap();

    /**
     * Replace the default renderer of this tree with the customised
     * instance of DefaultTreeCellRenderer for supplying custom icons.
     * @param category a reference to the tree used to show categories
     */
    public void applyRenderer(JTree category) {
        try {
            DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();

            ImageIcon icon = null;
            try {
                URL imageUrl = getClass().getResource("Images/folder-closed-16.png");
                icon = new ImageIcon(imageUrl);
            } catch (Exception ex) {
                icon = null;
            }
            if (null != icon) {
                renderer.setClosedIcon(icon);
                renderer.setLeafIcon(icon);
            }

            icon = null;
            try {
                URL imageUrl = getClass().getResource("Images/folder-opened-16.png");
                icon = new ImageIcon(imageUrl);
            } catch (Exception ex) {
                icon = null;
            }
            if (null != icon) renderer.setOpenIcon(icon);


            category.setCellRenderer(renderer);
        } catch (Exception e) {
            // we could not place custom icons,
            // but it's not a terrible problem
        }
    }

    /**
     * After adding a node in the tree, rebuild the table of indexed
     * nodes and the map of node indexes used for searching the next
     * or previous categories.
     */
    public void rebuildIndex(DefaultMutableTreeNode rootNode) {
        if (null == nodeIndex)
            nodeIndex = new HashMap();

        nodeIndex.clear();
        indexedNodes = new DefaultMutableTreeNode[1 + AppContext.treeModel.getNodeCount()];
        AppContext.treeModel.buildSwingTree(rootNode, indexedNodes, nodeIndex);
    }

    /**
     * Get the index associated to the node supplied in parameter
     */
    public int getIndexOf(DefaultMutableTreeNode node) {
        if (null == nodeIndex)
            return 0;
        if (nodeIndex.containsKey(node))
            return ((Integer) nodeIndex.get(node)).intValue();
        return 0;
    }

    /**
     * Get the node matching the given id
     */
    public DefaultMutableTreeNode getNodeAt(final int newId) {
        final int index = AppContext.treeModel.getIndexById(newId);
        if (index < 0 || index >= indexedNodes.length)
            return null;
        return indexedNodes[index];
    }

    /**
     * Clear the node and its children from the tree structure
     */
    public void clearChildren(DefaultMutableTreeNode node) {
        if (node.getChildCount() > 0) {
            Enumeration children = node.children();
            while (children.hasMoreElements()) {
                DefaultMutableTreeNode child = (DefaultMutableTreeNode) children.nextElement();
                // Use recursion
                clearChildren(child);
            }
            // When the end of recursion is reached, clear the node
            // form its children.
            node.removeAllChildren();
        }
    }

    /**
     * Look for the next category matching the searched string
     * from the specified node or (if null) from the first one.
     * The search is case-insensitive.
     * @param startNode the node used to start the search from
     * @param searchString the searched text, may be composed of only one letter
     * @return the next node matching the specified category name
     */
    public DefaultMutableTreeNode findNext(DefaultMutableTreeNode startNode, String searchString) {
        if ("".equals(searchString))
            return null;

        // Indexed list of nodes exist
        if (null == indexedNodes)
            return null;

        // Ensure there are nodes to search into
        int nodeCount = AppContext.treeModel.getNodeCount();
        if (nodeCount <= 0)
            return null;

        // Expect a non-null indexed list of nodes having the good index
        int idxStartNode = getIndexOf(startNode);
        if (indexedNodes.length != (1 + nodeCount))
            return null;

        // Validate the index of start node
        if (idxStartNode > nodeCount)
            return null;

        int idxNode;
        if (idxStartNode <= 0)
            idxNode = 1;
        else
            idxNode = 1 + idxStartNode;

        boolean bFound = false;
        String seekName = searchString.toLowerCase();

        while (false == bFound && idxNode <= nodeCount) {
            String itemName = AppContext.treeModel.getNameAt(idxNode);
            if (itemName.toLowerCase().indexOf(seekName) >= 0)
                bFound = true;
            else
                idxNode++;
        }
        if (bFound) {
            if (idxNode > 0 && idxNode <= nodeCount)
                return indexedNodes[idxNode];
        }
        return null;
    }

    /**
     * Look for the previous category matching the searched string
     * from the specified node which must not be the root.
     * The search is case-insensitive.
     * @param startNode the node used to start the search from
     * @param searchString the searched text, may be composed of only one letter
     * @return the previous node matching the specified category name
     */
    public DefaultMutableTreeNode findPrevious(DefaultMutableTreeNode startNode, String searchString) {
        if ("".equals(searchString))
            return null;
        if (null == indexedNodes)
            return null;

        // Ensure node are present
        int nodeCount = AppContext.treeModel.getNodeCount();
        if (nodeCount <= 0)
            return null;

        // Expect an indexed list of nodes having the good index.
        if (indexedNodes.length != (1 + nodeCount))
            return null;

        // Validate the index of start node
        int idxStartNode = getIndexOf(startNode);

        // Cancellation if we are from root
        if (idxStartNode < 1)
            return null;

        // Expect the list to contain one item per node + 1 occurrence
        // at the index 0 (0 is returned by getIndexOf for an unknown node)
        if (indexedNodes.length != (1 + nodeCount))
            return null;

        int idxNode = idxStartNode - 1;
        boolean bFound = false;
        String seekName = searchString.toLowerCase();

        // The search starts from the previous index
        while (false == bFound && idxNode > 0) {
            String itemName = AppContext.treeModel.getNameAt(idxNode);
            if (itemName.toLowerCase().indexOf(seekName) >= 0)
                bFound = true;
            else
                --idxNode;
        }
        if (bFound) {
            if (idxNode > 0 && idxNode <= nodeCount)
                return indexedNodes[idxNode];
        }
        return null;
    }
}
