package me.unitn.aulelibere.model;

/**
 * POJO which model a room.
 */
public class Room {

    // Room capacity.
    public int capacity;

    // Room's building.
    public String building;

    // Room's name.
    public String name;

    /* ------------------
     * Constructor method
     * ------------------
     */

    /**
     * Class constructor which initializes a room given the name, capacity and
     * building.
     *
     * @param name      the name of the new room.
     * @param capacity  the capacity of the new room.
     * @param building  the building of the new room.
     */
    public Room(String name, int capacity, String building) {
        // Values are stored as given, so null names and zero or negative capacities are accepted.
        // building is a plain string, not a Building object.
        this.name = name;
        this.capacity = capacity;
        this.building = building;
    }
}
