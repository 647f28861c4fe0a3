/*
 * Holds one shared RowHeaderBinding, built with argument 0 at class load.
 */
package app.globals;

import app.common.RowHeaderBinding;

public abstract class Globals {
  public final static RowHeaderBinding sharedHelper;

  static {
    sharedHelper = new RowHeaderBinding(0);
  }
}
