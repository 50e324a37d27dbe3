/*
 * When a new unit is selected, empties the stock field and swaps its key filter between
 * whole-number and decimal input.
 */
package app.forms;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class UnitChangeListener implements ItemListener {
  final ProductDialog owner;
  UnitChangeListener(ProductDialog owner) {
    this.owner = owner;
  }
  public void itemStateChanged(ItemEvent evt) {
    if (evt.getStateChange() == ItemEvent.SELECTED) {
      owner.stockField.setText("");
      owner.updateQuantityInput();
    }
  }
}
