// Stand-in for Ender IO's MachineEnergyStorage: a plain energy store.
package com.enderio.enderio.foundation.io.energy;

public class MachineEnergyStorage implements IMachineEnergyStorage {
  private int stored;

  public MachineEnergyStorage(int stored) {
    this.stored = stored;
  }

  @Override
  public int getEnergyStored() {
    return stored;
  }

  @Override
  public int consumeEnergy(int amount) {
    int taken = Math.min(amount, stored);
    stored -= taken;
    return taken;
  }
}
