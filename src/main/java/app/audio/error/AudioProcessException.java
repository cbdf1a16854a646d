/*
 * Checked exception holding just a message string, with no cause attached.
 */
package app.audio.error;

public class AudioProcessException extends Exception {

    public AudioProcessException(String message) {
        super(message);
    }
}
