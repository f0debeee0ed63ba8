/*
 * Callbacks reporting an operation's start, success, failure and progress, each with tag and
 * message.
 */
package app.device;

public interface MessageListener2
{
  public abstract void onStart(String tag, String message);

  public abstract void onSuccess(String tag, String message);

  public abstract void onFailure(String tag, String message);

  public abstract void onProgress(String tag, String message);
}
