/*
 * Checks MGEInput's text buffer, its soft keyboard toggle and its orientation forwarding. It also
 * checks that accelerometer readings reach the engine only between resume and pause.
 */
package com.norrivik.mge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.norrivik.GameTest;

import engine.Engine;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

public class InputTest extends GameTest {

	@Test
	public void keyboardBufferToggleAndOrientationFlips() {
		startGame();
		MGEInput input = new MGEInput(game);
		// A delete on an empty buffer and an unknown key change nothing. Letters append their
		// character, and a delete removes the last one.
		input.setKeyboardValue(KeyEvent.KEYCODE_DEL, 0);
		input.setKeyboardValue(KeyEvent.KEYCODE_A, 'a');
		input.setKeyboardValue(KeyEvent.KEYCODE_B, 'b');
		input.setKeyboardValue(KeyEvent.KEYCODE_UNKNOWN, 0);
		assertEquals("ab", input.getKeyboardValue());
		input.setKeyboardValue(KeyEvent.KEYCODE_DEL, 0);
		assertEquals("a", input.getKeyboardValue());
		// Forty x's added after "a" leave 30 characters, so the buffer is capped at 30.
		for (int i = 0; i < 40; i++) {
			input.setKeyboardValue(KeyEvent.KEYCODE_X, 'x');
		}
		assertEquals(30, input.getKeyboardValue().length());

		InputMethodManager imm = (InputMethodManager) game.getSystemService(Context.INPUT_METHOD_SERVICE);
		input.showKeyboard("text");
		assertTrue(shadowOf(imm).isSoftInputVisible());
		input.hideKeyboard("text");
		assertFalse(shadowOf(imm).isSoftInputVisible());

		// Of these five values, only -0.5 and 1 reach changeOrientation, in that order; the others
		// are dropped.
		input.setOrientation(0.5f);
		input.setOrientation(-0.5f);
		input.setOrientation(-1f);
		input.setOrientation(0f);
		input.setOrientation(1f);
		assertEquals(2, Engine.count("changeOrientation"));
		assertEquals(-0.5f, Engine.calls("changeOrientation").get(0)[0]);
		assertEquals(1f, Engine.calls("changeOrientation").get(1)[0]);
	}

	@Test
	public void accelerometerReachesTheEngineOnlyWhileResumed() {
		startGame();
		SensorManager sensors = (SensorManager) game.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// Runs a pause and resume after the sensor is added. The event's three values then reach
		// onSensorChanged as three floats.
		controller.pause().resume();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 1f, 2f, 3f }).build());
		assertEquals(Arrays.asList(1f, 2f, 3f), Arrays.asList(Engine.calls("onSensorChanged").get(0)));

		// After a pause, a further event adds no engine call.
		controller.pause();
		shadowOf(sensors).sendSensorEventToListeners(
				SensorEventBuilder.newBuilder(accelerometer, new float[] { 4f, 5f, 6f }).build());
		assertEquals(1, Engine.count("onSensorChanged"));
	}
}
