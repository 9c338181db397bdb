package me.unitn.aulelibere.model;

/**
 * POJO which model a room.
 */
public class Room {

    // Room's id.
    public int id;

    // Room's building.
    public String building;

    // Room's name.
    public String name;

    /* ------------------
     * Constructor method
     * ------------------
     */

    /**
     * Class constructor which initializes a room given the name, id and
     * building.
     *
     * @param name      the name of the new room.
     * @param id        the id of the new room.
     * @param building  the building of the new room.
     */
    public Room(String name, int id, String building) {
        // Values are stored as given, so null names and zero or negative ids are accepted.
        // building is a plain string, not a Building object.
        this.name = name;
        this.id = id;
        this.building = building;
    }
}
