package me.unitn.aulelibere.model;

/**
 * POJO that models a building.
 */
public class Building {

    // Building's name.
    public String name;

    /**
     * Class constructor which initializes a building, giving to it a name.
     *
     * @param name to assign to the new building.
     */
    public Building(String name) {
        // The name is stored as given, and null is accepted.
        this.name = name;
    }
}
