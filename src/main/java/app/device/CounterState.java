package app.device;

/**
 * The state of one pushed command while CommandFilter drops outdated ones: its number (done), the
 * first command (total), the app it acts on (failed) and whether it is dropped (finished).
 */
public class CounterState {
    public int done;
    public int total;
    public int failed;
    public boolean finished;
}
