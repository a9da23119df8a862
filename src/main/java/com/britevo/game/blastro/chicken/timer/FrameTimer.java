package com.britevo.game.blastro.chicken.timer;

import com.britevo.game.blastro.chicken.Constants;
import com.britevo.game.blastro.chicken.sound.SoundManager;
import com.britevo.game.blastro.chicken.state.IState;

import java.util.ArrayList;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Queue;
import java.util.Stack;

/**
 * Singleton that runs one thread and ticks the state on top of a stack about every 41 ms. Each
 * state keeps its own frame count and trigger queue, so a state that is not on top keeps its
 * counts frozen.
 */
public class FrameTimer {
    private static FrameTimer m_instance = null;
    private static enum Action {
        ADDED,
        REMOVED
    }


    private Thread m_timerThread = null;
    private Stack<StateData> m_stateStack = new Stack<StateData>();
    // used for processing specific add/remove events on the stack as their own
    // case as opposed to just responding to is empty or not, peekActiveState != null,
    // etc.
    private List<StateModification> m_stateModificationList = new ArrayList<StateModification>();
    private long m_lastTick = 0;
    private boolean m_running = false;
    private boolean m_paused = false;
    private boolean m_stateListModified = false;

    private int m_fps = 0;
    private int m_fpsSinceLastTick = 0;
    private long m_fpsLastTick = 0;

    private class TimerTriggerData implements Comparable<TimerTriggerData> {
        public int frame;
        public ITimerTrigger trigger;

        public TimerTriggerData(int theFrame, ITimerTrigger theTrigger) {
            frame = theFrame;
            trigger = theTrigger;
        }

        /**
         * Orders triggers by frame so the priority queue yields the earliest first. Triggers with
         * equal frames come out in no fixed order.
         */
        public int compareTo(TimerTriggerData other) {
            return (frame < other.frame) ? -1 : ((frame > other.frame) ? 1 : 0);
        }
    }

    private class StateData {
        public int timerFrameCount = 0;
        public IState state;
        public Queue<TimerTriggerData> timerQueue = new PriorityQueue<TimerTriggerData>();

        public StateData(IState state) {
            this.state = state;
        }
    }

    private class StateModification {
        public StateData stateData;
        public StateData previousStateData;
        public Action action;

        public StateModification(StateData stateData, StateData previousStateData, Action action) {
            this.stateData = stateData;
            this.previousStateData = previousStateData;
            this.action = action;
        }
    }

    private class FrameTimerRunnable implements Runnable {
        @Override
        public void run() {
            if (m_running) {
                throw new IllegalStateException("Cannot start two instances of frame timer");
            }

            m_running = true;
            m_lastTick = System.currentTimeMillis();
            m_fpsLastTick = System.currentTimeMillis();
            // currentState is refreshed only after queued stack changes are applied, so pushes and
            // pops take effect at the start of the next loop.
            StateData currentState = m_stateStack.isEmpty() ? null : m_stateStack.peek();
            int currentFrame = 0;
            long currentTime;

            while (m_running) {
                synchronized (m_instance) {
                    if (m_stateListModified) {
                        processStateModificationList();
                        currentState = m_stateStack.isEmpty() ? null : m_stateStack.peek();
                    }

                    if (!m_paused) {
                        if (currentState != null) {
                            // Pre-increment, so a newly started state's first tick is frame 1.
                            currentFrame = ++currentState.timerFrameCount;

                            // process triggers
                            if (!currentState.timerQueue.isEmpty()) {
                                TimerTriggerData nextTimerTrigger = currentState.timerQueue.peek();
                                // Fires every trigger that is due. A trigger added from onTrigger
                                // lands at least one frame later, since framesFromNow must be over
                                // 0, so this loop ends.
                                while (nextTimerTrigger != null && nextTimerTrigger.frame <= currentFrame) {
                                    nextTimerTrigger = currentState.timerQueue.poll();
                                    nextTimerTrigger.trigger.onTrigger(currentFrame);
                                    nextTimerTrigger = currentState.timerQueue.peek();
                                }
                            }
                        }
                    }
                }

                // figure out when the frame should end and sleep until then
                currentTime = System.currentTimeMillis();
                long timeSinceLastTick = currentTime - m_lastTick;
                // Measured from the previous tick, so work done in the frame counts towards the 41
                // ms. The loop sleeps again after an early wake or an interrupt.
                while (timeSinceLastTick < Constants.MS_PER_FRAME) {
                    try {
                        Thread.sleep(Constants.MS_PER_FRAME - timeSinceLastTick);
                    } catch (InterruptedException e) { }

                    currentTime = System.currentTimeMillis();
                    timeSinceLastTick = currentTime - m_lastTick;
                }
                m_lastTick = System.currentTimeMillis();

                synchronized (m_instance) {
                    // if we're paused, block on this thread till another one resumes us
                    while (m_paused) {
                        try {
                            // wait releases the lock, letting resume() take it and notify this
                            // thread.
                            m_instance.wait();
                        } catch (InterruptedException e) { }
                    }

                    // do the onTick call
                    if (!m_paused && currentState != null) {
                        // onTick and onTrigger run while the lock is held. Stack changes made from
                        // inside them are queued and applied on the next loop.
                        currentState.state.onTick(currentFrame);
                    }
                }
            }
        }
    }

