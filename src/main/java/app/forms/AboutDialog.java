/*
 * Builds a fixed-size about dialog with a long, wrapped block of license and product text above a
 * gray strip that holds one centered Close button. The constructor does all the work. It joins the
 * paragraph strings with the application line separator and places the text area in a scroll pane
 * at the center of a BorderLayout panel. The button strip goes at the south. Closing, by the
 * button or the window frame, disposes the dialog.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import app.db.Utils;

public class AboutDialog extends JDialog {

    private final JPanel contentPanel = new JPanel();
    private final JTextArea textArea = new JTextArea();
    private final JPanel buttonPanel = new JPanel();
    private final JButton closeButton = new JButton("Close");
    private JScrollPane scrollPane = new JScrollPane();


    public AboutDialog(Frame parent, boolean modal) {
        super(parent, modal);

        // The width is kept in a variable because the Close button's x position is derived from it
        // as well as the dialog size.
        int width = 640;
        setTitle("About");
        setSize(width, 450);
        contentPanel.setLayout(new BorderLayout());
        contentPanel.setDoubleBuffered(true);

        String paragraph1 = "1. Ownership";
        String paragraph2 = "This software, namely 'Stockwise stock management', is the property of the undersigned, John Doe. By downloading and / or using this software you do not acquire the ownership of this software. I only granted to you the right to use this version of my software. You are also permitted to distribute this software to other persons or companies but you are not allowed to obtain financial gains from selling it ! If you distribute this software to other persons, you are not permitted to modify any files from the current archive distribution of this software !";
        String paragraph3 = "2. Purpose of this software ";
        String paragraph4 = "This software runs on two operating systems: Windows and Linux. ";
        String paragraph5 = "In order to use this software, JRE 1.6 or 1.7 (Java Runtime Environment) needs to be previously installed on your computer. "
                + "You can download the appropriate JRE (corresponding to the operating system installed on your computer) from the website of Oracle company.";
        String paragraph6 = "This software can be used to manage a generic warehouse which has stocks of various products grouped into categories.";
        String paragraph7 = "Obviously, other functionalities might be implemented in this software, for example: management of outgoing stocks, taxes, reporting, etc.";
        String paragraph8 = "3. Current version of this software was developed in Java by using NetBeans IDE, the (free) SQLite database and the SQLite JDBC driver from Xerial. Java is a registered trademark of Oracle company.";
        String paragraph9 = "4. New functionalities can be implemented by explicit request for a reasonable fee. If you are interested in adding new functionalities to this software then you can send your requirements by Email at: stockapp@mail.example   or  stockapp@post.example ";

        new Utils().makeReadOnly(textArea);
        // Word wrapping together with the horizontal policy NEVER keeps each long paragraph within
        // the viewport width instead of one very long line.
        textArea.setLineWrap(true);
        // Lines break at word boundaries rather than mid-word.
        textArea.setWrapStyleWord(true);

        // One separator ends a line; two in a row leave an empty line, which marks off the
        // numbered sections from each other.
        String text = paragraph1 + AppConstants.lineSeparator
                + paragraph2 + AppConstants.lineSeparator + AppConstants.lineSeparator
                + paragraph3 + AppConstants.lineSeparator
                + paragraph4 + AppConstants.lineSeparator
                + paragraph5 + AppConstants.lineSeparator
                + paragraph6 + AppConstants.lineSeparator
                + paragraph7 + AppConstants.lineSeparator + AppConstants.lineSeparator
                + paragraph8 + AppConstants.lineSeparator + AppConstants.lineSeparator
                + paragraph9 + AppConstants.lineSeparator + AppConstants.lineSeparator;

        textArea.setText(text);

        // With the vertical bar always present, the viewport width stays constant, so the wrapping
        // does not change when the text starts to overflow.
        scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
        scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.getViewport().add(textArea);

        contentPanel.add(scrollPane, BorderLayout.CENTER);

        // insert the Close button in the button panel
        Dimension preferredSize = new Dimension(-1, 56);
        // Under BorderLayout.SOUTH the width of -1 is ignored and the strip spans the dialog; only
        // the 56-pixel height is used.
        buttonPanel.setPreferredSize(preferredSize);
        buttonPanel.setSize(preferredSize);
        buttonPanel.setBackground(Color.LIGHT_GRAY);
        // With no layout manager, the button appears only where setBounds places it.
        buttonPanel.setLayout(null);

        // Example: (640 - 100) / 2 = 270, and y 14 with height 28 leaves 14 pixels below inside
        // the 56-pixel strip, so the button is centered both ways.
        closeButton.setBounds((width - 100) / 2, 14, 100, 28);
        buttonPanel.add(closeButton);
        closeButton.addActionListener(new CloseDialogListener(this));

        contentPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(contentPanel);

        // The button position is computed once from the fixed width, so a resized dialog would
        // leave it off center.
        this.setResizable(false);

        // Closing through the window frame frees the dialog just as the Close button does.
        this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // show the window at the center of the screen
        this.setLocationRelativeTo(null);
    }


} // class AboutDialog
