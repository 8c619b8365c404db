// Stand-in for Ender IO's PoweredMachineTask: a machine task that runs on stored energy.
package com.enderio.enderio.foundation.task;

import com.enderio.enderio.foundation.io.energy.IMachineEnergyStorage;

public abstract class PoweredMachineTask {
  private final IMachineEnergyStorage energyStorage;

  protected PoweredMachineTask(IMachineEnergyStorage energyStorage) {
    this.energyStorage = energyStorage;
  }

  public IMachineEnergyStorage getEnergyStorage() {
    return energyStorage;
  }
}
