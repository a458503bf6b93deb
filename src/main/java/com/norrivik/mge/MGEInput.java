/*
 * Holds soft-keyboard state for the engine. It toggles the input method, builds a typed string one
 * key at a time, and forwards changes in the sign of the orientation to native code.
 */
package com.norrivik.mge;

import android.content.Context;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

public class MGEInput {
	private static final String TAG = MGEInput.class.getCanonicalName();

	public MGEInput(Context context) {
		mContext = context;
	}
	
    private Context mContext = null;
    
    private InputMethodManager imm = null;
    public IBinder token = null;
    
    public float orientation = 0.0f;
    public float orientationCurr = 1.0f;
    public String keyboardValue = "";
    
    /**
     * The input method manager is looked up once and cached; toggleSoftInput flips the current
     * keyboard state rather than forcing the keyboard to show.
     */
    public void showKeyboard(String typeKb) {
    	if (imm == null)
    	{
    		imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    	}
    	if (imm != null)
    	{
    		imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
    	}
    }

    public void hideKeyboard(String typeKb) {

    	imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
    	if (imm != null)
    	{
    		imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
    	}
    }

    public String getKeyboardValue()
    {
    	return keyboardValue;
    }

    /**
     * Delete drops the last character when any remain. Any other non-zero cKey is appended while
     * the text is shorter than 30 characters, so the text never goes past 30. Example: "ab" plus
     * cKey 'c' gives "abc", and a delete then gives "ab" again.
     */
    public void setKeyboardValue(int iKey, int cKey)
    {    	
    	if (KeyEvent.KEYCODE_DEL == iKey)
    	{
    		if (keyboardValue.length() > 0)
        	{
    			keyboardValue = keyboardValue.substring(0, keyboardValue.length()-1);
        	}
    	}
    	else
    		if ((0 != cKey) && (keyboardValue.length() < 30))
        	{
        		keyboardValue += (char) cKey;
        	}
    }
    
    /**
     * Calls native code only when the sign flips. Starting from 1.0, a value of -0.5 fires
     * changeOrientation(-0.5), a following -0.2 is ignored, and 0 never fires in either direction.
     */
    public void setOrientation(float pOrientation)
    {
    	if (orientationCurr > 0.0f && pOrientation < 0.0f) 
    	{
    		changeOrientation(pOrientation);
    		orientationCurr = pOrientation;
    	} 
    	else
    	{
    		if (orientationCurr < 0.0f && pOrientation > 0.0f)
    		{
    			changeOrientation(pOrientation);
        		orientationCurr = pOrientation;
    		} 
    		else
    		{
    			// ничего не менять
    		}
    	}
    }
    
    private static native void KeyboardEnter();
    public static native void changeOrientation(float pOrientation);
}
