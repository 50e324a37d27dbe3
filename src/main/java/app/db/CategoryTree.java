/*
 * Loads every category row from the SQLite table into an in-memory tree under a root node that is
 * not in the table, then answers lookups by a depth-first index. load resets the state, reads all
 * rows into nodes keyed by id, and links each node to its parent row. A node goes under the root
 * instead when its parent id is unknown or would close a loop. It then numbers the nodes in
 * preorder into nodesByIndex, with the root at 0. The index getters and buildSwingTree rely on
 * that numbering, so load must succeed before they return real data.
 */
package app.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.tree.DefaultMutableTreeNode;

import app.forms.AppConstants;
import app.forms.AppContext;
import app.forms.SettingsManager;

public class CategoryTree {

    private String errorMessage      = "";
    /**
     * Rows come back sorted by name, and nodes are attached in that order, so each node's children
     * end up alphabetical.
     */
    private final String categoryQuery =
            "SELECT id, cat_name, id_parent FROM cat ORDER BY cat_name";
    /**
     * nodeCount excludes the root; nodesByIndex then has nodeCount + 1 slots, and category indices
     * run from 1 to nodeCount.
     */
    private int nodeCount            = 0;
    private CategoryNode[] nodesByIndex = null;
    private final CategoryNode rootNode;
    /**
     * Maps Integer id to node; reset stores the root under -1, so parent ids of -1 resolve to the
     * root.
     */
    private final HashMap nodesById;
    // var used only during tree building
    private int indexCounter         = 0;
    /**
     * treeNodes and nodeIndexMap point at the caller's containers only while buildSwingTree runs
     * and are nulled afterwards.
     */
    private DefaultMutableTreeNode[] treeNodes = null;
    private HashMap                   nodeIndexMap = null;

    public int getNodeCount()         { return nodeCount;    }
    public String getErrorMessage() { return errorMessage; }

    public CategoryTree()
    {
        // The root gets id -1 and parent id -2, and stays the same object across every reload.
        this.rootNode    = new CategoryNode( this, -1, "category hierarchy", -2);
        this.nodesById   = new HashMap();
    }

    /**
     * Walks the children first, then drops this node's child links and its parent link. A leaf
     * returns early with its links intact, but it is no longer reachable once its parent's child
     * pointers are cleared.
     */
    private void clearNode(CategoryNode node) {
        if (null == node) {
            return;
        }
        if (null == node.firstChild) {
            return;
        }
        CategoryNode currentNode = node.firstChild;
        CategoryNode tmpCurrentNode = null;
        while (currentNode != null) {
            clearNode(currentNode);
            tmpCurrentNode = currentNode;
            currentNode = currentNode.nextSibling;
            tmpCurrentNode = null;
        }
        node.firstChild  = null;
        node.lastChild   = null;
        node.parent      = null;
    }

    /**
     * After clear, nodesByIndex is null, so every index getter returns its empty value (-1, "" or
     * 0) until reset or load runs.
     */
    public void clear() {
        this.errorMessage     = "";
        this.nodesByIndex     = null;
        this.nodesById.clear();
        this.clearNode( this.rootNode);
        this.nodeCount        = 0;
    }

    /**
     * Leaves a tree holding only the root, at index 0 and under id -1. load starts from this state
     * and falls back to it when the query fails.
     */
    public void reset() {
        this.clear();
        this.nodesByIndex    = new CategoryNode[1];
        this.nodesByIndex[0] = this.rootNode;
        this.rootNode.index  = 0;
        this.nodesById.put( -1, this.rootNode);
    }

