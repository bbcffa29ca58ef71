/*
 * Holds an event type and a payload, read back through the two getters.
 */
package de.fh.kiServer.util;

public class Event<T> {

	private T eventType;
	private Object content;

	@SuppressWarnings("unchecked")
	public Event(T eventType, Object... content) {
		this.eventType = eventType;
		// One argument is stored unwrapped, while none or several stay as the Object array.
		this.content = (content != null && content.length == 1) ? content[0] : content;
	}

	public T getEventType() {
		return eventType;
	}

	public Object getContent() {
		return content;
	}

	@Override
	public String toString() {
		return "Event [eventType=" + eventType + ", content=" + content + "]";
	}
}
