/*
 * An IOException that carries an int code alongside its message.
 */
package app.async;

import java.io.IOException;

public final class ErrorCodeException extends IOException {
    public int code;

    public ErrorCodeException(int code, String message) {
        super(message);
        this.code = code;
    }
}
