/*
 * Stateless singleton ToLongFunction that gives a VideoData's id as a long; any other element type
 * fails the cast with ClassCastException.
 */
package app.home;

import com.welrelor.maker.api.VideoData;

import java.util.function.ToLongFunction;

public final class VideoIdFunction implements ToLongFunction {
    public static final VideoIdFunction INSTANCE = new VideoIdFunction();

    private VideoIdFunction() {
    }

    @Override
    public final long applyAsLong(Object obj) {
        return (long) (((VideoData) obj).getId().intValue());
    }
}
