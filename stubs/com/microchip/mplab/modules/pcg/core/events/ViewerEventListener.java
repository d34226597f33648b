/* Stand-in for the code-generator host: what listens to a mode's viewer. */
package com.microchip.mplab.modules.pcg.core.events;

public interface ViewerEventListener {

    /**
     * Called when the user changes a control of the viewer
     *
     * @param ve the viewer event
     */
    void viewerChanged(ViewerEvent ve);
}
