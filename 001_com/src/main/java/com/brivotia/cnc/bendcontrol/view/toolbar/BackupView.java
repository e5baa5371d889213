/*
 * Manages named backups from a toolbar button. The button opens a popup with a backup list and a
 * field for creating a new backup, and each row's restore and delete actions go through
 * confirmation dialogs before they reach the view model. The button is disabled while the editing
 * model holds an entity or the view model prevents actions. currentPopup is the shared state:
 * showPopup opens a popup only when none is showing, and closePopup expects one to be set. The
 * popup's scene is registered with the virtual input manager.
 */
package com.brivotia.cnc.bendcontrol.view.toolbar;

import com.brivotia.cnc.bendcontrol.entity.Backup;
import com.brivotia.cnc.bendcontrol.model.EditingModel;
import com.brivotia.cnc.bendcontrol.viewmodel.toolbar.BackupViewModel;
import com.brivotia.cnc.ui.osk.VirtualInputManager;
import com.brivotia.cnc.core.ui.popup.CustomPopup;
import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.Popup;
import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.FxmlView;
import de.saxsys.mvvmfx.InjectResourceBundle;
import de.saxsys.mvvmfx.InjectViewModel;

import java.time.format.DateTimeFormatter;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.geometry.Pos;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ContentDisplay;
import javafx.scene.control.Label;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;

import javax.inject.Inject;

import org.kordamp.ikonli.javafx.FontIcon;

public class BackupView implements FxmlView<BackupViewModel> {

  /**
   * Month text follows the default locale and hours use the 24-hour clock; this one formatter
   * serves both the cell labels and the dialog parameters.
   */
  private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("MMM. dd, yyyy HH:mm");

  @InjectViewModel
  BackupViewModel viewModel;

  @InjectResourceBundle
  ResourceBundle resources;

  /**
   * The toolbar button itself; disabling it blocks opening the popup.
   */
  @FXML
  Button root;

  @FXML
  Parent popupRoot;

  @FXML
  ListView<Backup> backupListView;

  @FXML
  TextField tfNewBackup;
  @FXML
  Button buttonCreate;

  private final PopupManager popupManager;
  private final EditingModel editingModel;
  private final VirtualInputManager virtualInputManager;

  private Popup currentPopup;

  @Inject
  public BackupView(PopupManager popupManager, EditingModel editingModel, VirtualInputManager virtualInputManager) {
    this.popupManager = popupManager;
    this.editingModel = editingModel;
    this.virtualInputManager = virtualInputManager;
  }

  @FXML
  void initialize() {
    backupListView.setCellFactory(list -> new BackupCell());
    // The list shows the view model's observable list directly, so additions and removals there
    // refresh the rows.
    backupListView.setItems(viewModel.getBackups());

    // Only empty text disables Create, so a name of spaces still passes to the view model.
    buttonCreate.disableProperty().bind(tfNewBackup.textProperty().isEmpty());
    root.disableProperty().bind(editingModel.editingEntityProperty()
      .isNotNull()
      .or(viewModel.actionPreventedProperty()));
  }

  @FXML
  public void create() {
    viewModel.createBackup(tfNewBackup.getText());
    // Clearing the field after passing the name disables Create again until new text is typed.
    tfNewBackup.setText("");
  }

  private void deleteBackup(Backup backup) {
    showDeleteConfirmationPopup(backup);
  }

  private void restoreBackup(Backup backup) {
    showRestoreConfirmationPopup(backup);
  }

  @FXML
  void showPopup() {
    // A second click while the popup is showing does nothing; a closed popup is replaced with a
    // new one built on the same popupRoot.
    if (currentPopup == null || !currentPopup.isShowing()) {
      currentPopup = new CustomPopup(popupRoot);
      // Lets the delete and restore confirmation dialogs appear on top of this popup.
      currentPopup.setAllowPopupsOnTop(true);

      popupManager.showPopup(currentPopup);
      virtualInputManager.includeScene(currentPopup.getScene());
    }
  }

