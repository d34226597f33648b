/* Stand-in for the code-generator host: the panel a mode shows, sending its changes to the listeners. */
package com.microchip.mplab.modules.pcg.core;

import com.microchip.mplab.modules.pcg.core.events.ViewerEvent;
import com.microchip.mplab.modules.pcg.core.events.ViewerEventListener;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JPanel;

public class ModeContainer extends JPanel {

    private final List<ViewerEventListener> viewerListeners = new ArrayList<>();

    public void addViewerListener(ViewerEventListener listener) {
        viewerListeners.add(listener);
    }

    public void removeViewerListener(ViewerEventListener listener) {
        viewerListeners.remove(listener);
    }

    /**
     * Hands an event to each listener, in the order they were added
     *
     * @param ve the viewer event
     */
    protected void fireViewerEvent(ViewerEvent ve) {
        for (ViewerEventListener listener : viewerListeners) {
            listener.viewerChanged(ve);
        }
    }
}
