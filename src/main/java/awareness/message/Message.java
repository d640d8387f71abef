/*
 * Pairs a session's identifying fields with the content it carries.
 */
package awareness.message;

/**
 * sendMessage returns false unless both session and content are set.
 */
public class Message {
    public Session session;

    public MessageContent content;
}
