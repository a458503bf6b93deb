package engine;

import com.norrivik.payment.PaymentManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in: the native method of PaymentManager (see Engine). */
@Implements(PaymentManager.class)
public class ShadowPaymentManager {
	@Implementation protected static void AddFeatures(String name) { Engine.record("AddFeatures", name); }
}