  @FXML
  void closePopup() {
    // Expects a popup to be open; with currentPopup null this call throws.
    currentPopup.close();
    currentPopup = null;
  }

  private void showDeleteConfirmationPopup(Backup backup) {
    popupManager.showPopup(new MarkdownDialogBuilder()
      .withDialogType(DialogType.CONFIRMATION)
      .withTitle(resources.getString("Popup.RemoveBackup.Title"))
      .withContent(getClass().getResource("/markdown/editing/confirm_backup_deletion.md"))
      .withParameter("name", backup.name())
      .withParameter("datetime", backup.date().format(dateFormatter))
      .withButton(resources.getString("Popup.Button.Yes"), () -> viewModel.deleteBackup(backup))
      .withDefaultButton(resources.getString("Popup.Button.No"))
      .withWidth(500)
      .build());
  }

  private void showRestoreConfirmationPopup(Backup backup) {
    popupManager.showPopup(new MarkdownDialogBuilder()
      .withDialogType(DialogType.CONFIRMATION)
      .withTitle(resources.getString("Popup.RestoreBackup.Title"))
      .withContent(getClass().getResource("/markdown/editing/confirm_backup_restore.md"))
      .withParameter("name", backup.name())
      .withParameter("datetime", backup.date().format(dateFormatter))
      .withButton(resources.getString("Popup.Button.Yes"), () -> {
        // The backup popup is closed before the restore is passed to the view model.
        closePopup();
        viewModel.restoreBackup(backup);
      })
      .withDefaultButton(resources.getString("Popup.Button.No"))
      .withWidth(500)
      .build());
  }

  /**
   * Row cell the ListView reuses: its widgets are built once per cell, and only the item changes.
   */
  private class BackupCell extends ListCell<Backup> {
    private final HBox root = new HBox();
    private final Label labelName = new Label();
    private final Label labelDate = new Label();
    private final Button buttonRestore = new Button();
    private final Button buttonDelete = new Button();

    public BackupCell() {
      initComponents();
      initBindings();
    }

    private void initComponents() {
      // GRAPHIC_ONLY shows the HBox alone and never the cell's text.
      setContentDisplay(ContentDisplay.GRAPHIC_ONLY);

      labelDate.getStyleClass().add("label-date");
      buttonRestore.setText(resources.getString("Popup.Backups.Cell.Button.Restore"));
      buttonRestore.setGraphic(new FontIcon("fas-history"));
      buttonRestore.getStyleClass().add("button-restore");
      buttonDelete.setGraphic(new FontIcon("fas-trash"));
      buttonDelete.getStyleClass().add("button-delete");

      Pane spacer = new Pane();
      HBox.setHgrow(spacer, Priority.ALWAYS);

      root.getChildren().addAll(labelName, spacer, labelDate, buttonRestore, buttonDelete);
      root.setAlignment(Pos.CENTER);
      root.getStyleClass().add("backup-cell");

      // getItem is read at click time, so the buttons act on the backup the reused cell shows at
      // that moment.
      buttonDelete.setOnAction(e -> BackupView.this.deleteBackup(getItem()));
      buttonRestore.setOnAction(e -> BackupView.this.restoreBackup(getItem()));
    }

    private void initBindings() {
      // wrapNullable with orElse yields an empty string while the cell has no item, instead of a
      // null text.
      labelName.textProperty().bind(EasyBind.wrapNullable(itemProperty())
        .map(Backup::name)
        .orElse(""));
      labelDate.textProperty().bind(EasyBind.wrapNullable(itemProperty())
        .map(Backup::date)
        .map(dateFormatter::format)
        .orElse(""));
    }

    @Override
    protected void updateItem(Backup item, boolean empty) {
      super.updateItem(item, empty);

      // Empty or null rows drop the graphic, so a reused cell keeps no stale buttons that could
      // act on a missing backup.
      if (!empty && item != null) {
        setGraphic(root);
      } else {
        setGraphic(null);
      }
    }
  }
}
