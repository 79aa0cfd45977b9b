package de.mirorix.objects;

import de.mirorix.framework.OAModel;

import java.util.List;

/**
 * A station of a geo game: the object to reach and, if it has one, the question asked there.
 */
@OAModel
public class GeoGameStation {
    private String ooiId;
    private String question;
    private List<String> answers;
    private int answer;
    private String description;
    private String solution;

    /**
     * The id of the object whose location is the station.
     */
    public String getOoiId() {
        return ooiId;
    }

    /**
     * Null for a station that is completed once reached.
     */
    public String getQuestion() {
        return question;
    }

    public List<String> getAnswers() {
        return answers;
    }

    /**
     * The position of the right answer among the answers.
     */
    public int getAnswer() {
        return answer;
    }

    /**
     * Told once the question is answered right.
     */
    public String getDescription() {
        return description;
    }

    /**
     * The solution up to this station; at the last station the full one.
     */
    public String getSolution() {
        return solution;
    }
}
