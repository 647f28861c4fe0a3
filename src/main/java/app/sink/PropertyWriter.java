/*
 * Declares a single abstract put(sink, line, cont) that subclasses implement.
 */
package app.sink;

public abstract class PropertyWriter {
  public abstract void put(Object sink, String line, String cont);
}
