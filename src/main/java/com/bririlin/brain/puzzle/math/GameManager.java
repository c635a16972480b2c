package com.bririlin.brain.puzzle.math;

/**
 * Holds the player's progress for every screen. A first start has no saved profile, so a new
 * UserInfo is kept in place of a missing one.
 */
public class GameManager {

    private static GameManager instance = null;

    private UserInfo userInfo = new UserInfo();

    public static GameManager getInstance() {
        if (instance == null)
            instance = new GameManager();
        return instance;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = (userInfo == null) ? new UserInfo() : userInfo;
    }
}
