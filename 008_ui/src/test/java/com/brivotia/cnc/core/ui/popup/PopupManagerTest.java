/*
 * Tests PopupManager against one parent window that is shown once for the whole class. While the
 * alarm popup is up, later popups are held back, the parent's root is blurred and showPopupAndWait
 * fails; closing the alarm shows what waited and removes the blur. The second test builds a
 * confirmation dialog with MarkdownDialogBuilder and checks that $name parameters, a formatted one
 * among them, are filled into its text. It also checks that Enter fires the default button and
 * closes the dialog. Every step that touches JavaFX goes through fx.
 */
package com.brivotia.cnc.core.ui.popup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.effect.GaussianBlur;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Messages and dialogs of every program go through the PopupManager: a popup that allows none on top makes the
 * next ones wait their turn, and a markdown dialog shows its parameters and answers Enter with its default button.
 */
class PopupManagerTest {
    /**
     * Supplied to each PopupManager; the test reads its root's effect to see the blur.
     */
    private static Stage parent;

    @BeforeAll
    static void showParentWindow() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by another test
        }
        Platform.setImplicitExit(false);    // closing the test windows must not end the toolkit
        parent = fx(() -> {
            Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane(new Label("main view")), 400, 300));
            stage.show();
            return stage;
        });
    }

    @Test
    void popupsWaitForOneThatAllowsNoneOnTop() throws Exception {
        PopupManager manager = new PopupManager(() -> parent, List.of(), 12);
        CustomPopup alarm = new CustomPopup(new Label("alarm"), true, false);
        CustomPopup message = new CustomPopup(new Label("message"), false, true);
        CustomPopup question = new CustomPopup(new Label("question"));

        fx(() -> manager.showPopup(alarm));
        // The alarm is still up, so this message is held back and does not show yet.
        fx(() -> manager.showPopup(message));
        assertTrue(alarm.isShowing());
        assertFalse(message.isShowing());
        // While the alarm shows, the parent's root carries a GaussianBlur.
        assertInstanceOf(GaussianBlur.class, parent.getScene().getRoot().getEffect());
        // showPopupAndWait is expected to fail here with IllegalStateException, which reaches the
        // test as the cause of the ExecutionException thrown by fx.
        ExecutionException refused = assertThrows(ExecutionException.class, () -> fx(() -> {
            manager.showPopupAndWait(question);
            return null;
        }));
        assertInstanceOf(IllegalStateException.class, refused.getCause());
        CustomPopup withdrawn = new CustomPopup(new Label("withdrawn"));
        fx(() -> {
            // Closed while it waits behind the alarm, so it must not appear once the alarm closes.
            manager.showPopup(withdrawn).close();               // closed while it waits
            return null;
        });

        fx(() -> {
            // Closing the alarm shows the waiting message, leaves the withdrawn popup hidden and
            // removes the blur.
            alarm.close();
            return null;
        });
        assertTrue(message.isShowing());
        assertFalse(withdrawn.isShowing());
        assertNull(parent.getScene().getRoot().getEffect());

        // the message allows popups on top of it, so the next one shows at once
        fx(() -> manager.showPopup(question));
        assertTrue(question.isShowing() && message.isShowing());
        fx(() -> {
            question.close();
            message.close();
            return null;
        });
        assertFalse(question.isShowing() || message.isShowing());
    }

    @Test
    void markdownDialogFillsItsParametersAndEnterFiresTheDefaultButton() throws Exception {
        PopupManager manager = new PopupManager(() -> parent);
        StringBuilder chosen = new StringBuilder();
        // The parameter values show two cases: price holds a dollar sign that must come out as
        // written, and code is formatted with %03d, so 7 becomes 007.
        DialogPopup dialog = fx(() -> new MarkdownDialogBuilder()
                .withDialogType(DialogType.CONFIRMATION)
                .withTitle("Update")
                .withContent("Firmware $version for $machine costs $price.\n\nCode $code")
                .withParameter("version", "1.12")
                .withParameter("machine", "CrossFire XR")
                .withParameter("price", "$0")
                .withParameter("code", "%03d", 7)
                .withButton("Later", () -> chosen.append("later"))
                .withDefaultButton("Install", () -> chosen.append("install"))
                .build());
        // Joins the text of every Text node in the dialog, so the assertion below can match across
        // nodes.
        String text = texts(dialog);
        assertTrue(text.contains("Firmware 1.12 for CrossFire XR costs $0.") && text.contains("Code 007"), text);

        fx(() -> manager.showPopup(dialog));
        fx(() -> {
            // Enter is fired on the dialog itself; the expected result is the Install action and a
            // closed dialog.
            dialog.fireEvent(new KeyEvent(KeyEvent.KEY_PRESSED, "", "", KeyCode.ENTER, false, false, false, false));
            return null;
        });
        assertEquals("install", chosen.toString());
        assertFalse(dialog.isShowing());

        // Two default buttons make build throw, which fx passes on as an ExecutionException.
        assertThrows(ExecutionException.class, () -> fx(() -> new MarkdownDialogBuilder()
                .withDialogType(DialogType.ERROR).withContent("two defaults")
                .withDefaultButton("Yes").withDefaultButton("No").build()));
    }

    /**
     * Collects text depth first, in child order, with nothing between the pieces; nodes that are
     * neither Text nor Parent add an empty string.
     */
    private static String texts(javafx.scene.Node node) {
        if (node instanceof javafx.scene.text.Text text) {
            return text.getText();
        }
        return node instanceof javafx.scene.Parent parent
                ? String.join("", parent.getChildrenUnmodifiable().stream().map(PopupManagerTest::texts).toList()) : "";
    }

    /**
     * Runs the action on the FX application thread and blocks the test thread for up to 20 seconds
     * for its result. Anything the action throws completes the future exceptionally, so get throws
     * an ExecutionException with that as its cause. Called from the FX thread itself, it would
     * wait out the full timeout, because the queued action cannot run in the meantime.
     */
    static <T> T fx(Callable<T> action) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(action.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(20, TimeUnit.SECONDS);
    }
}
