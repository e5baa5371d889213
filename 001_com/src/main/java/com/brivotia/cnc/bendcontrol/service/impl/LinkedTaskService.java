/*
 * Runs named tasks, each on its own single-thread scheduled executor, and chains them into
 * sequences. execute schedules a run after preExecutionDelayMs. The run polls an optional pre-wait
 * condition, runs doExecute or otherwiseExecute depending on ifCondition, and polls an optional
 * post-wait condition. It then calls finishExecution and shutdown and starts mainNextTask or
 * alternateNextTask. The static executorList, keyed by task name, is the shared state: a running
 * name blocks a second execute unless abortAncestor is set, and each worker compares the map entry
 * with its own executor to detect that it was replaced or aborted. Subscribed events end a run
 * through abortListener, which uses the same finishExecution and shutdown pair.
 */
package com.brivotia.cnc.bendcontrol.service.impl;

import com.brivotia.cnc.core.base.utils.DaemonThreadFactory;
import com.brivotia.cnc.core.base.event.Event;
import com.brivotia.cnc.core.base.event.EventListener;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Supplier;

import javafx.util.Pair;

import javax.inject.Singleton;

import lombok.Builder;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.Singular;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Every member is static, so executorList and all task state are shared process-wide, however many
 * times the class is injected.
 */
@Singleton
public class LinkedTaskService {

    private static final Logger logger = LogManager.getLogger(LinkedTaskService.class);
    /**
     * Maps a task name to the executor running it, so at most one registered executor exists per
     * name. Two distinct LinkedTask objects with the same name therefore compete for one slot.
     */
    private static final Map<String, ScheduledExecutorService> executorList = new ConcurrentHashMap<>();

    /**
     * Builds a task with all builder defaults: ifCondition true, doExecute and otherwiseExecute
     * no-ops, a 500 ms start delay and no successors.
     */
    public static LinkedTask newTask(final String name) {
        return LinkedTask.builder().taskName(name).build();
    }

    public static LinkedTask newSingleEndedTask(final String name,
                                                final Runnable functionRunnable) {
        // Nulls are accepted here because execute treats a null ifCondition or
        // proceedNextMainTaskIf as true and skips a null doExecute. With mainNextTask null,
        // nothing follows the single run.
        return LinkedTask.builder()
                         .taskName(name)
                         .waitPreExecutionWhile(null)
                         .ifCondition(null)
                         .doExecute(functionRunnable)
                         .waitPostExecutionWhile(null)
                         .withOnFinished(null, false, false)
                         .proceedNextMainTaskIf(null)
                         .mainNextTask(null)
                         .alternateNextTask(null)
                         .build();
    }

    private static void detachAbortListener(final LinkedTask task) {
        task.abortOnEvent.forEach(e -> e.unsubscribe(task.abortListener));
    }

    private static void finishExecution(final LinkedTask task) {
        // getAndSet is evaluated before the null check, so isFinished becomes true even without a
        // callback, and the callback fires at most once per run. The Pair carries the task name
        // and whether the run was aborted.
        if (!task.isFinished.getAndSet(true) &&
                task.onFinished != null) {
            boolean aborted = task.isAborted.get();
            if ((aborted && task.callOnFinishedUponAbort) ||
                    (!aborted && task.callOnFinishedUponSuccess)) {
                task.onFinished.accept(new Pair<>(task.toString(), aborted));
            }
        }
        // Runs on every call, including repeats, so the task stops reacting to its abort events
        // once any path has finished it.
        detachAbortListener(task);
    }

    /**
     * shutdownNow interrupts the worker thread, so a run blocked in a 1 ms sleep throws
     * InterruptedException. Removing the entry is what makes the worker's identity checks see that
     * it was stopped.
     */
    private static void shutdown(final LinkedTask task) {
        if (executorList.containsKey(task.toString()) &&
                executorList.get(task.toString()) != null &&
                !executorList.get(task.toString()).isShutdown()) {
            executorList.get(task.toString()).shutdownNow();
            executorList.remove(task.toString());
        }
    }

