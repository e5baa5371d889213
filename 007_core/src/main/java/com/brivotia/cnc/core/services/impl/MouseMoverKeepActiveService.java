/*
 * Keeps the session from going idle by nudging the mouse pointer one pixel diagonally once a
 * minute, in the thread manager's keep-active slot; start schedules it and stop cancels it.
 */
package com.brivotia.cnc.core.services.impl;

import com.brivotia.cnc.core.services.api.KeepActiveService;
import com.brivotia.cnc.core.services.api.ThreadManager;

import java.awt.AWTException;
import java.awt.MouseInfo;
import java.awt.Point;
import java.awt.PointerInfo;
import java.awt.Robot;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MouseMoverKeepActiveService implements KeepActiveService
{
    private static final Logger        LOGGER = LogManager.getLogger( MouseMoverKeepActiveService.class );
    private final ThreadManager threadManager;

    @Inject
    public MouseMoverKeepActiveService( ThreadManager threadManager )
    {
        this.threadManager = threadManager;
    }

    @Override
    public void start()
    {
        threadManager.runKeepActiveTimer( this::keepActive );
    }

    @Override
    public void stop()
    {
        threadManager.cancelKeepActiveTimer();
    }

    private void keepActive()
    {
        try
        {
            Robot robot = new Robot();
            PointerInfo pointerInfo = MouseInfo.getPointerInfo();
            Point p = pointerInfo.getLocation();
            // Each tick picks a direction at random, each about half the time, so over many ticks
            // the pointer wanders by single pixels instead of drifting steadily one way.
            if( Math.random() > 0.5 )
            {
                robot.mouseMove( p.x + 1, p.y + 1 );
            }
            else
            {
                robot.mouseMove( p.x - 1, p.y - 1 );
            }
        }
        catch( AWTException exception )
        {
            // When the platform denies Robot input control, the failure is only logged and the
            // next tick tries again.
            LOGGER.error( exception.getMessage() );
        }
    }

}
