/*
 * JavaFX property wrapper that adds run state to a file program so a UI can bind to it. Progress
 * is derived from the executed line id rather than set directly, and reset returns the run state
 * to its starting values.
 */
package com.brivotia.cnc.cutcontrol.model;

import java.io.File;
import java.io.IOException;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.ReadOnlyDoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;
import javafx.beans.property.SimpleIntegerProperty;

public class ObservableCutControlProgram extends CutControlProgramImpl {
    /**
     * Starts true, so a newly loaded program is shown until this is turned off.
     */
    private final BooleanProperty visualized = new SimpleBooleanProperty(true);
    private final BooleanProperty running = new SimpleBooleanProperty();
    private final BooleanProperty completed = new SimpleBooleanProperty();
    /**
     * -1 means no line has run yet, which makes the bound progress exactly 0.
     */
    private final IntegerProperty executedLineId = new SimpleIntegerProperty(-1);
    private final DoubleProperty progress = new SimpleDoubleProperty();
    private final IntegerProperty runFromLineIndex = new SimpleIntegerProperty(0);

    public ObservableCutControlProgram(File file) throws IOException {
        super(file);
        init();
    }

    public ObservableCutControlProgram(File file, String name) throws IOException {
        super(file, name);
        init();
    }

    /**
     * Binds progress to (executedLineId + 1) / size(). With 200 lines, id 49 gives 50 / 200 = 0.25
     * and the last id, 199, gives 1.0. size() is read only once, as a double constant, so the
     * binding follows only executedLineId. For an empty program, the starting value is 0 / 0.0,
     * which is NaN.
     */
    private void init() {
        // fraction of lines executed so far
        progress.bind(executedLineId.add(1).divide((double) size()));
    }

    /**
     * Only the running, completed and executed-line state is cleared. Visibility and
     * runFromLineIndex keep their values, and progress falls back to 0 through its binding.
     */
    public void reset() {
        running.set(false);
        completed.set(false);
        executedLineId.set(-1);
    }

    public boolean isVisualized() {
        return visualized.get();
    }

    public BooleanProperty visualizedProperty() {
        return visualized;
    }

    public boolean isRunning() {
        return running.get();
    }

    public BooleanProperty runningProperty() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running.set(running);
    }

    public boolean isCompleted() {
        return completed.get();
    }

    public BooleanProperty completedProperty() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed.set(completed);
    }

    public int getExecutedLineId() {
        return executedLineId.get();
    }

    public IntegerProperty executedLineIdProperty() {
        return executedLineId;
    }

    public void setExecutedLineId(int executedLineId) {
        this.executedLineId.set(executedLineId);
    }

    public int getRunFromLineIndex() {
        return runFromLineIndex.get();
    }

    public IntegerProperty runFromLineIndexProperty() {
        return runFromLineIndex;
    }

    public void setRunFromLineIndex(int runFromLineIndex) {
        this.runFromLineIndex.set(runFromLineIndex);
    }

    /**
     * Exposed as read-only because the property is bound, and JavaFX throws if a bound property is
     * set.
     */
    public ReadOnlyDoubleProperty progressProperty() {
        return progress;
    }
}
