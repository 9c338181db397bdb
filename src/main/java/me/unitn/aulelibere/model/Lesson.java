package me.unitn.aulelibere.model;

/**
 * POJO that models a lesson.
 */
public class Lesson {

    // Lesson's course.
    public String code;

    // Lesson's length.
    public int hour;

    // Lesson's teacher.
    public String teacher;

    // Lesson's room.
    public String room;

    /**
     * Class constructor which initializes a lesson, attaching a code, a hour
     * length, a teacher and a room to it.
     *
     * @param code      to assign to the created lesson.
     * @param hour      length to assign to the lesson.
     * @param teacher   of the lesson.
     * @param room      of the lesson.
     */
    public Lesson(String code, int hour, String teacher, String room) {
        // Arguments are stored unchecked, so null strings and any hour value pass through. room is
        // a plain string, not a Room object.
        this.code = code;
        this.hour = hour;
        this.teacher = teacher;
        this.room = room;
    }
}
