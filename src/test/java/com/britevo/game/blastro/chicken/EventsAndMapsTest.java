package com.britevo.game.blastro.chicken;

import static org.junit.Assert.assertEquals;

import com.britevo.game.blastro.chicken.event.EventManager;
import com.britevo.game.blastro.chicken.game.map.GameMap;

import org.junit.Test;

import java.io.FileInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** The event queue and the map reader that every screen and level rests on. */
public class EventsAndMapsTest {

    @Test
    public void anEventQueuedByAListenerIsDeliveredOnTheNextPass() {
        EventManager events = new EventManager();
        List<Object> delivered = new ArrayList<>();
        events.addEventListener(EventManager.Event.CHARACTER_DEAD, (event, object) -> {
            delivered.add(event);
            events.queueEvent(EventManager.Event.CHARACTER_REMOVED, object);
        });
        events.addEventListener(EventManager.Event.CHARACTER_REMOVED, (event, object) -> delivered.add(event));
        events.queueEvent(EventManager.Event.CHARACTER_DEAD, "chicken");
        events.processEventQueue();
        events.processEventQueue();
        assertEquals(List.of(EventManager.Event.CHARACTER_DEAD, EventManager.Event.CHARACTER_REMOVED), delivered);
    }

    /** An asset stream may hand over fewer bytes than asked for. */
    @Test
    public void aMapIsReadWholeFromAStreamThatGivesOneByteAtATime() throws IOException {
        try (InputStream file = new FileInputStream("src/main/assets/level_1.map")) {
            GameMap map = new GameMap(new FilterInputStream(file) {
                @Override
                public int read(byte[] buffer, int offset, int length) throws IOException {
                    return super.read(buffer, offset, Math.min(length, 1));
                }
            });
            assertEquals("First Flight", map.properties.mapName);
            assertEquals(1, map.properties.startTileX);
            assertEquals(8, map.sizeX);
            assertEquals(12, map.sizeY);
        }
    }
}
