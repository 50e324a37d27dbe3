/*
 * Holds one category row as a node of a linked tree: parent points up, firstChild and lastChild
 * bound the child list, and nextSibling chains the children in the order they were attached. index
 * stays -1 until the owning tree numbers the nodes.
 */
package app.db;

class CategoryNode {

    public int         index;
    public int         id;
    public int         parentId;
    public CategoryNode  parent;
    public CategoryNode  nextSibling;
    public CategoryNode  firstChild;
    public CategoryNode  lastChild;
    String name;
    final CategoryTree owner;

    /**
     * The fields first get neutral defaults, and then id, name and parentId are overwritten by the
     * arguments. parentId keeps the value read from the row even when the tree attaches the node
     * elsewhere.
     */
    public CategoryNode(CategoryTree owner, int id, String name, int id_parent) {
        this.owner       = owner;
        this.index       = -1;
        this.id          = -1;
        this.parentId    = -1;
        this.parent      = null;
        this.nextSibling = null;
        this.firstChild  = null;
        this.lastChild   = null;
        this.name        = "";
        this.id          = id;
        this.name        = name;
        this.parentId    = id_parent;
    }

    @Override
    public String toString() {
        return this.name;
    }

}