    private FrameTimer() {
    }

    public static FrameTimer getInstance() {
        if (m_instance == null) {
            m_instance = new FrameTimer();
        }

        return m_instance;
    }

    public boolean isRunning() {
        // True from start() onward, even before the thread has set m_running, until stop() clears
        // the thread.
        return m_timerThread != null || m_running;
    }

    public void start() {
        if (isRunning()) {
            throw new IllegalStateException("FrameTimer already started");
        }

        m_timerThread = new Thread(new FrameTimerRunnable());
        m_timerThread.start();
    }

    /**
     * Wakes a paused thread and waits at most 5 s for it to end. It then stops every state
     * top-down directly, without resume calls, and drops the stack changes not yet applied.
     */
    public void stop() {
        m_running = false;

        synchronized (m_instance) {
            m_paused = false;
            m_instance.notifyAll();
        }

        try {
            if (m_timerThread != null) {
                m_timerThread.join(5000);
            }
        } catch (InterruptedException e) { }

        m_timerThread = null;

        synchronized (m_instance) {
            // stop all states in the stack
            while (!m_stateStack.isEmpty()) {
                StateData nextState = m_stateStack.pop();
                nextState.timerQueue.clear();
                nextState.state.stop();
            }
            m_stateModificationList.clear();
            m_stateListModified = false;
        }
    }

    /**
     * The timer thread finishes its current sleep and then blocks until resume() is called. Frame
     * counts do not advance in the meantime.
     */
    public void pause() {
        synchronized (m_instance) {
            SoundManager.pauseMusic();
            m_paused = true;
        }
    }

    public void resume() {
        synchronized (m_instance) {
            SoundManager.resumeMusic();
            m_paused = false;
            m_instance.notifyAll();
        }
    }

    /**
     * Add a state to the active state stack so that it's onTick will be called
     * on a periodic basis.
     * @param newActiveState The state to add as the current active state.
     */
    public void addActiveState(IState newActiveState) {
        // The stack changes at once, but pause() on the old top and start() on the new state run
        // later on the timer thread.
        synchronized (m_instance) {
            StateData newState = new StateData(newActiveState);
            StateData oldState = m_stateStack.isEmpty() ? null : m_stateStack.peek();
            m_stateStack.add(newState);
            m_stateModificationList.add(new StateModification(newState, oldState, Action.ADDED));
            m_stateListModified = true;
        }
    }

