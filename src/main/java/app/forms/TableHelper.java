/*
 * Two table utilities: styleTable applies single-row selection, gray grid lines, 24-pixel rows and
 * a bold italic header on a green background, and selectRow selects one row and scrolls to it.
 */
package app.forms;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;

  public class TableHelper
  {
    public TableHelper()
    {
      super();
    }

    //Setting grid display in the table:

    public void styleTable( JTable p_table )
    {
      p_table.setShowGrid( true );

      p_table.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );

      p_table.setShowVerticalLines( true );

      p_table.setGridColor( Color.gray );

      p_table.setRowHeight( 24 );

      //Column header style:

      JTableHeader th = p_table.getTableHeader();

      Font f = th.getFont();

      int h = f.getSize();

      // The header height is the font size plus 16 pixels, so a 12-point header font gives a
      // 28-pixel header.
      Dimension size = new Dimension( -1, 16 + h );

      th.setPreferredSize( size );

      f = new Font( f.getName(), Font.BOLD | Font.ITALIC, h );

      th.setFont( f );

      th.setOpaque( true );

      th.setBackground( Color.green );
    }

    public void selectRow( int p_index, JTable p_table )
    {
      if( null == p_table )
        return;

      if( p_table.getRowCount()<=0 )
        return;

      // An index outside 0 to rowCount-1 falls back to row 0, so with 5 rows an index of 7 or -1
      // selects the first row; a null or empty table is left alone.
      int c = 0;

      if( p_index>=0 && p_index<p_table.getRowCount() )
        c = p_index;

      p_table.setRowSelectionInterval( c, c );

      p_table.scrollRectToVisible( p_table.getCellRect( c, 0, true ) );
    }
  }
