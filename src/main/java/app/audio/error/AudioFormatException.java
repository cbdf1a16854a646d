/*
 * Checked exception that carries only a message string and no cause.
 */
package app.audio.error;

public class AudioFormatException extends Exception {

    public AudioFormatException(String message) {
        super(message);
    }
}