    /**
     * Remove the current active state from the top of the active state stack
     * so that it's onTick will no longer be called as part of the timer.
     * @return True if a state was removed, false if there were no states to remove.
     */
    public boolean popActiveState() {
        // The stack changes at once, but stop() on the removed state and resume() on the new top
        // run later on the timer thread.
        synchronized (m_instance) {
            if (!m_stateStack.isEmpty()) {
                StateData removedState = m_stateStack.pop();
                StateData newState = m_stateStack.isEmpty() ? null : m_stateStack.peek();
                m_stateModificationList.add(new StateModification(removedState, newState, Action.REMOVED));
                m_stateListModified = true;
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Retrieve the current top of the active state stack.
     * @return The current state at the top of the active state stack or null
     * if there are no states in the stack.
     */
    public IState peekActiveState() {
        synchronized (m_instance) {
            return m_stateStack.isEmpty() ? null : m_stateStack.peek().state;
        }
    }

    /**
     * Add a timer trigger to be called once at a given number of frames from now.
     * @param trigger The trigger to be called.
     * @param forState The state that owns this trigger.
     * @param framesFromNow The number of frames from now to call the trigger.
     */
    public void addTimerTrigger(ITimerTrigger trigger, IState forState, int framesFromNow) {
        // framesFromNow counts frames of the given state itself. For example, a count of 100 and
        // framesFromNow of 5 fire when its count reaches 105. A state not on the stack is silently
        // ignored.
        synchronized (m_instance) {
            if (framesFromNow <= 0) {
                throw new IllegalArgumentException("Trigger frame must be > 0");
            }

            StateData stateData = findStateData(forState);
            if (stateData != null) {
                int realFrame = stateData.timerFrameCount + framesFromNow;
                TimerTriggerData triggerData = new TimerTriggerData(realFrame, trigger);
                stateData.timerQueue.offer(triggerData);
            }
        }
    }

    /**
     * Clear all timer triggers for a state.
     * @param forState The state whose timer triggers you want to clear.
     */
    public void clearTimerTriggers(IState forState) {
        synchronized (m_instance) {
            StateData stateData = findStateData(forState);
            if (stateData != null) {
                stateData.timerQueue.clear();
            }
        }
    }

    /**
     * Get the current frames per second.
     */
    public int getFPS() {
        return m_fps;
    }

    /**
     * Lists state class names bottom of the stack first, one per line.
     */
    public String getStateTrace() {
        StringBuilder stateTrace = new StringBuilder();
        synchronized (m_instance) {
            for (StateData nextState : m_stateStack) {
                if (stateTrace.length() > 0) {
                    stateTrace.append("\n");
                }
                stateTrace.append(nextState.state.getClass().getName());
            }
        }

        return stateTrace.toString();
    }

    public String getStateModificationListTrace() {
        StringBuilder modTrace = new StringBuilder();
        synchronized (m_instance) {
            for (StateModification nextModification : m_stateModificationList) {
                if (modTrace.length() > 0) {
                    modTrace.append("\n");
                }

                modTrace.append(nextModification.action);
                modTrace.append(" -> ");
                modTrace.append(nextModification.stateData != null && nextModification.stateData.state != null ? nextModification.stateData.state.getClass().getCanonicalName() : null);
                modTrace.append(", ");
                modTrace.append(nextModification.previousStateData != null && nextModification.previousStateData.state != null ? nextModification.previousStateData.state.getClass().getCanonicalName() : null);
            }
        }

        return modTrace.toString();
    }

    private void processStateModificationList() {
        // Loops because start, stop, pause or resume may push or pop states, which sets the flag
        // again. Working on a snapshot leaves those new entries for the next pass.
        while (m_stateListModified) {
            StateModification[] currentList = m_stateModificationList.toArray(new StateModification[0]);
            m_stateModificationList.clear();
            m_stateListModified = false;

            for(StateModification nextModification : currentList) {
                StateData ourData = nextModification.stateData;
                StateData previousData = nextModification.previousStateData;

                switch(nextModification.action) {
                    case ADDED:
                        if (previousData != null) {
                            // pause receives the state being added, and resume below receives the
                            // state just removed.
                            previousData.state.pause(ourData.state);
                        }
                        if (ourData != null) {
                            ourData.state.start();
                        }
                        break;
                    case REMOVED:
                        if (ourData != null) {
                            ourData.timerQueue.clear();
                            ourData.state.stop();
                        }
                        if (previousData != null) {
                            previousData.state.resume(ourData.state);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Retrieve the state data for a state.
     * @param state The state whose state data you want to get.
     * @return The state data if it exists, otherwise null.
     */
    private StateData findStateData(IState state) {
        synchronized (m_instance) {
            for (StateData nextState : m_stateStack) {
                // Matches by identity. If a state is on the stack twice, the entry nearest the
                // bottom is returned.
                if (nextState.state == state) {
                    return nextState;
                }
            }
        }

        return null;
    }
}
