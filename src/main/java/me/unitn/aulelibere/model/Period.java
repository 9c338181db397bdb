package me.unitn.aulelibere.model;

import java.util.Date;

/**
 * POJO class that models a school term.
 */
public class Period {

    // Starting date of the school term.
    public Date startDate;

    // Ending date of the school term.
    public Date endDate;

    // Current school term's code.
    public String code;

    // Current school term's title.
    public String title;

    // Room associated with the current school term.
    public String room;

    /**
     * Class constructor which initializes a school term, giving to it its
     * code, title, starting and ending dates and room.
     *
     * @param code  of the new school term.
     * @param title of the new school term.
     * @param sDate starting date of the new school term.
     * @param eDate ending date of the new school term.
     * @param room  associated with the school term.
     */
    public Period(String code, String title, Date sDate, Date eDate, String room) {
        this.code = code;
        this.title = title;
        // Both Date objects are kept by reference, so later changes the caller makes to them show
        // here. Nothing checks that the start precedes the end.
        this.endDate = eDate;
        this.startDate = sDate;
        this.room = room;
    }
}
