/*
 * Drives the program transformation panel: it combines program and execution state into one
 * transformationAllowed flag, checks the rotation and scale inputs, and runs rotation, scaling or
 * origin translation through TransformationService. Each result is loaded back into ProgramModel.
 * Nothing is bound or subscribed until initialize() runs, so the constructor alone leaves every
 * flag false. Background work is bracketed by "show-popup" and "hide-popup" notifications, and the
 * hide is posted through Platform.runLater so it is published on the JavaFX application thread.
 * Global notifications start a translation and re-initialize the service after each
 * non-transformed program is parsed.
 */
package com.brivotia.cnc.machines.firecontrol.viewmodel.transform;

import com.brivotia.cnc.core.base.program.RotationData;
import com.brivotia.cnc.core.base.program.ScalingData;
import com.brivotia.cnc.core.base.program.TranslationData;
import com.brivotia.cnc.core.base.units.UnitPosition;
import com.brivotia.cnc.core.services.api.ThreadManager;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramDimensions;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.core.transform.OriginPointType;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.brivotia.cnc.machines.firecontrol.services.api.program.TransformationService;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;
import de.saxsys.mvvmfx.utils.notifications.NotificationObserver;

import javafx.application.Platform;
import javafx.beans.property.BooleanProperty;
import javafx.beans.property.DoubleProperty;
import javafx.beans.property.SimpleBooleanProperty;
import javafx.beans.property.SimpleDoubleProperty;

import javax.inject.Inject;

public class TransformationViewModel implements ViewModel {

    private final BooleanProperty dryRun = new SimpleBooleanProperty();
    /**
     * Unbound and writable by the view; the subscription in initBindings forces it back to false
     * whenever transformation stops being allowed.
     */
    private final BooleanProperty panelOpened = new SimpleBooleanProperty();
    private final BooleanProperty programExecuting = new SimpleBooleanProperty();
    private final BooleanProperty programLoaded = new SimpleBooleanProperty();
    private final BooleanProperty rotationAngleValid = new SimpleBooleanProperty();
    private final BooleanProperty scaleFactorValid = new SimpleBooleanProperty();
    /**
     * True only when a program is loaded, its type is not DRY_RUN and nothing is executing.
     */
    private final BooleanProperty transformationAllowed = new SimpleBooleanProperty();

    private final DoubleProperty rotationAngle = new SimpleDoubleProperty();
    private final DoubleProperty scaleFactor = new SimpleDoubleProperty();

    private final ExecutionModel executionModel;
    private final ProgramModel programModel;
    private final TransformationService transformationService;
    private final NotificationCenter notificationCenter;
    private final ThreadManager threadManager;

    @Inject
    public TransformationViewModel(ExecutionModel executionModel,
                                   NotificationCenter notificationCenter,
                                   ProgramModel programModel,
                                   TransformationService transformationService,
                                   ThreadManager threadManager) {
        this.executionModel = executionModel;
        this.notificationCenter = notificationCenter;
        this.programModel = programModel;
        this.transformationService = transformationService;
        this.threadManager = threadManager;
    }

    /**
     * Subscriptions come before bindings, so a notification handled between them sees the bound
     * flags still at their defaults.
     */
    public void initialize() {
        configureObserver();
        initBindings();
    }

    private void initBindings() {
        programLoaded.bind(programModel.loadedProperty());
        programExecuting.bind(executionModel.executingProperty());
        dryRun.bind(programModel.typeProperty().isEqualTo(ProgramType.DRY_RUN));
        transformationAllowed.bind(programLoaded.and(dryRun.not()).and(programExecuting.not()));

        // EasyBind.map recomputes on every angle change, for example 0 gives false, 90 gives true
        // and 360 gives false.
        rotationAngleValid.bind(EasyBind.map(rotationAngle, this::validateRotationAngle));
        scaleFactorValid.bind(EasyBind.map(scaleFactor, this::validateScaleFactor));

        // EasyBind.subscribe also calls the lambda once with the current value, so an already
        // disallowed state closes the panel during initialize.
        EasyBind.subscribe(transformationAllowed, allowed -> {
            if (!allowed) {
                panelOpened.set(false);
            }
        });
    }

    /**
     * Bounding-box visibility is turned off through the global notification center, while the
     * popups use this view model's own publish; the popup is hidden only after the translated
     * program has been loaded.
     */
    private void selectOriginPoint(OriginPointType originPointType) {
        notificationCenter.publish("disable-aabb-visibility");
        publish("show-popup");
        threadManager.runOnceImmediately(() -> {
            generateTranslatedProgram(originPointType);
            Platform.runLater(() -> publish("hide-popup"));
        });
    }

