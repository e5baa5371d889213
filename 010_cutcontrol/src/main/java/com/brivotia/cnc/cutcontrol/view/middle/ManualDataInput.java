/*
 * Builds an editable, numbered program list in which each row is a label plus an upper-casing text
 * field. Rows are held both in a ListView and in a doubly linked chain of previous/next references
 * with head and tail ends. Key handlers on each row move focus up and down, split a row at the
 * caret on Enter into a new row inserted after it, and append a row's text to the one above on
 * Backspace at column zero. Inserting goes through the container, which links the new row, places
 * it at its number minus one in the list and renumbers the rows after it. Rows report focus gains
 * and losses to a shared counter that tells the plan view whether any row is focused, and getText
 * wraps the rows between safety lines and an M30 end code.
 */
package com.brivotia.cnc.cutcontrol.view.middle;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.MultipleSelectionModel;
import javafx.scene.control.ScrollPane;
import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.TextAlignment;

import javax.inject.Singleton;

/**
 * Rows are numbered from 1, and as built and inserted here a row numbered n sits at list position
 * n - 1; insertion relies on this to place new rows.
 */
@Singleton
public class ManualDataInput extends StackPane {
    /**
     * Number of empty rows created up front, numbered 1 to 4.
     */
    private static final int STARTING_LINES = 4;

    private MachiningPlanView view;
    private final ObservableList<Node> nodes;

    private final ScrollPane scrollPane;
    private final VBox content;
    private final ListView<MDIProgramLine> programLines = new ListView<>();
    /**
     * Starts at -1 and is set to 1 once the starting rows exist; afterwards it holds the number
     * passed by the latest setCurrentIndex call.
     */
    private int currentIndex = -1;
    /**
     * Count of row text fields that hold focus, raised and lowered by each row's focus listener;
     * zero means no row is focused.
     */
    private int focusedCells = 0;

    /**
     * First and last rows of the linked chain; tail moves whenever a row is added at the end.
     */
    private MDIProgramLine head;
    private MDIProgramLine tail;

    public ManualDataInput(MachiningPlanView view) {
        this.view = view;

        getStyleClass().add("manual-data-input");

        programLines.getStyleClass().add("content-container");
        scrollPane = new ScrollPane();
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
        scrollPane.setFitToWidth(true);

        this.getChildren().add(programLines);

        content = new VBox();
        content.getStyleClass().add("content-container");

        nodes = content.getChildren();

        scrollPane.setContent(programLines);

        programLines.setSelectionModel(new NoSelectionModel<>());
        programLines.setFocusTraversable(false);

        // Each new row gets the previous one as its back link, and the previous row is then
        // pointed forward at it, so the rows form the chain 1-2-3-4.
        MDIProgramLine lastLine = null;
        for (int i = 1; i <= STARTING_LINES; i++) {
            MDIProgramLine newLine = new MDIProgramLine(this, i, lastLine);
            if (lastLine != null) {
                lastLine.setNextLine(newLine);
            }

            lastLine = newLine;
            programLines.getItems().add(newLine);

            if (i == 1) {
                head = newLine;
            }
            if (i == STARTING_LINES) {
                tail = newLine;
            }
        }

        // Clears the outer links so a walk along the chain stops at both ends.
        head.setPreviousLine(null);
        tail.setNextLine(null);

        currentIndex = 1;

        scrollPane.setVvalue(0);

        initListeners();
    }

    private void initListeners() {
        // Whenever rows are added, the list scrolls to the first added row; its number minus one
        // is its list position, so a row inserted as number 5 is shown at position 4.
        programLines.getItems().addListener(new ListChangeListener<MDIProgramLine>() {
            @Override
            public void onChanged(Change<? extends MDIProgramLine> change) {
                while (change.next()) {
                    if (change.wasAdded()) {
                        programLines.scrollTo(change.getAddedSubList().get(0).getLineIndex() - 1);
                    }
                }
            }
        });
    }

    public void setMdiInFocus(boolean state) {
        view.setMdiInFocus(state);
    }

    /**
     * Records the target row's number and moves keyboard focus into its text field; if the row
     * itself does not report focus, the list is scrolled to it.
     */
    public void setCurrentIndex(int index, MDIProgramLine line) {
        currentIndex = index;

        line.requestTextFocus();

        if(!line.isFocused()) {
            programLines.scrollTo(line);
        }
    }

    public void addNewProgramLineInBack() {
        // Passing no next line gives the new line number tail+1. The tail branch below then makes
        // it the tail without renumbering.
        addNewProgramLine(tail, null);
    }

    public void addNewProgramLine(MDIProgramLine previousLine, MDIProgramLine nextLine) {
        addNewProgramLine(previousLine, nextLine, "");
    }

