/*
 * 桩：代替UC游戏SDK的事件接收器，事件方法用 @Subscribe 标注。
 */
package cn.uc.gamesdk.even;

public abstract class SDKEventReceiver {
}