    /**
     * The angle is read when the task runs, not when this method is called, and it is not checked
     * again here; rotationAngleValid is the exposed check.
     */
    public void generateRotatedProgram() {
        publish("show-popup");
        threadManager.runOnceImmediately(() -> {
            programModel.loadProgram(
                    transformationService.generateTransformedProgram(new RotationData(rotationAngle.get())), false);
            Platform.runLater(() -> publish("hide-popup"));
        });
    }

    /**
     * Same flow as rotation; the factor is read inside the task and only rotationAngleValid's
     * counterpart, scaleFactorValid, reports its range.
     */
    public void generateScaledProgram() {
        publish("show-popup");
        threadManager.runOnceImmediately(() -> {
            programModel.loadProgram(
                    transformationService.generateTransformedProgram(new ScalingData(scaleFactor.get())), false);
            Platform.runLater(() -> publish("hide-popup"));
        });
    }

    /**
     * Runs on the calling thread and needs a loaded program with dimensions; bounds are converted
     * to millimeters before the reference point is picked, and Y grows upward because TOP uses the
     * maximum Y.
     */
    public void generateTranslatedProgram(OriginPointType originPointType) {
        ProgramDimensions dimensions = programModel.getProgram().getDimensions();

        UnitPosition min = dimensions.getMin().toMillimeters();
        UnitPosition max = dimensions.getMax().toMillimeters();

        double centerX;
        double centerY;
        // With min (0, 0) and max (100, 50), CENTER gives (50, 25), TOP_LEFT gives (0, 50) and
        // BOTTOM_RIGHT gives (100, 0); a null type fails at the switch.
        switch (originPointType) {
            case CENTER -> {
                centerX = (min.getX() + max.getX()) / 2;
                centerY = (min.getY() + max.getY()) / 2;
            }
            case TOP_LEFT -> {
                centerX = min.getX();
                centerY = max.getY();
            }
            case TOP_RIGHT -> {
                centerX = max.getX();
                centerY = max.getY();
            }
            case BOTTOM_LEFT -> {
                centerX = min.getX();
                centerY = min.getY();
            }
            case BOTTOM_RIGHT -> {
                centerX = max.getX();
                centerY = min.getY();
            }
            default -> throw new IllegalStateException("Unexpected value: " + originPointType);
        }
        // The enum constant's name travels with the point as a label.
        programModel.loadProgram(transformationService.generateTransformedProgram(
                new TranslationData(centerX, centerY, originPointType.name())
        ), false);
    }

    /**
     * Both bounds are exclusive: 0 and 360 are rejected, 359.9 is accepted.
     */
    private boolean validateRotationAngle(Number angle) {
        return angle.doubleValue() > 0 && angle.doubleValue() < 360;
    }

    /**
     * Both bounds are inclusive: 0.1 and 10 are accepted, 0.09 is rejected.
     */
    private boolean validateScaleFactor(Number scaleFactor) {
        return scaleFactor.doubleValue() >= 0.1 && scaleFactor.doubleValue() <= 10;
    }

    /**
     * One observer handles both topics; a program whose type is TRANSFORMED does not re-initialize
     * the service. The origin topic expects an OriginPointType as its first argument, and anything
     * else fails the cast.
     */
    private void configureObserver() {
        NotificationObserver notificationObserver = (name, args) -> {
            if ("program-parsing-finished".equals(name)) {
                if (programModel.getProgram().getType() != ProgramType.TRANSFORMED) {
                    transformationService.initialize();
                }
            } else if ("select-origin-point".equals(name)) {
                selectOriginPoint(((OriginPointType) args[0]));
            }
        };
        notificationCenter.subscribe("select-origin-point", notificationObserver);
        notificationCenter.subscribe("program-parsing-finished", notificationObserver);
    }

    /**
     * This property is bound, as are the two validity properties, so calling set on it from
     * outside throws.
     */
    public BooleanProperty transformationAllowedProperty() {
        return transformationAllowed;
    }

    public BooleanProperty panelOpenedProperty() {
        return panelOpened;
    }

    public BooleanProperty rotationAngleValidProperty() {
        return rotationAngleValid;
    }

    public BooleanProperty scaleFactorValidProperty() {
        return scaleFactorValid;
    }

    public DoubleProperty rotationAngleProperty() {
        return rotationAngle;
    }

    public DoubleProperty scaleFactorProperty() {
        return scaleFactor;
    }
}
