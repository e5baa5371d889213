package com.brivotia.cnc.core.ui.osk;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brivotia.cnc.core.ui.controls.NumericTextField;
import com.brivotia.cnc.core.ui.popup.PopupManager;

import java.util.List;
import java.util.ListResourceBundle;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.layout.StackPane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;

/**
 * FireControl's keypad writes into the number field it was opened for: the first key replaces the old value, keys
 * the field refuses change nothing, and OK hands the value to the field's action and closes the keypad.
 */
class OnScreenKeyboardTest {

    private static final ListResourceBundle TEXTS = new ListResourceBundle() {
        @Override
        protected Object[][] getContents() {
            return new Object[][]{{"OSK.Label.EnterValue", "Enter value"}, {"OSK.Label.NEG", "Neg"},
                    {"OSK.Label.DEC", "Dec"}, {"OSK.Label.DEL", "Del"}, {"OSK.Label.CLR", "Clr"}, {"OSK.Label.OK", "Ok"}};
        }
    };

    private NumericTextField field;
    private OnScreenKeyboard keypad;

    @Test
    void keysEditTheFieldWithinItsRulesAndOkCommits() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by another test
        }
        Platform.setImplicitExit(false);    // closing the test windows must not end the toolkit
        AtomicReference<String> committed = new AtomicReference<>();
        field = fx(() -> {
            NumericTextField f = new NumericTextField();    // as the FireControl views use it: no sign, two places
            f.setText("25.5");
            f.setOnAction(e -> committed.set(f.getText()));
            Stage stage = new Stage();
            stage.setScene(new Scene(new StackPane(f), 300, 100));
            stage.show();
            return f;
        });
        keypad = fx(() -> new PopupManager(() -> (Stage) field.getScene().getWindow(), List.of(), 12)
                .showPopup(new OnScreenKeyboard(field, TEXTS)));

        assertEquals("7", press("7"));
        assertEquals("7.", press("Dec"));
        press("2");
        assertEquals("7.25", press("5"));
        assertEquals("7.25", press("9"));        // a third place is refused
        assertEquals("7.2", press("Del"));
        assertEquals("", press("Clr"));
        assertEquals("", press("Neg"));
        assertEquals("3", press("3"));
        assertTrue(keypad.isShowing());

        press("Ok");
        assertEquals("3", committed.get());
        assertFalse(keypad.isShowing());
    }

    /** Fires the key shown with the given text (its own or its helper label's) and returns the field's text. */
    private String press(String key) throws Exception {
        return fx(() -> {
            find(keypad, key).fire();
            return field.getText();
        });
    }

    /** The key showing the text, as its own or in its graphic. */
    private static Button find(Node node, String key) {
        if (node instanceof Button button && (key.equals(button.getText()) || shows(button.getGraphic(), key))) {
            return button;
        }
        return node instanceof Parent parent ? parent.getChildrenUnmodifiable().stream().map(child -> find(child, key))
                .filter(button -> button != null).findFirst().orElse(null) : null;
    }

    private static boolean shows(Node node, String text) {
        return node instanceof Labeled labeled && text.equals(labeled.getText())
                || node instanceof Parent parent && parent.getChildrenUnmodifiable().stream().anyMatch(n -> shows(n, text));
    }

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
