/*
 * Shows a transparent splash stage until the application reports progress. start puts an
 * 800-pixel-wide image on an undecorated, always-on-top stage. handleApplicationNotification hides
 * that stage once a ProgressNotification of at least 1 arrives, which CureControl sends after
 * showing its main stage.
 */
package com.brivotia.cnc.curecontrol;

import javafx.application.Preloader;
import javafx.scene.Scene;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Background;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

public class CureControlPreloader extends Preloader {
    private Stage preloaderStage;

    @Override
    public void handleApplicationNotification(PreloaderNotification info) {
        // Other notification types are ignored. Progress 1 and progress 100 both hide the stage,
        // and a second hide has no further effect.
        if (info instanceof ProgressNotification progressNotification) {
            if (progressNotification.getProgress() >= 1) {
                preloaderStage.hide();
            }
        }
    }

    @Override
    public void start(Stage primaryStage) {
        preloaderStage = primaryStage;
        preloaderStage.setScene(createPreloaderScene());
        // initStyle must be called before the stage is shown, which is why it precedes show.
        preloaderStage.initStyle(StageStyle.TRANSPARENT);
        preloaderStage.getIcons().add(new Image("/images/icon.png"));
        preloaderStage.setAlwaysOnTop(true);
        primaryStage.show();
    }

    private Scene createPreloaderScene() {
        StackPane root = new StackPane();
        ImageView imageView = new ImageView(new Image("/images/splash-screen.png"));
        imageView.setFitWidth(800);
        // The height follows from the 800-pixel width and the image's aspect ratio.
        imageView.setPreserveRatio(true);
        root.getChildren().add(imageView);
        root.setBackground(Background.EMPTY);

        Scene scene = new Scene(root);
        // The pane background and the scene fill are both transparent, so only the image's own
        // pixels are visible.
        scene.setFill(Color.TRANSPARENT);
        return scene;
    }
}
