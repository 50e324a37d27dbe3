/*
 * Dialog that lets the user pick one product from a ProductSearchPanel table. The select button
 * reads the chosen row's id and name and marks the dialog confirmed. Cancel marks it unconfirmed.
 * Both actions hide the dialog. Callers show it and then read isConfirmed, getSelectedId and
 * getSelectedName after it is hidden.
 */
package app.forms;

import java.awt.BorderLayout;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ProductSelectDialog extends JDialog {
    private ProductSearchPanel productBrowser = null;
    private final JPanel contentPanel = new JPanel();
    private final JPanel buttonPanel = new JPanel();
    private final JButton selectButton = new JButton();
    private final JButton cancelButton = new JButton();
    /**
     * False until confirmSelection succeeds; cancel sets it back to false.
     */
    private Boolean confirmed = Boolean.valueOf(false);

    /**
     * These stay -1 and empty until a row is confirmed.
     */
    private int selectedId = -1;
    private String selectedName = "";

    public ProductSelectDialog(Frame parent, boolean modal) {
        super(parent, modal);

        setResizable(true);
        Dimension dim = new Dimension(640, 450);
        setSize(dim);
        setPreferredSize(dim);
        setMinimumSize(dim);
        setTitle("Select a product");
        setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        // 1 is the Swing HIDE_ON_CLOSE value, so closing the window only hides the dialog and its
        // results stay readable.
        setDefaultCloseOperation(1);
        setLocationRelativeTo(null);

        this.contentPanel.setLayout(new BorderLayout());
        this.productBrowser = new ProductSearchPanel();
        // The panel's search controls go on top and its scrollable table fills the centre; the
        // button bar goes south.
        this.contentPanel.add(this.productBrowser.getPanel(), "North");
        this.contentPanel.add(this.productBrowser.getScrollPane(), "Center");
        OkCancelLayout okCancelLayout = new OkCancelLayout();
        okCancelLayout.buildOkCancelBar(this.buttonPanel, this.selectButton, this.cancelButton);

        this.contentPanel.add(this.buttonPanel, "South");

        this.selectButton.addActionListener(new ProductSelectListener(this));
        this.selectButton.setToolTipText("Select a product");
        this.cancelButton.addActionListener(new ProductCancelListener(this));
        this.cancelButton.setToolTipText("Cancel");
        setContentPane(this.contentPanel);
        pack();
        this.productBrowser.setCategoryId(-1);
        this.productBrowser.refreshSelectedRow();
    }

    final void confirmSelection() {
        int selRow = this.productBrowser.getTable().getSelectedRow();
        // With no row selected the user is told so, and the dialog stays open.
        if (selRow < 0) {
            JOptionPane.showMessageDialog(this, "No selected product !");
            return;
        }
        this.selectedId = this.productBrowser.getModel().idAt(selRow);
        // The name is the text in column 1 of the selected row.
        this.selectedName = this.productBrowser.getModel().getValueAt(selRow, 1).toString();

        this.confirmed = Boolean.valueOf(true);
        // Hiding a modal dialog returns control to the code that showed it.
        setVisible(false);
    }

    final void cancel() {
        this.confirmed = Boolean.valueOf(false);
        setVisible(false);
    }

    public boolean isConfirmed() {
        return this.confirmed.booleanValue();
    }

    public int getSelectedId() {
        return this.selectedId;
    }

    public String getSelectedName() {
        return this.selectedName;
    }
}
