/*
 * Maps numeric result codes to user-facing messages.
 */
package app.device;

public enum ResultCode
{
	RESULT_OK_NO_DATA(0, null),
	RESULT_OK(1, null),
	RESULT_CONNECT_ERROR(61, "连接服务器出错！");

	private int code;
	private String message;

	private ResultCode(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Searches all constants in order. Codes 0 and 1 return a null message, and a code with no
	 * matching constant returns a fixed prefix followed by the number.
	 */
	public static final String getMessageByCode(int code)
	{
		ResultCode[] all = values();
		int count = all.length;
		for (int i = 0; i < count; i++) {
			ResultCode codes = all[i];
			if (codes.code == code) {
				return codes.message;
			}
		}
		return "未知错误:" + code;
	}
}
