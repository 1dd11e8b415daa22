/*
 * Handles clicks on a SelectableTable header. A single left click on column 0, when the checkbox
 * column is enabled, flips the select-all box and writes the new Boolean into column 0 of every
 * row. A click on any other column goes to the table's handleColumnClick.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

class HeaderClickHandler extends MouseAdapter {
   final boolean checkboxColumnEnabled;
   
   final SelectableTable tableView;
   
   HeaderClickHandler(SelectableTable tableView, boolean checkboxColumnEnabled) {
      super();
      this.tableView = tableView;
      this.checkboxColumnEnabled = checkboxColumnEnabled;
   }
   
   @Override
   public void mouseClicked(MouseEvent event) {
      // The second click of a double click is ignored, so it does not undo the first.
      if (event.getClickCount() > 1) {
         return;
      }
      if (event.getButton() != MouseEvent.BUTTON1) {
         return;
      }
      int colModel = this.tableView.table.columnAtPoint(event.getPoint());
      if (this.checkboxColumnEnabled && colModel == 0) {
         // The new value inverts the box, not the rows, so mixed rows all end up the same.
         boolean selected = !this.tableView.selectAllBox.isSelected();
         TableModel model = this.tableView.table.getModel();
         Boolean value = Boolean.valueOf(selected);
         for (int row = 0; row < model.getRowCount(); row++) {
            model.setValueAt(value, row, 0);
         }
         this.tableView.selectAllBox.setSelected(selected);
         ((JTableHeader)event.getSource()).repaint();
         this.tableView.table.refreshSelection();
      } else {
         this.tableView.table.handleColumnClick(colModel);
      }
   }
}