    public static void execute(final LinkedTask task) {
        if (executorList.containsKey(task.toString()) &&
                executorList.get(task.toString()) != null &&
                !executorList.get(task.toString()).isTerminated()) {
            // Without abortAncestor, a second execute for a name whose executor has not terminated
            // is refused and only logged.
            if (!task.abortAncestor) {
                logger.error("Sequence {} already executing", task);
                return;
            }
            logger.info("Aborting ancestor {}#{}", task, task.calledTimes.getAcquire());
            // Finishes the passed task's current run and drops its executor. The old worker then
            // finds a different or missing map entry and returns without chaining.
            finishExecution(task);
            shutdown(task);
        }
        // Subscribes before the executor is registered, so an event fired from here on calls
        // abortListener, which shuts down whatever executor is then mapped to this name.
        task.abortOnEvent.forEach(e -> e.subscribe(task.abortListener));
        final ScheduledExecutorService executor =
                Executors.newScheduledThreadPool(1, DaemonThreadFactory.withName(task.taskName));
        // Registered before scheduling, because the worker's checks compare this exact executor
        // with the map entry.
        executorList.put(task.toString(), executor);
        // Reset after the ancestor's finishExecution has set isFinished, so the new run can report
        // its own finish and abort once.
        task.isFinished.set(false);
        task.isAborted.set(false);
        executor
                    .schedule(() -> {
                                  try {
                                      if (task.waitPreExecutionWhile != null) {
                                          // An expiry of 0 or less means no limit. For example,
                                          // with 3 the loop breaks once more than 3000 ms have
                                          // passed, and execution then continues as if the
                                          // condition had cleared.
                                          if (task.waitPreExecutionExpirySec > 0) {
                                              long startMillisecond = System.currentTimeMillis();
                                              while (task.waitPreExecutionWhile.get()) {
                                                  if (System.currentTimeMillis() - startMillisecond >
                                                          (long) task.waitPreExecutionExpirySec * 1000) {
                                                      logger.info("Wait pre execution {}#{} expired {}sec",
                                                                  task, task.calledTimes.getAcquire(),
                                                                  task.waitPreExecutionExpirySec);
                                                      break;
                                                  }
                                                  TimeUnit.MILLISECONDS.sleep(1);
                                              }
                                          }
                                          else {
                                              while (task.waitPreExecutionWhile.get()) {
                                                  TimeUnit.MILLISECONDS.sleep(1);
                                              }
                                          }
                                      }
                                      // A false ifCondition selects otherwiseExecute. Because its
                                      // builder default is a non-null no-op, that branch still
                                      // increments calledTimes and logs Executing.
                                      if (task.ifCondition == null ||
                                              task.ifCondition.get()) {
                                          if (task.doExecute != null) {
                                              logger.info("Executing {}#{}", task, task.calledTimes.incrementAndGet());
                                              task.doExecute.run();
                                          }
                                      }
                                      else if (task.ifCondition != null &&
                                              task.otherwiseExecute != null) {
                                          logger.info("Executing {}#{}",
                                                      task,
                                                      task.calledTimes.incrementAndGet());
                                          task.otherwiseExecute.run();
                                      }
                                      // Same polling scheme as the pre-wait, applied after the
                                      // branch body and with its own expiry.
                                      if (task.waitPostExecutionWhile != null) {
                                          if (task.waitPostExecutionExpirySec > 0) {
                                              long startMillisecond = System.currentTimeMillis();
                                              while (task.waitPostExecutionWhile.get()) {
                                                  if (System.currentTimeMillis() - startMillisecond >
                                                          (long) task.waitPostExecutionExpirySec * 1000) {
                                                      logger.info("Wait post execution {}#{} expired {}sec",
                                                                  task, task.calledTimes.getAcquire(),
                                                                  task.waitPostExecutionExpirySec);
                                                      break;
                                                  }
                                                  TimeUnit.MILLISECONDS.sleep(1);
                                              }
                                          }
                                          else {
                                              while (task.waitPostExecutionWhile.get()) {
                                                  TimeUnit.MILLISECONDS.sleep(1);
                                              }
                                          }
                                      }
                                  }
                                  catch (Exception e) {
                                      // Aborting calls shutdownNow, which interrupts the 1 ms
                                      // sleeps. The InterruptedException lands here and is stopped
                                      // by the executor check. An exception thrown by doExecute or
                                      // by a wait condition also lands here: it is logged and ends
                                      // the run as an abort, so the lines below start no next task.
                                      if (executorList.get(task.toString()) != executor) {
                                          return;
                                      }
                                      logger.error("Task {}#{} failed", task, task.calledTimes.getAcquire(), e);
                                      task.abortListener.onEvent(null);
                                      // abortListener has already run finishExecution, so this
                                      // reads true. The finishExecution and shutdown calls below
                                      // then do nothing beyond detaching the listener again.
                                      boolean finished = task.isFinished.getAcquire();
                                      boolean shouldExecuteNextMainTask = task.proceedNextMainTaskIf == null ||
                                              task.proceedNextMainTaskIf.get();
                                      finishExecution(task);
                                      shutdown(task);
                                      if (!finished && task.mainNextTask != null && shouldExecuteNextMainTask) {
                                          execute(task.mainNextTask);
                                      }
                                      else if (!finished && task.alternateNextTask != null && !shouldExecuteNextMainTask) {
                                          execute(task.alternateNextTask);
                                      }
                                      return;
                                  }
                                  catch (Throwable e) {
                                      if (executorList.get(task.toString()) != executor) {
                                          // A replaced or removed executor means another path owns
                                          // this name, so no chaining happens here.
                                          throw e;
                                      }
                                      boolean finished = task.isFinished.getAcquire();
                                      boolean shouldExecuteNextMainTask = task.proceedNextMainTaskIf == null ||
                                              task.proceedNextMainTaskIf.get();
                                      finishExecution(task);
                                      shutdown(task);
                                      if (!finished && task.mainNextTask != null && shouldExecuteNextMainTask) {
                                          execute(task.mainNextTask);
                                      }
                                      else if (!finished && task.alternateNextTask != null && !shouldExecuteNextMainTask) {
                                          execute(task.alternateNextTask);
                                      }
                                      throw e;
                                  }
                                  // Reached after a normal run. A missing or different entry means
                                  // the run was aborted or superseded, so it must not start a
                                  // successor.
                                  if (executorList.get(task.toString()) != executor) {
                                      return;
                                  }
                                  // Captured before finishExecution sets the flag. It is true only
                                  // when this run was already finished elsewhere, and in that case
                                  // no successor starts.
                                  boolean finished = task.isFinished.getAcquire();
                                  // Read before onFinished runs, so the callback cannot change
                                  // which branch is taken. For example, null or true with
                                  // mainNextTask set starts mainNextTask, while false starts
                                  // alternateNextTask if one exists.
                                  boolean shouldExecuteNextMainTask = task.proceedNextMainTaskIf == null ||
                                          task.proceedNextMainTaskIf.get();
                                  finishExecution(task);
                                  shutdown(task);
                                  if (!finished && task.mainNextTask != null && shouldExecuteNextMainTask) {
                                      execute(task.mainNextTask);
                                  }
                                  else if (!finished && task.alternateNextTask != null && !shouldExecuteNextMainTask) {
                                      execute(task.alternateNextTask);
                                  }
                              },
                              task.preExecutionDelayMs,
                              TimeUnit.MILLISECONDS);
    }

