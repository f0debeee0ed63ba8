package com.example.sw_sdk.bean;

import com.example.sw_sdk.ui.utils.SwDateFormatUtils;

/**
 * The type Sw quick meeting bean.
 */
public class SWStartQuickMeetingBean {
	/**
	 * Plain data holder. Each accessor reads or writes its field directly, except getMeet_time,
	 * which builds its text from start_time and end_time.
	 */
	private int id;
	private int conference_number;
	private String title;
	private String password;
	private long start_time;
	private long end_time;
	private long createtime;
	private String order_name;
	private String order_phonenum;
	private int join_amount;
	private boolean join_mute;
	private boolean beauty;
	private boolean audio_meet;
	private boolean is_creator;
	private boolean is_password;
	private boolean fixed;
	private String meet_time;

	/**
	 * Is fixed boolean.
	 *
	 * @return the boolean
	 */
	public boolean isFixed() {
		return fixed;
	}

	/**
	 * Sets fixed.
	 *
	 * @param fixed the fixed
	 */
	public void setFixed(boolean fixed) {
		this.fixed = fixed;
	}

	/**
	 * Gets id.
	 *
	 * @return the id
	 */
	public int getId() {
		return id;
	}

	/**
	 * Declared between methods, which has no effect on behavior. It is accessed only through
	 * isIs_calendar_enable and setIs_calendar_enable.
	 */
	private boolean is_calendar_enable;

	/**
	 * Sets id.
	 *
	 * @param id the id
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * Gets meet time.
	 *
	 * @return the meet time
	 */
	public String getMeet_time() {
		// Built fresh on each call from start_time and end_time. The meet_time field set through
		// setMeet_time is not consulted, so setting it does not change this result.
		final String dateDay = SwDateFormatUtils.formatDate7(start_time);
		final String endDay = SwDateFormatUtils.formatDate7(end_time);
		// When both timestamps format to the same formatDate7 day, the day is printed once as "day
		// start-end". Otherwise both days appear, as "day start-endDay end".
		if (dateDay.equals(endDay)) {
			return String.format("%s %s-%s", dateDay, SwDateFormatUtils.formatDate4(start_time), SwDateFormatUtils.formatDate4(end_time));
		}
		return String.format("%s %s-%s %s", dateDay, SwDateFormatUtils.formatDate4(start_time), endDay, SwDateFormatUtils.formatDate4(end_time));
	}


	/**
	 * Sets meet time.
	 *
	 * @param meet_time the meet time
	 */
	public void setMeet_time(String meet_time) {
		// Stored only. getMeet_time computes its own value and does not return this one.
		this.meet_time = meet_time;
	}

	/**
	 * Gets conference number.
	 *
	 * @return the conference number
	 */
	public int getConference_number() {
		return conference_number;
	}

	/**
	 * Sets conference number.
	 *
	 * @param conference_number the conference number
	 */
	public void setConference_number(int conference_number) {
		this.conference_number = conference_number;
	}

	/**
	 * Gets title.
	 *
	 * @return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Sets title.
	 *
	 * @param title the title
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Gets password.
	 *
	 * @return the password
	 */
	public String getPassword() {
		return password;
	}

	/**
	 * Sets password.
	 *
	 * @param password the password
	 */
	public void setPassword(String password) {
		this.password = password;
	}

	/**
	 * Gets start time.
	 *
	 * @return the start time
	 */
	public long getStart_time() {
		return start_time;
	}

	/**
	 * Sets start time.
	 *
	 * @param start_time the start time
	 */
	public void setStart_time(long start_time) {
		this.start_time = start_time;
	}

	/**
	 * Gets end time.
	 *
	 * @return the end time
	 */
	public long getEnd_time() {
		return end_time;
	}

	/**
	 * Sets end time.
	 *
	 * @param end_time the end time
	 */
	public void setEnd_time(long end_time) {
		this.end_time = end_time;
	}

	/**
	 * Gets createtime.
	 *
	 * @return the createtime
	 */
	public long getCreatetime() {
		return createtime;
	}

	/**
	 * Sets createtime.
	 *
	 * @param createtime the createtime
	 */
	public void setCreatetime(long createtime) {
		this.createtime = createtime;
	}

	/**
	 * Gets order name.
	 *
	 * @return the order name
	 */
	public String getOrder_name() {
		return order_name;
	}

	/**
	 * Sets order name.
	 *
	 * @param order_name the order name
	 */
	public void setOrder_name(String order_name) {
		this.order_name = order_name;
	}

	/**
	 * Gets order phonenum.
	 *
	 * @return the order phonenum
	 */
	public String getOrder_phonenum() {
		return order_phonenum;
	}

	/**
	 * Sets order phonenum.
	 *
	 * @param order_phonenum the order phonenum
	 */
	public void setOrder_phonenum(String order_phonenum) {
		this.order_phonenum = order_phonenum;
	}

	/**
	 * Gets join amount.
	 *
	 * @return the join amount
	 */
	public int getJoin_amount() {
		return join_amount;
	}

	/**
	 * Sets join amount.
	 *
	 * @param join_amount the join amount
	 */
	public void setJoin_amount(int join_amount) {
		this.join_amount = join_amount;
	}

	/**
	 * Is join mute boolean.
	 *
	 * @return the boolean
	 */
	public boolean isJoin_mute() {
		return join_mute;
	}

	/**
	 * Sets join mute.
	 *
	 * @param join_mute the join mute
	 */
	public void setJoin_mute(boolean join_mute) {
		this.join_mute = join_mute;
	}

	/**
	 * Is beauty boolean.
	 *
	 * @return the boolean
	 */
	public boolean isBeauty() {
		return beauty;
	}

	/**
	 * Sets beauty.
	 *
	 * @param beauty the beauty
	 */
	public void setBeauty(boolean beauty) {
		this.beauty = beauty;
	}

	/**
	 * Is audio meet boolean.
	 *
	 * @return the boolean
	 */
	public boolean isAudio_meet() {
		return audio_meet;
	}

	/**
	 * Sets audio meet.
	 *
	 * @param audio_meet the audio meet
	 */
	public void setAudio_meet(boolean audio_meet) {
		this.audio_meet = audio_meet;
	}

	/**
	 * Is is creator boolean.
	 *
	 * @return the boolean
	 */
	public boolean isIs_creator() {
		return is_creator;
	}

	/**
	 * Sets is creator.
	 *
	 * @param is_creator the is creator
	 */
	public void setIs_creator(boolean is_creator) {
		this.is_creator = is_creator;
	}

	/**
	 * Is is password boolean.
	 *
	 * @return the boolean
	 */
	public boolean isIs_password() {
		return is_password;
	}

	/**
	 * Sets is password.
	 *
	 * @param is_password the is password
	 */
	public void setIs_password(boolean is_password) {
		this.is_password = is_password;
	}

	/**
	 * Is is calendar enable boolean.
	 *
	 * @return the boolean
	 */
	public boolean isIs_calendar_enable() {
		return is_calendar_enable;
	}

	/**
	 * Sets is calendar enable.
	 *
	 * @param is_calendar_enable the is calendar enable
	 */
	public void setIs_calendar_enable(boolean is_calendar_enable) {
		this.is_calendar_enable = is_calendar_enable;
	}
}
