/*
 * Stand-in for the Cocos2d-x engine's GL surface view: a plain view, as no GL renderer runs here.
 * It takes focus, so that key presses reach it as they do on a phone.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.view.View;

public class Cocos2dxGLSurfaceView extends View {

    private Cocos2dxEditText mTextField;

    public Cocos2dxGLSurfaceView(Context context) {
        super(context);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        requestFocus();
    }

    public void setTextField(Cocos2dxEditText textField) {
        mTextField = textField;
    }

    /**
     * Does nothing, whereas the engine's view pauses its GL renderer here.
     */
    public void onPause() {
    }

    public void onResume() {
    }
}