    /**
     * Returns false when the driver class or the query fails, and true otherwise, including when
     * the database file is missing; in that case errorMessage is set and the tree is left with
     * only the root.
     */
    public boolean load() {
        this.reset();
        SettingsManager sm = new SettingsManager();
        if (!sm.isDatabaseFilePresent()) {
            this.errorMessage = "Database not found";
            AppContext.statusField.setText(AppConstants.missingDatabaseMessage);
            return true;
        }
        // ---------------------------------------------------------------
        try {
            System.setProperty("sqlite.purejava", "true");
            // Loading the driver class registers it with DriverManager before getConnection is
            // called.
            Class.forName(AppConstants.driverClassName);
        }
        catch (ClassNotFoundException cnfex) {
            this.errorMessage = cnfex.getMessage();
            return false;
        }
        // ---------------------------------------------------------------
        Connection conn     = null;
        Statement  stmt     = null;
        ResultSet  rset     = null;
        // All nodes are read before any are linked, because a parent row can sort after its
        // children by name.
        ArrayList  nodeList = new ArrayList();
        CategoryNode node   = null;
        int        id       = -1;
        int    id_parent    = -1;
        String   cat_name   = "";
        String parentIdText = "";
        boolean queryFailed = false;
        // ---------------------------------------------------------------
        try {
            conn = DriverManager.getConnection( AppConstants.databasePath);
            stmt = conn.createStatement();
            rset = stmt.executeQuery( this.categoryQuery);
            while ( rset.next()) {
                id          = rset.getInt      ( 1); // column's index is 1-based!
                cat_name    = rset.getString   ( 2);
                if (null == cat_name) {
                    cat_name = "";
                }
                parentIdText = rset.getString  ( 3);
                // The parent column is read as text and converted by Utils; any value that is not
                // a known id puts the node under the root in the linking pass.
                id_parent   = (new Utils()).toIntOrNegative( parentIdText);
                node          = new CategoryNode( this, id, cat_name, id_parent);
                nodeList.add(node);
                this.nodesById.put(id, node);
            }
            this.nodeCount = nodeList.size();
        }
        catch (SQLException sqex) {
            queryFailed       = true;
            // Resetting here discards the nodes already put into nodesById, so a failed load never
            // exposes a half-built map.
            this.reset();
            this.errorMessage = sqex.getMessage();
        }
        finally {
            // Each close has its own try, so a failure closing the result set still lets the
            // statement and connection close.
            try {
                if (null != rset) rset.close();
            }
            catch (SQLException ignore) {}
            try {
                if (null != stmt) stmt.close();
            }
            catch (SQLException ignore) {}
            try {
                if (null != conn) conn.close();
            }
            catch (SQLException ignore) {}
        }
        if (queryFailed) {
            nodeList.clear();
            return false;
        }
        // An empty table leaves the tree holding only the root, with nodesByIndex of length 1, and
        // still counts as success.
        if (this.nodeCount <= 0) {
            nodeList.clear();
            return true;
        }
        // attach nodes in nodeList to parents
        // start building a tree
        CategoryNode otherNode = null;
        for (int i = 0; i < this.nodeCount; i++) {
            node = (CategoryNode) nodeList.get( i);
            if (this.nodesById.containsKey( node.parentId)) {
                otherNode = (CategoryNode) this.nodesById.get(node.parentId);
            }
            else {
                otherNode = this.rootNode; 
            }
            // A parent chain that leads back to the node would make a loop that no walk from the
            // root reaches, so that node is attached to the root as well.
            for (CategoryNode upNode = otherNode; upNode != null; upNode = upNode.parent) {
                if (upNode == node) {
                    otherNode = this.rootNode;
                    break;
                }
            }
            node.parent = otherNode;
            // Appending at lastChild keeps the siblings in query order, which is by name.
            if (null == otherNode.firstChild) {
                otherNode.firstChild = node;
                otherNode.firstChild.nextSibling = null;
                otherNode.lastChild = otherNode.firstChild;
            }
            else {
                otherNode.lastChild.nextSibling = node;
                otherNode.lastChild = node;
            }
        }
        nodeList.clear();
        // index the nodes depth-first, starting at the root
        this.nodesByIndex    = new CategoryNode[ this.nodeCount + 1];
        // Starting at -1 means the first increment gives the root index 0.
        this.indexCounter    = -1;
        this.assignIndices( this.rootNode);
        return true;
    }

    /**
     * Numbers the nodes in preorder, so each subtree occupies a contiguous run of indices that
     * starts at its own root. The checks against nodeCount stop the counter from writing past the
     * last array slot.
     */
    private void assignIndices(CategoryNode node) {
        if (null == node) {
            return;
        }
        if (this.indexCounter == this.nodeCount) {
            return;
        }
        this.indexCounter  += 1;
        node.index         = this.indexCounter;
        this.nodesByIndex[ this.indexCounter] = node;
        if (null == node.firstChild) {
            return;
        }
        if (this.indexCounter == this.nodeCount) {
            return;
        }
        CategoryNode childNode = node.firstChild;
        while (childNode != null) {
            this.assignIndices( childNode);
            childNode = childNode.nextSibling;
        }
    }
    
    /**
     * Builds a preorder list in which every id has a leading comma; for example, node 5 with
     * children 7 and 9 gives ",5,7,9".
     */
    private String collectIds( CategoryNode node) {
        if (null == node) {
            return "";
        }
        String list = "," + Integer.toString( node.id);
        CategoryNode currentNode = node.firstChild;
        String childList = "";
        while (currentNode != null) {
            childList = this.collectIds( currentNode);
            list      = list + childList;
            currentNode = currentNode.nextSibling;
        }
        return list;
    }

    /**
     * Index 0 is rejected, so the root's -1 never appears; the result lists the node's own id
     * followed by all its descendants, for example "5,7,9".
     */
    public String getDescendantIds( int index) {
        if ((index <= 0)||(index > this.nodeCount)) {
            return "";
        }
        if (null == this.nodesByIndex) {
            return "";
        }
        String idlist = this.collectIds( this.nodesByIndex[index]);
        if (idlist.startsWith(",")) {
            idlist = idlist.substring(1);
        }
        return idlist;
    }

