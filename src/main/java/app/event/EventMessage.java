/*
 * Holds an int event type and an Object payload handed between parts of the app; constructors set
 * either or both, and the setters replace them later.
 */
package app.event;

public class EventMessage {
    private int eventType;
    private Object message;

    /**
     * The String constructor leaves eventType at 0.
     */
    public EventMessage(String message) {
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

    public EventMessage(int eventType) {
        this.eventType = eventType;
    }

    public EventMessage(int type, Object message) {
        eventType = type;
        this.message = message;
    }
}
