/*
 * Immutable event record that pairs a GBGEventType with an optional payload and is passed from a
 * GBGEventSource to its listeners.
 */
package de.fh.kiServer.gridBasedGame.event;

public final class GBGEvent {

    private GBGEventType eventType;
    private Object content;

    public GBGEvent(GBGEventType eventType) {
        this.eventType = eventType;
    }

    public GBGEvent(GBGEventType eventType, Object ...content) {
        this(eventType);
        // A single vararg is unwrapped, so new GBGEvent(t, sp) stores sp itself, while two
        // arguments store the Object[] array and zero arguments store an empty array.
        this.content = content != null && content.length == 1 ? content[0] : content;
    }

    public GBGEventType getEventType() {
        return eventType;
    }

    public Object getContent() {
        return content;
    }

    @Override
    public String toString() {
        return "GBGEvent [eventType=" + eventType + ", content=" + content + "]";
    }

}
