/*
 * 桩：代替UC游戏SDK缺少Activity时的异常。
 */
package cn.uc.gamesdk.exception;

public class AliLackActivityException extends Exception {
}
