/*
 * Empty interface with no methods, so implementing it adds no obligations.
 */
package app.video.listener;

public interface MarkerListener {
}
