/*
 * Each native NativeListener method just records its call with Engine.
 */
package engine;

import com.norrivik.payment.listeners.NativeListener;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in: the native methods of NativeListener (see Engine). */
@Implements(NativeListener.class)
public class ShadowNativeListener {
	@Implementation protected static void Purchase(String name, int count, long internalId) { Engine.record("Purchase", name, count, internalId); }
	@Implementation protected static void Cancel(String name) { Engine.record("Cancel", name); }
	@Implementation protected static void Error(String name, int code, String message) { Engine.record("Error", name, code, message); }
	@Implementation protected static void UpdateSkuDetails(String name, String price, String title) { Engine.record("UpdateSkuDetails", name, price, title); }
}
