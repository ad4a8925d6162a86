/*
 * Holds the game id, which RequestManager adds as gameid to every aggregator request.
 */
package com.lanvadex.msdk.api;

public class InitBeanmayi {
	private String gameId;

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}
}
