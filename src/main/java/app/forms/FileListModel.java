/*
 * Copies a list of File objects into an array and serves them to a Swing list by their name
 * component, with getPathAt giving the full path at the same index.
 */
package app.forms;

import java.io.File;
import java.util.ArrayList;

import javax.swing.AbstractListModel;

class FileListModel extends AbstractListModel
{
  private File[] files = null;

  FolderChooserDialog owner;

  public FileListModel( FolderChooserDialog p_owner, ArrayList< File > p_list )
  {
    super();

    this.owner = p_owner;

    this.files = null;

    // Null or empty input leaves files null, so getSize reports 0.
    if( null == p_list )
      return;

    if( p_list.size()<=0 )
      return;

    int len = p_list.size();

    this.files = new File[ len ];

    for( int i=0; i<len; i++ )
      this.files[i] = new File( p_list.get(i).getPath() );
  }

  public int getSize()
  {
    if( null == this.files )
      return 0;

    return this.files.length;
  }

  public Object getElementAt( int idx )
  {
    if( null == this.files )
      return "";

    return this.files[idx].getName();
  }

  public String getPathAt( int idx )
  {
    if( null == this.files )
      return "";

    return this.files[idx].getPath();
  }
}
