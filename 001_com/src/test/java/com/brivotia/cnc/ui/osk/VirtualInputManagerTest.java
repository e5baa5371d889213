package com.brivotia.cnc.ui.osk;

import static org.awaitility.Awaitility.await;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.brivotia.cnc.core.ui.popup.PopupManager;
import com.brivotia.cnc.expcore.utility.PropertySet;

import java.util.List;
import java.util.Optional;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Labeled;
import javafx.scene.control.TextField;
import javafx.scene.input.MouseButton;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.Test;

/**
 * On the touch panels a tap on a field opens a keyboard: the numeric keypad for a field marked numericOnly, whose
 * OK hands the typed number to the field's action, the full keyboard for a text field, and none when switched off.
 * It runs with BendControl's tests, whose bundle holds the keyboards' texts.
 */
class VirtualInputManagerTest {

    @Test
    void tapOpensTheKeyboardForTheFieldAndOkCommitsItsNumber() throws Exception {
        try {
            Platform.startup(() -> { });
        } catch (IllegalStateException alreadyStarted) {
            // started by another test
        }
        Platform.setImplicitExit(false);    // closing the test windows must not end the toolkit
        List<String> committed = new CopyOnWriteArrayList<>();
        TextField number = new TextField("0.5");
        PropertySet numericOnly = new PropertySet();    // how the number fields mark themselves
        numericOnly.set("numericOnly", true);
        number.setUserData(numericOnly);
        number.setOnAction(e -> committed.add(number.getText()));
        TextField name = fx(TextField::new);
        Stage stage = fx(() -> {
            Stage s = new Stage();
            s.setScene(new Scene(new VBox(number, name), 300, 200));
            s.show();
            return s;
        });
        VirtualInputManager manager = new VirtualInputManager(new PopupManager(() -> stage, List.of(), 12));
        fx(() -> {
            manager.includeScene(stage.getScene());
            return null;
        });

        tap(number);
        NumericOsk keypad = (NumericOsk) await().until(VirtualInputManagerTest::keyboard, Optional::isPresent).get();
        assertSame(number, manager.getEditedTextField());
        for (String key : List.of("1", "2", ".", "5", "-", "OK")) {
            fx(() -> {
                find(keypad, key).fire();
                return null;
            });
        }
        await().until(() -> manager.getEditedTextField() == null);
        assertEquals(List.of("-12.5"), committed);

        tap(name);
        OnScreenKeyboard qwerty = await().until(VirtualInputManagerTest::keyboard, Optional::isPresent).get();
        assertInstanceOf(QwertyOsk.class, qwerty);
        fx(() -> {
            qwerty.close();
            return null;
        });
        await().until(() -> manager.getEditedTextField() == null);

        manager.setOperatingMode(VirtualInputManager.Mode.NEVER);
        tap(number);
        assertEquals(Optional.empty(), keyboard());     // asked after the tap has been handled
        assertNull(manager.getEditedTextField());
        fx(() -> {
            stage.close();
            return null;
        });
    }

    /** A mouse click on the node; it is not awaited, since a keyboard shown waits for its own dismissal. */
    private static void tap(Node node) {
        Platform.runLater(() -> node.fireEvent(new MouseEvent(MouseEvent.MOUSE_CLICKED, 5, 5, 5, 5, MouseButton.PRIMARY, 1,
                false, false, false, false, true, false, false, false, false, false, null)));
    }

    private static Optional<OnScreenKeyboard> keyboard() throws Exception {
        return fx(() -> Window.getWindows().stream()
                .filter(window -> window.isShowing() && window.getScene().getRoot() instanceof OnScreenKeyboard)
                .map(window -> (OnScreenKeyboard) window.getScene().getRoot())
                .findFirst());
    }

    /** The key showing the text, as its own or as its helper label. */
    private static Button find(Node node, String key) {
        if (node instanceof Button button && (key.equals(button.getText())
                || button.getGraphic() instanceof Labeled label && key.equals(label.getText()))) {
            return button;
        }
        return node instanceof Parent parent ? parent.getChildrenUnmodifiable().stream().map(child -> find(child, key))
                .filter(button -> button != null).findFirst().orElse(null) : null;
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
