/*
 * Static helpers used across the app: string assembly around StringBuilder, Android logging, view
 * inflation, a Glide placeholder request and ad loading. The audio command classes use
 * newBuilderWith to start their FFmpeg filter strings. Helpers that take a capacity use it only as
 * the initial buffer size; a negative value throws NegativeArraySizeException. Helpers that take a
 * caller's StringBuilder append to it and return its full contents, including anything already
 * there. No method keeps state between calls.
 */
package app.util;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.BaseRequestOptions;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

import java.io.File;

import org.xmlpull.v1.XmlPullParser;

public class AppUtils
{
	/**
	 * Appends to the caller's builder, so the logged text includes whatever the builder held
	 * before, and the builder keeps the message afterward.
	 */
	public static void logError(StringBuilder builder, String message, String tag)
	{
		builder.append(message);
		Log.e(tag, builder.toString());
	}

	/**
	 * Takes the Context from parent but inflates into container. With attach true the view is
	 * added to container, and inflate then returns the root it attached to.
	 */
	public static View inflateLayout(ViewGroup parent, int layoutId, ViewGroup container, boolean attach)
	{
		return LayoutInflater.from(parent.getContext()).inflate(layoutId, container, attach);
	}

	/**
	 * The result is typed as BaseRequestOptions, so callers see only option methods unless they
	 * cast it back.
	 */
	public static BaseRequestOptions loadPlaceholder(int resId, RequestManager requestManager, int placeholder)
	{
		return requestManager.load(resId).placeholder(placeholder);
	}


	/**
	 * Example: prefix "id=" and value 42 give "id=42"; capacity does not limit the length.
	 */
	public static String buildStringWithInt(int capacity, String prefix, int value)
	{
		return new StringBuilder(capacity).append(prefix).append(value).toString();
	}

	public static String buildStringWithInts(int capacity, String prefix, int value1, String middle, int value2)
	{
		return new StringBuilder(capacity).append(prefix).append(value1).append(middle).append(value2).toString();
	}

	public static String buildStringWithLong(int capacity, String prefix, long value)
	{
		return new StringBuilder(capacity).append(prefix).append(value).toString();
	}

	/**
	 * Shifts, scales, then offsets. For example, value 10, offset 2, scale 3 and baseVal 1 give
	 * (10−2)·3+1 = 25.
	 */
	public static float scaleOffset(float value, float offset, float scale, float baseVal)
	{
		return (value - offset) * scale + baseVal;
	}

	/**
	 * Multiplies before dividing, so int overflow can occur at the product and division truncates
	 * toward zero. For example, value 7, scale 3, divisor 2 and offset 1 give 21/2 = 10, plus 1 =
	 * 11. A divisor of 0 throws ArithmeticException.
	 */
	public static int scaleIntOffset(int value, int scale, int divisor, int offset)
	{
		return (value * scale) / divisor + offset;
	}

	public static String buildStringWithLongSuffix(int capacity, String prefix, long value, String suffix)
	{
		return new StringBuilder(capacity).append(prefix).append(value).append(suffix).toString();
	}

	public static String concatTwo(int capacity, String first, String second)
	{
		return new StringBuilder(capacity).append(first).append(second).toString();
	}

	public static String concatThree(int capacity, String first, String second, String third)
	{
		return new StringBuilder(capacity).append(first).append(second).append(third).toString();
	}

	public static String concatFour(int capacity, String first, String second, String third, String fourth)
	{
		return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth).toString();
	}


	/**
	 * Null arguments render as "null" through string concatenation rather than throwing.
	 */
	public static String concatInt(String prefix, int value)
	{
		return prefix + value;
	}

	public static String concatLong(String prefix, long value)
	{
		return prefix + value;
	}

	/**
	 * Uses the fragment's toString(); a null fragment appears as "null".
	 */
	public static String concatFragment(String prefix, Fragment fragment, String suffix)
	{
		return prefix + fragment + suffix;
	}

	public static String concatFile(String prefix, File file, String suffix)
	{
		return prefix + file + suffix;
	}

	public static String concat(String first, String second)
	{
		return first + second;
	}

	/**
	 * String.valueOf turns null into "null", so lengthPlus(null, 2) returns 6 and
	 * lengthPlus("abc", 1) returns 4.
	 */
	public static int lengthPlus(String str, int value)
	{
		return String.valueOf(str).length() + value;
	}

	public static String joinThree(String first, String second, String third)
	{
		return first + second + third;
	}

	/**
	 * Mutates the given builder; repeated calls keep growing it.
	 */
	public static String appendIntAndString(StringBuilder in, int value, String suffix)
	{
		in.append(value);
		in.append(suffix);
		return in.toString();
	}

	public static String appendTwo(StringBuilder in, String first, String second)
	{
		in.append(first);
		in.append(second);
		return in.toString();
	}

	public static String appendFour(StringBuilder in, String first, String second, String third, String fourth)
	{
		in.append(first);
		in.append(second);
		in.append(third);
		in.append(fourth);
		return in.toString();
	}

	/**
	 * Puts the parser's position description before the message so that the location appears
	 * first.
	 */
	public static String appendParserPosition(XmlPullParser parser, StringBuilder in, String message)
	{
		in.append(parser.getPositionDescription());
		in.append(message);
		return in.toString();
	}

	/**
	 * Returns the builder rather than a String so callers can keep appending.
	 */
	public static StringBuilder buildMixedBuilder(int capacity, String prefix, int value1, String middle, int value2)
	{
		return new StringBuilder(capacity).append(prefix).append(value1).append(middle).append(value2);
	}

	public static StringBuilder buildLongBuilder(int capacity, String prefix, long value, String suffix)
	{
		return new StringBuilder(capacity).append(prefix).append(value).append(suffix);
	}

	public static StringBuilder buildFourBuilder(int capacity, String first, String second, String third, String fourth)
	{
		return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
	}

	/**
	 * Uses the default initial capacity; the builder grows as the FFmpeg filter text is appended.
	 */
	public static StringBuilder newBuilderWith(String prefix)
	{
		return new StringBuilder().append(prefix);
	}

	public static StringBuilder newBuilderConcat(String first, String second)
	{
		return new StringBuilder().append(first).append(second);
	}


	/**
	 * Builds a log message from a prefix and integer, then logs at warn level.
	 */
	public static void logWarning(int capacity, String prefix, int value, String tag)
	{
		// capacity only sizes the builder; longer messages still log in full.
		String msg = new StringBuilder(capacity).append(prefix).append(value).toString();
		Log.w(tag, msg);
	}

	/**
	 * Loads an AdLoader ad using a fresh AdRequest.
	 */
	public static void loadAd(AdLoader adBuilder)
	{
		// Nothing is set on the request builder, so the ad request carries no extra targeting or
		// options.
		adBuilder.loadAd(new AdRequest.Builder().build());
	}
}
