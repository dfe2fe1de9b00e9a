/*
 * Holds the answer's status and a nested Date object carrying gameid; neither has a setter, and
 * Date here is this inner class, not java.util.Date.
 */
package com.lanleto.mtsdk_library.ui.single;

/**
 * The update host's answer: status 200 with the game's id when a newer version exists.
 */
public class GameModelResult {
    private int status;
    private Date date;

    public int getStatus() {
        return status;
    }

    public Date getDate() {
        return date;
    }

    public static class Date {
        private String gameid;

        public String getGameid() {
            return gameid;
        }
    }
}
