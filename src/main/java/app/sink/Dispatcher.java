package app.sink;

import target.CallTarget;

public abstract class Dispatcher {
  /**
   * Subclasses decide how value reaches sink; prop is passed along unchanged.
   */
  public abstract void dispatch(CallTarget sink, Object value, PropertyWriter prop);
}
