/*
 * Backup manager view: a toolbar button opens a popup that lists the view model's backups. Each
 * backup is rendered by a BackupCell with save, restore and delete buttons, and the popup also has
 * a field to create a new named backup. Saving asks for a target folder; restoring or deleting
 * first asks for confirmation in a markdown dialog filled with the backup's name and formatted
 * date. A restore from a chosen zip file is also offered. The open popup is tracked in
 * currentPopup, so a second open request is ignored while it is showing.
 */
package com.brivotia.cnc.curecontrol.view.toolbar;

import com.brivotia.cnc.curecontrol.CureControl;
import com.brivotia.cnc.bendcontrol.entity.Backup;
import com.brivotia.cnc.curecontrol.viewmodel.toolbar.BackupViewModel;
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

import java.io.File;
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
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Priority;
import javafx.scene.text.TextAlignment;
import javafx.stage.DirectoryChooser;
import javafx.stage.FileChooser;
import javafx.util.Duration;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.kordamp.ikonli.javafx.FontIcon;

public class BackupView implements FxmlView<BackupViewModel> {
    private static final Logger LOGGER = LogManager.getLogger(BackupView.class);

    /**
     * Pattern renders the abbreviated month followed by a dot, a two-digit day, a four-digit year
     * and 24-hour time. The cell labels and both confirmation dialogs share it, so they show the
     * same text.
     */
    private static final DateTimeFormatter dateFormatter = DateTimeFormatter.ofPattern("MMM. dd, yyyy HH:mm");

    @InjectViewModel
    BackupViewModel viewModel;
    @InjectResourceBundle
    ResourceBundle resources;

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
    private final VirtualInputManager virtualInputManager;

    /**
     * Null when no popup has been opened or after closePopup; otherwise the popup that showPopup
     * last created.
     */
    private Popup currentPopup;

    @Inject
    public BackupView(PopupManager popupManager, VirtualInputManager virtualInputManager) {
        this.popupManager = popupManager;
        this.virtualInputManager = virtualInputManager;
    }

    @FXML
    void initialize() {
        backupListView.setCellFactory(list -> new BackupCell());
        backupListView.setItems(viewModel.getBackups());
        // Create stays disabled while the name field is empty, so createBackup never receives an
        // empty name from this button.
        buttonCreate.disableProperty().bind(tfNewBackup.textProperty().isEmpty());
    }

    @FXML
    public void create() {
        viewModel.createBackup(tfNewBackup.getText());
        // Clearing the field after handing over the name disables the create button again through
        // its binding.
        tfNewBackup.setText("");
    }

    private void saveBackup(Backup backup) {
        File folder = selectFolder();
        // A cancelled directory dialog returns null, which is logged, and nothing is saved.
        if (folder == null) {
            LOGGER.error("Location for storage was not selected.");
            return;
        }
        LOGGER.info("The following location for storage was select: {}", folder.getAbsolutePath());
        viewModel.saveBackupInFolder(backup, folder);
    }

    public void restoreFromLocation() {
        // The chosen zip file goes straight to the view model, with no confirmation step in this
        // view.
        File file = selectFile("*.zip");
        viewModel.restoreFromLocation(file);
    }

    private void deleteBackup(Backup backup) {
        showDeleteConfirmationPopup(backup);
    }

    private void restoreBackup(Backup backup) {
        showRestoreConfirmationPopup(backup);
    }

    @FXML
    void showPopup() {
        // Opens a fresh popup only when none is showing, so repeated clicks do not stack popups;
        // popups on top are allowed for it.
        if (currentPopup == null || !currentPopup.isShowing()) {
            currentPopup = new CustomPopup(popupRoot);
            currentPopup.setAllowPopupsOnTop(true);
            popupManager.showPopup(currentPopup);
            // After the popup is shown, its scene is handed to the virtual input manager so that
            // the manager also covers the popup's text field.
            virtualInputManager.includeScene(currentPopup.getScene());
        }
    }

