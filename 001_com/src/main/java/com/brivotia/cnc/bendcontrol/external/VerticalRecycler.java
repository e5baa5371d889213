/*
 * Shows a list as a vertical stack of reusable cells in a scroll pane and lets the user reorder
 * them by dragging. Every change to the items list runs updateCells, which rebinds existing cells
 * in order, creates new ones through the subclass's createCell, and removes or hides surplus ones.
 * A press on a cell's grip lifts the cell out of layout and puts a placeholder in its slot;
 * dragging moves both, and the release writes the new order back into items, which runs
 * updateCells again. draggedCell holds the drag state and is cleared by every item update.
 */
package com.brivotia.cnc.bendcontrol.external;

import java.util.ArrayList;
import java.util.List;

import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ListProperty;
import javafx.beans.property.ObjectProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleListProperty;
import javafx.beans.property.SimpleObjectProperty;
import javafx.collections.FXCollections;
import javafx.collections.ListChangeListener;
import javafx.collections.ObservableList;
import javafx.scene.Cursor;
import javafx.scene.Node;
import javafx.scene.control.ScrollPane;
import javafx.scene.input.MouseEvent;
import javafx.scene.input.ScrollEvent;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public abstract class VerticalRecycler<T> extends StackPane {

    /**
     * Surplus cells kept hidden rather than removed when the list shrinks, so later growth can
     * reuse them without creating new cells.
     */
    private static final int CELLS_RETAINED = 5;

    /**
     * Replacing the list or editing it fires the list listener and rebinds the cells.
     */
    private final ListProperty<T> items = new SimpleListProperty<>(FXCollections.observableArrayList());
    /**
     * Live child list of the VBox; cells, hidden spares at the end and, during a drag, the
     * placeholder all sit here, so a node's position can differ from its item index.
     */
    protected final ObservableList<Node> nodes;

    private final VBox content;
    /**
     * Empty pane sized to the dragged cell's height, marking the slot the cell would drop into.
     */
    private final Pane placeHolder;
    protected final ScrollPane scrollPane;

    /**
     * Cell being dragged, or null when no drag is running; only one drag can run at a time.
     */
    protected Cell<T> draggedCell;
    /**
     * Pointer y in the grip's own coordinates at the press.
     */
    private double grabY;

    public VerticalRecycler() {
        getStyleClass().add("recycler");
        this.scrollPane = new ScrollPane();
        this.scrollPane.setHbarPolicy(ScrollPane.ScrollBarPolicy.NEVER);
        this.scrollPane.setVbarPolicy(ScrollPane.ScrollBarPolicy.ALWAYS);
        this.scrollPane.setFitToWidth(true);
        getChildren().add(scrollPane);
        this.content = new VBox();
        this.content.getStyleClass().add("content-container");
        this.nodes = content.getChildren();
        this.scrollPane.setContent(content);
        this.placeHolder = new Pane();
        initListeners();
    }

    private void initListeners() {
        // Even a one-element change rebinds every cell from the whole list.
        items.addListener((ListChangeListener<T>) c -> updateCells(items));
        // Scroll events are swallowed during a drag so the view stays still under the lifted cell.
        scrollPane.addEventFilter(ScrollEvent.ANY, event -> {
            if (draggedCell != null) {
                event.consume();
            }
        });
        // Whenever the content grows, for example when cells are added or shown, the view jumps to
        // the bottom.
        content.heightProperty().addListener((observable, oldValue, newValue) -> {
            if (newValue.doubleValue() > oldValue.doubleValue()) {
                scrollPane.setVvalue(1);
            }
        });
    }

    /**
     * Walks nodes and items together: existing cells take the next item and index and are shown,
     * new cells are appended for leftover items, and leftover nodes are removed or hidden. With 4
     * nodes and 6 items, 4 cells are reused and 2 created.
     */
    protected void updateCells(List<T> items) {
        // The placeholder must be gone before nodes are matched to items.
        cancelDragAndDrop();
        int itemIndex = 0;
        int nodeIndex = 0;
        while (nodeIndex < nodes.size() && itemIndex < items.size()) { // Update present cells
            Node node = nodes.get(nodeIndex++);
            // Non-cell nodes are skipped without using up an item.
            if (node instanceof Cell cell) {
                cell.setItem(items.get(itemIndex));
                cell.setIndex(itemIndex);
                cell.setVisible(true);
                cell.setManaged(true);
                itemIndex++;
            }
        }
        // nodeIndex keeps pace with the appended cells, so the removal loop below finds nothing
        // left.
        while (itemIndex < items.size()) { // Insert cells
            Cell<T> cell = newCell(itemIndex);
            cell.setItem(items.get(itemIndex));
            cell.setIndex(itemIndex);
            nodes.add(cell);
            itemIndex++;
            nodeIndex++;
        }
        while (nodeIndex < nodes.size()) { // Remove excess cells
            // With 3 items and 10 nodes, nodes 3 and 4 are removed and the last five are hidden
            // and taken out of layout.
            if (nodeIndex < nodes.size() - CELLS_RETAINED) {
                nodes.remove(nodeIndex);
            } else {
                Node node = nodes.get(nodeIndex++);
                if (node instanceof Cell) {
                    node.setVisible(false);
                    node.setManaged(false);
                }
            }
        }
    }

    /**
     * The grip is read only once, here, so createCell must set it; a grip set later gets no drag
     * handlers.
     */
    private Cell<T> newCell(int i) {
        final Cell<T> cell = createCell();
        final Node dragDropGrip = cell.getDragDropGrip() != null ? cell.getDragDropGrip() : cell;
        dragDropGrip.setOnMousePressed(e -> mousePressed(e, cell));
        dragDropGrip.setOnMouseDragged(e -> mouseDragged(e, cell));
        dragDropGrip.setOnMouseReleased(e -> mouseReleased(cell));
        cell.setIndex(i);
        return cell;
    }

    /**
     * Starts a drag only when none is running: the cell leaves layout so it can move freely, is
     * drawn above its siblings, and a placeholder of its height takes its slot.
     */
    protected void mousePressed(MouseEvent e, Cell<T> cell) {
        if (draggedCell == null) {
            cell.setManaged(false);
            cell.setViewOrder(-1);
            grabY = e.getY();
            draggedCell = cell;
            placeHolder.setPrefHeight(cell.getHeight());
            nodes.add(nodes.indexOf(cell), placeHolder); // Insert placeholder behind dragged cell
            cell.setCursor(Cursor.CLOSED_HAND);
        }
    }

    protected void mouseDragged(MouseEvent e, Cell<T> cell) {
        if (draggedCell == cell) {
            // The grip moves with the cell, so e.getY() minus grabY is the pointer travel since
            // the last event, not since the press.
            cell.setLayoutY(cell.getLayoutY() + e.getY() - grabY);
            nodes.remove(placeHolder); // Reposition placeholder under dragged cell
            // The placeholder is taken out first so it is not counted while finding the slot under
            // the cell's center.
            int index = getIndexForY(cell.getBoundsInParent().getCenterY());
            nodes.add(index, placeHolder);
        }
    }

    /**
     * Ends the drag, puts the cell at the slot under its center and makes the same move in items.
     */
    protected void mouseReleased(Cell<T> cell) {
        if (draggedCell == cell) {
            cancelDragAndDrop();
            nodes.remove(cell); // Reposition cell under placeholder pos
            int newIndex = getIndexForY(cell.getBoundsInParent().getCenterY());
            cell.setIndex(newIndex);
            nodes.add(newIndex, cell);
            // The move is made on a copy and applied with one setAll, so updateCells runs on the
            // final order; with equal items, the first equal one is the one moved.
            List<T> copy = new ArrayList<>(items);
            copy.remove(cell.getItem());
            copy.add(newIndex, cell.getItem());
            items.setAll(copy);
        }
    }

    /**
     * Restores the dragged cell's layout, drawing order and cursor and drops the placeholder; does
     * nothing when no drag is running.
     */
    private void cancelDragAndDrop() {
        if (draggedCell != null) {
            nodes.remove(placeHolder);
            draggedCell.setManaged(true);
            draggedCell.setViewOrder(0);
            draggedCell.setCursor(Cursor.DEFAULT);
            draggedCell = null;
        }
    }

    /**
     * First node whose center lies below y, or the end of the visible cells, before the hidden
     * spares, if none; centers 10, 30, 50 with y = 35 give 2.
     */
    protected int getIndexForY(double y) {
        for (int i = 0; i < nodes.size(); ++i) {
            if (!nodes.get(i).isVisible() || y < nodes.get(i).getBoundsInParent().getCenterY()) {
                return i;
            }
        }
        // Same as nodes.size(), the slot after the last node.
        return content.getChildren().size();
    }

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

    /**
     * Item and index are observable properties; index stays -1 until the recycler assigns one.
     */
    public static class Cell<T> extends StackPane {
        private final ObjectProperty<T> item = new SimpleObjectProperty<>();
        private final IntegerProperty index = new SimpleIntegerProperty(-1);
        /**
         * Node that starts drags; when null, the whole cell does.
         */
        private Node dragDropGrip = null;

        public T getItem() {
            return item.get();
        }

        public ObjectProperty<T> itemProperty() {
            return item;
        }

        public void setItem(T item) {
            this.item.set(item);
        }

        public int getIndex() {
            return index.get();
        }

        public IntegerProperty indexProperty() {
            return index;
        }

        public void setIndex(int index) {
            this.index.set(index);
        }

        public Node getDragDropGrip() {
            return dragDropGrip;
        }

        public void setDragDropGrip(Node dragDropGrip) {
            this.dragDropGrip = dragDropGrip;
        }
    }
}