    /**
     * Each step prepends " / " and the name while walking up to the root. For example, "Maps"
     * under "Books" gives " / Books / Maps", which trim turns into "/ Books / Maps". Index 0 gives
     * "/".
     */
    public String getPathName(int index) {
        if ((index < 0)||(index > this.nodeCount)) {
            return "";
        }
        if (null == this.nodesByIndex) {
            return "";
        }
        if (index <= 0) {
            return "/";
        }
        CategoryNode aNode = this.nodesByIndex[index];
        String path = "";
        while (aNode != this.rootNode) {
            path  = " / " + aNode.name + path;
            aNode = aNode.parent;
        }
        return path.trim();
    }

    /**
     * Counts the parent links up to the root, so a top category is at level 1. Index 0 gives 0.
     */
    public int getLevelAt(int index) {
        if ((index <= 0)||(index > this.nodeCount)) {
            return 0;
        }
        if (null == this.nodesByIndex) {
            return 0;
        }
        int level = 0;
        for (CategoryNode aNode = this.nodesByIndex[index]; aNode != this.rootNode; aNode = aNode.parent) {
            level++;
        }
        return level;
    }
    
    /**
     * After reset or load, id -1 gives 0 (the root); any id not loaded gives -1.
     */
    public int getIndexById( int id) {
        if (nodesById.containsKey( id)) {
            return ((CategoryNode) nodesById.get( id)).index;
        }
        return -1;
    }

    /**
     * Index 0 is allowed here and returns the root's id of -1.
     */
    public int getIdAt( int index) {
        if ((index < 0)||(index > this.nodeCount)) {
            return -1;
        }
        if (null == this.nodesByIndex) {
            return -1;
        }
        return this.nodesByIndex[ index].id;
    }

    /**
     * Returns the parent id stored from the row, which can differ from the id of the node the row
     * was actually attached to when that parent was unknown or formed a loop.
     */
    public int getParentIdAt( int index) {
        if ((index < 0)||(index > this.nodeCount)) {
            return -1;
        }
        if (null == this.nodesByIndex) {
            return -1;
        }
        return this.nodesByIndex[ index].parentId;
    }

    /**
     * Index 0 returns the root's name.
     */
    public String getNameAt( int index) {
        if ((index < 0)||(index > this.nodeCount)) {
            return "";
        }
        if (null == this.nodesByIndex) {
            return "";
        }
        return this.nodesByIndex[ index].name;
    }
    
    /**
     * The caller supplies the root tree node, an array sized nodeCount + 1 and a map. Any mismatch
     * returns without a change. On success, array[i] holds the Swing node for category index i,
     * and the map gives the reverse lookup from Swing node to index.
     */
    public void buildSwingTree(DefaultMutableTreeNode rootTreeNode,
                               DefaultMutableTreeNode[] aNodeArray, 
                               HashMap anIndexMap) {
        if (null == rootTreeNode) {
            return;
        }
        if (null == aNodeArray) {
            return;
        }
        if (aNodeArray.length != (this.nodeCount + 1)) {
            return;
        }
        if (null == anIndexMap) {
            return;
        }
        this.treeNodes    = aNodeArray;
        this.nodeIndexMap = anIndexMap;
        this.nodeIndexMap.clear();
        this.indexCounter = -1;
        this.fillTreeNodes( rootTreeNode, this.rootNode);
        this.treeNodes    = null;
        this.nodeIndexMap = null;
    }

    /**
     * Mirrors the category tree in preorder: each child gets a new Swing node labelled with its
     * name, appended in sibling order, so the Swing order matches the index order. A node whose
     * index is out of range is skipped together with its whole subtree.
     */
    private void fillTreeNodes( DefaultMutableTreeNode treeNode, CategoryNode categoryNode) {
        if (null == treeNode) {
            return;
        }
        if (null == categoryNode) {
            return;
        }
        if ((categoryNode.index < 0)||(categoryNode.index > this.nodeCount)) {
            return;
        }
        this.treeNodes[ categoryNode.index] = treeNode;
        this.nodeIndexMap.put( treeNode, categoryNode.index);
        if (null == categoryNode.firstChild) {
            return;
        }
        CategoryNode child = categoryNode.firstChild;
        DefaultMutableTreeNode childTreeNode = null;
        while (null != child) {
            childTreeNode = new DefaultMutableTreeNode( child.toString());
            treeNode.add( childTreeNode);
            this.fillTreeNodes( childTreeNode, child);
            child = child.nextSibling;
        }
    }

}
