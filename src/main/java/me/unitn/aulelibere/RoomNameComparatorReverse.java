package me.unitn.aulelibere;

import java.util.Comparator;

import me.unitn.aulelibere.model.Lesson;

/**
 * Orders lessons by room name, descending, exactly like RoomNameComparator.
 */
class RoomNameComparatorReverse implements Comparator {
    final RoomListFragment fragment;

    RoomNameComparatorReverse(RoomListFragment roomlistfragment)
    {
        fragment = roomlistfragment;
    }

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