    /**
     * Lombok generates a builder and field-based equals/hashCode. A node holds its wait
     * conditions, branch bodies, up to two successors, and per-run flags.
     */
    @Builder(toBuilder = true)
    @EqualsAndHashCode
    public static class LinkedTask {

        /**
         * Lombok adds events one at a time through the builder, and the built list is never null,
         * so the forEach calls in execute and detachAbortListener need no null check.
         */
        @Singular("abortOnEvent")
        private List<Event<Void>> abortOnEvent;
        /**
         * Doubles as the executorList key, the executor thread name and the toString result.
         */
        @Getter
        private String taskName;
        @Builder.Default
        private final Supplier<Boolean> ifCondition = () -> {
            return true;
        };
        /**
         * When true, execute on a name that is still running stops that run and starts this one
         * instead of refusing.
         */
        @Builder.Default
        private final boolean abortAncestor = false;
        @Builder.Default
        private final Runnable doExecute = () -> {};
        @Builder.Default
        private final Runnable otherwiseExecute = () -> {};
        /**
         * Applies to every execute, including chained successors, so each link starts at least
         * this many milliseconds after its predecessor ends.
         */
        @Builder.Default
        private final int preExecutionDelayMs = 500;
        // if this execution finishes or is aborted, execute one of the following tasks
        @Builder.Default
        private Supplier<Boolean> proceedNextMainTaskIf = () -> {
            return true;
        };
        /**
         * The setters let successors be wired after both nodes are built.
         */
        @Setter
        @Builder.Default
        private LinkedTask mainNextTask = null;
        @Setter
        @Builder.Default
        private LinkedTask alternateNextTask = null;
        // execution waits while this condition holds
        private Supplier<Boolean> waitPreExecutionWhile;
        /**
         * Seconds before the pre-wait gives up; 0 or less waits with no limit.
         */
        private int waitPreExecutionExpirySec;
        // execution is not finished while this condition holds
        private Supplier<Boolean> waitPostExecutionWhile;
        /**
         * Seconds before the post-wait gives up; 0 or less waits with no limit.
         */
        private int waitPostExecutionExpirySec;
        private Consumer<Pair<String, Boolean>> onFinished;
        /**
         * Checked with isAborted at finish time, so callbacks can be limited to aborted runs,
         * successful runs, or both.
         */
        private boolean callOnFinishedUponAbort;
        private boolean callOnFinishedUponSuccess;
        /**
         * Counts branch runs across every execute of this object and is never reset. The logs show
         * it as name#count.
         */
        private final AtomicInteger calledTimes = new AtomicInteger(0);
        private final AtomicBoolean isFinished = new AtomicBoolean(false);
        private final AtomicBoolean isAborted = new AtomicBoolean(false);
        /**
         * Fires on any subscribed event, and when the run throws. The abort is logged only on its
         * first occurrence.
         * finishExecution reports aborted=true, and shutdown interrupts the worker so it stops at
         * its next sleep.
         */
        private final EventListener<Void> abortListener = e -> {
            // isAborted is cleared on each execute, so each run logs its first abort once.
            if (!isAborted.getAndSet(true)) {
                logger.info("Aborting {}#{}", taskName, calledTimes.getAcquire());
            }
            finishExecution(this);
            shutdown(this);
        };

