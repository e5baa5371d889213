/*
 * Builds one step of a program progress strip: a VBox holding a step number, a name, an idle or
 * executed panel and left and right strip lines, all loaded from FXML. The constructor fixes the
 * step's number, name and id, inflates the view, then binds and listens, so state flows one way
 * from the properties to the nodes. The step is driven through executedProperty,
 * executingProperty, firstStep, lastStep and stepCountProperty. The strip lines show once the step
 * is executing or executed, and the first and last step mark their outer line with the transparent
 * pseudo-class.
 */
package com.brivotia.cnc.bendcontrol.core.ui;

import java.util.List;
import java.util.ResourceBundle;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.IntegerProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleIntegerProperty;
import javafx.beans.property.SimpleStringProperty;
import javafx.beans.property.StringProperty;
import javafx.css.PseudoClass;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

public class ProgramProgressStep extends VBox {

    private final ResourceBundle resources;
    private final Pane panelParent;
    private Pane progressStripLineLeft;
    private Pane progressStripLineRight;
    private Label labelStepNumber;
    private StackPane panelIdle;
    private StackPane panelExecuted;
    private Label labelStepName;

    private final PseudoClass pcTransparent = PseudoClass.getPseudoClass("transparent");
    private final PseudoClass pcRoundedRight = PseudoClass.getPseudoClass("rounded-right");


    private final IntegerProperty stepNumberProperty = new SimpleIntegerProperty();
	private final BooleanProperty executedProperty = new SimpleBooleanProperty();
	private final BooleanProperty executingProperty = new SimpleBooleanProperty();
	private final StringProperty stepNameProperty = new SimpleStringProperty();
	private final IntegerProperty stepCountProperty = new SimpleIntegerProperty();
	private final BooleanProperty firstStep = new SimpleBooleanProperty();
	private final BooleanProperty lastStep = new SimpleBooleanProperty();
    private final IntegerProperty stepIdProperty = new SimpleIntegerProperty();
	private final IntegerProperty currentExecutingStepId = new SimpleIntegerProperty();

	public ProgramProgressStep(ResourceBundle resources, int stepNumber, String stepName, int stepId, Pane panelParent) {
		this.resources = resources;
        this.panelParent = panelParent;
        this.stepNameProperty.set(stepName);
        this.stepNumberProperty.set(stepNumber);
		this.stepIdProperty.set(stepId);
        // Order matters: initComponent assigns the node fields that initBindings and initListeners
        // dereference, so calling those earlier would throw NullPointerException.
        initComponent();
        initBindings();
        initListeners();
	}

	private void initListeners() {
		// Listeners act only on changes, so the pseudo-classes start off and are first set when a
		// flag turns true.
		firstStep.addListener((observable, oldValue, isFirstStep) -> progressStripLineLeft.pseudoClassStateChanged(pcTransparent, isFirstStep));
		lastStep.addListener(((observable, oldValue, isLastStep) -> progressStripLineRight.pseudoClassStateChanged(pcTransparent, isLastStep)));
		// While executing, the right line gets rounded-right, and the class is removed when
		// executing turns false.
		executingProperty.addListener(((observable, oldValue, isExecuting) -> progressStripLineRight.pseudoClassStateChanged(pcRoundedRight, isExecuting)));
	}

	private void initBindings() {
        panelExecuted.visibleProperty().bind(executedProperty);
        // Bound to opposite values, so exactly one of the idle and executed panels is visible.
        panelIdle.visibleProperty().bind(executedProperty.not());
        labelStepName.textProperty().bind(stepNameProperty);
        labelStepNumber.textProperty().bind(stepNumberProperty.asString());
        progressStripLineLeft.visibleProperty().bind(executingProperty.or(executedProperty));
        progressStripLineRight.visibleProperty().bind(executingProperty.or(executedProperty));
        // Each step takes an equal share of the parent width: 900 pixels over 6 steps gives 150
        // each. stepCountProperty starts at 0, and the double division by 0 yields Infinity until
        // it is set.
        this.prefWidthProperty().bind(panelParent.widthProperty().divide(stepCountProperty));
	}

	private void initComponent() {
        this.getStyleClass().add("program-progress-view");
		inflateUi();
	}

	private void inflateUi() {
		// Each id looked up below must exist in this FXML; a missing id leaves the field null and
		// fails once it is bound.
		List<Node> inflatedNodes = FxmlViewHelper.inflateFxmlView(resources, "/com/brivotia/cnc/bendcontrol/view/left/run/ProgressStepItem.fxml");
		progressStripLineLeft = (Pane) FxmlViewHelper.findNodeById(inflatedNodes,"progressStripLineLeft");
		labelStepNumber = (Label) FxmlViewHelper.findNodeById(inflatedNodes,"labelStepNumber");
		progressStripLineRight = (Pane) FxmlViewHelper.findNodeById(inflatedNodes,"progressStripLineRight");
		panelExecuted = (StackPane) FxmlViewHelper.findNodeById(inflatedNodes,"panelExecuted");
		panelIdle = (StackPane) FxmlViewHelper.findNodeById(inflatedNodes,"panelIdle");
		labelStepName = (Label) FxmlViewHelper.findNodeById(inflatedNodes,"labelStepName");
		Pane root = (Pane) FxmlViewHelper.findNodeById(inflatedNodes,"root");
		// Only the node whose id is root is added as a child of this VBox.
		this.getChildren().add(root);
	}

	public IntegerProperty stepNumberProperty() {
		return stepNumberProperty;
	}

	public BooleanProperty executedProperty() {
		return executedProperty;
	}

	public BooleanProperty executingProperty() {
		return executingProperty;
	}

	public StringProperty stepNameProperty() {
		return stepNameProperty;
	}

	public IntegerProperty stepCountProperty() {
		return stepCountProperty;
	}

	public BooleanProperty firstStep() {
		return firstStep;
	}

	public BooleanProperty lastStep() {
		return lastStep;
	}

	public IntegerProperty stepIdProperty() {
		return stepIdProperty;
	}

	public IntegerProperty currentExecutingStepId() {
		return currentExecutingStepId;
	}
}