    /**
     * previousLine must be non-null; the new row takes its number plus one and is placed at that
     * number minus one in the items list, directly after previousLine.
     */
    public void addNewProgramLine(MDIProgramLine previousLine, MDIProgramLine nextLine, String text) {
        MDIProgramLine newLine = new MDIProgramLine(this, previousLine.getLineIndex() + 1, previousLine);
        newLine.lineContent.setText(text);
        newLine.setNextLine(nextLine);

        programLines.getItems().add(newLine.getLineIndex() - 1, newLine);

        previousLine.setNextLine(newLine);
        if (nextLine != null) {
            nextLine.setPreviousLine(newLine);
        }

        // A new line with no successor, or numbered above its successor, is at the end, so it
        // becomes the tail and nothing is renumbered.
        if (nextLine == null || newLine.lineIndex.get() > nextLine.lineIndex.get()) {
            tail = newLine;

            return;
        }

        // Renumbering starts from the new row, so each following row becomes its predecessor's
        // number plus one.
        previousLine = newLine;

        System.out.println(newLine.getLineIndex() + " | " + nextLine.getLineIndex());

        // renumber every following line
        while (nextLine.getLineIndex() >= newLine.getLineIndex()) {
            // Example: with rows 1 to 4, inserting after row 2 gives a new row 3; old rows 3 and 4
            // become 4 and 5, and the walk stops when the next link is null.
            nextLine.updateLineIndex(previousLine.getLineIndex() + 1);
            previousLine = nextLine;
            nextLine = nextLine.getNextLine();

            if (nextLine == null) break;
        }

        // Only a row inserted in the middle is focused here; the tail branch returns before this.
        newLine.requestTextFocus();
    }

    public void changeFocus(int focus) {
        // focus is +1 on a gain and -1 on a loss; the view is told on every call, not only when
        // the count reaches zero.
        focusedCells += focus;

        if (focusedCells == 0) {
            setMdiInFocus(false);
        } else {
            setMdiInFocus(true);
        }
    }

    /**
     * Returns an array two longer than the row count: safety lines first, then each row's text in
     * list order, empty rows included, then M30, so four rows give six entries.
     */
    public String[] getText() {
        String safetyLines = view.getSafetyLines();
        ObservableList<MDIProgramLine> list = programLines.getItems();
        String[] text = new String[list.size() + 2];

        //first insert the safey lines
        text[0] = safetyLines;

        // then add the inputted lines
        for (int i = 1; i < text.length - 1; i++) {
            text[i] = list.get(i - 1).getText();
        }

        //add the end of program code
        text[text.length - 1] = "M30";

        return text;
    }

    /**
     * One numbered row that keeps links to its neighbours and a reference to the container, which
     * it uses for focus moves, insertion and focus counting.
     */
    public static class MDIProgramLine extends HBox {

        private final Label lineNumber;
        private final TextField lineContent;
        private final ManualDataInput mdi;
        /**
         * Row number shown in the label; updateLineIndex changes both together, while setting the
         * property alone would leave the label showing the old number.
         */
        private final IntegerProperty lineIndex = new SimpleIntegerProperty();
        private MDIProgramLine previousLine;

        private MDIProgramLine nextLine;

        public MDIProgramLine(ManualDataInput mdi, int lineIndex, MDIProgramLine lastLine) {
            this.mdi = mdi;
            previousLine = lastLine;

            // Must be set before initComponents, which copies it into the label.
            this.lineIndex.set(lineIndex);

            setAlignment(Pos.CENTER_LEFT);

            getStyleClass().add("mdi-program-line");

            lineNumber = new Label();
            lineContent = new TextField();

            initComponents();
            initListeners();
        }

        private void initComponents() {
            lineNumber.getStyleClass().add("number");
            lineNumber.setTextAlignment(TextAlignment.CENTER);
            lineNumber.setText(String.valueOf(lineIndex.get()));
            VBox.setVgrow(lineNumber, Priority.ALWAYS);

            lineContent.getStyleClass().add("content");
            HBox.setHgrow(lineContent, Priority.ALWAYS);

            getChildren().addAll(lineNumber, lineContent);
        }

