package me.unitn.aulelibere;

import java.util.Comparator;

import me.unitn.aulelibere.model.Lesson;

/**
 * Orders lessons by room name, descending, so "B" comes before "A".
 */
class RoomNameComparator implements Comparator {
    final RoomListFragment fragment;

    RoomNameComparator(RoomListFragment roomlistfragment)
    {
        fragment = roomlistfragment;
    }

    /**
     * A null room name throws.
     */
    public int compare(Lesson l1, Lesson l2)
    {
        return l2.room.compareTo(l1.room);
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compare((Lesson)obj, (Lesson)obj1);
    }
}
