/*
 * Carries one mutable string as an event payload; the web bridge posts one holding "0" after
 * saving a user id.
 */
package app.message;

/**
 * 通过事件总线发送的消息
 */
public class MessageHolder
{
    private String message;

    public MessageHolder(String msg)
    {
        this.message = msg;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }

}
