/* Stand-in for the code-generator host: what the host needs of any mode's data model. */
package com.microchip.mplab.modules.pcg.core.models;

import com.microchip.mplab.modules.pcg.core.elements.Interrupt;

public interface ModuleConfigurationModel {

    /**
     * Records an interrupt of the module as used
     *
     * @param interrupt the interrupt
     */
    void addUsedInterrupt(Interrupt interrupt);

    /**
     * Forgets the used interrupts
     */
    void cleanUp();
}
