/*
 * 桩：代替UC游戏SDK的游戏参数。
 */
package cn.uc.gamesdk.open;

public class GameParamInfo {

	private int gameId;
	private UCOrientation orientation;

	public void setGameId(int gameId) {
		this.gameId = gameId;
	}

	public void setOrientation(UCOrientation orientation) {
		this.orientation = orientation;
	}

	@Override
	public String toString() {
		return "GameParamInfo{gameId=" + gameId + ", orientation=" + orientation + "}";
	}
}
