package com.brivotia.cnc.machines.firecontrol.services.impl.program;

import com.brivotia.cnc.core.base.device.machine.response.CommandResponseEvent;
import com.brivotia.cnc.core.base.event.AlarmEventData;
import com.brivotia.cnc.core.base.event.EventListener;
import com.brivotia.cnc.core.base.grbl.StringCommand;
import com.brivotia.cnc.machines.firecontrol.core.program.Program;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramCheckResult;
import com.brivotia.cnc.machines.firecontrol.core.program.ProgramLine;
import com.brivotia.cnc.machines.firecontrol.services.api.program.CheckService;
import com.brivotia.cnc.machines.firecontrol.services.impl.device.CrossfireHandler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Runs a program on the device in check mode, one command at a time, and reports an error code
 * with its line, or the alarm that ended the check with the line that raised it.
 */
public class DefaultCheckService implements CheckService {

    private final Logger logger = LogManager.getLogger(DefaultCheckService.class);

    private static final int MAX_CHECKED_LINES = 200;

    @Inject
    public DefaultCheckService() {
    }

    @Override
    public ProgramCheckResult checkProgram(CrossfireHandler crossfire, Program program) {
        logger.info("Checking program");
        BlockingQueue<CommandResponseEvent> commandResponseEventBlockingQueue = new LinkedBlockingQueue<>();
        // Subscribe before the first toggle so its response cannot be missed.
        EventListener<CommandResponseEvent> listener = commandResponseEventBlockingQueue::add;
        crossfire.onExecutionResponse().subscribe(listener);
        // A soft limit raises an alarm in check mode too; it answers the line in place of its
        // response, ends check mode and holds the machine until a reset.
        AtomicInteger alarmCode = new AtomicInteger(-1);
        EventListener<AlarmEventData> alarmListener = alarm -> {
            alarmCode.set(alarm.getAlarmCode());
            commandResponseEventBlockingQueue.add(new CommandResponseEvent(alarm.getAlarmCode()));
        };
        try {
            crossfire.toggleCheck();
            // Each toggle's response is consumed, which keeps every later response paired with the
            // command just sent. A refused toggle leaves check mode off, so no line is sent: the
            // machine's error is the result, on the toggle itself.
            CommandResponseEvent toggleResponse = waitForResponse(commandResponseEventBlockingQueue);
            if (toggleResponse.isError()) {
                logger.info("Check mode refused: {}", toggleResponse.getErrorCode());
                return new ProgramCheckResult(toggleResponse.getErrorCode(), new ProgramLine(-1, StringCommand.CHECK.get()), false);
            }
            crossfire.onAlarm().subscribe(alarmListener);
            ProgramCheckResult result = null;
            // Only the first 200 lines by index are considered, and skipped lines count toward that
            // limit.
            for (int i = 0; i < program.size() && i < MAX_CHECKED_LINES; i++) {
                ProgramLine programLine = program.get(i);
                if (filter(programLine)) {
                    crossfire.getDeviceConnection().sendCommand(programLine.getExecutableCommand(), false);
                    CommandResponseEvent response = waitForResponse(commandResponseEventBlockingQueue);
                    // The machine answers nothing more after an alarm, so the check ends there.
                    if (alarmCode.get() != -1) {
                        result = new ProgramCheckResult(alarmCode.get(), programLine, true);
                        break;
                    }
                    // Checking continues after an error. A later failing line replaces the earlier
                    // result, so the last error found is returned.
                    if (response.isError()) {
                        result = new ProgramCheckResult(response.getErrorCode(), programLine, false);
                    }
                } else {
                    logger.info("Skipped parsing of line {}: {}", programLine.getLineNumber(), programLine.getText());
                }
            }
            if (alarmCode.get() == -1) {
                crossfire.toggleCheck();
                waitForResponse(commandResponseEventBlockingQueue);
            } else {
                // The alarm takes no $C: the reset that leaving check mode does, which the alarm's unlock needs.
                crossfire.softReset();
            }
            if (result != null) {
                logger.info("Error at line {} ({}): {}", result.getLineWithError().getLineNumber(), result.getLineWithError().getText(), result.getErrorCode());
                return result;
            }
            logger.info("Program check successful");
            return new ProgramCheckResult();
        } finally {
            crossfire.onExecutionResponse().unsubscribe(listener);
            crossfire.onAlarm().unsubscribe(alarmListener);
        }
    }

    /**
     * Blocks with no timeout until the device answers. An interrupt is rethrown unchecked.
     */
    private CommandResponseEvent waitForResponse(BlockingQueue<CommandResponseEvent> blockingQueue) {
        try {
            return blockingQueue.take();
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Only executable lines that are neither H1 nor H0 are sent to the device.
     */
    private boolean filter(ProgramLine programLine) {
        return programLine.isExecutable() && !programLine.isH1() && !programLine.isH0();
    }

}
