package engine;

import com.norrivik.mge.MGEInput;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Engine stand-in: the native methods of MGEInput (see Engine). */
@Implements(MGEInput.class)
public class ShadowMGEInput {
	@Implementation protected static void KeyboardEnter() { Engine.record("KeyboardEnter"); }
	@Implementation public static void changeOrientation(float orientation) { Engine.record("changeOrientation", orientation); }
}