        private void initListeners() {
            // Upper-cases all inserted text, so typing or pasting g01 stores G01.
            lineContent.setTextFormatter(new TextFormatter<>(change -> {
                change.setText(change.getText().toUpperCase());

                return change;
            }));

            // Runs on key release; Up and Down move only when that neighbour exists.
            lineContent.setOnKeyReleased((KeyEvent event) -> {
                if ((event.getCode().equals(KeyCode.DOWN)) && (nextLine != null)) {
                    mdi.setCurrentIndex(nextLine.getLineIndex(), nextLine);
                }
                if ((event.getCode().equals(KeyCode.UP)) && (previousLine != null)) {
                    mdi.setCurrentIndex(previousLine.getLineIndex(), previousLine);
                }
                if (event.getCode().equals(KeyCode.ENTER)) {
                    // With text G01X10 and the caret after G01, before is G01 and after is X10.
                    int position = lineContent.getCaretPosition();

                    String before = lineContent.getText(0, position);
                    String after = lineContent.getText(position, lineContent.getLength());

                    // When there is no next line or it has a higher number, the text is split at the caret. The
                    // part before stays here, and the part after goes into a new line inserted
                    // after this one. That line is now nextLine, so focus moves to it. Otherwise
                    // focus only moves on.
                    if (nextLine == null || lineIndex.get() < nextLine.getLineIndex()) {
                        lineContent.setText(before);
                        mdi.addNewProgramLine(this, nextLine, after);
                        // addNewProgramLine has just pointed this row's nextLine at the inserted
                        // row, so this focuses the new row rather than the old next one.
                        mdi.setCurrentIndex(nextLine.getLineIndex(), nextLine);
                    } else {
                        // Reached only when a next row exists whose number is not above this one.
                        mdi.setCurrentIndex(nextLine.getLineIndex(), nextLine);
                    }
                }
            });

            // Backspace is checked before the field deletes anything, so the caret is still where it was.
            lineContent.addEventFilter(KeyEvent.KEY_PRESSED, (KeyEvent event) -> {
                if (event.getCode().equals(KeyCode.BACK_SPACE)) {
                    // The first row has no predecessor, so Backspace there is left to normal
                    // editing.
                    if(previousLine != null) {
                        int position = lineContent.getCaretPosition();

                        // merge this line into the previous one when the caret is at the start
                        if (position == 0) {
                            // The previous row's old length becomes the caret position, so the
                            // caret lands at the join: AB plus CD gives ABCD with the caret after
                            // B.
                            int prevLength = previousLine.lineContent.getLength();
                            String prevText = previousLine.lineContent.getText() + lineContent.getText();
                            previousLine.lineContent.setText(prevText);
                            // The emptied row stays in the list and the chain; only its text moves
                            // up.
                            lineContent.setText("");
                            previousLine.requestTextFocus();
                            previousLine.lineContent.positionCaret(prevLength);
                        }
                    }
                }
            });

            // Each row's field feeds the shared focus counter, so the container knows whether any
            // row is focused.
            lineContent.focusedProperty().addListener(new ChangeListener<Boolean>() {
                @Override
                public void changed(ObservableValue<? extends Boolean> observableValue, Boolean oldValue, Boolean newValue) {
                    if (newValue) {
                        mdi.changeFocus(1);
                    } else {
                        mdi.changeFocus(-1);
                    }
                }
            });
        }

        public String getText() {
            return lineContent.getText();
        }

        public MDIProgramLine getPreviousLine() {
            return previousLine;
        }

        public MDIProgramLine getNextLine() {
            return nextLine;
        }

        public void setPreviousLine(MDIProgramLine previousLine) {
            this.previousLine = previousLine;
        }

        public void setNextLine(MDIProgramLine nextLine) {
            this.nextLine = nextLine;
        }

        public int getLineIndex() {
            return lineIndex.get();
        }

        /**
         * Keeps the property and the visible number in step.
         */
        public void updateLineIndex(int index) {
            lineIndex.set(index);
            lineNumber.setText(String.valueOf(index));
        }

        public void requestTextFocus() {
            lineContent.requestFocus();
        }
    }

    /**
     * Selection model that reports nothing selected and ignores selection requests, so clicking
     * rows leaves none selected.
     */
    public static class NoSelectionModel<T> extends MultipleSelectionModel<T> {
        public ObservableList<Integer> getSelectedIndices() {
            return FXCollections.emptyObservableList();
        }

        public ObservableList<T> getSelectedItems() {
            return FXCollections.emptyObservableList();
        }

        /**
         * Selection requests are accepted and dropped.
         */
        public void selectIndices(int index, int... indices) {

        }

        public void selectAll() {

        }

        public void selectFirst() {

        }

        public void selectLast() {

        }

        public void clearAndSelect(int index) {

        }

        public void select(int index) {

        }

        public void select(T obj) {

        }

        public void clearSelection(int index) {

        }

        public void clearSelection() {

        }

        /**
         * Queries answer as if the selection were empty.
         */
        public boolean isSelected(int index) {
            return false;
        }

        public boolean isEmpty() {
            return true;
        }

        public void selectPrevious() {

        }

        public void selectNext() {

        }
    }
}
