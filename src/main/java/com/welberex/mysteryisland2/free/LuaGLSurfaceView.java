/*
 * Game GL view that sends the back key to the native game first and falls back to an exit dialog.
 */
package com.welberex.mysteryisland2.free;

import android.content.Context;
import android.view.KeyEvent;

import com.ixviro.misc.CFDialog;
import com.ixviro.misc.CFPromos;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

class LuaGLSurfaceView extends Cocos2dxGLSurfaceView {
    
    private CFDialog mDialogHelper;
    
    public LuaGLSurfaceView(Context context) {
        
        super(context);
        mDialogHelper = new CFDialog(context);
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        
        // The back key is always consumed. The exit dialog appears only when the native handler
        // returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!CFPromos.nativeBackKeyAction()) {
                mDialogHelper.exitDialog();
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
