package engine;

import com.norrivik.mge.MGEAccelerometer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in: the native method of MGEAccelerometer (see Engine). */
@Implements(MGEAccelerometer.class)
public class ShadowMGEAccelerometer {
	@Implementation protected static void onSensorChanged(float x, float y, float z) { Engine.record("onSensorChanged", x, y, z); }
}
