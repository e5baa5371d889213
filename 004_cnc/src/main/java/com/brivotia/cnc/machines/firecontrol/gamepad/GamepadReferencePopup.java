package com.brivotia.cnc.machines.firecontrol.gamepad;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.stage.Modality;
import javafx.stage.Stage;
import javafx.stage.StageStyle;

/**
 * Non-modal popup showing a gamepad button reference diagram.
 * Displays automatically when a gamepad connects.
 * <p>
 * The image (gamepad-f310.jpg) is shown scaled by {@link #SCALE}. Labels are bold
 * white text with a semi-transparent dark backing so text is legible on any
 * background. If the image cannot be loaded, a plain text reference is shown.
 */
public class GamepadReferencePopup {

    // Image native dimensions
    private static final double IMG_WIDTH = 553;
    private static final double IMG_HEIGHT = 339;
    // Scale factor for the image
    private static final double SCALE = 1.2;

    /**
     * Show the gamepad reference popup. Non-modal — doesn't block main window.
     */
    public static void show() {
        // A new window is created on every call; earlier popups are neither tracked nor reused.
        Stage stage = new Stage();
        stage.initModality(Modality.NONE);
        stage.initStyle(StageStyle.UTILITY);
        stage.setTitle("Gamepad Controls");
        stage.setResizable(false);

        Image img;
        try {
            img = new Image("/images/gamepad-f310.jpg");
        } catch (Exception e) {
            showTextFallback(stage);
            return;
        }

        // 553 × 1.2 = 663.6 and 339 × 1.2 = 406.8.
        double sw = IMG_WIDTH * SCALE;
        double sh = IMG_HEIGHT * SCALE;

        ImageView imageView = new ImageView(img);
        imageView.setFitWidth(sw);
        imageView.setFitHeight(sh);
        // The fit box has the same aspect as the image, so the image fills the pane exactly.
        imageView.setPreserveRatio(true);

        Pane mapPane = new Pane();
        mapPane.setPrefSize(sw, sh);
        mapPane.getChildren().add(imageView);

        // Label coordinates are layout positions within the scaled pane.

        // D-PAD and analog stick
        addLabel(mapPane, "D-Pad: Jog XY", 110, 157, Pos.CENTER_LEFT);
        addLabel(mapPane, "Analog: Fast Jog\n(with diagonal support,\nalways full speed)", 180, 340, Pos.CENTER_LEFT);

        // BUMPERS and TRIGGERS — along the top edge
        addLabel(mapPane, "Left Bumper: Jog Z-", 75, 0, Pos.TOP_LEFT);
        addLabel(mapPane, "Left Trigger: Speed Down", 75, 22, Pos.TOP_LEFT);
        // Because alignment is unused, the label's top-left corner sits at x = 436 and the text
        // extends rightward from there.
        addLabel(mapPane, "Right Bumper: Jog Z+", 436, 0, Pos.TOP_RIGHT);
        addLabel(mapPane, "Right Trigger: Speed Up", 436, 22, Pos.TOP_RIGHT);

        // Start / Back
        addLabel(mapPane, "Back:\nDry Run", 230, 78, Pos.CENTER);
        addLabel(mapPane, "Start:\nRun Program", 350, 78, Pos.CENTER);

        // ABXY — right of center
        addLabel(mapPane, "Y: Zero All", 466, 117, Pos.CENTER_RIGHT);
        addLabel(mapPane, "X: Go to\nWork Zero", 420, 154, Pos.CENTER_RIGHT);
        addLabel(mapPane, "B: Stop", 521, 162, Pos.CENTER_RIGHT);
        addLabel(mapPane, "A: Pause", 470, 205, Pos.CENTER_RIGHT);

        // Header
        Label header = new Label("Gamepad Connected — Button Reference");
        header.setFont(Font.font("System", FontWeight.BOLD, 14));
        header.setAlignment(Pos.CENTER);
        header.setMaxWidth(Double.MAX_VALUE);

        // Subtitle
        Label subtitle = new Label("Set switch on back to \"D\" (DirectInput) for macOS");
        subtitle.setStyle("-fx-text-fill: #666;");
        subtitle.setAlignment(Pos.CENTER);
        subtitle.setMaxWidth(Double.MAX_VALUE);

        // OK button
        Button ok = new Button("OK");
        ok.setOnAction(e -> stage.close());
        ok.setPrefWidth(100);

        VBox root = new VBox(8);
        root.setPadding(new Insets(10));
        root.setAlignment(Pos.CENTER);
        root.getChildren().addAll(header, mapPane, subtitle, ok);

        stage.setScene(new Scene(root));
        stage.sizeToScene();
        stage.show();
    }

    /**
     * Add a bold white label at the given layout position inside the pane.
     * Labels use a semi-transparent dark backing so text is readable against any background.
     * The alignment argument is currently not applied.
     */
    private static void addLabel(Pane parent, String text, double x, double y, Pos alignment) {
        Label lbl = new Label(text);
        lbl.setFont(Font.font("System", FontWeight.BOLD, 14));
        lbl.setTextFill(Color.WHITE);
        lbl.setStyle("-fx-background-color: rgba(0,0,0,0.45); -fx-padding: 2 5 2 5; -fx-background-radius: 3;");

        // Layout coordinates set the label's top-left corner within the pane.
        lbl.setLayoutX(x);
        lbl.setLayoutY(y);

        parent.getChildren().add(lbl);
    }

    private static void showTextFallback(Stage stage) {
        // This list mirrors the mappings in GamepadActionController, so it must be updated
        // together with them.
        String text = String.join("\n",
                "D-Pad:  Jog XY (at selected speed)",
                "Analog: Fast Jog (full speed, diagonal)",
                "LB/RB:  Jog Z- / Z+",
                "LT/RT:  Speed Down / Up",
                "Y:      Zero All Axes",
                "X:      Go to Work Zero",
                "B:      Program Stop",
                "A:      Program Pause",
                "Start:  Program Start/Resume",
                "Back:   Toggle Dry Run"
        );
        Label label = new Label(text);
        label.setFont(Font.font("Monospaced", 13));
        label.setPadding(new Insets(15));

        Button ok = new Button("OK");
        ok.setOnAction(e -> stage.close());

        VBox root = new VBox(10, label, ok);
        root.setAlignment(Pos.CENTER);
        root.setPadding(new Insets(10));

        stage.setScene(new Scene(root));
        stage.sizeToScene();
        stage.show();
    }
}
