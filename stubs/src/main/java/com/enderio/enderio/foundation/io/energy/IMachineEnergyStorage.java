// Stand-in for Ender IO's IMachineEnergyStorage: a machine's energy store.
package com.enderio.enderio.foundation.io.energy;

public interface IMachineEnergyStorage {
  int getEnergyStored();

  /** Takes up to {@code amount} and returns what was taken. */
  int consumeEnergy(int amount);
}
