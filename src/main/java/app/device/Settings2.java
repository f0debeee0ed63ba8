/*
 * Mutable holder of two ints, limit defaulting to 10 and interval defaulting to 1, with no range
 * checks.
 */
package app.device;

public class Settings2 {
	public Settings2(){
	}
	private int limit = 10;  
	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	private int interval = 1;

	public int getInterval() {
		return interval;
	}

	public void setInterval(int interval) {
		this.interval = interval;
	}	
}
