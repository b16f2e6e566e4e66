/*
 * Models a placement's expansion as one of three states, and only Expanded carries a height.
 */
package com.syritia.adplayer.placements

sealed class ExpansionState {
  class Uninitialized : ExpansionState()
  class InitialHeight : ExpansionState()
  class Expanded(val height: Int) : ExpansionState()

  override fun toString(): String {
    /**
     * Gives the subclass name, for example "Expanded", and leaves out the height.
     */
    return this::class.simpleName.toString()
  }
}
