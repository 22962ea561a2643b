/*
 * Wraps the handler that the shared SwitchHandlerFactory returns for type 12, while reporting its
 * own type.
 */
package com.sytadex.go.touchhelperex.theme.eva.ui.switcher.handler;

import android.content.Context;

/**
 * Forwards every call to the handler of type 12.
 */
public class DelegatingSwitchHandler implements SwitchHandler {
    
    /**
     * Each forwarding method checks this for null and then does nothing.
     */
    private SwitchHandler delegate;
    
    public DelegatingSwitchHandler(Context context) {
        delegate = SwitchHandlerFactory.getInstance().getHandler(context, 12);
    }

    @Override
    public void toggle() {
        if(delegate != null) {
            delegate.toggle();
        }
    }

    @Override
    public void broadcastState() {
        if(delegate != null) {
            delegate.broadcastState();
        }
    }

    @Override
    public void release() {
        if(delegate != null) {
            delegate.release();
        }
    }

    @Override
    public int getType() {
        
        // Returns 20, not the delegate's getType value.
        return 20;
    }

}
