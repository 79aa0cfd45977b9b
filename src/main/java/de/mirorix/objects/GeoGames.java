package de.mirorix.objects;

import de.mirorix.framework.OAModel;

import java.util.ArrayList;

/**
 * The geo games the server offers.
 */
@OAModel
public class GeoGames {

    private ArrayList<GeoGame> games;

    /**
     * The ids of the games; empty when there are none.
     */
    public String[] getGameIds() {
        if (games == null) {
            return new String[0];
        }
        String[] ids = new String[games.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = games.get(i).getId();
        }
        return ids;
    }

    /**
     * The game with the id; null when there is none.
     */
    public GeoGame getGame(String id) {
        if (games != null) {
            for (GeoGame game : games) {
                if (game.getId().equals(id)) {
                    return game;
                }
            }
        }
        return null;
    }
}