    @FXML
    void closePopup() {
        // Expects a popup to be open; clearing the reference makes the next showPopup build a new
        // one.
        currentPopup.close();
        currentPopup = null;
    }

    private void showDeleteConfirmationPopup(Backup backup) {
        // Deletion happens only on Yes; No is the default button.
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
                    // Once the user confirms, the backup popup closes before the restore starts.
                    closePopup();
                    viewModel.restoreBackup(backup);
                })
                .withDefaultButton(resources.getString("Popup.Button.No"))
                .withWidth(500)
                .build());
    }

    private File selectFolder() {
        DirectoryChooser directoryChooser = new DirectoryChooser();
        directoryChooser.setTitle("Select the folder where you want to store the backup");
        // With a null owner the dialog is unowned, and it returns null if the user cancels.
        return directoryChooser.showDialog(null);
    }

    private File selectFile(String extension) {
        FileChooser fileChooser = new FileChooser();
        fileChooser.getExtensionFilters().addAll(new FileChooser.ExtensionFilter("Firmware file", extension));
        // The dialog opens in the application's root directory and shows only files matching the
        // given extension pattern.
        fileChooser.setInitialDirectory(new File(CureControl.getRootDirectory()));
        fileChooser.setInitialFileName("");
        fileChooser.setTitle("Update Module Firmware From USB drive");
        return fileChooser.showOpenDialog(null);
    }

    /**
     * Inner class, so its buttons can call the enclosing view's save, restore and delete methods
     * on the cell's current item. Its node tree is built once per cell and reused as items change.
     */
    private class BackupCell extends ListCell<Backup> {
        private final HBox root = new HBox();
        private final Label labelName = new Label();
        private final Label labelDate = new Label();
        private final Button buttonSave = new Button();
        private final Button buttonRestore = new Button();
        private final Button buttonDelete = new Button();

        public BackupCell() {
            initComponents();
            initBindings();
        }

        private void initComponents() {
            // Graphic-only display means the cell shows just the root box, never the item's text.
            setContentDisplay(ContentDisplay.GRAPHIC_ONLY);
            labelDate.getStyleClass().add("label-date");

            Tooltip saveTooltip = new Tooltip(resources.getString("Popup.Backups.Cell.Button.Save.Tooltip"));
            saveTooltip.setTextAlignment(TextAlignment.CENTER);
            saveTooltip.setShowDelay(new Duration(250));

            buttonSave.setGraphic(new FontIcon("fas-download"));
            buttonSave.getStyleClass().add("button-save");
            buttonSave.setTooltip(saveTooltip);
            buttonRestore.setText(resources.getString("Popup.Backups.Cell.Button.Restore"));
            buttonRestore.setGraphic(new FontIcon("fas-history"));
            buttonRestore.getStyleClass().add("button-restore");
            buttonDelete.setGraphic(new FontIcon("fas-trash"));
            buttonDelete.getStyleClass().add("button-delete");

            Pane spacer = new Pane();
            HBox.setHgrow(spacer, Priority.ALWAYS);

            root.getChildren().addAll(labelName, spacer, labelDate, buttonSave, buttonRestore, buttonDelete);
            root.setAlignment(Pos.CENTER);
            root.getStyleClass().add("backup-cell");

            // Handlers read getItem at click time, so a reused cell acts on the backup it
            // currently shows.
            buttonDelete.setOnAction(event -> deleteBackup(getItem()));
            buttonRestore.setOnAction(event -> restoreBackup(getItem()));
            buttonSave.setOnAction(event -> saveBackup(getItem()));
        }

        private void initBindings() {
            // wrapNullable turns a null item, as in empty cells, into an empty string instead of
            // failing.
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
            // Empty or null cells drop the graphic, so no buttons remain that could act on a
            // missing backup.
            if (!empty && item != null) {
                setGraphic(root);
            }
            else {
                setGraphic(null);
            }
        }
    }
}
