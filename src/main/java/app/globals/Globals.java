package app.globals;

import java.util.logging.Logger;

import app.common.RowHeaderBinding;

import logging.LoggerProvider;

public abstract class Globals {
  public final static RowHeaderBinding sharedHelper;

  static {
    // Reading the field makes LoggerProvider initialise first.
    Logger logger = LoggerProvider.logger;
    // This single instance is shared by every caller and is created when Globals first loads.
    sharedHelper = new RowHeaderBinding(0);
  }
}
