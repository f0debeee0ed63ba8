package app.device;

import java.io.Serializable;

/** Base of the parsed server replies. */
public class BaseInfo implements Serializable {
}
