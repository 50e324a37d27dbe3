/*
 * Copies a string list into an array for a Swing list and lets new entries be inserted at the top
 * with prependItem, which notifies the list's listeners.
 */
package app.forms;

import java.util.ArrayList;

import javax.swing.AbstractListModel;

  class StringListModel extends AbstractListModel
  {
    private String[] items = null;

    FolderChooserDialog owner;

    public StringListModel( FolderChooserDialog p_owner, ArrayList< String > p_list )
    {
      super();

      this.owner = p_owner;

      this.items = null;

      // Null or empty input leaves items null; getSize then reports 0, and prependItem starts a
      // new one-element array.
      if( null == p_list )
        return;

      if( p_list.size()<=0 )
        return;

      int len = p_list.size();

      this.items = new String[ len ];

      for( int i=0; i<len; i++ )
        this.items[i] = (String)p_list.get(i);
    }

    public int getSize()
    {
      if( null == this.items )
        return 0;

      return this.items.length;
    }

    public Object getElementAt( int p_idx )
    {
      if( null == this.items )
        return "";

      return this.items[ p_idx ];
    }

    /**
     * Null or blank items are ignored. For example, with items {a, b}, prepending c builds {c, a,
     * b} and reports one row added at index 0.
     */
    public void prependItem( String p_item )
    {
      if( null == p_item )
        return;

      if( p_item.trim().length()<=0 )
        return;

      int len = 1;

      if( null != this.items )
        len += this.items.length;

      String[] updated = new String[ len ];

      updated[0] = p_item;

      for( int i=1; i<len; i++ )
        updated[i] = this.items[ i-1 ];

      this.items = null;

      this.items = updated;

      this.fireIntervalAdded( this, 0, 0 );
    }
  }
