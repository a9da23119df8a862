package com.britevo.game.blastro.chicken.event;

/**
 * Called from EventManager.processEventQueue. The object is whatever was passed to queueEvent and
 * may be null.
 */
public interface IEventListener {

   /**
    * The event has occurred.
    */
   void onEvent(EventManager.Event event, Object object);
}
