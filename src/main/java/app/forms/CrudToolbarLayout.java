/*
 * Lays out a CRUD toolbar from buttons the caller creates. The panel gets the toolbar height and a
 * BorderLayout. A left panel in the center holds add, edit, delete and an optional aux button, and
 * a right panel at the east holds an optional secondary button and close. Both inner panels use
 * null layouts, so each button is placed by explicit bounds. Icons come from class-relative Images
 * resources.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

public class CrudToolbarLayout {
    
    public void buildToolbar(JPanel pnlToolbar, JButton btAdd, JButton btEdit,
            JButton btDelete, JButton btAux, JButton btClose, JButton btSecondary)
    {    
        int startX = 15;
        int startY = 10;
        int spaceX = 10;
        JPanel pnlLeft, pnlRight;
        URL url;
        Object obj;
        
        pnlLeft = new JPanel();
        pnlRight = new JPanel();
        
        obj = new Dimension(-1, AppConstants.toolbarHeight);
        pnlToolbar.setPreferredSize((Dimension)obj);
        pnlToolbar.setMinimumSize((Dimension)obj);
        pnlToolbar.setSize((Dimension)obj);
        pnlToolbar.setBackground(Color.lightGray);
        pnlToolbar.setLayout(new BorderLayout());
        pnlLeft.setLayout(null);
        pnlLeft.setBackground(Color.lightGray);
        pnlRight.setLayout(null);
        pnlRight.setBackground(Color.lightGray);
        pnlToolbar.add(pnlLeft, BorderLayout.CENTER);
        pnlToolbar.add(pnlRight, BorderLayout.EAST);

        // If the resource is missing, getResource returns null and the ImageIcon constructor
        // throws, so the catch leaves the button without an icon instead of stopping the layout.
        try {
            url = getClass().getResource("Images/add-22.png");
            btAdd.setIcon(new ImageIcon(url));
        } //end try
        catch (Exception e)
        {
            btAdd.setIcon(null);
        } //end catch      
        pnlLeft.add(btAdd);
        btAdd.setBounds(startX, 10, AppConstants.buttonWidth, AppConstants.buttonHeight);
        
        // Buttons sit 15 px apart: add at x 15, edit at 66, delete at 117.
        startX += AppConstants.buttonWidth + 15;
        try {
            url = getClass().getResource("Images/edit-22.png");
            btEdit.setIcon(new ImageIcon(url));
        } //end try
        catch (Exception e)
        {
            btEdit.setIcon(null);
        } //end catch      
        pnlLeft.add(btEdit);
        btEdit.setBounds(startX, 10, AppConstants.buttonWidth, AppConstants.buttonHeight);
        
        startX += AppConstants.buttonWidth + 15;
        try {
            url = getClass().getResource("Images/del-22.png");
            btDelete.setIcon(new ImageIcon(url));
        } //end try
        catch (Exception e)
        {
            btDelete.setIcon(null);
        } //end catch      
        pnlLeft.add(btDelete);
        btDelete.setBounds(startX, 10, AppConstants.buttonWidth, AppConstants.buttonHeight);
        if (null != btAux)
        {
            pnlLeft.add(btAux);
            // Placed 40 px past delete, at 117 + 36 + 40 = 193; this reads delete's bounds, so it
            // must follow delete's setBounds.
            btAux.setBounds(btDelete.getX() + btDelete.getWidth() + 40, 10, 
                    AppConstants.buttonWidth, AppConstants.buttonHeight);
        } //end if aux button
        
        // 168 = 117 + 15 + 36, the right edge of delete plus a 15 px margin.
        obj = new Dimension(startX + 15 + AppConstants.buttonWidth, -1);
        pnlLeft.setMinimumSize((Dimension)obj);        
       
        try {
            url = getClass().getResource("Images/close.png");
            btClose.setIcon(new ImageIcon(url));
        } //end try
        catch (Exception e)
        {
            btClose.setIcon(null);
        } //end catch   
        
        pnlRight.add(btClose);
        obj = null;
        // BorderLayout gives the east panel its preferred width, so this sets the right panel's
        // room: 66 for close alone, or the secondary button's current width plus 81.
        if (null == btSecondary)
            obj = new Dimension(AppConstants.buttonWidth + 30, -1);
        else
            obj = new Dimension(btSecondary.getWidth() + AppConstants.buttonWidth + 45, -1);
        pnlRight.setMinimumSize((Dimension)obj);
        pnlRight.setPreferredSize((Dimension)obj);
        pnlRight.setSize((Dimension)obj);
        // The secondary button keeps the size the caller gave it, so that width must already be
        // set; close goes at 30 + that width, 15 px to its right.
        if (null == btSecondary)
            btClose.setBounds(15, startY, AppConstants.buttonWidth, AppConstants.buttonHeight);
        else
        {
            btSecondary.setFont(AppConstants.buttonFont);
            pnlRight.add(btSecondary);
            btSecondary.setLocation(15, startY);      
            btClose.setBounds(2 * 15 + btSecondary.getWidth(), startY, 
                    AppConstants.buttonWidth, AppConstants.buttonHeight);
        } //end else handle secondary button
    } //end method buildToolbar()
    
} //end class CrudToolbarLayout
