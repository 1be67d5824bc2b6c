/*
 * Pairs an int event type with an arbitrary Object message, with the same fields, constructors and
 * accessors as the message class in this package.
 */
package app.event;

public class EventPayload {
    private int eventType;
    private Object message;

    public EventPayload(String message) {
        this.message = message;
    }

    public int getEventType() {
        return eventType;
    }

    public Object getMessage() {
        return message;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setMessage(Object message) {
        this.message = message;
    }

    /**
     * Only the type is set here, so message stays null until setMessage is called.
     */
    public EventPayload(int eventType) {
        this.eventType = eventType;
    }

    public EventPayload(int type, Object message) {
        eventType = type;
        this.message = message;
    }
}
