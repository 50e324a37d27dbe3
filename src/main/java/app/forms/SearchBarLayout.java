/*
 * Lays out a search bar from widgets the caller creates. A label, the search field and a red
 * message line go in a null-layout left panel at the center. Previous and next buttons go in a
 * fixed-width right panel at the east. The panel takes the toolbar height and a BorderLayout, and
 * the buttons get class-relative icons, or none if the resource is missing.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

public class SearchBarLayout {
    
    public void buildSearchBar(JPanel pnlSearchBar, JLabel lbSearch, 
            JTextField tfSearch, JLabel messageBox, JButton btNext, JButton btPrevious)
    {    
        int startY = 10;
        int startX = 15;
        URL url;
        Object obj;
        
        obj = new Dimension(-1, AppConstants.toolbarHeight);
        pnlSearchBar.setPreferredSize((Dimension)obj);
        pnlSearchBar.setMinimumSize((Dimension)obj);
        pnlSearchBar.setSize((Dimension)obj);
        pnlSearchBar.setBackground(Color.lightGray);
        pnlSearchBar.setLayout(new BorderLayout());
             
        JPanel pnlLeft = new JPanel();
        JPanel pnlRight = new JPanel();
        pnlLeft.setLayout(null);
        pnlLeft.setBackground(Color.lightGray);
        pnlRight.setLayout(null);
        pnlRight.setBackground(Color.lightGray);
        pnlSearchBar.add(pnlLeft, BorderLayout.CENTER);
        pnlSearchBar.add(pnlRight, BorderLayout.EAST);
        pnlLeft.add(lbSearch);
        pnlLeft.add(tfSearch);
        pnlLeft.add(messageBox);
        
        lbSearch.setFont(AppConstants.labelFont);
        lbSearch.setBounds(startX, startY, 150, AppConstants.labelHeight);
        lbSearch.setHorizontalAlignment(SwingConstants.LEFT);

        // Reads the label width set just above, so the field starts at 2 * 15 + 150 = 180, 15 px
        // after the label's right edge.
        tfSearch.setBounds(2 * startX + lbSearch.getWidth(), startY, 220, AppConstants.fieldHeight);
        // Sits under the label: y = 10 + 20 + 1 = 31, 18 px high.
        messageBox.setBounds(startX, startY + AppConstants.labelHeight + 1, 150, 18);
        messageBox.setForeground(Color.red);
        // Style 2 is Font.ITALIC.
        messageBox.setFont(new Font("Arial", 2, 10));
        messageBox.setVisible(true);
        
        // 3 * 15 + 2 * 36 = 117: two buttons with 15 px before, between and after them.
        obj = new Dimension(3 * 15 + 2 * AppConstants.buttonWidth, -1);
        pnlRight.setMinimumSize((Dimension)obj);
        pnlRight.setPreferredSize((Dimension)obj);
        pnlRight.setSize((Dimension)obj);
        pnlRight.add(btNext);
        pnlRight.add(btPrevious);
        // Previous goes at x 15 and next at 66, although next was added first; with a null layout
        // only the bounds set here decide position.
        startX = 15;
        btPrevious.setBounds(startX, startY, 
                AppConstants.buttonWidth, AppConstants.buttonHeight);
        startX += AppConstants.buttonWidth + 15;
        btNext.setBounds(startX, startY, 
                AppConstants.buttonWidth, AppConstants.buttonHeight);

        try {
            url = getClass().getResource("Images/right-22.png");
            btNext.setIcon(new ImageIcon(url));
        } //end try
        catch (Exception e)
        {
            btNext.setIcon(null);
        } //end catch      
        btNext.setToolTipText("Next matching category");
        btNext.setFocusable(true);
        btNext.setEnabled(true);
        
        try {
            url = getClass().getResource("Images/left-22.png");
            btPrevious.setIcon(new ImageIcon(url));
        } //end try
        catch (Exception e)
        {
            btPrevious.setIcon(null);
        } //end catch   
        btPrevious.setToolTipText("Previous matching category");
        btPrevious.setFocusable(true);
        btPrevious.setEnabled(true);
    } //end method buildSearchBar()
    
} //end class SearchBarLayout
