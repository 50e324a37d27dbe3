package app.forms;

import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * This listener makes the instance variable 'SupplierListFrame.instance'
 * pointing to 'null' when the window is closed
 */
class FrameCloseListener extends InternalFrameAdapter
{
    final SupplierListFrame frame;

    FrameCloseListener(SupplierListFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public void internalFrameClosing(InternalFrameEvent e) {
        SupplierListFrame.instance = null;
    }

    @Override
    public void internalFrameClosed(InternalFrameEvent e) {
        SupplierListFrame.instance = null;
    }
    
}
