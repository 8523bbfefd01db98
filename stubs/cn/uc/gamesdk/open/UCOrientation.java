/*
 * 桩：代替UC游戏SDK的屏幕方向。
 */
package cn.uc.gamesdk.open;

public enum UCOrientation {
	PORTRAIT
}
