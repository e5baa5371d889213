package com.brivotia.cnc.machines.firecontrol.viewmodel.main;

import com.brivotia.cnc.machines.firecontrol.core.program.ProgramType;
import com.brivotia.cnc.machines.firecontrol.model.ExecutionModel;
import com.brivotia.cnc.machines.firecontrol.model.ProgramModel;
import com.tobiasdiez.easybind.EasyBind;

import de.saxsys.mvvmfx.ViewModel;
import de.saxsys.mvvmfx.utils.notifications.NotificationCenter;

import javafx.beans.property.BooleanProperty;
import javafx.beans.property.SimpleBooleanProperty;

import javax.inject.Inject;

/**
 * The view model for the origin setting feature.
 */
public class SetOriginViewModel implements ViewModel {

    private final BooleanProperty setOriginAllowed = new SimpleBooleanProperty();
    private final BooleanProperty active = new SimpleBooleanProperty();
    private final NotificationCenter notificationCenter;
    private final ProgramModel programModel;
    private final ExecutionModel executionModel;

    /**
     * Creates new set origin view model. Parameters are injected.
     *
     * @param notificationCenter injected notification center
     * @param programModel       injected program model
     * @param executionModel injected execution model
     */
    @Inject
    public SetOriginViewModel(
            NotificationCenter notificationCenter,
            ProgramModel programModel,
            ExecutionModel executionModel
    ) {
        this.notificationCenter = notificationCenter;
        this.programModel = programModel;
        this.executionModel = executionModel;
    }

    /**
     * Initializes the view model.
     */
    public void initialize() {
        initBindings();
    }

    private void initBindings() {
        // Origin setting needs a loaded program that is not a dry run and is not executing.
        setOriginAllowed.bind(
                programModel.loadedProperty().and(
                        programModel.typeProperty().isNotEqualTo(ProgramType.DRY_RUN)
                ).and(
                        executionModel.executingProperty().not()
                )
        );

        // Any change of program, including a reload or unload, leaves origin mode.
        EasyBind.subscribe(programModel.programProperty(), program -> {
            active.set(false);
        });

        // Losing permission, for example when execution starts, also leaves origin mode.
        EasyBind.subscribe(setOriginAllowed, isAllowed -> {
            if (!isAllowed) {
                active.set(false);
            }
        });

        // Bounding-box visibility follows the active flag. The first call at subscription time
        // publishes the disable message.
        EasyBind.subscribe(active, isActive -> {
            if (isActive) {
                notificationCenter.publish("enable-aabb-visibility");
            } else {
                notificationCenter.publish("disable-aabb-visibility");
            }
        });
    }

    /**
     * Available property determines whether origin setting is available.
     * @return available property
     */
    public BooleanProperty setOriginAllowedProperty() {
        return setOriginAllowed;
    }

    /**
     * Active property indicates if origin setting mode is active.
     * @return origin setting mode active property
     */
    public BooleanProperty activeProperty() {
        return active;
    }
}
