/*
 * Shows a borderless, transparent, always-on-top splash window while FireControl loads, and stops
 * a second copy from carrying on. The constructor builds the splash stage and start shows it. It
 * is hidden when the application sends a progress notification of exactly 100. start also takes a
 * JUnique lock named after this class. If another process already holds that lock, the splash is
 * hidden and a blocking error popup appears, whose Close button exits the platform.
 */
package com.brivotia.cnc.machines.firecontrol;

import com.brivotia.cnc.core.ui.popup.DialogType;
import com.brivotia.cnc.core.ui.popup.MarkdownDialogBuilder;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import it.sauronsoftware.junique.AlreadyLockedException;
import it.sauronsoftware.junique.JUnique;

import java.util.Arrays;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.application.Platform;
import javafx.application.Preloader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

import org.tbee.javafx.scene.layout.MigPane;

public class FireControlPreloader extends Preloader {

    /**
     * Built once in the constructor; the same stage is used by start, by the notification handler
     * and as the popup's owner.
     */
    private final Stage preloaderStage;

    public FireControlPreloader() {
        preloaderStage = createPreloaderStage();
    }

    @Override
    public void handleApplicationNotification(PreloaderNotification info) {
        // Only a ProgressNotification of exactly 100 hides the splash; FireControl sends that
        // value after its stage is configured and just before showing it.
        if (info instanceof ProgressNotification)
            if (((ProgressNotification)info).getProgress() == 100)
                preloaderStage.hide();
    }

    @Override
    public void start(Stage primaryStage) {
        preloaderStage.show();
        // Only one instance may run; a second one shows an error popup instead.
        try {
            // While the first instance holds this lock, a second launch gets
            // AlreadyLockedException here.
            JUnique.acquireLock(getClass().getName());
            preloaderStage.show();
        } catch (AlreadyLockedException e) {
            preloaderStage.hide();
            showPopup();
        }
    }

    private void showPopup() {

        // ─── Popup manager ────────────────────────────────────────────────────────
        PopupManager popupManager = new PopupManager(
                () -> preloaderStage,
                Arrays.asList(
                        Objects.requireNonNull(((getClass()).getResource("/css/theme-light.css"))       ).toExternalForm(),
                        Objects.requireNonNull(((getClass()).getResource("/css/text.css"))  ).toExternalForm(),
                        Objects.requireNonNull(((getClass()).getResource("/css/components.css"))).toExternalForm()
                )
        );

        ResourceBundle popupBundle = ResourceBundle.getBundle("i18n/Popups", Locale.US);
        // Blocks until the dialog closes; the Close button calls Platform.exit, which ends the
        // second instance.
        popupManager.showPopupAndWait(
                new MarkdownDialogBuilder()
                        .withDialogType(DialogType.ERROR)
                        .withTitle(popupBundle.getString("Popup.Title.AlreadyRunning"))
                        .withContent((getClass()).getResource("/markdown/firecontrol_already_running.md"))
                        .withButton(popupBundle.getString("Popup.Button.Close"), Platform::exit)
                        .withWidth(500)
                        .build()
        );
    }

    private Scene createPreloaderScene() {
        MigPane pane = new MigPane("insets 0");

        ImageView imageView = new ImageView(new Image("/images/splash-screen-211.png"));
        pane.add(imageView);

        pane.setBackground(Background.EMPTY);
        Scene scene = new Scene(pane);
        scene.setFill(Color.TRANSPARENT);
        return scene;
    }

    private Stage createPreloaderStage() {
        Stage stage = new Stage();
        stage.centerOnScreen();
        stage.getIcons().add(new Image("/images/icon.png"));
        // The TRANSPARENT style, the transparent scene fill and the empty pane background together
        // leave only the splash image visible.
        stage.initStyle(StageStyle.TRANSPARENT);
        stage.setAlwaysOnTop(true);
        stage.setScene(createPreloaderScene());
        stage.toFront();
        return stage;
    }

}
