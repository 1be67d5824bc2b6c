/*
 * Receives a status code with any number of message strings.
 */
package app.download.listener2;

public interface StatusListener {
     void notifyStatus(int status,  String... message);
}
