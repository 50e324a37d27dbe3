/*
 * Lays out an OK/Cancel bar like the CRUD toolbar: a panel of toolbar height with a BorderLayout.
 * OK sits at x 15 in a null-layout left panel filling the center, and Cancel sits at x 15 in a
 * right panel at the east. Both buttons are made focusable and enabled, and a missing icon
 * resource leaves a button without an icon.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class OkCancelLayout {

    public void buildOkCancelBar(JPanel pnlOkCancel, JButton btOk, JButton btCancel)
    {    
        int startY = 10;
        int startX = 15;
        JPanel pnlLeft, pnlRight;
        URL url;
        Object obj;
        
        pnlLeft = new JPanel();
        pnlRight = new JPanel();
        
        obj = new Dimension(-1, AppConstants.toolbarHeight);
        pnlOkCancel.setPreferredSize((Dimension)obj);
        pnlOkCancel.setSize((Dimension)obj);
        pnlOkCancel.setBackground(Color.lightGray);
        pnlOkCancel.setLayout(new BorderLayout());
        pnlLeft.setLayout(null);
        pnlLeft.setBackground(Color.lightGray);
        pnlRight.setLayout(null);
        pnlRight.setBackground(Color.lightGray);
        pnlOkCancel.add(pnlLeft, BorderLayout.CENTER);
        pnlOkCancel.add(pnlRight, BorderLayout.EAST);
        
        // getResource resolves relative to this class's package; a null URL makes ImageIcon throw,
        // which the catch handles.
        try {
            url = getClass().getResource("Images/ok16.png");
            btOk.setIcon(new ImageIcon(url));
        } //end try
        catch (Exception e)
        {
            btOk.setIcon(null);
        } //end catch  
        btOk.setFocusable(true);
        btOk.setEnabled(true);
        btOk.setBounds(startX, 10, AppConstants.buttonWidth, AppConstants.buttonHeight);
        pnlLeft.add(btOk);
        
        try {
            url = getClass().getResource("Images/cancel3.png");
            btCancel.setIcon(new ImageIcon(url));
        } //end try
        catch (Exception e)
        {
            btCancel.setIcon(null);
        } //end catch   
        btCancel.setFocusable(true);
        btCancel.setEnabled(true);
        pnlRight.add(btCancel);

        // Width 36 + 30 = 66 gives Cancel a 15 px margin on each side: 15 + 36 + 15.
        obj = new Dimension(AppConstants.buttonWidth + 30, -1);
        pnlRight.setMinimumSize((Dimension)obj);
        pnlRight.setPreferredSize((Dimension)obj);
        pnlRight.setSize((Dimension)obj);
        btCancel.setBounds(15, startY, AppConstants.buttonWidth, AppConstants.buttonHeight);
    } //end method buildOkCancelBar()
    
} //end class OkCancelLayout
