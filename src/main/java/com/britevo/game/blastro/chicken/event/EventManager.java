package com.britevo.game.blastro.chicken.event;

import com.britevo.game.blastro.chicken.util.Tuple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps a list of listeners per event type, which
 * can be added or removed at runtime, and queues
 * events for later dispatch to those listeners.
 */
public class EventManager {
   public enum Event {
      LARGE_OBJECT_ADDED,
      LARGE_OBJECT_REMOVED,
      CHARACTER_ADDED,
      CHARACTER_REMOVED,
      CHARACTER_LANDED,
      CHARACTER_EXITED,
      CHARACTER_DEAD,
      CHARACTER_LIFE_COUNT_CHANGED,
      RENDER_SCREEN_REQUESTED,
   }

   /**
    * One listener list per event type, created on the first add for that type.
    */
   private Map<Event, List<IEventListener>> m_listenerMap = new HashMap<Event, List<IEventListener>>();
   private List<Tuple<Event, Object>> m_eventQueue = new ArrayList<Tuple<Event, Object>>();

   public EventManager() {
      super();
   }

   /**
    * Removes every listener; events already in the queue are left there.
    */
   public synchronized void clearListenerList() {
      m_listenerMap.clear();
   }

   public synchronized void addEventListener(Event eventType, IEventListener listener) {
      List<IEventListener> listenerList = m_listenerMap.get(eventType);
      if (listenerList == null) {
         listenerList = new ArrayList<IEventListener>();
         m_listenerMap.put(eventType, listenerList);
      }

      // A repeated add is ignored, so each listener receives an event only once.
      if (!listenerList.contains(listener)) {
         listenerList.add(listener);
      }
   }

   public synchronized void removeEventListener(Event eventType, IEventListener listener) {
      List<IEventListener> listenerList = m_listenerMap.get(eventType);
      if (listenerList != null) {
         listenerList.remove(listener);
      }
   }

   public synchronized void queueEvent(Event event, Object object) {
      m_eventQueue.add(new Tuple<Event, Object>(event, object));
   }

   /**
    * The queue is copied to an array and cleared before dispatch, so events queued by listeners
    * wait for the next call. Listeners must not add or remove listeners for the event type being
    * dispatched, because that list is iterated directly.
    */
   public synchronized void processEventQueue() {
      if (!m_eventQueue.isEmpty()) {
         // Handle events
         Tuple<Event, Object>[] events = m_eventQueue.toArray(new Tuple[0]);
         m_eventQueue.clear();

         for (Tuple<Event, Object> tuple : events) {
            List<IEventListener> listenerList = m_listenerMap.get(tuple.first);
            if (listenerList != null) {
               for (IEventListener listener : listenerList) {
                  listener.onEvent(tuple.first, tuple.second);
               }
            }
         }
      }
   }
}
