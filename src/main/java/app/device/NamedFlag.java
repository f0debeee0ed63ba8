/*
 * Pairs a name with an enabled flag and a locked flag starting false.
 */
package app.device;

class NamedFlag {
  public String name = null;
  public boolean enabled = false;
  public boolean locked = false;

  public NamedFlag(String name, boolean enabled) {
    this.name = name;
    this.enabled = enabled;
  }
}