        public void proceedNextTask(final LinkedTask task) {
            // A null condition makes execute always pick mainNextTask.
            this.proceedNextMainTaskIf = null;
            this.mainNextTask = task;
            this.alternateNextTask = null;
        }

        public void proceedNextTaskIf(
                final Supplier<Boolean> condition,
                final LinkedTask task
        ) {
            this.proceedNextMainTaskIf = condition;
            this.mainNextTask = task;
            // With no alternate, a false condition ends the chain after this task.
            this.alternateNextTask = null;
        }

        public void proceedNextTaskIfOrElse(
                final Supplier<Boolean> condition,
                final LinkedTask metConditionTask,
                final LinkedTask otherwiseTask
        ) {
            this.proceedNextMainTaskIf = condition;
            this.mainNextTask = metConditionTask;
            this.alternateNextTask = otherwiseTask;
        }

        @Override
        public String toString() {
            // Used as the executorList key, so tasks sharing a name share an executor slot.
            return taskName;
        }

        public static class LinkedTaskBuilder {

            /**
             * The second argument enables the callback on success and the third on abort.
             */
            public LinkedTaskBuilder withOnFinished(
                    final Consumer<Pair<String, Boolean>> onFinished,
                    final boolean executeOnSuccess,
                    final boolean executeOnAbort
            ) {
                this.onFinished = onFinished;
                this.callOnFinishedUponAbort = executeOnAbort;
                this.callOnFinishedUponSuccess = executeOnSuccess;
                return this;
            }

            public LinkedTaskBuilder waitPreExecutionWhile(
                    final Supplier<Boolean> condition,
                    final int expirySeconds
            ) {
                this.waitPreExecutionWhile = condition;
                this.waitPreExecutionExpirySec = expirySeconds;
                return this;
            }

            /**
             * Leaves any expiry already set on the builder. With none set the expiry is 0, so the
             * wait has no limit.
             */
            public LinkedTaskBuilder waitPreExecutionWhile(final Supplier<Boolean> condition) {
                this.waitPreExecutionWhile = condition;
                return this;
            }

            public LinkedTaskBuilder waitPostExecutionWhile(
                    final Supplier<Boolean> condition,
                    final int expirySeconds
            ) {
                this.waitPostExecutionWhile = condition;
                this.waitPostExecutionExpirySec = expirySeconds;
                return this;
            }

            /**
             * Leaves any expiry already set on the builder. With none set the expiry is 0, so the
             * wait has no limit.
             */
            public LinkedTaskBuilder waitPostExecutionWhile(final Supplier<Boolean> waitPostExecutionWhile) {
                this.waitPostExecutionWhile = waitPostExecutionWhile;
                return this;
            }

            public LinkedTaskBuilder noAbortEvent() {
                // The builder's list stays null until an event is added, so there may be nothing
                // to clear.
                if (this.abortOnEvent != null) {
                    this.abortOnEvent.clear();
                }
                return this;
            }

        }

    }

}
