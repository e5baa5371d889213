/*
 * Scrollable vertical list that shows each item of an observable list in a cell made by the
 * subclass, reusing cells in order when the list changes and keeping a few hidden spares when it
 * shrinks. Cells can be reordered by dragging: a press lifts the cell out of the VBox layout and
 * leaves a same-height placeholder, dragging moves the cell while the placeholder follows its
 * centre, and release puts the cell there. The release then rewrites the item list in the new
 * order, which runs the cell update again, and reports the old and new indexes to the subclass.
 */
package com.brivotia.cnc.ui.controls;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public abstract class VerticalRecycler<T> extends StackPane {

    /**
     * Number of hidden, itemless spare cells left at the end of the VBox when the list shrinks,
     * kept for reuse.
     */
    private static final int CELLS_RETAINED = 5;

    private final ListProperty<T> items;
    private final ObservableList<Node> nodes;
    private final BooleanProperty dragAndDropAllowed;

    private final VBox content;
    private final Pane placeHolder;
    /**
     * Cell being dragged, or null when no drag is in progress; a press is ignored while one is
     * set, so only one drag runs at a time.
     */
    private Cell<T> draggedCell;
    /**
     * Pointer y inside the dragged cell at the press, used to keep that grab point under the
     * pointer.
     */
    private double grabY;

    public VerticalRecycler() {
        super();
        this.dragAndDropAllowed = new SimpleBooleanProperty(true);
        this.items = new SimpleListProperty<>(FXCollections.observableArrayList());

        getStyleClass().add("recycler");

        ScrollPane scrollPane = new ScrollPane();
        scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
        scrollPane.setFitToWidth(true);
        getChildren().add(scrollPane);

        content = new VBox();
        content.getStyleClass().add("content-container");
        nodes = content.getChildren();
        scrollPane.setContent(content);

        placeHolder = new Pane();

        initListeners();

    }

    private void initListeners() {
        // Fires for edits of the current list and, because this is a ListProperty, also when
        // setItems swaps in another list.
        items.addListener((ListChangeListener<T>) c -> updateCells(items));
    }

    private void updateCells(List<T> items) {
        // Any drag in progress is ended first, which also removes the placeholder so only cells
        // are walked below.
        cancelDragAndDrop();

        int itemIndex = 0;
        int nodeIndex = 0;

        // Update existing cells
        while (nodeIndex < nodes.size() && itemIndex < items.size()) {
            Node node = nodes.get(nodeIndex);
            nodeIndex++;
            if (node instanceof Cell<?>) {
                @SuppressWarnings("unchecked") Cell<T> cell = (Cell<T>) node;
                cell.setItem(items.get(itemIndex));
                cell.setVisible(true);
                cell.setManaged(true);
                itemIndex++;
            }
        }

        // Add new cells if needed
        while (itemIndex < items.size()) {
            Cell<T> cell = newCell();
            cell.setItem(items.get(itemIndex));
            nodes.add(cell);
            itemIndex++;
            nodeIndex++;
        }

        // Remove and hide extra cells
        while (nodeIndex < nodes.size()) {
            // Removing at nodeIndex without advancing shrinks the list until only CELLS_RETAINED
            // nodes remain past it; e.g. 3 items over 10 cells removes two, leaving 3 shown and 5
            // hidden spares.
            if (nodeIndex < nodes.size() - CELLS_RETAINED) {
                nodes.remove(nodeIndex);
            }
            else {
                Node node = nodes.get(nodeIndex);
                nodeIndex++;
                if (node instanceof Cell<?>) {
                    @SuppressWarnings("unchecked") Cell<T> cell = (Cell<T>) node;
                    cell.setItem(null);
                    cell.setVisible(false);
                    // Unmanaged hidden cells take no space in the VBox.
                    cell.setManaged(false);
                }
            }
        }

    }

    private Cell<T> newCell() {
        Cell<T> cell = createCell();
        cell.setOnMousePressed(e -> mousePressed(e, cell));
        cell.setOnMouseDragged(e -> mouseDragged(e, cell));
        cell.setOnMouseReleased(e -> mouseReleased(cell));
        return cell;
    }

    private void mousePressed(MouseEvent e, Cell<T> cell) {
        if (dragAndDropAllowed.get() && draggedCell == null) {
            // Unmanaged, the cell keeps its layoutY but is no longer positioned by the VBox, and
            // view order -1 draws it above its siblings.
            cell.setManaged(false);
            cell.setViewOrder(-1.0);
            grabY = e.getY();
            draggedCell = cell;
            placeHolder.setPrefHeight(cell.getHeight());
            // The placeholder goes in at the cell's own index, holding its gap in the layout.
            nodes.add(nodes.indexOf(cell), placeHolder);
            cell.setCursor(Cursor.CLOSED_HAND);

        }
    }

    private void mouseDragged(MouseEvent e, Cell<T> cell) {
        if (draggedCell == cell) {
            // The event y is local to the cell, so moving by its difference from grabY keeps the
            // grab point under the pointer: grabbed at 10 and now at 25, the cell moves down 15.
            cell.setLayoutY(cell.getLayoutY() + e.getY() - grabY);

            // The placeholder is taken out before the index search so its own bounds do not affect
            // the result.
            nodes.remove(placeHolder);

            int index = getIndexForY(cell.getBoundsInParent().getCenterY());
            nodes.add(index, placeHolder);
        }
    }

    private void mouseReleased(Cell<T> cell) {
        if (draggedCell == cell) {
            // Ending the drag first removes the placeholder, so oldIndex below counts only cells
            // and equals the item's index.
            cancelDragAndDrop();

            int oldIndex = nodes.indexOf(cell);
            nodes.remove(cell);

            // Layout has not yet run since the cell became managed again, so its bounds still show
            // the dropped position; with the cell removed, the indexes of visible nodes line up
            // with the remaining items.
            int newIndex = getIndexForY(cell.getBoundsInParent().getCenterY());
            nodes.add(newIndex, cell);

            List<T> copy = new ArrayList<>(items);
            // List.remove(Object) drops the first element equal to the dragged item.
            copy.remove(cell.getItem());
            copy.add(newIndex, cell.getItem());
            // setAll fires the items listener, which runs updateCells again over the already
            // reordered nodes.
            items.setAll(copy);

            onCellDragAndDropped(cell, oldIndex, newIndex);
        }
    }

    private void cancelDragAndDrop() {
        if (draggedCell != null) {
            nodes.remove(placeHolder);
            draggedCell.setManaged(true);
            draggedCell.setViewOrder(0.0);
            draggedCell.setCursor(Cursor.DEFAULT);
            draggedCell = null;
        }
    }

    private int getIndexForY(double y) {
        for (int i = 0; i < nodes.size(); i++) {
            // Returns the first node whose centre lies below y; past the last centre, the index is
            // the end of the visible cells, before any hidden spares.
            if (!nodes.get(i).isVisible()) {
                return i;
            }
            if (y < nodes.get(i).getBoundsInParent().getCenterY()) {
                return i;
            }
        }
        return content.getChildren().size();
    }

    /**
     * Called after a drop with the dragged item's index before and after the move.
     */
    protected abstract void onCellDragAndDropped(Cell<T> cell, int oldIndex, int newIndex);

    /**
     * Supplies a new cell whenever the list outgrows the existing ones; newCell then sets the
     * mouse pressed, dragged and released handlers, replacing any set here.
     */
    protected abstract Cell<T> createCell();

    public ObservableList<T> getItems() {
        return items.get();
    }

    public ListProperty<T> itemsProperty() {
        return items;
    }

    public void setItems(ObservableList<T> items) {
        this.items.set(items);
    }

    public boolean isDragAndDropAllowed() {
        return dragAndDropAllowed.get();
    }

    public BooleanProperty dragAndDropAllowedProperty() {
        return dragAndDropAllowed;
    }

    public void setDragAndDropAllowed(boolean dragAndDropAllowed) {
        this.dragAndDropAllowed.set(dragAndDropAllowed);
    }

    /**
     * Container holding one item; the item is null while the cell is a hidden spare.
     */
    public static class Cell<T> extends StackPane {

        private final ObjectProperty<T> item;

        public Cell() {
            super();
            this.item = new SimpleObjectProperty<>();
        }

        public T getItem() {
            return item.get();
        }

        public ObjectProperty<T> itemProperty() {
            return item;
        }

        public void setItem(T item) {
            this.item.set(item);
        }

    }

}
