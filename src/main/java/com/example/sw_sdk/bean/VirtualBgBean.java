package com.example.sw_sdk.bean;

/**
 * The type Virtual bg bean.
 */
public class VirtualBgBean {
	private int layoutBgRes;
	/**
	 * Has no setter of its own. It changes only together with layoutTitle, through setLayoutTitle.
	 */
	private int titleColor;
	private int layoutIconRes;
	private String layoutTitle;
	/**
	 * Null until setBgType is called; it does not default to NONE. Reordering the BgType constants
	 * changes their ordinal values.
	 */
	private BgType bgType;
	private int color;
	private String imageSourceName;
	private String videoSourceName;

	/**
	 * Gets layout bg res.
	 *
	 * @return the layout bg res
	 */
	public int getLayoutBgRes() {
		return layoutBgRes;
	}

	/**
	 * Sets layout bg res.
	 *
	 * @param layoutBgRes the layout bg res
	 */
	public void setLayoutBgRes(int layoutBgRes) {
		this.layoutBgRes = layoutBgRes;
	}

	/**
	 * Gets title color.
	 *
	 * @return the title color
	 */
	public int getTitleColor() {
		return titleColor;
	}

	/**
	 * Gets layout icon res.
	 *
	 * @return the layout icon res
	 */
	public int getLayoutIconRes() {
		return layoutIconRes;
	}

	/**
	 * Sets layout icon res.
	 *
	 * @param layoutIconRes the layout icon res
	 */
	public void setLayoutIconRes(int layoutIconRes) {
		this.layoutIconRes = layoutIconRes;
	}

	/**
	 * Gets layout title.
	 *
	 * @return the layout title
	 */
	public String getLayoutTitle() {
		return layoutTitle;
	}

	/**
	 * Sets layout title.
	 *
	 * @param layoutTitle the layout title
	 * @param titleColor  the title color
	 */
	public void setLayoutTitle(String layoutTitle, int titleColor) {
		// Title and color are always replaced together. To change only the title, pass the current
		// color again.
		this.layoutTitle = layoutTitle;
		this.titleColor = titleColor;
	}

	/**
	 * Gets bg type.
	 *
	 * @return the bg type
	 */
	public BgType getBgType() {
		return bgType;
	}

	/**
	 * Sets bg type.
	 *
	 * @param bgType the bg type
	 */
	public void setBgType(BgType bgType) {
		this.bgType = bgType;
	}

	/**
	 * Gets color.
	 *
	 * @return the color
	 */
	public int getColor() {
		return color;
	}

	/**
	 * Sets color.
	 *
	 * @param color the color
	 */
	public void setColor(int color) {
		this.color = color;
	}

	/**
	 * Gets image source name.
	 *
	 * @return the image source name
	 */
	public String getImageSourceName() {
		return imageSourceName;
	}

	/**
	 * Sets image source name.
	 *
	 * @param imageSourceName the image source name
	 */
	public void setImageSourceName(String imageSourceName) {
		this.imageSourceName = imageSourceName;
	}

	/**
	 * Gets video source name.
	 *
	 * @return the video source name
	 */
	public String getVideoSourceName() {
		return videoSourceName;
	}

	/**
	 * Sets video source name.
	 *
	 * @param videoSourceName the video source name
	 */
	public void setVideoSourceName(String videoSourceName) {
		this.videoSourceName = videoSourceName;
	}

	/**
	 * The enum Bg type.
	 */
	public enum BgType {
		/**
		 * None bg type.
		 */
		NONE,
		/**
		 * Virtual bg type.
		 */
		VIRTUAL,
		/**
		 * Color bg type.
		 */
		COLOR,
		/**
		 * Image bg type.
		 */
		IMAGE,
		/**
		 * Video bg type.
		 */
		VIDEO
	}
}
