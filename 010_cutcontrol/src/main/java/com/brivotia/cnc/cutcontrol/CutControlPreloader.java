/*
 * Shows a transparent, always-on-top splash image while the application starts, and lets only one
 * instance run. start displays the splash and then takes a named lock. If another instance already
 * holds the lock, the splash is hidden and an error popup offers a Close button that exits.
 * Otherwise the splash stays until CutControl sends a ProgressNotification of exactly 100.
 */
package com.brivotia.cnc.cutcontrol;

import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import it.sauronsoftware.junique.AlreadyLockedException;
import it.sauronsoftware.junique.JUnique;

import java.util.List;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.application.Preloader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class CutControlPreloader extends Preloader {
    private Stage preloaderStage;

    @Override
    public void handleApplicationNotification(PreloaderNotification info) {
        // continue with the logic if the loading is completed
        if (info instanceof ProgressNotification) {
            // Only an exact value of 100 hides the splash. CutControl sends that value once, at
            // the end of startMvvmfx.
            if (((ProgressNotification) info).getProgress() == 100) {
                preloaderStage.hide();
            }
        }
    }

    @Override
    public void start(Stage stage) {
        preloaderStage = stage;
        preloaderStage.setScene(createPreloaderScene());
        preloaderStage.initStyle(StageStyle.TRANSPARENT);
        preloaderStage.getIcons().add(new Image("/images/icon.png"));
        preloaderStage.setAlwaysOnTop(true);
        preloaderStage.show();

        try {
            // The lock name is this class's fully qualified name, so every copy of the program
            // competes for the same lock.
            JUnique.acquireLock(this.getClass().getName());
        } catch (AlreadyLockedException exception) {
            // The splash is hidden first. The popup then uses this hidden stage as its owner
            // through the supplier given to PopupManager.
            preloaderStage.hide();
            showPopup();
        }
    }

    private void showPopup() {
        PopupManager popupManager = new PopupManager(() -> preloaderStage, List.of());
        ResourceBundle resources = ResourceBundle.getBundle("i18n/Popups");

        popupManager.showPopupAndWait(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(resources.getString("Popup.AlreadyRunning.Title"))
                        .withContent(this.getClass().getResource("/markdown/application/already_running.md"))
                        .withButton(resources.getString("Popup.Button.Close"), Platform::exit)
                        .withWidth(500)
                        .build()
        );
    }

    private Scene createPreloaderScene() {
        StackPane preloaderPanel = new StackPane();
        ImageView imageView = new ImageView(new Image("/images/splash-screen.png"));
        // The image is scaled to 800 by 380. The empty background, the transparent fill and the
        // TRANSPARENT stage style leave only the picture visible.
        imageView.setFitWidth(800);
        imageView.setFitHeight(380);
        preloaderPanel.getChildren().add(imageView);
        preloaderPanel.setBackground(Background.EMPTY);

        Scene scene = new Scene(preloaderPanel);
        scene.setFill(Color.TRANSPARENT);

        return scene;
    }
}
