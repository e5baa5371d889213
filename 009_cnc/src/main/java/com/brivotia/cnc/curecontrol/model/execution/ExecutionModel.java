package com.brivotia.cnc.curecontrol.model.execution;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Shared execution state of the left column and the run actions.
 */
@Singleton
public class ExecutionModel {

    @Inject
    public ExecutionModel() {
    }
}
