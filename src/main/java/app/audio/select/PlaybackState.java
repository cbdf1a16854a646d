/*
 * Declares an empty type with no fields or methods.
 */
package app.audio.select;

public class PlaybackState {
}
