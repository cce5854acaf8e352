package org.pridabex.android.mad.effect;

/**
 * 移动接口
 *
 */
public interface Movement {
	/**
	 * 获取横向移动速度
	 */
	public float getSpeedX();

}
