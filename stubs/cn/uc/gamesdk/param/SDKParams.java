/*
 * 桩：代替UC游戏SDK的参数表。
 */
package cn.uc.gamesdk.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
