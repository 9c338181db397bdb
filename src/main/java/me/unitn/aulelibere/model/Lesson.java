package me.unitn.aulelibere.model;

/**
 * POJO that models a lesson.
 */
public class Lesson {

    // Lesson's course.
    public String code;

    // Id of the lesson's room.
    public int roomId;

    // Lesson's teacher.
    public String teacher;

    // Lesson's room.
    public String room;

    /**
     * Class constructor which initializes a lesson, attaching a code, a room
     * id, a teacher and a room to it.
     *
     * @param code      to assign to the created lesson.
     * @param roomId    id of the lesson's room.
     * @param teacher   of the lesson.
     * @param room      of the lesson.
     */
    public Lesson(String code, int roomId, String teacher, String room) {
        // Arguments are stored unchecked, so null strings and any roomId value pass through. room is
        // a plain string, not a Room object.
        this.code = code;
        this.roomId = roomId;
        this.teacher = teacher;
        this.room = room;
    }
}
